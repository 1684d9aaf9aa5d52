/*
 * Forwards a banner click to the home fragment's openArticle with the clicked position; the row
 * view and id are not used.
 */
package com.zalravex.app.business.home;

import android.view.View;
import android.widget.AdapterView;

class BannerItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment home;

    BannerItemClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.home.openArticle(position);
    }
}
