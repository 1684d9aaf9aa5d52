/*
 * Measures and clears the app's cache: the internal cache directory always, and the external one
 * only while external storage is mounted. Both walk the directory tree recursively, either summing
 * file lengths or deleting children before their parent.
 */
package com.melrifen.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存处理类
 *
 */
public class CacheUtils {
    /**
     * 获取缓存数据大小
     */
    public static long getCacheSize(Context context) {
        long result = getFileSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            result += getFileSize(context.getExternalCacheDir());
        }
        return result;
    }

    public static long getFileSize(File directory) {
        long value = 0;
        try {
            // A null directory, or a null from listFiles, throws inside the try; the exception is
            // caught, so that directory counts as 0.
            File[] file_list = directory.listFiles();
            for (int i = 0; i < file_list.length; i++) {
                if (file_list[i].isDirectory()) {
                    value += getFileSize(file_list[i]);
                } else {
                    value += file_list[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static void clearCache(Context context) {
        // The cache directories themselves are deleted as well, not just their contents.
        deleteRecursively(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * 删除文件
     *
     * @return 是否删除成功
     */
    private static boolean deleteRecursively(File file) {
        boolean result = false;

        // Children go first because File.delete fails on a non-empty directory; the first child
        // that cannot be deleted stops the walk with false and leaves the parent in place.
        if (null != file && file.isDirectory()) {
            String[] childFilenames = file.list();

            for (int i = 0; childFilenames != null && i < childFilenames.length; i++) {
                if (!deleteRecursively(new File(file, childFilenames[i]))) {
                    return result;
                }
            }
        }
        result = null != file && file.delete();

        return result;
    }
}
