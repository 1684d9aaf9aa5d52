/*
 * Image-picker callback for SetLiveActivity. A picked image's path goes to uploadCover, and a
 * failure shows the error message as a long toast.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.net.Uri;
import android.widget.Toast;

import com.zalravex.app.business.livevideo.apply.dialog.picker.PickImageCallback;

class SetLiveCallback implements PickImageCallback {
    final SetLiveActivity activity;
    SetLiveCallback(SetLiveActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onImagePicked(Uri uri) {
        // Only the path part of the Uri is passed, with no scheme or authority.
        activity.uploadCover(uri.getPath());
    }
    @Override
    public void onPickFailed(String errorMessage) {
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
    }
}
