/*
 * Scroll view callbacks for its end, idle scrolling and state changes.
 */
package com.zalravex.app.business.mall.goodsdetail.view;

public interface ScrollEdgeListener {
    void onLeaveEnd();

    void onReachEnd();

    void onScrollIdle();

    void onStateChanged(int i);
}
