/*
 * Reads the minute picker, stores the value on the DateTimePicker, sets the calendar's MINUTE,
 * then notifies listeners; unlike the day listener, it does not refresh the date controls.
 */
package com.melrifen.base.ui;

import com.melrifen.numberpicker.NumberPicker;
import com.melrifen.numberpicker.OnValueChangeListener;
import java.util.Calendar;

class DateTimePickerMinuteListener implements OnValueChangeListener {
    final DateTimePicker dateTimePicker;

    DateTimePickerMinuteListener(DateTimePicker dateTimePicker) {
        this.dateTimePicker = dateTimePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        dateTimePicker.minute = dateTimePicker.minutePicker.getValue();
        dateTimePicker.calendar.set(Calendar.MINUTE, dateTimePicker.minute);
        dateTimePicker.notifyDateTimeChanged();
    }
}
