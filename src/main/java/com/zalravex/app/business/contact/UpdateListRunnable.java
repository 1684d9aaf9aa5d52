/*
 * Main-thread step that pushes records to the adapter and ends both pull animations. It then shows
 * the content view if the adapter has any item, or the empty view otherwise.
 */
package com.zalravex.app.business.contact;

class UpdateListRunnable implements Runnable {
    final ContactMessageFragment owner;

    UpdateListRunnable(ContactMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.adapter != null) {
            // Holding the fragment's lock waits out any load run that is rebuilding records.
            synchronized (owner) {
                owner.adapter.setRecords(owner.records);
            }
        }
        if (owner.refreshView != null) {
            owner.refreshView.finishHeaderRefresh();
            owner.refreshView.finishFooterRefresh();
        }
        if (owner.adapter != null && owner.adapter.getCount() >= 1) {
            if (owner.statusView != null) {
                owner.statusView.showContent();
            }
        } else {
            if (owner.statusView != null) {
                owner.statusView.showEmpty();
            }
        }
    }
}
