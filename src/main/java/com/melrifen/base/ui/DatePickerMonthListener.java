/*
 * Stores the month picker's one-based value and writes it to the calendar minus one, because
 * Calendar.MONTH is zero-based: picking 3 sets MARCH, whose value is 2.
 */
package com.melrifen.base.ui;

import com.melrifen.numberpicker.NumberPicker;
import com.melrifen.numberpicker.OnValueChangeListener;
import java.util.Calendar;

class DatePickerMonthListener implements OnValueChangeListener {
    final DatePicker datePicker;

    DatePickerMonthListener(DatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        this.datePicker.month = this.datePicker.monthPicker.getValue();
        datePicker.calendar.set(Calendar.MONTH, this.datePicker.month - 1);
    }
}
