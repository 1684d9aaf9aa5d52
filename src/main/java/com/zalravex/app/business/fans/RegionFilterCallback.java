/*
 * Applies a region chosen in the region picker to AddFansFragment and reloads the list from page
 * 1.
 */
package com.zalravex.app.business.fans;

import android.text.TextUtils;

import com.zalravex.app.R;
import com.zalravex.app.business.fans.picker.RegionFilterSelectListener;

/**
 * 地区筛选的回调
 */
class RegionFilterCallback implements RegionFilterSelectListener {
    final AddFansFragment fragment;

    RegionFilterCallback(AddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRegionFilterSelected(String selectedId, String externalId, String name) {
        // A non-empty externalId replaces selectedId, and the value "empty_id" becomes "": ("a1",
        // "", "X") keeps "a1" and shows "X", while ("empty_id", "", "X") gives "" and shows the
        // default region label.
        selectedId = TextUtils.isEmpty(externalId) ? selectedId : externalId;
        selectedId = "empty_id".equals(selectedId) ? "" : selectedId;

        if (fragment.regionText != null) {
            fragment.regionText.setText(TextUtils.isEmpty(selectedId) ? fragment.getAppString(R.string.active_add_fans_region) : name);
            fragment.regionText.setTag(selectedId);
        }
        fragment.regionId = selectedId;

        fragment.pageIndex = 1;
        fragment.loadFans(false, false);
    }
}
