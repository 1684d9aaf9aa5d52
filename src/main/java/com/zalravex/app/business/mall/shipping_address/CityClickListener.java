/*
 * Opens the region picker when the city field is tapped. It hides the keyboard first, creates the
 * popup only once per activity and reuses it after that.
 */
package com.zalravex.app.business.mall.shipping_address;

import android.view.View;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.business.mall.shipping_address.popup.RegionPickerPopup;

class CityClickListener implements View.OnClickListener {
	final AddAddressActivity activity;

	CityClickListener(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideKeyboard(activity);
		if (activity.regionPopup == null) {
			activity.regionPopup = new RegionPickerPopup(activity);
		}
		activity.regionPopup.showAtLocation(activity.navigateLayout, 0, 0, 0);
	}
}
