/*
 * Stores the picked region on WaitAddFansEditActivity, shows its name and then updates the submit
 * state.
 */
package com.zalravex.app.business.fans;

import android.text.TextUtils;

import com.zalravex.app.business.fans.picker.RegionSelectListener;

class WaitAddFansEditSelectListener implements RegionSelectListener {

    private final WaitAddFansEditActivity activity;

    WaitAddFansEditSelectListener(WaitAddFansEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionSelected(String provinceId, String cityId, String cityName) {
        // Falls back to the province id when no city id is given: province "p1" with an empty city
        // id stores "p1".
        activity.cityId = !TextUtils.isEmpty(cityId) ? cityId : provinceId;
        activity.cityName = cityName;

        if (null != activity.cityTextView) {
            activity.cityTextView.setText(cityName);
            // The chosen id is also kept as the view's tag next to the shown name.
            activity.cityTextView.setTag(activity.cityId);
        }

        activity.updateSubmitState();
    }
}
