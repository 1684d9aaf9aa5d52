package com.zalravex.app.business.livevideo.push;

/**
 * 动画监听，动画进行中标记 skipAnimation
 */

class FirstAnimationListener implements com.c.a.b_2 {
    final PushVideoMenuFragment fragment;
    FirstAnimationListener(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAnimationStart(com.c.a.a_2 animator) {
        // skipAnimation stays true from start to end; cancel and repeat leave it unchanged.
        fragment.skipAnimation = true;
    }
    @Override
    public void onAnimationEnd(com.c.a.a_2 animator) {
        fragment.skipAnimation = false;
    }
    @Override
    public void onAnimationCancel(com.c.a.a_2 animator) {
    }
    @Override
    public void onAnimationRepeat(com.c.a.a_2 animator) {

    }

}
