/*
 * Permission callback of PushVideoActivity for request code 110, which covers the camera and audio
 * recording; every other code is ignored. A rationale request either shows the activity's tip or
 * asks again for PushVideoActivity.permissions. A grant sets permissionGranted and calls
 * attachFragments, while a denial clears the flag and picks a tip from which of the two results
 * failed.
 */
package com.zalravex.app.business.livevideo.push;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.melrifen.base.permission.PermissionCallback;
import com.melrifen.base.permission.PermissionHelper;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;

class PushVideoPermissionCallback extends PermissionCallback {
    final PushVideoActivity activity;

    PushVideoPermissionCallback(PushVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showRationale(Activity activity, int requestCode, boolean shouldShowRequestPermissionRationale, String... permissions) {
        if (requestCode == 110) {
            // When the system says a rationale is due, the tip is shown instead of requesting
            // again; otherwise permissions are requested directly.
            if (shouldShowRequestPermissionRationale) {
                LogUtils.logError("test", "Displaying camera permission rationale to provide additional context.");
                this.activity.showPermissionTip(this.activity.getString(R.string.push_video_camera_record_audio_not_granted_str), this.activity.getString(R.string.push_video_camera_record_audio_not_granted_tip));
                return;
            }
            PermissionHelper.requestPermissions(this.activity, 110, PushVideoActivity.permissions);
        }
    }

    @Override
    public void onGranted(Activity activity, int requestCode, int[] grantResults, String... permissions) {
        if (requestCode == 110) {
            LogUtils.logError("test", "PERMISSIONS_LIVE permission has already been granted. Displaying camera preview. grantResults=" + grantResults);
            // The flag is set here and cleared in onDenied, so it holds the latest outcome for
            // code 110.
            this.activity.permissionGranted = true;
            this.activity.attachFragments();
        }
    }

    @Override
    public void onDenied(Activity activity, int requestCode, int[] grantResults, String... permissions) {
        if (requestCode == 110) {
            this.activity.permissionGranted = false;
            LogUtils.logError("test", "PERMISSIONS_LIVE permission was NOT granted. grantResults=" + grantResults);
            // first result is the camera, second is audio recording
            if (grantResults != null && 2 <= grantResults.length) {
                // Fewer than two results show no tip at all.
                boolean cameraGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean audioGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                // Example: {DENIED, GRANTED} picks the camera tip, {GRANTED, DENIED} the audio
                // tip, {DENIED, DENIED} the combined tip; if both are granted, no tip is shown.
                if (!cameraGranted && audioGranted) {
                    this.activity.showPermissionTip(this.activity.getString(R.string.push_video_camera_not_granted_str), this.activity.getString(R.string.push_video_camera_not_granted_tip));
                } else if (cameraGranted && !audioGranted) {
                    this.activity.showPermissionTip(this.activity.getString(R.string.push_video_record_audio_not_granted_str), this.activity.getString(R.string.push_video_record_audio_not_granted_tip));
                } else if (!cameraGranted && !audioGranted) {
                    this.activity.showPermissionTip(this.activity.getString(R.string.push_video_camera_record_audio_not_granted_str), this.activity.getString(R.string.push_video_camera_record_audio_not_granted_tip));
                }
            }
        }
    }
}
