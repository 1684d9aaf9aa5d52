/*
 * Handles clicks on swipe menu buttons. Index 0, the delete button, asks the fragment to confirm
 * deleting the row at that position. Other indexes are only logged.
 */
package com.zalravex.app.business.mall.shop_cart;

import com.melrifen.base.util.LogUtils;
import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItemClickListener;

class CartSwipeMenuItemListener implements SwipeMenuItemClickListener {
    final ShopCartFragment fragment;

    CartSwipeMenuItemListener(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu,int index) {
        LogUtils.logError("test", "onMenuItemClick:index="+index+", position="+position);
        switch (index) {
            case 0:
                fragment.confirmDelete(position);
                break;
        }
        return false;
    }

}
