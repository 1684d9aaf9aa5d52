/*
 * Scroll modes read by AutoScrollTextView; only DOWN drives animation in its onDraw.
 */
package com.zalravex.app.common.view.scroll_textview;

public enum  ScrollDirection {
    DOWN, UP, DOWN_AND_UP
}
