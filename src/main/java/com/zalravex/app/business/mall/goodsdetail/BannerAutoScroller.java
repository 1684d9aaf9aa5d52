/*
 * Runnable that moves the activity's banner pager forward by one page and wraps back to the first
 * page after the last gallery item.
 */
package com.zalravex.app.business.mall.goodsdetail;

/** 
 * 广告栏自动滚动任务
 */
class BannerAutoScroller implements Runnable {

	final GoodsDetailActivity activity;

	BannerAutoScroller(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.currentPage++;
		// With three gallery images, page 2 becomes 3, which is reset to 0.
		if (activity.currentPage >= activity.galleryList.size()) {
			activity.currentPage = 0;
		}
		activity.vpAd.setCurrentItem(activity.currentPage);
	}
	
}
