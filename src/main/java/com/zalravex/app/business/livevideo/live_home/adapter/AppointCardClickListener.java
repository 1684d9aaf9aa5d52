/*
 * Click handler for an appointment card: it keeps the adapter and the appointment bound when the
 * row was drawn, and on click passes that appointment to the adapter's liveCallback through
 * onAppointSelected.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.view.View;

import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

class AppointCardClickListener implements View.OnClickListener{
    final LiveHomeAdapter2 adapter;
    final AppointLiveItem appoint;

    AppointCardClickListener(LiveHomeAdapter2 adapter, AppointLiveItem appoint)
    {
        this.adapter = adapter;
        this.appoint = appoint;
    }

    @Override
    public void onClick(View view)
    {
        this.adapter.liveCallback.onAppointSelected(appoint);
    }
}
