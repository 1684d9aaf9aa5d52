/*
 * Receives AMap location updates for LiveHomeFragment2. A fix with error code 0 stores longitude
 * and latitude as strings for the next list request, and any other code keeps the previous values.
 * Every update, failed or not, reloads the banner.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 地图坐标
 */
class LiveLocationListener implements AMapLocationListener {

    final LiveHomeFragment2 fragment;

    LiveLocationListener(LiveHomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == 0) {
            fragment.longitude = aMapLocation.getLongitude() + "";
            fragment.latitude = aMapLocation.getLatitude() + "";
        }
        fragment.loadAds();
    }
}
