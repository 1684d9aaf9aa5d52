package com.melrifen.pullrefresh.widget.listview;

import android.view.ViewTreeObserver;

/**
 * Takes the header content's height as the refresh height once it is laid out.
 */
class HeaderGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ListViewExt listView;

	HeaderGlobalLayoutListener(ListViewExt listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		if (listView.headerContent != null && listView.headerContent.getHeight() > 0) {
			listView.refreshHeight = listView.headerContent.getHeight();
			listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
