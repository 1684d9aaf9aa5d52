package com.zalravex.app.business.livevideo.play;

import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.play.listener.LivePlayer;

/**
 * On net lost retry click listener
 */
class NoNetRetryClickListener implements View.OnClickListener {
    final VideoPlayMenuFragment owner;

    NoNetRetryClickListener(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // When offline, a toast is shown and the retry view stays visible.
        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            owner.showToast(owner.getAppString(R.string.no_net_tip));
            return;
        }
        // The retry view is hidden before the shared player is asked to reconnect.
        owner.setRetryVisible(false);
        LivePlayer.getInstance().reconnect(true);
    }
}
