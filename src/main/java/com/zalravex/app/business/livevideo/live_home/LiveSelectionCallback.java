/*
 * Callback for actions on live list rows: selecting a live item, selecting an appointment item,
 * and an action on a live item carrying a follow flag and an int code.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

/**
 * 直播列表item点击监听回调
 */
public interface LiveSelectionCallback {

    public void onLiveSelected(LivesItem item);

    public void onAppointSelected(AppointLiveItem item);

    public void onLiveAction(LivesItem item, boolean isFollow, int itemAction);
}
