/*
 * Reload action for the layout controller's error and no-network views; it retries the current
 * page.
 */
package com.zalravex.app.business.mall.shipping_address;

import com.melrifen.base.ui.layout.OnReloadListener;

class RetryListener implements OnReloadListener {
	final ShipAddressListActivity activity;

	RetryListener(ShipAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReload() {
		activity.loadAddressList();
	}
}
