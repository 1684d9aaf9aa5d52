/*
 * Registered as the header refresh listener. It resets page to 1 before loading, so the reply
 * replaces the whole list instead of appending.
 */
package com.zalravex.app.business.mall.shipping_address;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener implements OnLoadMoreListener {
	final ShipAddressListActivity activity;

	HeaderRefreshListener(ShipAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore(PullToRefreshView view) {
		activity.page = 1;
		activity.loadAddressList();
	}
}
