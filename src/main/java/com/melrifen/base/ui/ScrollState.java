/*
 * Scroll phases: idle, dragged by touch, or moving on after a fling.
 */
package com.melrifen.base.ui;

public enum ScrollState {
    SCROLL_STATE_IDLE,
    SCROLL_STATE_TOUCH_SCROLL,
    SCROLL_STATE_FLING
}
