/*
 * A LinearLayout that, from API 19 on, copies the left, top and right window insets into an array
 * and zeroes them before the default handling runs. As a result, only the bottom inset can still
 * affect this layout's padding.
 */
package com.zalravex.app.business.classroom.im.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 重写fitSystemWindows：在19及以上版本记录左、上、右边距并将其清零
 */

public class CustomInsetsLinearLayout extends LinearLayout {
    /**
     * 类型：left, top, right, bottom
     */
    private int[] insets = new int[4];

    public CustomInsetsLinearLayout(Context context) {
        super(context);
    }

    public CustomInsetsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInsetsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final boolean fitSystemWindows(Rect windowInsets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            insets[0] = windowInsets.left;
            insets[1] = windowInsets.top;
            insets[2] = windowInsets.right;

            windowInsets.left = 0;
            windowInsets.top = 0;
            windowInsets.right = 0;
        }
        return super.fitSystemWindows(windowInsets);
    }

    /**
     * Returns the live array, not a copy. Its values stay 0 until fitSystemWindows runs on API 19
     * or later, and index 3 (bottom) is never written.
     */
    public final int[] getInsets() {
        return insets;
    }
}
