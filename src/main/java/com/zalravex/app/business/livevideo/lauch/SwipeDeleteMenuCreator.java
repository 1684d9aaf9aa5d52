/*
 * Builds the swipe menu for each row of MyLiveGoodsActivity's goods list with one delete item.
 * GoodsMenuItemClickListener treats that item, at index 0, as the removal action.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuCreator;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItem;

/**
 * 删除菜单生成
 */
final class SwipeDeleteMenuCreator implements SwipeMenuCreator {
    final MyLiveGoodsActivity activity;

    SwipeDeleteMenuCreator(MyLiveGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        // The item is built with the application context, and only its title text comes from the
        // activity's resources. Its width is 90 dp converted to pixels, with a white title at size
        // 13 on a #ff5666 background.
        SwipeMenuItem deleteItem = new SwipeMenuItem(SocietyApplication.getAppContext());
        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff5666")));
        deleteItem.setWidth(CommonUtils.dpToPxSafe(SocietyApplication.getAppContext(), 90.0F));
        deleteItem.setTitle(activity.getString(R.string.delete));
        deleteItem.setTitleSize(13);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
