/*
 * Click handler that stores a per-user flag in preferences saying the push video right-slide hint
 * has been shown, then takes the given view out of its container.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.View;
import android.view.ViewGroup;

import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.util.AppPreferences;

class DismissViewClickListener implements View.OnClickListener {
    final PushVideoMainFragment fragment;
    final ViewGroup container;
    final View view;

    DismissViewClickListener(PushVideoMainFragment fragment, ViewGroup container, View view) {
        this.fragment = fragment;
        this.container = container;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The flag is saved first, so it is stored even when no container was given.
        AppPreferences.setPushVideoShowRightSlide(SocietyApplication.getAppContext(), UserSession.getInstance().getUserId(), true);
        // With a null container the view stays where it is.
        if (this.container != null) {
            this.container.removeView(this.view);
        }
    }
}
