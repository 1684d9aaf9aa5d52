/*
 * Posted by onHiddenChanged: it shows the goods close button when the fragment was shown and hides
 * it when it was hidden.
 */
package com.zalravex.app.business.livevideo.push;

class HiddenChangeRunnable implements Runnable {
    final PushVideoGoodsFragment fragment;
    final boolean hidden;

    HiddenChangeRunnable(PushVideoGoodsFragment fragment, boolean hidden) {
        this.fragment = fragment;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        this.fragment.setCloseVisible(!this.hidden);
    }
}
