/*
 * Lists the live-room history for the session user in pages of 20, with pull-to-refresh, load-more
 * and a gift button on each row that opens GiftActivity. onCreate builds the status layout and
 * views, then requests page 1. Replies come through the BaseActivity callbacks, which act only on
 * task id 1201 and read the requested page from the task's local object. handleHistoryResult
 * replaces the rows for page 1 and appends them for later pages. The listener classes in this
 * package set the package-private page and call loadData.
 */
package com.zalravex.app.business.livevideo.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.history.adapter.LiveHistoryAdapter;
import com.zalravex.app.business.livevideo.history.adapter.LiveHistoryHolder;
import com.zalravex.app.business.livevideo.history.request.LiveRoomLogApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.LiveHistory;
import com.zalravex.app.model.livevideo.LiveHistoryResult;

import java.util.ArrayList;

public class LiveHistoryActivity extends BaseActivity implements View.OnClickListener{
    private LayoutController statusLayout;
    private ListView listView;
    private PullToRefreshView refreshView;
    LiveHistoryAdapter historyAdapter;
    private LiveRoomLogApi historyRequest;
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusLayout = new LayoutControllerBuilder(this).build();
        statusLayout.setOnReloadListener(new LiveHistoryReloadListener(this));
        setContentView(statusLayout.createContentView(R.layout.activity_live_history));
        initViews();
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (historyRequest != null) {
            historyRequest.cancel();
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.live_history_title));
        }

        refreshView = (PullToRefreshView) findViewById(R.id.prf_container);
        listView = (ListView) findViewById(R.id.lv_history);
        refreshView.setEnablePullTorefresh(true);
        // Load-more starts off and is enabled only after a first page comes back with 20 or more
        // rows.
        refreshView.setEnablePullLoadMoreDataStatus(false);

        refreshView.setOnHeaderRefreshListener(new LiveHistoryRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new LiveHistoryLoadMoreListener(this));
        // The activity is passed to the adapter as its third argument. onClick below reacts only
        // to views with id tv_check_gift whose tag is a LiveHistoryHolder.
        historyAdapter = new LiveHistoryAdapter(this, null, this);
        listView.setAdapter(historyAdapter);
    }

    /**
     * isAddView true shows the full-screen loading state, which is used on first open and reload;
     * pull gestures pass false. The request object is created once and reused.
     */
    void loadData(boolean isAddView) {
        if (isAddView && statusLayout != null) {
            statusLayout.showLoading();
        }
        if (historyRequest == null) {
            historyRequest = new LiveRoomLogApi(LiveHistoryActivity.this, instanceTag);
        }
        // Whatever a listener wrote, a page below 1 is raised to 1, so the request never asks for
        // page 0 or a negative page.
        if(page < 1){
            page = 1;
        }
        // The page size 20 has to match the load-more threshold in handleHistoryResult and the 20
        // the load-more listener passes to getPageCount.
        historyRequest.getLiveRoomLog(UserSession.getInstance().getUserId(), page, 20, httpCallback);
    }

    /**
     * Used when a load fails or the first page is empty. It stops both indicators and leaves the
     * error or empty state showing.
     */
    private void showLoadFailed() {
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    // requestedPage 1 is the first page load, anything else is a load-more
    private void handleHistoryResult(OKResponseResult result, int requestedPage) {
        if (result != null) {
            LiveHistoryResult historyResult = (LiveHistoryResult) result.resultObj;
            if (requestedPage == 1) {
                // A failed first page shows the error state. showLoadFailed stops the indicators
                // without calling showContent, so the error stays.
                if (historyResult == null || !historyResult.isSuccess()) {
                    if (statusLayout != null) {
                        statusLayout.showError();
                    }

                    showLoadFailed();
                    return;
                }

                ArrayList<LiveHistory> historyList = historyResult.getData();
                // No rows on page 1 shows the empty state rather than an empty list.
                if (historyList == null || historyList.size() < 1) {
                    if (statusLayout != null) {
                        statusLayout.showEmpty();
                    }
                    showLoadFailed();
                    return;
                }
                // Example: 20 rows is a full page, so more may exist and load-more is enabled; 13
                // rows is a short page and turns it off.
                if(historyList.size() >= 20){
                    if(refreshView != null){
                        refreshView.setEnablePullLoadMoreDataStatus(true);
                    }
                } else {
                    if(refreshView != null){
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                }
                if (historyAdapter != null) {
                    historyAdapter.replaceHistories(historyList);
                }
            } else {
                // A failed later page keeps the loaded rows: it toasts, and finishLoading returns
                // to the content state.
                if (historyResult == null || !historyResult.isSuccess()) {
                    showShortToast(getString(R.string.load_data_fail));
                    finishLoading();
                    return;
                }
                ArrayList<LiveHistory> historyList = historyResult.getData();
                // An empty later page marks the end of the list. Load-more is switched off without
                // a toast until a full first page enables it again.
                if (historyList == null || historyList.size() < 1) {
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    finishLoading();
                    return;
                }
                if (historyAdapter != null) {
                    historyAdapter.appendHistories(historyList);
                }
            }

            finishLoading();
        }
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);

        // Only task id 1201 is handled. Page 1 with a status layout gets the full-screen
        // no-network state; a later page gets only a toast, so its rows stay visible.
        if (task != null && task.getId() == 1201) {
            int requestedPage = (Integer) task.getLocalObj();
            if (statusLayout != null && requestedPage == 1) {
                statusLayout.showNoNetwork(getString(R.string.no_net_tip));
            } else {
                showShortToast(getString(R.string.no_net_tip));
            }
            showLoadFailed();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);

        // Same split as onNetUnavailable: page 1 gets the error state and any other page gets a
        // failure toast.
        if (task != null && task.getId() == 1201) {
            int requestedPage = (Integer) task.getLocalObj();
            if (statusLayout != null && requestedPage == 1) {
                statusLayout.showError();
            } else {
                showShortToast(getString(R.string.load_data_fail));
            }
            showLoadFailed();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null && task.getId() == 1201) {
            handleHistoryResult(result, (Integer) task.getLocalObj());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_check_gift:
                onGiftButtonClicked(v);
                break;

            default:
                break;
        }
    }

    /**
     * The clicked view's tag must be a LiveHistoryHolder. Its position is checked against the
     * adapter count, so a position outside the current rows is ignored. Otherwise the history at
     * that position supplies the id passed to GiftActivity.
     */
    private void onGiftButtonClicked(View v) {
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof LiveHistoryHolder) {
                LiveHistoryHolder holder = (LiveHistoryHolder) tag;

                if (holder != null && historyAdapter != null
                        && holder.position < historyAdapter.getCount() && holder.position >= 0) {
                    LiveHistory history = historyAdapter.getHistory(holder.position);
                    if (history != null) {
                        startActivity(GiftActivity.createIntent(this, history.getId()));
                    }
                }
            }
        }
    }

    /**
     * Stops both indicators and shows the content. Each successful load and each later-page
     * failure ends here.
     */
    private void finishLoading() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
        if (statusLayout != null) {
            statusLayout.showContent();
        }
    }
}
