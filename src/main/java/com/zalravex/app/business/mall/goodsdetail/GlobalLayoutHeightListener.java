/*
 * Layout listener that records the detail web view's height as the scroll limit once layout is
 * done. It then attaches the activity as the scroll view's listener, so the limit is already set
 * when that listener is attached.
 */
package com.zalravex.app.business.mall.goodsdetail;

import android.view.ViewTreeObserver;

/** 
 * 布局完成后获取高度并设置滚动监听
 */
class GlobalLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final GoodsDetailActivity activity;

	GlobalLayoutHeightListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.scrollLimit = activity.wvDetail.getHeight();
		activity.scrollView.setScrollViewListener(activity);
	}
	
}
