/*
 * Wraps text in an HTML font tag whose color comes from a color resource.
 */
package com.zalravex.app.common.util;

import android.content.Context;

/**
 * 给html字符串加上颜色标记
 */
public class HtmlColorHelper {

    private static StringBuilder builder;

    public static String wrapWithColor(Context context, String content, int resourceId) {
        // With a null context or a resourceId of zero or less, the content comes back unchanged.
        // Otherwise "Hi" becomes "<font color='C'>Hi</font>", where C is what getColor returns.
        // Every call reuses the one static builder.
        if (context != null && resourceId > 0) {
            if (builder == null) {
                builder = new StringBuilder(32);
            } else {
                builder.setLength(0);
            }
            builder.append("<font color='")
                    .append(context.getResources().getColor(resourceId))
                    .append("'>")
                    .append(content)
                    .append("</font>");
            content = builder.toString();
        }
        return content;
    }
}
