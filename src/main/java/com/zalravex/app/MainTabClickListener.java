/*
 * Handles taps on the live tab button. Each tap disables the button and tab 2 for half a second. A
 * first tap only selects the live tab; a repeat tap opens the login screen or requests the
 * permissions that lead to the live entrance.
 */
package com.zalravex.app;

import android.view.View;

import com.melrifen.base.permission.PermissionHelper;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;

class MainTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Debounce: both views stay disabled for 500 ms, until TabEnableRunnable and
        // ButtonEnableRunnable turn them back on.
        activity.tabWidget.getChildTabViewAt(2).setEnabled(false);
        activity.tabWidget.getChildTabViewAt(2).postDelayed(new TabEnableRunnable(this), 500);
        activity.liveButton.setEnabled(false);
        activity.liveButton.postDelayed(new ButtonEnableRunnable(this), 500);

        if (!activity.liveTabSelected) {
            activity.liveTabSelected = true;
        } else {
            // Returning here skips the switch to tab 2, so the screen stays where it was.
            if (!UserSession.getInstance().hasValidLogin()) {
                activity.startActivity(LoginByPswActivity.createIntent(activity, ""));
                return;
            }

            // Request code 0 is the only code PermissionCallbacks acts on.
            PermissionHelper.requestPermissions(activity, 0, activity.permissionCallback, MainActivity.permissions);
        }
        activity.currentTab = 2;
        activity.tabHost.setCurrentTab(2);
    }
}
