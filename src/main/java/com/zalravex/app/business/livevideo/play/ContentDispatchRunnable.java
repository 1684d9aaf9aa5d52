package com.zalravex.app.business.livevideo.play;

import com.zalravex.app.model.livevideo.VideoRecMsg;

/**
 * Runnable for dispatching chat content to parent
 */
class ContentDispatchRunnable implements Runnable {
    /**
     * Forwards one received chat message to the host of the owning listener.
     */
    final VideoRecMsg message;
    final RoomMessageListener owner;

    ContentDispatchRunnable(RoomMessageListener owner, VideoRecMsg message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Only the message text is shown; the other fields of the message are dropped.
        owner.host.showToast(message.getContent());
    }
}
