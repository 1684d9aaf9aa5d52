/*
 * Callback receiving the picker along with its new date and time fields.
 */
package com.melrifen.base.ui;

public interface OnDateTimeChangedListener
{
    void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear,
                           int dayOfMonth, int hourOfDay, int minute);
}
