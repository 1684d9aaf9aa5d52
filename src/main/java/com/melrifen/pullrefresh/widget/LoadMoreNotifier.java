/*
 * Runnable that calls the view's load-more listener when it runs, and does nothing if none is set
 * at that moment.
 */
package com.melrifen.pullrefresh.widget;

class LoadMoreNotifier implements Runnable {

	final PullToRefreshView refreshView;

	LoadMoreNotifier(PullToRefreshView refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public void run() {
		if (refreshView.footerRefreshListener != null) {
			refreshView.footerRefreshListener.onLoadMore(refreshView);
		}
	}
}
