/*
 * Shows the activity's edit button only on ViewPager page 0 and only when the activity is not in
 * edit mode. On any other page, or in edit mode, the button is hidden.
 */
package com.zalravex.app.business.mall.collect;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageVisibilityListener implements ViewPager.OnPageChangeListener {
    final MyCollectActivity activity;

    PageVisibilityListener(MyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (!activity.editMode && position == 0) {
            activity.editButton.setVisibility(View.VISIBLE);
        } else {
            activity.editButton.setVisibility(View.GONE);
        }
    }
}
