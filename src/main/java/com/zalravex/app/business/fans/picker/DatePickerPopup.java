/*
 * Shows a full-screen popup with three wheels for year, month and day, and reports the confirmed
 * date to a DateSelectListener. The constructor builds the views before filling the wheels,
 * because initData writes to the wheels that initViews looks up. Moving the year or month wheel
 * rebuilds the day list for that month. Confirm maps the three wheel positions back to strings,
 * calls the listener, and then the popup dismisses itself.
 */
package com.zalravex.app.business.fans.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalravex.app.R;
import com.zalravex.app.common.view.wheel_view.OnWheelChangedListener;
import com.zalravex.app.common.view.wheel_view.WheelView;
import com.zalravex.app.common.view.wheel_view.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerPopup extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
    private View root;

    // Wheel View
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    // Array of Data
    private List<String> years;
    private List<String> months;
    /**
     * days is replaced, not cleared, whenever the year or month wheel moves, and then holds 28 to
     * 31 entries.
     */
    private List<String> days;
    private DateSelectListener listener;

    private ViewFlipper flipper;
    private Context context;
    /**
     * Expected as three parts split by '-' with zero-padded month and day, such as 1990-07-05; any
     * other shape matches no default position.
     */
    private String defaultDate;

    // Constructor
    public DatePickerPopup(Context context, String date) {
        this.context = context;
        this.defaultDate = date;
        // Init View
        initViews();

        // Init Data
        initData();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        root = inflater.inflate(R.layout.view_date_pop, null);

        flipper = new ViewFlipper(context);
        flipper.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        yearWheel = (WheelView) root.findViewById(R.id.wv_year);
        monthWheel = (WheelView) root.findViewById(R.id.wv_month);
        dayWheel = (WheelView) root.findViewById(R.id.wv_day);

        TextView confirm;
        TextView cancel;
        confirm = (TextView) root.findViewById(R.id.tv_confirm);
        cancel = (TextView) root.findViewById(R.id.tv_cancel);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        flipper.addView(root);
        flipper.setFlipInterval(6000000);
        setContentView(flipper);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        update();
    }

    private void initData() {
        // A date without exactly three parts fails every length check below, so all positions stay
        // -1.
        String[] dateDefault = defaultDate.split("-");

        // prepare years
        years = new ArrayList<String>();
        months = new ArrayList<String>();
        days = new ArrayList<String>();

        // The year list runs from 1910 up to and including the current year, so its last index is
        // the current year.
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1910; i <= nowYear; i++) {
            years.add(i + "");
        }

        // Months are the strings 01 to 12, zero-padded so they can match the padded month of the
        // default date.
        for (int i = 0; i < 12; i++) {
            if (i + 1 < 10) {
                months.add("0" + (i + 1));
            } else {
                months.add((i + 1) + "");
            }
        }

        // prepare 31 days
        for (int i = 0; i < 31; i++) {
            if (i + 1 < 10) {
                days.add("0" + (i + 1));
            } else {
                days.add((i + 1) + "");
            }
        }

        // prepare Data for Wheel
        String years_item[] = new String[years.size()];
        String months_item[] = new String[months.size()];
        String days_item[] = new String[days.size()];
        // Positions stay -1 when the default date does not match; only year_pos decides which
        // branch sets the wheels below.
        int year_pos = -1, month_pos = -1;
        int day_pos = -1;

        for (int i = 0; i < years.size(); i++) {
            years_item[i] = years.get(i);
            // Matching is by exact string, so 1990-7-5 finds the year but not the month or day.
            // Example: 1990-07-05 gives year_pos 80 (1990 minus 1910), month_pos 6 and day_pos 4.
            if (dateDefault.length == 3 && dateDefault[0].equals(years_item[i])) {
                year_pos = i;
            }
        }

        for (int i = 0; i < months.size(); i++) {
            months_item[i] = months.get(i);
            if (dateDefault.length == 3 && dateDefault[1].equals(months_item[i])) {
                month_pos = i;
            }
        }

        for (int i = 0; i < days.size(); i++) {
            days_item[i] = days.get(i);
            if (dateDefault.length == 3 && dateDefault[2].equals(days_item[i])) {
                day_pos = i;
            }
        }
        // Update Wheel
        yearWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,
                years_item));
        monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,
                months_item));
        dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,
                days_item));
        yearWheel.setVisibleItems(13);
        monthWheel.setVisibleItems(13);
        dayWheel.setVisibleItems(13);

        // Add Listener
        yearWheel.addChangingListener(this);
        // Only the year and month wheels get this listener, since only they change how many days a
        // month has; the day wheel has no listener here.
        monthWheel.addChangingListener(this);
        // With no matching year the year wheel opens on the current year and the month and day
        // wheels are not set; otherwise all three take the matched positions.
        if (year_pos == -1) {
            yearWheel.setCurrentItem(years.size() - 1);
        } else {
            yearWheel.setCurrentItem(year_pos);
            monthWheel.setCurrentItem(month_pos);
            dayWheel.setCurrentItem(day_pos);
        }
    }

    public void setOnDateSelectedListener(DateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The day count is recomputed from the wheels' current items, not from oldValue or
        // newValue.
        if (wheel == yearWheel || wheel == monthWheel) {
            // Get Year
            int select_year = yearWheel.getCurrentItem();
            int select_month = monthWheel.getCurrentItem();
            int max_day = 0, min_day = 1;

            // Remove all item from days
            days = new ArrayList<String>();

            // select_month is a 0-based index, so case 0 is January and case 1 is February.
            switch (select_month) {
                case 0:// 1 3 5 7 8 10 12
                case 2:
                case 4:
                case 6:
                case 7:
                case 9:
                case 11:
                    max_day = 31;
                    break;
                case 3: // 4 6 9 11
                case 5:
                case 8:
                case 10:
                    max_day = 30;
                    break;
                case 1: // 2
                    // February gets 29 days when the selected year divides by 4, such as 1988, and
                    // 28 otherwise, such as 1990.
                    if (Integer.parseInt(years.get(select_year)) % 4 == 0) {
                        max_day = 29;
                    } else {
                        max_day = 28;
                    }
                    break;
                default:
                    break;
            }
            for (int i = min_day - 1; i < max_day; i++) {
                if (i + 1 < 10) {
                    days.add("0" + (i + 1));
                } else {
                    days.add((i + 1) + "");
                }
            }

            // add item
            String days_item[] = new String[days.size()];
            for (int i = 0; i < days.size(); i++) {
                days_item[i] = days.get(i);
            }

            dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,
                    days_item));

            // Revalidate position
            if (dayWheel.getCurrentItem() > days.size() - 1) {
                dayWheel.setCurrentItem(days.size() - 1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                int year = yearWheel.getCurrentItem();
                // month and day are 1-based, while year is the wheel index, for example 0 for
                // 1910, and is mapped through years before use.
                int month = monthWheel.getCurrentItem() + 1;
                int day = dayWheel.getCurrentItem() + 1;
                // Builds yyyy-MM-dd, padding month and day below 10 with a zero; wheel indexes 80,
                // 6 and 4 give 1990-07-05.
                String date = years.get(year)
                        + "-"
                        + (month > 9 ? month + "" : "0" + month)
                        + "-"
                        + (day > 9 ? day + "" : "0" + day);

                if(listener!=null){
                    listener.onDateSelected(Integer.parseInt(years.get(year)),month,day,date);
                }
                break;
            case R.id.tv_cancel:
                DatePickerPopup.this.dismiss();
                break;
            default:
                break;
        }
        // Runs after every branch, so confirm also closes the popup after notifying the listener.
        dismiss();

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The gravity and offsets passed in are ignored; the popup always anchors to the bottom
        // with no offset, then starts the flipper that holds the content.
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        flipper.startFlipping();
    }
}
