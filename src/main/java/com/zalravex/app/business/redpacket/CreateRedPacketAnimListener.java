package com.zalravex.app.business.redpacket;

import com.c.a.a_2;

/**
 * 功 能：创建红包动画监听
 */
class CreateRedPacketAnimListener implements com.c.a.b_2 {
    final CreateRedPacketActivity activity;

    CreateRedPacketAnimListener(CreateRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(a_2 arg0) {

    }

    @Override
    public void onAnimationRepeat(a_2 arg0) {

    }

    /**
     * The flag is cleared on both end and cancel, so it is never left set after a cancelled
     * animation.
     */
    @Override
    public void onAnimationEnd(a_2 arg0) {
        activity.animating = false;
    }

    @Override
    public void onAnimationCancel(a_2 arg0) {
        activity.animating = false;
    }
}
