package com.zalravex.app.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.List;

/**
 * Saves images (local paths or loaded URLs) into the phone's album so they can be shared from
 * there.
 */
public class MediaSaveUtil {
    public static void saveImages(Context context, List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File source = path.startsWith("http")
                    ? DiskCacheUtils.findInCache(path, ImageLoaderHelper.getImageLoader(context).getDiskCache())
                    : new File(path.startsWith("file://") ? path.substring(7) : path);
            if (source == null || !source.exists()) {
                continue;
            }
            // The name joins the current time with the path's hash, so two saves in the same
            // millisecond rarely collide.
            File saved = ImageFileUtils.copyFileToDcim(context, source, "qbsapp_" + System.currentTimeMillis() + "_"
                    + Math.abs(path.hashCode()) + ".jpg");
            if (saved != null) {
                ImageFileUtils.scanMediaFile(context, saved.getAbsolutePath());
            }
        }
    }
}
