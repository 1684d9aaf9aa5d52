/*
 * Holds the int identifiers of string resources, one constant per name, which code passes to
 * TextView.setText or Context.getString. Both calls resolve the identifier at run time, so each
 * value has to name a string resource that exists in the built app. The constants are grouped only
 * by name; nothing in the class ties one value to another.
 */
package com.melrifen.pullrefresh;

/**
 * Only static final constants, so callers refer to them by qualified name, such as
 * StringRes.pull_to_refresh_header_hint_ready, without an instance.
 */
public final class StringRes {
    public static final int abc_action_bar_home_description = 2131230720;
    public static final int abc_action_bar_home_description_format = 2131230721;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
    public static final int abc_action_bar_up_description = 2131230723;
    public static final int abc_action_menu_overflow_description = 2131230724;
    public static final int abc_action_mode_done = 2131230725;
    public static final int abc_activity_chooser_view_see_all = 2131230726;
    public static final int abc_activitychooserview_choose_application = 2131230727;
    public static final int abc_capital_off = 2131230728;
    public static final int abc_capital_on = 2131230729;
    public static final int abc_font_family_body_1_material = 2131231194;
    public static final int abc_font_family_body_2_material = 2131231195;
    public static final int abc_font_family_button_material = 2131231196;
    public static final int abc_font_family_caption_material = 2131231197;
    public static final int abc_font_family_display_1_material = 2131231198;
    public static final int abc_font_family_display_2_material = 2131231199;
    public static final int abc_font_family_display_3_material = 2131231200;
    public static final int abc_font_family_display_4_material = 2131231201;
    public static final int abc_font_family_headline_material = 2131231202;
    public static final int abc_font_family_menu_material = 2131231203;
    public static final int abc_font_family_subhead_material = 2131231204;
    public static final int abc_font_family_title_material = 2131231205;
    public static final int abc_search_hint = 2131230730;
    public static final int abc_searchview_description_clear = 2131230731;
    public static final int abc_searchview_description_query = 2131230732;
    public static final int abc_searchview_description_search = 2131230733;
    public static final int abc_searchview_description_submit = 2131230734;
    public static final int abc_searchview_description_voice = 2131230735;
    public static final int abc_shareactionprovider_share_with = 2131230736;
    public static final int abc_shareactionprovider_share_with_application = 2131230737;
    public static final int abc_toolbar_collapse_description = 2131230738;
    public static final int app_name = 2131231356;
    public static final int list_footer_tip = 2131231776;
    /**
     * Footer hint texts: PullToRefreshView shows footer_hint_ready once a drag passes the footer
     * height and footer_hint_loading while loading more.
     */
    public static final int pull_to_refresh_footer_hint_loading = 2131232193;
    public static final int pull_to_refresh_footer_hint_normal = 2131232194;
    public static final int pull_to_refresh_footer_hint_ready = 2131232195;
    /**
     * PullToRefreshView shows footer_pull_label, not footer_hint_normal, while the footer is
     * pulled short of its height and after a load finishes.
     */
    public static final int pull_to_refresh_footer_pull_label =  2131232196;
    /**
     * Header hints shown by PullToRefreshView: normal while pulling, ready past the header height,
     * loading while refreshing. PullToRefreshView reads hint_time with getString and puts it
     * before the formatted update time.
     */
    public static final int pull_to_refresh_header_hint_loading = 2131232197;
    public static final int pull_to_refresh_header_hint_normal = 2131232198;
    public static final int pull_to_refresh_header_hint_ready = 2131232199;
    public static final int pull_to_refresh_header_hint_time = 2131232200;
    /**
     * PullToRefreshView does not reference these update-time wordings directly; it hands time
     * formatting to RefreshTimeHelper.
     */
    public static final int pull_to_refresh_hint_not_updated_yet = 2131232201;
    public static final int pull_to_refresh_hint_time_error = 2131232202;
    public static final int pull_to_refresh_hint_updated_at = 2131232203;
    public static final int pull_to_refresh_hint_updated_hour = 2131232204;
    public static final int pull_to_refresh_hint_updated_just_now = 2131232205;
    public static final int pull_to_refresh_hint_updated_minute = 2131232206;
    public static final int search_menu_title = 2131230769;
    public static final int status_bar_notification_info_overflow = 2131230770;
    /**
     * Hint texts under the xlistview_ prefix, which PullToRefreshView does not read.
     */
    public static final int xlistview_footer_hint_loading = 2131232908;
    public static final int xlistview_footer_hint_normal = 2131232909;
    public static final int xlistview_footer_hint_ready = 2131232910;
    public static final int xlistview_header_hint_loading = 2131232911;
    public static final int xlistview_header_hint_normal = 2131232912;
    public static final int xlistview_header_hint_ready = 2131232913;
    public static final int xlistview_header_last_time = 2131232914;
}
