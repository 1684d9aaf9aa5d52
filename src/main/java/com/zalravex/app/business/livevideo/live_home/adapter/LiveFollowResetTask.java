/*
 * Runs after the delay posted by the live follow listener and enables the follow button again,
 * unless the holder's button reference is null.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

class LiveFollowResetTask implements Runnable{
    final LiveFollowClickListener listener;

    LiveFollowResetTask(LiveFollowClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        if (listener.holderPlay.attentionPlaying != null)
            listener.holderPlay.attentionPlaying.setEnabled(true);
    }
}
