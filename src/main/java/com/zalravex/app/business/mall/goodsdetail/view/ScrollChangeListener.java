package com.zalravex.app.business.mall.goodsdetail.view;

/**
 * Scroll-change callback that also passes the MyScrollView it came from.
 */
public interface ScrollChangeListener {
    void onScrollChanged(MyScrollView myScrollView, int i, int i2, int i3, int i4);
}
