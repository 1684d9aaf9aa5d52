package com.zalravex.app.business.livevideo.apply.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Copies longitude, latitude and city from each successful fix into the activity. A null city is stored as it
 * is.
 */
class GoodsLocationListener implements AMapLocationListener {
    final AddGoodsActivity activity;

    GoodsLocationListener(AddGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        activity.longitude = "" + aMapLocation.getLongitude();
        activity.latitude = "" + aMapLocation.getLatitude();
        activity.address = aMapLocation.getCity();
    }
}
