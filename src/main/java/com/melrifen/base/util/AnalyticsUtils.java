package com.melrifen.base.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage statistics (Umeng): set up before and after the app starts.
 */
public class AnalyticsUtils {
    public static void preInit(Context context) {
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    public static void init(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
    }
}
