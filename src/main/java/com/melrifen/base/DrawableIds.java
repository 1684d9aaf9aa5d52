/*
 * Holds named int constants and nothing else, with no methods and no state that changes at run
 * time. Every member is public static final with a literal value, so each is a compile-time
 * constant that javac copies into any class that reads it. A changed value therefore reaches those
 * classes only after they are recompiled.
 */
package com.melrifen.base;

public final class DrawableIds {
	/**
	 * Values in this first run climb by one per line, from 2130837519 here to 2130837589 at
	 * abc_text_cursor_material.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2130837519;
	public static final int abc_action_bar_item_background_material = 2130837520;
	public static final int abc_btn_borderless_material = 2130837521;
	public static final int abc_btn_check_material = 2130837522;
	public static final int abc_btn_check_to_on_mtrl_000 = 2130837523;
	public static final int abc_btn_check_to_on_mtrl_015 = 2130837524;
	public static final int abc_btn_colored_material = 2130837525;
	public static final int abc_btn_default_mtrl_shape = 2130837526;
	public static final int abc_btn_radio_material = 2130837527;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2130837528;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2130837529;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837530;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837531;
	public static final int abc_cab_background_internal_bg = 2130837532;
	public static final int abc_cab_background_top_material = 2130837533;
	public static final int abc_cab_background_top_mtrl_alpha = 2130837534;
	public static final int abc_control_background_material = 2130837535;
	public static final int abc_dialog_material_background = 2130837536;
	public static final int abc_edit_text_material = 2130837537;
	public static final int abc_ic_ab_back_material = 2130837538;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2130837539;
	public static final int abc_ic_clear_material = 2130837540;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837541;
	public static final int abc_ic_go_search_api_material = 2130837542;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837543;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2130837544;
	public static final int abc_ic_menu_overflow_material = 2130837545;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837546;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837547;
	public static final int abc_ic_menu_share_mtrl_alpha = 2130837548;
	public static final int abc_ic_search_api_material = 2130837549;
	public static final int abc_ic_star_black_16dp = 2130837550;
	public static final int abc_ic_star_black_36dp = 2130837551;
	public static final int abc_ic_star_black_48dp = 2130837552;
	public static final int abc_ic_star_half_black_16dp = 2130837553;
	public static final int abc_ic_star_half_black_36dp = 2130837554;
	public static final int abc_ic_star_half_black_48dp = 2130837555;
	public static final int abc_ic_voice_search_api_material = 2130837556;
	public static final int abc_item_background_holo_dark = 2130837557;
	public static final int abc_item_background_holo_light = 2130837558;
	public static final int abc_list_divider_mtrl_alpha = 2130837559;
	public static final int abc_list_focused_holo = 2130837560;
	public static final int abc_list_longpressed_holo = 2130837561;
	public static final int abc_list_pressed_holo_dark = 2130837562;
	public static final int abc_list_pressed_holo_light = 2130837563;
	public static final int abc_list_selector_background_transition_holo_dark = 2130837564;
	public static final int abc_list_selector_background_transition_holo_light = 2130837565;
	public static final int abc_list_selector_disabled_holo_dark = 2130837566;
	public static final int abc_list_selector_disabled_holo_light = 2130837567;
	public static final int abc_list_selector_holo_dark = 2130837568;
	public static final int abc_list_selector_holo_light = 2130837569;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837570;
	public static final int abc_popup_background_mtrl_mult = 2130837571;
	public static final int abc_ratingbar_indicator_material = 2130837572;
	public static final int abc_ratingbar_material = 2130837573;
	public static final int abc_ratingbar_small_material = 2130837574;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2130837575;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130837576;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130837577;
	public static final int abc_scrubber_primary_mtrl_alpha = 2130837578;
	public static final int abc_scrubber_track_mtrl_alpha = 2130837579;
	public static final int abc_seekbar_thumb_material = 2130837580;
	public static final int abc_seekbar_tick_mark_material = 2130837581;
	public static final int abc_seekbar_track_material = 2130837582;
	public static final int abc_spinner_mtrl_am_alpha = 2130837583;
	public static final int abc_spinner_textfield_background_material = 2130837584;
	public static final int abc_switch_thumb_material = 2130837585;
	public static final int abc_switch_track_mtrl_alpha = 2130837586;
	public static final int abc_tab_indicator_material = 2130837587;
	public static final int abc_tab_indicator_mtrl_alpha = 2130837588;
	public static final int abc_text_cursor_material = 2130837589;
	/**
	 * The sequence skips here: abc_text_cursor_material is 2130837589 and this is 2130837596, so
	 * the six values between them belong to no constant in this class.
	 */
	public static final int abc_textfield_activated_mtrl_alpha = 2130837596;
	public static final int abc_textfield_default_mtrl_alpha = 2130837597;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2130837598;
	public static final int abc_textfield_search_default_mtrl_alpha = 2130837599;
	public static final int abc_textfield_search_material = 2130837600;
	public static final int abc_vector_test = 2130837601;
	public static final int btn_keyboard_key = 2130837608;
	public static final int ic_launcher = 2130837802;
	/**
	 * ic_loading_01 to ic_loading_12 take consecutive values 2130837803 to 2130837814, so
	 * ic_loading_01 + 11 equals ic_loading_12. Arithmetic over this run holds only while it stays
	 * contiguous.
	 */
	public static final int ic_loading_01 = 2130837803;
	public static final int ic_loading_02 = 2130837804;
	public static final int ic_loading_03 = 2130837805;
	public static final int ic_loading_04 = 2130837806;
	public static final int ic_loading_05 = 2130837807;
	public static final int ic_loading_06 = 2130837808;
	public static final int ic_loading_07 = 2130837809;
	public static final int ic_loading_08 = 2130837810;
	public static final int ic_loading_09 = 2130837811;
	public static final int ic_loading_10 = 2130837812;
	public static final int ic_loading_11 = 2130837813;
	public static final int ic_loading_12 = 2130837814;
	/**
	 * Line order does not follow value: this up arrow is 2130837818 and the down arrow on the next
	 * line is 2130837817, one below it. Several later lines are out of order too, so the list
	 * cannot be read as sorted by value.
	 */
	public static final int ic_pull_refresh_arrow_up = 2130837818;
	public static final int ic_pull_refresh_arrow_down = 2130837817;
	public static final int icon_back = 2130837837;
	public static final int icon_clear = 2130837857;
	public static final int icon_common_loading = 2130837869;
	public static final int icon_common_78_loading = 2130837866;
	public static final int icon_no_net = 2130838111;
	public static final int icon_count_down = 2130837878;
	public static final int icon_common_78logo_loading = 2130837867;
	public static final int icon_progress_white = 2130838155;
	public static final int item_background_holo_dark = 2130838343;
	public static final int item_background_holo_light = 2130838344;
	public static final int icon_default_empty = 2130837885;
	public static final int jbf_indicator_focus = 2130838349;
	public static final int jbf_indicator_nor = 2130838350;
	/**
	 * jbf_loading_01 to jbf_loading_12 also run contiguously, 2130838351 to 2130838362, so
	 * jbf_loading_01 + 11 equals jbf_loading_12.
	 */
	public static final int jbf_loading_01 = 2130838351;
	public static final int jbf_loading_02 = 2130838352;
	public static final int jbf_loading_03 = 2130838353;
	public static final int jbf_loading_04 = 2130838354;
	public static final int jbf_loading_05 = 2130838355;
	public static final int jbf_loading_06 = 2130838356;
	public static final int jbf_loading_07 = 2130838357;
	public static final int jbf_loading_08 = 2130838358;
	public static final int jbf_loading_09 = 2130838359;
	public static final int jbf_loading_10 = 2130838360;
	public static final int jbf_loading_11 = 2130838361;
	public static final int jbf_loading_12 = 2130838362;
	public static final int jbf_tips = 2130838363;
	public static final int ksw_md_thumb = 2130838368;
	public static final int letter_text_bg = 2130838369;
	public static final int list_focused_holo = 2130838370;
	public static final int list_longpressed_holo = 2130838371;
	public static final int list_pressed_holo_dark = 2130838372;
	public static final int list_pressed_holo_light = 2130838373;
	public static final int list_selector_background_transition_holo_dark = 2130838374;
	public static final int list_selector_background_transition_holo_light = 2130838375;
	public static final int list_selector_disabled_holo_dark = 2130838376;
	public static final int list_selector_disabled_holo_light = 2130838377;
	public static final int normal_key_bg = 2130838380;
	public static final int normal_key_hl_bg = 2130838381;
	/**
	 * At 2130838696 this is the largest value in the class, though it sits mid-list.
	 */
	public static final int notification_template_icon_bg = 2130838696;
	public static final int np_numberpicker_selection_divider = 2130838382;
	public static final int progress_bar_horizontal = 2130838384;
	public static final int progress_small_white = 2130838386;
	public static final int qb_tenpay_loading_back_bg = 2130838387;
	public static final int reset_n = 2130838388;
	public static final int reset_p = 2130838389;
	public static final int sdl_background_light = 2130838392;
	public static final int sdl_button_light_selector = 2130838393;
	public static final int shape_gray_coners = 2130838574;
	public static final int top_b = 2130838681;
	/**
	 * The vpi__ constants run contiguously from 2130838684 to 2130838690.
	 */
	public static final int vpi__tab_indicator = 2130838684;
	public static final int vpi__tab_selected_focused_holo = 2130838685;
	public static final int vpi__tab_selected_holo = 2130838686;
	public static final int vpi__tab_selected_pressed_holo = 2130838687;
	public static final int vpi__tab_unselected_focused_holo = 2130838688;
	public static final int vpi__tab_unselected_holo = 2130838689;
	public static final int vpi__tab_unselected_pressed_holo = 2130838690;
	/**
	 * From here the modifiers are written as public final static, which Java treats the same as
	 * public static final.
	 */
	public final static int delete_selector = 2130837624;

	/**
	 * jbf_bottom through jbf_frame take 2130838345 to 2130838348, just below jbf_indicator_focus
	 * at 2130838349.
	 */
	public final static int jbf_bottom = 2130838345;
	public final static int jbf_btn_pressed = 2130838346;

    public final static int jbf_btn_unpressed = 2130838347;

	public final static int jbf_frame = 2130838348;
	public final static int mask = 2130838379;


}
