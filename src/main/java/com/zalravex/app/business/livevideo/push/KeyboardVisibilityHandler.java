/*
 * Keyboard listener that hides the fragment's top bar while the keyboard is up. When the keyboard
 * goes away, it closes the input area and then shows the top bar again; the heights are only
 * logged.
 */
package com.zalravex.app.business.livevideo.push;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.livevideo.common.view.KeyboardListener;

/**
 * 键盘监听
 */

class KeyboardVisibilityHandler implements KeyboardListener {
    final PushVideoMenuFragment fragment;
    KeyboardVisibilityHandler(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onKeyboardShown(int height) {
        LogUtils.logError("test", "keyBoardShow height=" + height);
        fragment.hideTopBar();
    }
    @Override
    public void onKeyboardHidden(int height) {
        LogUtils.logError("test", "keyBoardHide height=" + height);
        fragment.setInputVisible(false);
        fragment.showTopBar();
    }
}
