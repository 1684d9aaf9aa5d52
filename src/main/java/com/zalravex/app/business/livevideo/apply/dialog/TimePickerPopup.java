/*
 * Shows a full-screen, bottom-anchored popup with date, hour and minute wheels for picking a start
 * time within the next three days. The constructor inflates the layout and finds the wheels, then
 * builds the item lists, adapters and initial selections; six wheel listeners call back into
 * highlightItem through the package-visible adapter fields to restyle the centred entry. Tapping
 * the apply view rebuilds a full timestamp in GMT+8, rejects times in the past with a toast, and
 * otherwise hands the date and time strings to the OnTimeSelectedListener and dismisses; the close
 * view only dismisses.
 */
package com.zalravex.app.business.livevideo.apply.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.common.view.wheel_view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TimePickerPopup extends PopupWindow implements View.OnClickListener{
    private View contentView;
    private Context context;
    private WheelView dateWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private  List<String> dateItems;
    private List<String> hourItems;
    private List<String> minuteItems;
    private OnTimeSelectedListener listener;

    private ViewFlipper viewFlipper;
    /**
     * Static, so every instance shares these; initData rewrites them for each of the three days
     * and only the last day's values remain afterwards.
     */
    private static String yearText, monthText, dayText, weekLabel;

    /**
     * Sizes used both by the adapters and by highlightItem: the entry equal to the current value
     * gets the larger size, all others the smaller.
     */
    private final int selectedTextSize = 20;
    private final int normalTextSize = 15;
    /**
     * Package-visible so the wheel listeners can read item text and pass the adapter to
     * highlightItem; they stay null until initData runs.
     */
    WheelTextAdapter dateAdapter;
    WheelTextAdapter hourAdapter;
    WheelTextAdapter minuteAdapter;

    /** 获得某年某月的天数 **/
    public static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets the day of month to 1, so setting the month cannot roll over from today's
        // day into the next month; the 1-based month is shifted to Calendar's 0-based value, so
        // month 2 of a leap year gives 29.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DATE);
    }

    public TimePickerPopup(Context context){
        // initView must run first, because initData attaches listeners to and fills the wheels
        // that initView looks up.
        this.context = context;
        initView();
        initData();
    }

    private void initView(){
        // Inflated without a parent, then placed inside the ViewFlipper, which becomes the popup's
        // content.
        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_apply_time_pop, null);

        viewFlipper = new ViewFlipper(context);
        viewFlipper.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        dateWheel = (WheelView) contentView.findViewById(R.id.wv_month_date);
        hourWheel = (WheelView) contentView.findViewById(R.id.wv_hour);
        minuteWheel = (WheelView) contentView.findViewById(R.id.wv_min);

        TextView tv_apply = (TextView) contentView.findViewById(R.id.tv_apply);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        tv_apply.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        viewFlipper.addView(contentView);
        // The interval is in milliseconds, so 6,000,000 ms is 100 minutes; the inflated view is
        // the flipper's only child.
        viewFlipper.setFlipInterval(6000000);
        setContentView(viewFlipper);

        // Full-screen and focusable, so the popup takes touch and key input while it is shown.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        update();
    }

    private void initData(){
        // Listeners are attached before the wheels get their adapters and current items.
        bindWheelListeners();

        dateItems = new ArrayList<String>();
        hourItems = new ArrayList<String>();
        minuteItems = new ArrayList<String>();

        Calendar calendar = Calendar.getInstance();
        // Day, month and weekday are read in GMT+8 whatever the device's zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        //只可以申请三天时间间隔
        for(int i=0;i<3;i++){
            // Day i counted from today, so the month rolls over at a month end.
            Calendar day = (Calendar) calendar.clone();
            day.add(Calendar.DAY_OF_MONTH, i);
            yearText = day.get(Calendar.YEAR)+"";
            monthText = (day.get(Calendar.MONTH) + 1)+"";
            dayText = day.get(Calendar.DAY_OF_MONTH) + "" ;

            //星期几，加上偏移后 8、9 分别对应周日、周一
            weekLabel = calendar.get(Calendar.DAY_OF_WEEK) + i +"";
            // Example: when today is Saturday (7), i = 2 gives "9", which maps to Monday.
            if("1".equals(weekLabel)){
                weekLabel = "周日";
            }else if("2".equals(weekLabel)){
                weekLabel = "周一";
            }else if("3".equals(weekLabel)){
                weekLabel = "周二";
            }else if("4".equals(weekLabel)){
                weekLabel = "周三";
            }else if("5".equals(weekLabel)){
                weekLabel = "周四";
            }else if("6".equals(weekLabel)){
                weekLabel = "周五";
            }else if("7".equals(weekLabel)){
                weekLabel = "周六";
            }else if("8".equals(weekLabel)){
                weekLabel = "周日";
            }else if("9".equals(weekLabel)){
                weekLabel = "周一";
            }

            // Entries look like "5月12日     周一"; onClick later keeps only the part up to the first
            // 日.
            dateItems.add(monthText+"月"+dayText+"日     "+weekLabel);
        }

        //小时
        for(int i=0;i<24;i++){
            String hour = "";
            // Zero-pads to two digits, so 7 becomes "07" and 13 stays "13"; the list runs from
            // "00" to "23".
            if(i < 10){
                hour = "0"+i;
            }else{
                hour = i+"";
            }

            hourItems.add(hour);
        }

        //分钟
        minuteItems.add("00");
        minuteItems.add("10");
        minuteItems.add("20");
        minuteItems.add("30");
        minuteItems.add("40");
        minuteItems.add("50");

        String[] currentDates = new String[dateItems.size()];
        String[] currentHour = new String[hourItems.size()];
        String[] currentMinute = new String[minuteItems.size()];

        // Each loop below overwrites its index with a constant, so with these non-empty lists the
        // wheels start on index 1 for the date (tomorrow), index 1 for the hour ("01") and index 0
        // for the minute ("00").
        int currentDate = -1;

        for(int i=0;i<dateItems.size();i++){
            currentDates[i] = dateItems.get(i);
            currentDate = 1;
        }

        int currentHours = -1;

        for(int i=0;i<hourItems.size();i++){
            currentHour[i] = hourItems.get(i);
            currentHours = 0+1;
        }

        int currentMinutes = -1;
        for(int i=0;i<minuteItems.size();i++){
            currentMinute[i] = minuteItems.get(i);
            currentMinutes = 0;
        }

        dateAdapter = new WheelTextAdapter(this,context,dateItems,currentDate,selectedTextSize,normalTextSize);
        dateWheel.setVisibleItems(3);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(currentDate);
        // Styles the starting entry directly instead of waiting for a wheel event.
        highlightItem(dateItems.get(currentDate), dateAdapter);

        hourAdapter = new WheelTextAdapter(this,context,hourItems,currentHours,selectedTextSize,normalTextSize);
        hourWheel.setVisibleItems(3);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(currentHours);
        highlightItem(hourItems.get(currentHours), hourAdapter);

        minuteAdapter = new WheelTextAdapter(this,context,minuteItems,currentMinutes,selectedTextSize,normalTextSize);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(currentMinutes);
        highlightItem(minuteItems.get(currentMinutes), minuteAdapter);

    }

    /**
     * Each wheel gets a change listener and a scroll-finished listener, both of which re-highlight
     * the entry at the wheel's current index.
     */
    private void bindWheelListeners(){

        dateWheel.addChangingListener(new DateWheelChangeListener(TimePickerPopup.this));


        dateWheel.addScrollingListener(new DateWheelScrollListener(TimePickerPopup.this));

        hourWheel.addChangingListener(new HourWheelChangeListener(TimePickerPopup.this));

        hourWheel.addScrollingListener(new HourWheelScrollListener(TimePickerPopup.this));

        minuteWheel.addChangingListener(new MinuteWheelChangeListener(TimePickerPopup.this));

        minuteWheel.addScrollingListener(new MinuteWheelScrollListener(TimePickerPopup.this));
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener){
        this.listener = listener;
    }

    /**
     * Compares value with the text of each view the adapter holds; every exact match, duplicates
     * included, gets the selected size and black, the rest the normal size and secondary colour.
     * value must be non-null, since equals is called on it.
     */
    public void highlightItem(String value,WheelTextAdapter adapter){
        ArrayList<View> list = adapter.getItemViews();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) list.get(i);
            if (value.equals(textView.getText().toString())) {
                textView.setTextSize(selectedTextSize);
                textView.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                textView.setTextSize(normalTextSize);
                textView.setTextColor(context.getResources()
                        .getColor(R.color.text_color_2));
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_apply:
                String date = dateItems.get(dateWheel.getCurrentItem());
                boolean isSelect = true;

                if(!TextUtils.isEmpty(date)){
                    // Example: "5月12日     周一" splits into "5月12" and the weekday part, so date
                    // becomes "5月12日"; text without 日 is left as it is.
                    String[] ss = date.split("日");
                    if(ss != null && ss.length >1){
                        date = ss[0]+"日";
                    }
                }

                String hour = hourItems.get(hourWheel.getCurrentItem());
                String minute = minuteItems.get(minuteWheel.getCurrentItem());
                // The string parsed here looks like year + "年5月12日" + "09:30", read in GMT+8 as the
                // list was built.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                // Formatter and calendar share GMT+8 so the parsed instant matches the way the day
                // list was built.
                dateFormat.setTimeZone(calendar.getTimeZone());
                try {
                    // Example: in December, a chosen entry of "1月2日" gives 1 < 12, so the year is
                    // incremented.
                    int year = calendar.get(Calendar.YEAR);
                    // A month earlier than the current one can only lie in the next year.
                    if (Integer.parseInt(date.substring(0, date.indexOf("月"))) < calendar.get(Calendar.MONTH) + 1) {
                        year++;
                    }
                    long selectedTime = dateFormat.
                            parse(year+"年"+date+hour+":"+minute).getTime();
                    // A selection earlier than now shows a toast and leaves the popup open.
                    if (selectedTime < System.currentTimeMillis()) {
                        ToastUtils.showToast(context, context.getString(R.string.live_home_tip10), 0);
                        isSelect = false;
                    }else {
                        isSelect = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(isSelect == true){
                    if(listener != null){
                        // The listener gets the date without the weekday, such as "5月12日", and the
                        // time as "HH:mm", not the parsed instant.
                        listener.onTimeSelected(date,hour+":"+minute);
                    }
                    dismiss();
                }
                break;

            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The given gravity and offsets are ignored: the popup is always placed at the bottom with
        // no offset.
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        viewFlipper.startFlipping();
    }
}
