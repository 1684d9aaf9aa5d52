/*
 * Static helpers that turn prices, counts, durations, timestamps and personal data into display
 * text, check password and code input, and adjust views. The price and duration formatters read
 * string resources, through a passed Context or the application context. The date, pinyin and
 * pixel conversions come from the shared base utilities. disableTemporarily works with
 * ViewEnabler: it disables a view and posts a ViewEnabler that turns it back on after the delay.
 */
package com.zalravex.app.common.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.DateUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.PinyinUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public final class TextFormatter {

    /**
     * Millisecond units used by formatTimeAgo to pick its bucket and round its minute and hour
     * counts.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 获取文本的大小
     */
    public static float measureTextWidth(TextView textView, String str){
        // Uses the view's own Paint, so the width reflects that view's current text size and
        // typeface; padToWidth divides two such widths.
        return textView.getPaint().measureText(str);
    }

    /**
     * Wraps the price in the common_price resource, then shrinks everything from the first '.' of
     * the formatted string to its end to textSize sp. Returns "" for an empty price or null
     * context, and the unstyled text when no '.' exists.
     */
    public static CharSequence formatPrice(Context context, String price, int textSize){
        CharSequence result = "";
        if (!TextUtils.isEmpty(price) && null != context){
            price = context.getString(R.string.common_price, price);
            SpannableString styledText = new SpannableString(price);
            if(price.contains(".")){
                styledText.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(context, textSize)), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            result =  styledText;
        }
        return result;
    }

    public static String formatDecimal(double decimal) {
        // Always two decimals and at least one integer digit, e.g. 3.456 gives "3.46" and 0.5
        // gives "0.50".
        DecimalFormat decimalFormat=new DecimalFormat("##0.00");
        return decimalFormat.format(decimal)+"";
    }


    /**
     * 格式化数量数字
     * 规格： 小于10 数字前后各一个空格
     *       大于99 只显示99+
     *       10到99 默认显示
     *
     * @param number
     * @return
     */
    public static String formatBadgeCount(int number) {

        // Negative numbers also take this branch, e.g. 5 gives " 5 ", 42 gives "42" and 150 gives
        // "99+".
        if (number < 10) {
            return " "+number+" ";
        } else if (number > 99) {
            return "99+";
        }
        return String.valueOf(number);
    }

    /**
     * 将时间戳转换成时间轴显示格式，例如3分钟前
     *
     * @param showTime 时间戳
     * @return
     */
    public static String formatTimeAgo(long showTime) {
        long now = System.currentTimeMillis();
        // A timestamp in the future gives a negative offset, which lands in the first branch.
        long offset = now - showTime;

        String result;
        if (offset < MINUTE) {
            result = "1分钟前";
        } else if (offset < HOUR) {
            // Minutes round up, e.g. 90 s ago gives 2 minutes.
            long m = offset / MINUTE;
            if (offset % MINUTE > 0) {
                m++;
            }
            result = m + "分钟前";
        } else if (offset < 2 * HOUR && offset >= HOUR) {
            result = "1小时前";
        } else if (offset < DAY) {
            // Hours round up from two hours on, e.g. 2 h 10 min ago gives 3 hours.
            long hour = offset / HOUR;
            if (offset % HOUR > 0) {
                hour++;
            }
            result = hour + "小时前";
        } else {
            // Past a day, counts whole days back from today's midnight, e.g. now 10:00 and
            // showTime yesterday 08:00 gives 16 h before midnight, 16 h / DAY + 1 = 1, so it shows
            // "yesterday"; otherwise month, day and time.
            Calendar todaySec = Calendar.getInstance();
            todaySec.set(Calendar.HOUR_OF_DAY, 0);
            todaySec.set(Calendar.MINUTE, 0);
            todaySec.set(Calendar.SECOND, 0);
            long timeAgo = todaySec.getTimeInMillis() - showTime;
            offset = timeAgo / DAY + 1;
            if (offset == 1) {
                result = "昨天";
            } else {
                result = DateUtils.format("MM月dd日 HH:mm", new Date(showTime));
            }
        }
        return result;
    }

    /**
     * 处理文本内容，增加空格使其能够撑开文本显示宽度
     *
     * @param textViewContent
     * @param contentStr
     * @param textViewBlank
     * @param name
     * @param pix
     * @return
     */
    public static String padToWidth(TextView textViewContent, String contentStr,
                                    TextView textViewBlank, String name, int pix) {
        String result = "";
        if (textViewContent == null || textViewBlank == null) {
            return result;
        }
        if (!TextUtils.isEmpty(contentStr)) {
            // The number of leading spaces is the content width plus pix, divided by one space's
            // width in textViewBlank and rounded up, e.g. 95 px + 10 px with 4 px spaces gives 105
            // / 4 = 26.25, so 27 spaces. An empty contentStr returns name unchanged.
            float length = pix + TextFormatter.measureTextWidth(textViewContent, contentStr);
            float blankLength = TextFormatter.measureTextWidth(textViewBlank, " ");
            int size = (int) (length % blankLength > 0 ? length / blankLength + 1
                    : length / blankLength);

            LogUtils.logError("test","length=" + length + ", blankLength=" + blankLength + ", size=" + size);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                builder.append(" ");
            }
            name = builder.append(name).toString();
        }
        return name;
    }

    /**
     * 对手机号码中间几位进行屏蔽处理
     *
     * @param phoneNum
     * @return
     */
    public static String maskPhone(String phoneNum) {
        String result = "";
        if (TextUtils.isEmpty(phoneNum)) {
            return result;
        }
        // Trimmed strings under 10 characters come back as they are; longer ones keep the first 3
        // and last 4 characters, e.g. "12345678901" gives "123****8901".
        phoneNum = phoneNum.trim();
        int count = phoneNum.length();
        if (count < 10) {
            result = phoneNum;
        } else {
            result = phoneNum.substring(0, 3) + "****" +
                    phoneNum.substring(count - 4, count);
        }
        return result;
    }

    /**
     * 屏蔽昵称的有效字段，长度大于一定长度时，只显示前5个字符和最后1个字符
     *
     * @param name
     * @return
     */
    public static String maskString(String name, int length) {
        // length is only the threshold: a longer name keeps 5 leading characters and the last one,
        // e.g. "abcdefgh" with 6 gives "abcde***h". With a threshold below 4, a name of 5
        // characters or fewer makes substring throw, and the catch returns the name unchanged.
        String result;
        if (TextUtils.isEmpty(name)) {
            result = "";
        } else if (name.length() <= length) {
            result = name;
        } else {
            try {
                result = name.substring(0, 5) + "***" + name.substring(name.length() - 1);
            } catch (Exception e) {
                result = name;
            }
        }
        return result;
    }

    /**
     * 临时设置控件不可用(防连续点击)
     * @param view
     * @param delay
     */
    public static void disableTemporarily(View view, long delay){
        if (null != view) {
            // The view stays disabled for delay ms, until the ViewEnabler posted to its message
            // queue runs.
            view.setEnabled(false);
            view.postDelayed(new ViewEnabler(view), delay);
        }
    }

    /**
     * 限制EditText输入4位数字键盘
     * @param editText
     */
    public static void restrictToFourDigits(EditText editText){
        if(null != editText){
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // setFilters replaces any filters the EditText already had with this single length
            // limit.
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
        }
    }

    /**
     * 格式化价格,小数点后字体大小
     * @param context
     * @param price
     * @param textSize
     * @return
     */
    public static CharSequence formatPriceSmallDecimal(Context context, String price, int textSize) {
        // Same steps as formatPrice.
        CharSequence result = "";
        if (!TextUtils.isEmpty(price) && null != context) {
            price = context.getString(R.string.common_price, price);
            SpannableString styledText = new SpannableString(price);
            if (price.contains(".")) {
                styledText.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(context, textSize)), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            result = styledText;
        }
        return result;
    }

    /**
     * 格式化数量，大于等于一万时以万为单位显示，保留两位小数
     * @param number
     * @return
     */
    public static String formatCountWan(int number){
        // Below 10000, negative values included, the number is returned as is.
        if (number < 10000) {
            return number+"";
        } else {
            double showNumber = number / 10000.0;
            // valueOf(number, 4) divides exactly by 10000, then ROUND_UP keeps two decimals by
            // rounding away from zero, e.g. 12345 gives 1.2345, then "1.24万".
            BigDecimal bg = BigDecimal.valueOf(number, 4);
            showNumber = bg.setScale(2,BigDecimal.ROUND_UP).doubleValue();
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String str = decimalFormat.format(showNumber);
            str += "万";
            return str;
        }
    }

    /**
     * 格式化时间，单位：秒，显示为时、分、秒（不含天数）
     * @param time
     * @return
     */
    public static String formatDuration(long time){
        int second=0;//秒
        int minute=0;//分
        int hour=0;//时
        // Hours are taken modulo a day, so whole days are dropped, e.g. 90061 s gives 1 h 1 min 1
        // s and the day is not shown.
        int day = (int) (time / (24 * 3600));
        hour = (int) (time % (24 * 3600) / 3600);
        minute = (int) (time % 3600 / 60);
        second = (int) (time % 60);

        String strTime = "";
        // Uses the application context, so callers need no Context of their own.
        strTime = SocietyApplication.getAppContext().getString
                (R.string.time_hh_mm_ss, hour, minute, second);

        return strTime;

    }


    /**
     * 判断用户的账号是否为有效密码
     * @param password 密码
     *
     */
    public static boolean isAlphanumericPassword(String password){
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // Any mix of 6 to 16 ASCII letters or digits passes, including all digits.
        String regex = "^[0-9a-zA-Z]{6,16}$";
        return password.matches(regex);
    }

    /**
     * 格式化价格,小数点及后两位字体大小
     * @param context
     * @param price
     * @param textSize
     * @return
     */
    public static CharSequence formatPriceTwoDecimals(Context context, String price, int textSize) {
        CharSequence result = "";
        if (!TextUtils.isEmpty(price) && null != context) {
            // Uses common_price2 and shrinks only the '.' and the two characters after it. At
            // least two characters must follow the first '.', or setSpan throws.
            price = context.getString(R.string.common_price2, price);
            SpannableString styledText = new SpannableString(price);
            if (price.contains(".")) {
                styledText.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(context, textSize)), price.indexOf("."), price.indexOf(".")+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            result = styledText;
        }
        return result;
    }

    /**
     * 格式化秒杀倒计时，单位：秒，显示天、时、分、秒
     * @param time
     * @return
     */
    public static String formatSeckillCountdown(long time){
        int second=0;//秒
        int minute=0;//分
        int hour=0;//时
        // Same split as formatDuration, but the day count is passed to the string too, e.g. 90061
        // s gives 1 d 1 h 1 min 1 s.
        int day = (int) (time / (24 * 3600));
        hour = (int) (time % (24 * 3600) / 3600);
        minute = (int) (time % 3600 / 60);
        second = (int) (time % 60);

        String strTime = "";
        strTime = SocietyApplication.getAppContext().getString
                (R.string.seckill_time_hh_mm_ss, day, hour, minute, second);
        return strTime;
    }

    /**
     * 判断输入的字符串是否全部为6-16位数字和字母的组合,至少六位
     * @param code 密码
     *
     */
    public static boolean isStrongPassword(String code){
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // The two lookaheads reject all-digit and all-letter input, so "abc123" passes and
        // "123456" fails.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        return code.matches(regex);
    }

    /**
     * 格式化价格(common_price3),小数点后字体大小
     * @param context
     * @param price
     * @param textSize
     * @return
     */
    public static CharSequence formatPriceAlt(Context context, String price, int textSize) {
        CharSequence result = "";
        if (!TextUtils.isEmpty(price) && null != context) {
            // Uses common_price3, with the same span rule as formatPrice.
            price = context.getString(R.string.common_price3, price);
            SpannableString styledText = new SpannableString(price);
            if (price.contains(".")) {
                styledText.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(context, textSize)), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            result = styledText;
        }
        return result;
    }

    /**
     * 判断输入的字符串是否为6位验证码数字
     * @param code 验证码
     *
     */
    public static boolean isSixDigitCode(String code){
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Exactly six ASCII digits; the pattern is compiled on every call.
        Pattern pattern = Pattern.compile("^\\d{6}$");
        return pattern.matcher(code).matches();
    }

    /**
     * 银行卡号保护
     * @param bankNum
     * @return
     */
    public static String maskBankCard(String bankNum){
        String result = "";
        if (TextUtils.isEmpty(bankNum)) {
            return result;
        }
        StringBuilder builder = new StringBuilder();
        // Only the last four characters are shown after the fixed masked groups; input shorter
        // than 4 gives "".
        int count = bankNum.length();
        if (count >= 4){
            builder.append("* * * *      * * * *      * * * *      ").append(bankNum.substring(count-4));
        }
        result = builder.toString();
        return result;
    }

    /**
     * 返回用于索引分组的字符，当前分组如下：
     * 1. 中英文字母
     * 2. #
     * 3. 空格（对不能确定范围的字符）
     *
     * @param item
     * @return
     */
    public static char getSectionLetter(String item) {
        char defaultLetter = ' ';
        if (TextUtils.isEmpty(item)) {
            return defaultLetter;
        }

        char c = item.charAt(0);
        // Decides by the first character only: digits group under '#'. '#', '+' and letters stay
        // themselves, and other characters use the first letter of their first pinyin reading, or
        // ' ' when there is none.
        if (TextUtils.isDigitsOnly(String.valueOf(c))) {
            defaultLetter = '#';
        }

        else if (c == '#' || c == '+' || PinyinUtils.isLetter(c)) {
            defaultLetter = c;
        } else {
            String[] pinyin = PinyinUtils.toPinyin(c);
            if (pinyin == null || pinyin.length <= 0) {
                defaultLetter = ' ';
            } else {
                defaultLetter = pinyin[0].charAt(0);
            }
        }
        // Shifts any character at or above 'a' down by 32, so 'b' becomes 'B'.
        if (defaultLetter >= 'a') {
            defaultLetter = (char) (defaultLetter - 32);
        }
        return defaultLetter;
    }

    /**
     * 格式化double类型金额数字，不够补齐小数点位数
     *
     * @param data
     * @return
     */
    public static String formatMoney(String data) {
        if (TextUtils.isEmpty(data)) {
            return "0.00";
        }
        double d = 0;
        // Unparsable input leaves d at 0, so it formats as "0.00", while "12.5" gives "12.50".
        try {
            d = Double.valueOf(data);
        } catch (Exception e) {

        }
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(d);
    }

    /**
     * 格式化金额，大于1W时，多出来的算做W显示 例如：10，000显示1万 ，40，000显示4万
     * @param money
     * @return
     */
    public static String formatMoneyWan(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        double MONEY_MAX = 10000;
        double money_d = 0;
        try {
            money_d = Double.valueOf(money);
        } catch (Exception e) {

        }
        // Below 10000, unparsable input included (it parses as 0), the original string is returned
        // unformatted.
        if (money_d < MONEY_MAX) {
            return money ;
        } else {
            // Shown in units of 10000 with up to two decimals and trailing zeros dropped, e.g.
            // "40000" gives "4万" and "15000" gives "1.5万".
            money_d = money_d / MONEY_MAX;
            DecimalFormat decimalFormat = new DecimalFormat("##0.##");
            money = decimalFormat.format(money_d)+"万";
        }
        return money;
    }

}
