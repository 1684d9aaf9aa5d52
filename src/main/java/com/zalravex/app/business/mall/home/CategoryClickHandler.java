/*
 * Opens the category screen for a tapped category, started for a result with request code 0 and
 * the category's id. The click is dropped while the fragment's category list or adapter is still
 * null, or when no category is passed.
 */
package com.zalravex.app.business.mall.home;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.mall.home.adapter.CategoryClickCallback;
import com.zalravex.app.business.mall.category.CategoryActivity;
import com.zalravex.app.model.mall.home.OneCategoryBean;

/**
 * 分类列表的点击监听器 {@link com.zalravex.app.business.mall.home.adapter.CategoryClickCallback#onCategoryClick(OneCategoryBean, int)}
 *
 */
class CategoryClickHandler implements CategoryClickCallback {
    final MallHomeFragment home;

    CategoryClickHandler(MallHomeFragment home) {
        this.home = home;
    }

    @Override

    public void onCategoryClick(OneCategoryBean category, int position) {
        LogUtils.logError("test", "-------------------" + position);
        if (home.categoryList == null || home.categoryAdapter == null || category == null) {
            return;
        }
        home.startActivityForResult(CategoryActivity.newIntent(home.getActivity(), category.getCatId()),0);
    }
}
