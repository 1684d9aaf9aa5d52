/*
 * Callback receiving province id, city id and display name from RegionFilterPickerDialog.
 */
package com.zalravex.app.business.fans.picker;

public interface RegionFilterSelectListener {
    void onRegionFilterSelected(String provinceId, String cityId, String name);
}
