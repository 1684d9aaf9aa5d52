/*
 * Full-screen popup with year, month and day wheels that passes the chosen date to
 * TaskPublishOneActivity. The constructor splits the initial date on "-", builds the views, then
 * fills the wheels and moves them to that date. onChanged rebuilds the day list to fit the chosen
 * month and year. It also snaps the wheels back to the initial date when the choice falls at or
 * before it. onClick joins the year, month and day labels into the result string.
 */
package com.zalravex.app.business.task_publish.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.business.task_publish.TaskPublishOneActivity;
import com.zalravex.app.common.view.wheel_view.OnWheelChangedListener;
import com.zalravex.app.common.view.wheel_view.WheelView;
import com.zalravex.app.common.view.wheel_view.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerPopup extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
    /**
     * Kept as passed; setupWheels works from dateParts, and uses them only when there are exactly
     * three.
     */
    private String initialDate;
    private ViewFlipper flipper;
    private View contentView;
    private Context context;
    /**
     * Labels behind the wheels. onChanged rebuilds days together with the day wheel's adapter, so
     * onClick reads labels that match the wheel.
     */
    private List<String> years, months, days;
    private WheelView yearWheel, monthWheel, dayWheel;
    private String[] dateParts;
    /**
     * These stay 0 unless the matching part is found among the wheel labels.
     */
    private int initYear, initMonth, initDay;

    public DatePickerPopup(Context context, String initialDate) {
        this.context = context;
        this.initialDate = initialDate;
        // A null initialDate throws NullPointerException here. The views must exist before
        // setupWheels binds adapters to them.
        this.dateParts = initialDate.split("-");
        initViews();
        setupWheels();
    }

    private void initViews() {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        contentView = inflater.inflate(R.layout.view_date_pop, null);
        flipper = new ViewFlipper(context);
        flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));//设置视图布局参数
        yearWheel = (WheelView) contentView.findViewById(R.id.wv_year);
        monthWheel = (WheelView) contentView.findViewById(R.id.wv_month);
        dayWheel = (WheelView) contentView.findViewById(R.id.wv_day);
        TextView confirmBtn = (TextView) contentView.findViewById(R.id.tv_confirm);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        flipper.addView(contentView);
        // The interval is 100000 * 60 = 6,000,000 ms; flipping starts in showAtLocation.
        flipper.setFlipInterval(100000 * 60);
        setContentView(flipper);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update();
    }

    private void setupWheels() {
        int maxYear;
        years = new ArrayList<>();
        months = new ArrayList<>();
        days = new ArrayList<>();
        //用当前年份初始化年份列表
        Calendar calendar = Calendar.getInstance();
        // Years run from the current year to 1000 years later, 1001 labels in all.
        int minYear = calendar.get(Calendar.YEAR);
        maxYear = minYear + 1000;
        for (int i = minYear; i <= maxYear; i++) {
            years.add("" + i);
        }

        // Labels are padded to two digits, so index 0 is "01" and index 11 is "12".
        for (int i = 0; i < 12; i++) {
            if (i + 1 < 10) {
                months.add("0" + (i + 1));
            } else {
                months.add("" + (i + 1));
            }
        }

        //这里暂时让每个月的天数都为31天
        for (int i = 0; i < 31; i++) {
            if (i + 1 < 10) {
                days.add("0" + (i + 1));
            } else {
                days.add("" + (i + 1));
            }
        }
        //将数据转为数组,放入adapter
        String[] yearStr = new String[years.size()];
        String[] monthStr = new String[months.size()];
        String[] dayStr = new String[days.size()];
        int yearPosition = -1;
        int monthPosition = -1;
        int dayPosition = -1;
        for (int i = 0; i < years.size(); i++) {
            yearStr[i] = years.get(i);
            // Matching is by exact string against the padded labels, so a month written "5"
            // instead of "05" is not found.
            if (dateParts.length == 3 && dateParts[0].equals(yearStr[i])) {
                initYear = Integer.parseInt(dateParts[0]);
                yearPosition = i;
            }
        }
        for (int i = 0; i < months.size(); i++) {
            monthStr[i] = months.get(i);
            if (dateParts.length == 3 && dateParts[1].equals(monthStr[i])) {
                initMonth = Integer.parseInt(dateParts[1]);
                monthPosition = i;
            }
        }
        for (int i = 0; i < days.size(); i++) {
            dayStr[i] = days.get(i);
            if (dateParts.length == 3 && dateParts[2].equals(dayStr[i])) {
                initDay = Integer.parseInt(dateParts[2]);
                dayPosition = i;
            }
        }
        yearWheel.setViewAdapter(new ArrayWheelAdapter<>(context, yearStr));
        monthWheel.setViewAdapter(new ArrayWheelAdapter<>(context, monthStr));
        dayWheel.setViewAdapter(new ArrayWheelAdapter<>(context, dayStr));
        yearWheel.setVisibleItems(13);
        monthWheel.setVisibleItems(13);
        dayWheel.setVisibleItems(13);
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
        dayWheel.addChangingListener(this);
        // If the year is not found, the year wheel moves to its last label and the month and day
        // wheels keep their default items.
        if (yearPosition == -1) {
            yearWheel.setCurrentItem(years.size() - 1);
        } else {

            yearWheel.setCurrentItem(yearPosition);
            monthWheel.setCurrentItem(monthPosition);
            dayWheel.setCurrentItem(dayPosition);
        }

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        //这里通过判断添加不同月的天数数据，例如2月是不会有30号，31号的
        if (wheel == yearWheel || wheel == monthWheel) {
            // Only year or month changes rebuild the day list. When the month index is 1, the year
            // label decides between 28 and 29 days, so a year divisible by 100 but not by 400 gets
            // 28.
            int temp_year = yearWheel.getCurrentItem();
            int temp_month = monthWheel.getCurrentItem();
            days = new ArrayList<>();
            int maxDate = 31;
            // Month indexes are zero-based, so 3, 5, 8 and 10 are the 30-day months.
            switch (temp_month) {
                case 1:
                    int temp_yearNum = Integer.parseInt(years.get(temp_year));
                    // Leap years (divisible by 4, except centuries not divisible by 400) get 29 days in February.
                    if ((temp_yearNum % 4 == 0 && temp_yearNum % 100 != 0) || temp_yearNum % 400 == 0) {
                        maxDate = 29;
                    } else {
                        maxDate = 28;
                    }
                    break;
                case 0:
                case 2:
                case 4:
                case 6:
                case 7:
                case 9:
                case 11:
                    maxDate = 31;
                    break;
                case 3:
                case 5:
                case 8:
                case 10:
                    maxDate = 30;
                    break;
                default:
                    maxDate = 0;
                    break;
            }
            for (int i = 0; i < maxDate; i++) {
                if (i + 1 < 10) {
                    days.add("0" + (i + 1));
                } else {
                    days.add("" + (i + 1));
                }
            }
            String[] dayStr = new String[days.size()];
            for (int i = 0; i < days.size(); i++) {
                dayStr[i] = days.get(i);

            }
            dayWheel.setViewAdapter(new ArrayWheelAdapter<>(context, dayStr));
            // Keeps the day in range: day index 30, the 31st, becomes 29 when month index 3 is
            // chosen.
            if (dayWheel.getCurrentItem() > days.size() - 1) {
                dayWheel.setCurrentItem(days.size() - 1);
            }
        }
        int yearCurrent = yearWheel.getCurrentItem();
        int dayCurrent = dayWheel.getCurrentItem();
        int monthCurrent = monthWheel.getCurrentItem();
        LogUtils.logError("yearCurrent", yearCurrent + "");
        LogUtils.logError("monthCurrent", monthCurrent + "");
        LogUtils.logError("dayCurrent", dayCurrent + "");
        // If the initial year was not matched, initYear is 0, no label passes this test, and no
        // snapping happens.
        if (Integer.parseInt(years.get(yearCurrent)) <= initYear) {
            // Applies only when the chosen year is at or before initYear and the chosen date falls
            // at or before the initial one.
            if (Integer.parseInt(years.get(yearCurrent)) < initYear || monthCurrent < initMonth - 1
                    || (monthCurrent == initMonth - 1 && dayCurrent <= initDay - 1)) {

                // Example: with initMonth 5 and initDay 10, choosing month index 2 in that year
                // gives 2 < 4, so the wheels return to month index 4 and day index 9.
                yearWheel.setCurrentItem(years.indexOf("" + initYear));
                dayWheel.setCurrentItem(initDay - 1);
                monthWheel.setCurrentItem(initMonth - 1);

            }

        }


    }


    @Override
    public void onClick(View v) {
        int currentYearIndex;
        int currentMonthIndex;
        int currentDayIndex;
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The date is read from the three wheels and passed to setTime on the popup's
                // context, which must be a TaskPublishOneActivity or the cast throws
                // ClassCastException.
                currentYearIndex = yearWheel.getCurrentItem();
                currentMonthIndex = monthWheel.getCurrentItem();
                currentDayIndex = dayWheel.getCurrentItem();
                // Month and day are written as their padded labels, so month index 2 and day index 4
                // give "<year>-03-05".
                String dateString = years.get(currentYearIndex) + "-" + months.get(currentMonthIndex) + "-" + days.get(currentDayIndex);
                ((TaskPublishOneActivity) context).setTime(dateString);
                break;
        }
        // Runs after either button, so the popup closes after confirm as well as cancel.
        dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The gravity and offsets passed in are ignored; the popup always shows at the bottom with
        // no offset.
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        flipper.startFlipping();
    }
}
