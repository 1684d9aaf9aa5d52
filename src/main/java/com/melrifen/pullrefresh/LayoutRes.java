/*
 * Fixed layout-id constants used when inflating the pull-refresh views.
 */
package com.melrifen.pullrefresh;

/**
 * Layout ids (type 0x04), pinned in res/values/public.xml.
 */
public final class LayoutRes {
    public static final int layout_pull_refresh_header = 0x7f040270;
    public static final int layout_pull_refresh_footer = 0x7f040271;
    public static final int layout_pull_refresh_footer_no_more = 0x7f040272;
    public static final int layout_xlistview_footer = 0x7f040273;
    /**
     * ListViewHeader inflates this and casts its root to LinearLayout.
     */
    public static final int layout_xlistview_header = 0x7f040274;
}
