/*
 * Shares one instance whose getCacheDir returns the external cache directory, or the internal
 * cache directory when getExternalCacheDir returns null, for example when external storage is not
 * mounted.
 */
package com.zalravex.app.common.util;

import com.zalravex.app.SocietyApplication;

import java.io.File;

/**
 * The app's cache directory (external when available).
 */
public class CacheDirManager {
    private static final CacheDirManager instance = new CacheDirManager();

    public static CacheDirManager getInstance() {
        return instance;
    }

    public File getCacheDir() {
        File dir = SocietyApplication.getAppContext().getExternalCacheDir();
        return dir != null ? dir : SocietyApplication.getAppContext().getCacheDir();
    }
}
