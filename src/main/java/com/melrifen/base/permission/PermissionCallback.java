package com.melrifen.base.permission;

import android.app.Activity;

/**
 * Outcome of a runtime permission request made through PermissionHelper.
 */
public abstract class PermissionCallback {
    /**
     * Some permission was refused before: explain it to the user (the request is not made).
     */
    public void showRationale(Activity activity, int requestCode, boolean shouldShowRequestPermissionRationale,
                              String... permissions) {
    }

    public void onGranted(Activity activity, int requestCode, int[] grantResults, String... permissions) {
    }

    public void onDenied(Activity activity, int requestCode, int[] grantResults, String... permissions) {
    }
}
