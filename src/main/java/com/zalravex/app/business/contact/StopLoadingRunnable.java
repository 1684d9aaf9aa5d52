/*
 * Switches the status view to its content state when one exists; loadData posts it when
 * showLoading is set.
 */
package com.zalravex.app.business.contact;

class StopLoadingRunnable implements Runnable {
    final ContactMessageFragment owner;

    StopLoadingRunnable(ContactMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.statusView != null) {
            owner.statusView.showContent();
        }
    }
}
