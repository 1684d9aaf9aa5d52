/*
 * Shows a three-column grid of teams, lets the user select one and join it, then opens
 * MainActivity. initData builds the status layout and the views and requests the list at once;
 * pull-to-refresh reloads it and load-more is turned off. Responses under task 4321 fill the grid
 * or set the empty, error or no-network states. Responses under task 4322 report the join and, on
 * success, save the selected team to AppPreferences. Back and the skip button both open
 * MainActivity before finishing, so this screen never simply returns to the one below it.
 */
package com.zalravex.app.business.myteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.listener.OnTopRefreshTime;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.ui.layout.OnRetryListener;
import com.melrifen.base.ui.layout.OnReloadListener;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseRefreshActivity;
import com.zalravex.app.business.classroom.im.common.view.ListScrollChecker;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.adapter.JoinTeamAdapter;
import com.zalravex.app.business.myteam.request.TeamInfoRequest;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.zalravex.app.common.util.AppPreferences;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.myteam.JoinTeamItem;
import com.zalravex.app.model.myteam.JoinTeamListResult;

import java.util.ArrayList;

/**
 * 加入团队列表
 */
public class JoinTeamListActivity extends BaseRefreshActivity {

    /**
     * Created on first use by loadTeams or joinSelectedTeam and shared by both; cancelled and
     * dropped in onDestroy.
     */
    private TeamInfoRequest teamApi;

    /**
     * Wraps the list layout and switches between loading, content, empty, error and no-network
     * states; its retry reloads the list with the loading state.
     */
    private LayoutController statusView;

    private TextView jumpButton;
    private View joinTeamButton;

    private RecyclerView teamListView;
    private JoinTeamAdapter teamAdapter;

    private SimpleDialog errorDialog;

    private void initViews() {
        jumpButton = (TextView) findViewById(R.id.tv_jump);
        jumpButton.setOnClickListener(this);
        joinTeamButton = findViewById(R.id.tv_join_team);
        joinTeamButton.setOnClickListener(this);

        refreshView = (XRefreshView) findViewById(R.id.v_refresh);
        teamListView = (RecyclerView) findViewById(R.id.rv_team_list);
        // Three teams per row.
        GridLayoutManager layoutManager = new GridLayoutManager(JoinTeamListActivity.this, 3);
        teamListView.setLayoutManager(layoutManager);
        // The selection lives in the adapter, and this activity reads it back through
        // getSelectedTeamId and getSelectedTeam.
        teamAdapter = new JoinTeamAdapter(this, this);
        teamListView.setAdapter(teamAdapter);
    }

    /**
     * Checks run in order: a null payload toasts an error, a result accepted by
     * TeamInfoRequest.shouldShowDialog opens the error dialog, a failed request toasts the server
     * message, and a request whose action failed toasts the join-failed tip. Only when all checks
     * pass is the team saved and MainActivity opened.
     */
    private void handleJoinResult(OKResponseResult result) {
        if (result == null) {
            return;
        }

        CommonDataResult joinResult = (CommonDataResult) result.resultObj;
        if (joinResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }

        if (TeamInfoRequest.shouldShowDialog(joinResult)) {
            showErrorDialog(joinResult.getMsg());
            return;
        }

        if (!joinResult.isSuccess()) {
            showShortToast(joinResult.getMsg());
            return;
        }

        if (!joinResult.isActionSuccess()) {
            showShortToastRes(R.string.join_team_fail_tip);
            return;
        }

        showShortToastRes(R.string.join_team_success_tip);

        // 保存团队信息
        saveSelectedTeam();

        // saveSelectedTeam has just read the adapter's selection as it stands when the response
        // arrives, not the id that was sent.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * At most one error dialog is shown at a time; closing it only dismisses it, so the user stays
     * on the list and can pick another team.
     */
    private void showErrorDialog(String errorMsg) {
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        errorDialog = new SimpleDialog(this, 0);
        errorDialog.setMessage(errorMsg);
        errorDialog.setCancelText(getString(R.string.know2));
        errorDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(errorDialog);
            }
        });
        errorDialog.setOkText("");
        CommonUtils.showSafely(errorDialog);
    }

    /**
     * Rows carry their ViewHolder as the view tag; the adapter decides how a tap changes the
     * selection.
     */
    private void onTeamItemClick(View view) {
        if (null == view) {
            return;
        }
        Object tag = view.getTag();
        if (!(tag instanceof JoinTeamAdapter.ViewHolder)) {
            return;
        }

        JoinTeamAdapter.ViewHolder holder = (JoinTeamAdapter.ViewHolder) tag;
        if (null == teamAdapter) {
            return;
        }

        teamAdapter.toggleSelect(holder);
    }

    /**
     * Every path ends the pull refresh. A null response toasts, a failed one shows the error state
     * and an empty list shows the empty state; otherwise the data replaces the adapter contents
     * and the content is shown.
     */
    private void handleListResult(OKResponseResult result) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            finishRefresh();
            return;
        }
        JoinTeamListResult listResult = (JoinTeamListResult) result.resultObj;
        if (listResult == null || !listResult.isSuccess()) {
            if (statusView != null) {
                statusView.showError();
            }
            finishRefresh();
            return;
        }

        if (listResult.getData() == null || listResult.getData().size() < 1) {
            // 没有数据，显示空白页
            finishRefresh();
            if (statusView != null) {
                statusView.showEmpty();
            }
            return;
        }

        ArrayList<JoinTeamItem> teamList = listResult.getData();

        if (teamAdapter != null) {
            teamAdapter.setData(teamList);
        }

        // 停止刷新
        finishRefresh();
        if (statusView != null) {
            statusView.showContent();
        }
    }

    /**
     * isFirst only decides whether the full-screen loading state is shown; the request takes no
     * paging arguments, so every call repeats the same request.
     */
    private void loadTeams(boolean isFirst) {
        if (isFirst && statusView != null) {
            // 首次加载初始化界面，添加Loading状态
            statusView.showLoading();
        }

        if (teamApi == null) {
            teamApi = new TeamInfoRequest(this, instanceTag);
        }
        teamApi.getTeamList(httpCallback);
    }

    /**
     * Nothing is sent without a selection; the loading dialog shown here is dismissed in onFinish.
     */
    private void joinSelectedTeam() {
        if (teamAdapter == null) {
            return;
        }
        String checkedTeamId = teamAdapter.getSelectedTeamId();
        if (TextUtils.isEmpty(checkedTeamId)) {
            showShortToast(getString(R.string.join_team_select_tip));
            return;
        }

        if (teamApi == null) {
            teamApi = new TeamInfoRequest(this, instanceTag);
        }

        // 加入团队
        LoadingDialogManager.getInstance().showLoading(this);
        teamApi.joinTeamFromList(LoginManager.getInstance().getUserId(), checkedTeamId, httpCallback);
    }

    /**
     * Only the team id, team user id and name are stored here; nothing is saved without a selected
     * team.
     */
    private void saveSelectedTeam() {
        if (teamAdapter == null) {
            return;
        }
        JoinTeamItem currentTeam = teamAdapter.getSelectedTeam();
        if (currentTeam == null) {
            return;
        }
        AppPreferences.saveTeamId(this, currentTeam.getTeamId());
        AppPreferences.saveTeamUserId(this, currentTeam.getUserId());
        AppPreferences.saveTeamName(this, currentTeam.getName());
    }

    @Override
    protected void setupRefreshView(Context ctx, XRefreshView refreshView) {
        // Turns off load-more and gives the refresh view ListScrollChecker's check on the grid as
        // its test for being at the top.
        super.setupRefreshView(ctx, refreshView);
        if (refreshView != null) {
            refreshView.setPullLoadEnable(false);
            refreshView.setOnTopRefreshTime(new OnTopRefreshTime() {
                @Override
                public boolean isTop() {
                    return ListScrollChecker.isAtTop(teamListView);
                }
            });
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        statusView = new LayoutControllerBuilder(this).build();
        statusView.setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // 首次加载初始化界面，添加Loading状态
                loadTeams(true);
            }
        });
        setContentView(statusView.createContentView(R.layout.activity_join_team_list));
        // Must follow setContentView, because initViews looks its views up in that layout.
        initViews();

        // The first load starts here, because initView is left empty.
        loadTeams(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onRefresh(boolean isFirst) {
        loadTeams(false);
    }

    @Override
    protected void onLoadMore(boolean isFirst) {

    }

    public boolean isPullLoadEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it opens MainActivity and finishes this
        // one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_join_team) { // 加入团队
            // Passes the tapped view to CommonUtils.preventRepeatClick with a 3000 ms interval
            // before the join request is sent.
            CommonUtils.preventRepeatClick(v, null, 3000L);
            joinSelectedTeam();
        } else if (id == R.id.tv_jump) { // 跳过
            try {
                // Skip reuses onBackPressed, so it also goes to MainActivity.
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.v_join_team_item) { // 选择
            onTeamItemClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != teamApi) {
            teamApi.cancel();
            teamApi = null;
        }
        CommonUtils.dismissSafely(errorDialog);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult resultData) {
        super.onFailure(task, resultData);
        if (task == null) {
            return;
        }
        // For task 4321 the page is read from the task: page 1 shows the error state and any other
        // page toasts. Every other failed task, including a join, only toasts.
        if (task.getId() == 4321) {
            int page = (int) task.getLocalObj();
            if (page == 1) {
                if (statusView != null) {
                    statusView.showError();
                }
            } else {
                showShortToast(getString(R.string.request_err));
            }
        } else {
            showShortToast(getString(R.string.request_err));
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult resultData) {
        super.onFinish(task, resultData);
        // Runs for every task, including list requests that never showed the loading dialog.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask task) {
        super.onNetUnavailable(isNetAvailable, task);
        if (task == null) {
            return;
        }

        String msg = getString(R.string.no_net_tip);
        // A list request on page 1 shows the no-network state and returns without a toast; a later
        // page toasts the generic error, and any other task toasts the no-network tip.
        if (task.getId() == 4321) {
            int page = (int) task.getLocalObj();
            if (page == 1) {
                if (statusView != null) {
                    statusView.showNoNetwork(getString(R.string.no_net_tip));
                }
                return;
            } else {
                msg = getString(R.string.request_err);
            }
        }
        showShortToast(msg);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult resultData) {
        super.onSuccess(task, resultData);
        if (task == null) {
            return;
        }
        int taskId = task.getId();
        if (taskId == 4321) {
            handleListResult(resultData);
        } else if (taskId == 4322) {
            handleJoinResult(resultData);
        }
    }

    @Override
    protected BaseRecyclerAdapter createRefreshHeader() {
        // Returns the team adapter, which is null until initViews has run.
        return teamAdapter;
    }
}
