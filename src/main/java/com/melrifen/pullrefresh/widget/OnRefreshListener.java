package com.melrifen.pullrefresh.widget;

/**
 * 下拉刷新的回调
 */
public interface OnRefreshListener {
	/**
	 * 下拉刷新的时候回调此方法
	 */
	void onRefresh(PullToRefreshView view);
}
