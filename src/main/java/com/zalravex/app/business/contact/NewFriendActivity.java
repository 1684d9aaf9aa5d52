/*
 * Lists friend entries from fetchFriends page by page, 20 per page, with pull to refresh, load
 * more and an add button on each row. loadFriends requests the current page; the reply comes back
 * as task 303 carrying that page number, and handleFriendListResult replaces the list for page 1
 * or appends to it otherwise. Along the way the LayoutController switches among loading, error,
 * empty, no-network and content states. Task 304, whose local object is a user id, is handled as
 * the add reply. onFinish closes the loading indicator for every task, and onDestroy cancels
 * outstanding requests.
 */
package com.zalravex.app.business.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.contact.adapter.NewFriendAdapter;
import com.zalravex.app.business.contact.adapter.NewFriendHolder;
import com.zalravex.app.business.contact.api.ContactApi;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.contact.FriendItem;
import com.zalravex.app.model.contact.FriendListResult;

import java.util.ArrayList;

/**
 * Discription:新的朋友
 */
public class NewFriendActivity extends BaseActivity implements View.OnClickListener {

    /** 添加朋友布局 */
    private View addContactFriendView;
    /** 下拉刷新和上拉加载更多 */
    private PullToRefreshView pullToRefreshView;
    /** listview */
    private ListView friendListView;
    /** layout控制工具，用于模式切换 */
    private LayoutController layoutController;
    /** 没有好友的情况下显示的搜索按钮 */
    private TextView emptyText;
    /**
     * Created on first use by loadFriends or handleAddClick and shared by both, so onDestroy can
     * cancel every request through it.
     */
    private ContactApi contactApi;
    /** 加载的页数 */
    int page = 1;
    /** listview数据适配器 */
    NewFriendAdapter friendAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is built with the empty-state layout and wraps v_content_container before
        // setContentView, so it can swap that area among loading, error, empty and content views.
        layoutController = new LayoutControllerBuilder(this).build(R.layout.layout_new_friend_empty);
        layoutController.setOnRetryListener(new NewFriendRetryListener(this));
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_new_friend, null);
        layoutController.createContentView(rootView.findViewById(R.id.v_content_container));
        setContentView(rootView);
        // initViews runs before the first load so the adapter and pull view exist when the page-1
        // reply arrives; the handlers skip null views and would drop the data. loadFriends(true)
        // also shows the loading state.
        initViews();
        loadFriends(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contactApi != null) {
            contactApi.cancel();
        }
        // Closes any loading indicator still showing so it does not stay up after this screen goes
        // away.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v_add_contact_friend) {
            // 点击顶部添加朋友按钮
            Intent intent = new Intent(this, AddContactActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_add) {
            // 点击listview某条数据的添加朋友按钮
            handleAddClick(v);
        } else if (id == R.id.tv_new_friend_empty) {
            // 点击没有好友下的搜索按钮
            Intent intent = new Intent(this, FindNewFriendActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null) {
            int id = task.getId();
            // Only a page-1 failure replaces the content with the error state; a failed later page
            // just ends the refresh indicators and keeps the rows already loaded.
            if (id == 303) {
                int page = (Integer) task.getLocalObj();
                if (layoutController != null && page == 1) {
                    layoutController.showError();
                }
                finishRefresh();
            } else if (id == 304) {
                showShortToast(getString(R.string.network_err));
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean agree, OKHttpTask task) {
        super.onNetUnavailable(agree, task);
        if (task != null) {
            int id = task.getId();
            if (id == 303) {
                int page = (Integer) task.getLocalObj();
                if (layoutController != null && page == 1) {
                    // Page 1 switches to the no-network state; for later pages the loaded rows
                    // stay and a toast explains.
                    layoutController.showNoNetwork(getString(R.string.no_net_tip));
                } else {
                    showShortToast(getString(R.string.no_net_tip));
                }
                finishRefresh();
            } else if (id == 304) {
                showShortToast(getString(R.string.no_net_tip));
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs for every task, including list loads that never showed the indicator, so an add
        // request's indicator closes whatever the outcome.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 303) {
                Integer page = (Integer) task.getLocalObj();
                handleFriendListResult(result, page);
            } else if (id == 304) {
                String userId = (String) task.getLocalObj();
                handleAddResult(result, userId);
            }
        }
    }

    /**
     * 处理添加朋友结果
     *
     * @param result 添加结果
     */
    private void handleAddResult(OKResponseResult result, String userId) {
        // Checks run in order: a missing body gives request_err, isSuccess false shows the server
        // message, and isActionSuccess false shows the fail tip. Only when all pass is the row
        // marked added.
        if (result != null && !TextUtils.isEmpty(userId)) {
            CommonDataResult dataResult = (CommonDataResult) result.resultObj;
            if (dataResult == null) {
                showShortToastRes(R.string.request_err);
            } else if (!dataResult.isSuccess()) {
                showShortToast(dataResult.getMsg());
            } else if (!dataResult.isActionSuccess()) {
                showShortToast(getString(R.string.new_friend_add_fail_tip));
            } else {
                showShortToast(getString(R.string.new_friend_add_success_tip));
                if (friendAdapter != null) {
                    friendAdapter.markAdded(userId);
                }
            }
        }
    }

    /**
     * 加载好友列表
     *
     * @param isFirst 是否显示加载中
     */
    void loadFriends(boolean isFirst) {
        if (isFirst && layoutController != null) {
            layoutController.showLoading();
        }
        if (contactApi == null) {
            contactApi = new ContactApi(this, instanceTag);
        }
        if (page < 1) {
            page = 1;
        }
        // Asks for a fixed page size of 20 for the logged-in user; handleFriendListResult uses the
        // same 20 to decide whether another page may exist.
        contactApi.fetchFriends(LoginManager.getInstance().getUserId(), page, 20, httpCallback);
    }

    /**
     * 处理好友列表结果
     * @param result 返回的数据
     * @param page 第几页
     */
    private void handleFriendListResult(OKResponseResult result, int page) {
        // A null reply changes nothing on screen.
        if (result != null) {
            FriendListResult dataResult = (FriendListResult) result.resultObj;
            if (page == 1) {
                // 重置
                if (dataResult == null || !dataResult.isSuccess()) {
                    if (layoutController != null) {
                        layoutController.showError();
                    }
                    // Failure or an empty result on page 1 only ends the refresh indicators, so
                    // the error or empty state set just before stays visible. finishRefreshAndShowContent would
                    // switch back to content.
                    finishRefresh();
                    return;
                }
                ArrayList<FriendItem> friends = dataResult.getData();
                if (friends == null || friends.size() < 1) {
                    if (layoutController != null) {
                        layoutController.showEmpty();
                    }
                    finishRefresh();
                    return;
                }
                // A full page of 20 means another may follow, so load more is enabled; fewer means
                // this was the last page. Example: 20 rows enable it, 7 rows disable it, and an
                // empty page 1 shows the empty state instead.
                if (friends.size() >= 20) {
                    if (pullToRefreshView != null) {
                        pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
                    }
                } else {
                    if (pullToRefreshView != null) {
                        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                }
                if (friendAdapter != null) {
                    friendAdapter.setFriends(friends);
                }
            } else {
                // 追加
                if (dataResult == null || !dataResult.isSuccess()) {
                    showShortToast(getString(R.string.load_data_fail));
                    finishRefreshAndShowContent();
                    return;
                }
                ArrayList<FriendItem> friends = dataResult.getData();
                if (friends == null || friends.size() < 1) {
                    if (pullToRefreshView != null) {
                        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    finishRefreshAndShowContent();
                    return;
                }
                if (friendAdapter != null) {
                    friendAdapter.appendFriends(friends);
                }
            }
            // Reached only after rows were set or appended; it ends both indicators and switches
            // the controller back to content.
            finishRefreshAndShowContent();
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.new_friend_title));
        }
        emptyText = (TextView) findViewById(R.id.tv_new_friend_empty);
        emptyText.setOnClickListener(this);
        addContactFriendView = findViewById(R.id.v_add_contact_friend);
        addContactFriendView.setOnClickListener(this);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.prf_container);
        friendListView = (ListView) findViewById(R.id.lv_new_friend);
        // Refresh starts enabled, but load more stays off until a full first page arrives.
        pullToRefreshView.setEnablePullTorefresh(true);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnHeaderRefreshListener(new NewFriendRefreshListener(this));
        pullToRefreshView.setOnFooterRefreshListener(new NewFriendLoadMoreListener(this));
        friendAdapter = new NewFriendAdapter(this, null, this);
        friendListView.setAdapter(friendAdapter);
    }

    private void finishRefresh() {
        if (pullToRefreshView != null) {
            // Makes the pull view visible and stops both indicators without calling showContent,
            // unlike finishRefreshAndShowContent.
            pullToRefreshView.setVisibility(View.VISIBLE);
            pullToRefreshView.finishHeaderRefresh();
            pullToRefreshView.finishFooterRefresh();
        }
    }

    /**
     * 处理添加好友点击
     *
     * @param v view
     */
    private void handleAddClick(View v) {
        // Takes the row's NewFriendHolder from the button's tag. The position check skips a holder
        // that points past the current list, and a friend without a friends id is ignored. The
        // loading indicator shows before the request, and onFinish closes it.
        if (friendAdapter != null) {
            Object tag = v.getTag();
            if (tag instanceof NewFriendHolder) {
                NewFriendHolder holder = (NewFriendHolder) tag;
                if (friendAdapter.getCount() > holder.position) {
                    FriendItem friend = friendAdapter.getFriend(holder.position);
                    if (friend != null && !TextUtils.isEmpty(friend.getFriendsId())) {
                        if (contactApi == null) {
                            contactApi = new ContactApi(this, instanceTag);
                        }
                        // 请求添加好友
                        LoadingDialogManager.getInstance().showLoading(this);
                        contactApi.checkApplyFriend(LoginManager.getInstance().getUserId(), friend.getFriendsId(), httpCallback);
                    }
                }
            }
        }
    }

    /**
     * 结束刷新并显示内容
     */
    private void finishRefreshAndShowContent() {
        // Used on success paths and on later-page failures, where the rows already loaded should
        // stay on screen.
        if (pullToRefreshView != null) {
            pullToRefreshView.finishHeaderRefresh();
            pullToRefreshView.finishFooterRefresh();
        }
        if (layoutController != null) {
            layoutController.showContent();
        }
    }

}
