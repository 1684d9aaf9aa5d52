/*
 * Centres the fragment's search field horizontally inside the search bar by fixing its width in
 * its layout params and shifting it by half the leftover space.
 */
package com.zalravex.app.business.mall.home;

import android.widget.RelativeLayout;

class CenterLayoutRunnable implements Runnable {
    final MallHomeFragment home;

    CenterLayoutRunnable(MallHomeFragment home) {
        this.home = home;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) home.searchEdit.getLayoutParams();
        // Example: a 400 px bar and a 240 px field give a shift of 80.
        int x = (home.searchBar.getWidth() - home.searchEdit.getWidth()) / 2;
        params.width = home.searchEdit.getWidth();
        home.searchEdit.setLayoutParams(params);
        home.searchEdit.setTranslationX(x);
    }
}
