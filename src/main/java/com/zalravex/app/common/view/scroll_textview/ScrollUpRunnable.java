/*
 * Mirror of ScrollDownRunnable: subtracts 0.02 from the view's scrollOffset and redraws.
 */
package com.zalravex.app.common.view.scroll_textview;

class ScrollUpRunnable implements Runnable {
	final AutoScrollTextView view;

	ScrollUpRunnable(AutoScrollTextView v) {
		this.view = v;
	}

	public void run() {
		view.scrollOffset -= 0.02F;
		view.invalidate();
	}
}
