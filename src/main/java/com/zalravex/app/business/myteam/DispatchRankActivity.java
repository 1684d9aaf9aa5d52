/*
 * Shows a paged list of members for the team whose id comes in the launching intent, and opens a
 * profile screen when a member row is tapped. initData reads the team id and wraps the refresh
 * view in a status layout, and initView builds the list and requests page 1. Pull-to-refresh and
 * load-more request again with pageIndex set to 1 or to the adapter's next page. Every request
 * goes through loadMembers, and the network callbacks send task 4312 to handleMemberResult along
 * with the page carried by the task: page 1 replaces the list or sets the loading, empty, error
 * and no-network states, while later pages append or only toast.
 */
package com.zalravex.app.business.myteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.ui.layout.OnRetryListener;
import com.melrifen.base.ui.layout.OnReloadListener;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseRefreshActivity;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.adapter.DispatchMemberAdapter;
import com.zalravex.app.business.myteam.request.TeamInfoRequest;
import com.zalravex.app.business.user.UserInfoActivity;
import com.zalravex.app.model.myteam.DispatchMemberResult;
import com.zalravex.app.model.myteam.TeamMemberInfo;

import java.util.ArrayList;

/**
 * 调度排行
 */
public class DispatchRankActivity extends BaseRefreshActivity {

    /**
     * Page size handed to the adapter when it works out the next page for load-more; this class
     * does not send it with the request.
     */
    private static final int pageSize = 20;
    /**
     * One-based page used by the next loadMembers call, which raises any value below 1 to 1.
     */
    private int pageIndex = 1;

    /**
     * Stays empty until initData reads it, and loadMembers sends nothing while it is empty;
     * onSaveInstanceState keeps it across recreation.
     */
    private String teamId = "";

    private RecyclerView memberList;
    private DispatchMemberAdapter memberAdapter;
    private TeamInfoRequest memberApi;

    /**
     * Status layout around the refresh view; it stays null when initData returns early for a
     * missing team id.
     */
    private LayoutController statusView;

    /**
     * Returns null for a null context; the team id is stored under "team_id", the same key
     * initData and onSaveInstanceState use.
     */
    public static Intent createIntent(Context ctx, String teamId) {
        if (ctx == null) {
            return null;
        }
        Intent intent = new Intent(ctx, DispatchRankActivity.class);
        intent.putExtra("team_id", teamId);
        return intent;
    }

    private void initViews() {
        if (null != getActionBarHelper()) {
            getActionBarHelper().setTitle(getString(R.string.team_pop_tip2));
        }
        refreshView = (XRefreshView) findViewById(R.id.v_refresh);
        memberList = (RecyclerView) findViewById(R.id.rv_member);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new DispatchMemberAdapter(this, null, this);
        memberList.setAdapter(memberAdapter);
    }

    /**
     * requestPageIndex is the page the response was requested for, taken from the task rather than
     * from the pageIndex field, which a later refresh or load-more may have changed. Page 1
     * replaces the list and drives the status layout, while later pages append and report failure
     * with a toast. A null result is ignored without ending the refresh.
     */
    private void handleMemberResult(OKResponseResult result, int requestPageIndex) {
        if (result == null) {
            return;
        }

        DispatchMemberResult memberResult = (DispatchMemberResult) result.resultObj;
        if (requestPageIndex == 1) {
            if (memberResult == null || !memberResult.isSuccess()) {
                if (statusView != null) {
                    statusView.showError();
                }
                finishRefresh();
                finishLoadMore();
                return;
            }

            // This local list hides the RecyclerView field of the same name inside this block.
            ArrayList<TeamMemberInfo> memberList = memberResult.getData();
            // An empty first page shows the empty state and keeps pull-to-refresh enabled so the
            // list can be reloaded.
            if (memberList == null || memberList.size() < 1) {
                if (statusView != null) {
                    statusView.showEmpty();
                }
                setRefreshEnabled(true);
                return;
            }

            if (memberAdapter != null) {
                memberAdapter.setData(memberList);
            }
        } else {
            // A failed later page keeps the rows already shown and only toasts.
            if (memberResult == null || !memberResult.isSuccess()) {
                showShortToast(getString(R.string.load_data_fail));
                finishLoadMore();
                stopRefresh();
                return;
            }
            ArrayList<TeamMemberInfo> memberList = memberResult.getData();
            // An empty later page closes the load-more footer and appends nothing.
            if (memberList == null || memberList.size() < 1) {
                finishLoadMore();
                stopRefresh();
                setRefreshEnabled(true);
                return;
            }

            if (memberAdapter != null) {
                memberAdapter.addData(memberList);
            }
        }

        // Reached only after data was set or appended; stopRefresh then replaces the loading state
        // of a first load with the content.
        finishRefresh();
        stopRefresh();
    }

    /**
     * Rows carry their ViewHolder as the view tag, and the position is checked against both ends
     * of the adapter range before the item is read, so a position that no longer exists after the
     * data changed is ignored.
     */
    private void onMemberClick(View view) {
        if (null == memberAdapter || null == view) {
            return;
        }
        Object tag = view.getTag();
        if (!(tag instanceof DispatchMemberAdapter.ViewHolder)) {
            return;
        }

        DispatchMemberAdapter.ViewHolder holder = (DispatchMemberAdapter.ViewHolder) tag;
        if (holder.itemPosition >= memberAdapter.getItemCount()) {
            return;
        }

        if (holder.itemPosition < 0) {
            return;
        }

        TeamMemberInfo memberItem = memberAdapter.getItem(holder.itemPosition);
        if (null == memberItem) {
            return;
        }

        Intent intent;
        // 判断操作的用户是否为自己，如果是自己进入UserInfoActivity，否则进入FriendInfoActivity
        if (TextUtils.equals(LoginManager.getInstance().getUserId(), memberItem.getUserId())) {
            intent = new Intent(this, UserInfoActivity.class);
        } else {
            if (memberItem.isSubordinate()) { // 自己的直属下级
                intent = FriendInfoActivity.buildIntent(this, memberItem.getUserId(), "");
            } else {
                intent = FriendInfoActivity.buildIntent(this, memberItem.getUserId(), "");
            }
        }
        startActivity(intent);
    }

    /**
     * isFirst only decides whether the full-screen loading state is shown; refresh and load-more
     * pass false because they show their own indicators. The request object is created once and
     * reused.
     */
    private void loadMembers(boolean isFirst) {
        if (TextUtils.isEmpty(teamId)) {
            return;
        }
        if (isFirst && statusView != null) {
            // 首次加载初始化界面，添加Loading状态
            statusView.showLoading();
        }
        if (memberApi == null) {
            memberApi = new TeamInfoRequest(this, instanceTag);
        }
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        // The callbacks read each finished task's page from task.getLocalObj(), not from
        // pageIndex.
        memberApi.getDispatchMembers(LoginManager.getInstance().getUserId(), teamId, pageIndex, httpCallback);
    }

    /**
     * Only switches the status layout to content; the pull and load-more indicators are ended
     * separately by finishRefresh and finishLoadMore.
     */
    private void stopRefresh() {
        if (statusView != null) {
            statusView.showContent();
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // A missing team id toasts and finishes before any layout is set.
        teamId = CommonUtils.getString(bundle, getIntent(), "team_id");
        if (TextUtils.isEmpty(teamId)) {
            showShortToast(getString(R.string.team_member_is_not_exists_tip));
            finish();
            return;
        }
        statusView = new LayoutControllerBuilder(this).build();
        statusView.setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry starts over from page 1 with the loading state.
                pageIndex = 1;
                loadMembers(true);
            }
        });
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_lesson_member, null);
        // Only the refresh view from the inflated layout is given to the status layout as its
        // content.
        statusView.createContentView(contentView.findViewById(R.id.v_refresh));
        setContentView(contentView);
    }

    @Override
    protected void onRefresh(boolean isFirst) {
        // A refresh reloads page 1 without the full-screen loading state, and that result replaces
        // the adapter data.
        pageIndex = 1;
        loadMembers(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
        // 首次加载初始化界面，添加Loading状态
        pageIndex = 1;
        loadMembers(true);
    }

    @Override
    protected void onLoadMore(boolean isFirst) {
        if (null == memberAdapter) {
            return;
        }
        // The adapter computes the next page from pageSize; loadMembers raises a result below 1 to
        // 1.
        pageIndex = memberAdapter.getNextPage(pageSize);
        loadMembers(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Besides the base class handling, only taps on a member row's container open a profile.
        if (id == R.id.v_item_contain) {
            onMemberClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the request object means a later loadMembers would build a new one.
        if (null != memberApi) {
            memberApi.cancel();
            memberApi = null;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult resultData) {
        super.onFailure(task, resultData);
        if (task == null) {
            return;
        }

        // A failed page 1 shows the error state with its retry; any other page only closes the
        // load-more footer.
        if (task.getId() == 4312) {
            int page = (int) task.getLocalObj();
            if (statusView != null && page == 1) {
                statusView.showError();
            } else {
                finishLoadMore();
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult resultData) {
        super.onFinish(task, resultData);

    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask task) {
        super.onNetUnavailable(isNetAvailable, task);
        if (task == null) {
            return;
        }

        if (task.getId() == 4312) {
            int page = (int) task.getLocalObj();
            // On page 1 the whole screen shows the no-network state; on later pages the refresh is
            // reset and a toast leaves the loaded rows visible.
            if (statusView != null && page == 1) {
                statusView.showNoNetwork(getString(R.string.no_net_tip));
            } else {
                resetRefresh();
                showShortToast(getString(R.string.no_net_tip));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (!TextUtils.isEmpty(teamId)) {
            // Saved under the key initData reads, so a recreated activity reloads the same team.
            savedInstanceState.putString("team_id", teamId);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult resultData) {
        super.onSuccess(task, resultData);
        if (task == null) {
            return;
        }

        if (task.getId() == 4312) {
            // Passing the requested page means a late response for an older page is still handled
            // as that page.
            handleMemberResult(resultData, (int) task.getLocalObj());
        }
    }

    @Override
    protected BaseRecyclerAdapter createRefreshHeader() {
        // The base class takes the member adapter from here; it is null until initViews has run.
        return memberAdapter;
    }
}
