/*
 * Holds int constants naming layouts, one per field, all sharing the upper half 0x7f04, so callers
 * can pass a field instead of a literal wherever a layout id is expected. The class has no methods
 * or state beyond these fields. Nothing here ties a value to the layout it names; the compiler
 * sees only ints.
 */
package com.melrifen.base;

/**
 * Declared final, so it cannot be subclassed. With no constructor declared, Java supplies a public
 * no-argument one, but an instance carries nothing the static fields do not.
 */
public final class LayoutResources {
    /**
     * Each field is static final with a constant initializer, so javac copies the value into every
     * class that reads it. A changed number here takes effect elsewhere only after those classes
     * are recompiled. The same rule lets these fields serve as switch case labels.
     */
    public static final int abc_action_bar_title_item = 0x7f040008;
    public static final int abc_action_bar_up_container = 0x7f040009;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f04000a;
    public static final int abc_action_menu_item_layout = 0x7f04000b;
    public static final int abc_action_menu_layout = 0x7f04000c;
    public static final int abc_action_mode_bar = 0x7f04000d;
    public static final int abc_action_mode_close_item_material = 0x7f04000e;
    public static final int abc_activity_chooser_view = 0x7f04000f;
    public static final int abc_activity_chooser_view_list_item = 0x7f040010;
    public static final int abc_alert_dialog_button_bar_material = 0x7f040011;
    public static final int abc_alert_dialog_material = 0x7f040012;
    public static final int abc_dialog_title_material = 0x7f040013;
    public static final int abc_expanded_menu_layout = 0x7f040014;
    public static final int abc_list_menu_item_checkbox = 0x7f040015;
    public static final int abc_list_menu_item_icon = 0x7f040016;
    public static final int abc_list_menu_item_layout = 0x7f040017;
    public static final int abc_list_menu_item_radio = 0x7f040018;
    public static final int abc_popup_menu_header_item_layout = 0x7f040019;
    public static final int abc_popup_menu_item_layout = 0x7f04001a;
    public static final int abc_screen_content_include = 0x7f04001b;
    public static final int abc_screen_simple = 0x7f04001c;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f04001d;
    public static final int abc_screen_toolbar = 0x7f04001e;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f04001f;
    public static final int abc_search_view = 0x7f040020;
    public static final int abc_select_dialog_material = 0x7f040021;
    /**
     * Values jump from 0x7f040021 on the field above to 0x7f0400bc here. The ids are not
     * contiguous, so one layout id cannot be reached from another by adding an offset.
     */
    public static final int default_data_load_empty = 0x7f0400bc;
    public static final int default_data_load_error = 0x7f0400bd;
    public static final int default_data_loading = 0x7f0400be;
    public static final int default_loading = 0x7f0400bf;
    public static final int jbf_date_picker = 0x7f0401ce;
    public static final int jbf_date_time_picker = 0x7f0401cf;
    public static final int jbf_nav_title = 0x7f0401d0;
    public static final int jbf_processdlg_loading = 0x7f0401d1;
    public static final int jbf_progress_circle = 0x7f0401d2;
    public static final int jbf_progress_horizontal = 0x7f0401d3;
    public static final int jbf_simple_dialog = 0x7f0401d4;
    public static final int jbf_top_navigation = 0x7f0401d5;
    /**
     * Declaration order matches ascending value order throughout this class, for example
     * 0x7f0401d5 just above followed by 0x7f04021d here. Nothing enforces this, so a new field
     * placed by name need not keep it.
     */
    public static final int layout_pull_refresh_footer = 0x7f04021d;
    public static final int layout_pull_refresh_footer_no_more = 0x7f04021e;
    public static final int layout_pull_refresh_header = 0x7f04021f;
    public static final int layout_xlistview_footer = 0x7f04024b;
    public static final int layout_xlistview_header = 0x7f04024c;
    public static final int letter_list_letter = 0x7f04024d;
    public static final int letter_list_letter_item = 0x7f04024e;
    public static final int letter_list_position = 0x7f04024f;
    public static final int notification_media_action = 0x7f040257;
    public static final int notification_media_cancel_action = 0x7f040258;
    public static final int notification_template_big_media = 0x7f040259;
    public static final int notification_template_big_media_narrow = 0x7f04025a;
    public static final int notification_template_lines = 0x7f04025b;
    public static final int notification_template_media = 0x7f04025c;
    public static final int notification_template_part_chronometer = 0x7f04025d;
    public static final int notification_template_part_time = 0x7f04025e;
    public static final int number_picker_with_selector_wheel = 0x7f04025f;
    public static final int select_dialog_item_material = 0x7f040263;
    public static final int select_dialog_multichoice_material = 0x7f040264;
    public static final int select_dialog_singlechoice_material = 0x7f040265;
    public static final int support_simple_spinner_dropdown_item = 0x7f040266;
    public static final int topbar = 0x7f040267;
    public static final int topbar_default_center = 0x7f040268;
    public static final int topbar_default_left = 0x7f040269;

}
