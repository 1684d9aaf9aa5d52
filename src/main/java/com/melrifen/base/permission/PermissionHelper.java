/*
 * Requests runtime permissions in two steps. First, requestPermissions keeps only the permissions
 * not yet granted. It then does one of three things: reports success at once, hands off to the
 * callback's showRationale, or asks the system through ActivityCompat. The system's answer reaches
 * the callback only when the caller passes it, with the same callback, to
 * onRequestPermissionsResult, which turns the grant array into a single onGranted or onDenied
 * call. Nothing is stored between the two calls, and the request code is only passed through.
 */
package com.melrifen.base.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for the ones not yet granted and reports the result to a
 * PermissionCallback.
 */
public class PermissionHelper {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // With no callback, nothing is reported when all permissions are already granted, and the
        // rationale step is skipped, so any missing permission goes straight to the system.
        requestPermissions(activity, requestCode, null, permissions);
    }

    /**
     * Calls onGranted at once when everything is granted; showRationale when a permission was
     * refused before; otherwise asks the system, whose answer comes to onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, int requestCode, PermissionCallback callback,
                                          String... permissions) {
        if (activity == null || permissions == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // One missing permission that wants a rationale is enough to divert the whole
                // request to showRationale, with no system request made.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                // A new int array is all zeros, which equals PERMISSION_GRANTED, so this reports
                // one granted result per requested permission.
                int[] results = new int[permissions.length];
                callback.onGranted(activity, requestCode, results, permissions);
            }
            return;
        }
        // Only the missing permissions are passed on; for example, if CAMERA is granted and a
        // storage permission is not, only the storage one is asked for or explained.
        String[] asked = missing.toArray(new String[missing.size()]);
        if (rationale && callback != null) {
            callback.showRationale(activity, requestCode, true, asked);
            return;
        }
        ActivityCompat.requestPermissions(activity, asked, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionCallback callback) {
        if (callback == null || permissions == null || grantResults == null) {
            return;
        }
        // An empty result array counts as denied; otherwise every entry must be PERMISSION_GRANTED
        // for onGranted to be called.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted(activity, requestCode, grantResults, permissions);
        } else {
            callback.onDenied(activity, requestCode, grantResults, permissions);
        }
    }
}
