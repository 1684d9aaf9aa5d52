/*
 * Click listener that calls showSelectDialog on SelectMultiPictures2Activity for any click,
 * whichever view was pressed.
 */
package com.zalravex.app.base.activity;

import android.view.View;

class SelectPictures2ClickListener implements View.OnClickListener {
    final SelectMultiPictures2Activity activity;

    SelectPictures2ClickListener(SelectMultiPictures2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showSelectDialog();
    }
}
