/*
 * Reads the hour picker, stores the value on the DateTimePicker, sets the calendar's 24-hour
 * HOUR_OF_DAY, then notifies listeners; the date controls are not refreshed because only the time
 * changed.
 */
package com.melrifen.base.ui;

import com.melrifen.numberpicker.NumberPicker;
import com.melrifen.numberpicker.OnValueChangeListener;
import java.util.Calendar;

class DateTimePickerHourListener implements OnValueChangeListener {
    final DateTimePicker dateTimePicker;

    DateTimePickerHourListener(DateTimePicker dateTimePicker) {
        this.dateTimePicker = dateTimePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        dateTimePicker.hour = dateTimePicker.hourPicker.getValue();
        dateTimePicker.calendar.set(Calendar.HOUR_OF_DAY, dateTimePicker.hour);
        dateTimePicker.notifyDateTimeChanged();
    }
}
