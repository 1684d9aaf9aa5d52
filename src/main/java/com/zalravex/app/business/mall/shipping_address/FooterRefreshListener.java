/*
 * Registered as the footer refresh listener of the address list. It loads the current page, which
 * appends once a first page has loaded, and does nothing before the adapter exists.
 */
package com.zalravex.app.business.mall.shipping_address;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FooterRefreshListener implements OnRefreshListener {
	final ShipAddressListActivity activity;

	FooterRefreshListener(ShipAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		if (activity.adapter != null) {
			activity.loadAddressList();
		}
	}
}
