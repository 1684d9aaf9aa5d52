package com.zalravex.app.business.livevideo.apply.dialog.picker;

import android.net.Uri;

/**
 * Result of ImagePicker: a file uri of the picked or taken image, or the reason it failed.
 */
public interface PickImageCallback {

    void onImagePicked(Uri uri);

    void onPickFailed(String errorMessage);
}
