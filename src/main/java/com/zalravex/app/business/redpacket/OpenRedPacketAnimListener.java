package com.zalravex.app.business.redpacket;

import com.c.a.a_2;
import com.zalravex.app.R;

/**
 * 功 能：抢红包动画监听
 */
class OpenRedPacketAnimListener implements com.c.a.b_2 {
    final OpenRedPacketActivity activity;

    OpenRedPacketAnimListener(OpenRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(a_2 arg0) {

    }

    @Override
    public void onAnimationRepeat(a_2 arg0) {

    }

    /**
     * Opens the details with the cached data (false), closes this screen and cross-fades between
     * them.
     */
    @Override
    public void onAnimationEnd(a_2 arg0) {
        activity.startActivity(RedPacketInfoActivity.createIntent(activity, activity.redPacketId, false));
        activity.finish();
        activity.overridePendingTransition(R.anim.anim_enter_alpha, R.anim.anim_exit_alpha);
    }

    /**
     * Does nothing on cancel, so a cancelled animation leaves the user on the open screen.
     */
    @Override
    public void onAnimationCancel(a_2 arg0) {

    }
}
