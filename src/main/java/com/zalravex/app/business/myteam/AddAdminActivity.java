/*
 * Lets the user pick team members to add as administrators. It pages through the team's member
 * list with TeamInfoRequest and shows it in MemberAdapter, which is told how many admin slots
 * remain. Each tick is mirrored as an avatar in a horizontal strip, and one save request sends the
 * existing admin ids plus the new picks. Typing filters the loaded members locally, while a search
 * action reloads them from the server with the keyword. A separate button fetches WeChat share
 * data once and reuses it. Server replies arrive on the shared callbacks and are routed by task
 * id; a successful save returns RESULT_OK and closes the screen.
 */
package com.zalravex.app.business.myteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.andview.refreshview.XRefreshView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.ui.layout.OnRetryListener;
import com.melrifen.base.ui.layout.OnReloadListener;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseRefreshActivity;
import com.zalravex.app.business.invite.api.InviteShareRequest;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.adapter.MemberAdapter;
import com.zalravex.app.business.myteam.adapter.SelectedAdminAdapter;
import com.zalravex.app.business.myteam.request.TeamInfoRequest;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.invite.TeamInviteShareWeixin;
import com.zalravex.app.model.invite.TeamInviteShareWeixinResult;
import com.zalravex.app.model.myteam.TeamMemberResult;
import com.zalravex.app.model.myteam.TeamAdminItem;
import com.zalravex.app.model.myteam.TeamMemberData;
import com.zalravex.app.model.myteam.TeamMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加管理员
 */
public class AddAdminActivity extends BaseRefreshActivity implements OnReloadListener,
        MemberAdapter.OnMemberSelectListener {

    /**
     * Switches the v_container area among loading, error, no-network, empty and content states. It
     * is created in initData with the add-member empty layout.
     */
    private LayoutController stateLayout;

    private String teamId;
    private TextView sureView;
    private RecyclerView selectedRecycler;
    private SelectedAdminAdapter selectedAdapter;
    private EditText queryEdit;

    /**
     * Sent with every member-list request. Only onSearch sets it, so refresh and load-more keep
     * the last searched term, while typing alone only filters locally.
     */
    private String keyword;

    private RecyclerView memberRecycler;
    private MemberAdapter memberAdapter;

    private InviteShareRequest shareRequest;
    private TeamInviteShareWeixin shareInfo;

    private TeamInfoRequest presenter;

    /**
     * Admins already on the team, taken from the launch data and never null after initData. Their
     * count reduces the free slots given to the adapter, and their ids are sent again together
     * with the new picks on save.
     */
    private ArrayList<TeamAdminItem> admins;
    private int maxAdminCount;
    /**
     * One-based page for the next member request. It is reset to 1 for the first load, search,
     * reload and refresh, and loadMembers clamps it to at least 1.
     */
    private int pageIndex = 1;
    /**
     * Copy of the adapter's selection, rebuilt on every tick change. It drives the confirm label
     * and the ids added on save.
     */
    private final List<String> selectedUserIds = new ArrayList<>();

    /**
     * Main-looper handler that defers the scroll of the selected strip to a later pass, after the
     * item and width updates.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static Intent createIntent(Context context, String teamId,
                                      ArrayList<TeamAdminItem> admins) {
        Intent intent = new Intent(context, AddAdminActivity.class);
        intent.putExtra("team_id", teamId);
        // The admin list travels as a Serializable extra under the key initData reads back.
        intent.putExtra("admins_list", admins);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each value is looked up with both the saved state and the launching intent.
        // onSaveInstanceState writes only team_id, not the admin list.
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "team_id");
        admins = (ArrayList<TeamAdminItem>) CommonUtils.getSerializable(savedInstanceState, getIntent(), "admins_list");
        if (admins == null) {
            admins = new ArrayList<>();
        }
        // Without a team id no member request can be built, so the screen closes at once.
        // loadMembers also returns early on an empty id.
        if (TextUtils.isEmpty(teamId)) {
            showShortToast(getString(R.string.team_member_is_not_exists_tip));
            finish();
            return;
        }
        maxAdminCount = getResources().getInteger(R.integer.team_config_max_admin_limit);

        stateLayout = new LayoutControllerBuilder(this)
                .buildWithEmptyLayout(R.layout.layout_add_member_empty);
        stateLayout.setOnReloadListener(this);
        // Only the v_container child is registered with the state controller, while the whole
        // inflated view becomes the activity content.
        View view = View.inflate(this, R.layout.activity_add_admin, null);
        stateLayout.createContentView(view.findViewById(R.id.v_container));
        setContentView(view);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
        // The first page is loaded with the full-screen loading state. Search and refresh pass
        // false instead.
        pageIndex = 1;
        loadMembers(true);
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        findViewById(R.id.v_back).setOnClickListener(this);
        sureView = (TextView) findViewById(R.id.tv_sure);
        sureView.setOnClickListener(this);
        // The confirm button starts disabled with the plain label until members load or a pick is
        // made.
        updateSureButton(false);
        selectedRecycler = (RecyclerView) findViewById(R.id.rv_selected_admins);
        // A single horizontal row, so selected avatars line up in one scrolling strip.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(layoutManager);
        selectedAdapter = new SelectedAdminAdapter(this);
        selectedRecycler.setAdapter(selectedAdapter);

        queryEdit = (EditText) findViewById(R.id.et_query);
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (memberAdapter == null) {
                    return;
                }
                // Filtering runs on the adapter's loaded data and sends no request.
                memberAdapter.getFilter().filter(editable);
            }
        });
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME_ACTION_UNSPECIFIED is accepted as well as SEARCH, so keyboards that report
                // no specific action also trigger the server search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });

        // The invite view is looked up with a null check, so its listener is set only when the
        // layout has it.
        View bandView = findViewById(R.id.tv_band);
        if (bandView != null) {
            bandView.setOnClickListener(this);
        }
        refreshView = (XRefreshView) findViewById(R.id.v_refresh);
        memberRecycler = (RecyclerView) findViewById(R.id.rv_member);
        memberRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the free slot count, for example a limit of 5 with 2 current admins
        // gives 3. The showMaxAdminLimit callback then toasts the full limit, not the remaining
        // count.
        memberAdapter = new MemberAdapter(this, maxAdminCount - admins.size(), this);
        memberRecycler.setAdapter(memberAdapter);
    }

    @Override
    public void showMaxAdminLimit() {
        showShortToast(getString(R.string.team_add_admin_max_admin_limit, maxAdminCount));
    }

    @Override
    public void onMemberSelected(final TeamMemberInfo item, boolean isSelect) {
        // The list is copied again from the adapter instead of being patched from item and
        // isSelect, so it mirrors the adapter's own selection.
        selectedUserIds.clear();
        selectedUserIds.addAll(memberAdapter.getSelectedUserIds());
        updateSureButton(true);
        selectedAdapter.updateItem(item.getUserId(), item.getAvatar(), isSelect);
        updateSelectedWidth();
        if (isSelect) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to the last position of the strip, after the posted updates have
                    // been applied.
                    selectedRecycler.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
                }
            });
        }
    }

    private void updateSelectedWidth() {
        // The strip is capped at 50 dp per avatar times span: 4 (200 dp) below a 360 dp screen
        // width, else 5 (250 dp). Below span items it wraps content. At span or more it is fixed,
        // so on a narrow screen the fifth avatar keeps 200 dp and the strip scrolls.
        int span = CommonUtils.getScreenWidth(this) < CommonUtils.dpToPx(360.0F) ? 4 : 5;
        int width = CommonUtils.dpToPx(50.0F) * span;
        ViewGroup.LayoutParams params = selectedRecycler.getLayoutParams();
        if (selectedAdapter.getItemCount() < span) {
            // Both branches return early when the width is already right, so layout params are
            // only reset on a real change.
            if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return;
            }
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (params.width == width) {
            return;
        }
        params.width = width;
        selectedRecycler.setLayoutParams(params);
    }

    private void onSearch() {
        // Only an explicit search stores the keyword and asks the server. It restarts at page 1
        // without the full-screen loader.
        keyword = queryEdit.getText().toString();
        pageIndex = 1;
        loadMembers(false);
    }

    private void loadMembers(boolean isShowLoading) {
        if (TextUtils.isEmpty(teamId)) {
            return;
        }
        if (isShowLoading && stateLayout != null) {
            stateLayout.showLoading();
        }
        if (presenter == null) {
            presenter = new TeamInfoRequest(this, instanceTag);
        }
        // The page is clamped before it reaches the request. The page size is fixed at 20, the
        // same figure handleMemberList uses to detect a short last page.
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        presenter.getMemberList(LoginManager.getInstance().getUserId(), teamId, keyword, pageIndex, 20, httpCallback);
    }

    @Override
    public void onReload() {
        pageIndex = 1;
        loadMembers(true);
    }

    @Override
    protected void onRefresh(boolean isPullRefresh) {
        pageIndex = 1;
        loadMembers(false);
    }

    @Override
    protected void onLoadMore(boolean isSilence) {
        if (memberAdapter != null) {
            // The next page number comes from the adapter, given the page size of 20.
            pageIndex = memberAdapter.getNextPage(20);
            loadMembers(false);
        }
    }

    @Override
    protected com.andview.refreshview.recyclerview.BaseRecyclerAdapter createRefreshHeader() {
        // The member adapter also serves as the refresh view's adapter. It is null until initViews
        // creates it.
        return memberAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_sure:
                submitAdmins();
                break;
            case R.id.tv_band:
                inviteViaWechat();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending member, save and share requests are cancelled, and the shared loading dialog is
        // closed, when the screen goes away.
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
        if (shareRequest != null) {
            shareRequest.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task == null) {
            return;
        }
        int id = task.getId();
        switch (id) {
            // A type 1 member load shows the full-screen error and returns. Other types finish
            // load-more and, with no break, continue into the 4319 case, which toasts the request
            // error.
            case 4303:
                int type = (Integer) task.getLocalObj();
                if (stateLayout != null && type == 1) {
                    stateLayout.showError();
                    return;
                } else {
                    finishLoadMore();
                }
            case 4319:
                showShortToast(getString(R.string.request_err));
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isForeground, OKHttpTask task) {
        super.onNetUnavailable(isForeground, task);
        if (task == null) {
            return;
        }
        int id = task.getId();
        switch (id) {
            // A type 1 member load shows the no-network page. Other types reset the refresh state
            // and continue into the 4319 case for the no-network toast.
            case 4303:
                int type = (Integer) task.getLocalObj();
                if (stateLayout != null && type == 1) {
                    stateLayout.showNoNetwork(getString(R.string.no_net_tip));
                    return;
                } else {
                    resetRefresh();
                }
            case 4319:
                showShortToast(getString(R.string.no_net_tip));
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the team id is written here; the admin list is not saved.
        if (!TextUtils.isEmpty(teamId)) {
            outState.putString("team_id", teamId);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        int id = task.getId();
        switch (id) {
            // The member-list task carries a local object, passed as type, that chooses between
            // replacing and appending the list.
            case 4303:
                handleMemberList(result, (Integer) task.getLocalObj());
                break;
            case 4319:
                handleAddMemberResult(result);
                break;
            case 908:
                handleShareInfo(result);
                break;
        }
    }

    /**
     * Type 1 replaces the adapter's data and uses the full-screen states, while any other type
     * appends a page and reports failure only with a toast. A page shorter than 20 counts as the
     * last one. For example, 13 items call setRefreshEnabled(true) and return, while a full page
     * of 20 skips that call.
     */
    private void handleMemberList(OKResponseResult result, int type) {
        if (result == null) {
            if (stateLayout != null) {
                stateLayout.showError();
            }
            finishLoadMore();
            return;
        }
        TeamMemberResult dataResult = (TeamMemberResult) result.resultObj;
        if (type == 1) {
            if (dataResult == null || !dataResult.isSuccess()) {
                if (stateLayout != null) stateLayout.showError();
                finishRefresh();
                finishLoadMore();
            } else {
                TeamMemberData data = dataResult.getData();
                if (data == null) {
                    if (stateLayout != null) stateLayout.showError();
                    finishLoadMore();
                } else {
                    ArrayList<TeamMemberInfo> members = data.getLists();
                    if (members == null || members.isEmpty()) {
                        // An empty first page clears the adapter and shows the content view, not
                        // the error layout.
                        if (memberAdapter != null) {
                            memberAdapter.setData((List) new ArrayList<TeamMemberInfo>());
                        }
                        if (stateLayout != null) stateLayout.showContent();
                        finishRefresh();
                        setRefreshEnabled(true);
                    } else {
                        if (memberAdapter != null) {
                            memberAdapter.setData((List) members);
                        }
                        // Loaded members enable the confirm button, with a label that reflects any
                        // current selection.
                        updateSureButton(true);
                        if (members.size() < 20) {
                            finishRefresh();
                            setRefreshEnabled(true);
                            hideLoadingState();
                            return;
                        }
                        finishRefresh();
                        hideLoadingState();
                    }
                }
            }
        } else {
            if (dataResult == null || !dataResult.isSuccess()) {
                showShortToast(getString(R.string.load_data_fail));
                finishLoadMore();
                hideLoadingState();
            } else {
                TeamMemberData data = dataResult.getData();
                if (data == null) {
                    finishLoadMore();
                    hideLoadingState();
                } else {
                    ArrayList<TeamMemberInfo> items = data.getLists();
                    if (items == null || items.size() < 1) {
                        finishLoadMore();
                        finishRefresh();
                        hideLoadingState();
                        setRefreshEnabled(true);
                    } else {
                        if (memberAdapter != null) {
                            memberAdapter.addData(items);
                        }
                        if (items.size() < 20) {
                            finishRefresh();
                            hideLoadingState();
                            setRefreshEnabled(true);
                            return;
                        }
                        finishRefresh();
                        hideLoadingState();
                    }
                }
            }
        }
    }

    private void hideLoadingState() {
        if (stateLayout != null) {
            stateLayout.showContent();
        }
    }

    private void handleAddMemberResult(OKResponseResult result) {
        // A null result returns silently. A failed save below shows the server message as it is.
        if (result == null) {
            return;
        }
        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
        if (dataResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }

        if (!dataResult.isSuccess()) {
            showShortToast(dataResult.getMsg());
            return;
        }

        showShortToast(getString(R.string.my_team_add_member_success));
        // RESULT_OK tells the launching screen that the save succeeded before this one closes.
        setResult(RESULT_OK);
        finish();
    }

    // 分享
    private void handleShareInfo(OKResponseResult result) {
        // shareInfo is cached only when the reply succeeds and carries data. doShare then runs at
        // once, and later taps reuse the cache.
        if (result == null) {
            showShortToastRes(R.string.request_err);
        } else {
            TeamInviteShareWeixinResult dataResult = (TeamInviteShareWeixinResult) result.resultObj;
            if (dataResult == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!dataResult.isSuccess() || dataResult.getData() == null) {
                showShortToast(TextUtils.isEmpty(dataResult.getMsg()) ? getString(R.string.request_err) : dataResult.getMsg());
            } else {
                shareInfo = dataResult.getData();
                doShare();
            }
        }
    }

    private void inviteViaWechat() {
        if (CommonUtils.isFastClick(this)) {
            return;
        }
        // With no cached data, the reply comes back as task 908 in onSuccess, and handleShareInfo
        // then calls doShare.
        if (shareInfo != null) {  // 已获得信息的话，直接进入分享
            doShare();
            return;
        }
        if (shareRequest == null) {
            shareRequest = new InviteShareRequest(this, httpCallback);
        }
        shareRequest.getWeixinShareInfo(LoginManager.getInstance().getUserId(), teamId, instanceTag);
    }

    private void doShare() {
        if (shareInfo == null) {
            return;
        }
        // Shares to ShareSDK's Wechat platform with the cached title, content, link and image. The
        // last two arguments are null.
        ShareUtil.share(this, Wechat.NAME, shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImg(), null, null);
    }

    private void updateSureButton(boolean show) {
        if (show) {
            // With show true, the label counts the picks: 3 selected fills my_team_add_member_sure
            // with 3. With no picks it reads confirm but stays enabled, and submitAdmins then
            // shows a tip instead of saving.
            sureView.setText(selectedUserIds.isEmpty() ? getString(R.string.confirm) :
                    getString(R.string.my_team_add_member_sure, selectedUserIds.size()));
            sureView.setEnabled(true);
        } else {
            sureView.setText(getString(R.string.confirm));
            sureView.setEnabled(false);
        }
    }

    private void submitAdmins() {
        if (selectedUserIds.isEmpty()) {
            showShortToast(getString(R.string.team_add_admin_tip));
            return;
        }
        if (presenter == null) {
            presenter = new TeamInfoRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // The saved list is the full admin set: existing ids with null entries skipped, followed
        // by the new picks. For example, 2 current admins plus 3 selected sends 5 ids.
        ArrayList<String> list = new ArrayList<>(admins.size() + selectedUserIds.size());
        for (TeamAdminItem item : admins) {
            if (item == null) {
                continue;
            }
            list.add(item.getUserId());
        }
        list.addAll(selectedUserIds);
        presenter.saveAdmins(LoginManager.getInstance().getUserId(), teamId, list, httpCallback);
    }
}
