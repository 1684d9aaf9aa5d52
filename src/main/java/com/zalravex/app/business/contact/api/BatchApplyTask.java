/*
 * Wraps one ContactFriendManager.applyBatch call as a Callable so that ORMLite's
 * TransactionManager can run the whole batch inside a single transaction.
 */
package com.zalravex.app.business.contact.api;

import java.util.List;
import java.util.concurrent.Callable;

class BatchApplyTask implements Callable {

    final ContactFriendManager owner;

    private List items;

    private int type;

    BatchApplyTask(ContactFriendManager contactFriendManager, List list, int type) {
        this.owner = contactFriendManager;
        this.items = list;
        this.type = type;
    }

    public Boolean runBatch() {
        return owner.applyBatch(items, type);
    }

    @Override
    public Object call() {
        // The Boolean from applyBatch becomes the return value of callInTransaction, which
        // applyInTransaction casts back.
        return runBatch();
    }
}
