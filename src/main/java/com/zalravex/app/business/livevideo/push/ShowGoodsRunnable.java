/*
 * Posted by onVisible with a 2000 ms delay; it makes the goods close button visible.
 */
package com.zalravex.app.business.livevideo.push;

class ShowGoodsRunnable implements Runnable {
    final PushVideoGoodsFragment fragment;

    ShowGoodsRunnable(PushVideoGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.setCloseVisible(true);
    }
}
