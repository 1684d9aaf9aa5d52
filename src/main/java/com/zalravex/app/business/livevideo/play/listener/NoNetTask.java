/*
 * Runs on the main thread when VideoUrlCallback reports no network: offers a retry through the
 * LivePlayer and shows the no-network toast.
 */
package com.zalravex.app.business.livevideo.play.listener;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class NoNetTask implements Runnable {

    final VideoUrlCallback callback;

    NoNetTask(VideoUrlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.player.postRetryEvent();
        ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppResources().getString(R.string.no_net_tip));
    }
}
