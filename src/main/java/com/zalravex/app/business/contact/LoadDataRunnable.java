/*
 * Worker-thread load run. Under the fragment's lock it rebuilds records, including the header only
 * when refresh is true, then posts a main-thread follow-up through the refresh view.
 */
package com.zalravex.app.business.contact;

class LoadDataRunnable implements Runnable {
    final ContactMessageFragment owner;
    final boolean refresh;

    LoadDataRunnable(ContactMessageFragment o, boolean r) {
        owner = o;
        refresh = r;
    }

    @Override
    public void run() {
        synchronized (owner) {
            owner.records.clear();
            if (refresh) owner.updateHeadData(owner.getDynamicData());
            owner.loadConversations();
        }
        if (owner.refreshView != null) {
            owner.refreshView.post(new RefreshAfterLoadRunnable(this));
        }
    }
}
