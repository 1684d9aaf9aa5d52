/*
 * Fixed view-id constants used in findViewById lookups by the pull-refresh views, for example
 * ListViewHeader's hint and update texts.
 */
package com.melrifen.pullrefresh;

/**
 * View ids of the refresh headers and footers (type 0x0f), pinned in res/values/public.xml.
 */
public final class IdRes {
    /**
     * The values run consecutively from 0x7f0f0640 to 0x7f0f064b. Each must match the id pinned in
     * res/values/public.xml, or lookups return a different view or null.
     */
    public static final int pull_to_refresh_image = 0x7f0f0640;
    public static final int pull_to_refresh_text = 0x7f0f0641;
    public static final int pull_to_refresh_updated_at = 0x7f0f0642;
    public static final int pull_to_refresh_progress = 0x7f0f0643;
    public static final int pull_to_load_image = 0x7f0f0644;
    public static final int pull_to_load_text = 0x7f0f0645;
    public static final int pull_to_load_progress = 0x7f0f0646;
    public static final int xlistview_header_content = 0x7f0f0647;
    public static final int header_update = 0x7f0f0648;
    public static final int layout_refresh_footer = 0x7f0f0649;
    public static final int footer_refresh_progressbar = 0x7f0f064a;
    public static final int footer_btn_info = 0x7f0f064b;
}
