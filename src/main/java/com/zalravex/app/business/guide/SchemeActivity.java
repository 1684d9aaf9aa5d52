/*
 * Handles a deep-link launch by reading the URI from the launching intent and logging its scheme,
 * host and query. For the "qbsapp" scheme it opens StartActivity before closing itself. With no
 * URI, or any other scheme, it only closes. Its network callbacks close the screen on failure or
 * when the network is unavailable, and dismiss the shared loading dialog when a request ends.
 */
package com.zalravex.app.business.guide;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.util.LogUtil;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;

public class SchemeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Runs from onCreate, and every path through it ends in finish(), so this activity never stays
     * on screen.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        Uri nUri = intent.getData();
        if (nUri == null) {
            finish();
            return;
        }

        String scheme = nUri.getScheme();                                       //协议
        String host = nUri.getHost();                                           //域名
        String query = nUri.getQuery();                                         //参数

        LogUtil.log("test", "scheme=" + scheme);
        LogUtil.log("test", "host=" + host);
        LogUtil.log("test", "query=" + query);

        // Only the "qbsapp" scheme leads anywhere; any other scheme falls through to finish()
        // without launching a screen.
        if ("qbsapp".equals(scheme)) {
            // A URI with neither a host nor a query opens the start screen directly and returns.
            if (TextUtils.isEmpty(host) && TextUtils.isEmpty(query)) {
                Intent startIntent = new Intent(this, StartActivity.class);
                startActivity(startIntent);
                finish();
                return;
            }

            // 目前所有 host 都进入启动页
            switch (host == null ? "" : host) {

            }
            // The switch has no cases, so every host and query combination reaches this same
            // StartActivity launch.
            Intent startIntent = new Intent(this, StartActivity.class);
            startActivity(startIntent);
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(OKHttpTask data, OKResponseResult message) {
        super.onSuccess(data, message);
        switch (data.getId()) {

        }
    }

    @Override
    public void onNetUnavailable(boolean isAutoRefresh, OKHttpTask data) {
        super.onNetUnavailable(isAutoRefresh, data);
        // Without a network this screen has nothing left to do, so it shows the error toast and
        // closes.
        showShortToast(getString(R.string.network_err));
        finish();
    }

    @Override
    public void onFailure(OKHttpTask data, OKResponseResult message) {
        super.onFailure(data, message);
        finish();
    }

    @Override
    public void onFinish(OKHttpTask data, OKResponseResult message) {
        super.onFinish(data, message);
        // The loading dialog is a shared instance from getInstance, so it is dismissed when any
        // request finishes.
        LoadingDialogManager.getInstance().dismiss();
    }
}
