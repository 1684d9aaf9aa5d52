/*
 * Runnable that adds one bubble icon to the fragment's bubbling view, cycling through likeIcons
 * with the same shared iconIndex that AddBubbleDelayedTask uses.
 */
package com.zalravex.app.business.livevideo.push;

/**
 * 添加一个冒泡图标
 */

class AddBubbleTask implements Runnable {
    final PushVideoMenuFragment fragment;
    AddBubbleTask(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (fragment.bubblingView != null) {
            int index = fragment.iconIndex++ % fragment.likeIcons.length;
            fragment.bubblingView.addBubblingItem(fragment.likeIcons[index]);
        }
    }
}
