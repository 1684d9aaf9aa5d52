/*
 * Handles a category tap in TaskHomeActivity. It scrolls the horizontal category list so the
 * chosen item sits near the left edge, then restarts paging and reloads the hall tasks for the new
 * category.
 */
package com.zalravex.app.business.task_home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalravex.app.business.task_home.adapter.OnCategorySelectedListener;
import com.zalravex.app.model.task.category.TaskCategoryItem;

class CategorySelectListener implements OnCategorySelectedListener {
    final TaskHomeActivity activity;

    CategorySelectListener(TaskHomeActivity activityTemp) {
        activity = activityTemp;
    }

    @Override
    public void onCategorySelected(TaskCategoryItem item, int poiont) {
        // Both the recycler and its adapter are needed below, so a tap that arrives before they
        // exist is ignored entirely.
        if (null == activity.categoryRecycler || null == activity.categoryAdapter) {
            return;
        }

        RecyclerView.LayoutManager manager = activity.categoryRecycler.getLayoutManager();

        activity.categoryRecycler.scrollToPosition(poiont);

        // 每一个item的view
        View view = manager.findViewByPosition(poiont);
        // 求出偏移量
        if (null != view) {
            // findViewByPosition returns null when the row is not laid out yet, and then no fine
            // adjustment happens. Otherwise, with left = 300 and item width 100, scrollBy(200, 0)
            // leaves the item one item width from the left edge.
            int offset = view.getLeft() - activity.categoryAdapter.getItemWidth();
            activity.categoryRecycler.scrollBy(offset, 0);// 滑动
        }

        activity.pageIndex = 1;
        // pageIndex is reset even for a null item, but categoryId changes and requestHallTasks runs
        // only for a real one.
        if (null != item) {
            activity.categoryId = item.getCateId();
            activity.requestHallTasks();
        }
    }
}
