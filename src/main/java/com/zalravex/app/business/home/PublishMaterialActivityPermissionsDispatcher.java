/*
 * Gates doClickImage on both camera and storage write permissions. Because the system request is
 * asynchronous, the clicked view is kept in pendingView so the same view reaches doClickImage
 * after a grant. pendingView is cleared on an immediate grant, when a result arrives, or on
 * cancel. The activity must pass its permission result to onRequestPermissionsResult, and a
 * rationale gets a Request whose proceed or cancel continues the flow.
 */
package com.zalravex.app.business.home;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * Camera and storage permissions for adding pictures: runs doClickImage(view) once both are granted.
 */
final class PublishMaterialActivityPermissionsDispatcher {

    private static final int REQUEST_CODE = 0;

    private static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Static, so it is shared across activity instances, and a second click before a result
     * replaces the first view.
     */
    private static View pendingView;

    private PublishMaterialActivityPermissionsDispatcher() {
    }

    static void selectImageWithCheck(PublishMaterialActivity target, View view) {
        pendingView = view;
        if (hasPermissions(target)) {
            // Cleared before running because no permission result will follow on this path.
            pendingView = null;
            target.doClickImage(view);
        } else if (shouldShowRationale(target)) {
            target.showRationale(new Request(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void onRequestPermissionsResult(PublishMaterialActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        View view = pendingView;
        // Read and cleared before dispatching so a later result cannot reuse this view.
        pendingView = null;
        if (granted(grantResults)) {
            target.doClickImage(view);
        } else if (!shouldShowRationale(target)) {
            target.onPermissionNeverAskAgain();
        } else {
            target.onPermissionDenied();
        }
    }

    private static boolean hasPermissions(PublishMaterialActivity target) {
        for (String permission : PERMISSIONS) {
            // Both permissions must be held; if either is missing, the whole flow goes to the
            // request.
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean shouldShowRationale(PublishMaterialActivity target) {
        for (String permission : PERMISSIONS) {
            // A rationale is shown if either permission needs one.
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean granted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            // For example, camera granted and storage denied counts as not granted, so
            // doClickImage is not run.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static final class Request implements PermissionRequest {
        private final WeakReference<PublishMaterialActivity> weakTarget;

        private Request(PublishMaterialActivity target) {
            this.weakTarget = new WeakReference<PublishMaterialActivity>(target);
        }

        @Override
        public void proceed() {
            PublishMaterialActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }

        @Override
        public void cancel() {
            // No result will arrive after a cancel, so the remembered view is dropped here.
            pendingView = null;
            PublishMaterialActivity target = weakTarget.get();
            if (target != null) {
                target.onPermissionDenied();
            }
        }
    }
}
