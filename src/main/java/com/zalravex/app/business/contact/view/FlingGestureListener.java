/*
 * Fades the list's section scroller in whenever the user flings the list, then lets the default
 * handler report the fling as unconsumed.
 */
package com.zalravex.app.business.contact.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    final IndexableListView view;

    FlingGestureListener(IndexableListView indexableListView) {
        super();
        view = indexableListView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // scroller is null while fast scrolling is disabled.
        if (view.scroller != null) {
            view.scroller.show();
        }
        return super.onFling(e1, e2, distanceX, distanceY);
    }
}
