package com.zalravex.app.business.livevideo.apply.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Copies each successful location fix into AuthFailedActivity fields. Every new one overwrites the values
 * from the previous one.
 */
class AuthFailedLocationListener implements AMapLocationListener {
    final AuthFailedActivity activity;
    AuthFailedLocationListener(AuthFailedActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (loc.getErrorCode() != 0) {
            return;
        }
        activity.contactPhone = loc.getLongitude() + "";
        activity.remark = loc.getLatitude() + "";
        activity.address = loc.getCity();
    }
}
