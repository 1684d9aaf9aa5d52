/*
 * Click listener that calls showSelectDialog on SelectMultiPictures3Activity for any click,
 * whichever view was pressed.
 */
package com.zalravex.app.base.activity;

import android.view.View;

class SelectPictures3ClickListener implements View.OnClickListener {
    final SelectMultiPictures3Activity activity;

    SelectPictures3ClickListener(SelectMultiPictures3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showSelectDialog();
    }
}
