// Stand-in for the AMap location SDK (not served by the registries): location options.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;
    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { this.mode = mode; return this; }

    public AMapLocationClientOption setInterval(long interval) { this.interval = interval; return this; }

    public AMapLocationClientOption setOnceLocation(boolean once) { this.onceLocation = once; return this; }

    /**
     * This is ignored here, as is setNeedAddress; the SDK applies both to its fix.
     */
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { return this; }

    public AMapLocationClientOption setNeedAddress(boolean need) { return this; }
}
