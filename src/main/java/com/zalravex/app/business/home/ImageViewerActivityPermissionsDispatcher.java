/*
 * Gates saveImage on the storage write permission. saveImageWithPermissionCheck runs saveImage at
 * once when the permission is held, hands the activity a Request to show a rationale when the
 * system asks for one, and otherwise starts the system request. The activity must pass its
 * permission result to onRequestPermissionsResult, which runs saveImage on grant or reports one of
 * two kinds of denial.
 */
package com.zalravex.app.business.home;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * Storage permission for saving the shown picture: runs saveImage() once WRITE_EXTERNAL_STORAGE is granted.
 */
final class ImageViewerActivityPermissionsDispatcher {

    /**
     * Results with any other code are ignored, so the activity's other permission requests need
     * different codes.
     */
    private static final int REQUEST_CODE = 0;

    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private ImageViewerActivityPermissionsDispatcher() {
    }

    static void saveImageWithPermissionCheck(ImageViewerActivity target) {

        if (hasPermissions(target)) {
            target.saveImage();
        } else if (shouldShowRationale(target)) {
            target.onStorageRationale(new Request(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void onRequestPermissionsResult(ImageViewerActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (granted(grantResults)) {
            target.saveImage();
        } else if (!shouldShowRationale(target)) {
            target.onStorageNeverAskAgain();
        } else {
            target.onStoragePermissionDenied();
        }
    }

    private static boolean hasPermissions(ImageViewerActivity target) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean shouldShowRationale(ImageViewerActivity target) {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean granted(int[] grantResults) {
        // The system delivers an empty array when a request is interrupted, and that counts as not
        // granted.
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
        private final WeakReference<ImageViewerActivity> weakTarget;

        private Request(ImageViewerActivity target) {
            // A weak reference keeps a pending rationale from holding a finished activity alive;
            // proceed and cancel do nothing once it is gone.
            this.weakTarget = new WeakReference<ImageViewerActivity>(target);
        }

        @Override
        public void proceed() {
            ImageViewerActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }

        @Override
        public void cancel() {
            ImageViewerActivity target = weakTarget.get();
            if (target != null) {
                target.onStoragePermissionDenied();
            }
        }
    }
}
