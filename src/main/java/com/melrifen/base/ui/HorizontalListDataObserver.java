/*
 * Reacts to adapter changes on the HorizontalListView. A change marks the data dirty for the next
 * layout, while an invalidation resets the view instead. Both clear the pressed state and the
 * end-notified flag, then redraw and request a new layout.
 */
package com.melrifen.base.ui;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.dataChanged = true;
        listView.dataEndNotified = false;
        listView.clearPressedState();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.dataEndNotified = false;
        listView.clearPressedState();
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
