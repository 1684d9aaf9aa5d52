/*
 * Shows the user's after-sale records as a paged list with pull-to-refresh. onCreate wraps the
 * layout in a state controller, builds the list and requests the page held in pageIndex. The reply
 * comes through the shared HTTP callback, where onSuccess routes task id 1503 to
 * handleReturnListResult. That handler replaces the items for page 1 or appends them for later
 * pages, then switches the state view between content, empty and error. Row clicks carry a
 * ViewHolder tag whose item opens either the store home or the after-sale application screen.
 */
package com.zalravex.app.business.mall.refund;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.my_live.api.MyLiveApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.home.StoreHomeActivity;
import com.zalravex.app.business.mall.refund.adapter.ReturnListAdapter;
import com.zalravex.app.business.mall.refund.adapter.ViewHolder;
import com.zalravex.app.model.livevideo.my_live.ReturnListData;
import com.zalravex.app.model.livevideo.my_live.ReturnListResult;

import java.util.List;

public class AfterSaleListActivity extends BaseActivity {
    private ListView listView;
    private PullToRefreshView refreshView;
    ReturnListAdapter adapter;
    /**
     * Package-private so the refresh and reload listeners can set it; 1 means the reply replaces
     * the list rather than extending it.
     */
    int pageIndex = 1;
    /**
     * Sent with every request. The load-more check in handleReturnListResult compares against the
     * literal 20, so the two must change together.
     */
    int pageSize = 20;
    private MyLiveApi returnListRequest;

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle("");
        }

        listView = (ListView) findViewById(R.id.lv_focus);
        refreshView = (PullToRefreshView) findViewById(R.id.pv_orders);
        // Pull-down refresh is on from the start; pull-up for more is enabled only after a full
        // first page arrives.
        refreshView.setEnablePullTorefresh(true);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new AfterSaleListRefreshListener(this));
        adapter = new ReturnListAdapter(this, this, null);
        listView.setAdapter(adapter);
    }

    /**
     * A null result is ignored, and a failed or data-less reply shows a toast and stops both
     * refresh indicators. On page 1, a null or empty list shows the empty state and returns early.
     * Otherwise 20 items turn load-more on, 12 leave it as it is, and the items replace the
     * adapter contents. On a later page, an empty list shows the no-more-data toast and turns
     * load-more off.
     */
    private void handleReturnListResult(OKResponseResult result) {
        if (result != null) {
            // Assumes the builder for task 1503 produced a ReturnListResult; any other type fails
            // this cast.
            ReturnListResult resultData = (ReturnListResult) result.resultObj;
            if (resultData == null || !resultData.isSuccess()) {
                showShortToast(getString(R.string.load_data_fail));
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }
            } else {
                final ReturnListData data = resultData.getData();
                if (data == null) {
                    showShortToast(getString(R.string.load_data_fail));
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    return;
                }
                // 如果是第一页
                if (pageIndex == 1) {
                    if (data == null) {
                        if (stateView != null) {
                            stateView.showError();
                        }
                        return;
                    }
                    List<ReturnListData.ListDataBean> ordersList = data.getListData();
                    if (ordersList == null || ordersList.size() < 1) {
                        if (stateView != null) {
                            stateView.showEmpty();
                        }
                        return;
                    }
                    if (ordersList.size() >= 20) {
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(true);
                        }
                    }
                    if (adapter != null) {
                        adapter.replaceItems(ordersList);
                    }

                } else {
                    if (data == null) {
                        showShortToast(getString(R.string.load_data_fail));
                        return;
                    }
                    List<ReturnListData.ListDataBean> ordersList = data.getListData();
                    if (ordersList == null || ordersList.size() < 1) {
                        showShortToast(getString(R.string.load_no_more_data));
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                        if (refreshView != null) {
                            refreshView.finishHeaderRefresh();
                            refreshView.finishFooterRefresh();
                        }
                        if (stateView != null) {
                            stateView.showContent();
                        }
                        return;
                    }
                    if (adapter != null) {
                        adapter.appendItems(ordersList);
                    }
                }
                // Both indicators are finished because the same handler serves a pull-down and a
                // pull-up.
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }

                if (stateView != null) {
                    stateView.showContent();
                }
            }
        }
    }

    /**
     * Requests the current pageIndex with pageSize, so callers set pageIndex first; the reply
     * comes back through httpCallback to onSuccess.
     */
    final void loadReturnList() {
        if (returnListRequest == null) {
            returnListRequest = new MyLiveApi(this, instanceTag);
        }
        returnListRequest.requestReturnList(UserSession.getInstance().getUserId(), pageIndex,
                pageSize, httpCallback);
    }

    private void openStoreHome(View v) {
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof ViewHolder) {
                // The clicked view's tag is the row's ViewHolder, which supplies the record.
                ReturnListData.ListDataBean item = ((ViewHolder) tag).item;
                if (item != null) {
                    startActivity(StoreHomeActivity.createIntent(this, item.getSupId()));
                }
            }
        }
    }

    private void openApplyForSale(View v) {
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof ViewHolder) {
                ReturnListData.ListDataBean item = ((ViewHolder) tag).item;
                if (item != null) {
                    // The record's recId is what goes into the screen's order id extra.
                    startActivity(ApplyForSaleActivity.createIntent(this, item.getRecId()));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_detail:
                openApplyForSale(v);
                break;
            case R.id.v_tomall:
                openStoreHome(v);
                break;
            default:
                break;
        }
    }

    /**
     * Null until onCreate, which is why every handler checks it before use.
     */
    private LayoutController stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 默认布局
        stateView = new LayoutControllerBuilder(this).build();
        stateView.setOnReloadListener(new ReloadListener(this));
        setContentView(stateView.createContentView(R.layout.activity_my_focus));
        initViews();
        loadReturnList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is a shared singleton, so it is dismissed here as well as after each
        // reply.
        LoadingDialogManager.getInstance().dismiss();
        if (returnListRequest != null) {
            returnListRequest.cancel();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        LoadingDialogManager.getInstance().dismiss();
        if (stateView != null) {
            stateView.showError();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isConnected, OKHttpTask task) {
        super.onNetUnavailable(isConnected, task);
        LoadingDialogManager.getInstance().dismiss();
        if (stateView != null) {
            stateView.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        // The loading dialog is dismissed before any result handling, and only task id 1503 is
        // handled.
        LoadingDialogManager.getInstance().dismiss();
        super.onSuccess(task, result);
        if (task != null) {
            int reqCode = task.getId();
            if (reqCode == 1503) {
                handleReturnListResult(result);
            }
        }
    }
}
