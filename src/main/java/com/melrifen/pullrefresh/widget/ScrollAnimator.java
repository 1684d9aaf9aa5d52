/*
 * Runnable that moves a PullToRefreshView's offset from one value to another along a decelerating
 * curve, and reposts itself every 16 ms until it reaches the target or stop is called.
 */
package com.melrifen.pullrefresh.widget;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class ScrollAnimator implements Runnable {

	final PullToRefreshView target;
	private boolean running;
	private long startTime;
	private final long duration;
	private final Interpolator interpolator;
	private int currentOffset;
	private final int fromOffset;
	private final int toOffset;

	public ScrollAnimator(PullToRefreshView view, int fromOffset, int toOffset, long duration) {
		this.target = view;
		this.running = true;
		this.startTime = -1;
		this.currentOffset = -1;
		this.fromOffset = fromOffset;
		this.toOffset = toOffset;
		this.duration = duration;
		this.interpolator = new DecelerateInterpolator();
	}

	public void stop() {
		running = false;
		target.removeCallbacks(this);
	}

	@Override
	public void run() {
		// A zero or negative duration jumps straight to the target.
		if (duration <= 0) {
			PullToRefreshView.scrollToOffset(target, 0, toOffset);
			return;
		}

		// The first run only records the start time. For example, moving from 300 to 0 over 400
		// ms, at 200 ms progress is 500 thousandths, eased to 0.75, which gives offset 75.
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		} else {
			long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / duration;
			normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
			int deltaY = Math.round((fromOffset - toOffset)
					* interpolator.getInterpolation(normalizedTime / 1000f));
			currentOffset = fromOffset - deltaY;

			PullToRefreshView.scrollToOffset(target, 0, currentOffset);
		}

		if (running && toOffset != currentOffset) {
			target.postDelayed(this, 16);
		}
	}
}
