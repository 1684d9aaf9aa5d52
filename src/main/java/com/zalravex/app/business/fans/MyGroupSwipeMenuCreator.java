/*
 * Builds the swipe menu for each row of the group list with a single delete item.
 */
package com.zalravex.app.business.fans;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuCreator;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItem;

class MyGroupSwipeMenuCreator implements SwipeMenuCreator {

    private final MyGroupActivity activity;

    MyGroupSwipeMenuCreator(MyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        // Uses the application context rather than the activity for the item and its size
        // conversion.
        SwipeMenuItem deleteItem = new SwipeMenuItem(SocietyApplication.getAppContext());
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        // The item is 90 dp wide, has a red background and a white delete title at size 13; as the
        // only item added, it sits at index 0, which is the index MyGroupSwipeMenuListener acts
        // on.
        deleteItem.setWidth(CommonUtils.dpToPx(SocietyApplication.getAppContext(), 90.0F));
        deleteItem.setTitle(R.string.delete);
        deleteItem.setTitleColor(Color.WHITE);
        deleteItem.setTitleSize(13);
        menu.addMenuItem(deleteItem);
    }
}
