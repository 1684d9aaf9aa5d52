/*
 * Small view helpers for getting an activity's content frame, turning off overscroll, and
 * attaching a ConditionalLayoutListener to a view.
 */
package com.melrifen.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * view 工具类
 *
 */
public class ViewUtils {
    public static ViewGroup getContentView(Activity context) {
        return (ViewGroup) context.getWindow().findViewById(android.R.id.content);
    }

    /**
     * 禁用overScroll
     */
    @TargetApi(9)
    public static void disableOverScroll(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * 添加条件布局监听回掉<br>
     *
     * @param view      要监听的view
     * @param listener  监听事件
     */
    public static void addLayoutListener(View view, ConditionalLayoutListener listener) {
        // The view is set before registering because onGlobalLayout returns without calling
        // onLayoutReady while it is null.
        listener.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
