/*
 * Runnable whose run method has no effect; it only holds the HxLoginListener passed in.
 */
package com.zalravex.app.business.user.api;

class EmptyTask implements Runnable {
    final HxLoginListener holder;

    EmptyTask(HxLoginListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
    }
}
