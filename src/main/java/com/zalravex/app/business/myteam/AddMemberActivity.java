/*
 * Lets the user pick juniors to add to the team given by the "team_id" extra. TeamInfoRequest
 * fetches the junior list, which is sorted by initial letter with '#' names last and shown in a
 * lettered list. Row taps and select-all fill selectedMembers, which drives both the horizontal
 * avatar strip in MemberAdapter2 and the comma-joined selectedUserIds that the confirm button
 * submits. Every response comes back through onSuccess, onFailure and onNetUnavailable and is
 * routed by task id. WeChat invite data is fetched once and then kept in shareInfo.
 */
package com.zalravex.app.business.myteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.ui.layout.OnRetryListener;
import com.melrifen.base.ui.layout.OnReloadListener;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.widget.letterlist.LetterListView;
import com.melrifen.base.util.PinyinUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.invite.api.InviteShareRequest;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.adapter.JuniorLetterAdapter;
import com.zalravex.app.business.myteam.adapter.MemberAdapter2;
import com.zalravex.app.business.myteam.request.TeamInfoRequest;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.invite.TeamInviteShareWeixin;
import com.zalravex.app.model.invite.TeamInviteShareWeixinResult;
import com.zalravex.app.model.myteam.TeamJuniorInfo;
import com.zalravex.app.model.myteam.TeamJuniorListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 添加成员
 */
public class AddMemberActivity extends BaseActivity {
    /**
     * Required: onCreate closes the screen when it is empty, and onSaveInstanceState writes it
     * back so a recreated screen can read it again.
     */
    private String teamId;
    private TextView sureButton;
    private RecyclerView recyclerView;
    private MemberAdapter2 memberAdapter;
    private TextView selectDesView;
    private TextView selectAllView;
    private LetterListView letterListView;
    private ListView listView;
    private JuniorLetterAdapter letterAdapter;
    private PullToRefreshView refreshView;
    private LayoutController emptyLayout;
    private TeamInfoRequest teamPresenter;
    /**
     * Latest list from the server, reordered in place by handleJuniorList; null until the first
     * successful load.
     */
    private List<TeamJuniorInfo> juniors;
    /**
     * Selection in tap order, each entry a one-pair map of user id to avatar; onItemSelect removes
     * an existing entry instead of adding a second, so a user appears at most once.
     */
    private List<Map<String, String>> selectedMembers = new ArrayList<>();
    /**
     * Derived from selectedMembers by updateSelectedState; an empty value means there is nothing
     * to submit.
     */
    private String selectedUserIds;
    private InviteShareRequest invitePresenter;
    /**
     * Kept after the first successful invite fetch, so later taps share without a new request.
     */
    private TeamInviteShareWeixin shareInfo;
    private SimpleDialog dialog;

    /**
     * Returns null when context is null, so callers must check before starting it.
     */
    public static Intent createIntent(Context context, String teamId) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, AddMemberActivity.class);
        intent.putExtra("team_id", teamId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read through CommonUtils.getString from the saved state or the launching intent, so the
        // value stored in onSaveInstanceState is found again after recreation.
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "team_id");
        if (TextUtils.isEmpty(teamId)) {
            showShortToast(getString(R.string.team_member_is_not_exists_tip));
            finish();
            return;
        }
        // emptyLayout wraps the v_container view and switches it between the loading, content,
        // empty, error and no-network states; its retry reloads without the full loading view.
        emptyLayout = new LayoutControllerBuilder(this).buildWithEmptyLayout(R.layout.layout_add_member_empty);
        emptyLayout.setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadJuniors(false);
            }
        });
        View contentView = View.inflate(this, R.layout.activity_add_member, null);
        emptyLayout.createContentView(contentView.findViewById(R.id.v_container));
        setContentView(contentView);
        initViews();
        // The first load passes true to show the loading state; refresh and retry pass false.
        loadJuniors(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests of both presenters are cancelled and the tip dialog is dismissed
        // through CommonUtils once the screen is destroyed.
        if (teamPresenter != null) {
            teamPresenter.cancel();
        }
        if (invitePresenter != null) {
            invitePresenter.cancel();
        }
        CommonUtils.dismissSafely(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(teamId)) {
            outState.putString("team_id", teamId);
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        findViewById(R.id.tv_band).setOnClickListener(this);
        findViewById(R.id.v_back).setOnClickListener(this);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        sureButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_member);
        // A single-row horizontal staggered grid, so the avatars of the chosen members scroll
        // sideways in one strip.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; onItemSelect and onSelectAllClick push selectedMembers into it.
        memberAdapter = new MemberAdapter2(this, null);
        recyclerView.setAdapter(memberAdapter);
        selectDesView = (TextView) findViewById(R.id.v_select_des);
        selectAllView = (TextView) findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);
        letterListView = (LetterListView) findViewById(R.id.lv_letter);
        listView = letterListView.getListView();
        letterAdapter = new JuniorLetterAdapter(this, this);
        letterListView.setAdapter(letterAdapter);
        refreshView = (PullToRefreshView) findViewById(R.id.prf_container);
        // Only pull-down refresh is used; load-more is switched off.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new com.melrifen.pullrefresh.widget.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView view) {
                loadJuniors(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_band:
                shareInvite();
                break;
            case R.id.v_back:
                finish();
                break;
            case R.id.v_select:
                onItemSelect(v);
                break;
            case R.id.tv_sure:
                submitAddMembers();
                break;
            case R.id.tv_select_all:
                onSelectAllClick(v);
                break;
        }
    }

    /**
     * Toggles one junior in or out of the selection, using the JuniorViewHolder stored as the
     * clicked view's tag; a view with any other tag skips the toggle but still refreshes the
     * counters in updateSelectedState.
     */
    private void onItemSelect(View v) {
        if (v == null) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof JuniorLetterAdapter.JuniorViewHolder) {
            JuniorLetterAdapter.JuniorViewHolder holder = (JuniorLetterAdapter.JuniorViewHolder) tag;
            TeamJuniorInfo juniorInfo = holder.juniorInfo;
            if (juniorInfo == null) {
                return;
            }
            // 是否已经添加
            boolean isAdd = false;
            int position = 0;
            boolean canAdd = true;
            // Linear search of the selection. On a hit the entry is removed, the junior is
            // unmarked, and canAdd turns false so the strip treats position as a removal. Example:
            // with the selection [u1, u2, u3], tapping u2 removes index 1 and passes position 1.
            for (int i = 0; i < selectedMembers.size(); i++) {
                Map<String, String> map = selectedMembers.get(i);
                if (map != null) {
                    if (map.containsKey(juniorInfo.getUserId())) {
                        isAdd = true;
                        selectedMembers.remove(i);
                        juniorInfo.setIsSelect(0);
                        position = i;
                        canAdd = false;
                        break;
                    }
                }
            }
            // Otherwise the junior is appended, so position is the new last index; with two
            // already chosen it becomes 2.
            if (!isAdd) {
                Map<String, String> map = new HashMap<>();
                map.put(juniorInfo.getUserId(), juniorInfo.getAvatar());
                selectedMembers.add(map);
                position = selectedMembers.size() - 1;
                juniorInfo.setIsSelect(1);
            }
            LogUtils.d("test", "----" + holder.position);
            // The row's check icon is flipped directly instead of rebinding the whole list.
            toggleItemSelected(holder.position);
            if (memberAdapter != null) {
                memberAdapter.updateData(selectedMembers, position, canAdd);
            }
            if (letterAdapter != null) {
                // Select-all shows as selected only when every non-subordinate junior is chosen:
                // with 3 such juniors, choosing the third gives 3 == 3.
                selectAllView.setSelected(selectedMembers.size() == countNotSubordinate());
            }
        }
        updateSelectedState();
    }

    /**
     * Creates the presenter once and reuses it, and submitAddMembers reuses it as well.
     */
    private void loadJuniors(boolean loading) {
        if (loading && emptyLayout != null) {
            emptyLayout.showLoading();
        }
        if (teamPresenter == null) {
            teamPresenter = new TeamInfoRequest(this, instanceTag);
        }
        teamPresenter.getJuniorList(LoginManager.getInstance().getUserId(), teamId, httpCallback);
    }

    /**
     * Returns the sort key for a name. An empty name gives '#', and a name starting with '#' keeps
     * it. A first character that PinyinUtils.isLetter accepts is kept. Any other character is
     * replaced by the first character of its first pinyin reading, or by '#' when there is none.
     */
    private char getInitialLetter(String username) {
        if (TextUtils.isEmpty(username)) {
            return '#';
        }
        char c = username.charAt(0);
        LogUtils.d("test", "-----首字母" + c);
        if ('#' != c) {
            if (!PinyinUtils.isLetter(c)) {
                String[] arr = PinyinUtils.toPinyin(c);
                if (arr != null && arr.length > 0) {
                    c = arr[0].charAt(0);
                } else {
                    c = '#';
                }
            }
        }
        LogUtils.d("test", "-----首字母---" + c);
        LogUtils.d("test", "-----用户名---" + username);
        return c;
    }

    private void shareInvite() {
        if (CommonUtils.isActivityFinishing(this)) {
            return;
        }
        if (shareInfo != null) {
            shareToWechat();
        } else {
            if (invitePresenter == null) {
                invitePresenter = new InviteShareRequest(this, httpCallback);
            }
            invitePresenter.getWeixinShareInfo(LoginManager.getInstance().getUserId(), teamId, instanceTag);
        }
    }

    private void shareToWechat() {
        if (CommonUtils.isActivityFinishing(this)) {
            return;
        }
        if (shareInfo == null) {
            return;
        }
        ShareUtil.share(this, Wechat.NAME, shareInfo.getTitle(),
                shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImg(), null, null);
    }

    /**
     * A failure of task 4305 turns the whole page into the error state; every other task only
     * shows a toast.
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task == null) {
            return;
        }
        if (4305 == task.getId()) {
            if (emptyLayout != null) {
                emptyLayout.showError();
            }
        } else {
            showShortToast(getString(R.string.request_err));
        }
    }

    /**
     * Dismisses the loading dialog after every request, whether it succeeded or failed.
     */
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Same split as onFailure: task 4305 gets the no-network page, all others a toast.
     */
    @Override
    public void onNetUnavailable(boolean isLocalNetEnable, OKHttpTask task) {
        super.onNetUnavailable(isLocalNetEnable, task);
        if (task == null) {
            return;
        }
        if (4305 == task.getId()) {
            if (emptyLayout != null) {
                emptyLayout.showNoNetwork(getString(R.string.no_net_tip));
            }
        } else {
            showShortToast(getString(R.string.no_net_tip));
        }
    }

    /**
     * Task 4305 goes to the junior list, 4306 to the add result and 908 to the invite share data;
     * any other id is ignored.
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        int id = task.getId();
        if (4305 == id) {
            handleJuniorList(result);
        } else if (4306 == id) {
            handleAddMemberResult(result);
        } else if (908 == id) {
            handleInviteResult(result);
        }
    }

    /**
     * Every branch ends in finishRefresh so the pull-to-refresh header stops. A null result, a
     * failed result or an empty list disables confirm and shows the error or empty page.
     */
    private void handleJuniorList(OKResponseResult result) {
        if (result == null) {
            if (emptyLayout != null) {
                disableSureButton();
                emptyLayout.showError();
            }
            finishRefresh();
            return;
        }
        TeamJuniorListResult juniorListResult = (TeamJuniorListResult) result.resultObj;
        if (juniorListResult != null && juniorListResult.isSuccess()) {
            juniors = juniorListResult.getData();
            if (juniors != null && juniors.size() >= 1) {
                // A selection that survived a refresh stays in the label: with 2 chosen,
                // my_team_add_member_sure is formatted with 2.
                sureButton.setText(selectedMembers.size() > 0 ? getString(R.string.my_team_add_member_sure, selectedMembers.size()) : getString(R.string.confirm));
                sureButton.setEnabled(true);
                // Orders by the difference of initial keys: for 'B' and 'A' it returns 1, so the A
                // name comes first. Collections.sort is stable, so names with the same initial
                // keep the server order.
                Collections.sort(juniors, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return comparaJuniors((TeamJuniorInfo) o1, (TeamJuniorInfo) o2);
                    }

                    public int comparaJuniors(TeamJuniorInfo j1, TeamJuniorInfo j2) {
                        return getInitialLetter(j1.getUserName()) - getInitialLetter(j2.getUserName());
                    }
                });
                // Needed after sorting because '#' (code 35) is below every letter and would
                // otherwise head the list.
                moveUnnamedToEnd();
                if (letterAdapter != null) {
                    letterAdapter.setData(juniors);
                    letterListView.notifyDataChanged();
                }
                updateSelectAllState();
                finishRefresh();
                if (emptyLayout != null) {
                    emptyLayout.showContent();
                }
            } else {
                if (emptyLayout != null) {
                    disableSureButton();
                    emptyLayout.showEmpty();
                }
                finishRefresh();
            }
        } else {
            if (emptyLayout != null) {
                disableSureButton();
                emptyLayout.showError();
            }
            finishRefresh();
        }
    }

    /**
     * Enables select-all at the first non-subordinate junior and stops looking. If every non-null
     * junior is subordinate, select-all shows the fixed icon and stays disabled, and the confirm
     * button is disabled too.
     */
    private void updateSelectAllState() {
        if (juniors == null) {
            return;
        }
        if (juniors.size() < 1) {
            return;
        }
        for (int i = 0; i < juniors.size(); i++) {
            TeamJuniorInfo juniorInfo = juniors.get(i);
            if (juniorInfo != null) {
                if (!juniorInfo.isSubordinate()) {
                    selectAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_all_member, 0, 0, 0);
                    selectAllView.setEnabled(true);
                    break;
                } else {
                    selectAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_member_select, 0, 0, 0);
                    selectAllView.setEnabled(false);
                }
            }
        }
        if (!selectAllView.isEnabled()) {
            disableSureButton();
        }
    }

    /**
     * Used wherever there is nothing to submit: the label becomes the finish text and the button
     * stops taking clicks.
     */
    private void disableSureButton() {
        sureButton.setText(getString(R.string.finish));
        sureButton.setEnabled(false);
    }

    private void finishRefresh() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
        }
    }

    /**
     * Counts the juniors that select-all would add; returns 0 for a null or empty list.
     */
    private int countNotSubordinate() {
        if (juniors == null) {
            return 0;
        }
        if (juniors.size() < 1) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < juniors.size(); i++) {
            if (!juniors.get(i).isSubordinate()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Takes every junior whose key is '#' out through the iterator, then appends them in their
     * existing order; null entries are skipped and stay where they are. Example: [#x, Amy, Bo]
     * becomes [Amy, Bo, #x].
     */
    private void moveUnnamedToEnd() {
        if (juniors == null) {
            return;
        }
        if (juniors.size() < 1) {
            return;
        }
        Iterator<TeamJuniorInfo> iterator = juniors.iterator();
        List<TeamJuniorInfo> shouldMove = new ArrayList<>();
        while (iterator.hasNext()) {
            TeamJuniorInfo juniorInfo = iterator.next();
            if (juniorInfo == null) {
                continue;
            }
            char letter = getInitialLetter(juniorInfo.getUserName());
            if ('#' == letter) {
                shouldMove.add(juniorInfo);
                iterator.remove();
            }
        }
        juniors.addAll(shouldMove);
    }

    /**
     * Recomputes the hint visibility, the button label and selectedUserIds from selectedMembers,
     * so it must run after any change to the selection.
     */
    private void updateSelectedState() {
        selectDesView.setVisibility(selectedMembers.size() > 0 ? View.GONE : View.VISIBLE);
        sureButton.setText(selectedMembers.size() > 0 ? getString(R.string.my_team_add_member_sure, selectedMembers.size()) : getString(R.string.confirm));
        selectedUserIds = "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedMembers.size(); i++) {
            Map<String, String> map = selectedMembers.get(i);
            if (map != null) {
                Set<Map.Entry<String, String>> entries = map.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    builder.append(entry.getKey());
                    builder.append(",");
                }
            }
        }
        // The trailing comma is cut at its last index: entries u1 and u2 build "u1,u2," and end as
        // "u1,u2". With no entries, selectedUserIds stays empty.
        if (builder.length() > 0) {
            selectedUserIds = builder.toString().substring(0, builder.lastIndexOf(","));
        }
    }

    /**
     * Only rows on screen exist as children, so the index is taken relative to the first visible
     * row: position 12 with row 10 first visible reads child 2. Rows outside that range are not
     * touched here.
     */
    private void toggleItemSelected(int position) {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if (position >= start && position <= end) {
            View itemView = listView.getChildAt(position - start);
            ImageView ivSelectState = (ImageView) itemView.findViewById(R.id.iv_select_state);
            ivSelectState.setSelected(!ivSelectState.isSelected());
        }
    }

    /**
     * Reads the view's selected flag before flipping it. When the flag was off, every
     * non-subordinate junior is added; when it was on, the cleared list stays empty. The adapter
     * gets the new state by receiving the negation before the flip.
     */
    private void onSelectAllClick(View v) {
        if (v == null) {
            return;
        }
        if (letterAdapter != null) {
            letterAdapter.setAllSelected(!v.isSelected());
        }
        selectedMembers.clear();
        if (!v.isSelected()) {
            if (juniors != null) {
                for (int i = 0; i < juniors.size(); i++) {
                    TeamJuniorInfo juniorInfo = juniors.get(i);
                    if (juniorInfo == null) {
                        continue;
                    }
                    if (!juniorInfo.isSubordinate()) {
                        Map<String, String> map = new HashMap<>();
                        map.put(juniorInfo.getUserId(), juniorInfo.getAvatar());
                        selectedMembers.add(map);
                    }
                }
            }
        }
        v.setSelected(!v.isSelected());
        if (memberAdapter != null) {
            memberAdapter.setData(selectedMembers);
        }
        updateSelectedState();
    }

    /**
     * Requires a non-empty selectedUserIds; the loading dialog shown here is closed in onFinish
     * whatever the outcome.
     */
    private void submitAddMembers() {
        if (TextUtils.isEmpty(selectedUserIds)) {
            showShortToast(getString(R.string.my_team_add_member_des));
            return;
        }
        if (teamPresenter == null) {
            teamPresenter = new TeamInfoRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        teamPresenter.addMembers(LoginManager.getInstance().getUserId(), teamId, selectedUserIds, httpCallback);
    }

    /**
     * The tip-dialog check runs before isSuccess, so that dialog wins whatever the success flag is.
     */
    private void handleAddMemberResult(OKResponseResult result) {
        if (result == null) {
            return;
        }
        CommonDataResult commonDataResult = (CommonDataResult) result.resultObj;
        if (commonDataResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (TeamInfoRequest.shouldShowDialog(commonDataResult)) {
            showTipDialog(commonDataResult.getMsg());
            return;
        }
        if (!commonDataResult.isSuccess()) {
            showShortToast(commonDataResult.getMsg());
            return;
        }
        // A plain success returns RESULT_OK to the caller and closes the screen.
        showShortToast(getString(R.string.my_team_add_member_success));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Does nothing while a tip dialog is already showing, so repeated responses don't stack
     * dialogs. Its cancel button dismisses the dialog, returns RESULT_OK and closes the screen,
     * the same as a plain success.
     */
    private void showTipDialog(final String message) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new SimpleDialog(this, 0);
        dialog.setMessage(message);
        dialog.setCancelText(getString(R.string.know2));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(dialog);
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.setOkText("");
        CommonUtils.showSafely(dialog);
    }

    /**
     * On success the share data is kept and shared at once. Otherwise the server message is shown,
     * or the generic error when that message is empty.
     */
    private void handleInviteResult(OKResponseResult result) {
        if (result == null) {
            showShortToastRes(R.string.request_err);
            return;
        }
        TeamInviteShareWeixinResult weixinResult = (TeamInviteShareWeixinResult) result.resultObj;
        if (weixinResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (weixinResult.isSuccess() && weixinResult.getData() != null) {
            shareInfo = weixinResult.getData();
            shareToWechat();
        } else {
            showShortToast(TextUtils.isEmpty(weixinResult.getMsg()) ? getString(R.string.request_err) : weixinResult.getMsg());
        }
    }
}
