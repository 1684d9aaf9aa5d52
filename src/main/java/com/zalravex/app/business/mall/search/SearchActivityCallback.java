package com.zalravex.app.business.mall.search;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * Retry calls loadHotWords on the held activity; nothing else reloads here.
 */
class SearchActivityCallback implements OnRetryListener {
    final SearchActivity activity;

    SearchActivityCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadHotWords();
    }
}
