/*
 * Lays out three equal-width NumberPicker wheels for year, month and day, starting from the
 * current date in calendar. The wheel listeners are separate classes that receive this view. The
 * fields calendar, year, month and day are package-visible so those classes can reach them.
 * getCalendar returns the live Calendar held here, not a copy.
 */
package com.melrifen.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrifen.numberpicker.NumberPicker;

import java.util.Calendar;

/**
 * Year, month (1-12) and day wheels writing into one Calendar.
 */
public class DatePicker extends LinearLayout {
    final Calendar calendar = Calendar.getInstance();
    final NumberPicker yearPicker;
    final NumberPicker monthPicker;
    final NumberPicker dayPicker;
    int year;
    int month;
    int day;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added for the 1-12 wheel; March is 2 in Calendar
        // and 3 here.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The year wheel spans 100 years either side of the current year: a current year Y gives
        // Y-100 to Y+100.
        yearPicker = addPicker(context, year - 100, year + 100, year);
        monthPicker = addPicker(context, 1, 12, month);
        // The day wheel always spans 1 to 31 here, whatever the month.
        dayPicker = addPicker(context, 1, 31, day);
        yearPicker.setOnValueChangedListener(new DatePickerYearListener(this));
        monthPicker.setOnValueChangedListener(new DatePickerMonthListener(this));
        dayPicker.setOnValueChangedListener(new DatePickerDayListener(this));
    }

    private NumberPicker addPicker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
