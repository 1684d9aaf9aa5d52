package com.zalravex.app.business.livevideo.play;

import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.util.AppPreferences;

class CloseTipClickListener implements View.OnClickListener {
    final MainVideoDialogFragment owner;
    final View tipView;
    final ViewGroup container;

    CloseTipClickListener(MainVideoDialogFragment owner, ViewGroup container, View tipView) {
        this.owner = owner;
        this.container = container;
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        // Closing writes the same flag as registering, so either action keeps the register tip
        // hidden for this userId.
        AppPreferences.setVideoPlayerShowRegister(SocietyApplication.getAppContext(), owner.userId, true);
        if (container != null) {
            container.removeView(tipView);
        }
    }
}
