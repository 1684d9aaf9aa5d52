/*
 * Shows a paged list of a team's members, 20 per request. onCreate reads team_id from saved state
 * or the intent, builds the page controller and pull-to-refresh list, then loads page 1.
 * loadMembers sends each request through one reused TeamRequest with the shared httpCallback.
 * Results come back through onSuccess, onFailure and onNetUnavailable, which act only on task id
 * 4303 and read the task's local object as the page number. pageIndex is the shared cursor that
 * the listeners set before each load, and showMembers replaces the list for page 1 and appends for
 * later pages.
 */
package com.zalravex.app.business.myteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.myteam.adapter.TeamMemberAdapter;
import com.zalravex.app.business.myteam.api.TeamRequest;
import com.zalravex.app.model.myteam.MyTeamMemberResult;
import com.zalravex.app.model.myteam.TeamMember;

import java.util.ArrayList;

/**
 * 团队成员界面
 */
public class MyTeamMemberActivity extends BaseActivity {

    /**
     * Switches the page among the loading, content, empty, error and no-network views, and calls
     * MemberReloadListener on reload.
     */
    private LayoutController pageController;

    private PullToRefreshView refreshView;
    private ListView memberListView;
    /**
     * Package-visible so the member listeners can read pages and rows from it.
     */
    TeamMemberAdapter memberAdapter;
    /**
     * Created on the first load, reused after that, and cancelled and cleared in onDestroy.
     */
    private TeamRequest memberRequest;

    private String teamId = "";
    /**
     * The page the next loadMembers call requests. Listeners set it to 1 for a refresh, or to the
     * adapter's page count for load-more.
     */
    int pageIndex = 1;

    /**
     * Returns null when context is null, so callers must check the result before starting it.
     */
    public static Intent createIntent(Context context, String teamId) {
        Intent intent = null;
        if (context != null) {
            intent = new Intent(context, MyTeamMemberActivity.class);
            intent.putExtra("team_id", teamId);
        }
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.team_member_title));
        }

        refreshView = (PullToRefreshView) findViewById(R.id.prf_container);
        memberListView = (ListView) findViewById(R.id.lv_member);

        refreshView.setEnablePullTorefresh(true);
        // Load-more stays off until page 1 comes back with a full page.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new MemberHeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new MemberFooterLoadListener(this));
        memberListView.setOnItemClickListener(new MemberItemClickListener(this));

        // The adapter starts with no members; showMembers fills it.
        memberAdapter = new TeamMemberAdapter(this, null);
        memberListView.setAdapter(memberAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved state is checked along with the intent, so a recreated activity gets back the
        // id stored by onSaveInstanceState.
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "team_id");
        // Without a team id the screen shows a tip and closes before any view is set up.
        if (TextUtils.isEmpty(teamId)) {
            showShortToast(getString(R.string.team_member_is_not_exists_tip));
            finish();
            return;
        }

        pageController = new LayoutControllerBuilder(this).build();
        pageController.setOnReloadListener(new MemberReloadListener(this));
        setContentView(pageController.createContentView(R.layout.activity_team_member));
        // Must run after setContentView because it looks up views in the inflated layout.
        initViews();

        // 请求成员数据
        pageIndex = 1;
        loadMembers(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight member request when the screen is destroyed.
        if (memberRequest != null) {
            memberRequest.cancel();
            memberRequest = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty id is not saved, so a restore with no id makes onCreate finish the screen.
        if (!TextUtils.isEmpty(teamId)) {
            outState.putString("team_id", teamId);
        }
    }

    /**
     * Applies a member-list response to the given page. Page 1 replaces the list. An empty or
     * failed page 1 shows the empty or error view and stops there. Later pages append. An empty
     * later page turns load-more off, and a failed one passes the load-failure text to
     * showShortToast.
     */
    private void showMembers(OKResponseResult response, int page) {
        // A null response returns without ending the pull indicators.
        if (response == null) {
            return;
        }
        MyTeamMemberResult result = (MyTeamMemberResult) response.resultObj;
        if (page == 1) {
            if (result != null && result.isSuccess()) {
                ArrayList<TeamMember> list = result.getData();
                if (list != null && list.size() >= 1) {
                    // A page of 20 or more means more may exist, so load-more turns on. For
                    // example, 20 rows enable it and 7 rows disable it.
                    if (list.size() >= 20) {
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(true);
                        }
                    } else {
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                    }

                    if (memberAdapter != null) {
                        memberAdapter.replaceMembers(list);
                    }
                } else {
                    // 没有数据,显示空界面
                    if (pageController != null) {
                        pageController.showEmpty();
                    }
                    // Only the indicators stop here; the empty view stays instead of the content
                    // view.
                    endRefresh();
                    return;
                }
            } else {
                // 下载数据失败,显示提示界面
                if (pageController != null) {
                    pageController.showError();
                }
                endRefresh();
                return;
            }
        } else {
            if (result != null && result.isSuccess()) {
                ArrayList<TeamMember> list = result.getData();
                if (list != null && list.size() >= 1) {
                    if (memberAdapter != null) {
                        memberAdapter.appendMembers(list);
                    }
                } else {
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    // An empty later page means the list is complete. The rows already shown stay
                    // and the content view is restored.
                    endRefreshAndShowContent();
                    return;
                }
            } else {
                showShortToast(getString(R.string.load_data_fail));
                endRefreshAndShowContent();
                return;
            }
        }

        // A successful non-empty page on either path ends here.
        endRefreshAndShowContent();
    }

    /**
     * isShowRequest true shows the full loading view. Pull handlers pass false, so the pull
     * indicator is their only feedback.
     */
    void loadMembers(boolean isShowRequest) {
        if (TextUtils.isEmpty(teamId)) {
            return;
        }

        // 显示loading
        if (isShowRequest && pageController != null) {
            pageController.showLoading();
        }

        if (memberRequest == null) {
            memberRequest = new TeamRequest(this, instanceTag);
        }

        // A pageIndex of 0 or below is requested as page 1.
        if (pageIndex < 1) {
            pageIndex = 1;
        }

        // The 20 here must match the 20 checked in showMembers and the 20 passed to
        // getPageCount.
        memberRequest.requestMemberList(UserSession.getInstance().getUserId(), teamId, pageIndex, 20, httpCallback);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);

        if (task == null) {
            return;
        }

        // Only the member-list task is handled. A failed page 1 shows the error view, while a
        // failed later page keeps the list and stops the indicators.
        if (task.getId() == 4303) {
            int page = (int) task.getLocalObj();

            if (pageController != null && page == 1) {
                // 下载数据失败,显示提示界面
                pageController.showError();
            }
            endRefresh();
        }
    }

    @Override
    public void onNetUnavailable(boolean isUserForce, OKHttpTask task) {
        super.onNetUnavailable(isUserForce, task);

        if (task == null) {
            return;
        }

        // Same task filter as onFailure.
        if (task.getId() == 4303) {
            int page = (int) task.getLocalObj();

            // With no network, page 1 shows the no-network view. Any later page keeps the list and
            // shows the tip as a toast.
            if (pageController != null && page == 1) {
                // 下载数据失败,显示提示界面
                pageController.showNoNetwork(getString(R.string.no_net_tip));
            } else {
                showShortToast(getString(R.string.no_net_tip));
            }
            endRefresh();
        }
    }


    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);

        if (task == null) {
            return;
        }

        if (task.getId() == 4303) {
            // This local shadows the field, so the response is applied to the page it was
            // requested for, even if pageIndex has changed since.
            int pageIndex = (int) task.getLocalObj();
            showMembers(result, pageIndex);
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        // Adds nothing beyond the base handling.
        super.onFinish(task, result);
    }

    /**
     * 显示列表并结束刷新
     */
    private void endRefresh() {
        // Makes the list visible and stops both indicators, but leaves the page controller's
        // current view, such as empty or error, in place.
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    /**
     * 结束刷新并显示内容界面
     */
    private void endRefreshAndShowContent() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }

        // Also switches the page controller back to the content view, unlike endRefresh.
        if (pageController != null) {
            pageController.showContent();
        }
    }
}
