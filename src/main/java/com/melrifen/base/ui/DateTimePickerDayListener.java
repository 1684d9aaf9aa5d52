/*
 * Moves the shared calendar by the picker's change in days, so going from 30 to 31 adds one day
 * and Calendar.add carries into month and year; then it refreshes the date controls and notifies
 * listeners.
 */
package com.melrifen.base.ui;

import com.melrifen.numberpicker.NumberPicker;
import com.melrifen.numberpicker.OnValueChangeListener;
import java.util.Calendar;

class DateTimePickerDayListener implements OnValueChangeListener {
    final DateTimePicker dateTimePicker;

    DateTimePickerDayListener(DateTimePicker dateTimePicker) {
        this.dateTimePicker = dateTimePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        dateTimePicker.calendar.add(Calendar.DAY_OF_MONTH, newValue - oldValue);
        dateTimePicker.updateDateControl();
        dateTimePicker.notifyDateTimeChanged();
    }
}
