/*
 * Handles a category pick in SelectLiveCatActivity. It records the item, and when the item has a
 * non-empty id it returns the item to the caller as the "live_type" extra with RESULT_OK and
 * finishes.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalravex.app.business.livevideo.apply.CategorySelectListener;
import com.zalravex.app.model.livevideo.apply.LiveCategoryItem;

class SelectLiveCatListener implements CategorySelectListener {
    final SelectLiveCatActivity activity;
    SelectLiveCatListener(SelectLiveCatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCategorySelected(LiveCategoryItem item, int index) {
        // Set before the null check, so a null item clears the selection. A null item or an empty
        // id leaves the screen open with no result set.
        activity.selectedCategory = item;
        if (item != null) {
            activity.liveType = item.getId();

            if (!TextUtils.isEmpty(activity.liveType)) {
                //将选中的类型返回到上一个页面
                Intent intent = new Intent();
                intent.putExtra("live_type", item);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
