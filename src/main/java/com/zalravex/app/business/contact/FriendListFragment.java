/*
 * Fragment that lists the user's friends in a letter-indexed list, below a header holding a
 * new-friend notice row and up to two teams. Becoming visible calls refreshAll, which reads cached
 * friends from the local database on a one-thread executor, requests the team list and takes
 * notice data from the parent fragment. The executor job then asks the server for friend page 1.
 * Each page arrives in onSuccess, is written to the database by a queued task, and triggers the
 * next page request. After the final page is stored, the list is rebuilt from the database. Task
 * ids 306 and 4301 separate friend and team responses.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.util.EventBusHelper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.widget.letterlist.LetterListView;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.contact.adapter.ContactFriendAdapter;
import com.zalravex.app.business.contact.api.ContactApi;
import com.zalravex.app.business.contact.api.ContactFriendManager;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.myteam.MyTeamActivity;
import com.zalravex.app.business.myteam.api.TeamRequest;
import com.zalravex.app.common.util.HtmlColorHelper;

import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.contact.ContactFriendData;
import com.zalravex.app.model.contact.ContactFriendItem;
import com.zalravex.app.model.contact.ContactFriendListResult;
import com.zalravex.app.model.contact.NewNoticeData;
import com.zalravex.app.model.contact.UserFriendApplyData;
import com.zalravex.app.model.contact.UserFriendData;
import com.zalravex.app.model.eventbus.contact.NewNoticeEvent;
import com.zalravex.app.model.myteam.MyTeamListResult;
import com.zalravex.app.model.myteam.TeamItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p/>
 * 通讯录
 */

public class FriendListFragment extends BaseHttpFragment implements View.OnClickListener {

    /**
     * Loading and error layout that wraps the inflated view; its retry reruns refreshAll.
     */
    LayoutController loadingView;
    /**
     * Owns the friend ListView and its letter index. Its post() moves results from the background
     * tasks onto the UI thread.
     */
    LetterListView letterListView;
    ListView friendListView;
    /**
     * Pull-to-refresh container; initViews disables load-more, so only the header pull is used.
     */
    PullToRefreshView refreshView;
    /**
     * Replaced with a new adapter on each database reload, by reloadFriendsFromDb or
     * ShowContentViewTask, rather than updated in place. The helper tasks read this field
     * directly.
     */
    ContactFriendAdapter adapter;
    /**
     * Created lazily with a single worker, so friend reads, page saves and replaces run one at a
     * time in the order they were queued. It is shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Database access for cached friends, created lazily by whichever of this fragment or its
     * tasks needs it first.
     */
    ContactFriendManager friendDao;

    private View headerView;
    private View searchView;
    private View newFriendView;
    private View findNewFriendView;
    /**
     * Empty-friends hint inside the list header; it starts hidden and the loader tasks toggle it.
     */
    View emptyView;

    private TextView newFriendTextView;
    private TextView newFriendCountView;
    private CircleImageView newFriendAvatar;

    private View myTeamContainer;

    private View team1View;
    private CircleImageView team1Avatar;
    private TextView team1NameView;
    private TextView team1RankView;
    private TextView team1CountView;

    private View team2View;
    private CircleImageView team2Avatar;
    private TextView team2NameView;
    private TextView team2RankView;
    private TextView team2CountView;

    private TextView emptyTextView;

    /**
     * Request helpers created lazily on first use and cancelled in onDestroy.
     */
    private ContactApi friendListApi;
    private TeamRequest teamListApi;

    @Override
    public boolean needsLazyLoad() {
        return true;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here for NewNoticeEvent and unregistered in onDestroyView.
        EventBusHelper.register(this);
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        loadingView = new LayoutControllerBuilder(getContext()).build();
        loadingView.setOnRetryListener(new FriendListLoadListener(this));
        // The returned view is the controller's wrapper around the layout, so the lookups in
        // initViews go through it.
        View v = loadingView.createContentView(view);
        initViews(v);
        return v;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Sets the base class's first-load flag again every time the fragment is hidden.
        setFirstLoad(true);
    }

    @Override
    protected void onVisible() {
        // The loading overlay is shown only while the base class's loadCount is 0; later visits
        // refresh without it.
        refreshAll((0 == loadCount));
    }

    /**
     * Starts three independent refreshes. Friends are read from the database and then fetched from
     * the server on the executor thread. Teams go straight to the server. Notices come from the
     * parent ContactFragment, when there is one.
     */
    void refreshAll(boolean showLoading) {
        if (showLoading && loadingView != null) {
            loadingView.showLoading();
        }
        loadFriendsAsync();
        loadTeamList();
        refreshNoticeFromParent();
    }

    private void refreshNoticeFromParent() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ContactFragment) {
            showNewNotice(((ContactFragment) parentFragment).getNoticeData());
        }
    }

    private void initViews(View rootView) {
        searchView = rootView.findViewById(R.id.v_search);
        searchView.setOnClickListener(this);
        letterListView = (LetterListView) rootView.findViewById(R.id.lv_letter);
        friendListView = letterListView.getListView();

        if (friendListView != null) {
            // The header is inflated with the list as parent but not attached, then added as a
            // non-selectable header. This shifts item positions by the header count, which
            // FriendItemClickListener handles.
            View header = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_friend_header, friendListView, false);
            headerView = header.findViewById(R.id.v_friend_header);
            bindHeaderViews(header);
            friendListView.addHeaderView(header, null, false);
            // Passing null resets the new-friend row to its default icon and text, with the badge
            // hidden.
            showNewNotice((NewNoticeData) null);
        }

        friendListView.setOnItemClickListener(new FriendItemClickListener(this));

        refreshView = (PullToRefreshView) rootView.findViewById(R.id.prf_container);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new FriendListRefreshListener(this));
        // An empty adapter is bound at once, so the list has an adapter before the first database
        // read finishes.
        adapter = new ContactFriendAdapter(activity, new ArrayList<>());
        letterListView.setAdapter(adapter);
    }

    private void bindHeaderViews(View headerView) {
        if (headerView == null) {
            return;
        }

        newFriendView = headerView.findViewById(R.id.v_new_friend);
        newFriendAvatar = (CircleImageView) headerView.findViewById(R.id.iv_user_image);
        newFriendTextView = (TextView) headerView.findViewById(R.id.tv_new_friend);
        newFriendCountView = (TextView) headerView.findViewById(R.id.tv_new_friend_count);
        findNewFriendView = headerView.findViewById(R.id.v_find_new_friend);
        newFriendView.setOnClickListener(this);
        findNewFriendView.setOnClickListener(this);

        myTeamContainer =headerView.findViewById(R.id.v_my_team_contain);

        team1View = headerView.findViewById(R.id.v_my_team1);
        team1Avatar = (CircleImageView) headerView.findViewById(R.id.iv_team1_image);
        team1NameView = (TextView) headerView.findViewById(R.id.tv_team1_name);
        team1RankView = (TextView) headerView.findViewById(R.id.tv_team1_rank);
        team1CountView = (TextView) headerView.findViewById(R.id.tv_team1_count);

        team2View = headerView.findViewById(R.id.v_my_team2);
        team2Avatar = (CircleImageView) headerView.findViewById(R.id.iv_team2_image);
        team2NameView = (TextView) headerView.findViewById(R.id.tv_team2_name);
        team2RankView = (TextView) headerView.findViewById(R.id.tv_team2_rank);
        team2CountView = (TextView) headerView.findViewById(R.id.tv_team2_count);

        team1View.setOnClickListener(this);
        team2View.setOnClickListener(this);

        // Rank badges, the team block and the empty hint start hidden. handleMyTeamListResult and the
        // loader tasks reveal them once data is known.
        team1RankView.setVisibility(View.GONE);
        team2RankView.setVisibility(View.GONE);
        myTeamContainer.setVisibility(View.GONE);

        emptyView = headerView.findViewById(R.id.v_friend_empty);
        emptyTextView = (TextView) headerView.findViewById(R.id.tv_new_friend_empty);

        emptyView.setVisibility(View.GONE);

        emptyTextView.setOnClickListener(this);
    }

    private void loadFriendsAsync() {
        // Same lazy executor setup as the save and replace helpers; whichever of them runs first
        // creates it.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }
        executor.execute(new FriendListLoader(this));
    }

    private void loadTeamList() {
        if (teamListApi == null) {
            teamListApi = new TeamRequest(activity, instanceId);
        }
        // The response reaches onSuccess, onFailure and onFinish through the shared callback.
        teamListApi.requestTeamList(UserSession.getInstance().getUserId(), callback);
    }

    /**
     * Called from ReplaceFriendsTask and SaveFriendsTask on the executor thread, and from
     * onFailure. It reads the user's friends, builds a fresh adapter and posts AdapterRefreshTask
     * to bind it on the UI thread. If the list view is gone, the adapter is built but never bound.
     */
    final void reloadFriendsFromDb() {
        if (friendDao == null) {
            friendDao = new ContactFriendManager(SocietyApplication.getAppContext());
        }
        List<ContactFriendItem> list = friendDao
                .getContactsForUser(UserSession.getInstance().getUserId());

        adapter = new ContactFriendAdapter(activity, list);
        if (letterListView != null) {
            letterListView.post(new AdapterRefreshTask(this));
        }
    }

    /**
     * Requests one page of 30 friends for the current user. It is called from FriendListLoader on
     * the executor thread, and from showFriendPage to chain the pages.
     */
    public void requestFriendPage(int pageIndex) {
        if (friendListApi == null) {
            friendListApi = new ContactApi(activity, instanceId);
        }
        friendListApi.fetchFriendList(UserSession.getInstance().getUserId(), 0, pageIndex, 30, callback);
    }

    /**
     * Queues a ReplaceFriendsTask behind any pending reads or saves; null data queues nothing.
     */
    private void replaceFriendsAsync(ContactFriendData data, int page, int totalPage) {
        if (data == null) {
            return;
        }

        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }

        executor.execute(new ReplaceFriendsTask(this, data, page, totalPage));
    }

    /**
     * Queues a SaveFriendsTask on the same executor, so pages are written in the order their
     * responses arrive.
     */
    private void saveFriendsAsync(ContactFriendData data, int page, int totalPage) {
        if (data == null) {
            return;
        }

        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }

        executor.execute(new SaveFriendsTask(this, data, page, totalPage));
    }


    @Override
    public void onClick(View v) {
        // Search, new friend, find friend (also reached from the empty hint's text) and the two
        // team slots each open their own screen. Every branch first checks that the host activity
        // is still attached.
        switch (v.getId()) {
            case R.id.v_search:
                if (activity != null) {
                    startActivity(new Intent(activity, FriendSearchActivity.class));
                    activity.overridePendingTransition(R.anim.search_layout_open_enter, 0);
                }
                break;
            case R.id.v_new_friend:
                if (activity != null) {
                    startActivity(new Intent(activity, NewFriendActivity.class));
                }
                break;
            case R.id.v_find_new_friend:
            case R.id.tv_new_friend_empty:
                if (activity != null) {
                    startActivity(new Intent(activity, FindNewFriendActivity.class));
                }
                break;
            case R.id.v_my_team1:
            case R.id.v_my_team2:
                if (activity != null) {
                    // The tag is set by handleMyTeamListResult when a team is shown and cleared when it
                    // is hidden, so a hidden or empty slot opens nothing.
                    Object tag = v.getTag();
                    if (tag instanceof TeamItem) {
                        TeamItem teamItem = (TeamItem) tag;
                        if (teamItem != null && !TextUtils.isEmpty(teamItem.getTeamId())) {
                            startActivity(MyTeamActivity.newIntent(activity, teamItem.getTeamId()));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both request helpers and stops the executor from taking new tasks. Tasks already
        // queued still run, because shutdown is used rather than shutdownNow.
        if (friendListApi != null) {
            friendListApi.cancel();
        }
        if (teamListApi != null) {
            teamListApi.cancel();
        }
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(NewNoticeEvent event) {
        if (event == null) {
            return;
        }
        showNewNotice(event.getNewNoticeData());
    }

    /**
     * 显示最新的通知处理结果
     */
    private void showNewNotice(NewNoticeData data) {
        // Skipped until bindHeaderViews has found the three header views, so early notices are
        // dropped.
        if (newFriendCountView == null || newFriendAvatar == null || newFriendTextView == null) {
            return;
        }

        if (data != null && data.getFriend() != null) {
            UserFriendData friend = data.getFriend();
            int count = friend.getNoRead();
            // The badge shows only for a positive unread count. For example, 0 hides it and 5
            // shows TextFormatter's formatting of 5.
            newFriendCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            newFriendCountView.setText(TextFormatter.formatBadgeCount(count));
            UserFriendApplyData apply = friend.getApply();

            LogUtils.logError("test", "apply=" + apply);

            // A pending application with a user name shows that applicant's avatar and a
            // green-highlighted name. Otherwise the default icon and text return, as they do when
            // there is no data at all.
            if (apply != null && !TextUtils.isEmpty(apply.getUserName())) {
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(apply.getAvatar(), newFriendAvatar,
                        ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
                newFriendTextView.setText(Html.fromHtml(formatString(R.string.contact_new_friend2,
                        HtmlColorHelper.wrapWithColor(SocietyApplication.getAppContext(), apply.getUserName(), R.color.text_color_green))));
            } else {
                newFriendAvatar.setImageResource(R.drawable.icon_new_friend);
                newFriendTextView.setText(R.string.contact_new_friend);
            }
        } else {
            newFriendCountView.setVisibility(View.GONE);
            newFriendAvatar.setImageResource(R.drawable.icon_new_friend);
            newFriendTextView.setText(R.string.contact_new_friend);
        }
    }

    @Override
    public void onNetUnavailable(boolean isPreExecute, OKHttpTask task) {
        super.onNetUnavailable(isPreExecute, task);
        // 4301: team list request
        if (task != null && task.getId() == 4301) {
            // Only the team request shows a no-network toast; friend paging stays silent.
            showToastById(R.string.no_net_tip);
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);

        if (task == null) {
            return;
        }

        switch (task.getId()) {
            case 4301: // team list request
                if (myTeamContainer != null) {
                    myTeamContainer.setVisibility(View.GONE);
                }
                break;
            case 306: // friend list request
                // The task's local object is read as an Integer page number. If a page after the
                // first fails, the list is rebuilt from whatever the database holds at that
                // moment. A failed first page leaves the current list as it is.
                int lastPage = (Integer) task.getLocalObj();

                LogUtils.logError("test", "lastPage=" + lastPage);

                if (lastPage > 1) {
                    reloadFriendsFromDb();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }

        switch (task.getId()) {
            case 4301: // team list request
                handleMyTeamListResult(result);
                break;
            case 306: // friend list request
                // The page number travels with the task as its local object. It is passed on so
                // the save tasks can tell when the final page is stored.
                int lastPage = (Integer) task.getLocalObj();
                LogUtils.logError("test", "lastPage=" + lastPage);
                showFriendPage(result, lastPage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        if (task == null) {
            return;
        }
        // Runs after success or failure of either request and dismisses the loading overlay. Only
        // the team request ends the header pull-refresh animation.
        if (loadingView != null) {
            loadingView.showContent();
        }
        if (task.getId() == 4301 && refreshView != null) {
            refreshView.finishHeaderRefresh();
        }
    }

    /**
     * This binds the team list into the header. A null result, a missing body, a
     * failed response or an empty list all hide the team block. At most the first two teams are
     * shown.
     */
    private void handleMyTeamListResult(OKResponseResult result) {
        if (result == null) {
            if (myTeamContainer != null) {
                myTeamContainer.setVisibility(View.GONE);
            }
            return;
        }

        MyTeamListResult listResult = (MyTeamListResult) result.resultObj;
        if (listResult == null) {
            LogUtils.logError("test", "result is null");
            if (myTeamContainer != null) {
                myTeamContainer.setVisibility(View.GONE);
            }
            return;
        }

        if (!listResult.isSuccess()) {
            LogUtils.logError("test", formatString(R.string.request_err2, listResult.getMsg()));
            if (myTeamContainer != null) {
                myTeamContainer.setVisibility(View.GONE);
            }
            return;
        }

        ArrayList<TeamItem> teamList = listResult.getData();
        if (teamList == null || teamList.size() < 1) {
            LogUtils.logError("test", "data is null ");
            if (myTeamContainer != null) {
                myTeamContainer.setVisibility(View.GONE);
            }
        } else {
            // The full list, not only the two teams shown, is stored in the common util
            // UserSession. That is a different class from the login UserSession used for user ids.
            com.zalravex.app.common.util.UserSession.getInstance().setTeamItems(teamList);

            if (myTeamContainer != null) {
                myTeamContainer.setVisibility(View.VISIBLE);
            }
            if (loadingView != null) {
                loadingView.showContent();
            }

            //显示团队1
            TeamItem team1 = teamList.get(0);
            if (team1 != null) {
                // When the first team fails isIdentity(), its slot is hidden and the second team
                // is still bound below.
                if (!team1.isIdentity() && team1View != null) {
                    team1View.setTag(null);
                    team1View.setVisibility(View.GONE);
                } else {
                    if (team1View != null) {
                        team1View.setTag(team1);
                        team1View.setVisibility(View.VISIBLE);
                    }
                    if (team1Avatar != null) {
                        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(team1.getAvatar(), team1Avatar,
                                ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
                    }
                    if (team1NameView != null) {
                        team1NameView.setText(team1.getName());
                    }
                    if (team1RankView != null) {
                        // This branch is reached with isIdentity() false only when team1View is
                        // null, so the rank badge is normally shown.
                        team1RankView.setVisibility(team1.isIdentity() ? View.VISIBLE : View.GONE);
                    }
                    if (team1CountView != null) {
                        team1CountView.setText(formatString(R.string.count_str, team1.getNumber()));
                    }
                }
            } else {
                if (team1View != null) {
                    team1View.setTag(null);
                    team1View.setVisibility(View.GONE);
                }
            }

            //显示团队2
            if (teamList.size() > 1) {
                TeamItem team2 = teamList.get(1);
                if (team2 != null) {
                    if (!team2.isIdentity() && team2View != null) {
                        team2View.setTag(null);
                        team2View.setVisibility(View.GONE);
                    } else {
                        if (team2View != null) {
                            team2View.setTag(team2);
                            team2View.setVisibility(View.VISIBLE);
                        }
                        if (team2Avatar != null) {
                            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(team2.getAvatar(), team2Avatar,
                                    ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
                        }
                        if (team2NameView != null) {
                            team2NameView.setText(team2.getName());
                        }
                        if (team2RankView != null) {
                            team2RankView.setVisibility(team2.isIdentity() ? View.VISIBLE : View.GONE);
                        }
                        if (team2CountView != null) {
                            team2CountView.setText(formatString(R.string.count_str, team2.getNumber()));
                        }
                    }
                } else {
                    if (team2View != null) {
                        team2View.setVisibility(View.GONE);
                    }
                }
            } else {
                if (team2View != null) {
                    team2View.setTag(null);
                    team2View.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Handles one friend page. Invalid results are logged and dropped, which also ends the page
     * chain. A forced response on page 1 wipes and rewrites the cache, and any other page is added
     * to it. Example: totalPage 3 leads to requests for pages 1, 2 and 3, with three save tasks
     * queued in that order.
     */
    private void showFriendPage(OKResponseResult result, int page) {
        if (result == null) {
            return;
        }
        ContactFriendListResult r = (ContactFriendListResult) result.resultObj;
        if (r == null) {
            LogUtils.logError("test", "result is null ,page=" + page);
            return;
        }
        if (!r.isSuccess()) {
            LogUtils.logError("test",
                    formatString(R.string.request_err2, r.getMsg()) + ", page=" + page);
            return;
        }

        ContactFriendData data = r.getData();
        if (data == null) {
            LogUtils.logError("test", "data is null ,page=" + page);
            return;
        }

        int currPage = data.getPage();
        int maxPage = data.getTotalPage();
        // Force only takes effect on local page 1; a force flag on a later page is saved like any
        // other page.
        if (data.isForce() && page == 1) {
            replaceFriendsAsync(data, page, maxPage);
        } else {
            saveFriendsAsync(data, page, maxPage);
        }

        LogUtils.logError("test",
                "getFriendListFromServer currentPage=" + currPage + ", localPage=" + page);
        // The next page is taken from the server's page number, not the local one. Chaining stops
        // once it reaches totalPage, and a response with totalPage 0 requests nothing more.
        if (currPage < maxPage) {
            LogUtils.logError("test", "getFriendListFromServer next page=" + (currPage + 1));
            requestFriendPage(currPage + 1);
        }
    }

}
