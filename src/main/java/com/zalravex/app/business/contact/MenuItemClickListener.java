/*
 * Handles swipe menu taps. Index 0, the only button MessageSwipeMenuCreator adds, deletes the
 * record at the row position, and other indexes do nothing. Every tap returns false.
 */
package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItemClickListener;

class MenuItemClickListener implements SwipeMenuItemClickListener {
    final ContactMessageFragment owner;

    MenuItemClickListener(ContactMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                owner.deleteRecord(position);
                break;
        }
        return false;
    }
}
