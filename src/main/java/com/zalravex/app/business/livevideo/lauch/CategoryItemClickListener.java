/*
 * Toggles the category selection in the activity's category adapter when a list item is tapped. A
 * new selection also asks the search request for that category's data through the activity's
 * shared HTTP callback.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.view.View;
import android.widget.AdapterView;

/**
 * 商品筛选Item条目的点击事件监听
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final LiveMallSearchActivity activity;

    CategoryItemClickListener(LiveMallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (activity.categoryAdapter != null) {
            // A null selected id is compared as an empty string, so tapping the category that is
            // already selected clears the selection (position -1) and hides the brand section.
            if ((activity.categoryAdapter.getSelectedCatId() == null ? "" : activity.categoryAdapter.getSelectedCatId()).equals(activity.categoryAdapter.getCategory(position).getCatId())) {
                activity.categoryAdapter.setSelectedPosition(-1);
                activity.brandSection.setVisibility(View.GONE);
            } else {
                activity.categoryAdapter.setSelectedPosition(position);
                // The new parent id and categoryId "1" are passed to loadCategories. If
                // searchRequest is null, no load is made, but isCategoryMode is still set to
                // false.
                activity.selectedParentId = activity.categoryAdapter.getCategory(position).getCatId();
                activity.categoryId = "1";
                if (activity.searchRequest != null) {
                    activity.searchRequest.loadCategories(activity.selectedParentId, activity.categoryId, activity.httpCallback);
                }
                activity.isCategoryMode = false;
            }
        }
    }
}
