/*
 * Shows the signed-in user's account log as a pull-to-refresh list of date groups, loaded one page
 * at a time. onCreate wraps the pull view in a status layout, wires the header, footer and reload
 * listeners, and sends the first request through AccountLogApi. onSuccess passes each response to
 * handleAccountLogResult with the current page as its type, so page 1 replaces the rows and later
 * pages append. The shared page field advances only there, when the response reports more pages,
 * and a header pull resets it to 1.
 */
package com.zalravex.app.business.my_wallet.financial_detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.melrifen.pullrefresh.widget.adapter.FooterManager;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.my_wallet.financial_detail.adapter.FinancialListAdapter;
import com.zalravex.app.business.my_wallet.financial_detail.api.AccountLogApi;
import com.zalravex.app.model.financial.FinancialData;
import com.zalravex.app.model.financial.FinancialItem;

import java.util.ArrayList;

/**
 * 账户流水详情
 */
public class FinancialDetailsActivity extends BaseActivity {
    /**
     * Next page number to request, starting at 1. It only advances after a successful response
     * that reports more pages. It also tells handleAccountLogResult whether to replace the list or append
     * to it.
     */
    int page = 1;
    /**
     * Wraps the pull view with content, error and no-network states; its reload action calls
     * requestAccountLog again.
     */
    LayoutController statusView;

    FinancialListAdapter adapter;
    private PullToRefreshView pullRefreshView;
    private RecyclerView recyclerView;
    /**
     * Attached to the list in initViews; its footer is shown once the last page has loaded and
     * hidden while more pages remain.
     */
    private FooterManager loadMoreHelper;
    private AccountLogApi presenter;
    private View emptyView;

    /**
     * Requests the page held in page for the current user behind a loading dialog, which onFinish
     * and onDestroy dismiss. It never changes page itself, so the header listener resets it
     * beforehand, and the footer and reload listeners send whatever the last response left.
     */
    final void requestAccountLog() {
        if (presenter == null) {
            presenter = new AccountLogApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        presenter.requestAccountLog(UserSession.getInstance().getUserId(), "" + page, "20","0", this.httpCallback);
    }

    /**
     * Applies one account log response, where type is the page that was requested: 1 replaces the
     * list and any other value appends. A null result only shows a toast and leaves the views and
     * page untouched.
     */
    private void handleAccountLogResult(OKResponseResult result, int type) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        showListView();
        FinancialData resultObj = (FinancialData) result.resultObj;
        // First page or refresh: a failed response switches the status layout to its error view,
        // and a response with no rows switches to the empty view.
        if (type == 1) {
            if (resultObj == null || !resultObj.isSuccess()) {
                if (statusView != null) {
                    statusView.showError();
                }
                return;
            }
            if (resultObj.getData() == null || resultObj.getData().getLists() == null || resultObj.getData().getLists().size() < 1) {
                showEmptyView();
                return;
            }
            ArrayList<FinancialItem> list = resultObj.getData().getLists();
            if (list == null || list.size() < 1) {
                showEmptyView();
                return;
            }

            // Example: pageCount 3 after loading page 1 enables pull-to-load, hides the footer and
            // moves page to 2; once page 3 loads, 3 > 3 fails, so load-more is disabled and the
            // footer stays visible.
            int pageCount = resultObj.getData().getPageCount();
            if (pageCount > page) {
                if (pullRefreshView != null) {
                    pullRefreshView.setEnablePullLoadMoreDataStatus(true);
                }
                if (loadMoreHelper != null) {
                    loadMoreHelper.setFooterVisible(false);
                }
                page++;
            } else {
                pullRefreshView.setEnablePullLoadMoreDataStatus(false);
                if (loadMoreHelper != null) {
                    loadMoreHelper.setFooterVisible(true);
                }
            }
            // setItems replaces the rows in place, so a header refresh drops any pages appended
            // earlier.
            if (adapter != null) {
                adapter.setItems(list);
                if (loadMoreHelper != null) {
                    loadMoreHelper.refreshAdapter();
                }
            }
        } else {//加载更多
            // A failed load-more keeps the current rows and page, stops the footer indicator and
            // shows a toast.
            if (resultObj == null || !resultObj.isSuccess()) {
                if (pullRefreshView != null) {
                    pullRefreshView.finishFooterRefresh();
                }
                showShortToast(getString(R.string.load_data_fail));
                return;
            }
            // A successful but empty later page is treated as the end: load-more is turned off,
            // the footer is shown and page is not advanced.
            if (resultObj.getData() == null || resultObj.getData().getLists() == null || resultObj.getData().getLists().size() < 1) {
                if (pullRefreshView != null) {
                    pullRefreshView.setEnablePullLoadMoreDataStatus(false);
                }
                if (loadMoreHelper != null) {
                    loadMoreHelper.setFooterVisible(true);
                }
                if (pullRefreshView != null) {
                    pullRefreshView.finishHeaderRefresh();
                    pullRefreshView.finishFooterRefresh();
                }
                if (statusView != null) {
                    statusView.showContent();
                }
                return;
            }
            // Rows are appended after the existing ones; the adapter then rebinds every row, so
            // date headers across the join are recomputed.
            ArrayList<FinancialItem> list = resultObj.getData().getLists();
            if (adapter != null) {
                adapter.addItems(list);
                if (loadMoreHelper != null) {
                    loadMoreHelper.refreshAdapter();
                }
            }

            int pageCount = resultObj.getData().getPageCount();
            if (pageCount > page) {
                pullRefreshView.setEnablePullLoadMoreDataStatus(true);
                if (loadMoreHelper != null) {
                    loadMoreHelper.setFooterVisible(false);
                }
                page++;
            } else {
                pullRefreshView.setEnablePullLoadMoreDataStatus(false);
                if (loadMoreHelper != null) {
                    loadMoreHelper.setFooterVisible(true);
                }
            }
        }
        // Both refresh indicators are stopped whichever gesture started the request, and the
        // status layout returns to content in case an error or no-network state was showing.
        if (pullRefreshView != null) {
            pullRefreshView.finishHeaderRefresh();
            pullRefreshView.finishFooterRefresh();
        }
        if (statusView != null) {
            statusView.showContent();
        }
    }

    /**
     * Looks up the pull view and list, registers the pull listeners and gives the list an empty
     * adapter. Load-more starts disabled until the first response reports further pages.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.financial_title));
        }
        pullRefreshView = (PullToRefreshView) findViewById(R.id.pv_details);
        pullRefreshView.setEnablePullTorefresh(true);
        pullRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullRefreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        pullRefreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_details);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FinancialListAdapter(this, null);
        if (loadMoreHelper != null)
            loadMoreHelper.attachTo(this, recyclerView, adapter);

        emptyView = findViewById(R.id.empty);
        showListView();
    }

    private void showEmptyView() {
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
        if (pullRefreshView != null) {
            pullRefreshView.setVisibility(View.GONE);
        }
    }

    private void showListView() {
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        if (pullRefreshView != null) {
            pullRefreshView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status layout is built before setContentView so that its content view can be the
        // pull view inside the inflated layout.
        statusView = new LayoutControllerBuilder(this).build();
        statusView.setOnReloadListener(new ReloadListener(this));
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_financial_list, null);
        statusView.createContentView(view.findViewById(R.id.pv_details));
        setContentView(view);
        // Both are created before initViews, which attaches loadMoreHelper to the
        // list.
        presenter = new AccountLogApi(this, instanceTag);
        loadMoreHelper = new FooterManager();
        initViews();
        statusView.showContent();
        requestAccountLog();
    }


    /**
     * Dismisses any loading dialog still showing and cancels the presenter's pending request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (presenter != null) {
            presenter.cancel();
        }
    }

    /**
     * Any failed request, first page or later, shows the status layout's error view, whose reload
     * repeats the same page.
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // Page is left as it is, since it only advances after a successful response.
        if (statusView != null) {
            statusView.showError();
        }
    }


    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean hasCache, OKHttpTask task) {
        super.onNetUnavailable(hasCache, task);
        if (statusView != null) {
            statusView.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Only task id 4001 is handled. page is passed as the type before handleAccountLogResult
        // can advance it, so it still names the page this response answered.
        if (task != null && task.getId() == 4001) {
            handleAccountLogResult(result, page);
        }
    }
}
