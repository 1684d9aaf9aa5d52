package com.zalravex.app.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

/**
 * Picking a video from the gallery.
 */
public class VideoPickerUtils {
    public static Intent createPickIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        return intent;
    }

    /**
     * Whether the picked video's duration must be measured (the media store leaves it 0 on
     * older systems).
     */
    public static boolean shouldMeasureDuration() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
