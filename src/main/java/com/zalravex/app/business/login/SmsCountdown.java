/*
 * Drives a resend countdown on a TextView: startCountdown disables the view, shows runningFormat
 * with the seconds left and schedules a CountdownTask every second, whose CountdownTick lowers
 * secondsLeft and restores the idle text at zero. When persistCountdown is set, the send time is
 * stored in a shared preferences file under prefKey so that a new instance can resume the
 * remaining time, and -1 there means no countdown. The package-visible fields are read and written
 * directly by CountdownTask and CountdownTick.
 */
package com.zalravex.app.business.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>倒计时类</p>
 * 使用方式：
 * <pre>
 *      SmsCountdown smsCountdown = new SmsCountdown(textView, SMS_COUNTDOWN_TIME, getString(R.string.register_get_valid_code), "%d秒后重新发送","countdown_key",true/false);
 *      smsCountdown.startCountdown(false or true);
 * </pre>
 */
public class SmsCountdown {

    /**
     * Static, so every instance shares one preferences object, and release on any instance sets it
     * back to null for all; ensurePrefs reopens it on next use.
     */
    private static SharedPreferences prefs = null;
    TextView textView;
    private boolean persistCountdown = false;
    String idleText;
    String runningFormat;

    Context context;

    //默认60秒后重新发送
    private int totalSeconds = 60;

    //计时器
    Timer timer;
    TimerTask task = null;

    // 上次发送短信时间的存储Key
    private String prefKey;

    //重试下次数
    int retryCount = 0;

    /**
     * Starts at the default 60 even when the constructor passes another total; every
     * startCountdown path that starts the timer sets it first.
     */
    int secondsLeft = totalSeconds;

    /**
     * 倒计时构造方法
     *
     * @param button  显示倒计时的TextView
     * @param secs 总共倒计时的秒数
     * @param idleTxt   正常状态下的文字
     * @param runningTxtFormat 倒计时状态下的文字
     * @param prefKey  倒计时的SharedPrefrences的Key值(需要倒计时保留一定时间的需要)
     * @param saveTime 是否需要保留到保留一段时间，由于进行页面重新加载或者按照Home键离开App重新打开而保留一定时间的倒计时提示(需要倒计时保留一定时间的需要)
     */
    public SmsCountdown(TextView button, int secs, String idleTxt, String runningTxtFormat, String prefKey, boolean saveTime) {
        // button must be non-null; its context supplies the colours, strings and the preferences
        // file.
        this.context = button.getContext();
        this.textView = button;
        this.totalSeconds = secs;
        this.idleText = idleTxt;
        this.runningFormat = runningTxtFormat;
        this.prefKey = prefKey;
        this.persistCountdown = saveTime;

        LogUtils.logError("test","sms prefKey =" + prefKey);
        ensurePrefs();
    }

    private void ensurePrefs() {
        // The -1 default is written only while prefs is still null, so only the prefKey in use at
        // that moment gets an explicit entry; getLastSentTime falls back to -1 anyway.
        if (context != null && prefs == null) {
            prefs = context.getSharedPreferences("society_sms_count_down", Context.MODE_PRIVATE);
            if (!prefs.contains(prefKey)) {
                prefs.edit().putLong(prefKey, -1).commit();
            }
        }
    }

    /**
     * 得到上次发送的时间
     *
     * @return 上次短信发送的时间
     */
    public long getLastSentTime() {
        ensurePrefs();
        return prefs.getLong(prefKey, -1);
    }

    /**
     * 保存最后一次发送短信的时间
     *
     * @param sentTime 发送短信的时间
     */
    public void saveLastSentTime(long sentTime) {
        ensurePrefs();
        // Without persistCountdown nothing is written, so getLastSentTime keeps whatever is
        // stored, normally -1, and startCountdown(false) does not resume.
        if (persistCountdown) {
            prefs.edit().putLong(prefKey, sentTime).commit();
        }
    }

    /**
     * 开始倒计时
     *
     * @param needCountdown 是否必须倒计时，true:必须,false:根据情况在判断
     */
    public void startCountdown(boolean needCountdown) {
        if (textView == null) {
            return;
        }
        // needCountdown false with nothing stored means no pending countdown: retries reset to 0
        // and the idle text is shown, with no timer.
        if (!needCountdown && getLastSentTime() == -1) {
            retryCount = 0;
            textView.setEnabled(true);
            textView.setText(idleText);
        } else {
            if (!needCountdown && getLastSentTime() != -1) { //之前存在倒计时，继续执行倒计时
                retryCount++;
                // Example: totalSeconds 60 and a send stored 45000 ms ago give timeElapsed 45, so
                // secondsLeft becomes 15; at 60 or more the countdown is over and ends here.
                int timeElapsed = (int) ((System.currentTimeMillis() - getLastSentTime()) / 1000);
                //所剩时间
                if (timeElapsed >= totalSeconds) { //倒计时时间到了
                    // Countdown passed already.
                    textView.setEnabled(true);
                    if (retryCount > 1) { //重试2次以上无效果
                        textView.setTextColor(context.getResources().getColor(R.color.text_color_2));
                        textView.setText(idleText);
                    } else {
                        textView.setTextColor(context.getResources().getColor(R.color.text_color_green));
                        textView.setText(context.getString(R.string.register_get_code_again));
                    }

                    saveLastSentTime(-1);
                    return;
                }
                secondsLeft = totalSeconds - timeElapsed;
            } else { //手动操作开启倒计时
                // A forced start stores the current time first, so that a later instance can
                // resume from it when persistCountdown is set.
                saveLastSentTime(System.currentTimeMillis());
                secondsLeft = totalSeconds;
            }
            // Any earlier Timer is cancelled so that two timers never tick the same count.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            textView.setEnabled(false);
            textView.setTextColor(context.getResources().getColor(R.color.text_color_2));
            textView.setText(String.format(runningFormat, secondsLeft));
            task = new CountdownTask(this);
            // The first run has no delay, so the first tick lowers secondsLeft almost at once
            // after the initial text is shown; after that it runs every 1000 ms.
            timer.schedule(task, 0, 1 * 1000);
        }
    }

    /**
     * 判断是否正在倒计时
     *
     * @return true为正在倒计时，false为不在倒计时
     */
    public boolean isCounting() {
        long sentTime = getLastSentTime();
        // Works from the stored time only, not from the Timer; for example, a send 59900 ms ago
        // gives 59 whole seconds, under 60, so it still counts.
        if (sentTime != -1 && (int) ((System.currentTimeMillis() - sentTime) / 1000) < totalSeconds) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 必须调用释放资源，否则可能会有计数器线程泄露
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
        // With textView null, CountdownTask stops posting, and a tick that was already posted does
        // nothing.
        textView = null;
        context = null;
        prefs = null;
    }
}
