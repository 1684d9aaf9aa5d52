package com.zalravex.app.business.livevideo.play;

import android.view.View;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.common.util.TextFormatter;

/**
 * Like count updater
 */
class LikeCountUpdater implements Runnable {

    final VideoPlayMenuFragment owner;

    LikeCountUpdater(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.likeCountView != null) {
            // First display: if nothing has been shown yet, the total is seeded from the server
            // count plus likes sent but not yet confirmed.
            if (owner.likeTotal > 0 || owner.likeData.getNumber() > 0) {
                owner.likeCountView.setVisibility(View.VISIBLE);
                if (owner.likeTotal <= 0) {
                    LogUtils.logError("test", "first set like count= " + owner.likeData.getShowNumber());
                    // Example: server 100, sent 5 and confirmed 2 gives 103.
                    owner.likeTotal = owner.likeData.getNumber() + owner.sentLikeCount - owner.confirmedLikeCount;
                    owner.likeCountView.setTag(owner.likeData.getNumber());
                    owner.likeCountView.setText(owner.likeData.getShowNumber());
                    owner.likeCountView.invalidate();
                }
            }
            // A negative server count is treated as zero.
            if (owner.likeData.getNumber() < 0) {
                owner.likeData.setNumber(0);
            }
            // Only an increase over getLikeCount() starts an animation.
            int changeNumber = owner.likeData.getNumber() - owner.getLikeCount();
            if (changeNumber > 0) {
                owner.likeTotal = owner.likeData.getNumber() + owner.sentLikeCount - owner.confirmedLikeCount;
                if (owner.likeTotal > 0) {
                    // From 10000 up, the server's formatted text is shown as it is. Below that,
                    // the count starts at the total minus the increase.
                    if (owner.likeTotal >= 10000) {
                        owner.likeCountView.setTag(owner.clampLikeCount(owner.likeTotal));
                        owner.likeCountView.setText(owner.likeData.getShowNumber());
                    } else if (owner.likeCountView != null) {
                        int count = owner.clampLikeCount(owner.likeTotal - changeNumber);
                        owner.likeCountView.setTag(count);
                        owner.likeCountView.setText(TextFormatter.formatCountWan(count));
                    }
                    owner.animateLikeIncrease(changeNumber);
                } else {
                    // A total of zero or less hides the counter.
                    owner.likeCountView.setVisibility(View.GONE);
                }
            }
        }
    }
}
