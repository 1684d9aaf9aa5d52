/*
 * Loads the signed-in user's tasks for the status picked on three tabs and shows them as a list,
 * an empty state or an error screen. requestTasks() sends the status, the page and a page size of
 * 20. A successful list response goes to onTaskListResult(), which fills or extends the adapter
 * and decides whether footer loading stays on. Tab clicks, the two pull listeners, the retry
 * listener and OK activity results each reset or keep page, then call onVisible(). The add button
 * opens publishing or a rank dialog, depending on the user session.
 */
package com.zalravex.app.business.task_manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.melrifen.pullrefresh.widget.adapter.FooterManager;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.task_manager.adapter.TaskManageAdapter;
import com.zalravex.app.business.task_manager.api.TaskApi;
import com.zalravex.app.business.task_publish.TaskPublishOneActivity;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.task_manager.TaskItem;
import com.zalravex.app.model.task_manager.TaskListData;

import java.util.ArrayList;

/**
 * Lists tasks for one status tab, twenty per page, with pull-down reload and footer paging. page
 * holds the next page to request: it moves forward after a page that fills or extends the list.
 */
public class TaskListFragment extends BaseHttpFragment implements View.OnClickListener {

    /**
     * Shows the refresh view as content, or the error or no-network screen. Its retry action
     * reloads through RetryListener.
     */
    LayoutController loadingLayout;
    private TextView tabAll;
    private TextView tabActing;
    private TextView tabDone;
    private TextView addButton;
    private View emptyView;
    private View emptyAllView;
    private PullToRefreshView refreshView;
    private RecyclerView recyclerView;
    /**
     * Package-visible so that FooterLoadListener can check the list exists before it loads more.
     */
    TaskManageAdapter adapter;
    private TaskApi taskRequest;
    Dialog upgradeDialog;
    Dialog expireDialog;
    private FooterManager loadMoreHelper;

    /**
     * The next page to request, starting at 1. Tab clicks, header pulls and OK activity results
     * set it back to 1.
     */
    int page = 1;
    /**
     * The status sent with each request, which also picks the highlighted tab: "1", "2" or "3"
     * from tv_all, tv_acting and tv_done. Status "1" also selects emptyAllView as its empty view.
     */
    private String status = "1";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = new LayoutControllerBuilder(getActivity()).build();
        loadingLayout.setOnRetryListener(new RetryListener(this));
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.activity_task_list, null);
        loadingLayout.createContentView(layout.findViewById(R.id.pv_tasks));
        taskRequest = new TaskApi(getActivity(), instanceId);
        // Created before initViews, which attaches it to the RecyclerView and adapter only when it
        // is non-null.
        loadMoreHelper = new FooterManager();
        initViews(layout);
        loadingLayout.showContent();
        return layout;
    }

    /**
     * The tab that matches curStatus gets the green underline drawable and green text, and the
     * other two get the transparent line and text_color_1. "2" selects tv_acting and "3" selects
     * tv_done. "1", or any other value, selects tv_all.
     */
    private void updateTabs(String curStatus) {
        switch (curStatus) {
            case "1":
                tabAll.setSelected(true);
                tabDone.setSelected(false);
                tabActing.setSelected(false);

                tabAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_tab_green_1));
                tabAll.setTextColor(getResources().getColor(R.color.green_bg));

                tabDone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                tabDone.setTextColor(getResources().getColor(R.color.text_color_1));

                tabActing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                tabActing.setTextColor(getResources().getColor(R.color.text_color_1));
                break;
            case "2":
                tabAll.setSelected(false);
                tabDone.setSelected(false);
                tabActing.setSelected(true);

                tabAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                tabAll.setTextColor(getResources().getColor(R.color.text_color_1));

                tabDone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                tabDone.setTextColor(getResources().getColor(R.color.text_color_1));

                tabActing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_tab_green_1));
                tabActing.setTextColor(getResources().getColor(R.color.green_bg));
                break;
            case "3":
                tabAll.setSelected(false);
                tabDone.setSelected(true);
                tabActing.setSelected(false);

                tabAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                tabAll.setTextColor(getResources().getColor(R.color.text_color_1));

                tabDone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_tab_green_1));
                tabDone.setTextColor(getResources().getColor(R.color.green_bg));

                tabActing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                tabActing.setTextColor(getResources().getColor(R.color.text_color_1));
                break;
            default:
                tabAll.setSelected(true);
                tabDone.setSelected(false);
                tabActing.setSelected(false);

                tabAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_tab_green_1));
                tabAll.setTextColor(getResources().getColor(R.color.green_bg));

                tabDone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                tabDone.setTextColor(getResources().getColor(R.color.text_color_1));

                tabActing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                tabActing.setTextColor(getResources().getColor(R.color.text_color_1));
                break;
        }
    }

    private void initViews(View root) {
        if (this.getActionBarHelper() != null) {
            this.getActionBarHelper().setTitle(getString(R.string.task_manage_title));
        }
        tabAll = (TextView) root.findViewById(R.id.tv_all);
        tabActing = (TextView) root.findViewById(R.id.tv_acting);
        tabDone = (TextView) root.findViewById(R.id.tv_done);
        tabAll.setOnClickListener(this);
        tabActing.setOnClickListener(this);
        tabDone.setOnClickListener(this);
        // Styles the tabs for the starting status "1" before any data arrives.
        updateTabs(status);
        refreshView = (PullToRefreshView) root.findViewById(R.id.pv_tasks);
        refreshView.setEnablePullTorefresh(true);
        // Footer loading starts off. It is turned on only after a first page of 20 or more items,
        // or after any non-empty later page.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new FooterLoadListener(this));
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_tasks);
        recyclerView.setFocusable(false);
        adapter = new TaskManageAdapter(getActivity(), new TaskActionListener(this), null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        emptyView = root.findViewById(R.id.empty);
        emptyAllView = root.findViewById(R.id.empty_all);
        addButton  = (TextView) root.findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        showList();
        if (loadMoreHelper != null) {
            loadMoreHelper.attachTo(getActivity(), recyclerView, adapter);
        }
    }

    /**
     * Every reload path ends here, and each call sends one request for the current status and page
     * without clearing the list first.
     */
    @Override
    protected void onVisible() {
        requestTasks();
    }

    private void requestTasks() {
        // Builds the API object on demand when createView has not set it.
        if (taskRequest == null) {
            taskRequest = new TaskApi(getActivity(), instanceId);
        }

        // The loading dialog shown here is closed in onFinish, onFailure and onNetUnavailable, for
        // a null response, and in onDestroy.
        LoadingDialogManager.getInstance().showLoading(getActivity());
        // The page size "20" must match the 20-item test in onTaskListResult that decides whether
        // more pages may exist.
        taskRequest.loadTaskList(LoginManager.getInstance().getUserId(), status, page + "", "20", callback);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 1 or 123 reloads the current tab from page 1. Any other
        // result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            page = 1;
            onVisible();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            page = 1;
            onVisible();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only rank 2 may publish. An unexpired rank-2 session opens TaskPublishOneActivity,
            // an expired one gets the expire dialog, and every other rank gets the upgrade dialog.
            case R.id.tv_add:
                // check the user rank before publishing
                if (2 == UserSession.getInstance().getUserRank()) {
                    if (UserSession.getInstance().isExpired()) {
                        showExpireDialog();
                    } else {
                        startActivity(new Intent(getActivity(), TaskPublishOneActivity.class));
                    }
                } else {
                    showUpgradeDialog();
                }

                break;
            case R.id.tv_all:
                // Each tab click resets page to 1 and reloads, so the new page-1 result goes
                // through setItems. This includes a click on the tab already selected.
                status = "1";
                page = 1;
                updateTabs(status);
                onVisible();
                break;
            case R.id.tv_acting:
                status = "2";
                page = 1;
                updateTabs(status);
                onVisible();
                break;
            case R.id.tv_done:
                status = "3";
                page = 1;
                updateTabs(status);
                onVisible();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding request and closes the loading dialog and both rank dialogs this
        // fragment may have opened.
        LoadingDialogManager.getInstance().dismiss();
        if (taskRequest != null) {
            taskRequest.cancel();
        }
        CommonUtils.dismissSafely(upgradeDialog);
        CommonUtils.dismissSafely(expireDialog);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult response) {
        super.onFailure(task, response);
        LoadingDialogManager.getInstance().dismiss();

        if (loadingLayout != null) {
            // A failed request shows the error screen, from which RetryListener reloads the same
            // status and page.
            loadingLayout.showError();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult response) {
        super.onFinish(task, response);
        // Closes the loading dialog after every finished request, successful ones included.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isNetUnavailable, OKHttpTask task) {
        super.onNetUnavailable(isNetUnavailable, task);
        LoadingDialogManager.getInstance().dismiss();

        if (loadingLayout != null) {
            // With no network, the no-network screen with the no_net_tip text is shown instead of
            // the error screen.
            loadingLayout.showNoNetwork(getString(R.string.no_net_tip));
        }

    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult response) {
        super.onSuccess(task, response);
        if (null == task)
            return;
        // Only the response with task id 5301 is handled here. Others get only the base class
        // handling.
        switch (task.getId()) {
            case 5301: {
                // page is read when the response arrives, not when the request was sent, so it
                // picks both the branch and the page count that follows.
                onTaskListResult(response, page);
            }
            break;
        }
    }

    private void onTaskListResult(OKResponseResult response, int requestPage) {
        // A null response only closes the loading dialog and leaves every view as it was.
        if (null == response) {
            LoadingDialogManager.getInstance().dismiss();
            return;
        }
        // The list is made visible before the checks. An empty first page then hides it again
        // behind an empty view.
        this.showList();
        TaskListData rp = (TaskListData) response.resultObj;
        // Page 1 goes to setItems. Any higher page goes to addItems.
        if (requestPage == 1) {
            // A failed first page shows the error screen and returns at once.
            if (rp == null || !rp.isSuccess()) {
                if (loadingLayout != null) {
                    loadingLayout.showError();
                }
                return;
            }
            if (rp.getData() == null || rp.getData().size() < 1) {
                // Status "1" gets its own empty view, emptyAllView, and the other statuses share
                // emptyView.
                if ("1".equals(status)) {
                    showEmptyAll();
                } else {
                    showEmptyState();
                }
                return;
            }
            // 刚获取数据
            ArrayList<TaskItem> readyToShow = rp.getData();
            if (readyToShow == null || readyToShow.size() < 1) {
                if ("1".equals(status)) {
                    showEmptyAll();
                } else {
                    showEmptyState();
                }
                return;
            }
            // A page of 20 or more means more may follow, so footer loading turns on, the footer
            // is hidden and page moves to 2. With 7 items, loading stays off, the footer shows and
            // page stays 1.
            if (readyToShow.size() >= 20) {
                // 还有数据并能够继续加载
                if (refreshView != null) {
                    refreshView.setEnablePullLoadMoreDataStatus(true);
                }
                if (loadMoreHelper != null) {
                    loadMoreHelper.setFooterVisible(false);
                }
                page++;
            } else {
                // 没有更多的数据
                if (refreshView != null) {
                    refreshView.setEnablePullLoadMoreDataStatus(false);
                }
                if (loadMoreHelper != null) {
                    loadMoreHelper.setFooterVisible(true);
                }
            }
            if (adapter != null) {
                adapter.setItems(readyToShow);
                if (loadMoreHelper != null) {
                    loadMoreHelper.refreshAdapter();
                }

            }
        } else {
            // A failure on a later page shows a toast and stops both refresh indicators; the loaded
            // items and page stay as they are.
            if (rp == null || !rp.isSuccess()) {
                this.showToast(getString(R.string.load_data_fail));
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }
                return;
            }
            // An empty later page turns footer loading off and shows the footer, while page stays
            // where it was.
            if (rp.getData() == null || rp.getData().size() < 1) {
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
                if (loadingLayout != null) {
                    loadingLayout.showContent();
                }
                return;
            }

            ArrayList<TaskItem> readyToShow = rp.getData();
            if (readyToShow == null || readyToShow.size() < 1) {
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
                if (loadingLayout != null) {
                    loadingLayout.showContent();
                }
                return;
            }

            if (adapter != null) {
                adapter.addItems(readyToShow);
                if (loadMoreHelper != null) {
                    loadMoreHelper.refreshAdapter();
                }
            }
            // Any non-empty later page, even one shorter than 20, moves page on and keeps footer
            // loading on, and only a following empty page turns it off. For example, 20 items then
            // 5 items leaves page at 3, so the next footer pull asks for page 3.
            page++;
            refreshView.setEnablePullLoadMoreDataStatus(true);
            if (loadMoreHelper != null) {
                loadMoreHelper.setFooterVisible(false);
            }
        }

        // Every path that reaches this point stops both pull indicators and shows the content
        // instead of any error screen.
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }

        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }

    /**
     * A new dialog is built only when none is showing, so taps while it is open do nothing. Its
     * width is 275 dp converted to pixels, and it sits in the center of the window.
     */
    private void showUpgradeDialog() {
        if (upgradeDialog == null || !upgradeDialog.isShowing()) {
            upgradeDialog = new Dialog(getActivity(), R.style.MyDialog);  //创建dialog对话框
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_task_upgrade_tip, null);
            ImageView closeButton = (ImageView) dialogView.findViewById(R.id.iv_upgrade_close);
            TextView shopkeeperTextView = (TextView) dialogView.findViewById(R.id.tv_upgrade_shopkeeper);
            shopkeeperTextView.setOnClickListener(new UpgradeBannerClickListener(this));
            closeButton.setOnClickListener(new BannerDismissClickListener(this));
            upgradeDialog.setContentView(dialogView);
            upgradeDialog.setCanceledOnTouchOutside(true);
            Window window = upgradeDialog.getWindow();
            //设置弹出的位置
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width =  CommonUtils.dpToPx(getActivity(), 275.0F);  //设置宽度
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);//设置显示的位置
            CommonUtils.showSafely(upgradeDialog);
        }
    }

    /**
     * Built the same way as the upgrade dialog, but with the expire layout and its own charge and
     * close listeners.
     */
    private void showExpireDialog() {
        if (expireDialog == null || !expireDialog.isShowing()) {
            expireDialog = new Dialog(getActivity(), R.style.MyDialog);  //创建dialog对话框
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_expire_shopkeeper, null);
            ImageView closeButton = (ImageView) dialogView.findViewById(R.id.iv_expire_close);
            TextView shopkeeperTextView = (TextView) dialogView.findViewById(R.id.tv_charge_shopkeeper);
            shopkeeperTextView.setOnClickListener(new VipBannerClickListener(this));
            closeButton.setOnClickListener(new VipBannerDismissClickListener(this));
            expireDialog.setContentView(dialogView);
            expireDialog.setCanceledOnTouchOutside(true);
            Window window = expireDialog.getWindow();
            //设置弹出的位置
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width =  CommonUtils.dpToPx(getActivity(), 275.0F);  //设置宽度
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);//设置显示的位置
            CommonUtils.showSafely(expireDialog);
        }
    }

    /**
     * Each of these three methods leaves exactly one of emptyView, emptyAllView and the refresh
     * view visible. All three need initViews to have found the views first.
     */
    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        emptyAllView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
    }

    private void showEmptyAll() {
        emptyView.setVisibility(View.GONE);
        emptyAllView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        emptyAllView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

}
