package com.zalravex.app.business.livevideo.common.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * 虚拟键盘高度监控
 * <p/>
 * 使用方式：
 * <p/>
 * <pre>
 * KeyboardHeightMonitor.attach(getWindow(), new KeyboardListener() {
 *           &#064;Override
 *           public void onKeyboardShown(int height) {
 *               // show keyboard
 *           }
 *
 *           &#064;Override
 *           public void onKeyboardHidden(int height) {
 *               // hide keyboard
 *           }
 * });
 * </pre>
 */
public class KeyboardHeightMonitor {
    /**
     * Visible frame height used as the baseline. It stays 0 until the first layout pass records
     * it.
     */
    int lastHeight;
    View decorView;
    KeyboardListener listener;

    /**
     * Watches every global layout of the window's decor view. The listener can be set after the
     * watcher is registered.
     */
    public KeyboardHeightMonitor(Window window) {
        decorView = window.getDecorView();
        ViewTreeObserver vto = decorView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new KeyboardLayoutWatcher(this));
    }

    public static void attach(Window window, KeyboardListener listener) {
        KeyboardHeightMonitor monitor = new KeyboardHeightMonitor(window);
        monitor.setListener(listener);
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
