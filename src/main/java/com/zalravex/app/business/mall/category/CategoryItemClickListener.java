/*
 * Handles taps in the sub-category grid by looking up the tapped sub-category and, if one is
 * found, opening category search results with its id and the currently selected top category's id
 * as parent. The parent id is written to the activity's shared categoryId, or set empty when no
 * row is selected or the id is null. A later loadSubCategories call therefore requests that
 * parent's sub-categories instead of falling back to row 0.
 */
package com.zalravex.app.business.mall.category;

import android.view.View;
import android.widget.AdapterView;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.mall.search.SearchResultActivity;
import com.zalravex.app.model.mall.search.filter.FilterCategoryItem;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryActivity activity;

    CategoryItemClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.subCategoryAdapter != null) {
            FilterCategoryItem item = activity.subCategoryAdapter.getCategoryItem(position);
            if (item != null) {
                // The selected row is looked up twice, once for the null check and once to read
                // its id.
                if (activity.mainCategoryAdapter != null && activity.mainCategoryAdapter.getCategoryItem(activity.mainCategoryAdapter.getSelectedPosition()) != null) {
                    String categoryId = activity.mainCategoryAdapter.getCategoryItem(activity.mainCategoryAdapter.getSelectedPosition()).getCatId();
                    activity.categoryId = categoryId == null ? "" : categoryId;
                } else {
                    activity.categoryId = "";
                }
                LogUtils.logError("parentIdre", activity.categoryId);

                activity.startActivity(
                        SearchResultActivity
                                .buildCategoryIntent(activity.getApplicationContext(), item.getCatId(), activity.categoryId)
                );
            }
        }
    }
}
