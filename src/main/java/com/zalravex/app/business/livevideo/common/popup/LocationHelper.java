/*
 * Shared wrapper around the AMap location client. startLocation creates the client and its
 * high-accuracy, single-fix options on first use, then registers the caller's listener and starts
 * locating. stopLocation halts a running client, and destroyLocation tears it down so that the
 * next start builds a new one.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zalravex.app.SocietyApplication;

/**
 * 定位
 */
public class LocationHelper {
    /**
     * Public, and kept after destroyLocation, so a rebuilt client reuses these options.
     */
    public AMapLocationClientOption locationOption = null;
    private static LocationHelper instance;

    private AMapLocationClient locationClient;

    private LocationHelper() {

    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public void startLocation(AMapLocationListener listener) {
        // A client is built only when none exists; on later calls the existing client just gets
        // the new listener and is started again.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(SocietyApplication.getAppContext());
            if (locationOption == null) {
                locationOption = new AMapLocationClientOption();
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // 仅定位一次
                locationOption.setInterval(10 * 1000);
                // 10 * 1000 above is 10000 milliseconds; both once-location flags are switched on
                // here.
                locationOption.setOnceLocation(true);
                locationOption.setOnceLocationLatest(true);
            }
            locationClient.setLocationOption(locationOption);
        }
        // 设置定位监听
        locationClient.setLocationListener(listener);
        // 启动定位
        locationClient.startLocation();
    }

    public void stopLocation() {
        // Stops only a client that exists and reports itself started.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
    }

    /**
     * Removes the listener before destroying so the old listener is detached, then nulls the
     * client so that startLocation builds a new one.
     */
    public void destroyLocation() {
        if (locationClient != null) {
            // 销毁定位客户端，同时销毁本地定位服务。
            locationClient.setLocationListener(null);
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
