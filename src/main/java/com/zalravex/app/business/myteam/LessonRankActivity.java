/*
 * Shows a paged list of a team's members inside a pull-to-refresh view with load-more, for a team
 * id taken from the intent or saved state. initData reads the team id, finishing when it is empty,
 * and sets the content view wrapped by the layout controller; initView looks up views in that
 * content, so it needs initData to have run first. loadMembers sends the request for the shared
 * page field, and the network callbacks read the requested page back from the task's local object.
 * Page 1 drives the controller's loading, error, empty and no-network states, while later pages
 * append rows or show a toast.
 */
package com.zalravex.app.business.myteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.ui.layout.OnRetryListener;
import com.melrifen.base.ui.layout.OnReloadListener;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseRefreshActivity;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.adapter.MemberAdapter;
import com.zalravex.app.business.myteam.request.TeamInfoRequest;
import com.zalravex.app.business.user.UserInfoActivity;
import com.zalravex.app.model.myteam.DispatchMemberResult;
import com.zalravex.app.model.myteam.TeamMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程排行
 */
public class LessonRankActivity extends BaseRefreshActivity {

    private RecyclerView memberList;
    private MemberAdapter memberAdapter;
    private TeamInfoRequest memberRequest;
    private LayoutController refreshHelper;
    /**
     * One-based page to request; reset to 1 on init, refresh and reload, and taken from the
     * adapter on load-more.
     */
    private int page = 1;
    /**
     * Starts empty so loadMembers does nothing until initData sets a real id.
     */
    private String teamId = "";

    /**
     * Returns null for a null context, so callers must check before starting it; the "team_id" key
     * matches the one read in initData and written in onSaveInstanceState.
     */
    public static Intent newIntent(Context context, String teamId) {
        if (context == null) {
            return null;
        }

        Intent intent = new Intent(context, LessonRankActivity.class);
        intent.putExtra("team_id", teamId);
        return intent;
    }


    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.team_pop_tip4));
        }

        refreshView = (XRefreshView) findViewById(R.id.v_refresh);
        memberList = (RecyclerView) findViewById(R.id.rv_member);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new MemberAdapter(this, null, this);
        memberList.setAdapter(memberAdapter);
    }


    /**
     * The page argument is the one the request was sent with, so a result is handled by its own
     * page even if the field has moved on since.
     */
    private void handleMemberResult(OKResponseResult result, int page) {
        if (result == null) return;
        DispatchMemberResult ret = (DispatchMemberResult) result.resultObj;
        if (page == 1) {
            // A failed first page has nothing to keep on screen, so the error layout replaces the
            // list and both refresh and load-more are ended.
            if (ret == null || !ret.isSuccess()) {
                if (refreshHelper != null) {
                    refreshHelper.showError();
                }
                finishRefresh();
                finishLoadMore();
                return;
            }

            ArrayList<TeamMemberInfo> list = ret.getData();
            // An empty first page shows the empty layout but leaves refresh enabled so the user
            // can pull again.
            if (list == null || list.size() < 1) {
                if (refreshHelper != null) {
                    refreshHelper.showEmpty();
                }
                finishRefresh();
                setRefreshEnabled(true);
                return;
            }
            if (memberAdapter != null) {
                // Page 1 replaces whatever the adapter held; later pages go through addData and
                // append instead.
                memberAdapter.setData((List) list);
            }
        } else {
            // A failed later page keeps the rows already loaded and only reports the failure with
            // a toast.
            if (ret == null || !ret.isSuccess()) {
                showShortToast(getString(R.string.load_data_fail));
                finishLoadMore();
                stopRefresh();
                return;
            }

            ArrayList<TeamMemberInfo> list = ret.getData();
            // An empty later page appends nothing; it ends load-more, switches back to the content
            // view and keeps refresh enabled.
            if (list == null || list.size() < 1) {
                finishLoadMore();
                stopRefresh();
                setRefreshEnabled(true);
                return;
            }

            if (memberAdapter != null) {
                memberAdapter.addData(list);
            }
        }

        // Reached only after rows were set or appended; it ends the refresh and switches the
        // controller back to the content view.
        finishRefresh();
        stopRefresh();
    }

    private void openMemberProfile(View view) {
        if (memberAdapter == null || view == null) return;
        Object obj = view.getTag();
        // Row clicks are resolved through the view holder stored as the view's tag; any other tag,
        // or a position outside 0 to itemCount-1, is ignored.
        if (!(obj instanceof MemberAdapter.MemberViewHolder)) return;
        MemberAdapter.MemberViewHolder viewHolder = (MemberAdapter.MemberViewHolder) obj;
        if (viewHolder.position >= memberAdapter.getItemCount()) return;

        if (viewHolder.position < 0) return;
        TeamMemberInfo info = memberAdapter.getItem(viewHolder.position);
        if (info == null) return;

        Intent intent;
        // Tapping your own row opens your own profile; any other member opens the friend page for
        // that user id.
        if (TextUtils.equals(LoginManager.getInstance().getUserId(), info.getUserId())) {
            intent = new Intent(this, UserInfoActivity.class);
        } else {
            boolean isSub = info.isSubordinate();
            intent = FriendInfoActivity.buildIntent(this, info.getUserId(), "");
        }
        startActivity(intent);
    }

    private void loadMembers(boolean isShowLoading) {
        // Without a team id no request is sent and no loading state is shown.
        if (TextUtils.isEmpty(teamId)) return;
        if (isShowLoading) {
            if (refreshHelper!=null){
                refreshHelper.showLoading();
            }
        }
        if (memberRequest == null) {
            // Created once and reused for all pages; it is tied to instanceTag.
            memberRequest = new TeamInfoRequest(this, instanceTag);
        }
        // A page of 0 or less is sent as page 1.
        if (page < 1) {
            page = 1;
        }
        memberRequest.getDispatchMembers(LoginManager.getInstance().getUserId(), teamId, page, httpCallback);
    }

    private void stopRefresh() {
        if (refreshHelper != null) {
            refreshHelper.showContent();
        }
    }

    @Override
    protected void onRefresh(boolean isForceRefresh) {
        page = 1;
        loadMembers(false);
    }

    @Override
    protected void onLoadMore(boolean needCheckNet) {
        // The next page number comes from the adapter's getNextPage with the argument 20; with no
        // adapter nothing is loaded.
        if (memberAdapter != null) {
            page = memberAdapter.getNextPage(20);
            loadMembers(false);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
        page = 1;
        loadMembers(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "team_id");
        if (TextUtils.isEmpty(teamId)) {
            showShortToast(getString(R.string.team_member_is_not_exists_tip));
            finish();
            return;
        }

        refreshHelper = new LayoutControllerBuilder(this)
                .build();
        refreshHelper.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                page = 1;
                loadMembers(true);
            }
        });
        View contentView = View.inflate(this, R.layout.activity_lesson_member, null);
        refreshHelper.createContentView(contentView.findViewById(R.id.v_refresh));
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.v_item_contain:
                openMemberProfile(v);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request and drops it, so a later loadMembers call would build a new
        // one.
        if (memberRequest != null) {
            memberRequest.cancel();
            memberRequest = null;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult error) {
        super.onFailure(task, error);
        if (task == null) return;
        int id = task.getId();
        switch (id) {
            case 4312:
                // For page 1 the error layout is shown; for later pages, or when there is no
                // controller, only load-more is ended.
                int page = (Integer) task.getLocalObj();
                if (refreshHelper!=null && page == 1){
                    refreshHelper.showError();
                    break;
                }
                finishLoadMore();
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask task) {
        super.onNetUnavailable(isNetAvailable, task);
        if (task == null) return;
        int id = task.getId();
        switch (id) {
            case 4312:
                // On page 1 the no-network layout replaces the list; on later pages the refresh is
                // reset and a toast is shown, keeping the loaded rows.
                int page = (Integer) task.getLocalObj();
                if (refreshHelper!=null && page == 1){
                    refreshHelper.showNoNetwork(getString(R.string.no_net_tip));
                    break;
                }
                resetRefresh();
                showShortToast(getString(R.string.no_net_tip));
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the id under the same key initData reads, so a recreated activity can restore it
        // from the saved bundle.
        if (!TextUtils.isEmpty(teamId)) {
            outState.putString("team_id", teamId);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) return;
        int id = task.getId();
        switch (id) {
            case 4312:
                // Task id 4312 results are handed to handleMemberResult together with the page
                // stored on the task.
                int page = (Integer) task.getLocalObj();
                handleMemberResult(result, page);
                break;
        }
    }

    @Override
    protected com.andview.refreshview.recyclerview.BaseRecyclerAdapter createRefreshHeader() {
        return memberAdapter;
    }
}
