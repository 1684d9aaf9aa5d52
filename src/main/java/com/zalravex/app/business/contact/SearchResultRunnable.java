/*
 * Main-thread step of a friend search. It hands the matched items to the search activity's adapter
 * and skips the update when no adapter exists.
 */
package com.zalravex.app.business.contact;

import java.util.List;

class SearchResultRunnable implements Runnable {
    final FriendSearchRunnable searchTask;
    final List results;

    SearchResultRunnable(FriendSearchRunnable searchTask, List results) {
        this.searchTask = searchTask;
        this.results = results;
    }

    @Override
    public void run() {
        if (searchTask.activity.friendAdapter != null) {
            searchTask.activity.friendAdapter.setData(results);
        }
    }
}
