package com.zalravex.app.business.livevideo.push;

class SecondAnimationListener implements com.c.a.b_2 {
    final PushVideoMenuFragment fragment;
    SecondAnimationListener(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAnimationStart(com.c.a.a_2 animator) {
        // Same flag rule as FirstAnimationListener: set on start, cleared on end, untouched on
        // cancel.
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
