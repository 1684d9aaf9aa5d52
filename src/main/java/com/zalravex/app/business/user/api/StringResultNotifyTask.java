/*
 * Captures five strings when built and hands them to the HxLoginCallback's listener in the same
 * order when run. The listener is read at run time, so one set or cleared in between decides
 * whether anything is delivered.
 */
package com.zalravex.app.business.user.api;

/**
 * 将结果转发给HxLoginCallback的ResultListener
 */
class StringResultNotifyTask implements Runnable {
    final HxLoginCallback owner;
    /**
     * The five values map by position to onResult's username, password, groupId, parentGroupId and
     * token, so the constructor order must match.
     */
    final String first;
    final String second;
    final String third;
    final String fourth;
    final String fifth;

    StringResultNotifyTask(HxLoginCallback owner, String first, String second, String third, String fourth, String fifth) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onResult(first, second, third, fourth, fifth);
        }
    }
}
