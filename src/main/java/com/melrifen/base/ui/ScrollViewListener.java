/*
 * Callbacks that ListenedScrollView makes; the scroll state passed is one of the two int constants
 * below.
 */
package com.melrifen.base.ui;

/**
 * Scroll events of a ListenedScrollView.
 */
public interface ScrollViewListener {
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_SCROLLING = 1;

    void onScrollStart();

    void onScrollStateChanged(ListenedScrollView scrollView, int scrollState);

    void onScrollChanged(int left, int top, int oldLeft, int oldTop);
}
