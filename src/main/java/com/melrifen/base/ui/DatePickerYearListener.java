/*
 * Copies the year picker's value into the DatePicker's year field and the calendar's YEAR; unlike
 * the DateTimePicker listeners, it sends no change notification.
 */
package com.melrifen.base.ui;

import com.melrifen.numberpicker.NumberPicker;
import com.melrifen.numberpicker.OnValueChangeListener;
import java.util.Calendar;

class DatePickerYearListener implements OnValueChangeListener {
    final DatePicker datePicker;

    DatePickerYearListener(DatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        this.datePicker.year = this.datePicker.yearPicker.getValue();
        datePicker.calendar.set(Calendar.YEAR, this.datePicker.year);
    }
}
