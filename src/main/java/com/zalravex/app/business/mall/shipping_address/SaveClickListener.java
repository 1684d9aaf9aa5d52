/*
 * Save button handler; it hands off to saveAddress, which validates the form before sending
 * anything.
 */
package com.zalravex.app.business.mall.shipping_address;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final AddAddressActivity activity;

	SaveClickListener(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveAddress();
	}
}
