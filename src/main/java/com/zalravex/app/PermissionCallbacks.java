/*
 * Receives the outcome of the live-entry permission request with request code 0, which
 * MainTabClickListener starts; all three callbacks ignore any other code. A grant opens the live
 * entrance. A denial picks a dialog message based on which of the first two results failed. A
 * rationale prompt either shows the combined dialog or asks for the permissions again.
 */
package com.zalravex.app;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.melrifen.base.permission.PermissionCallback;
import com.melrifen.base.permission.PermissionHelper;
import com.melrifen.base.util.LogUtils;

class PermissionCallbacks extends PermissionCallback {
    final MainActivity activity;

    PermissionCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showRationale(Activity activity, int requestCode, boolean showRationale, String... permissions) {
        switch (requestCode) {
            case 0:
                // Provide an additional rationale to the user if the permission was not granted
                // and the user would benefit from additional context for the use of the permission.
                if (showRationale) {
                    LogUtils.logError("test", "Displaying camera permission rationale to provide additional context.");
                    this.activity.showPermissionDialog(this.activity.getString(R.string.push_video_camera_record_audio_not_granted_str),
                            this.activity.getString(R.string.push_video_camera_record_audio_not_granted_tip));
                } else {
                    // Asks again with the same MainActivity.permissions and code 0; this overload
                    // passes no callback object.
                    PermissionHelper.requestPermissions(this.activity, 0, MainActivity.permissions);
                }
                break;
        }
    }

    @Override
    public void onGranted(Activity activity, int requestCode, int[] grantResults, String... permissions) {
        switch (requestCode) {
            case 0:
                LogUtils.logError("test", "PERMISSIONS_LIVE permission has already been granted. Displaying camera preview.");
                this.activity.openLiveEntrance();
                break;
        }
    }

    @Override
    public void onDenied(Activity activity, int requestCode, int[] grantResults, String... permissions) {
        switch (requestCode) {
            case 0:
                LogUtils.logError("test", "PERMISSIONS_LIVE permission was NOT granted.");
                // Each branch that reaches showPermissionDialog overwrites both strings, so these
                // empty defaults are never shown.
                String dialogMsg = "";
                String promptTip = "";

                // With fewer than two results there is nothing to compare, so no dialog appears.
                if (grantResults == null || grantResults.length < 2) {
                    return;
                }

                // Index 0 is read as the camera result and index 1 as the audio recording result,
                // matching the strings chosen below; any results past index 1 are ignored.
                int cameraResult = grantResults[0];
                int recordResult = grantResults[1];

                // For example, camera denied with audio granted picks the camera-only message,
                // camera granted with audio denied picks the audio-only message, and both denied
                // picks the combined message.
                if (cameraResult != PackageManager.PERMISSION_GRANTED && recordResult == PackageManager.PERMISSION_GRANTED) {
                    dialogMsg = this.activity.getString(R.string.push_video_camera_not_granted_str);
                    promptTip = this.activity.getString(R.string.push_video_camera_not_granted_tip);
                } else if (cameraResult == PackageManager.PERMISSION_GRANTED && recordResult != PackageManager.PERMISSION_GRANTED) {
                    dialogMsg = this.activity.getString(R.string.push_video_record_audio_not_granted_str);
                    promptTip = this.activity.getString(R.string.push_video_record_audio_not_granted_tip);
                } else if (cameraResult != PackageManager.PERMISSION_GRANTED && recordResult != PackageManager.PERMISSION_GRANTED) {
                    dialogMsg = this.activity.getString(R.string.push_video_camera_record_audio_not_granted_str);
                    promptTip = this.activity.getString(R.string.push_video_camera_record_audio_not_granted_tip);
                } else {
                    // When both are granted there is nothing to explain, so no dialog is shown.
                    return;
                }
                this.activity.showPermissionDialog(dialogMsg, promptTip);
                break;
        }
    }
}
