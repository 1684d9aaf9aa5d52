/*
 * Builds the swipe menu for each cart row from the row's view type.
 */
package com.zalravex.app.business.mall.shop_cart;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuCreator;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItem;

class CartSwipeMenuCreator implements SwipeMenuCreator {
    final ShopCartFragment fragment;

    CartSwipeMenuCreator(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        switch (menu.getViewType())
        {
            // Only view type 1 gets a menu item: a single delete button 70 dp wide, with a #ff5666
            // background and a white title at size 13. Other view types get an empty menu. This
            // button sits at index 0, which CartSwipeMenuItemListener handles.
            case 1:
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        SocietyApplication.getAppContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff5666")));
                deleteItem.setWidth(CommonUtils.dpToPx(SocietyApplication.getAppContext(), 70.0F));
                deleteItem.setTitle(fragment.getAppString(R.string.delete));
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
                break;
        }
    }
}
