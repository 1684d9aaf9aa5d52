package com.zalravex.app.business.classroom.im.common.view;

import android.support.v7.widget.RecyclerView;

/**
 * Tells whether a list shows its first item at the top, so a pull-down refreshes.
 */
public class ListScrollChecker {

    public static boolean isAtTop(RecyclerView list) {
        return list != null && !list.canScrollVertically(-1);
    }
}
