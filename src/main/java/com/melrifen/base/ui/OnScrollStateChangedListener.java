/*
 * Callback told which ScrollState a scrolling view has moved into.
 */
package com.melrifen.base.ui;

public interface OnScrollStateChangedListener {
    void onScrollStateChanged(ScrollState scrollState);
}
