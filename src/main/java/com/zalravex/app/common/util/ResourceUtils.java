/*
 * Reads strings and colours through SocietyApplication's Resources so that code without a Context
 * can use them; getFormattedString fills in format arguments.
 */
package com.zalravex.app.common.util;

import com.zalravex.app.SocietyApplication;

/**
 * The app's resources without a context at hand.
 */
public class ResourceUtils {
    public static String getString(int resId) {
        return SocietyApplication.getAppResources().getString(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        return SocietyApplication.getAppResources().getString(resId, args);
    }

    public static int getColor(int resId) {
        return SocietyApplication.getAppResources().getColor(resId);
    }
}
