package com.melrifen.pullrefresh.widget.listview;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll listener that also hears each step of the header/footer animation.
 */
public interface ScrollDispatchListener extends AbsListView.OnScrollListener {
	void onScrollDispatch(View view);
}
