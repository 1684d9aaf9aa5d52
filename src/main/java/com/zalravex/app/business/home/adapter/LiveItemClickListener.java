/*
 * Click listener made for each live row at bind time; it captures that row's live and position and
 * reports them to the LiveAdapter's LiveItemListener through onLiveClick.
 */
package com.zalravex.app.business.home.adapter;

import android.view.View;

import com.zalravex.app.model.livevideo.live_home.LivesItem;

class LiveItemClickListener implements View.OnClickListener {
    final LiveAdapter adapter;
    final LivesItem live;
    final int position;

    LiveItemClickListener(LiveAdapter adapter, LivesItem live, int position) {
        this.adapter = adapter;
        this.live = live;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onLiveClick(this.live, this.position);
    }
}
