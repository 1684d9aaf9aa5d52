/*
 * Runs a subclass's readiness check on each global layout pass of one view, and unregisters itself
 * the first time that check returns true. The view field is set by ViewUtils.addLayoutListener
 * before registration and is cleared on removal, so any later callback returns early.
 */
package com.melrifen.base.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 *
 * 条件布局监听器
 *
 */
@SuppressLint("WrongCall")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public abstract class ConditionalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    View view;

    /**
     * 布局结束后回调<br>
     *
     * @param view 监听的view
     * @return 是否已经准备好可以调用其他方法
     */
    public abstract boolean onLayoutReady(View view);

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        if (this.view == null || this.view.getViewTreeObserver() == null) {
            return;
        }
        if (onLayoutReady(this.view)) {
            // removeOnGlobalLayoutListener exists from API 16; older releases only have the
            // deprecated name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            this.view = null;
        }
    }
}
