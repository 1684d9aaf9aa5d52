package com.zalravex.app.common.util;

import android.os.Environment;

import java.io.File;

/**
 * Root of the shared storage, ending with a separator.
 */
public class StorageUtils {
    public String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
