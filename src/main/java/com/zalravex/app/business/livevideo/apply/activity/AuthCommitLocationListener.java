/*
 * Copies the fix from each successful location update into the activity: longitude into
 * contactPhone, latitude into remark and the city into address. Nothing is written when the update
 * reports an error.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Stores the city from each successful location fix as the activity's address.
 */
class AuthCommitLocationListener implements AMapLocationListener {
    final AuthCommitActivity activity;

    AuthCommitLocationListener(AuthCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a successful fix; any other code returns early and leaves all
        // three fields as they were.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        activity.contactPhone = "" + aMapLocation.getLongitude();
        activity.remark = "" + aMapLocation.getLatitude();
        activity.address = aMapLocation.getCity();
    }
}
