package com.zalravex.app.base.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * The bar is shown as the slide-in starts, so it is visible while it moves in.
 */
class SlideInAnimationListener implements Animation.AnimationListener {
    final WebviewFragment fragment;

    SlideInAnimationListener(WebviewFragment webviewFragment) {
        fragment = webviewFragment;
    }

    public void onAnimationStart(Animation animation) {
        fragment.bottomBar.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
