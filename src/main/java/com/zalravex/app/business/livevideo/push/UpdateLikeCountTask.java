/*
 * Runnable that applies a like total from the server to the fragment's counter. It reveals the
 * counter and seeds likeCount on first use; when the server number has grown, it updates likeCount
 * and starts bubbles for the difference.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.View;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.livevideo.LikeData;

/**
 * 更新页面点赞数
 */

class UpdateLikeCountTask implements Runnable {
    final PushVideoMenuFragment fragment;
    final LikeData like;
    UpdateLikeCountTask(PushVideoMenuFragment fragment, LikeData like) {
        this.fragment = fragment;
        this.like = like;
    }
    @Override
    public void run() {
        // The seeding block runs only while likeCount is not positive. For example, number 40 with
        // likeTotal 0 and likeBaseCount 0 gives likeCount 40 and shows the server's display text.
        if (fragment.likeCount > 0
                || like.getNumber() > 0) {
            fragment.likeCountView.setVisibility(View.VISIBLE);
            if (fragment.likeCount <= 0) {
                LogUtils.logError("test", "first set like count= " + like.getShowNumber());
                fragment.likeCount = like.getNumber() + fragment.likeTotal - fragment.likeBaseCount;
                fragment.likeCountView.setTag(like.getNumber());
                fragment.likeCountView.setText(like.getShowNumber());
                fragment.likeCountView.invalidate();
            }
        }
        // Negative server numbers are clamped to 0 before the difference is taken.
        if (like.getNumber() < 0) {
            like.setNumber(0);
        }
        int delta = like.getNumber() - fragment.getLikeCount();
        if (delta > 0) {
            fragment.likeCount = like.getNumber() + fragment.likeTotal - fragment.likeBaseCount;
            if (fragment.likeCount > 0) {
                // From 10000 up, the server's display text is shown as is. Below that, the label
                // starts at likeCount minus delta, so likeCount 120 with delta 5 shows
                // resolveLikeCount(115).
                if (fragment.likeCount >= 10000) {
                    int count = fragment.resolveLikeCount(fragment.likeCount);
                    fragment.likeCountView.setTag(count);
                    fragment.likeCountView.setText(like.getShowNumber());
                } else if (fragment.likeCountView != null) {
                    int count = fragment.resolveLikeCount(fragment.likeCount - delta);
                    fragment.likeCountView.setTag(count);
                    fragment.likeCountView.setText(TextFormatter.formatCountWan(count));
                }
                fragment.showLikeBubbles(delta);
            } else {
                // A non-positive result hides the counter.
                fragment.likeCountView.setVisibility(View.GONE);
            }
        }
    }
}
