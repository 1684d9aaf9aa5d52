/*
 * Receives a scroll view's new and previous x and y offsets.
 */
package com.zalravex.app.business.mall.goodsdetail.view;

public interface ScrollChangeListener {
    void onScrollChanged(MyScrollView myScrollView, int x, int y, int oldx, int oldy);
}
