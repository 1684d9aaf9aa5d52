/*
 * Runnable that delivers one received message to the fragment's list. It unpauses the message
 * scroller first and then appends the message to the adapter, skipping either step when that view
 * is null.
 */
package com.zalravex.app.business.livevideo.push;

import com.zalravex.app.model.livevideo.VideoRecMsg;

class DispatchMessageTask implements Runnable {
    final PushVideoMenuFragment fragment;
    final VideoRecMsg msg;
    DispatchMessageTask(PushVideoMenuFragment fragment, VideoRecMsg msg) {
        this.fragment = fragment;
        this.msg = msg;
    }
    @Override
    public void run() {
        if (fragment.messageScroller != null) {
            fragment.messageScroller.setPaused(false);
        }
        if (fragment.messageAdapter != null) {
            fragment.messageAdapter.addMessage(msg);
        }
    }
}
