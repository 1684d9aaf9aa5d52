/*
 * Callback that a category row click reports to, with the category and its adapter position.
 */
package com.zalravex.app.business.home.adapter;

import com.zalravex.app.model.livevideo.apply.LiveCategoryItem;

public interface LiveCategoryListener {
    void onLiveCategoryClick(LiveCategoryItem liveCategoryItem, int i);
}
