/*
 * Keeps small settings in one private SharedPreferences file that every method reopens through
 * prefs(context), and every setter writes with apply(), which is asynchronous. One-time tip flags
 * are stored per user by adding the user id to the key. The start ad is stored as JSON, and the
 * current team is a group of string entries that getTeamRole checks against the logged-in user.
 */
package com.zalravex.app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrifen.base.util.JsonUtils;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.guide.AdImageData;

/**
 * The app's small saved settings: one-time tips (per user), layout choices, the start ad and the
 * current team.
 */
public class AppPreferences {
    /**
     * File name of every value here, so changing it loses everything saved so far.
     */
    private static final String NAME = "app_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static boolean getFlag(Context context, String key, String userId) {
        // The key is the flag name, "_" and the user id, for example "reward_zero_42", so each
        // account keeps its own flags. A missing key reads as false, so a tip counts as not shown
        // until it is set, and a null userId becomes the suffix "null".
        return prefs(context).getBoolean(key + "_" + userId, false);
    }

    private static void putFlag(Context context, String key, String userId, boolean value) {
        prefs(context).edit().putBoolean(key + "_" + userId, value).apply();
    }

    // ---- start ad ----

    public static AdImageData getAdImageData(Context context) {
        String json = prefs(context).getString("ad_image_data", null);
        // Nothing saved gives null; otherwise the stored JSON is parsed back into AdImageData.
        return json == null ? null : JsonUtils.fromJson(json, AdImageData.class);
    }

    public static void setAdImageData(Context context, AdImageData data) {
        // Writing a null string counts in SharedPreferences as removing the key, so after
        // setAdImageData(null) the getter returns null.
        prefs(context).edit().putString("ad_image_data", data == null ? null : JsonUtils.toJson(data)).apply();
    }

    // ---- update check ----

    public static long getCancelUpdateTime(Context context) {
        return prefs(context).getLong("cancel_update_time", 0);
    }

    public static void setCancelUpdateTime(Context context, long time) {
        prefs(context).edit().putLong("cancel_update_time", time).apply();
    }

    // ---- per user flags ----

    public static boolean isMassRedPacket(Context context, String userId) {
        return getFlag(context, "mass_red_packet", userId);
    }

    public static void setMassRedPacket(Context context, String userId, boolean agreed) {
        putFlag(context, "mass_red_packet", userId, agreed);
    }

    public static boolean isRewardZero(Context context, String userId) {
        return getFlag(context, "reward_zero", userId);
    }

    public static void setRewardZero(Context context, String userId, boolean zero) {
        putFlag(context, "reward_zero", userId, zero);
    }

    public static boolean isPushVideoShowRightSlide(Context context, String userId) {
        return getFlag(context, "push_video_right_slide", userId);
    }

    public static void setPushVideoShowRightSlide(Context context, String userId, boolean shown) {
        putFlag(context, "push_video_right_slide", userId, shown);
    }

    public static boolean isVideoPlayerShowRightSlide(Context context, String userId) {
        return getFlag(context, "video_player_right_slide", userId);
    }

    public static void setVideoPlayerShowRightSlide(Context context, String userId, boolean shown) {
        putFlag(context, "video_player_right_slide", userId, shown);
    }

    public static boolean isVideoPlayerShowRegister(Context context, String userId) {
        return getFlag(context, "video_player_register", userId);
    }

    public static void setVideoPlayerShowRegister(Context context, String userId, boolean shown) {
        putFlag(context, "video_player_register", userId, shown);
    }

    // ---- search result layout: 1 grid, 2 list ----

    public static boolean isSearchResultList(Context context) {
        // Code 1 means grid and 2 means list. With nothing saved the default 1 reads as grid, and
        // any code other than 2 also reads as grid.
        return prefs(context).getInt("search_result_layout", 1) == 2;
    }

    public static void setSearchResultLayout(Context context, int mode) {
        // The mode is stored without a check, so only 2 changes what isSearchResultList reports.
        prefs(context).edit().putInt("search_result_layout", mode).apply();
    }

    // ---- current team ----

    public static void saveTeamId(Context context, String teamId) {
        prefs(context).edit().putString("team_id", teamId).apply();
    }

    public static void saveTeamName(Context context, String teamName) {
        prefs(context).edit().putString("team_name", teamName).apply();
    }

    public static String getTeamName(Context context) {
        return prefs(context).getString("team_name", "");
    }

    public static void saveTeamUserId(Context context, String userId) {
        prefs(context).edit().putString("team_user_id", userId).apply();
    }

    public static void saveHasTeam(Context context, String hasTeam) {
        prefs(context).edit().putString("has_team", hasTeam).apply();
    }

    public static void saveIsSpecialTeam(Context context, String special) {
        prefs(context).edit().putString("is_special_team", special).apply();
    }

    public static void saveTeamStatus(Context context, String status) {
        prefs(context).edit().putString("team_status", status).apply();
    }

    /**
     * 1 when the logged-in user created the current team, else 0.
     */
    public static int getTeamRole(Context context) {
        // An unsaved owner reads as "", and the length test then gives 0 even if the session's id
        // were also empty.
        String owner = prefs(context).getString("team_user_id", "");
        String me = UserSession.getInstance().getUserId();
        // Example: team_user_id "42" with session user "42" gives 1; "42" against "7", or no saved
        // owner, gives 0. A null session id also gives 0, because equals(null) is false.
        return owner.length() > 0 && owner.equals(me) ? 1 : 0;
    }

    /**
     * The team's info as last saved (JSON), or null.
     */
    public static String getTeamCache(Context context, String teamId) {
        // Each team has its own entry, "team_cache_" plus its id; the result is null when nothing
        // is saved for that id.
        return prefs(context).getString("team_cache_" + teamId, null);
    }
}
