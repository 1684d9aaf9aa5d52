package com.zalravex.app.business.livevideo.play;

import android.text.TextUtils;

import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;

import java.util.TimerTask;

/**
 * Sends the likes not yet confirmed; stops the timer once none are left
 */
class CountdownTask extends TimerTask {
    final VideoPlayMenuFragment owner;

    CountdownTask(VideoPlayMenuFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        // A tick does nothing while likeInProgress is set; the next tick tries again.
        if (!owner.likeInProgress) {
            // Example: 12 sent and 9 confirmed gives 3 to send.
            int needConfirm = owner.sentLikeCount - owner.confirmedLikeCount;
            // With nothing pending, the timer stops itself and both references are cleared so a
            // new timer can be created.
            if (needConfirm <= 0) {
                if (owner.bubbleTimer != null) {
                    owner.bubbleTimer.cancel();
                    owner.bubbleTimer = null;
                    owner.bubbleTask = null;
                }
            } else if (!TextUtils.isEmpty(owner.roomId)) {
                // The request object is created lazily and shared with the other timer tasks.
                if (owner.followRequest == null) {
                    owner.followRequest = new LiveCommonRequest(owner.activity, owner.instanceTag);
                }
                owner.followRequest.sendLikes(owner.roomId, needConfirm, owner.httpCallback);
            }
        }
    }
}
