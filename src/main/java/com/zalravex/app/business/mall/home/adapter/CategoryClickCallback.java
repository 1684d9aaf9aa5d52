package com.zalravex.app.business.mall.home.adapter;

import com.zalravex.app.model.mall.home.OneCategoryBean;

/**
 * CategoryItemClickListener calls this only for positions other than 0.
 */
public interface CategoryClickCallback {
    /**
     * 分类的点击回调
     *
     * @param category     对应的分类对象
     * @param categoryIndex 分类位置
     */
    void onCategoryClick(OneCategoryBean category, int categoryIndex);
}
