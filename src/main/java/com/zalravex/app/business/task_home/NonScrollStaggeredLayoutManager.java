/*
 * Staggered grid manager for TaskHomeActivity lists. Span count and orientation go straight to
 * StaggeredGridLayoutManager, and the activity reference is only stored.
 */
package com.zalravex.app.business.task_home;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered-grid counterpart of NonScrollLinearLayoutManager. canScrollVertically() likewise always returns false.
 */
class NonScrollStaggeredLayoutManager extends StaggeredGridLayoutManager {
    final TaskHomeActivity activity;

    NonScrollStaggeredLayoutManager(TaskHomeActivity activityTemp, int spanCount, int orientation) {
        super(spanCount, orientation);
        activity = activityTemp;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
