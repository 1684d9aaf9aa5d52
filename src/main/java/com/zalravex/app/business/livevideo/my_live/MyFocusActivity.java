/*
 * Shows a paged list of the current user's followed anchors or fans, chosen by the "statu" extra,
 * and lets the user follow or unfollow anchors from that list. onCreate reads the extra, builds
 * the views and the matching adapter, then starts the first page load. Pull-down, pull-up and
 * retry listeners call back into the same load methods, adjusting pageIndex first. Every request
 * shown here reports to the one httpCallback, and onSuccess routes each reply by task id to the
 * list, follow or unfollow handler. The fields pageIndex, count and position carry state from the
 * request that starts an action to the handler that finishes it.
 */
package com.zalravex.app.business.livevideo.my_live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.my_live.api.MyLiveApi;
import com.zalravex.app.business.livevideo.my_live.focus.FansFocusAdapter;
import com.zalravex.app.business.livevideo.my_live.focus.FansFocusHolder;
import com.zalravex.app.business.livevideo.my_live.focus.LiveFocusAdapter;
import com.zalravex.app.business.livevideo.my_live.focus.LiveFocusHolder;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.livevideo.my_live.MyFocusData;
import com.zalravex.app.model.livevideo.my_live.MyFocusResult;

import java.util.List;

/**
 * 我的关注 / 我的粉丝
 */
public class MyFocusActivity extends BaseActivity {

    /**
     * 传入 粉丝 或者 关注
     */
    public static Intent createIntent(Context context, String statu) {
        // The value is read back in onCreate under the key "statu": "1" selects follows, "2" fans
        // and "3" the return list, and any other value starts no load.
        Intent intent = new Intent(context, MyFocusActivity.class);
        intent.putExtra("statu", statu);
        return intent;
    }


    /**
     * Created only when status is "1".
     */
    LiveFocusAdapter focusAdapter;
    /**
     * Mode string from the saved state or intent, checked by every load path and listener.
     */
    String status;

    private MyLiveApi request;

    /**
     * One-based page to request; pull-down resets it to 1, pull-up sets it from the adapter, and
     * the failure handlers use it to decide whether to replace the screen.
     */
    int pageIndex = 1;
    /**
     * Rows per request, also passed to getPageCount when loading more.
     */
    int pageSize = 20;
    /**
     * Created only when status is "2".
     */
    FansFocusAdapter fansAdapter;

    private ListView listView;
    private PullToRefreshView refreshView;

    private LiveCommonRequest followRequest;
    /**
     * Wraps the content view and switches among content, empty, error and no-network states; its
     * retry action reloads through MyFocusRetryListener.
     */
    private LayoutController stateLayout;

    private TextView countView;//数量
    /**
     * Number shown in countView. The first page sets it to that page's row count, each later page
     * adds its rows, and a confirmed follow or unfollow adds or subtracts one. Example: 20 rows,
     * then 7 more, shows 27; one unfollow then shows 26.
     */
    private int count;
    /**
     * Adapter row of the last follow or unfollow tap, read when the server reply arrives; a second
     * tap before that reply replaces it.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state layout must exist before setContentView so the activity layout is placed
        // inside it.
        stateLayout = new LayoutControllerBuilder(this).build();
        stateLayout.setOnRetryListener(new MyFocusRetryListener(this));
        this.setContentView(stateLayout.createContentView(R.layout.activity_my_focus));
        // Status must be set before setupViews, which picks the title and adapter from it.
        status = CommonUtils.getString(savedInstanceState, getIntent(), "statu");
        setupViews();
        if ("1".equals(status)) {
            loadFollowList();
        } else if ("2".equals(status)) {
            loadFansList();
        } else if ("3".equals(status)) {
            loadReturnList();
        }
    }


    //我的关注
    final void loadFollowList() {
        // Created lazily and reused for every page, so onDestroy has one request object to cancel.
        if (request == null) {
            request = new MyLiveApi(this, instanceTag);
        }
        UserSession currentUser = UserSession.getInstance();
        LoadingDialogManager.getInstance().showLoading(this);
        // The reply arrives in onSuccess, onFailure or onNetUnavailable, which dismiss this
        // loading dialog.
        request.requestFollowList(currentUser.getUserId(), pageIndex, pageSize, httpCallback);
    }

    //粉丝
    final void loadFansList() {
        if (request == null) {
            request = new MyLiveApi(this, instanceTag);
        }
        UserSession currentUser = UserSession.getInstance();

        LoadingDialogManager.getInstance().showLoading(this);
        request.requestFansList(currentUser.getUserId(), pageIndex, pageSize, httpCallback);
    }

    final void loadReturnList() {
        if (request == null) {
            request = new MyLiveApi(this, instanceTag);
        }
        UserSession currentUser = UserSession.getInstance();

        LoadingDialogManager.getInstance().showLoading(this);
        // Uses the same paging fields and callback as the follow and fan loads.
        request.requestReturnList(currentUser.getUserId(), pageIndex, pageSize, httpCallback);
    }

    //初始化布局
    private void setupViews() {
        // Custom center title holding the page title and the count label that onListLoaded and the
        // follow handlers update.
        View titleTextView = View.inflate(this, R.layout.item_myfans_title, null);
        if (getActionBarHelper() != null) {
            getActionBarHelper().setCenterView(titleTextView);
            TextView tv_title = (TextView) titleTextView.findViewById(R.id.tv_title);
            countView = (TextView) titleTextView.findViewById(R.id.tv_count);
            if ("1".equals(status)) {
                tv_title.setText("我的关注");
            } else if ("2".equals(status)) {
                tv_title.setText("我的粉丝");
            }
        }
        listView = (ListView) findViewById(R.id.lv_focus);
        refreshView = (PullToRefreshView) findViewById(R.id.pv_orders);
        refreshView.setEnablePullTorefresh(true);
        // Pull-down starts over at page 1; pull-up asks the adapter for the next page index.
        refreshView.setOnHeaderRefreshListener(new MyFocusRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new MyFocusLoadMoreListener(this));
        if ("1".equals(status)) {
            focusAdapter = new LiveFocusAdapter(this, this, null);
            listView.setAdapter(focusAdapter);
        } else if ("2".equals(status)) {
            fansAdapter = new FansFocusAdapter(this, this, null);
            listView.setAdapter(fansAdapter);
        }
        // A row tap opens the profile of that row's anchor or fan, found through the row view's
        // holder tag.
        listView.setOnItemClickListener(new MyFocusItemClickListener(this));
    }

    /**
     * 去掉关注
     */
    private void onUnfollowClick(View v) {
        if (v != null) {
            Object tag = v.getTag();
            // Only views tagged with a LiveFocusHolder send a request.
            if (tag instanceof LiveFocusHolder) {
                LiveFocusHolder holder = (LiveFocusHolder) tag;
                MyFocusData.FocusInfo info = holder.info;
                // Kept for handleUnfollowResult, which marks this row once the server confirms.
                position = holder.position;
                if (info != null) {
                    if (followRequest == null) {
                        followRequest = new LiveCommonRequest(this, instanceTag);
                    }
                    LoadingDialogManager.getInstance().showLoading(this);
                    // onSuccess routes the reply to handleUnfollowResult, which reads position.
                    followRequest.unfollowAnchor(UserSession.getInstance().getUserId(), info.getAnchorId(),
                            httpCallback);
                }
            }
        }
    }

    /**
     * 关注主播
     */
    private void onFollowClick(View v) {
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof LiveFocusHolder) {
                LiveFocusHolder holder = (LiveFocusHolder) tag;
                MyFocusData.FocusInfo info = holder.info;
                // Kept for handleFollowResult, which marks this row once the server confirms.
                position = holder.position;
                if (info != null) {
                    if (followRequest == null) {
                        followRequest = new LiveCommonRequest(this, instanceTag);
                    }
                    LoadingDialogManager.getInstance().showLoading(this);
                    // onSuccess routes the reply to handleFollowResult, which reads position.
                    followRequest.followAnchor(UserSession.getInstance().getUserId(), info.getAnchorId(), "",
                            httpCallback);
                }
            }
        }
    }


    void openFriendInfo(View v) {
        if (v != null) {
            Object tag = v.getTag();
            // Stays empty if the tag is neither holder type, and the profile screen is still
            // opened with it.
            String userId = "";
            if (tag instanceof LiveFocusHolder) {
                LiveFocusHolder holder = (LiveFocusHolder) tag;
                // Followed rows open the anchor's profile; fan rows open the fan's own user id.
                userId = holder.info.getAnchorId();
            } else if (tag instanceof FansFocusHolder) {
                FansFocusHolder holder = (FansFocusHolder) tag;
                userId = holder.info.getUserId();
            }
            startActivity(FriendInfoActivity.buildIntent(this, userId, ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that a pending request may have left open.
        LoadingDialogManager.getInstance().dismiss();
        if (request != null) {
            // Both request objects are created lazily, so either may still be null here.
            request.cancel();
        }
        if (followRequest != null) {
            followRequest.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the follow and unfollow button ids act; any other id falls to default and is
        // ignored.
        switch (v.getId()) {
            default:
                break;
            case R.id.tv_add_goods://关注
                onFollowClick(v);
                break;
            case R.id.tv_already_add_goods://取消
                onUnfollowClick(v);
                break;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        LoadingDialogManager.getInstance().dismiss();
        if (refreshView != null) {
            // Both pull animations end so the list can be pulled again.
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
        // Follow and unfollow failures keep the current list on screen instead of switching to the
        // error view.
        boolean followTask = task != null && (task.getId() == 1107 || task.getId() == 1108);
        //显示重试
        if (stateLayout != null && !followTask && pageIndex == 1) {
            // Only a failed first-page load replaces the screen; a failed later page leaves the
            // loaded rows visible.
            stateLayout.showError();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs for every finished task, whatever its outcome.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        LoadingDialogManager.getInstance().dismiss();
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
        boolean followTask = task != null && (task.getId() == 1107 || task.getId() == 1108);
        // Same rule as onFailure: only a first-page list load shows the no-network view.
        if (stateLayout != null && !followTask && pageIndex == 1) {
            stateLayout.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        LoadingDialogManager.getInstance().dismiss();
        super.onSuccess(task, result);
        if (task != null) {
            // Routed by id: 1501 and 1502 go to onListLoaded, 1107 to handleFollowResult, 1108 to
            // handleUnfollowResult; any other id is ignored.
            int taskId = task.getId();
            if (taskId == 1501 || taskId == 1502) {
                //列表数据
                onListLoaded(result);
            } else if (taskId == 1107) {
                //关注
                handleFollowResult(result);
            } else if (taskId == 1108) {
                //取消关注
                handleUnfollowResult(result);
            }
        }
    }


    /**
     * 显示查询结果
     */
    private void onListLoaded(OKResponseResult responseObj) {
        if (responseObj != null) {
            // The list tasks are expected to parse into MyFocusResult.
            MyFocusResult result = (MyFocusResult) responseObj.resultObj;
            if (result != null && result.isSuccess()) {
                MyFocusData data = result.getData();
                //显示查询结果
                if (data == null) {
                    //提示加载失败
                    showShortToast(getString(R.string.load_data_fail));
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                } else {
                    // The first page replaces the adapter's data; later pages append to it.
                    if (pageIndex == 1) {
                        if (data == null) {
                            if (stateLayout != null) {
                                stateLayout.showError();
                            }
                            return;
                        }
                        List<MyFocusData.FocusInfo> lists = data.getLists();
                        // An empty first page shows the empty state rather than a blank list.
                        if (lists == null || lists.size() < 1) {
                            if (refreshView != null) {
                                refreshView.finishHeaderRefresh();
                                refreshView.finishFooterRefresh();
                            }
                            if (stateLayout != null) {
                                stateLayout.showEmpty();
                            }
                            return;
                        }
                        // Count restarts from the first page's size, so a pull-down refresh does
                        // not keep adding to it.
                        count = lists.size();
                        countView.setText(count + "");
                        // A full first page of 20 rows turns pull-up loading on; a shorter page,
                        // say 12, leaves that setting as it was.
                        if (lists.size() >= 20 && refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(true);
                        }
                        // Only the adapter that matches status is used; the other one was never
                        // created.
                        if (focusAdapter != null || fansAdapter != null) {
                            if ("1".equals(status)) {
                                focusAdapter.setData(lists);
                            } else if ("2".equals(status)) {
                                fansAdapter.setData(lists);
                            }
                        }
                    } else {
                        if (data == null) {
                            //提示加载失败
                            showShortToast(getString(R.string.load_data_fail));
                            return;
                        } else {
                            List<MyFocusData.FocusInfo> dataList = data.getLists();
                            // An empty later page marks the end, so pull-up is switched off until
                            // a full first page turns it back on.
                            if (dataList == null || dataList.size() < 1) {
                                //提示没有多余条目
                                showShortToast(getString(R.string.load_no_more_data));
                                if (refreshView != null) {
                                    refreshView.setEnablePullLoadMoreDataStatus(false);
                                }
                                if (refreshView != null) {
                                    refreshView.finishHeaderRefresh();
                                    refreshView.finishFooterRefresh();
                                }
                                if (stateLayout != null) {
                                    stateLayout.showContent();
                                }
                                return;
                            }
                            // 加载更多时累加已加载的数量
                            count = count + dataList.size();
                            countView.setText(count + "");
                            if (focusAdapter != null || fansAdapter != null) {
                                if ("1".equals(status)) {
                                    focusAdapter.appendData(dataList);
                                } else if ("2".equals(status)) {
                                    fansAdapter.appendData(dataList);
                                }
                            }
                        }
                    }
                    // Reached by first and later pages that had rows: ends both pull animations
                    // and shows the list.
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    if (stateLayout != null) {
                        stateLayout.showContent();
                    }
                }
            } else {
                //提示加载失败
                showShortToast(getString(R.string.load_data_fail));
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }
            }
        }
    }


    /**
     * 处理关注结果
     */
    private void handleFollowResult(OKResponseResult responseObj) {
        if (responseObj != null) {
            // Follow replies are expected to parse into CommonDataResult; a null result is shown
            // as a request error.
            CommonDataResult result = (CommonDataResult) responseObj.resultObj;
            if (result == null) {
                //提示网络错误
                showShortToast(getString(R.string.request_err));
            } else if (!result.isSuccess()) {
                //提示服务器返回的错误信息
                showShortToast(result.getMsg());
            } else {
                //关注成功
                focusAdapter.getFocusList().get(position).setFocus(true);
                // The row at position, saved by onFollowClick, is now marked followed, and the
                // count grows by one, for example from 27 to 28.
                count = count + 1;
                countView.setText(count + "");
                focusAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理取消关注结果
     */
    private void handleUnfollowResult(OKResponseResult responseObj) {
        if (responseObj != null) {
            CommonDataResult result = (CommonDataResult) responseObj.resultObj;
            if (result == null) {
                //提示网络错误
                showShortToast(getString(R.string.request_err));
            } else if (!result.isSuccess()) {
                //提示服务器返回的错误信息
                showShortToast(result.getMsg());
            } else {
                //取消关注成功
                focusAdapter.getFocusList().get(position).setFocus(false);
                // Mirrors the follow case: the row is marked unfollowed and the count drops by
                // one, for example from 27 to 26.
                count = count - 1;
                countView.setText(count + "");
                focusAdapter.notifyDataSetChanged();
            }
        }
    }


}
