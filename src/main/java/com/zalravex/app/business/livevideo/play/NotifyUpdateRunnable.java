package com.zalravex.app.business.livevideo.play;

import com.zalravex.app.model.livevideo.VideoRecMsg;

/**
 * Runnable for notifying chat adapter
 */
class NotifyUpdateRunnable implements Runnable {
    final VideoRecMsg message;
    final VideoPlayMenuFragment owner;

    NotifyUpdateRunnable(VideoPlayMenuFragment owner, VideoRecMsg message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Each owner field may be null and is skipped on its own. The scroll task is disabled
        // before the message is added.
        if (owner.chatScrollTask != null) {
            owner.chatScrollTask.setPaused(false);
        }
        if (owner.chatAdapter != null) {
            owner.chatAdapter.addMessage(message);
        }
    }
}
