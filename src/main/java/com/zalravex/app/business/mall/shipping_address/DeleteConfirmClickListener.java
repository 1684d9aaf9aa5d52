/*
 * OK action of the delete dialog: it asks the list activity to delete the captured item and then
 * closes the dialog.
 */
package com.zalravex.app.business.mall.shipping_address;

import android.view.View;

import com.zalravex.app.common.dialog.SimpleDialog;
import com.zalravex.app.model.mall.address.AddressItem;

class DeleteConfirmClickListener implements View.OnClickListener {
	final AddressActionListener addressActionListener;
	final AddressItem item;
	final SimpleDialog dialog;

	DeleteConfirmClickListener(AddressActionListener addressActionListener,
			AddressItem item, SimpleDialog dialog) {
		this.addressActionListener = addressActionListener;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The delete goes through the static accessor because deleteAddress is private.
		ShipAddressListActivity.callDeleteAddress(addressActionListener.activity, item);
		dialog.dismiss();
	}
}
