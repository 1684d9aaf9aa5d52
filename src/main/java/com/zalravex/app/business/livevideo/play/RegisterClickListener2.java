package com.zalravex.app.business.livevideo.play;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.activity.RegisterActivity;
import com.zalravex.app.common.util.AppPreferences;

class RegisterClickListener2 implements View.OnClickListener {
    final MainVideoDialogFragment owner;
    final View tipView;
    final ViewGroup container;

    RegisterClickListener2(MainVideoDialogFragment owner, ViewGroup container, View tipView) {
        this.owner = owner;
        this.container = container;
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        // The tip is marked as shown before leaving, so it does not come back for this userId.
        AppPreferences.setVideoPlayerShowRegister(SocietyApplication.getAppContext(), owner.userId, true);
        if (container != null) {
            container.removeView(tipView);
        }
        FragmentActivity activity = owner.getActivity();
        // Without an activity, the tip is still dismissed but no register screen opens.
        if (activity != null) {
            activity.startActivity(RegisterActivity.createIntent(activity, owner.userId));
        }
    }
}
