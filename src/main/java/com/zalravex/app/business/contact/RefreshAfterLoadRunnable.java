/*
 * Main-thread follow-up to a load. It posts the list update, then, when notice content exists,
 * posts a second pass that re-applies the header.
 */
package com.zalravex.app.business.contact;

class RefreshAfterLoadRunnable implements Runnable {
    final LoadDataRunnable task;

    RefreshAfterLoadRunnable(LoadDataRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 刷新list展示
        task.owner.refreshList();
        if (task.owner.hasDynamicData()) {
            task.owner.refreshView.post(new ShowHeadDataRunnable(this));
        }
    }
}
