/*
 * Click listener that starts a new push-address request. Without a network it only shows the
 * no-network tip; otherwise it hides the retry control and posts a GetPushVideoUrlEvent on the
 * default EventBus for a subscriber to handle.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.eventbus.livevideo.GetPushVideoUrlEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取推流地址
 */

class GetPushUrlClickListener implements View.OnClickListener {
    final PushVideoMenuFragment fragment;
    GetPushUrlClickListener(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            fragment.showToast(fragment.getAppString(R.string.no_net_tip));
        } else {
            fragment.setRetryVisible(false);
            EventBus.getDefault().post(new GetPushVideoUrlEvent());
        }
    }
}
