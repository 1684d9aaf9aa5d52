// Stand-in for the AMap location SDK (not served by the registries). It reports a place as a device
// would, on the main thread: the system's last known fix when there is one, else the place named by
// the system properties amap.latitude / amap.longitude / amap.city (default: Hangzhou).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocationListener current = listener;
            if (option.onceLocation) started = false;
            else handler.postDelayed(this, option.interval);
            if (current != null) current.onLocationChanged(locate());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * The error code always stays LOCATION_SUCCESS here, unlike the SDK, which sets an error code
     * when locating fails.
     */
    private AMapLocation locate() {
        AMapLocation place = new AMapLocation("lbs");
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last == null) last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException ignored) {
        }
        if (last != null) {
            place.setLatitude(last.getLatitude());
            place.setLongitude(last.getLongitude());
        } else {
            place.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "30.274085")));
            place.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "120.155070")));
        }
        // The city comes from the amap.city property whatever the coordinates are, while the SDK
        // fills in the city of the reported fix when an address is asked for.
        place.setCity(System.getProperty("amap.city", "杭州市"));
        place.setTime(System.currentTimeMillis());
        return place;
    }
}
