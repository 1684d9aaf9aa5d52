/*
 * Builds each goods row's swipe menu with a single delete item; as the only item, it is index 0,
 * which GoodsMenuItemListener turns into removing that row's goods.
 */
package com.zalravex.app.business.livevideo.push;

import android.graphics.drawable.ColorDrawable;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuCreator;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItem;

class GoodsMenuCreator implements SwipeMenuCreator {
    final PushVideoGoodsFragment fragment;

    GoodsMenuCreator(PushVideoGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(SocietyApplication.getAppContext());
        // ColorDrawable takes a packed ARGB int; -65536 is 0xFFFF0000, opaque red.
        deleteItem.setBackground(new ColorDrawable(-65536));
        // Width is given as 90 dp and converted to pixels, so the button keeps its physical size
        // on any screen density.
        deleteItem.setWidth(CommonUtils.dpToPx(SocietyApplication.getAppContext(), 90.0f));
        deleteItem.setTitle(R.string.delete);
        // -1 is 0xFFFFFFFF, opaque white text.
        deleteItem.setTitleColor(-1);
        deleteItem.setTitleSize(16);
        menu.addMenuItem(deleteItem);
    }
}
