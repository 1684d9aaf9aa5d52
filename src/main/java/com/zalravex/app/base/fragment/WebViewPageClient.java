/*
 * Page client for the WebviewFragment: it hides the progress view when a page finishes, shows a
 * bundled error page when loading fails, and asks UrlRouter whether each navigated URL should open
 * natively. The fragment's loadingErrorPage flag is set before the error page loads and cleared
 * once that page finishes.
 */
package com.zalravex.app.base.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrifen.base.util.LogUtils;

class WebViewPageClient extends WebViewClient {
    final WebviewFragment fragment;
    WebViewPageClient(WebviewFragment webviewFragment) {
        fragment = webviewFragment;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.progressView.setVisibility(View.GONE);
        // The url change is reported only while loadingErrorPage is false, so finishing the error page
        // does not report it.
        if (!fragment.loadingErrorPage) {
            fragment.loadingErrorPage = false;
            fragment.onUrlChanged(view, url);
            return;
        }
        if ("file:///android_asset/html/error.html".equals(url)) {
            fragment.loadingErrorPage = false;
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        try {
            // Any exception from the fragment's hook or from the superclass is printed and
            // swallowed, so it does not propagate out of the WebView callback.
            fragment.onPageLoading(view, url);
            super.onPageStarted(view, url, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        fragment.loadingErrorPage = true;
        view.loadUrl("file:///android_asset/html/error.html");
        fragment.progressView.setVisibility(View.GONE);
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The router is built lazily from the fragment's Activity. URLs it does not take are
        // stored in currentUrl and left to the WebView.
        if (fragment.presenter == null) {
            fragment.presenter = new UrlRouter(fragment.getActivity());
        }
        LogUtils.logError("test", "webView url =" + url);
        if (fragment.presenter == null || !fragment.presenter.handleUrl(url)) {
            fragment.currentUrl = url;
            return super.shouldOverrideUrlLoading(webView, url);
        }
        return true;
    }
}
