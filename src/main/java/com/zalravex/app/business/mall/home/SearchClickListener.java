/*
 * Opens the search screen. Every click builds an explicit Intent for SearchActivity from the
 * fragment's hosting activity and starts it, whichever view was tapped.
 */
package com.zalravex.app.business.mall.home;

import android.content.Intent;
import android.view.View;

import com.zalravex.app.business.mall.search.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    final MallHomeFragment home;

    SearchClickListener(MallHomeFragment home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.startActivity(new Intent(home.getActivity(), SearchActivity.class));
    }
}
