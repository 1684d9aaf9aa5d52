/*
 * Keeps the tab highlight in step with the selected tab. It maps the new tab tag to an index,
 * stores it in the activity's `currentTab`, and sets the highlighted background on that indicator
 * and the plain one on every other.
 */
package com.zalravex.app.business.mall.seckill;

import android.util.Log;
import android.widget.TabHost;

import com.zalravex.app.R;

class TabHighlightListener implements TabHost.OnTabChangeListener {
    final GoodsSeckillActivity activity;

    TabHighlightListener(GoodsSeckillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        Log.e("test", "onTabChanged:" + tabId);

        // The tab id is a title string; an unknown id falls back to index 0.
        activity.currentTab = activity.getTabIndex(tabId);
        // The loop runs over `tabClasses`, so that array's length has to match the number of tab
        // widget children.
        for (int i = 0; i < activity.tabClasses.length; i++) {
            if (i == activity.currentTab) {
                activity.tabHost.getTabWidget().getChildAt(activity.currentTab).setBackgroundResource(R.drawable.icon_tab_seckill);
            } else {
                activity.tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.icon_tab_seckill_bg);
            }
        }
    }
}
