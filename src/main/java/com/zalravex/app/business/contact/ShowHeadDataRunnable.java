/*
 * Re-reads the parent's notice data, places it as the header record, then posts another list
 * refresh so the header appears.
 */
package com.zalravex.app.business.contact;

class ShowHeadDataRunnable implements Runnable {
    final RefreshAfterLoadRunnable parent;

    ShowHeadDataRunnable(RefreshAfterLoadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.task.owner.updateHeadData(parent.task.owner.getDynamicData());
        parent.task.owner.refreshList();
    }
}
