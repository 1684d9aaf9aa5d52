/*
 * Shows the signed-in user's task list in a pull-to-refresh RecyclerView that loads page by page.
 * createView wraps the list in a LayoutController for the content, error and no-network states and
 * wires the header and footer listeners. loadData asks MyTasksPresenter for page pageNo of 20
 * items, and the response comes back through onSuccess into handleResult. handleResult either
 * replaces the list (page 1) or appends to it, advances pageNo and turns load-more on or off.
 * RefreshListener resets pageNo to 1 first; LoadMoreListener, RetryListener and onVisible call
 * loadData with the current value.
 */
package com.zalravex.app.business.task_home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.melrifen.pullrefresh.widget.adapter.FooterManager;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.task_home.adapter.MyTaskAdapter;
import com.zalravex.app.business.task_home.api.MyTasksPresenter;
import com.zalravex.app.model.task.list.my_list.MyTasksData;
import com.zalravex.app.model.task.list.my_list.MyTasksItem;

import java.util.ArrayList;

/**
 * 我的任务
 */
public class MyTaskFragment extends BaseHttpFragment {
    LayoutController stateView;
    /**
     * Next page to request, starting at 1. It is package-private because RefreshListener sets it
     * back to 1, and handleResult adds 1 after each page that keeps load-more open.
     */
    int pageNo = 1;

    private MyTasksPresenter presenter;
    private FooterManager refreshHelper;

    private PullToRefreshView refreshView;
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Package-private so LoadMoreListener can check that the list was built before it loads more.
     */
    MyTaskAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_task, null);
        stateView = new LayoutControllerBuilder(getActivity()).build();

        // A retry from the error or no-network state reloads with the current pageNo.
        stateView.setOnRetryListener(new RetryListener(this));
        stateView.createContentView(view.findViewById(R.id.pv_my_task));
        presenter = new MyTasksPresenter(getActivity(), instanceId);
        // The FooterManager has to exist before initView runs, because initView attaches it to the
        // recycler and adapter only when it is non-null.
        refreshHelper = new FooterManager();

        stateView.showContent();//显示内容布局
        initView(view);

        return view;
    }

    private void initView(View view) {
        //设置标题
        if (null != getActionBarHelper()) {
            getActionBarHelper().setTitle(getString(R.string.task_sub_title2));
        }

        refreshView = (PullToRefreshView) view.findViewById(R.id.pv_my_task);
        refreshView.setEnablePullTorefresh(true);
        // Load-more starts off; handleResult turns it on only after a page comes back with items.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new RefreshListener(this));
        refreshView.setOnFooterRefreshListener(new LoadMoreListener(this));

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_my_task);
        recyclerView.setFocusable(false);
        // The adapter starts with no items; handleResult fills it through setItems or addItems.
        adapter = new MyTaskAdapter(getActivity(), null);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        emptyView = view.findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);

        if (null != refreshHelper) {
            refreshHelper.attachTo(getActivity(), recyclerView, adapter);
        }
    }

    final void loadData() {
        // presenter is normally created in createView; this also covers a call made while it is
        // still null.
        if (presenter == null) {
            presenter = new MyTasksPresenter(getActivity(), instanceId);
        }

        // The loading dialog opened here is closed in onFinish and in onDestroy.
        LoadingDialogManager.getInstance().showLoading(getActivity());
        if (!"".equals(UserSession.getInstance().getUserId())) {
            // Page number and size are sent as strings. The size of 20 has to match the 20 that
            // handleResult treats as a full first page.
            presenter.loadMyTasks(UserSession.getInstance().getUserId(), "" + pageNo, "20", callback);
        } else {
            startActivity(new Intent(getActivity(), LoginByPswActivity.class));
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Each time the fragment becomes visible, the list reloads with the current pageNo rather
        // than a fresh page 1.
        loadData();
    }

    /**
     * 任务列表结果处理
     */
    private void handleResult(OKResponseResult responseResult, int page) {
        // Both views are reset first, so an earlier empty result does not keep the list hidden. A
        // null responseResult stops after this step and changes nothing else.
        emptyView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);

        if (null != responseResult) {
            MyTasksData result = (MyTasksData) responseResult.resultObj;
            // page is the pageNo current when the response was handled, so 1 means a fresh load
            // that replaces the list.
            if (page == 1) {//没值
                if (result != null && result.isSuccess()) {
                    if (null == result.getData() || result.getData().size() < 1) {
                        // An empty successful first page swaps the list for the empty view.
                        emptyView.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                        return;
                    } else {
                        //处理加载更多按钮
                        ArrayList<MyTasksItem> dataList = result.getData();

                        if (dataList == null || dataList.size() < 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                            return;
                        } else {
                            // A full page of 20 means more may follow: load-more is enabled, the
                            // footer is hidden and pageNo moves from 1 to 2. With, say, 7 items,
                            // pageNo stays 1, load-more is switched off and the footer is shown.
                            if (dataList.size() >= 20) {
                                if (null != refreshView) {
                                    refreshView.setEnablePullLoadMoreDataStatus(true);
                                }
                                if (null != refreshHelper) {
                                    refreshHelper.setFooterVisible(false);
                                }

                                pageNo = pageNo + 1;
                            } else {
                                if (null != refreshView) {
                                    refreshView.setEnablePullLoadMoreDataStatus(false);
                                }
                                if (null != refreshHelper) {
                                    refreshHelper.setFooterVisible(true);
                                }
                            }

                            if (null != adapter) {
                                // setItems replaces whatever was listed before, which a pull-down
                                // refresh needs.
                                adapter.setItems(dataList);
                                if (null != refreshHelper) {
                                    refreshHelper.refreshAdapter();
                                }
                            }
                        }
                    }
                } else {
                    if (null != stateView) {
                        // A failed first page switches the whole content area to the error state,
                        // from which RetryListener can reload.
                        stateView.showError();
                    }
                    return;
                }
            } else {//已有值
                if (result != null && result.isSuccess()) {
                    if (null == result.getData() || result.getData().size() < 1) {
                        // An empty later page marks the end of the list: load-more is switched
                        // off, the footer stays visible and pageNo is not advanced.
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                        if (null != refreshHelper) {
                            refreshHelper.setFooterVisible(true);
                        }

                        if (null != refreshView) {
                            refreshView.finishHeaderRefresh();
                            refreshView.finishFooterRefresh();
                        }
                        if (stateView != null) {
                            stateView.showContent();//显示内容布局
                        }
                        return;
                    } else {
                        //处理加载更多按钮
                        ArrayList<MyTasksItem> dataList = result.getData();
                        if (dataList == null || dataList.size() < 1) {
                            showToast(getString(R.string.load_no_more_data));
                            if (refreshView != null) {
                                refreshView.setEnablePullLoadMoreDataStatus(false);

                                if (null != refreshHelper) {
                                    refreshHelper.setFooterVisible(true);
                                }
                            }

                            if (null != refreshView) {
                                refreshView.finishHeaderRefresh();
                                refreshView.finishFooterRefresh();
                            }
                            if (stateView != null) {
                                stateView.showContent();//显示内容布局
                            }
                            return;
                        } else {
                            if (null != adapter) {
                                // addItems appends. Unlike the first page, any non-empty later
                                // page advances pageNo and keeps load-more on: page 2 with 5 items
                                // moves pageNo to 3, and only an empty page 3 turns load-more off.
                                adapter.addItems(dataList);
                                if (null != refreshHelper) {
                                    refreshHelper.refreshAdapter();
                                }
                            }

                            pageNo = pageNo + 1;
                            refreshView.setEnablePullLoadMoreDataStatus(true);
                            if (null != refreshHelper) {
                                refreshHelper.setFooterVisible(false);
                            }
                        }
                    }
                } else {
                    // A failed later page leaves the loaded list and the state view as they were,
                    // and stops the footer spinner.
                    showToast(getString(R.string.load_data_fail));
                    if (null != refreshView) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    return;
                }
            }

            //结束下拉/上滑 头部/尾部动画
            if (null != refreshView) {
                // Reached only after a successful page with items; it ends both pull animations
                // and shows the list.
                refreshView.finishHeaderRefresh();
                refreshView.finishFooterRefresh();
            }
            if (stateView != null) {
                stateView.showContent();//显示内容布局
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still showing and cancels the presenter's requests when the
        // fragment goes away.
        LoadingDialogManager.getInstance().dismiss();
        if (presenter != null) {
            presenter.cancel();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);

        if (stateView != null) {
            // Any request failure, on the first page or a later one, replaces the content with the
            // error view.
            stateView.showError();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog opened by loadData.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isMain, OKHttpTask task) {
        super.onNetUnavailable(isMain, task);
        if (stateView != null) {
            // With no network, a separate state with the no_net_tip text is shown in place of the
            // list.
            stateView.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (null == task) {
            return;
        }

        // Only the task with id 5203 is handled, and it is passed the current pageNo; results from
        // any other task id are dropped.
        switch (task.getId()) {
            case 5203:   //我的任务
                handleResult(result, pageNo);
                break;
            default:
                break;
        }
    }
}
