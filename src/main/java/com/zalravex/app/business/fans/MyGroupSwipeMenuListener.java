package com.zalravex.app.business.fans;

import com.zalravex.app.common.view.swipemenulistview.SwipeMenu;
import com.zalravex.app.common.view.swipemenulistview.SwipeMenuItemClickListener;

class MyGroupSwipeMenuListener implements SwipeMenuItemClickListener {

    private final MyGroupActivity activity;

    MyGroupSwipeMenuListener(MyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                MyGroupActivity.removeGroup(activity, position);
                break;
        }

        return false;
    }
}
