/*
 * Callback receiving the confirmed year, 1-based month and day, and yyyy-MM-dd text.
 */
package com.zalravex.app.business.fans.picker;

public interface DateSelectListener {
    void onDateSelected(int year,int month,int day,String date);
}
