/*
 * Applies one colour to an activity's status bar, navigation bar, or both, depending on two
 * switches. The switches are read when setStatusBarColor runs, so set them first; a later change
 * has no effect until the colour is set again.
 */
package com.zalravex.app.common.systembar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar (and lets the navigation bar be tinted) of an activity.
 */
public class StatusBarTintHelper {
    private final Activity activity;
    private boolean statusBarEnabled;
    private boolean navBarEnabled;

    public StatusBarTintHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarEnabled(boolean enabled) {
        this.statusBarEnabled = enabled;
    }

    public void setNavBarEnabled(boolean enabled) {
        this.navBarEnabled = enabled;
    }

    public void setStatusBarColor(int color) {
        // Below Lollipop the call does nothing, because the window colour setters do not exist
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Clearing translucent status and letting the window draw the bar backgrounds is what
        // makes the set colours show. The flags change even when both switches are off.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarEnabled) {
            window.setStatusBarColor(color);
        }
        if (navBarEnabled) {
            window.setNavigationBarColor(color);
        }
    }
}
