/*
 * Asks the search result screen to load its data again when a reload is requested, passing false
 * to loadData.
 */
package com.zalravex.app.business.mall.search;

import com.melrifen.base.ui.layout.OnReloadListener;

class ReloadCallback implements OnReloadListener {
    final SearchResultActivity activity;

    ReloadCallback(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadData(false);
    }
}
