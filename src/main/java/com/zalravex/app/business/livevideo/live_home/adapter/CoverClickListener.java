/*
 * Click handler for a LivePlayingAdapter row's cover image. It passes the item bound when the row
 * was last drawn to the adapter listener's onLiveClick.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.view.View;

import com.zalravex.app.model.livevideo.live_home.LivesItem;

class CoverClickListener implements View.OnClickListener {
    final LivePlayingAdapter adapter;
    final LivesItem item;

    CoverClickListener(LivePlayingAdapter adapter, LivesItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onLiveClick(item);
    }
}
