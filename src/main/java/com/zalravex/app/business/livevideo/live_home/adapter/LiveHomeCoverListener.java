/*
 * Click handler for a LiveHomeAdapter row's cover image. It hands the item bound when the row was
 * last drawn to the adapter listener's onLiveClick.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.view.View;

import com.zalravex.app.model.livevideo.live_home.LivesItem;

class LiveHomeCoverListener implements View.OnClickListener {
    final LiveHomeAdapter adapter;
    final LivesItem item;

    LiveHomeCoverListener(LiveHomeAdapter adapter, LivesItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onLiveClick(item);
    }
}
