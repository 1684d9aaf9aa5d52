/*
 * Handles a picked birthday. It shows the date string on the activity, turns it into epoch
 * milliseconds and sends it to the server through the activity's UserApi. A loading dialog is
 * shown, and the response goes to activity.httpCallback.
 */
package com.zalravex.app.business.user;

import com.melrifen.base.util.DateUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.fans.picker.DateSelectListener;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.user.api.UserApi;

import java.util.Date;

class BirthdayCallback implements DateSelectListener {
    final UserInfoActivity activity;

    BirthdayCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month, int day, String dateStr) {
        if(activity.birthdayView != null) {
            activity.birthdayView.setText(dateStr);
        }
        // Stays 0 when dateStr does not parse as yyyy-MM-dd or parsing throws, so a bad string
        // sends a birthday of 0.
        long birthday = 0;
        try {
            Date date = DateUtils.parseDate("yyyy-MM-dd", dateStr);
            birthday =  date == null ? 0 : date.getTime();
        } catch (Exception e) {
            // ignore
        }
        LogUtils.logError("test", "birthday=" + birthday);
        // 修改生日
        if(activity.userInfoRequest == null) {
            activity.userInfoRequest = new UserApi(activity, activity.instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(activity);
        // The other fields go as empty strings or -1. The current signature is resent, or an empty
        // string when userInfo is not loaded.
        activity.userInfoRequest.updateUserInfo(UserSession.getInstance().getUserId(),
                "", -1, "", birthday, "",
                activity.userInfo == null ? "" : activity.userInfo.getSignature(), activity.httpCallback);
    }
}
