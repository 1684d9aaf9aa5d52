/*
 * Location callback that keeps the longitude, latitude and city fields of
 * LiveAppointMentInfoActivity up to date.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Keeps the latest successful fix on LiveAppointMentInfoActivity. Coordinates are stored as decimal strings,
 * so 120.5 becomes "120.5".
 */
class LiveAppointMentLocationListener implements AMapLocationListener {
    final LiveAppointMentInfoActivity activity;
    LiveAppointMentLocationListener(LiveAppointMentInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix with a non-zero error code is dropped, so the fields keep the last good values, or
        // their initial ones if no fix has succeeded yet.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        activity.longitude = aMapLocation.getLongitude() + "";
        activity.latitude = aMapLocation.getLatitude() + "";
        activity.city = aMapLocation.getCity();
    }
}
