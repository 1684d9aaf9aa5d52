/*
 * Reads and writes string values in the app-private preferences file "78SocietyApp".
 */
package com.zalravex.app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalravex.app.SocietyApplication;

/**
 * 通用的存储
 */
public class LocalPrefs {

    private SharedPreferences prefs;
    private String prefsName = "78SocietyApp";

    public LocalPrefs() {
        // The application context must already be available when this runs.
        this.prefs = SocietyApplication.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * 获取存储信息
     */
    public String getString(final String key) {
        // A missing key reads as "", so a stored empty string and an absent key look the same.
        return prefs.getString(key, "");
    }

    /**
     * 存储信息
     */
    public void putString(final String key, final String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk before returning, on the calling thread.
        editor.commit();
    }
}
