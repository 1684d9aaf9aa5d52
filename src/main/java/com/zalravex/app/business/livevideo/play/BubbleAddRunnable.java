package com.zalravex.app.business.livevideo.play;

import com.zalravex.app.common.util.TextFormatter;

/**
 * Runnable for adding bubble items
 */
class BubbleAddRunnable implements Runnable {
    final int offset;
    final boolean withLikeCount;
    final int position;
    final VideoPlayMenuFragment owner;

    /**
     * position and offset place this bubble within the animated count.
     */
    BubbleAddRunnable(final VideoPlayMenuFragment owner, final boolean withLikeCount, final int position, final int offset) {
        this.owner = owner;
        this.withLikeCount = withLikeCount;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public void run() {
        if (withLikeCount) {
            if (owner.likeCountView != null) {
                // Example: likeTotal 50, position 3 and offset 0 shows 48.
                final int v = owner.likeTotal - position + offset + 1;
                final int count = owner.clampLikeCount(v);
                owner.likeCountView.setTag(count);
                owner.likeCountView.setText(TextFormatter.formatCountWan(count));
            }
        }
        if (owner.likeBubbleView != null) {
            // Cycles through likeDrawables in order, sharing the index with BubbleRunnable.
            owner.likeBubbleView.addBubblingItem(owner.likeDrawables[owner.likeDrawableIndex++ % owner.likeDrawables.length]);
        }
    }
}
