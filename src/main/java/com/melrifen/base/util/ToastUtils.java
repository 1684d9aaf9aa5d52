/*
 * Shows toasts through one shared Toast. The first call creates it, and later calls only change
 * its text and show it again. An Activity context is swapped for the application context before
 * the Toast is created.
 */
package com.melrifen.base.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * 自定义Toast
 *
 */
public final class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, int message) {
        if (context == null) {
            return;
        }
        try {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
        } catch (Exception e) {
        }

        if (toast == null) {
            // message is a string resource id, resolved through the context.
            toast = Toast.makeText(context, context.getResources().getString(message),
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(context.getResources().getString(message));
        }
        toast.show();
    }

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        try {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
        } catch (Exception e) {
        }

        if (toast == null) {
            toast = Toast.makeText(context, message,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void showToast(Context context, String message, int duration) {
        if (context == null) {
            return;
        }
        try {
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
        } catch (Exception e) {
        }

        // duration only applies when this call creates the Toast; after that, the first duration
        // is kept.
        if (toast == null) {
            toast = Toast.makeText(context, message,
                    duration);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
