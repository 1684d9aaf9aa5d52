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
		activity.currentAdPage++;
		// Wraps back to the first page after the last, so the banner keeps looping.
		if (activity.currentAdPage >= activity.galleryList.size()) {
			activity.currentAdPage = 0;
		}
		activity.adPager.setCurrentItem(activity.currentAdPage);
	}
	
}
