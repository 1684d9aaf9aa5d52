/*
 * Passes swipe-menu clicks on the store list to MyCollectFragment.cancelCollect with the row
 * position. It acts only on index 0, the single item CancelCollectMenuCreator adds.
 */
package com.zalravex.app.business.mall.collect;

import com.melrifen.base.util.LogUtils;
import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItemClickListener;

class CancelMenuItemClickListener implements SwipeMenuItemClickListener {
    final MyCollectFragment fragment;

    CancelMenuItemClickListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        LogUtils.logError("test", "onMenuItemClick:index=" + index + ", position=" + position);
        if (index == 0) {
            fragment.cancelCollect(position);
        }
        // Returns false in every case, whether or not cancelCollect ran.
        return false;
    }
}
