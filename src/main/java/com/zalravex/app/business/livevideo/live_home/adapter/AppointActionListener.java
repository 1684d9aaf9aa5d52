/*
 * Callbacks for reporting a follow toggle on a live item, with its follow flag, and a tap on that
 * item.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import com.zalravex.app.model.livevideo.live_home.LivesItem;

public interface AppointActionListener {

    public void onFollowChange(LivesItem item, boolean isFollow);

    public void onLiveClick(LivesItem item);

}
