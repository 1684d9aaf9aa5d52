/*
 * Turns a click on a list child into the shown item's position, the current index modulo the item
 * count; clicks before the first item is shown (index -1) are ignored.
 */
package com.zalravex.app.business.livevideo.common.view;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final VerticalScrollListView list;

    ItemClickListener(VerticalScrollListView list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        if (list.itemClickListener != null && list.items.size() > 0 && list.currentIndex != -1) {
            list.itemClickListener.onItemClick(list.currentIndex % list.items.size());
        }
    }
}
