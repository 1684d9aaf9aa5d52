package com.zalravex.app.business.livevideo.apply.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Passes each share SDK outcome on to the goods activity. Completion, error and cancel all call
 * onShareComplete, so a failed or cancelled share moves on exactly like a finished one.
 */
class GoodsShareListener implements PlatformActionListener {
    final AddGoodsActivity activity;

    GoodsShareListener(AddGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        activity.onShareComplete();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        activity.onShareComplete();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        activity.onShareComplete();
    }
}
