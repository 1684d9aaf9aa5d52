/*
 * Lets the status view's reload action rerun loadCategories, which shows loading again and
 * requests the category list anew.
 */
package com.zalravex.app.business.mall.category;

import com.melrifen.base.ui.layout.OnReloadListener;

class CategoryReloadListener implements OnReloadListener {
    final CategoryActivity activity;
    
    CategoryReloadListener(CategoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReload() {
        activity.loadCategories();
    }
}
