/*
 * Runnable that may rewrite the like counter, then adds one bubble icon. It shares the fragment's
 * rotating iconIndex with AddBubbleTask.
 */
package com.zalravex.app.business.livevideo.push;

import com.zalravex.app.common.util.TextFormatter;

/**
 * 按需更新点赞数，并添加一个冒泡图标
 */
class AddBubbleDelayedTask implements Runnable {
    final PushVideoMenuFragment fragment;
    final boolean forceUpdate;
    final int offset;
    final int count;
    AddBubbleDelayedTask(PushVideoMenuFragment fragment, boolean forceUpdate, int offset, int count) {
        this.fragment = fragment;
        this.forceUpdate = forceUpdate;
        this.offset = offset;
        this.count = count;
    }
    @Override
    public void run() {
        if (forceUpdate && fragment.likeCountView != null) {
            // The shown count is likeCount minus offset plus count plus one, so likeCount 120,
            // offset 5 and count 0 give 116, which then goes through resolveLikeCount.
            int realCount = fragment.likeCount - offset + count + 1;
            realCount = fragment.resolveLikeCount(realCount);
            fragment.likeCountView.setTag(realCount);
            fragment.likeCountView.setText(TextFormatter.formatCountWan(realCount));
        }

        if (fragment.bubblingView != null) {
            // Post-increment walks through likeIcons in turn; with 4 icons, an iconIndex of 5
            // picks icon 1 and leaves 6 for the next bubble.
            int index = fragment.iconIndex++ % fragment.likeIcons.length;
            fragment.bubblingView.addBubblingItem(fragment.likeIcons[index]);
        }
    }
}
