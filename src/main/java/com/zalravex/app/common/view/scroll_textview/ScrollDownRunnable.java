/*
 * One scroll step: adds 0.02 to the view's scrollOffset and redraws, so 50 runs move about one
 * view height.
 */
package com.zalravex.app.common.view.scroll_textview;

class ScrollDownRunnable implements Runnable {
	final AutoScrollTextView view;

	ScrollDownRunnable(AutoScrollTextView v) {
		this.view = v;
	}

	public void run() {
		view.scrollOffset += 0.02F;
		view.invalidate();
	}
}
