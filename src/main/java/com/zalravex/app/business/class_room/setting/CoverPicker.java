/*
 * Gates CourseSettingActivity.openCoverPicker behind the camera and storage permissions, using
 * static methods only. openCoverPickerWithCheck opens the picker at once when both are held. When
 * a rationale is due, it hands the activity a CoverPermissionRequest; otherwise it asks the
 * system. The activity must pass its permission result to onRequestPermissionsResult, which
 * retries the picker or reports the denial.
 */
package com.zalravex.app.business.class_room.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import permissions.dispatcher.PermissionRequest;

/**
 * Camera and storage permission check before CourseSettingActivity opens the cover picker.
 */
final class CoverPicker {

    private static final int REQUEST_COVER = 3;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private CoverPicker() {
    }

    static void openCoverPickerWithCheck(CourseSettingActivity target) {
        if (isGranted(target)) {
            target.openCoverPicker();
        } else if (shouldShowRationale(target)) {
            target.showStorageRationale(new CoverPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_COVER);
        }
    }

    static void onRequestPermissionsResult(CourseSettingActivity target, int requestCode, int[] grantResults) {
        // Results of the activity's other permission requests are ignored.
        if (requestCode != REQUEST_COVER) return;
        // Null or empty results count as denied, and any single denied entry denies the whole set:
        // [granted, denied] gives false.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            target.openCoverPicker();
        } else if (!shouldShowRationale(target)) {
            target.onPermissionNeverAskAgain();
        } else {
            target.onPermissionDenied();
        }
    }

    private static boolean isGranted(CourseSettingActivity target) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean shouldShowRationale(CourseSettingActivity target) {
        for (String permission : PERMISSIONS) {
            // One permission that needs a rationale is enough to show it.
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                return true;
            }
        }
        return false;
    }

    private static final class CoverPermissionRequest implements PermissionRequest {
        private final CourseSettingActivity target;

        CoverPermissionRequest(CourseSettingActivity target) {
            this.target = target;
        }

        @Override
        public void proceed() {
            // Re-requests with the same code, so the answer comes back through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_COVER);
        }

        @Override
        public void cancel() {
            target.onPermissionDenied();
        }
    }
}
