/*
 * Click handler that hides the register/login prompt. When there is no valid login and the
 * fragment has an activity, it opens registration and passes the host's userId.
 */
package com.zalravex.app.business.livevideo.play;

import android.view.View;

import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.RegisterActivity;

class RegisterClickListener implements View.OnClickListener
{
    final VideoPlayMenuFragment host;

    RegisterClickListener(VideoPlayMenuFragment fragment)
    {
        super();
        host = fragment;
    }

    public void onClick(View v)
    {
        host.setRegisterLoginVisible(false);
        if (!UserSession.getInstance().hasValidLogin() && host.activity != null)
            host.activity.startActivity(RegisterActivity.createIntent(host.activity, host.userId));
    }
}
