/*
 * Copies the day picker's current value into the DatePicker's day field and the calendar's day of
 * month; it reads the picker itself rather than the newValue argument.
 */
package com.melrifen.base.ui;

import com.melrifen.numberpicker.NumberPicker;
import com.melrifen.numberpicker.OnValueChangeListener;
import java.util.Calendar;

class DatePickerDayListener implements OnValueChangeListener {
    final DatePicker datePicker;

    DatePickerDayListener(DatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        this.datePicker.day = this.datePicker.dayPicker.getValue();
        datePicker.calendar.set(Calendar.DAY_OF_MONTH, this.datePicker.day);
    }
}
