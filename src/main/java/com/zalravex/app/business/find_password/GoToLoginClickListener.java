/*
 * Click listener that forwards a tap to the given FindPasswordSuccessActivity's package-private
 * goToLogin.
 */
package com.zalravex.app.business.find_password;

import android.view.View;

class GoToLoginClickListener implements View.OnClickListener {
    final FindPasswordSuccessActivity activity;

    GoToLoginClickListener(FindPasswordSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.goToLogin();
    }

}
