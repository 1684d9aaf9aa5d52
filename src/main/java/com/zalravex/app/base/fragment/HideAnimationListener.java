/*
 * Animation listener that sets the WebviewFragment's bottomBar to GONE when the animation ends, so
 * the bar stops taking layout space; start and repeat events do nothing.
 */
package com.zalravex.app.base.fragment;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final WebviewFragment fragment;
    HideAnimationListener(WebviewFragment webviewFragment) {
        fragment = webviewFragment;
    }

    public void onAnimationEnd(Animation animation) {
        fragment.bottomBar.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
