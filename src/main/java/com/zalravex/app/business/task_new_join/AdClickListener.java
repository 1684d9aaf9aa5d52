/*
 * Handles a tap on an ad image by opening the ad's link. It reads the ad at the pager's current
 * page from the activity's list, not from the tapped view, so the list and the pages must stay in
 * the same order, as showAds builds them. A qualifying link is offered to UrlRouter first and
 * opened in WebViewerActivity, titled with the ad's name, only when the router does not handle it.
 */
package com.zalravex.app.business.task_new_join;

import android.text.TextUtils;
import android.view.View;

import com.zalravex.app.R;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.base.fragment.UrlRouter;
import com.zalravex.app.model.fans.ad.AdResultItem;

class AdClickListener implements View.OnClickListener {
    final AdPagerAdapter pagerAdapter;

    AdClickListener(AdPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onClick(View view) {
        AdResultItem adResultItem = pagerAdapter.activity.adItems.
                get(pagerAdapter.activity.adPager.getCurrentItem());
        // Open the link in a web view unless it is empty, the placeholder value, or handled by the router.
        if (adResultItem != null
                && (!TextUtils.isEmpty(adResultItem.getLink()))
                && !pagerAdapter.activity.getString(R.string.home_tip6)
                .equals(adResultItem.getLink())) {
            UrlRouter router = new UrlRouter(pagerAdapter.activity);
            if (!router.handleUrl(adResultItem.getLink())) {
                pagerAdapter.activity.startActivity(WebViewerActivity.createIntent(
                        pagerAdapter.activity, adResultItem.getName(), adResultItem.getLink()));
            }
        }
    }
}
