/*
 * Shows the live-broadcast categories in a grid and offers a close button. onCreate creates the
 * request object, reads the live type from saved state or intent, binds the close button and
 * fetches the categories; only a reply with task id 1009 is handled. A successful reply with at
 * least one item is cached as JSON in LocalPrefs under "live_category", then shown through a
 * CategoryAdapter filtered by the live type and bound to a SelectLiveCatListener on this activity.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.apply.adapter.CategoryAdapter;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.common.util.LocalPrefs;
import com.zalravex.app.model.livevideo.apply.LiveCategoryItem;
import com.zalravex.app.model.livevideo.apply.LiveCategoryResult;

import java.util.ArrayList;

public class SelectLiveCatActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeView;
    private GridView categoryGrid;
    private ApplyLiveVideoApi applyApi;
    /**
     * Passed to the adapter as its filter, and saved under "live_type" when it is not empty.
     */
    String liveType = "";
    LiveCategoryItem selectedCategory;
    private CategoryAdapter categoryAdapter;

    public static Intent getStartIntent(Context context, String live_type) {
        Intent intent = new Intent(context, SelectLiveCatActivity.class);
        intent.putExtra("live_type", live_type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_category);
        applyApi = new ApplyLiveVideoApi(this, instanceTag);
        liveType = CommonUtils.getString(savedInstanceState, getIntent(), "live_type");
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (applyApi != null) {
            applyApi.cancel();
        }
        // Also hides the loading dialog here, covering a screen that closes while the category
        // request is still running.
        LoadingDialogManager.getInstance().dismiss();
    }

    private void initData() {
        loadCategories();
    }

    private void loadCategories() {
        if (applyApi == null) {
            applyApi = new ApplyLiveVideoApi(this, instanceTag);
        }
        // The loading dialog shown here is hidden in onFinish.
        LoadingDialogManager.getInstance().showLoading(this);
        applyApi.fetchLiveCategories(httpCallback);
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        categoryGrid = (GridView) findViewById(R.id.gv_type);
        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(liveType)) {
            outState.putString("live_type", liveType);
        }
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask okHttpTask) {
        super.onNetUnavailable(showNoNetTip, okHttpTask);
        // Shows the no-network toast only when a task is attached.
        if (okHttpTask != null) {
            showShortToast(getString(R.string.no_net_tip));
        }

    }

    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onFailure(okHttpTask, result);
        if (okHttpTask != null) {
            showShortToast(getString(R.string.network_err));
        }
    }

    @Override
    public void onFinish(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onFinish(okHttpTask, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onSuccess(okHttpTask, result);
        if (okHttpTask == null) {
            return;
        }
        int id = okHttpTask.getId();
        if (id == 1009) {
            LiveCategoryResult categoryResult = (LiveCategoryResult) result.resultObj;
            // A reply with an empty list also counts as failure: the server's message is shown if
            // there is one, otherwise the generic error, and the grid stays unfilled.
            if (categoryResult == null || !categoryResult.isSuccess() || categoryResult.getData() == null || categoryResult.getData().size() < 1) {
                if (categoryResult != null && categoryResult.getMsg() != null) {
                    showShortToast(categoryResult.getMsg());
                } else {
                    showShortToast(getString(R.string.request_err));
                }
            } else {
                // The whole reply object is cached as JSON, not only the list.
                new LocalPrefs().putString("live_category", JsonUtils.toJson(categoryResult));
                ArrayList<LiveCategoryItem> categoryItems = categoryResult.getData();
                categoryAdapter = new CategoryAdapter(this, new SelectLiveCatListener(this), categoryItems);
                // The filter is set before the adapter is attached to the grid.
                categoryAdapter.setFilter(liveType);
                categoryGrid.setAdapter(categoryAdapter);
            }
        }
    }
}
