/*
 * Cancel action of the delete confirmation dialog: it closes the dialog and sends no request.
 */
package com.zalravex.app.business.mall.shipping_address;

import android.view.View;

import com.zalravex.app.common.dialog.SimpleDialog;

class DismissClickListener implements View.OnClickListener {
	final AddressActionListener addressActionListener;
	final SimpleDialog dialog;

	DismissClickListener(AddressActionListener addressActionListener,
			SimpleDialog dialog) {
		this.addressActionListener = addressActionListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
