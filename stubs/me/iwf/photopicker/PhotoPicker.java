// Stand-in for the PhotoPicker library (not served by the registries): opens PhotoPickerActivity,
// which answers with the paths under KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private boolean showGif;

        public PhotoPickerBuilder setPhotoCount(int count) { photoCount = count; return this; }

        /**
         * The showCamera flag is ignored in this stub, unlike the PhotoPicker library, whose
         * builder passes it to its picking screen; setPreviewEnabled and setGridColumnCount below
         * ignore their arguments in the same way.
         */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) { return this; }

        public PhotoPickerBuilder setShowGif(boolean showGif) { this.showGif = showGif; return this; }

        public PhotoPickerBuilder setPreviewEnabled(boolean enabled) { return this; }

        public PhotoPickerBuilder setGridColumnCount(int columns) { return this; }

        Intent intent(Context context) {
            return new Intent(context, PhotoPickerActivity.class)
                    .putExtra(EXTRA_MAX_COUNT, photoCount).putExtra(EXTRA_SHOW_GIF, showGif);
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(intent(activity), requestCode);
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            fragment.startActivityForResult(intent(context), requestCode);
        }

        public void start(Context context, Fragment fragment) {
            start(context, fragment, REQUEST_CODE);
        }
    }
}
