package com.zalravex.app.business.livevideo.apply.activity;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.business.livevideo.apply.dialog.OnTimeSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Joins the current year (the next one for a month before the current) with the picked "MM月dd日"
 * date and "HH:mm" time. It stores the result in
 * seconds, then starts the live only when the time is in the future.
 */
class LiveDateListener implements OnTimeSelectedListener {
    final SetLiveActivity activity;

    LiveDateListener(SetLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(String strDate, String strTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        String year;
        Calendar calendar = Calendar.getInstance();
        // The year and the parse are both in GMT+8, the zone the picker's dates were built in.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        simpleDateFormat.setTimeZone(calendar.getTimeZone());
        year = String.valueOf(calendar.get(Calendar.YEAR));
        try {
            // Set before parsing, so it stays true even if the parse throws.
            activity.appointment = true;
            Calendar picked = Calendar.getInstance(calendar.getTimeZone());
            picked.setTime(simpleDateFormat.parse(year + "年" + strDate + "" + strTime));
            if (picked.get(Calendar.MONTH) < calendar.get(Calendar.MONTH)) {
                year = String.valueOf(calendar.get(Calendar.YEAR) + 1);
            }
            LogUtils.logError("test MM月dd日HH：mm", year + "年" + strDate + "" + strTime);
            long time = simpleDateFormat.parse(year + "年" + strDate + "" + strTime).getTime();
            String millis = String.valueOf(time);
            // Keeps the first 10 digits of the millisecond value, for example 1700000000000
            // becomes 1700000000 seconds.
            activity.startTime = Long.parseLong(millis.substring(0, 10));
            // The comparison uses milliseconds, and a past time only shows a toast.
            if (time < System.currentTimeMillis()) {
                activity.showShortToast(activity.getString(R.string.live_home_tip10));
            } else {
                activity.doStartLive();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
