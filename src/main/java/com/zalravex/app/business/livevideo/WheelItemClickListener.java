/*
 * Click listener tied to one wheel index. It shows the same label the adapter drew, position % 10
 * followed by " -test", as a toast through the adapter's activity.
 */
package com.zalravex.app.business.livevideo;

import android.view.View;

class WheelItemClickListener implements View.OnClickListener {

    final int position;
    final VideoWheelAdapter wheelAdapter;

    WheelItemClickListener(VideoWheelAdapter wheelAdapter, int position) {
        this.wheelAdapter = wheelAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.wheelAdapter.activity.showShortToast(this.position % 10 + " -test");
    }
}
