/*
 * On click, reports the current index wrapped into the list size, so index 7 with 3 texts gives 1;
 * skipped when there is no listener, no text, or the index is -1.
 */
package com.melrifen.base.ui;

import android.view.View;

class VerticalScrollTextClickListener implements View.OnClickListener {
    final VerticalScrollTextView view;

    VerticalScrollTextClickListener(VerticalScrollTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.onIndexSelectedListener != null && view.textList.size() > 0 && view.currentIndex != -1) {
            view.onIndexSelectedListener.onIndexSelected(view.currentIndex % view.textList.size());
        }
    }
}
