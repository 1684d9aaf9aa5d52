/*
 * Maps view and option names to int ids that all begin with 0x7f0f. Any id here can be told apart
 * from a layout constant (0x7f04...) or a string constant (0x7f08...) in the sibling classes by
 * its second byte. Fields are sorted by name, not value: action0 is 0x7f0f0621 while the next,
 * action_bar, is 0x7f0f008e. No two fields share a value, so matching an int against these fields
 * yields at most one name. Each field is an independent compile-time constant with no behavior
 * attached.
 */
package com.melrifen.base;

/**
 * Final and without methods. The implicit public constructor exists, but an instance adds nothing
 * over the static fields.
 */
public final class ResourceIds {
    /**
     * A worked example of the shared prefix: 0x7f0f0621 >>> 16 is 0x7f0f, and the low half 0x0621
     * is what separates this field from the rest. Low halves run from 0x0000 to 0x0638, with gaps.
     */
    public static final int action0 = 0x7f0f0621;
    public static final int action_bar = 0x7f0f008e;
    /**
     * Holds the smallest value in the class, 0x7f0f0000. Because the prefix is always set, no
     * field here equals 0, so code that treats 0 as meaning no id cannot confuse it with one of
     * these.
     */
    public static final int action_bar_activity_content = 0x7f0f0000;
    public static final int action_bar_container = 0x7f0f008d;
    public static final int action_bar_root = 0x7f0f0089;
    public static final int action_bar_spinner = 0x7f0f0001;
    public static final int action_bar_subtitle = 0x7f0f006e;
    public static final int action_bar_title = 0x7f0f006d;
    public static final int action_context_bar = 0x7f0f008f;
    public static final int action_divider = 0x7f0f0625;
    public static final int action_menu_divider = 0x7f0f0002;
    public static final int action_menu_presenter = 0x7f0f0003;
    public static final int action_mode_bar = 0x7f0f008b;
    public static final int action_mode_bar_stub = 0x7f0f008a;
    public static final int action_mode_close_button = 0x7f0f006f;
    public static final int activity_chooser_view_content = 0x7f0f0070;
    /**
     * Names in this class mix lower_snake, camelCase and double underscores, as in jbf__sd_cancel.
     * Java identifiers are case-sensitive, so a reference must match the field name exactly.
     */
    public static final int add = 0x7f0f0030;
    public static final int alertTitle = 0x7f0f007c;
    public static final int always = 0x7f0f0051;
    public static final int beginning = 0x7f0f004d;
    public static final int bottom = 0x7f0f003b;
    public static final int buttonPanel = 0x7f0f0077;
    public static final int cancel_action = 0x7f0f0622;
    public static final int center = 0x7f0f003c;
    public static final int center_layout = 0x7f0f0581;
    public static final int checkbox = 0x7f0f0085;
    public static final int chronometer = 0x7f0f0627;
    public static final int collapseActionView = 0x7f0f0052;
    public static final int container = 0x7f0f005d;
    public static final int contentPanel = 0x7f0f007d;
    public static final int custom = 0x7f0f0083;
    public static final int customPanel = 0x7f0f0082;
    public static final int decor_content_parent = 0x7f0f008c;
    public static final int default_activity_button = 0x7f0f0073;
    /**
     * The five default_data_load_* ids take consecutive values 0x7f0f02e2 to 0x7f0f02e6. Adjacency
     * in value is not a contract, so refer to each one by its field.
     */
    public static final int default_data_load_empty_logo = 0x7f0f02e2;
    public static final int default_data_load_empty_text = 0x7f0f02e3;
    public static final int default_data_load_error_logo = 0x7f0f02e4;
    public static final int default_data_load_error_text = 0x7f0f02e5;
    public static final int default_data_load_error_text2 = 0x7f0f02e6;
    public static final int disableHome = 0x7f0f0022;
    public static final int dlg_root = 0x7f0f02f3;
    public static final int edit_query = 0x7f0f0090;
    public static final int end = 0x7f0f003f;
    public static final int end_padder = 0x7f0f062b;
    public static final int expand_activities_button = 0x7f0f0071;
    public static final int expanded_menu = 0x7f0f0084;
    public static final int fill = 0x7f0f0037;
    public static final int footer_btn_info = 0x7f0f0603;
    public static final int footer_refresh_progressbar = 0x7f0f0601;
    public static final int header_info = 0x7f0f0607;
    public static final int header_refresh_progressbar = 0x7f0f0606;
    public static final int header_text_info = 0x7f0f0608;
    public static final int header_update = 0x7f0f0609;
    public static final int home = 0x7f0f0008;
    public static final int homeAsUp = 0x7f0f0023;
    public static final int icon = 0x7f0f0075;
    public static final int ifRoom = 0x7f0f0053;
    public static final int image = 0x7f0f0072;
    public static final int image_refresh_arrow = 0x7f0f0605;
    public static final int info = 0x7f0f062a;
    public static final int invisible = 0x7f0f0056;
    public static final int item_touch_helper_previous_elevation = 0x7f0f0009;
    /**
     * Declared order and value order diverge inside this group. jbf__sd_cancel is 0x7f0f0333 and
     * comes before jbf__sd_message at 0x7f0f0332, so sorting the fields by value would reorder
     * them.
     */
    public static final int jbf__sd_cancel = 0x7f0f0333;
    public static final int jbf__sd_message = 0x7f0f0332;
    public static final int jbf__sd_ok = 0x7f0f0334;
    public static final int jbf__sd_separator_cancel = 0x7f0f033e;
    public static final int jbf__sd_title = 0x7f0f0331;
    public static final int jbf_dlg_body = 0x7f0f04c3;
    public static final int jbf_id_viewpager = 0x7f0f000a;
    public static final int jbf_layout_toolbar_center = 0x7f0f000b;
    public static final int jbf_layout_toolbar_left = 0x7f0f000c;
    public static final int jbf_layout_toolbar_right = 0x7f0f000d;
    public static final int layout_refresh_footer = 0x7f0f0600;
    public static final int left = 0x7f0f0041;
    public static final int line1 = 0x7f0f0626;
    public static final int line3 = 0x7f0f0629;
    public static final int listMode = 0x7f0f001f;
    public static final int list_item = 0x7f0f0074;
    public static final int loading = 0x7f0f02f1;
    public static final int lv_letter_content_id = 0x7f0f000f;
    public static final int lv_letter_lib = 0x7f0f060b;
    public static final int media_actions = 0x7f0f0624;
    public static final int middle = 0x7f0f004e;
    public static final int multiply = 0x7f0f0031;
    public static final int never = 0x7f0f0054;
    public static final int none = 0x7f0f0024;
    public static final int normal = 0x7f0f0020;
    /**
     * np__decrement and np__increment sit at 0x7f0f0010 and 0x7f0f0011, while
     * np__numberpicker_input jumps to 0x7f0f062c. Ids with a shared name prefix need not be near
     * each other in value.
     */
    public static final int np__decrement = 0x7f0f0010;
    public static final int np__increment = 0x7f0f0011;
    public static final int np__numberpicker_input = 0x7f0f062c;
    public static final int np_date = 0x7f0f0012;
    public static final int np_day = 0x7f0f0013;
    public static final int np_hour = 0x7f0f0014;
    public static final int np_minute = 0x7f0f0015;
    public static final int np_month = 0x7f0f0016;
    public static final int np_year = 0x7f0f0017;
    public static final int parentPanel = 0x7f0f0079;
    public static final int pb_horizontal = 0x7f0f04c4;
    public static final int progress_circular = 0x7f0f0018;
    public static final int progress_horizontal = 0x7f0f0019;
    public static final int pull_to_load_image = 0x7f0f057d;
    public static final int pull_to_load_progress = 0x7f0f057c;
    public static final int pull_to_load_text = 0x7f0f057e;
    /**
     * The pull_to_refresh_* and pull_to_load_* fields together cover 0x7f0f057b through
     * 0x7f0f0583, except 0x7f0f0581, which belongs to center_layout. A new field with a value in
     * that range risks a duplicate that the compiler will not report.
     */
    public static final int pull_to_refresh_header = 0x7f0f057b;
    public static final int pull_to_refresh_image = 0x7f0f0580;
    public static final int pull_to_refresh_progress = 0x7f0f057f;
    public static final int pull_to_refresh_text = 0x7f0f0582;
    public static final int pull_to_refresh_updated_at = 0x7f0f0583;
    public static final int radio = 0x7f0f0087;
    public static final int right = 0x7f0f0042;
    public static final int screen = 0x7f0f0032;
    public static final int scrollIndicatorDown = 0x7f0f0081;
    public static final int scrollIndicatorUp = 0x7f0f007e;
    public static final int scrollView = 0x7f0f007f;
    public static final int search_badge = 0x7f0f0092;
    public static final int search_bar = 0x7f0f0091;
    public static final int search_button = 0x7f0f0093;
    public static final int search_close_btn = 0x7f0f0098;
    public static final int search_edit_frame = 0x7f0f0094;
    public static final int search_go_btn = 0x7f0f009a;
    public static final int search_mag_icon = 0x7f0f0095;
    public static final int search_plate = 0x7f0f0096;
    public static final int search_src_text = 0x7f0f0097;
    public static final int search_voice_btn = 0x7f0f009b;
    public static final int select_dialog_listview = 0x7f0f009c;
    public static final int shortcut = 0x7f0f0086;
    public static final int showCustom = 0x7f0f0025;
    public static final int showHome = 0x7f0f0026;
    public static final int showTitle = 0x7f0f0027;
    public static final int spacer = 0x7f0f0078;
    public static final int split_action_bar = 0x7f0f001c;
    public static final int src_atop = 0x7f0f0033;
    public static final int src_in = 0x7f0f0034;
    public static final int src_over = 0x7f0f0035;
    public static final int status_bar_latest_event_content = 0x7f0f0623;
    public static final int stroke = 0x7f0f0038;
    public static final int submenuarrow = 0x7f0f0088;
    public static final int submit_area = 0x7f0f0099;
    public static final int tabMode = 0x7f0f0021;
    public static final int text = 0x7f0f0351;
    public static final int text2 = 0x7f0f0628;
    public static final int textSpacerNoButtons = 0x7f0f0080;
    public static final int time = 0x7f0f0367;
    public static final int title = 0x7f0f0076;
    public static final int title_template = 0x7f0f007b;
    public static final int top = 0x7f0f0044;
    public static final int topPanel = 0x7f0f007a;
    /**
     * The three topbar_* ids run 0x7f0f0636, 0x7f0f0637, 0x7f0f0638 for left, center and right,
     * the reverse of how center and left are declared here. topbar_right's 0x7f0f0638 is the
     * largest value in the class.
     */
    public static final int topbar_center = 0x7f0f0637;
    public static final int topbar_left = 0x7f0f0636;
    public static final int topbar_right = 0x7f0f0638;
    public static final int triangle = 0x7f0f005a;
    public static final int tv_letter = 0x7f0f060c;
    public static final int underline = 0x7f0f005b;
    public static final int up = 0x7f0f001d;
    public static final int useLogo = 0x7f0f0028;
    public static final int v_letter_list_contain = 0x7f0f060a;
    public static final int view_center = 0x7f0f0602;
    public static final int visible = 0x7f0f0057;
    public static final int withText = 0x7f0f0055;
    public static final int wrap_content = 0x7f0f0036;
    /**
     * Duplicates would compile without error, so a new id should be checked against the whole
     * list, not just its neighbours by name. This last field, 0x7f0f0604, sits in the 0x7f0f0600
     * to 0x7f0f0609 run shared with footer and header ids.
     */
    public static final int xlistview_header_content = 0x7f0f0604;

}
