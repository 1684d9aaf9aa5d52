/*
 * Gates openVideoPicker on the storage read permission. openVideoPickerWithCheck opens the picker
 * at once when the permission is held, passes a Request to the activity's rationale when the
 * system asks for one, and otherwise starts the system request. The activity must pass its
 * permission result to onRequestPermissionsResult, which opens the picker on grant, or calls
 * onStorageNeverAskAgain or onStorageDenied.
 */
package com.zalravex.app.business.home;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * Storage permission for picking a video: runs openVideoPicker() once READ_EXTERNAL_STORAGE is granted.
 */
final class PublishVideoMaterialActivityPermissionsDispatcher {

    /**
     * Results with any other code are ignored, so the activity's other permission requests need
     * different codes.
     */
    private static final int REQUEST_CODE = 0;

    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE"};

    private PublishVideoMaterialActivityPermissionsDispatcher() {
    }

    static void openVideoPickerWithCheck(PublishVideoMaterialActivity target) {

        if (hasPermissions(target)) {
            target.openVideoPicker();
        } else if (shouldShowRationale(target)) {
            target.onStorageRationale(new Request(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void onRequestPermissionsResult(PublishVideoMaterialActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (granted(grantResults)) {
            target.openVideoPicker();
        } else if (!shouldShowRationale(target)) {
            // When the rationale flag is false after a denial, the user has chosen not to be asked
            // again, so the system request will no longer appear.
            target.onStorageNeverAskAgain();
        } else {
            target.onStorageDenied();
        }
    }

    private static boolean hasPermissions(PublishVideoMaterialActivity target) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean shouldShowRationale(PublishVideoMaterialActivity target) {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean granted(int[] grantResults) {
        // An interrupted request gives an empty array, which counts as a denial.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static final class Request implements PermissionRequest {
        private final WeakReference<PublishVideoMaterialActivity> weakTarget;

        private Request(PublishVideoMaterialActivity target) {
            // Held weakly so a rationale dialog does not keep a destroyed activity alive; both
            // actions do nothing once it has been collected.
            this.weakTarget = new WeakReference<PublishVideoMaterialActivity>(target);
        }

        @Override
        public void proceed() {
            PublishVideoMaterialActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }

        @Override
        public void cancel() {
            PublishVideoMaterialActivity target = weakTarget.get();
            if (target != null) {
                // Cancelling the rationale goes down the same path as an ordinary denial.
                target.onStorageDenied();
            }
        }
    }
}
