/*
 * Loads every link followed in the goods description into this same WebView instead of an outside
 * app.
 */
package com.zalravex.app.business.mall.goodsdetail;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the goods description's links inside the detail WebView.
 */
class DetailWebViewClient extends WebViewClient {

    final GoodsDetailActivity activity;

    DetailWebViewClient(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // True marks the URL as handled, since loadUrl above already started loading it.
        return true;
    }
}
