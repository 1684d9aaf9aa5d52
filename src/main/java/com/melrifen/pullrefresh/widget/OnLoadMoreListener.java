package com.melrifen.pullrefresh.widget;

/**
 * 上拉加载的回调
 */
public interface OnLoadMoreListener {
	/**
	 * 上拉加载的时候回调此方法
	 */
	void onLoadMore(PullToRefreshView view);
}
