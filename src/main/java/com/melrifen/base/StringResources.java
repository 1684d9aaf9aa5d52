/*
 * Lists int ids for text resources, all with the upper half 0x7f08, which keeps them apart from
 * the 0x7f04 layout and 0x7f0f view constants in the sibling classes. Each field is a separate
 * compile-time constant, the class has no behavior, and no two fields share a value.
 */
package com.melrifen.base;

/**
 * Final with no declared constructor, so Java supplies a public one, but nothing is gained by
 * creating an instance.
 */
public final class StringResources {
    /**
     * As compile-time constants, these values are inlined into each class that references them. An
     * edited number reaches those classes only when they are recompiled.
     */
    public static final int abc_action_bar_home_description = 0x7f080000;
    public static final int abc_action_bar_home_description_format = 0x7f080001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f080002;
    public static final int abc_action_bar_up_description = 0x7f080003;
    public static final int abc_action_menu_overflow_description = 0x7f080004;
    public static final int abc_action_mode_done = 0x7f080005;
    public static final int abc_activity_chooser_view_see_all = 0x7f080006;
    public static final int abc_activitychooserview_choose_application = 0x7f080007;
    public static final int abc_capital_off = 0x7f080008;
    public static final int abc_capital_on = 0x7f080009;
    /**
     * The abc_font_family_* block runs 0x7f0801da to 0x7f0801e5 and interrupts its alphabetical
     * neighbours' run, which resumes at 0x7f08000a with abc_search_hint. Values here are not
     * ordered by declaration.
     */
    public static final int abc_font_family_body_1_material = 0x7f0801da;
    public static final int abc_font_family_body_2_material = 0x7f0801db;
    public static final int abc_font_family_button_material = 0x7f0801dc;
    public static final int abc_font_family_caption_material = 0x7f0801dd;
    public static final int abc_font_family_display_1_material = 0x7f0801de;
    public static final int abc_font_family_display_2_material = 0x7f0801df;
    public static final int abc_font_family_display_3_material = 0x7f0801e0;
    public static final int abc_font_family_display_4_material = 0x7f0801e1;
    public static final int abc_font_family_headline_material = 0x7f0801e2;
    public static final int abc_font_family_menu_material = 0x7f0801e3;
    public static final int abc_font_family_subhead_material = 0x7f0801e4;
    public static final int abc_font_family_title_material = 0x7f0801e5;
    public static final int abc_search_hint = 0x7f08000a;
    public static final int abc_searchview_description_clear = 0x7f08000b;
    public static final int abc_searchview_description_query = 0x7f08000c;
    public static final int abc_searchview_description_search = 0x7f08000d;
    public static final int abc_searchview_description_submit = 0x7f08000e;
    public static final int abc_searchview_description_voice = 0x7f08000f;
    public static final int abc_shareactionprovider_share_with = 0x7f080010;
    public static final int abc_shareactionprovider_share_with_application = 0x7f080011;
    public static final int abc_toolbar_collapse_description = 0x7f080012;
    /**
     * From here the ids spread out widely, from 0x7f08027c for app_name to 0x7f080892 at the end,
     * with gaps between most groups. No id should be computed from another.
     */
    public static final int app_name = 0x7f08027c;
    public static final int gravity_center = 0x7f0803d8;
    public static final int gravity_left = 0x7f0803d9;
    public static final int gravity_right = 0x7f0803da;
    public static final int jbf_default_loading = 0x7f080415;
    public static final int jxsg = 0x7f08041b;
    public static final int list_footer_tip = 0x7f080420;
    public static final int net_error_tip = 0x7f080523;
    public static final int net_tip = 0x7f080524;
    public static final int no_data_tip = 0x7f080538;
    public static final int no_net_tip = 0x7f08053a;
    /**
     * The pull_to_refresh_* strings occupy the unbroken run 0x7f0805c1 to 0x7f0805ce, fourteen
     * values for fourteen fields in declaration order.
     */
    public static final int pull_to_refresh_footer_hint_loading = 0x7f0805c1;
    public static final int pull_to_refresh_footer_hint_normal = 0x7f0805c2;
    public static final int pull_to_refresh_footer_hint_ready = 0x7f0805c3;
    public static final int pull_to_refresh_footer_pull_label = 0x7f0805c4;
    public static final int pull_to_refresh_header_hint_loading = 0x7f0805c5;
    public static final int pull_to_refresh_header_hint_normal = 0x7f0805c6;
    public static final int pull_to_refresh_header_hint_ready = 0x7f0805c7;
    public static final int pull_to_refresh_header_hint_time = 0x7f0805c8;
    public static final int pull_to_refresh_hint_not_updated_yet = 0x7f0805c9;
    public static final int pull_to_refresh_hint_time_error = 0x7f0805ca;
    public static final int pull_to_refresh_hint_updated_at = 0x7f0805cb;
    public static final int pull_to_refresh_hint_updated_hour = 0x7f0805cc;
    public static final int pull_to_refresh_hint_updated_just_now = 0x7f0805cd;
    public static final int pull_to_refresh_hint_updated_minute = 0x7f0805ce;
    public static final int scan_code_tip_error = 0x7f080657;
    /**
     * search_menu_title and the field after it drop back to 0x7f080031 and 0x7f080032, at the low
     * end beside the first abc_ fields. This again shows that name order says nothing about value
     * order.
     */
    public static final int search_menu_title = 0x7f080031;
    public static final int status_bar_notification_info_overflow = 0x7f080032;
    public static final int xlistview_footer_hint_loading = 0x7f08088c;
    public static final int xlistview_footer_hint_normal = 0x7f08088d;
    public static final int xlistview_footer_hint_ready = 0x7f08088e;
    public static final int xlistview_header_hint_loading = 0x7f08088f;
    public static final int xlistview_header_hint_normal = 0x7f080890;
    public static final int xlistview_header_hint_ready = 0x7f080891;
    /**
     * 0x7f080892 is the largest value in the class. The xlistview_* fields above form the run
     * 0x7f08088c to 0x7f080892.
     */
    public static final int xlistview_header_last_time = 0x7f080892;

}
