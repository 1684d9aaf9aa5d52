package com.zalravex.app.business.fans;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
    final WaitAddFansInfoActivity activity;

    InfoClickListener(WaitAddFansInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click forwards to submitBeAddStatus, whatever the view.
        this.activity.submitBeAddStatus();
    }
}
