/*
 * Wheel adapter that produces an effectively endless run of blue labelled boxes. Labels repeat
 * every 10 items, and each box shows its label as a toast when tapped.
 */
package com.zalravex.app.business.livevideo;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.view.wheel_view.adapter.BaseWheelAdapter;

class VideoWheelAdapter extends BaseWheelAdapter {

    final VideoTestActivity activity;

    VideoWheelAdapter(VideoTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemsCount() {
        // Integer.MAX_VALUE items lets the auto scroll keep advancing without reaching an end.
        return Integer.MAX_VALUE;
    }

    @Override
    public View getItemView(int index, View view, ViewGroup parent) {
        TextView mainView = new TextView(this.activity);
        mainView.setTextColor(Color.WHITE);
        // The label cycles through index % 10; for example, index 23 shows "3 -test".
        mainView.setText(index % 10 + " -test");
        mainView.setTextSize(20f);
        mainView.setBackgroundColor(Color.BLUE);
        // Each box is at least 30dp wide and 30dp high.
        mainView.setMinWidth(CommonUtils.dpToPxSafe(SocietyApplication.getAppContext(), 30.0F));
        mainView.setMinimumHeight(CommonUtils.dpToPxSafe(SocietyApplication.getAppContext(), 30.0F));
        mainView.setOnClickListener(new WheelItemClickListener(this, index));
        return mainView;
    }
}
