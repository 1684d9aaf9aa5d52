/*
 * Shows the user's withdrawal records in a pull-to-refresh list, ten per request. onCreate builds
 * the status layout, the request and the footer helper, then initViews wires the header and footer
 * listeners and the adapter before the first loadRecords. Each load sends the current page;
 * onSuccess passes task 4101 to handleRecordResult, which replaces the list for page 1, appends
 * later pages, and advances page only when the server total is at least 10. Failures and lost
 * network show the error or no-network screen, whose reload repeats the same page, and onFinish
 * dismisses the loading dialog.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit.record;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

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
import com.zalravex.app.model.withdraw.WithDrawRecord;
import com.zalravex.app.model.withdraw.WithDrawRecords;

import java.util.ArrayList;

/**
 * 提现记录
 */

public class WithdrawRecordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Switches the wrapped pull-to-refresh view between content, error and no-network screens;
     * ReloadListener is its reload hook.
     */
    LayoutController statusView;
    /**
     * 下拉刷新控件
     */
    private PullToRefreshView refreshView;
    /**
     * recycleview 控件
     */
    private RecyclerView recyclerView;
    /**
     * 数据适配器
     */
    WithdrawRecordAdapter adapter;
    /**
     * 接口调用类
     */
    private WithdrawRecordRequest request;
    /**
     * 上拉加载更多帮助
     */
    private FooterManager loadMoreHelper;
    /**
     * 无记录布局
     */
    private View emptyView;
    /**
     * 数据页码
     */
    int page = 1;

    /**
     * 从网络获取提现记录
     */
    final void loadRecords() {
        // onCreate already builds the request, so this only runs if it is still null.
        if (request == null) {
            request = new WithdrawRecordRequest(this, this.instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // The page goes as a decimal string, so page 3 sends "3", and the fixed limit "10" matches
        // the total >= 10 test in handleRecordResult.
        request.requestList(UserSession.getInstance().getUserId(), page + "", "10", httpCallback);
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.withdraw_tip27));
        }
        emptyView = findViewById(R.id.view_empty);
        refreshView = (PullToRefreshView) findViewById(R.id.pv_withdraw_record);
        refreshView.setEnablePullTorefresh(true);
        // Load-more stays off until a page reports a total of at least 10.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new FooterLoadMoreListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_withdraw);
        recyclerView.setFocusable(false);
        // Starts with a null list, so getItemCount is 0 until the first setRecords.
        adapter = new WithdrawRecordAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // loadMoreHelper is created in onCreate before initViews is called, so the helper is
        // attached on creation; reversing that order would skip the attach.
        if (loadMoreHelper != null) {
            loadMoreHelper.attachTo(this, recyclerView, adapter);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_withdraw_record, null);
        // The controller wraps the pull-to-refresh view after setContentView, so showContent,
        // showError and showNoNetwork can swap that view.
        statusView = new LayoutControllerBuilder(this).build();
        statusView.setOnReloadListener(new ReloadListener(this));
        setContentView(view);
        statusView.createContentView(view.findViewById(R.id.pv_withdraw_record));
        request = new WithdrawRecordRequest(this, this.instanceTag);
        loadMoreHelper = new FooterManager();
        initViews();
        statusView.showContent();
        // The first load runs with page 1, so its result replaces the list.
        loadRecords();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog still on screen and cancels the pending list request held by
        // the request object.
        LoadingDialogManager.getInstance().dismiss();
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // page still points at the page that failed, so a retry requests it again.
        if (statusView != null) {
            // Also reached for a failed load-more, where the error screen replaces the list shown
            // so far.
            statusView.showError();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Dismisses the dialog that loadRecords showed.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean canRetry, OKHttpTask task) {
        super.onNetUnavailable(canRetry, task);
        if (statusView != null) {
            statusView.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Without a task the id cannot be read, so the result is ignored.
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            case 4101:
                // The current page is passed as tempPage; only the handler changes page, after it
                // has chosen between replacing and appending.
                handleRecordResult(result, page);
                break;
        }
    }

    /**
     * Applies one page of results: tempPage 1 replaces the adapter's list, any other page appends.
     * A non-empty page with a total of at least 10 enables load-more, hides the footer and
     * increments page; otherwise load-more is turned off and the footer shown. On the successful
     * non-empty path the refresh indicators stop and the content screen is shown at the end.
     */
    private void handleRecordResult(OKResponseResult result, int tempPage) {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // A null result only dismisses the dialog; indicators and screens stay as they are.
        if (result == null) {
            LoadingDialogManager.getInstance().dismiss();
        } else {
            ArrayList<WithDrawRecord> list;
            WithDrawRecords record = (WithDrawRecords) result.resultObj;
            if (tempPage == 1) {
                if (record != null && record.isSuccess()) {
                    if (record.getData() != null && record.getData().getLists() != null &&
                            record.getData().getLists().size() >= 1) {
                        list = record.getData().getLists();
                        if (list == null || list.size() < 1) {
                            if (statusView != null) {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            return;
                        } else {
                            // With a total of 25, load-more is enabled and page goes from 1 to 2;
                            // with a total of 7 load-more is turned off and page stays 1.
                            if (record.getData().getTotal() >= 10) {
                                if (refreshView != null) {
                                    refreshView.setEnablePullLoadMoreDataStatus(true);
                                }
                                if (loadMoreHelper != null) {
                                    loadMoreHelper.setFooterVisible(false);
                                }
                                page++;
                            } else {
                                if (refreshView != null) {
                                    refreshView.setEnablePullLoadMoreDataStatus(false);
                                }
                                if (loadMoreHelper != null) {
                                    loadMoreHelper.setFooterVisible(true);
                                }
                            }
                            if (adapter != null) {
                                // Replaces the whole list, so a pull-down refresh drops previously
                                // appended pages.
                                adapter.setRecords(list);
                                if (loadMoreHelper != null) {
                                    loadMoreHelper.refreshAdapter();
                                }
                            }
                        }
                    } else {
                        // A successful but empty first page shows the empty view and stops both
                        // indicators.
                        if (statusView != null) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        if (refreshView != null) {
                            refreshView.finishHeaderRefresh();
                            refreshView.finishFooterRefresh();
                        }
                        return;
                    }
                } else {
                    if (statusView != null) {
                        // A failed first page shows the error screen and returns before the
                        // indicators are stopped.
                        statusView.showError();
                    }
                    return;
                }
            } else {
                // Pages after the first keep what is shown and only add to it.
                if (record != null && record.isSuccess()) {
                    if (record.getData() != null && record.getData().getLists() != null &&
                            record.getData().getLists().size() >= 1) {
                        list = record.getData().getLists();
                        if (list == null || list.size() < 1) {
                            if (refreshView != null) {
                                refreshView.setEnablePullLoadMoreDataStatus(false);
                            }
                            if (loadMoreHelper != null) {
                                loadMoreHelper.setFooterVisible(true);
                            }
                            if (refreshView != null) {
                                refreshView.finishHeaderRefresh();
                                refreshView.finishFooterRefresh();
                            }
                            if (statusView != null) {
                                statusView.showContent();
                            }
                            return;
                        } else {
                            // Compares the server total, not this page's size, so page keeps
                            // advancing after every non-empty page while the total stays at 10 or
                            // more.
                            if (record.getData().getTotal() >= 10) {
                                if (refreshView != null) {
                                    refreshView.setEnablePullLoadMoreDataStatus(true);
                                }
                                if (loadMoreHelper != null) {
                                    loadMoreHelper.setFooterVisible(false);
                                }
                                page++;
                            } else {
                                if (refreshView != null) {
                                    refreshView.setEnablePullLoadMoreDataStatus(false);
                                }
                                if (loadMoreHelper != null) {
                                    loadMoreHelper.setFooterVisible(true);
                                }
                            }
                            if (adapter != null) {
                                // Adds the page after the records already shown, in server order.
                                adapter.appendRecords(list);
                                if (loadMoreHelper != null) {
                                    loadMoreHelper.refreshAdapter();
                                }
                            }
                        }
                    } else {
                        // An empty later page ends loading: load-more is turned off, the footer is
                        // shown and page is not incremented.
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                        if (loadMoreHelper != null) {
                            loadMoreHelper.setFooterVisible(true);
                        }
                        if (refreshView != null) {
                            refreshView.finishHeaderRefresh();
                            refreshView.finishFooterRefresh();
                        }
                        return;
                    }
                } else {
                    // A failed later page is treated like an empty one, with no error screen, so
                    // the records already loaded stay visible.
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (loadMoreHelper != null) {
                        loadMoreHelper.setFooterVisible(true);
                    }
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    return;
                }
            }
            // Reached only after a non-empty page has been given to the adapter.
            if (refreshView != null) {
                //停止刷新
                refreshView.finishHeaderRefresh();
                refreshView.finishFooterRefresh();
            }
            if (statusView != null) {
                statusView.showContent();
            }
        }
    }
}
