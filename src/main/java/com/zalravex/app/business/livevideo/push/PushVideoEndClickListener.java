/*
 * Click listener that opens the live-end screen for the current room id and then finishes the
 * hosting activity. It does nothing until both the activity and roomInfo are set.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.View;

/**
 * 打开直播结束页
 */

class PushVideoEndClickListener implements View.OnClickListener {
    final PushVideoMenuFragment fragment;
    PushVideoEndClickListener(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        if (fragment.activity != null && fragment.roomInfo != null) {
            fragment.activity.startActivity(PushVideoEndActivity.createIntent(fragment.activity, fragment.roomInfo.getId()));
            fragment.activity.finish();
        }
    }
}
