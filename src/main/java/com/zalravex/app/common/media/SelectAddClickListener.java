/*
 * Click listener for a SelectImageGridAdapter's add cell; it reads the adapter's listener when
 * clicked and skips the call when that listener is null.
 */
package com.zalravex.app.common.media;

import android.view.View;

class SelectAddClickListener implements View.OnClickListener {
    final SelectImageGridAdapter owner;

    SelectAddClickListener(SelectImageGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onAddClick();
        }
    }
}
