/*
 * Shows one task's summary above a paged list of its submissions, filtered by one of three review
 * tabs, and lets the viewer confirm or reject each submission. onCreate reads the task id, builds
 * the header and list, and sends the first request; the response comes back through onSuccess and
 * is bound by showTaskInfo. The shared state is tabStatus and pageIndex. Tab clicks, the header
 * pull and a successful review all reset pageIndex to 1, and showTaskInfo advances it after each
 * page that arrives. Every request shows the shared loading dialog, and the network callbacks
 * dismiss it.
 */
package com.zalravex.app.business.task_manager.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_detail.HallTaskDetailActivity;
import com.zalravex.app.business.task_manager.api.TaskApi;
import com.zalravex.app.business.task_manager.detail.adapter.TaskSubmitAdapter;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.task_manager.info.TaskInfoData;
import com.zalravex.app.model.task_manager.info.TaskInfoItem;
import com.zalravex.app.model.task_manager.info.TaskSubmitItem;

import java.util.ArrayList;

/**
 * 我的任务-任务详情
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hosts the list and fires the header and footer refresh listeners set up in initViews.
     */
    private PullToRefreshView pullRefreshView;
    private ListView listView;
    /**
     * Inflated header that scrolls with the list and holds the task summary, the tabs and the
     * empty view.
     */
    private View headView;

    private View headLayout;
    private ImageView avatarView;
    private TextView userNameView;
    private TextView taskTypeView;
    private TextView titleView;
    private TextView statusView;
    private TextView endTimeView;
    private TextView priceView;
    private TextView totalNumView;
    private TextView tipView;
    private View statusLayout;
    private TextView toCheckTab;
    private TextView confirmedTab;
    private TextView failTab;
    /**
     * Lives inside the header, so the empty state shows below the task summary rather than
     * replacing the whole screen.
     */
    private View emptyView;

    private DisplayImageOptions imageOptions;

    /**
     * Created in onCreate and also lazily by the request methods, so both request paths can run
     * even if it is still null.
     */
    private TaskApi request;
    /**
     * Package-private so FooterRefreshListener can check it before loading more rows.
     */
    TaskSubmitAdapter adapter;
    private String taskId;
    /**
     * Page that the next task info request asks for, starting at 1. The refresh listeners read and
     * reset it directly.
     */
    int pageIndex = 1;
    /**
     * Selected review tab: 1 is the to-check tab, 2 the confirmed tab and 3 the fail tab. It is
     * sent as the filter in every task info request.
     */
    private int tabStatus = 1;

    /**
     * Stores the task id under "taskId", the same key that onCreate reads and onSaveInstanceState
     * writes.
     */
    public static Intent newIntent(Context context, String taskId) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("taskId", taskId);
        return intent;
    }

    // Builds the display options for the publisher's avatar.
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(this, 2, -1)).build();
    }

    /**
     * Gives the chosen tab the selected state, a green bottom drawable and green text, and gives
     * the other two a transparent line and normal text. Any value other than 2 or 3 styles the
     * to-check tab as selected, the same as 1.
     */
    private void updateTabStyle(int tabStatus) {
        switch (tabStatus) {
            case 1:
                //待审核
                toCheckTab.setSelected(true);
                failTab.setSelected(false);
                confirmedTab.setSelected(false);

                toCheckTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_tab_green_1));
                toCheckTab.setTextColor(getResources().getColor(R.color.green_bg));

                failTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                failTab.setTextColor(getResources().getColor(R.color.text_color_1));

                confirmedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                confirmedTab.setTextColor(getResources().getColor(R.color.text_color_1));
                break;
            case 2:
                //已通过
                toCheckTab.setSelected(false);
                failTab.setSelected(false);
                confirmedTab.setSelected(true);

                toCheckTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                toCheckTab.setTextColor(getResources().getColor(R.color.text_color_1));

                failTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                failTab.setTextColor(getResources().getColor(R.color.text_color_1));

                confirmedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_tab_green_1));
                confirmedTab.setTextColor(getResources().getColor(R.color.green_bg));
                break;
            case 3:
                //不通过
                toCheckTab.setSelected(false);
                failTab.setSelected(true);
                confirmedTab.setSelected(false);

                toCheckTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                toCheckTab.setTextColor(getResources().getColor(R.color.text_color_1));

                failTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_tab_green_1));
                failTab.setTextColor(getResources().getColor(R.color.green_bg));

                confirmedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                confirmedTab.setTextColor(getResources().getColor(R.color.text_color_1));
                break;
            default:
                //待审核
                toCheckTab.setSelected(true);
                failTab.setSelected(false);
                confirmedTab.setSelected(false);

                toCheckTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_tab_green_1));
                toCheckTab.setTextColor(getResources().getColor(R.color.green_bg));

                failTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                failTab.setTextColor(getResources().getColor(R.color.text_color_1));

                confirmedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_line_tranparent));
                confirmedTab.setTextColor(getResources().getColor(R.color.text_color_1));
                break;
        }
    }

    // Binds the task info response to the header and the submission list.
    private void showTaskInfo(OKResponseResult result, int pageIndex) {
        // Resets to the normal layout first, so an empty state left by an earlier response does
        // not persist when new data arrives.
        emptyView.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        pullRefreshView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        // A null result has nothing to bind, so only the empty view stays visible. Load-more is
        // switched off.
        if (null == result) {
            emptyView.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            if (pullRefreshView != null) {
                pullRefreshView.updateLoadMoreState(false, false);
            }
        } else {
            // The cast fails with a ClassCastException if the response holds any other type.
            TaskInfoData resultObj = (TaskInfoData) result.resultObj;
            // Page 1 rebinds the header and replaces the list. Later pages only append rows.
            if (pageIndex == 1) {
                // A failed first page leaves nothing to show. It displays the empty state and a
                // toast, turns off load-more, and stops both refresh animations before returning.
                if (resultObj == null || !resultObj.isSuccess()) {
                    emptyView.setVisibility(View.VISIBLE);
                    statusLayout.setVisibility(View.GONE);
                    if (pullRefreshView != null) {
                        pullRefreshView.updateLoadMoreState(false, false);
                    }

                    showShortToast(getString(R.string.load_data_fail));
                    if (pullRefreshView != null) {
                        pullRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (pullRefreshView != null) {
                        pullRefreshView.finishHeaderRefresh();
                        pullRefreshView.finishFooterRefresh();
                    }
                    return;
                }
                // A successful response with no data is handled the same way as a failure.
                if (resultObj.getData() == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    statusLayout.setVisibility(View.GONE);
                    if (pullRefreshView != null) {
                        pullRefreshView.updateLoadMoreState(false, false);
                    }

                    showShortToast(getString(R.string.load_data_fail));
                    if (pullRefreshView != null) {
                        pullRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (pullRefreshView != null) {
                        pullRefreshView.finishHeaderRefresh();
                        pullRefreshView.finishFooterRefresh();
                    }
                    return;
                }

                TaskInfoItem data = resultObj.getData();
                titleView.setText(data.getTitle());
                priceView.setText(TextFormatter.formatPriceSmallDecimal(this, data.getUnitPrice(), 12));
                userNameView.setText(data.getUserName());
                endTimeView.setText(getString(R.string.task_add_time_tip14) + data.getTaskEndTime());
                totalNumView.setText(String.format(getString(R.string.task_manage_tip14), data.getTaskNum()));

                ImageLoaderHelper.getImageLoader(this).displayImage(data.getAvatar(), avatarView, imageOptions);
                // The summary tip is filled with the passed count, the task count and the total
                // price, each turned into a string.
                tipView.setText(String.format(getString(R.string.task_manage_detail_tip9), data.getPassCheck() + "", data.getTaskNum() + "", data.getTotalPrice() + ""));
                statusView.setText(getStatusText(data.getTaskManageStatus()));
                // Status 4 uses text_color_3 and status 3 uses red. Every other status, including
                // those getStatusText has no text for, is green.
                if (4 == data.getTaskManageStatus()) {
                    statusView.setTextColor(getResources().getColor(R.color.text_color_3));
                } else if (3 == data.getTaskManageStatus()) {
                    statusView.setTextColor(getResources().getColor(R.color.text_color_red));
                } else {
                    statusView.setTextColor(getResources().getColor(R.color.green_bg));
                }

                taskTypeView.setText(getString(R.string.task_add_time_tip13) + data.getCateName());
                // Each tab label carries its count from the response, so the counts refresh on
                // every first-page load, whichever tab is selected.
                toCheckTab.setText(String.format(getString(R.string.task_manage_detail_tip1), data.getAwaitCheck()));
                confirmedTab.setText(String.format(getString(R.string.task_manage_detail_tip2), data.getPassCheck()));
                failTab.setText(String.format(getString(R.string.task_manage_detail_tip3), data.getFailCheck()));

                ArrayList<TaskSubmitItem> taskSubmit = data.getTaskSubmit();
                int awaitCheck = data.getAwaitCheck();
                int failCheck = data.getFailCheck();
                int passCheck = data.getPassCheck();

                // The empty state is shown only when this page has no rows and every count is
                // zero. A tab that is empty while the others have counts still shows the tabs with
                // an empty list. Unlike the failure paths, no toast is shown here.
                if ((taskSubmit == null || taskSubmit.size() < 1) && awaitCheck < 1 && failCheck < 1 && passCheck < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    statusLayout.setVisibility(View.GONE);
                    if (pullRefreshView != null) {
                        pullRefreshView.updateLoadMoreState(false, false);
                    }

                    if (pullRefreshView != null) {
                        pullRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (pullRefreshView != null) {
                        pullRefreshView.finishHeaderRefresh();
                        pullRefreshView.finishFooterRefresh();
                    }
                    return;

                }

                // A full page of 20 (the size sent in requestTaskInfo) means more rows may
                // exist, so load-more turns on and the next request asks for page 2. Example: 20
                // rows gives pageIndex 2; 19 rows leaves it at 1 and turns load-more off.
                if (taskSubmit != null && taskSubmit.size() >= 20) {
                    if (pullRefreshView != null) {
                        pullRefreshView.setEnablePullLoadMoreDataStatus(true);
                    }
                    this.pageIndex++;
                } else if (pullRefreshView != null) {
                    pullRefreshView.setEnablePullLoadMoreDataStatus(false);
                }

                // The adapter built in initViews is refilled and set again, so the list redraws
                // from its first row.
                if (adapter != null) {
                    adapter.replaceItems(taskSubmit);
                }
                listView.setAdapter(adapter);
            } else {
                // A failed later page keeps the rows already shown and leaves load-more as it was,
                // so the user can pull again for the same page.
                if (resultObj == null || !resultObj.isSuccess()) {
                    showShortToast(getString(R.string.load_data_fail));
                    if (pullRefreshView != null) {
                        pullRefreshView.finishHeaderRefresh();
                        pullRefreshView.finishFooterRefresh();
                    }
                    return;
                }

                // A missing data object on a later page is taken to mean there are no more rows,
                // so load-more is turned off.
                if (resultObj.getData() == null) {
                    showShortToast(getString(R.string.load_no_more_data));
                    if (pullRefreshView != null) {
                        pullRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (pullRefreshView != null) {
                        pullRefreshView.finishHeaderRefresh();
                        pullRefreshView.finishFooterRefresh();
                    }
                    return;
                }

                ArrayList<TaskSubmitItem> taskSubmit = resultObj.getData().getTaskSubmit();

                if (null == taskSubmit || taskSubmit.size() < 1) {
                    showShortToast(getString(R.string.load_no_more_data));
                    if (pullRefreshView != null) {
                        pullRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (pullRefreshView != null) {
                        pullRefreshView.finishHeaderRefresh();
                        pullRefreshView.finishFooterRefresh();
                    }
                    return;
                }

                if (adapter != null) {
                    adapter.appendItems(taskSubmit);
                }
                // After a later page, pageIndex advances and load-more stays on even if the page
                // was short. Example: 20 rows on page 1 set pageIndex to 2. Twelve rows on page 2
                // are appended and set it to 3. An empty page 3 then reaches the branch above,
                // which shows the no-more toast and turns load-more off.
                this.pageIndex++;
                pullRefreshView.setEnablePullLoadMoreDataStatus(true);
            }

            // Both animations are stopped because the response does not record whether the header
            // or the footer pull started the load.
            if (pullRefreshView != null) {
                pullRefreshView.finishHeaderRefresh();
                pullRefreshView.finishFooterRefresh();
            }
        }
    }

    /**
     * Sends a review for one submission. orderId is the submission id, and checkStatus is the
     * string chosen by TaskSubmitActionListener. The result comes back through onSuccess, which
     * reloads page 1 only if the action succeeded.
     */
    void submitTaskCheck(String orderId, String checkStatus) {
        if (request == null) {
            request = new TaskApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        request.checkTask(UserSession.getInstance().getUserId(), orderId, checkStatus, httpCallback);
    }

    // Loads the current page of submissions for the selected tab.
    final void requestTaskInfo() {
        if (request == null) {
            request = new TaskApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // The page size "20" must stay in step with the 20-row check in showTaskInfo, which
        // decides whether load-more is enabled.
        request.loadTaskInfo(UserSession.getInstance().getUserId(), taskId, tabStatus + "", pageIndex + "", "20", httpCallback);
    }

    /**
     * Maps the task manage status codes 1 to 5 to their strings. Any other code gives an empty
     * string, which clears the status view.
     */
    private String getStatusText(int taskStatus) {
        String result = "";
        switch (taskStatus) {
            case 1:
                result = getString(R.string.task_manage_tip9);
                break;
            case 2:
                result = getString(R.string.task_manage_tip10);
                break;
            case 3:
                result = getString(R.string.task_manage_tip11);
                break;
            case 4:
                result = getString(R.string.task_manage_tip12);
                break;
            case 5:
                result = getString(R.string.task_manage_tip8);
                break;
            default:
                break;
        }
        return result;
    }

    // Sets up the title, header views, tabs, list and pull-to-refresh.
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.task_detail_title));
        }
        listView = (ListView) findViewById(R.id.lv_commits);
        listView.setFocusable(false);

        // Inflated without a parent because it is attached to the list as a header view further
        // down.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_manager_detail_head, null);
        emptyView = headView.findViewById(R.id.empty);
        avatarView = (ImageView) headView.findViewById(R.id.iv_head);
        userNameView = (TextView) headView.findViewById(R.id.tv_user_name);
        taskTypeView = (TextView) headView.findViewById(R.id.tv_task_type);
        priceView = (TextView) headView.findViewById(R.id.tv_price);
        titleView = (TextView) headView.findViewById(R.id.tv_task_name);
        statusView = (TextView) headView.findViewById(R.id.tv_status);
        endTimeView = (TextView) headView.findViewById(R.id.tv_end_time);
        totalNumView = (TextView) headView.findViewById(R.id.tv_total_num);
        tipView = (TextView) headView.findViewById(R.id.tv_tip);

        headLayout = headView.findViewById(R.id.ll_head);
        statusLayout = headView.findViewById(R.id.ll_status);

        toCheckTab = (TextView) headView.findViewById(R.id.tv_to_check);
        confirmedTab = (TextView) headView.findViewById(R.id.tv_confirmed);
        failTab = (TextView) headView.findViewById(R.id.tv_fail);

        toCheckTab.setOnClickListener(this);
        confirmedTab.setOnClickListener(this);
        failTab.setOnClickListener(this);
        // Clicking the task summary opens the hall task detail screen, as handled in onClick.
        headLayout.setOnClickListener(this);

        // Styles the initial tab, which is 1, before any data arrives.
        updateTabStyle(tabStatus);

        pullRefreshView = (PullToRefreshView) findViewById(R.id.pv_commits);
        pullRefreshView.setEnablePullTorefresh(true);
        // Load-more stays off until showTaskInfo sees a full first page.
        pullRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullRefreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        pullRefreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));

        emptyView.setVisibility(View.GONE);
        pullRefreshView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);

        // The adapter starts with no items. It must exist before the first response, because
        // showTaskInfo only fills a non-null adapter.
        adapter = new TaskSubmitAdapter(this, null, new TaskSubmitActionListener(this));
        listView.setAdapter(adapter);
        // Adds the header so the summary and tabs scroll with the submissions.
        listView.addHeaderView(headView);

    }

    @Override
    public void onClick(View v) {
        // Each tab sets its filter, restarts from page 1, restyles the tabs and reloads. The
        // response then replaces the list through the page-1 branch of showTaskInfo.
        switch (v.getId()) {
            case R.id.tv_to_check:
                tabStatus = 1;
                pageIndex = 1;
                updateTabStyle(tabStatus);
                requestTaskInfo();
                break;
            case R.id.tv_confirmed:
                tabStatus = 2;
                pageIndex = 1;
                updateTabStyle(tabStatus);
                requestTaskInfo();
                break;
            case R.id.tv_fail:
                tabStatus = 3;
                pageIndex = 1;
                updateTabStyle(tabStatus);
                requestTaskInfo();
                break;
            case R.id.ll_head:
                // Opens the hall task detail screen for the same task id.
                startActivity(HallTaskDetailActivity.newIntent(this, taskId));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_manage_task_detail2, null));
        request = new TaskApi(this, instanceTag);
        // Looks the task id up under "taskId" in both the saved bundle and the launching intent,
        // so the id survives the screen being recreated.
        taskId = CommonUtils.getString(savedInstanceState, getIntent(), "taskId");
        initImageOptions();
        // The views and the adapter must exist before the response reaches showTaskInfo, so they
        // are built before the first request is sent.
        initViews();
        requestTaskInfo();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog comes from a shared singleton, so it is dismissed here explicitly
        // when the screen is destroyed.
        LoadingDialogManager.getInstance().dismiss();
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        LoadingDialogManager.getInstance().dismiss();
        // On a failed request pageIndex stays, since it only advances after a page arrives.
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean okContinue, OKHttpTask task) {
        super.onNetUnavailable(okContinue, task);
        LoadingDialogManager.getInstance().dismiss();
        // As in onFailure, pageIndex stays as it is.
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id under the same key that onCreate reads back. An empty id is not saved.
        if (!"".equals(taskId)) {
            outState.putSerializable("taskId", taskId);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Responses are routed by task id. The code treats 5302 as a task info response and 5303
        // as the result of a review action. Any other id is ignored.
        if (task != null) {
            switch (task.getId()) {
                case 5302:
                    // Passes the current pageIndex, which still matches the page requested,
                    // because it only changes inside showTaskInfo.
                    showTaskInfo(result, pageIndex);
                    break;
                case 5303:
                    // A null result is ignored. When the action succeeds, the current tab is
                    // reloaded from page 1 so the counts and the rows reflect the review.
                    if (result != null ) {
                        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
                        if ( dataResult != null && dataResult.isActionSuccess() ) {
                            showShortToast(getString(R.string.task_manage_tip111));
                            this.pageIndex = 1;
                            requestTaskInfo();
                        }else {
                            showShortToast(getString(R.string.task_manage_tip11));
                        }
                    }
                    break;
            }
        }
    }
}
