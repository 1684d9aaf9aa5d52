/*
 * Callback that receives the selected category item and its list position.
 */
package com.zalravex.app.business.livevideo.apply;

import com.zalravex.app.model.livevideo.apply.LiveCategoryItem;

public interface CategorySelectListener {
    void onCategorySelected(LiveCategoryItem item, int position);
}
