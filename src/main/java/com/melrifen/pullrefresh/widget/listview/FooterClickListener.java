/*
 * Footer click handler that is guarded against overlapping work.
 */
package com.melrifen.pullrefresh.widget.listview;

import android.view.View;

/**
 * Tapping the footer loads more.
 */
class FooterClickListener implements View.OnClickListener {
	final ListViewExt listView;

	FooterClickListener(ListViewExt listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		// Ignores taps while a load-more or a refresh is running, so only one runs at a time.
		if (!listView.loadingMore && !listView.refreshing) {
			listView.startLoadMore();
		}
	}
}
