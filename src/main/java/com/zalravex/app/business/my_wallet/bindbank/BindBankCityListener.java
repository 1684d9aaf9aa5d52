/*
 * Receives the region picked in the city picker, writes only the region name into cityText
 * (province and city are ignored), then rechecks the OK button.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import com.zalravex.app.business.my_wallet.bindbank.picker.OnRegionSelectedListener;

class BindBankCityListener implements OnRegionSelectedListener {

    final BindBankActivity activity;

    BindBankCityListener(BindBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionSelected(String provinceName, String cityName, String regionName) {
        if (activity.cityText != null) {
            activity.cityText.setText(regionName);
            activity.updateOkButton();
        }
    }
}
