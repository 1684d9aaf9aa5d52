/*
 * Loops until the ScrollTextView's finished flag is set. When scrolling is needed, it draws the
 * text shifted left by offsetX, advances by step, and counts one loop each time offsetX passes
 * maxOffset and wraps to 0. Otherwise it draws static text and counts one loop per pass, and it
 * sets finished once remainingLoops reaches 0 or below.
 */
package com.zalravex.app.common.view.scroll_textview;

class ScrollTextRunnable implements Runnable {

        final ScrollTextView scrollView;

        ScrollTextRunnable(ScrollTextView v) {
            scrollView = v;
        }

        public void run() {
        	while(!scrollView.finished) {
				if(scrollView.needScroll) {
					scrollView.drawTextAt(scrollView.startX - scrollView.offsetX, scrollView.textY);
					scrollView.offsetX += scrollView.step;
					if(scrollView.offsetX > scrollView.maxOffset) {
						scrollView.offsetX = 0;
						--scrollView.remainingLoops;
					}
				} else {
					scrollView.drawStaticText();
					--scrollView.remainingLoops;
				}
				if(scrollView.remainingLoops <= 0) {
					scrollView.finished = true;
				}
			}
        }
    }
