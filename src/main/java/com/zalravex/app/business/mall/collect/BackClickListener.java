/*
 * Click handler that finishes the MyCollectActivity it was built with, closing that screen
 * whenever the view is clicked.
 */
package com.zalravex.app.business.mall.collect;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
    final MyCollectActivity activity;

    BackClickListener(MyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
