/*
 * Removes a barrage view from its BarrageView when the view's slide animation ends, which frees a
 * child slot for later bubbles. Repeat and start events are ignored.
 */
package com.zalravex.app.common.view.danmu;

import android.view.animation.Animation;

class BarrageAnimationListener implements Animation.AnimationListener {
	final BarrageItem item;
	final BarrageView barrageView;

	BarrageAnimationListener(BarrageView barrageView,BarrageItem item) {
		this.barrageView = barrageView;
		this.item = item;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		item.view.clearAnimation();
		barrageView.removeView(item.view);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
