/*
 * Once the open animation ends, starts RedPacketInfoActivity with needInitData false, so it shows
 * the data cached by the opening screen, then finishes that screen with fade animations; start,
 * repeat and cancel events do nothing.
 */
package com.zalravex.app.business.redpacket;

import com.nineoldandroids.animation.Animator;
import com.zalravex.app.R;

/**
 * 功 能：抢红包动画监听
 */
class OpenRedPacketAnimListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final OpenRedPacketActivity activity;

    OpenRedPacketAnimListener(OpenRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.startActivity(RedPacketInfoActivity.createIntent(activity, activity.redPacketId, false));
        activity.finish();
        // Called right after finish so these two fade animations replace the default transition.
        activity.overridePendingTransition(R.anim.anim_enter_alpha, R.anim.anim_exit_alpha);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
