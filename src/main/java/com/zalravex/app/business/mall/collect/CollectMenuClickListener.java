/*
 * Passes swipe-menu item clicks to CollectFragment.deleteItem with the row position, acting only
 * on menu index 0 and ignoring any other index.
 */
package com.zalravex.app.business.mall.collect;

import com.melrifen.base.util.LogUtils;
import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItemClickListener;

class CollectMenuClickListener implements SwipeMenuItemClickListener {
    final CollectFragment owner;

    CollectMenuClickListener(CollectFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        LogUtils.logError("test", "onMenuItemClick:index=" + index + ", position=" + position);
        if (index == 0) {
            // The position is passed on as given; it is not adjusted for list header rows here.
            owner.deleteItem(position);
        }
        return false;
    }
}
