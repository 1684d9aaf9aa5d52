package com.zalravex.app.common.startup;

import android.content.Context;

import com.melrifen.image.ImageLoaderHelper;

/**
 * Work done once at startup off the main thread: the image loader is set up.
 */
public class AppStartupHelper {
    public static void init(Context context) {
        ImageLoaderHelper.getImageLoader(context);
    }
}
