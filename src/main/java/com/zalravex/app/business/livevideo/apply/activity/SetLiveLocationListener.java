/*
 * Handles location updates for the set-live screen. It stores longitude, latitude and city in the
 * activity and updates the location view. The view shows the city only while the location toggle
 * is on; otherwise it shows the "closed" text and icon. locationEnabled is set to false whenever
 * no usable city is available.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;

class SetLiveLocationListener implements AMapLocationListener {
    final SetLiveActivity activity;

    SetLiveLocationListener(SetLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtils.logError("test", "onLocationChanged");
        // A failed fix is still used when it carries a non-empty city; only a null update or a
        // failed one with no city ends here.
        if (aMapLocation == null || AMapLocation.LOCATION_SUCCESS != aMapLocation.getErrorCode()) {
            LogUtils.logError("test", "AMapLocation.LOCATION_SUCCESS != aMapLocation.getErrorCode()" + (aMapLocation == null ? null : aMapLocation.getErrorCode()));
            // In this case the location is marked as disabled and the view is switched to its
            // closed state before returning; the stored coordinates and address stay as they were.
            if (aMapLocation == null || TextUtils.isEmpty(aMapLocation.getCity())) {
                activity.locationEnabled = false;
                activity.locationView.setText(activity.getString(R.string.set_live_location_closed));
                activity.locationView.setTextColor(activity.getResources().getColor(R.color.text_color_half_white));
                activity.locationView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_location_n), null, null, null);
                return;
            }
        }
        // The coordinates are stored as strings built by concatenating with an empty string.
        activity.longitude = "" + aMapLocation.getLongitude();
        activity.latitude = "" + aMapLocation.getLatitude();
        activity.address = aMapLocation.getCity();
        LogUtils.logError("test", "address " + activity.address);
        // A success with an empty city puts the view into the same closed state as the failure
        // branch.
        if (TextUtils.isEmpty(activity.address)) {
            activity.locationEnabled = false;
            activity.locationView.setText(activity.getString(R.string.set_live_location_closed));
            activity.locationView.setTextColor(activity.getResources().getColor(R.color.text_color_half_white));
            activity.locationView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_location_n), null, null, null);
        } else {
            // When locationEnabled is already false, the city is stored but the view is left
            // unchanged.
            if (activity.locationEnabled) {
                activity.locationView.setText(activity.address);
                activity.locationView.setTextColor(activity.getResources().getColor(R.color.live_video_join));
                activity.locationView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_location_h), null, null, null);
            }
        }
    }
}
