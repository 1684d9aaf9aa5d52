/*
 * Checked-change listener for WaitAddFansInfoActivity; onCheckedChanged ignores both the button
 * and its new state, so toggling triggers no action.
 */
package com.zalravex.app.business.fans;

import android.widget.CompoundButton;

/**
 * 设置选中状态的监听
 */
class NoopCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final WaitAddFansInfoActivity activity;

    NoopCheckedListener(WaitAddFansInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // no use
    }
}
