/*
 * Click listener for an ImageGridAdapter's add cell; it reads the adapter's listener at click time
 * and does nothing when that listener is null.
 */
package com.zalravex.app.common.media;

import android.view.View;

class AddImageClickListener implements View.OnClickListener {
    final ImageGridAdapter owner;

    AddImageClickListener(ImageGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
        	owner.listener.onAddClick();
        }
    }
}
