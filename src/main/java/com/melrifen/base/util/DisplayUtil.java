/*
 * Converts between dp and pixels using the display density, adding 0.5 before the int cast to
 * round. For example, 10.3 dp at density 2 gives 20.6 + 0.5, which is cast to 21.
 */
package com.melrifen.base.util;

import android.content.Context;

/**
 * dp/px conversions.
 */
public class DisplayUtil {
    /**
     * Uses the system resources, so it needs no Context.
     */
    public static int dp2px(float dp) {
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
