/*
 * Turns a last-update date into a short relative hint, and stores update times in private shared
 * preferences.
 */
package com.melrifen.pullrefresh.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrifen.pullrefresh.StringRes;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 记录刷新时间的帮助类
 */
public class RefreshTimeHelper {

	private static SharedPreferences prefs = null;

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * 将更新时间转换为可读的string
	 */
	public static String formatUpdateTime(Context ctx, Date updateDate) {

		// A null date or a null context gives back the empty string.
		String updatedOn = "";
		if (updateDate != null && ctx != null) {
			long beforeTime = updateDate.getTime();
			long nowTime = new Date().getTime();
			long time = nowTime - beforeTime;

			// A date in the future gives the not-updated hint. For example, 90 minutes ago is
			// 5,400,000 ms, which falls in the hour branch and shows 1 after integer division.
			if (time < 0) {
				updatedOn = ctx.getString(StringRes.pull_to_refresh_hint_not_updated_yet);
			} else if (time < 5 * 60000) {
				updatedOn = ctx.getString(StringRes.pull_to_refresh_hint_updated_just_now);
			} else if (time < 60 * 60000) {
				updatedOn = ctx.getString(StringRes.pull_to_refresh_hint_updated_minute, "" + time
						/ (60 * 1000));
			} else if (time < 24 * 60 * 60000) {
				updatedOn = ctx.getString(StringRes.pull_to_refresh_hint_updated_hour, ""
						+ time / (60 * 60 * 1000));
			} else {
				if (dateFormat != null) {
					updatedOn = dateFormat.format(updateDate);
				}
			}
		}

		return updatedOn;
	}

	public static void saveLastUpdateTime(Context ctx, String key, long time) {

		// Preferences are opened once, from the first context passed, and reused after that;
		// commit writes them synchronously.
		if (prefs == null) {
			prefs = ctx.getSharedPreferences("pref_pull_to_refresh_time", Context.MODE_PRIVATE);
		}
		prefs.edit().putLong(key, time).commit();
	}

}
