/*
 * Detects the soft keyboard from changes in the window's visible height. The first layout only
 * records the height; after that, a drop of more than 200 pixels reports a shown keyboard and a
 * rise of more than 200 a hidden one.
 */
package com.zalravex.app.business.livevideo.common.view;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardHeightMonitor monitor;

    KeyboardLayoutWatcher(KeyboardHeightMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        monitor.decorView.getWindowVisibleDisplayFrame(r);
        int height = r.height();
        if (monitor.lastHeight == 0) {
            monitor.lastHeight = height;
        } else if (monitor.lastHeight != height) {
            // Smaller changes leave lastHeight as it was, so going from 1800 to 1700 fires
            // nothing, but a later 1550 counts as a drop of 250 from 1800.
            if (monitor.lastHeight - height > 200) {
                if (monitor.listener != null) {
                    monitor.listener.onKeyboardShown(monitor.lastHeight - height);
                }
                monitor.lastHeight = height;
            } else if (height - monitor.lastHeight > 200) {
                if (monitor.listener != null) {
                    monitor.listener.onKeyboardHidden(height - monitor.lastHeight);
                }
                monitor.lastHeight = height;
            }
        }
    }
}
