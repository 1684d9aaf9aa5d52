/*
 * Runs each founder chat action only once its permission set is granted. If all are held, the
 * action runs; if the system wants a rationale, the activity gets a Request to continue later;
 * otherwise the system dialog is shown. The answer must be forwarded to
 * onRequestPermissionsResult, where the request code picks which action to retry or which message
 * to show.
 */
package com.zalravex.app.business.classroom.im;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import permissions.dispatcher.PermissionRequest;

/**
 * Permission checks of the founder's classroom chat: storage + microphone before recording,
 * storage + camera before picking a photo.
 */
final class ChatPermissionRequester {

    /**
     * Distinct codes route the answer to the right branch; Request carries its code, so a
     * re-request after a rationale lands in the same branch.
     */
    private static final int REQUEST_RECORD = 4;
    private static final int REQUEST_PHOTO = 5;
    private static final String[] RECORD = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] PHOTO = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    void toggleRecordingWithPermissionCheck(FounderChatActivity target) {
        if (isGranted(target, RECORD)) {
            target.toggleRecording();
        } else if (shouldShowRationale(target, RECORD)) {
            target.onAudioPermissionDenied(new Request(target, RECORD, REQUEST_RECORD));
        } else {
            ActivityCompat.requestPermissions(target, RECORD, REQUEST_RECORD);
        }
    }

    void openPhotoPickerWithPermissionCheck(FounderChatActivity target) {
        if (isGranted(target, PHOTO)) {
            target.openPhotoPicker();
        } else if (shouldShowRationale(target, PHOTO)) {
            target.onCameraPermissionDenied(new Request(target, PHOTO, REQUEST_PHOTO));
        } else {
            ActivityCompat.requestPermissions(target, PHOTO, REQUEST_PHOTO);
        }
    }

    void onRequestPermissionsResult(FounderChatActivity target, int requestCode, int[] grantResults) {
        // An empty result array counts as denied, as does any one denied entry: [granted, denied]
        // gives false.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        // Any other request code falls through both branches and does nothing.
        if (requestCode == REQUEST_RECORD) {
            if (granted) {
                target.toggleRecording();
            } else if (shouldShowRationale(target, RECORD)) {
                target.showAudioDenied();
            } else {
                target.showAudioRationale();
            }
        } else if (requestCode == REQUEST_PHOTO) {
            if (granted) {
                target.openPhotoPicker();
            } else if (shouldShowRationale(target, PHOTO)) {
                target.showCameraDenied();
            } else {
                target.showCameraRationale();
            }
        }
    }

    private static boolean isGranted(FounderChatActivity target, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if any one permission of the set needs a rationale.
     */
    private static boolean shouldShowRationale(FounderChatActivity target, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                return true;
            }
        }
        return false;
    }

    private static final class Request implements PermissionRequest {
        private final FounderChatActivity target;
        private final String[] permissions;
        private final int requestCode;

        Request(FounderChatActivity target, String[] permissions, int requestCode) {
            this.target = target;
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            ActivityCompat.requestPermissions(target, permissions, requestCode);
        }

        /**
         * Does nothing, so a cancelled rationale leaves the activity as it was.
         */
        @Override
        public void cancel() {
        }
    }
}
