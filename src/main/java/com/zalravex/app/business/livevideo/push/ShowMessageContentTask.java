/*
 * Runnable that shows a message's content as a toast through the handler's fragment;
 * VideoRecMsgHandler posts it to the main thread on errors.
 */
package com.zalravex.app.business.livevideo.push;

import com.zalravex.app.model.livevideo.VideoRecMsg;

class ShowMessageContentTask implements Runnable {
    final VideoRecMsgHandler owner;
    final VideoRecMsg msg;
    ShowMessageContentTask(VideoRecMsgHandler owner, VideoRecMsg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public void run() {
        owner.fragment.showToast(msg.getContent());
    }
}
