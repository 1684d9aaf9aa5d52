/*
 * Handles a picked region. It shows the address, tags the city view with the chosen id and sends
 * that id to the server as the user's city, the same way BirthdayCallback sends a birthday.
 */
package com.zalravex.app.business.user;

import android.text.TextUtils;

import com.melrifen.base.util.LoadingDialogManager;
import com.zalravex.app.business.fans.picker.RegionSelectListener;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.user.api.UserApi;

class LocationCallback implements RegionSelectListener {
    final UserInfoActivity activity;

    LocationCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionSelected(String area, String city, String addressStr) {
        // Falls back to the area id when city is null or empty, so an empty city with any area
        // sends that area as the city.
        String cityId = TextUtils.isEmpty(city) ? area : city;
        if(activity.cityView != null) {
            activity.cityView.setText(addressStr);
            // The tag keeps the id next to the displayed address text.
            activity.cityView.setTag(cityId);
        }
        // 修改城市
        if(activity.userInfoRequest == null) {
            activity.userInfoRequest = new UserApi(activity, activity.instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(activity);
        // Here the fourth argument carries the city id, and the birthday slot is -1.
        activity.userInfoRequest.updateUserInfo(UserSession.getInstance().getUserId(),
                "", -1, cityId, -1, "",
                activity.userInfo == null ? "" : activity.userInfo.getSignature(), activity.httpCallback);
    }
}
