/*
 * Handles taps on a swipe menu item in MyLiveGoodsActivity's goods list. It logs each tap, and for
 * menu index 0 asks the activity to remove the goods at that row.
 */
package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.base.util.LogUtils;
import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItemClickListener;

/**
 * 删除菜单点击回调
 */
final class GoodsMenuItemClickListener implements SwipeMenuItemClickListener {
    final MyLiveGoodsActivity activity;

    GoodsMenuItemClickListener(MyLiveGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        LogUtils.logError("test", "onMenuItemClick:index=" + index + ", position=" + position);
        switch (index) {
            case 0:
                activity.removeGoodsAt(position);
                break;
        }
        // Returns false for every index; an index other than 0 is only logged.
        return false;
    }
}
