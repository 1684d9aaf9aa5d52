/*
 * Builds the swipe menu shown for each message row: a single red delete button with white title
 * text of size 16. MenuItemClickListener treats this button's index 0 as delete.
 */
package com.zalravex.app.business.contact;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuCreator;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItem;

class MessageSwipeMenuCreator implements SwipeMenuCreator {
    final ContactMessageFragment owner;

    MessageSwipeMenuCreator(ContactMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(SocietyApplication.getAppContext());
        item.setBackground(new ColorDrawable(Color.RED));
        // The width is 90 dp, converted to pixels, so the button keeps the same physical size
        // across screen densities.
        item.setWidth(CommonUtils.dpToPx(SocietyApplication.getAppContext(), 90.0F));
        item.setTitle(R.string.delete);
        item.setTitleColor(Color.WHITE);
        item.setTitleSize(16);
        menu.addMenuItem(item);
    }
}
