package com.zalravex.app.business.livevideo.apply.activity;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class LiveAppointMentCopyClickListener implements View.OnClickListener {
    final LiveAppointMentInfoActivity activity;
    LiveAppointMentCopyClickListener(LiveAppointMentInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Applies the strike-through style to copyView on every click.
        CommonUtils.setStrikeThrough(activity.copyView);
    }
}
