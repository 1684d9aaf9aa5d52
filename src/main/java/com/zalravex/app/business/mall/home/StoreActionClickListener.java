/*
 * Click handler for the store home screen that calls the activity's share method for any clicked
 * view.
 */
package com.zalravex.app.business.mall.home;

import android.view.View;

class StoreActionClickListener implements View.OnClickListener {
    final StoreHomeActivity activity;

    StoreActionClickListener(StoreHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share();
    }
}
