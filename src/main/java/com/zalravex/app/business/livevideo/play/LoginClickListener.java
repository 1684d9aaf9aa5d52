/*
 * Click handler that hides the register/login prompt. When no valid login exists and the fragment
 * has an activity, it also opens the password login screen.
 */
package com.zalravex.app.business.livevideo.play;

import android.content.Intent;
import android.view.View;

import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;

class LoginClickListener implements View.OnClickListener
{
    final VideoPlayMenuFragment host;

    LoginClickListener(VideoPlayMenuFragment fragment)
     {
        super();
        host = fragment;
    }

    public void onClick(View v)
    {
        // The prompt is hidden first, even when the user is already logged in and nothing else
        // follows.
        host.setRegisterLoginVisible(false);
        if (!UserSession.getInstance().hasValidLogin()&& host.activity != null)
            host.activity.startActivity(new Intent(host.activity, LoginByPswActivity.class));
    }

}
