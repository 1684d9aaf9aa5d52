/*
 * Runs after the follow button's delay and enables the appointment follow button again, unless the
 * holder's button reference is null.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

class AppointFollowResetTask implements Runnable{
    final AppointFollowClickListener listener;

    AppointFollowResetTask(AppointFollowClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        if (listener.holderAppoint.attentionView != null)
            listener.holderAppoint.attentionView.setEnabled(true);
    }
}
