/*
 * Turns the picked "MM月dd日" date and "HH:mm" time into an appointment time for the goods activity.
 * The year is added from the current date in GMT+8. A past time shows a toast; a future one starts
 * the live request.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.business.livevideo.apply.dialog.OnTimeSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

class GoodsDateListener implements OnTimeSelectedListener {
    final AddGoodsActivity activity;

    GoodsDateListener(AddGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(String strDate, String strTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        String year;
        Calendar calendar = Calendar.getInstance();
        // The year, the month check and the parse all use GMT+8, so they agree on the date no
        // matter which zone the device is in.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        simpleDateFormat.setTimeZone(calendar.getTimeZone());
        year = String.valueOf(calendar.get(Calendar.YEAR));
        try {
            Calendar picked = Calendar.getInstance(calendar.getTimeZone());
            picked.setTime(simpleDateFormat.parse(year + "年" + strDate + "" + strTime));
            // A picked month earlier than the current one is taken as next year; for example, in
            // December (month 11) a pick of "01月05日" parses as January (0), which is lower, so the
            // year becomes the current year plus one.
            if (picked.get(Calendar.MONTH) < calendar.get(Calendar.MONTH)) {
                year = String.valueOf(calendar.get(Calendar.YEAR) + 1);
            }
            // The flag is set only after the first parse succeeds, so a ParseException there
            // leaves appointment unchanged.
            activity.appointment = true;
            LogUtils.logError("test MM月dd日HH：mm", year + "年" + strDate + "" + strTime);
            activity.createTime = simpleDateFormat.parse(year + "年" + strDate + "" + strTime).getTime();
            LogUtils.logError("test MM月dd日HH：mm", activity.createTime + "");

            // This is parsed again with the possibly corrected year; the millisecond value decides
            // the past-or-future check below.
            long time = simpleDateFormat.parse(year + "年" + strDate + "" + strTime).getTime();
            String millis = String.valueOf(time);
            // This keeps the first 10 digits of the millisecond string, which for a 13-digit value
            // equals seconds; 1700000000000 becomes 1700000000. It replaces the millisecond value
            // stored just above.
            activity.createTime = Long.parseLong(millis.substring(0, 10));
            // The check compares milliseconds with the current time, not the truncated seconds.
            if (time < System.currentTimeMillis()) {
                activity.showShortToast(activity.getString(R.string.live_home_tip10));
            } else {
                activity.requestStartLive();
            }
        } catch (ParseException e) {
            // On a parse failure the trace is only printed; the user sees nothing and no request
            // is sent.
            e.printStackTrace();
        }
    }
}
