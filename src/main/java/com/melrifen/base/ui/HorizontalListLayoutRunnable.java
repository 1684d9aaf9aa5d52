/*
 * Posted task that asks the HorizontalListView for a new layout pass when it runs.
 */
package com.melrifen.base.ui;

class HorizontalListLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalListLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
