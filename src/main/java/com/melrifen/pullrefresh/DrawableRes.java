package com.melrifen.pullrefresh;

/**
 * Drawable ids (type 0x02), pinned in res/values/public.xml.
 */
public final class DrawableRes {
    public static final int ic_pull_refresh_arrow_down = 0x7f020300;
    public static final int ic_pull_refresh_arrow_up = 0x7f020301;
}
