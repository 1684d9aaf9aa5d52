package com.melrifen.base.util;

import android.util.Log;

import timber.log.Timber;

/**
 * Timber tree that writes to logcat under one tag.
 */
public class LogTree extends Timber.Tree {
    private final String tag;

    public LogTree(String tag) {
        this.tag = tag;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag != null ? tag : this.tag, message);
    }
}
