package com.zalravex.app.business.task_home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager whose canScrollVertically() returns false in every case, for lists that must not scroll
 * themselves.
 */
class NonScrollLinearLayoutManager extends LinearLayoutManager {
    final TaskHomeActivity activity;

    NonScrollLinearLayoutManager(TaskHomeActivity activityTemp, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        activity = activityTemp;
    }

    @Override
    public boolean canScrollVertically() {
        //禁止recyclerview的滚动
        return false;
    }

    /** Every row is laid out: the ScrollView around the list does the scrolling. */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return Integer.MAX_VALUE / 4;
    }
}
