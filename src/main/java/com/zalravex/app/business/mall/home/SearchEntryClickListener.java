/*
 * Opens the search screen from the search entry. Any click starts SearchActivity through an
 * explicit Intent built from the fragment's hosting activity.
 */
package com.zalravex.app.business.mall.home;

import android.content.Intent;
import android.view.View;

import com.zalravex.app.business.mall.search.SearchActivity;

class SearchEntryClickListener implements View.OnClickListener {
    final MallHomeFragment home;

    SearchEntryClickListener(MallHomeFragment home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.startActivity(new Intent(home.getActivity(), SearchActivity.class));
    }
}
