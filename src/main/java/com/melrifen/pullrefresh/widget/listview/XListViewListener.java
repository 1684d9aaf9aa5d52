package com.melrifen.pullrefresh.widget.listview;

/**
 * Pull-to-refresh and load-more callbacks of ListViewExt.
 */
public interface XListViewListener {
	void onRefresh(ListViewExt listView);

	void onLoadMore(ListViewExt listView);
}
