/*
 * Click handler for a live stream's cover: it keeps the stream bound when the row was drawn and
 * passes it to the adapter's liveCallback through onLiveSelected.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.view.View;

import com.zalravex.app.model.livevideo.live_home.LivesItem;

class LiveCardClickListener implements View.OnClickListener{
    final LiveHomeAdapter2 adapter;
    final LivesItem live;

    LiveCardClickListener(LiveHomeAdapter2 adapter, LivesItem live)
    {
        this.adapter = adapter;
        this.live = live;
    }

    @Override
    public void onClick(View view)
    {
        this.adapter.liveCallback.onLiveSelected(live);
    }
}
