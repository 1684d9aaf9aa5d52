/*
 * Runnable that calls the view's refresh listener when it runs, and does nothing if none is set at
 * that moment.
 */
package com.melrifen.pullrefresh.widget;

class RefreshNotifier implements Runnable {

	final PullToRefreshView refreshView;

	RefreshNotifier(PullToRefreshView refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public void run() {
		if (refreshView.headerRefreshListener != null) {
			refreshView.headerRefreshListener.onRefresh(refreshView);
		}
	}
}
