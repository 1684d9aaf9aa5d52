/*
 * Callbacks for an appointment list entry: one fires when the entry is tapped, and one carries a
 * follow flag.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

/**
 * 预约直播点击监听器
 */
public interface AppointLiveListener {
    void onAppointClick(AppointLiveItem item);
    void onAppointFollow(AppointLiveItem item, boolean isFollow);
}
