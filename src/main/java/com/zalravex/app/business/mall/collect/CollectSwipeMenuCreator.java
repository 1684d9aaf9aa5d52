/*
 * Builds the swipe menu for each favorites row: one delete item with a fixed colored background, a
 * 90dp width, white 13-size title text and the localized delete label, which is fetched through
 * the fragment. Only this single item is added, so any menu click refers to delete.
 */
package com.zalravex.app.business.mall.collect;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuCreator;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItem;

class CollectSwipeMenuCreator implements SwipeMenuCreator {

    final CollectFragment fragment;

    CollectSwipeMenuCreator(CollectFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(SocietyApplication.getAppContext());
        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff5666")));
        // dpToPxSafe converts the 90dp width into pixels for the current screen density.
        deleteItem.setWidth(CommonUtils.dpToPxSafe(SocietyApplication.getAppContext(), 90.0F));
        deleteItem.setTitle(fragment.getAppString(R.string.delete));
        deleteItem.setTitleSize(13);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
