package com.zalravex.app.business.livevideo.play;

import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.util.AppPreferences;

class SlideCloseClickListener implements View.OnClickListener {
    final MainVideoDialogFragment owner;
    final View tipView;
    final ViewGroup container;

    SlideCloseClickListener(MainVideoDialogFragment owner, ViewGroup container, View tipView) {
        this.owner = owner;
        this.container = container;
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        // Stored under the session user id, matching the check in setupSlideTip, so the slide tip
        // stays hidden for that user.
        AppPreferences.setVideoPlayerShowRightSlide(SocietyApplication.getAppContext(), UserSession.getInstance().getUserId(), true);
        if (container != null) {
            container.removeView(tipView);
        }
    }
}
