/*
 * Shows the reserved start time of the appointment the rotating list has moved to, as four
 * single-digit views for hours and minutes. The reserve time string is read as seconds since the
 * epoch, multiplied by 1000 for Date and formatted in the device's default time zone; the hour and
 * minute digits are stored on the fragment and written into its views. A reserve time that is not
 * a whole number makes Long.parseLong throw, outside the try block.
 */
package com.zalravex.app.business.livevideo.live_home;

import android.view.animation.AlphaAnimation;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 显示预约的时间
 */
class AppointTimeDisplay implements AppointItemChangeCallback {

    final LiveHomeFragment3 host;

    AppointTimeDisplay(LiveHomeFragment3 fragment) {
        host = fragment;
    }

    @Override
    public void onAppointSelected(AppointLiveItem item) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        LogUtils.logError("test", "appointLiveItem.getReserveTime()" + item.getReserveTime());

        //这个地方要用Long类型的，因为时间戳得用Long长整形
        String time = sdf.format(new Date(Long.parseLong(item.getReserveTime()) * 1000));
        String[] date = time.split(" ");
        if(date == null || date.length < 2)
            return;
        String[] times = date[1].split(":");
        if(times == null || times.length < 2)
            return ;
        try {
            // HH and mm are zero-padded to two characters, so a formatted time of 09:05 gives the
            // digits 0, 9, 0 and 5.
            char[] hour = times[0].toCharArray();
            host.hourTens = hour[0] + "";
            host.hourOnes = hour[1] + "";

            char[] minute = times[1].toCharArray();
            host.minuteTens = minute[0] + "";
            host.minuteOnes = minute[1] + "";

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setRepeatCount(0);

            host.hourTensView.startAnimation(alphaAnimation);
            host.hourOnesView.startAnimation(alphaAnimation);
            host.minuteTensView.startAnimation(alphaAnimation);
            host.minuteOnesView.startAnimation(alphaAnimation);

            host.hourTensView.setText(host.hourTens);

            host.hourOnesView.setText(host.hourOnes);

            host.minuteTensView.setText(host.minuteTens);
            host.minuteOnesView.setText(host.minuteOnes);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
