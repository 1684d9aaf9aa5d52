/*
 * Turns swipe menu taps into goods removal: index 0, the delete item GoodsMenuCreator adds,
 * cancels the goods at the tapped row.
 */
package com.zalravex.app.business.livevideo.push;

import com.melrifen.pullrefresh.widget.listview.SwipeMenu;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuItemClickListener;

class GoodsMenuItemListener implements SwipeMenuItemClickListener {
    final PushVideoGoodsFragment fragment;

    GoodsMenuItemListener(PushVideoGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Any other index is ignored.
        switch (index) {
            case 0:
                this.fragment.removeGoodsAt(position);
                break;
        }
        return false;
    }
}
