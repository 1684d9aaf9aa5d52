/*
 * Shows the current user's red packet records in a paged RecyclerView, inside a status layout that
 * switches between loading, content, empty, error and no-network states. onCreate builds the
 * status layout, wires the views and listeners, then requests page 1. The pull-refresh, load-more
 * and retry listeners set the package-visible pageIndex before calling loadData. Responses arrive
 * through the BaseActivity callbacks and are handled only for task id 605. Each handler reads the
 * requested page back from the task's local object: page 1 results replace the list, and later
 * pages append to it.
 */
package com.zalravex.app.business.red_packet_wars.record;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.grabredpacket.request.RedPacketApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.red_packet_wars.record.adapter.RecordListAdapter;
import com.zalravex.app.model.get_red_war_packet.RedPacketItem;
import com.zalravex.app.model.get_red_war_packet.RedPacketListResult;

import java.util.ArrayList;

/**
 * 红包记录
 *
 */

public class RedCreateRecordsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Wraps the activity layout and switches what the screen shows. It is created in onCreate
     * before setContentView.
     */
    private LayoutController statusLayout;
    /**
     * 抢红包相关
     */
    private RedPacketApi requestTask;

    private PullToRefreshView refreshView;
    private RecyclerView recyclerView;

    /**
     * Both fields are package-private so the listener classes in this package can read the adapter
     * and set the page before loading.
     */
    RecordListAdapter adapter;
    /**
     * The page that the next loadData call requests. Page 1 replaces the list.
     */
    int pageIndex = 1;

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.red_pac_record_title));
        }

        refreshView = (PullToRefreshView) findViewById(R.id.pv_task);
        //接收到数据后再打开上拉加载;
        refreshView.setEnablePullTorefresh(true);
        // Load-more starts disabled. showRecords enables it only after a first page comes back
        // full.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        //滑动到底部的监听
        refreshView.setOnFooterRefreshListener(new FooterLoadMoreListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.rv_task);
        recyclerView.setFocusable(false);
        // The adapter starts with no list and creates its own on the first setItems or appendItems
        // call.
        adapter = new RecordListAdapter(this, new RecordItemClickAdapterListener(this), null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The page parameter is the page this response belongs to, taken from the task and not from
     * the pageIndex field. Null responses are ignored without stopping the refresh animations.
     */
    private void showRecords(OKResponseResult response, int pageIndex) {
        if (response == null) {
            return;
        }

        RedPacketListResult result = (RedPacketListResult) response.resultObj;
        // On page 1, a failure shows the error state and an empty result shows the empty state.
        // Both stop the refresh animations and return before the content state is shown.
        if (pageIndex == 1) {
            if (result == null || !result.isSuccess()) {
                if (statusLayout != null) {
                    statusLayout.showError();
                }
                showRefreshView();
                return;
            }

            ArrayList<RedPacketItem> items = result.getData();
            if (items == null || items.size() < 1) {
                if (statusLayout != null) {
                    statusLayout.showEmpty();
                }
                showRefreshView();
                return;
            }

            // A full page of 20 means more may follow, so load-more turns on. For example, 20
            // items enable it and 13 items disable it.
            if (items.size() >= 20) {
                if (refreshView != null) {
                    refreshView.setEnablePullLoadMoreDataStatus(true);
                }
            } else {
                if (refreshView != null) {
                    refreshView.setEnablePullLoadMoreDataStatus(false);
                }
            }
            if (adapter != null) {
                adapter.setItems(items);
            }
        } else {
            // When a later page fails, the rows already loaded stay visible and a toast appears
            // instead of the error screen.
            if (result == null || !result.isSuccess()) {
                showShortToast(getString(R.string.load_data_fail));
                endRefreshAndShowContent();
                return;
            }

            ArrayList<RedPacketItem> items = result.getData();
            // An empty later page means no more records, so load-more is switched off.
            if (items == null || items.size() < 1) {
                if (refreshView != null) {
                    refreshView.setEnablePullLoadMoreDataStatus(false);
                }
                endRefreshAndShowContent();
                return;
            }

            if (adapter != null) {
                adapter.appendItems(items);
            }
        }
        // Reached only when the items were applied, for either the first page or a later one.
        endRefreshAndShowContent();
    }

    /**
     * Creates the request object on first use and then requests the current pageIndex for the
     * signed-in user. Only onCreate and retry pass true, because the pull gestures show their own
     * indicators.
     */
    void loadData(boolean needShowLoading) {
        if (requestTask == null) {
            requestTask = new RedPacketApi(this, instanceTag);
        }
        if (needShowLoading && statusLayout != null) {
            statusLayout.showLoading();
        }
        requestTask.getRedPacketList(UserSession.getInstance().getUserId(), pageIndex, "", httpCallback);
    }

    /**
     * Ends both refresh animations but leaves the status layout in whatever error, empty or
     * no-network state was just set, unlike endRefreshAndShowContent.
     */
    private void showRefreshView() {
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    private void endRefreshAndShowContent() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }

        if (statusLayout != null) {
            statusLayout.showContent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusLayout = new LayoutControllerBuilder(this).build();
        statusLayout.setOnRetryListener(new RetryLoadListener(this));
        setContentView(statusLayout.createContentView(R.layout.activity_red_records));
        initViews();
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog and cancels the request task if loadData ever created one.
        LoadingDialogManager.getInstance().dismiss();
        if (requestTask != null) {
            requestTask.cancel();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult response) {
        super.onFailure(task, response);
        if (task == null) {
            return;
        }

        // Only task id 605 is handled; other ids get just the base class handling.
        switch (task.getId()) {
            case 605: {
                // For page 1 the whole screen shows the error. For later pages a toast is shown,
                // because earlier rows are still displayed.
                int page = (Integer) task.getLocalObj();
                if (statusLayout != null && page == 1) {
                    statusLayout.showError();
                } else {
                    showShortToastRes(R.string.network_err);
                }
                showRefreshView();
                break;
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult response) {
        super.onFinish(task, response);
        // Dismisses the loading dialog each time a task reaches onFinish, whatever the outcome.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isCache, OKHttpTask task) {
        super.onNetUnavailable(isCache, task);

        if (task == null) {
            return;
        }

        switch (task.getId()) {
            case 605: {
                int page = (Integer) task.getLocalObj();
                // Same split as onFailure: page 1 gets the no-network screen, and later pages get
                // a toast.
                if (statusLayout != null && page == 1) {
                    statusLayout.showNoNetwork(getString(R.string.no_net_tip));
                } else {
                    showShortToast(getString(R.string.no_net_tip));
                }
                showRefreshView();
                break;
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult response) {
        super.onSuccess(task, response);
        if (task == null) {
            return;
        }

        switch (task.getId()) {
            case 605: {
                // The page comes from the task, so the response is applied to the page it was
                // requested for.
                int page = (Integer) task.getLocalObj();
                showRecords(response, page);
                break;
            }
        }
    }
}
