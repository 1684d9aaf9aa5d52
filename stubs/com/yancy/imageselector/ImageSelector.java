// Stand-in for the ImageSelector library (not served by the registries): opens ImageSelectorActivity,
// which answers request 1002 with the paths under "select_result".
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {
    public static final int IMAGE_REQUEST_CODE = 1002;

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class)
                .putExtra(ImageSelectorActivity.EXTRA_MAX, config.maxSize);
        activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
}
