/*
 * Click handler for an appointment's cover image: it keeps the appointment bound when the row was
 * drawn and on click hands it to the adapter's appointCallback through onAppointClick.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.view.View;

import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

class AppointCoverClickListener implements View.OnClickListener{
    final LiveHomeAdapter2 adapter;
    final AppointLiveItem appoint;

    AppointCoverClickListener(LiveHomeAdapter2 adapter, AppointLiveItem appoint)
    {
        this.adapter = adapter;
        this.appoint = appoint;
    }

    @Override
    public void onClick(View view)
    {
        this.adapter.appointCallback.onAppointClick(appoint);
    }
}
