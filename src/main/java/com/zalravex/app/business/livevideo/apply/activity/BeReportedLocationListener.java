package com.zalravex.app.business.livevideo.apply.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Copies each successful location fix into BeReportedTipActivity fields. Every new one overwrites the values
 * from the previous one.
 */
class BeReportedLocationListener implements AMapLocationListener {
    final BeReportedTipActivity activity;
    BeReportedLocationListener(BeReportedTipActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (loc.getErrorCode() != 0) {
            return;
        }
        activity.reportTip = loc.getLongitude() + "";
        activity.reportMessage = loc.getLatitude() + "";
        activity.address = loc.getCity();
    }
}
