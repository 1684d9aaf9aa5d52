/*
 * Callback receiving province id, city id and display name from RegionPickerDialog.
 */
package com.zalravex.app.business.fans.picker;

public interface RegionSelectListener {
    void onRegionSelected(String provinceId, String cityId, String name);
}
