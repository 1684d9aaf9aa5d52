/*
 * Shows three equal-width wheels: a day wheel with seven labelled slots, an hour wheel and a
 * minute wheel, all starting from calendar. The day wheel's values 0 to 6 only index dayLabels.
 * updateDateControl relabels those slots around calendar's day and puts the wheel back on slot 3,
 * so the middle slot always shows calendar's day. Listener classes receive this view and use its
 * package-visible fields and methods. notifyDateTimeChanged reports calendar's fields to the one
 * registered listener, if any.
 */
package com.melrifen.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrifen.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day (a week around today), hour and minute wheels writing into one Calendar; each change is
 * reported to OnDateTimeChangedListener.
 */
public class DateTimePicker extends LinearLayout {
    final Calendar calendar = Calendar.getInstance();
    final NumberPicker dayPicker;
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;
    int hour;
    int minute;
    private final String[] dayLabels = new String[7];
    private OnDateTimeChangedListener listener;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // Starts on slot 3, the middle of 0 to 6, which updateDateControl labels with calendar's
        // own day.
        dayPicker = addPicker(context, 0, 6, 3);
        hourPicker = addPicker(context, 0, 23, hour);
        minutePicker = addPicker(context, 0, 59, minute);
        // Must run after dayPicker is created, because it sets that wheel's labels and value.
        updateDateControl();
        dayPicker.setOnValueChangedListener(new DateTimePickerDayListener(this));
        hourPicker.setOnValueChangedListener(new DateTimePickerHourListener(this));
        minutePicker.setOnValueChangedListener(new DateTimePickerMinuteListener(this));
    }

    private NumberPicker addPicker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Labels the day wheel with the three days before and after the calendar's day, and centres it.
     */
    void updateDateControl() {
        Calendar cal = (Calendar) calendar.clone();
        // Stepping back 4 days and then adding one day before each label gives days -3 to +3, so
        // label 3 is calendar's day. For example, a calendar on the 10th labels the slots the 7th
        // through the 13th.
        cal.add(Calendar.DAY_OF_MONTH, -4);
        // Formats month.day followed by the full weekday name, in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("MM.dd EEEE", Locale.getDefault());
        for (int i = 0; i < dayLabels.length; i++) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            dayLabels[i] = format.format(cal.getTime());
        }
        dayPicker.setDisplayedValues(dayLabels);
        dayPicker.setValue(3);
        dayPicker.invalidate();
    }

    void notifyDateTimeChanged() {
        if (listener != null) {
            // The month passed here is Calendar's zero-based value, unlike the 1-12 month wheel in
            // DatePicker.
            listener.onDateTimeChanged(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        }
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        this.listener = listener;
    }
}
