/*
 * Stores each successful location fix on LiveEntranceFragment. Its city value later becomes the
 * room address in the start and reconnect handlers.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class LiveEntranceLocationListener implements AMapLocationListener {
    final LiveEntranceFragment fragment;
    LiveEntranceLocationListener(LiveEntranceFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes with a non-zero error code are ignored, leaving the previous values in place.
        if (location.getErrorCode() != 0) {
            return;
        }
        fragment.longitude = location.getLongitude() + "";
        fragment.latitude = location.getLatitude() + "";
        fragment.city = location.getCity();
    }
}
