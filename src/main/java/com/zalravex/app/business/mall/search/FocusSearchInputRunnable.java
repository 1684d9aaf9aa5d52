/*
 * Gives focus to the search screen's input field when it exists, and otherwise does nothing.
 */
package com.zalravex.app.business.mall.search;

class FocusSearchInputRunnable implements Runnable {
    final SearchActivity activity;

    FocusSearchInputRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.searchInput != null) {
            activity.searchInput.requestFocus();
        }
    }
}
