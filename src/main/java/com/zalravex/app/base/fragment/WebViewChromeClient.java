/*
 * Chrome client that relays a page's received icon and title to the WebviewFragment and hides its
 * progressView once loading progress passes 90.
 */
package com.zalravex.app.base.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final WebviewFragment fragment;
    WebViewChromeClient(WebviewFragment webviewFragment) {
        fragment = webviewFragment;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The test is strictly above 90: a report of 91 hides the view, while 90 does not.
        if (newProgress > 90) {
            fragment.progressView.setVisibility(View.GONE);
        }
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        fragment.onPageStarted(view, icon);
    }

    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        fragment.onTitleReceived(view, title);
    }
}
