package com.zalravex.app.business.livevideo.live_home;

import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

/**
 * 约定直播回调监听
 */
public interface AppointLiveCallback {

    /**
     * @param item {@link com.zalravex.app.model.livevideo.live_home.AppointLiveItem}
     */
    public void onAppointSelected(AppointLiveItem item);
}
