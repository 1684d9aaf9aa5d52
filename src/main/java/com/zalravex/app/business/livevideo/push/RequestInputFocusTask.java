/*
 * Runnable that gives the input field focus, makes it focusable in touch mode and opens the soft
 * keyboard for it through CommonUtils. It skips every step when the field is null.
 */
package com.zalravex.app.business.livevideo.push;

import com.melrifen.base.util.CommonUtils;

/**
 * 请求获取焦点并弹出输入法
 */

class RequestInputFocusTask implements Runnable {
    final PushVideoMenuFragment fragment;
    RequestInputFocusTask(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (fragment.inputEdit != null) {
            fragment.inputEdit.requestFocus();
            fragment.inputEdit.setFocusableInTouchMode(true);
            fragment.inputEdit.setFocusable(true);
            CommonUtils.showKeyboard(fragment.activity, fragment.inputEdit);
        }
    }
}
