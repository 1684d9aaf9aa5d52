/*
 * Receives the confirmed province and city ids plus a display name.
 */
package com.zalravex.app.business.my_wallet.bindbank.picker;

public interface OnRegionSelectedListener {
    void onRegionSelected(String provinceId, String cityId, String name);
}
