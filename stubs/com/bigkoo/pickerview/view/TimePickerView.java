// Stand-in for Android-PickerView (not served by the registries): shows the platform date dialog, then
// the time dialog when hours or minutes are picked, within the allowed range, and reports the time.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar selected = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;
    private Dialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date, Calendar start, Calendar end) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.start = start;
        this.end = end;
        if (date != null) selected.setTimeInMillis(date.getTimeInMillis());
    }

    /**
     * Unlike Android-PickerView, which shows wheels for the fields switched on in type, this opens
     * the platform date dialog, so the day is always asked and seconds never are.
     */
    public void show() {
        DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                selected.set(year, month, day);
                if (type.length > 4 && (type[3] || type[4])) showTime();
                else report();
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (start != null) dateDialog.getDatePicker().setMinDate(start.getTimeInMillis());
        if (end != null) dateDialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog = dateDialog;
        dialog.show();
    }

    private void showTime() {
        dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                selected.set(Calendar.HOUR_OF_DAY, hour);
                selected.set(Calendar.MINUTE, minute);
                report();
            }
        }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true);
        dialog.show();
    }

    private void report() {
        // A time outside start and end is pulled back to that bound only here, when it is
        // reported.
        if (start != null && selected.before(start)) selected.setTimeInMillis(start.getTimeInMillis());
        if (end != null && selected.after(end)) selected.setTimeInMillis(end.getTimeInMillis());
        if (listener != null) listener.onTimeSelect(selected.getTime(), null);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
