/*
 * Every row action goes back to the ShipAddressListActivity given at construction, which owns the
 * requests and the screens. Select returns a result only when that activity was opened to pick an
 * address.
 */
package com.zalravex.app.business.mall.shipping_address;

import android.app.Activity;
import android.content.Intent;

import com.zalravex.app.R;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.zalravex.app.model.mall.address.AddressItem;
import com.zalravex.app.model.mall.order_confirm.adress.OrderAddressItem;

/**
 * Row action handlers: delete (after a confirm dialog), set default, edit and select.
 */
class AddressActionListener implements com.zalravex.app.business.mall.shipping_address.listener.AddressActionListener {
	final ShipAddressListActivity activity;

	AddressActionListener(ShipAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete(AddressItem item) {
		// The dialog's cancel button only dismisses it, while its OK button deletes the item and
		// then dismisses it.
		SimpleDialog dialog = new SimpleDialog(activity, 0);
		dialog.setTitleText(activity.getString(R.string.address_tip3));
		dialog.setMessage(activity.getString(R.string.address_tip4));
		dialog.setCancelText(activity.getString(R.string.address_tip1));
		dialog.setOkText(activity.getString(R.string.address_tip2));
		// Any exception while wiring or showing the dialog is printed and dropped, so no dialog
		// appears and nothing is deleted.
		try {
			dialog.setCancelListener(new DismissClickListener(this, dialog));
			dialog.setOkListener(new DeleteConfirmClickListener(this,
					item, dialog));
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSetDefault(AddressItem item) {
		activity.setDefaultAddress(item);
	}

	@Override
	public void onEdit(AddressItem item) {
		ShipAddressListActivity.callOpenEditAddress(activity, item);
	}

	@Override
	public void onSelect(AddressItem item) {
		// When not picking, a tap does nothing here. Otherwise five fields are copied into an
		// OrderAddressItem, which is returned under the data extra with RESULT_OK, and the list
		// closes.
		if (activity.toSelect) {
			Intent intent = new Intent();
			OrderAddressItem data = new OrderAddressItem();
			data.setAddressName(item.getAddress());
			data.setAddressId(item.getAddressId());
			data.setConsignee(item.getConsignee());
			data.setIsDefault(item.getIsDefault());
			data.setMobile(item.getMobile());
			intent.putExtra("data", data);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
