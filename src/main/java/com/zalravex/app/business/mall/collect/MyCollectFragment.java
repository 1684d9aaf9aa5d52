/*
 * Shows the logged-in user's collected stores in a pull-to-refresh swipe list, which
 * CollectListApi fetches 10 at a time. Every request uses the one httpCallback, and the responses
 * arrive in onSuccess, onFailure and onNetUnavailable, which tell requests apart by task id: 1804
 * for the list and 1805 for a cancel. Refresh, load-more, retry, a successful cancel and a return
 * with request code 0 all set pageIndex before they call requestData. The LayoutController
 * switches the container among loading, content, empty and error views. The helper listener
 * classes in this package read and write the package-visible fields directly.
 */
package com.zalravex.app.business.mall.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.collect.adapter.StoreCollectAdapter;
import com.zalravex.app.business.mall.collect.api.CollectListApi;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuListView;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.mall.collect.StoreCollectData;
import com.zalravex.app.model.mall.collect.StoreCollectItem;

import java.util.List;

/**
 * @Description:店铺收藏列表
 */
public class MyCollectFragment extends BaseFragment {

    /**
     * Swaps the content container for the loading, empty (layout_store_collect_empty) or error
     * layouts.
     */
    private LayoutController statusView;
    private PullToRefreshView refreshView;
    private SwipeMenuListView listView;
    /**
     * Package-visible, like collectItems and pageIndex, because FooterLoadListener and
     * StoreItemClickListener use these fields directly.
     */
    StoreCollectAdapter adapter;
    /**
     * The list as last shown: replaced by page 1, and set to the adapter's full list after an
     * append. StoreItemClickListener indexes into it by row.
     */
    List<StoreCollectItem> collectItems;
    /**
     * The 1-based page number that the next list request sends; each caller sets it before calling
     * requestData.
     */
    int pageIndex = 1;
    /**
     * Created on first need and reused for both list and cancel requests, then cancelled in
     * onDestroy.
     */
    private CollectListApi collectTask;

    private boolean initialized = false;

    /**
     * Inflates the layout, hands v_container to the status controller and wires up the list. It
     * loads data only when the session has a valid login; otherwise the container is hidden and no
     * request is made.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_collect, container, false);
        statusView = new LayoutControllerBuilder(getContext())
                .build(R.layout.layout_store_collect_empty);
        statusView.setOnRetryListener(new RetryListener(this));
        View contentView = view.findViewById(R.id.v_container);
        statusView.createContentView(contentView);
        initViews(view);
        if (UserSession.getInstance().hasValidLogin()) {
            contentView.setVisibility(View.VISIBLE);
            // Passing true shows the loading view for this first load, unlike refresh and
            // load-more.
            requestData(true);
        } else {
            contentView.setVisibility(View.GONE);
        }
        return view;
    }

    private void initViews(View view) {
        View moreView = view.findViewById(R.id.v_more);
        moreView.setOnClickListener(new CreateCollectClickListener(this));
        refreshView = (PullToRefreshView) view.findViewById(R.id.prf_container);
        refreshView.setEnablePullTorefresh(true);
        // Load-more starts off; handleListResult turns it on once page 1 returns at least 10
        // items.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new FooterLoadListener(this));

        CancelCollectMenuCreator creator = new CancelCollectMenuCreator(this);
        listView = (SwipeMenuListView) view.findViewById(R.id.lv_content);
        listView.setRequestDisallowInterceptTouchEvent(true);
        listView.setItemsCanFocus(true);
        listView.setSwipeDirection(1);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new CancelMenuItemClickListener(this));
        listView.setOnItemClickListener(new StoreItemClickListener(this));
        // The adapter starts with no list; handleListResult supplies the rows through
        // setStoreList.
        adapter = new StoreCollectAdapter(getActivity(), null);
        listView.setAdapter(adapter);
    }


    /**
     * Sends the list request for pageIndex with a page size of 10. Only the first load and
     * RetryListener pass true to show the loading view.
     */
    void requestData(boolean showLoadingView) {
        if (statusView != null && showLoadingView) {
            statusView.showLoading();
        }

        if (collectTask == null) {
            collectTask = new CollectListApi(getActivity(), instanceTag);
        }
        collectTask.getCollectStoreList(UserSession.getInstance().getUserId(), pageIndex, 10, httpCallback);
    }

    /**
     * Ends both the header and the footer refresh and puts the status view back on content.
     * Callers that show the empty view call this first, so their showEmpty call comes last and
     * stays in effect.
     */
    private void finishRefresh() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
        if (statusView != null) {
            statusView.showContent();
        }
    }

    /**
     * Only the list request (id 1804) changes the layout, ending the refresh and showing the empty
     * view; any other task id, such as the cancel request, just gets a toast.
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null) {
            if (task.getId() == 1804) {
                finishRefresh();
                if (statusView != null) {
                    statusView.showEmpty();
                }
            } else {
                showToast(getAppString(R.string.request_err));
            }
        }
    }

    /**
     * Works like onFailure, but the list request shows the error view with the no-network text
     * instead of the empty view.
     */
    @Override
    public void onNetUnavailable(boolean isNetError, OKHttpTask task) {
        super.onNetUnavailable(isNetError, task);
        if (task != null) {
            if (task.getId() == 1804) {
                finishRefresh();
                if (statusView != null) {
                    statusView.showError(getAppString(R.string.no_net_tip));
                }
            } else {
                showToast(getAppString(R.string.no_net_tip));
            }
        }
    }

    /**
     * Dismisses the loading dialog once a request finishes, which closes the dialog shown by
     * cancelCollect or handleCancelResult.
     */
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * A null result is ignored; a CommonDataResult that is missing or not successful only shows a
     * toast.
     */
    private void handleCancelResult(OKResponseResult result) {
        if (result != null) {
            CommonDataResult baseEntity = (CommonDataResult) result.resultObj;
            if (baseEntity != null && baseEntity.isSuccess()) {
                // After a successful cancel, the list is reloaded from page 1. The loading
                // dialog stays up until that request finishes.
                LoadingDialogManager.getInstance().showLoading(activity);
                pageIndex = 1;
                requestData(false);
            } else {
                showToast(getAppString(R.string.request_err));
            }
        }
    }

    /**
     * page is the page the response belongs to: page 1 replaces the list and later pages append to
     * it. For example, a page 1 with 10 items shows 10 rows and turns load-more on; a later page
     * with 4 items appends them, so collectItems becomes the adapter's 14.
     */
    private void handleListResult(OKResponseResult result, int page) {
        if (result != null) {
            StoreCollectData data = (StoreCollectData) result.resultObj;
            if (page == 1) {
                // A failed or missing first page shows the empty layout without changing the
                // adapter's rows.
                if (data == null || !data.isSuccess()) {
                    finishRefresh();
                    if (statusView != null) {
                        statusView.showEmpty();
                    }
                    return;
                }
                collectItems = data.getData();
                if (collectItems == null || collectItems.size() < 1) {
                    if (adapter != null) {
                        // The adapter is handed even a null or empty list before the empty view is
                        // shown.
                        adapter.setStoreList(collectItems);
                    }
                    finishRefresh();
                    if (statusView != null) {
                        statusView.showEmpty();
                    }
                    return;
                }
                // Only a full page of 10 or more turns load-more on; a shorter first page leaves
                // the setting as it was.
                if (collectItems.size() >= 10 && refreshView != null) {
                    refreshView.setEnablePullLoadMoreDataStatus(true);
                }
                if (adapter != null) {
                    adapter.setStoreList(collectItems);
                }
            } else {
                if (data == null || !data.isSuccess()) {
                    // For a later page, a failed response shows a toast and ends the refresh.
                    showToast(getString(R.string.load_data_fail));
                    finishRefresh();
                    return;
                } else {
                    List<StoreCollectItem> addList = data.getData();
                    // New rows are appended through the adapter, then collectItems is read back
                    // from it so that row clicks index the combined list.
                    if (addList != null && addList.size() >= 1) {
                        if (adapter != null) {
                            adapter.addStoreList(addList);
                            collectItems = adapter.getStoreList();
                        }
                    } else {
                        // An empty later page means there is no more data, so load-more is
                        // switched off until a first page of 10 turns it back on.
                        showToast(getString(R.string.load_no_more_data));
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                        finishRefresh();
                        return;
                    }
                }
            }
            // Both success paths end here, with the refresh finished and the content view showing.
            finishRefresh();
        }
    }

    /**
     * For the list task, the Integer stored as the task's local object is read as the page, so
     * each response is matched to its own request even if pageIndex has changed since then.
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            switch (task.getId()) {
                case 1804:
                    handleListResult(result, (Integer) task.getLocalObj());
                    break;
                case 1805:
                    handleCancelResult(result);
                    break;
            }
        }
    }

    /**
     * Takes the swipe-menu row position and does nothing when that position is at or past the
     * adapter's count or the row is null. Otherwise it shows the loading dialog and sends a delete
     * using the row's getSupId value; onSuccess then routes the response by task id.
     */
    final void cancelCollect(int position) {
        if (adapter != null && adapter.getCount() > position) {
            StoreCollectItem data = (StoreCollectItem) adapter.getItem(position);
            if (data != null) {
                if (collectTask == null) {
                    collectTask = new CollectListApi(activity, instanceTag);
                }
                LoadingDialogManager.getInstance().showLoading(activity);
                collectTask.deleteCollectStore(UserSession.getInstance().getUserId(), data.getSupId(), httpCallback);
            }
        }
    }

    /**
     * Request code 0 is the one StoreItemClickListener uses to open a store, so coming back from
     * it reloads page 1 without the loading view, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            pageIndex = 1;
            requestData(false);
        }
    }

    /**
     * Cancels the shared task's requests and dismisses any loading dialog that is still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (collectTask != null) {
            collectTask.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }
}
