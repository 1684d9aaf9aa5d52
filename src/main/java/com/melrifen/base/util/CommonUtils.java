/*
 * Static helpers with no instance. They cover unit conversion and screen metrics, keyboard and
 * dialog calls that tolerate null or failure, and lookups that prefer saved state over the intent
 * or arguments. They also handle text and number parsing with fallbacks, system intents, EXIF
 * rotation and process checks. Only isFastClick keeps state between calls: a single static
 * timestamp shared by every caller. Many helpers return a neutral value (null, 0, false or the
 * input) instead of throwing when the input is null or unparsable.
 */
package com.melrifen.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Helpers shared by the whole app: sizes, keyboard, dialogs, intent/state extras, phone checks.
 */
public class CommonUtils {

    /**
     * Eleven digits starting with 1, anchored at both ends. isMobileNumber trims first, so
     * surrounding spaces pass, but a leading + or a country code fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * A character class of ASCII punctuation, full-width punctuation and whitespace.
     * containsSpecialChars uses find, so one such character anywhere is enough.
     */
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"\\s]");
    /**
     * Matched with find, so one ASCII digit or Latin letter anywhere is enough; full-width digits
     * do not count.
     */
    private static final Pattern DIGIT_OR_LETTER = Pattern.compile("[0-9a-zA-Z]");

    // ---- sizes ----

    public static int dpToPx(float dp) {
        // Uses the system resources' density rather than a context's. Adding 0.5 before the int
        // cast rounds to nearest for positive values; for example, 10dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Like dpToPx, but with no context it uses the system density.
     */
    public static int dpToPxSafe(Context context, float dp) {
        return context == null ? dpToPx(dp) : dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // applyDimension includes the user's font scale. The cast truncates rather than rounds;
        // for example, 14sp at a scaled density of 2.625 gives 36.75, returned as 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the platform dimension was not found, and 25dp is used instead.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dpToPx(context, 25);
    }

    public static void setTranslucentStatus(Activity activity, boolean on) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            params.flags |= bits;
        } else {
            // Clearing ANDs with the complement, so other window flags stay untouched.
            // setAttributes is needed for the change to apply.
            params.flags &= ~bits;
        }
        activity.getWindow().setAttributes(params);
    }

    /**
     * Pads the view's top by the status bar height (for a translucent status bar).
     */
    public static void applyStatusBarPadding(Activity activity, View view) {
        // Each call adds the height on top of the current top padding, so calling twice pads
        // twice. Before KitKat nothing changes.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    // ---- views ----

    public static void setStrikeThrough(TextView textView) {
        // setFlags replaces the whole flag set, so the current flags are ORed in to keep them.
        textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starts or stops the frame animation shown by the view (its image or its background).
     */
    public static void setAnimationRunning(View view, boolean running) {
        if (view == null) {
            return;
        }
        // An ImageView's own drawable is tried first, then the background. Anything other than an
        // AnimationDrawable is left alone.
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (!(drawable instanceof AnimationDrawable)) {
            drawable = view.getBackground();
        }
        if (drawable instanceof AnimationDrawable) {
            if (running) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    /**
     * Disables the view for delayMillis so a second tap does nothing.
     */
    public static void preventRepeatClick(final View view, Context context, long delayMillis) {
        view.setEnabled(false);
        // Re-enabling goes through the view's own message queue, so it runs on the UI thread after
        // delayMillis.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, delayMillis);
    }

    public static String getFragmentTag(int viewId, long index) {
        // Same form as the tag FragmentPagerAdapter gives its pages, so passing the pager id and
        // item id lets findFragmentByTag find a page that was already created.
        return "android:switcher:" + viewId + ":" + index;
    }

    // ---- keyboard ----

    public static void hideKeyboard(Activity activity) {
        // With nothing focused there is no window token to use, so nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideKeyboard(activity, focus);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInputDelayed(final View view, final Context context, long delayMillis) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard(context, view);
            }
        }, delayMillis);
    }

    public static void showKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Filters for a name input: no spaces, at most 20 characters.
     */
    public static InputFilter[] createInputFilters(EditText editText) {
        InputFilter noSpace = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the input as typed; otherwise the spaces are removed, so
                // pasting "a b c" inserts "abc". Only the plain space is dropped, not tabs or
                // other whitespace.
                return source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
            }
        };
        // Filters run in array order, so spaces are removed before the 20-character limit is
        // counted.
        return new InputFilter[]{noSpace, new InputFilter.LengthFilter(20)};
    }

    // ---- dialogs ----

    public static void showSafely(Dialog dialog) {
        // Exceptions from show, such as a dialog whose activity window is gone, are logged rather
        // than thrown. A dialog that is already showing is not shown again.
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            LogUtils.logError("CommonUtils", "show dialog: " + e);
        }
    }

    public static void dismissSafely(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.logError("CommonUtils", "dismiss dialog: " + e);
        }
    }

    public static void dismissSafely(PopupWindow window) {
        try {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        } catch (Exception e) {
            LogUtils.logError("CommonUtils", "dismiss popup: " + e);
        }
    }

    // ---- activity state ----

    public static boolean isActivityFinishing(Activity activity) {
        // A null activity counts as finishing.
        return activity == null || activity.isFinishing();
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // isDestroyed exists only from API 17; on older versions only the null and finishing
        // checks apply.
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    public static boolean isActivityAlive(Activity activity) {
        return !isActivityDestroyed(activity);
    }

    /**
     * True only on the main looper's thread. A background thread without a looper has a null
     * looper and gives false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // ---- saved state first, then the intent ----

    public static String getString(Bundle state, Intent intent, String key) {
        // Saved state wins only when it holds the key. A key saved with a null value returns null
        // without falling back to the intent.
        if (state != null && state.containsKey(key)) {
            return state.getString(key);
        }
        return intent != null ? intent.getStringExtra(key) : null;
    }

    public static String getString(Bundle state, Bundle args, String key) {
        if (state != null && state.containsKey(key)) {
            return state.getString(key);
        }
        return args != null ? args.getString(key) : null;
    }

    public static int getInt(Bundle state, Bundle args, String key, int defaultValue) {
        if (state != null && state.containsKey(key)) {
            return state.getInt(key, defaultValue);
        }
        // Fragment arguments follow the same order: saved state, then args, then the default.
        return args != null ? args.getInt(key, defaultValue) : defaultValue;
    }

    public static int getInt(Bundle state, Intent intent, String key) {
        return getInt(state, intent, key, 0);
    }

    public static int getInt(Bundle state, Intent intent, String key, int defaultValue) {
        if (state != null && state.containsKey(key)) {
            return state.getInt(key, defaultValue);
        }
        // Without the key in either place, defaultValue is returned, for example 0 for the
        // three-argument overload.
        return intent != null ? intent.getIntExtra(key, defaultValue) : defaultValue;
    }

    public static boolean getBoolean(Bundle state, Intent intent, String key, boolean defaultValue) {
        if (state != null && state.containsKey(key)) {
            return state.getBoolean(key, defaultValue);
        }
        return intent != null ? intent.getBooleanExtra(key, defaultValue) : defaultValue;
    }

    public static Serializable getSerializable(Bundle state, Intent intent, String key) {
        if (state != null && state.containsKey(key)) {
            return state.getSerializable(key);
        }
        return intent != null ? intent.getSerializableExtra(key) : null;
    }

    public static Parcelable getParcelable(Bundle state, Intent intent, String key) {
        if (state != null && state.containsKey(key)) {
            return state.getParcelable(key);
        }
        return intent != null ? intent.getParcelableExtra(key) : null;
    }

    public static ArrayList<String> getStringArrayList(Bundle state, Intent intent, String key) {
        if (state != null && state.containsKey(key)) {
            return state.getStringArrayList(key);
        }
        return intent != null ? intent.getStringArrayListExtra(key) : null;
    }

    // ---- text and numbers ----

    public static boolean isMobileNumber(String phone) {
        // Trimmed before matching; null gives false.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean containsSpecialChars(String text) {
        return text != null && SPECIAL.matcher(text).find();
    }

    public static boolean containsDigitOrLetter(String text) {
        return text != null && DIGIT_OR_LETTER.matcher(text).find();
    }

    /**
     * Rounds to two decimals; an unparsable value gives 0.
     */
    public static double toRoundedDouble(String value) {
        // Goes through parseDoubleOrZero, so padded input is accepted. HALF_UP means "2.345" gives
        // 2.35, and "abc" gives 0.
        return BigDecimal.valueOf(parseDoubleOrZero(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double parseDoubleOrZero(String value) {
        try {
            // Null or empty gives 0, and surrounding whitespace is trimmed. Text such as "1,5"
            // fails to parse and also gives 0.
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * "12.50" gives "12.5", "3.00" gives "3": trailing zeros and a bare point are dropped.
     */
    public static String formatWithoutDecimals(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        try {
            // toPlainString keeps whole numbers out of exponent form: "100" strips to 1E+2 but
            // prints as "100". Text that does not parse is returned as given, untrimmed.
            return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private static final String[] CN_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 1 gives 一, 10 gives 十, 12 gives 十二, 25 gives 二十五 (up to 99).
     */
    public static String numberToChinese(int number) {
        if (number < 10) {
            // Negative numbers are clamped to index 0 and give the zero digit.
            return CN_DIGITS[Math.max(number, 0)];
        }
        if (number < 100) {
            int tens = number / 10;
            int ones = number % 10;
            // A tens digit of 1 is left out: 12 gives tens 1 and ones 2, so "" + 十 + 二. 20 gives 二
            // + 十 with no ones digit.
            return (tens == 1 ? "" : CN_DIGITS[tens]) + "十" + (ones == 0 ? "" : CN_DIGITS[ones]);
        }
        // 100 and above come back as Arabic digits.
        return String.valueOf(number);
    }

    public static <K extends Comparable<? super K>, V> Map<K, V> sortMapByKey(Map<K, V> map) {
        if (map == null) {
            return null;
        }
        // Returns a new TreeMap in the keys' natural order; the input map is not changed.
        return new TreeMap<>(map);
    }

    // ---- system ----

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network, or one not yet connected, both give false.
        return info != null && info.isConnected();
    }

    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK lets a non-activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A lookup failure gives 0 here, and an empty name in getVersionName.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Only NameNotFoundException is turned into false; other exceptions propagate.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void sendSms(Context context, String phone, String content, String title) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", content);
        // A chooser titled with title is shown only when a title is given. Otherwise the intent
        // goes straight to the default handler.
        context.startActivity(TextUtils.isEmpty(title) ? intent : Intent.createChooser(intent, title));
    }

    public static void openUrl(Context context, String url) {
        // Failures, such as no app handling the URL, are logged, not thrown.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logError("CommonUtils", "open url: " + e);
        }
    }

    public static void openAppPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the app's page in a market app; without one, shows failTip.
     */
    public static void openAppMarket(Context context, String packageName, String failTip) {
        try {
            // The market scheme needs an installed store app. When starting it fails, failTip is
            // shown as a toast.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(context, failTip);
        }
    }

    // ---- images ----

    public static int getImageRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees. Flipped or transposed orientations, a
            // missing tag and a read failure all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // No rotation returns the same bitmap. Otherwise a new filtered bitmap is created, with
        // width and height swapped for 90 or 270 degrees.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // ---- collections and numbers ----

    public static boolean isEmpty(java.util.Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(java.util.Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static <T> T get(java.util.List<T> list, int index) {
        // A null list, or an index outside 0..size-1, gives null instead of an exception.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static <T> T getFirst(java.util.List<T> list) {
        return get(list, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            // Null, empty or unparsable text gives defaultValue; for example, " 7 " gives 7, and
            // "7.5" gives the default.
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Shared by every caller of isFastClick, across all views and screens.
     */
    private static long lastClickTime;

    /**
     * True for a second tap within 500 ms of the previous one.
     */
    public static synchronized boolean isFastClick(Context context) {
        long now = android.os.SystemClock.elapsedRealtime();
        // With lastClickTime starting at 0, the first call compares against boot time, so it
        // reports fast only within 500 ms of boot. Each call stores its own time, so taps every
        // 400 ms keep reporting fast.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /**
     * A grid that shows all its rows inside a scroll view: no own scrolling, no selector.
     */
    public static void setupGridView(android.widget.GridView gridView) {
        // A transparent selector hides the press highlight; the scrollbar and the overscroll glow
        // are turned off.
        gridView.setSelector(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    // ---- process ----

    public static boolean isMainProcess(Context context) {
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    // The process with this pid counts as the main one when its name equals the
                    // package name. If the pid is not listed, true is returned.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    public static boolean isAppInForeground(Context context) {
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) {
                // The first process named after the package decides. Only IMPORTANCE_FOREGROUND
                // counts, so any lower importance gives false.
                return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
