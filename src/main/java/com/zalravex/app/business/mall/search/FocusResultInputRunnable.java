/*
 * Moves focus to the result screen's search input, and does nothing while that input is still
 * null.
 */
package com.zalravex.app.business.mall.search;

class FocusResultInputRunnable implements Runnable {
    final SearchResultActivity activity;

    FocusResultInputRunnable(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.searchInput != null) {
            activity.searchInput.requestFocus();
        }
    }
}
