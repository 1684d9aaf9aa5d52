package com.zalravex.app.business.livevideo.play;

import android.view.View;

/**
 * Set on the register tip container in setupRegisterTip.
 */
class EmptyClickListener implements View.OnClickListener {
    final MainVideoDialogFragment owner;

    EmptyClickListener(MainVideoDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        //空白点击事件，拦截点击事件穿透。
    }
}
