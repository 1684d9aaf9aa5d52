/*
 * Removes the swiped group at the row position when the menu item at index 0 is tapped.
 */
package com.zalravex.app.business.fans;

import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItemClickListener;

class MyGroupSwipeMenuListener implements SwipeMenuItemClickListener {

    private final MyGroupActivity activity;

    MyGroupSwipeMenuListener(MyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Any other index is ignored.
        switch (index) {
            case 0:
                MyGroupActivity.removeGroup(activity, position);
                break;
        }

        // Returns false for every tap.
        return false;
    }
}
