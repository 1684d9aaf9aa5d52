/*
 * Closes the search result screen by finishing the activity passed in when the click handler was
 * built.
 */
package com.zalravex.app.business.mall.search;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SearchResultActivity activity;

    BackClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 返回
        activity.finish();
    }
}
