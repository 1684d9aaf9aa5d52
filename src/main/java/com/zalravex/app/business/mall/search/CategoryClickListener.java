/*
 * Handles taps in the category filter list of the search result screen: it toggles the selection
 * and loads sub-categories when a new category is chosen.
 */
package com.zalravex.app.business.mall.search;

import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener {
    final SearchResultActivity activity;

    CategoryClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Nothing happens until the category adapter exists.
        if (activity.categoryAdapter != null) {
            // A null id counts as empty, so tapping an item whose own id is empty is treated as a
            // repeat tap.
            String prevCatId = activity.categoryAdapter.getSelectedCatId() == null ? "" : activity.categoryAdapter.getSelectedCatId();
            // Tapping the selected category again clears the selection to -1 and hides the brand
            // container.
            if (prevCatId.equals(activity.categoryAdapter.getCategory(position).getCatId())) {
                activity.categoryAdapter.setSelectedPosition(-1);
                activity.brandContainer.setVisibility(View.GONE);
            } else {
                activity.categoryAdapter.setSelectedPosition(position);
                // A new category becomes parentId, and its sub-categories load with type "1";
                // categoryId keeps the searched category until the filter is confirmed.
                activity.parentId = activity.categoryAdapter.getCategory(position).getCatId();
                activity.selectedCategoryItem = activity.parentId;
                // Without a search task, the selection still changes but no sub-categories are
                // requested.
                if (activity.searchTask != null) {
                    activity.searchTask.loadCategories(activity.parentId, "1", activity.httpCallback);
                }
                activity.isCategoryMode = false;
            }
        }
    }
}
