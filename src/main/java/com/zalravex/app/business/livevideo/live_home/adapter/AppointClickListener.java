/*
 * Click handler for one reservation row's cover: on a tap it passes that row's AppointLiveItem to
 * the adapter's listener, which is read when the click happens rather than when the handler is
 * built.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.view.View;

import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

class AppointClickListener implements View.OnClickListener {
    final LiveAppointAdapter adapter;
    final AppointLiveItem item;

    AppointClickListener(LiveAppointAdapter adapter, AppointLiveItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAppointClick(item);
    }
}
