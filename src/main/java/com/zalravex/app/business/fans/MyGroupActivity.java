/*
 * Shows the signed-in user's groups in a pull-to-refresh swipe list, 20 per page, and lets a row
 * be deleted through its swipe menu. Requests go out through one lazily created FansApi object.
 * Replies come back through the activity's own onSuccess, onFailure, onNetUnavailable and onFinish
 * overrides, which branch on the task id. List replies drive the status layout (loading, error,
 * empty, no network, content) and the pull state. A delete that succeeds triggers a silent reload
 * of the list. Separate listener classes reach the private request and delete methods through the
 * static entry points.
 */
package com.zalravex.app.business.fans;

import android.os.Bundle;
import android.view.View;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.ImageViewerActivity;
import com.zalravex.app.business.fans.adapter.GroupItemViewHolder;
import com.zalravex.app.business.fans.adapter.MyGroupAdapter;
import com.zalravex.app.business.fans.net.FansApi;
import com.zalravex.app.business.login.UserSession;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuListView;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.fans.group.MyGroupInfoItem;
import com.zalravex.app.model.fans.group.MyGroupListResult;

import java.util.ArrayList;

public class MyGroupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page number sent with the next list request; onCreate resets it to 1 and requestGroupList
     * raises any value of zero or below to 1.
     */
    int page = 1;
    private PullToRefreshView refreshView;
    private SwipeMenuListView groupListView;
    private LayoutController statusLayout;
    MyGroupAdapter groupAdapter;
    /**
     * Created on first use and shared by list and delete requests, so onDestroy can cancel through
     * one object.
     */
    private FansApi groupRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status layout is built before setContentView because it wraps the activity layout
        // and supplies the root view.
        statusLayout = new LayoutControllerBuilder(this).build();
        statusLayout.setOnRetryListener(new MyGroupRefreshListener(this));
        setContentView(statusLayout.createContentView(R.layout.activity_my_group));
        initViews();
        page = 1;
        // The first load shows the loading view; views must already exist, since replies write to
        // the adapter and pull view.
        requestGroupList(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (groupRequest != null) {
            // Cancels any pending request when the screen goes away, and then closes the shared
            // loading dialog in case a request left it open.
            groupRequest.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    // Entry points used by the list's listener classes.
    static void loadGroups(MyGroupActivity activity, boolean showStatusLayout) {
        activity.requestGroupList(showStatusLayout);
    }

    static void removeGroup(MyGroupActivity activity, int position) {
        activity.deleteGroup(position);
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.active_add_group_mine_str));
        }
        refreshView = (PullToRefreshView) findViewById(R.id.prf_container);
        refreshView.setEnablePullTorefresh(true);
        // Load-more stays off until a first page arrives holding a full 20 items.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new MyGroupPullDownListener(this));
        refreshView.setOnFooterRefreshListener(new MyGroupPullUpListener(this));
        initListView();
    }

    private void initListView() {
        groupListView = (SwipeMenuListView) findViewById(R.id.lv_group);
        groupListView.setRequestDisallowInterceptTouchEvent(true);
        // The adapter starts with no items, and this activity is passed in alongside it; onClick
        // below handles taps on group images.
        groupAdapter = new MyGroupAdapter(this, null, this);
        groupListView.setAdapter(groupAdapter);
        MyGroupSwipeMenuCreator creator = new MyGroupSwipeMenuCreator(this);
        groupListView.setMenuCreator(creator);
        groupListView.setOnMenuItemClickListener(new MyGroupSwipeMenuListener(this));
    }

    private void requestGroupList(boolean showStatusLayout) {
        if (statusLayout != null && showStatusLayout) {
            statusLayout.showLoading();
        }

        if (groupRequest == null) {
            groupRequest = new FansApi(this, instanceTag);
        }
        if (page <= 0) {
            page = 1;
        }

        // Asks for 20 items per page; handleGroupListResult compares the returned size with this
        // 20 to decide whether more pages may exist.
        groupRequest.getMyAutoAddGroups(UserSession.getInstance().getUserId(), page, 20, httpCallback);
    }

    /**
     * The page argument comes from the task, not the field, so the reply is judged by the page it
     * was requested for.
     */
    private void handleGroupListResult(OKResponseResult result, int page) {
        if (result != null) {
            MyGroupListResult dataResult = (MyGroupListResult) result.resultObj;
            // Page 1 replaces the list and owns the full-screen states. Later pages only append or
            // show a toast, so a failure there keeps the rows already shown.
            if (page == 1) {
                if (dataResult == null || (!dataResult.isSuccess())) {
                    if (statusLayout != null) {
                        statusLayout.showError();
                    }
                    // finishRefresh stops the pull animations but leaves the error view up rather
                    // than calling showContent.
                    finishRefresh();
                } else {
                    ArrayList<MyGroupInfoItem> items = dataResult.getData();
                    if (items == null || items.size() < 1) {
                        if (statusLayout != null) {
                            statusLayout.showEmpty();
                        }
                        finishRefresh();
                    } else {
                        // For example, 20 items enables pulling up for more, while 7 items
                        // disables it because a short page must be the last.
                        if (items.size() >= 20) {
                            if (refreshView != null) {
                                refreshView.setEnablePullLoadMoreDataStatus(true);
                            }
                        } else {
                            if (refreshView != null) {
                                refreshView.setEnablePullLoadMoreDataStatus(false);
                            }
                        }

                        if (groupAdapter != null) {
                            groupAdapter.setItems(items);
                        }
                        finishRefreshAndShowContent();
                    }
                }
            } else {
                if (dataResult == null || (!dataResult.isSuccess())) {
                    showShortToast(getString(R.string.load_data_fail));
                    finishRefreshAndShowContent();
                } else {
                    ArrayList<MyGroupInfoItem> items = dataResult.getData();
                    // An empty later page means the end was reached, so load-more is turned off
                    // and the adapter is left unchanged.
                    if (items == null || items.size() < 1) {
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                    } else {
                        if (groupAdapter != null) {
                            groupAdapter.appendItems(items);
                        }
                    }
                    finishRefreshAndShowContent();
                }
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean isCache, OKHttpTask task) {
        super.onNetUnavailable(isCache, task);
        if (task != null) {
            int id = task.getId();
            if (id == 419) {
                // For tasks with id 419 the task's local object is read as the page number and
                // cast to int. Page 1 gets the full no-network view, while other pages, or a
                // missing status layout, get a toast.
                int page = (int) task.getLocalObj();
                if (statusLayout != null && page == 1) {
                    statusLayout.showNoNetwork(getString(R.string.no_net_tip));
                } else {
                    showShortToast(getString(R.string.no_net_tip));
                }
            } else if (id == 420) {
                showShortToast(getString(R.string.no_net_tip));
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null) {
            int id = task.getId();
            // A failed page 1 shows the error view, so the retry listener can reload. Failed later
            // pages get nothing here beyond the superclass handling.
            if (id == 419) {
                int page = (int) task.getLocalObj();
                if (statusLayout != null && page == 1) {
                    statusLayout.showError();
                }
            } else if (id == 420) {
                showShortToast(getString(R.string.network_err));
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 419) {
                int page = (int) task.getLocalObj();
                handleGroupListResult(result, page);
            } else if (id == 420) {
                // Delete replies are checked in order: a missing result or body gives a generic
                // error, a failed request shows the server message, and a request that succeeded
                // without removing the group gives the delete-failed tip. Only full success
                // reloads the list.
                if (result == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    CommonDataResult data = (CommonDataResult) result.resultObj;
                    if (data == null) {
                        showShortToast(getString(R.string.request_err));
                    } else if (!data.isSuccess()) {
                        showShortToast(data.getMsg());
                    } else if (!data.isActionSuccess()) {
                        showShortToast(getString(R.string.active_delete_group_fail_tip));
                    } else {
                        // Passing false reloads without the loading view, so the list stays on
                        // screen while it refreshes; the current page field is used as it stands.
                        requestGroupList(false);
                    }
                }
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs after every task, success or failure, so the loading dialog is always dismissed
        // once a request ends.
        LoadingDialogManager.getInstance().dismiss();
    }

    private void deleteGroup(int position) {
        // The position is checked against the adapter's current count, so a stale swipe position
        // after the list shrinks sends no request.
        if (groupAdapter != null && position >= 0 && position < groupAdapter.getCount()) {
            MyGroupInfoItem item = groupAdapter.getItemAt(position);
            if (item != null) {
                if (groupRequest == null) {
                    groupRequest = new FansApi(this, instanceTag);
                }
                groupRequest.deleteMyAutoAddGroupLog(UserSession.getInstance().getUserId(), item.getGroupid(), httpCallback);
            }
        }
    }

    private void finishRefresh() {
        if (refreshView != null) {
            // Makes the pull container visible again even when the empty or error view is the one
            // showing.
            refreshView.setVisibility(View.VISIBLE);
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    private void finishRefreshAndShowContent() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
        if (statusLayout != null) {
            statusLayout.showContent();
        }
    }

    @Override
    public void onClick(View v) {
        // Only image taps whose tag is a GroupItemViewHolder are handled. The holder's position is
        // bounds-checked the same way as in deleteGroup.
        if (v.getId() == R.id.iv_group_image) {
            Object tag = v.getTag();
            if (tag instanceof GroupItemViewHolder) {
                GroupItemViewHolder holder = (GroupItemViewHolder) tag;
                if (groupAdapter != null && holder.position >= 0 && holder.position < groupAdapter.getCount()) {
                    MyGroupInfoItem item = groupAdapter.getItemAt(holder.position);
                    if (item != null) {
                        // The viewer gets a one-element list holding just this group's QR code
                        // URL.
                        ArrayList<String> pics = new ArrayList<String>();
                        pics.add(item.getQrCodeUrl());
                        startActivity(ImageViewerActivity.createIntent(this, pics));
                    }
                }
            }
        }
    }
}
