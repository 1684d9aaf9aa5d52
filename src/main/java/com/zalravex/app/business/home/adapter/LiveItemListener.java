/*
 * Callback reporting a clicked live item together with its list position.
 */
package com.zalravex.app.business.home.adapter;

import com.zalravex.app.model.livevideo.live_home.LivesItem;

public interface LiveItemListener {
    public void onLiveClick(LivesItem item, int position);
}
