/*
 * Shows the current user's list of booked live broadcasts in a pull-to-refresh list and acts on
 * the items. onCreate builds the layout, creates the two API helpers and requests the first page.
 * Every request passes the activity's httpCallback, and onSuccess routes each result by task id to
 * a handler. The list handler uses the page field to decide between replacing and appending data,
 * and advances it while the server's count exceeds the rows fetched so far. The loading dialog is
 * shown before each request and dismissed in onFinish and onDestroy, while statusView switches
 * between the content, error and no-network states.
 */
package com.zalravex.app.business.livevideo.live_home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.melrifen.pullrefresh.widget.adapter.FooterManager;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.apply.activity.LiveAppointMentInfoActivity;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.popup.VideoToast;
import com.zalravex.app.business.livevideo.live_home.adapter.AppointDayAdapter;
import com.zalravex.app.business.livevideo.live_home.api.LiveHomeApi;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.livevideo.push.PushVideoEndActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.livevideo.live_home.AppointLiveData;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;
import com.zalravex.app.model.livevideo.live_home.AppointLiveResult;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusData;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusResult;
import com.zalravex.app.model.livevideo.live_home.LiveStatusItem;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import java.util.ArrayList;

/**
 * Description: 直播预约列表页
 */
public class LiveAppointListsActivity extends BaseActivity {

    // 刷新加载更多
    private PullToRefreshView refreshView;
    private RecyclerView recyclerView;
    AppointDayAdapter adapter;
    private LiveHomeApi appointApi;
    private LiveCommonRequest liveCommonApi;
    private FooterManager loadMoreHelper;
    private View emptyView;
    /**
     * Next page to request, starting at 1 with 20 rows per page. Page 1 means the list is
     * replaced. The handler increments this field after a page arrives that leaves more rows on
     * the server.
     */
    int page = 1;

    // 弹层
    LayoutController statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // statusView is built first because createContentView below wraps the pull-to-refresh view
        // from the inflated layout before that layout becomes the content view. Its retry listener
        // is a separate class that holds this activity.
        statusView = new LayoutControllerBuilder(this).build();
        statusView.setOnRetryListener(new RetryListener(this));
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_live_appoint, null);
        statusView.createContentView(linearLayout.findViewById(R.id.pv_details));
        setContentView(linearLayout);
        appointApi = new LiveHomeApi(this, instanceTag);
        liveCommonApi = new LiveCommonRequest(this, instanceTag);
        loadMoreHelper = new FooterManager();
        // setupViews runs after setContentView, because its findViewById lookups need the layout
        // attached. It also runs after loadMoreHelper exists, because it attaches the helper to
        // the list.
        setupViews();
        statusView.showContent();
        // The first request uses page 1, so its result replaces the adapter data.
        loadAppointList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is a shared singleton, so it is dismissed here in case a request is
        // still outstanding when the screen closes.
        LoadingDialogManager.getInstance().dismiss();
        if (appointApi != null) {
            appointApi.cancel();
        }
        if (liveCommonApi != null) {
            liveCommonApi.cancel();
        }
    }

    private void setupViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.live_appoint_title));
        }
        refreshView = (PullToRefreshView) findViewById(R.id.pv_details);
        refreshView.setEnablePullTorefresh(true);
        // Load-more stays off until a page reports more rows on the server than have been fetched.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new AppointRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new AppointLoadMoreListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_details);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data; the first successful page supplies it through setData.
        adapter = new AppointDayAdapter(this, null, new AppointActionListener(this));
        if (loadMoreHelper != null) {
            // Attaching hands the list and adapter to the helper, and refreshAdapter is called on
            // it after every data change.
            loadMoreHelper.attachTo(this, recyclerView, adapter);
        }
        emptyView = findViewById(R.id.empty);
        // The list is visible from the start; showEmpty replaces it only when page 1 comes back
        // with no rows.
        showList();
    }

    final void loadAppointList() {
        // 初始化预约列表
        if (appointApi == null) {
            appointApi = new LiveHomeApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // Page size is fixed at 20, matching the page * 20 comparisons in handleAppointListResult.
        // The page field is sent as it is now, and onSuccess passes the same field to the handler
        // when the reply arrives.
        appointApi.getReserveLiveList(UserSession.getInstance().getUserId(), page + "", "20", this.httpCallback);
    }

    private void showList() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (refreshView != null) {
            refreshView.setVisibility(View.GONE);
        }
    }

    /**
     * requestPage decides the mode: 1 replaces the list (first load or pull-down refresh), and any
     * other value appends. Another page follows while count > page * 20. For example, with count
     * 45: page 1 gives 45 > 20, so load-more is enabled and page becomes 2. Page 2 gives 45 > 40,
     * so page becomes 3. Page 3 gives 45 > 60, which is false, so load-more is disabled and the
     * footer is shown.
     */
    private void handleAppointListResult(OKResponseResult result, int requestPage) {
        // A null result leaves the data untouched but ends both refresh animations and re-enables
        // load-more, so the user can pull again.
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            if (refreshView != null) {
                refreshView.finishFooterRefresh();
                refreshView.finishHeaderRefresh();
                refreshView.setEnablePullLoadMoreDataStatus(true);
            }
        } else {
            // 处理正确的返回结果
            showList();
            // resultObj is cast to AppointLiveResult; the cast fails if the reply was parsed into
            // another type.
            AppointLiveResult appointResult = (AppointLiveResult) result.resultObj;
            if (requestPage == 1) {//下拉获取最新的数据
                // On page 1, a failed or missing result switches statusView to its error state and
                // returns without reaching the shared cleanup at the end.
                if (appointResult == null || !appointResult.isSuccess()) {
                    if (statusView != null) {
                        statusView.showError();
                    }
                    return;
                } else {
                    // An empty page 1 shows the empty view instead of the list and returns early,
                    // also skipping the shared cleanup.
                    if (appointResult.getData() == null || appointResult.getData().getLists() == null || appointResult.getData().getLists().size() < 1) {
                        showEmpty();
                        return;
                    } else {
                        ArrayList<AppointLiveData> appointLiveDatas = appointResult.getData().getLists();
                        if (appointLiveDatas == null || appointLiveDatas.size() < 1) {
                            showEmpty();
                            return;
                        } else {
                            // count arrives as a string and is parsed with 0 passed as the
                            // fallback.
                            if (CommonUtils.parseInt(appointResult.getData().getCount(), 0) > page * 20) {
                                if (refreshView != null) {
                                    refreshView.setEnablePullLoadMoreDataStatus(true);
                                }
                                if (loadMoreHelper != null) {
                                    loadMoreHelper.setFooterVisible(false);
                                }
                                // page advances only here, after a page that leaves more rows to
                                // come, so the next load-more asks for the following page.
                                page++;
                            } else {
                                // No more rows remain: load-more is disabled and the footer shown,
                                // while page stays unchanged.
                                refreshView.setEnablePullLoadMoreDataStatus(false);
                                if (loadMoreHelper != null) {
                                    loadMoreHelper.setFooterVisible(true);
                                }
                            }
                            if (adapter != null) {
                                // setData replaces the rows, so a pull-down refresh does not
                                // duplicate earlier pages.
                                adapter.setData(appointLiveDatas);
                                if (loadMoreHelper != null) {
                                    loadMoreHelper.refreshAdapter();
                                }
                            }
                        }
                    }
                }
            } else {//加载更多的数据
                // A failed load-more ends only the footer animation and keeps page as it is, so
                // the same page is requested next time.
                if (appointResult == null || !appointResult.isSuccess()) {
                    if (refreshView != null) {
                        refreshView.finishFooterRefresh();
                    }
                    showShortToast(getString(R.string.load_data_fail));
                    return;
                } else {
                    // An empty later page is treated as the end of the list: load-more is turned
                    // off and the footer shown. Both animations are finished here because this
                    // branch returns before the shared cleanup.
                    if (appointResult.getData() == null || appointResult.getData().getLists() == null || appointResult.getData().getLists().size() < 1) {
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                        if (loadMoreHelper != null) {
                            loadMoreHelper.setFooterVisible(true);
                        }
                        if (refreshView != null) {
                            refreshView.finishHeaderRefresh();
                            refreshView.finishFooterRefresh();
                        }
                        if (statusView != null) {
                            statusView.showContent();
                        }
                        return;
                    }
                    ArrayList<AppointLiveData> appointLiveDatas = appointResult.getData().getLists();
                    if (adapter != null) {
                        // addData appends the new rows after those already shown.
                        adapter.addData(appointLiveDatas);
                        if (loadMoreHelper != null) {
                            loadMoreHelper.refreshAdapter();
                        }
                    }
                    // This is the same page * 20 test as on page 1, now counting the page just
                    // appended.
                    if (CommonUtils.parseInt(appointResult.getData().getCount(), 0) > page * 20) {
                        refreshView.setEnablePullLoadMoreDataStatus(true);
                        if (loadMoreHelper != null) {
                            loadMoreHelper.setFooterVisible(false);
                        }
                        page++;
                    } else {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                        if (loadMoreHelper != null) {
                            loadMoreHelper.setFooterVisible(true);
                        }
                    }
                }
            }
            // Reached by every successful branch that did not return early. It ends both refresh
            // animations and restores the content state after any earlier error.
            if (refreshView != null) {
                refreshView.finishHeaderRefresh();
                refreshView.finishFooterRefresh();
            }
            if (statusView != null) {
                statusView.showContent();
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        // A failure shows the error state whichever request failed, including the follow and
        // unfollow requests.
        super.onFailure(task, result);
        if (statusView != null) {
            statusView.showError();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Outside onDestroy, this is the one place that dismisses the loading dialog shown by each
        // request method.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        if (statusView != null) {
            // Without a network, the no-network state is shown with its tip text.
            statusView.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            // Each task id goes to its own handler, and list results take the current page field
            // to choose between replacing and appending. Ids not listed here get only the base
            // class handling.
            int id = task.getId();
            if (id == 1406) {
                handleAppointListResult(result, page);
            } else if (id == 1108) {
                handleUnfollowResult(result);
            } else if (id == 1107) {
                handleFollowResult(result);
            } else if (id == 1407) {
                handleAppointLiveStatus(result);
            }
        }
    }

    /**
     * Chooses a screen for a booked broadcast from its status reply. While playing with no video
     * address, it opens an end screen: the push end screen when the current user owns the
     * broadcast, the player end screen otherwise. While playing with an address, it builds a
     * LivesItem and plays it. Otherwise it opens the appointment info screen. Errors at each level
     * show a toast, and a null info object does nothing.
     */
    private void handleAppointLiveStatus(OKResponseResult result) {
        if (result == null) {
            showShortToastRes(R.string.request_err);
        } else {
            AppointLiveStatusResult statusResult = (AppointLiveStatusResult) result.resultObj;
            if (statusResult == null) {
                showShortToastRes(R.string.request_err);
            } else {
                if (!statusResult.isSuccess()) {
                    showShortToast(statusResult.getMsg());
                } else {
                    if (null == statusResult.getData()) {
                        showShortToastRes(R.string.request_err);
                    } else {
                        AppointLiveStatusData statusData = statusResult.getData();
                        LiveStatusItem data = statusData.getInfo();
                        if (data != null) {
                            if (statusData.isPlaying()) {
                                if (TextUtils.isEmpty(data.getVideo())) {
                                    // Ownership is decided by comparing the session user id with
                                    // the broadcast's user id.
                                    if (UserSession.getInstance().getUserId().equals(data.getUserId())) {
                                        startActivity(PushVideoEndActivity.createIntent(this, data.getId()));
                                    } else {
                                        startActivity(VideoPlayerEndActivity.createIntent(this, data.getId()));
                                    }
                                } else {
                                    // The LivesItem copies the status info fields that are passed
                                    // to the player; the like count comes from getLike.
                                    LivesItem livesItem = new LivesItem();
                                    livesItem.setUserId(data.getUserId());//用户id/主播id
                                    livesItem.setTitle(data.getTitle());
                                    livesItem.setCover(data.getCover());//封面图
                                    livesItem.setUserName(data.getUserName());//用户名称
                                    livesItem.setOnlinePeople(data.getOnlinePeople());//在线人数
                                    livesItem.setAvatar(data.getAvatar());//用户头像
                                    livesItem.setAddress(data.getAddress());
                                    livesItem.setIsStar(data.getIsStar());
                                    livesItem.setUrlShare(data.getUrlShare());//分享的url
                                    livesItem.setLikeNumber(data.getLike());//点赞数
                                    livesItem.setLiveImg(data.getLiveImg());
                                    livesItem.setIsFollow(data.getIsFollow());//是否关注
                                    livesItem.setId(data.getId());
                                    // 播
                                    LivePlayerHelper.getInstance().playLiveVideo(this, data.getUserId(), data.getId(), data.getVideo(), livesItem);
                                }
                            } else {
                                startActivity(LiveAppointMentInfoActivity.createIntent(this, data.getUserId(), data.getId()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unfollow and follow replies share one pattern: a request_err toast for a missing result, the
     * server message when isSuccess is false, and a VideoToast with this screen's tip text on
     * success.
     */
    private void handleUnfollowResult(OKResponseResult result) {
        if (result == null) {
            showShortToastRes(R.string.request_err);
        } else {
            CommonDataResult commonDataResult = (CommonDataResult) result.resultObj;
            if (commonDataResult == null) {
                showShortToastRes(R.string.request_err);
            } else {
                if (!commonDataResult.isSuccess()) {
                    showShortToast(commonDataResult.getMsg());
                } else {
                    VideoToast.showTextToast(this, getString(R.string.live_home_tip3));
                }
            }
        }
    }

    private void handleFollowResult(OKResponseResult result) {
        if (result == null) {
            showShortToastRes(R.string.request_err);
        } else {
            CommonDataResult commonDataResult = (CommonDataResult) result.resultObj;
            if (commonDataResult == null) {
                showShortToastRes(R.string.request_err);
            } else {
                if (!commonDataResult.isSuccess()) {
                    showShortToast(commonDataResult.getMsg());
                } else {
                    VideoToast.showTextToast(this, getString(R.string.live_home_tip4));
                }
            }
        }
    }

    /**
     * Sends a status check for the given item after showing the loading dialog; the reply reaches
     * onSuccess through httpCallback.
     */
    void submitAppoint(AppointLiveItem item) {
        if (appointApi == null) {
            appointApi = new LiveHomeApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        appointApi.checkReserveStatus(item.getId(), item, UserSession.getInstance().getUserId(), this.httpCallback);
    }

    /**
     * Takes only the anchor id, while requestFollow also needs a room id. Both show the loading
     * dialog first, which onFinish dismisses.
     */
    void requestUnfollow(String anchorId) {
        if (liveCommonApi == null) {
            liveCommonApi = new LiveCommonRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        liveCommonApi.unfollowAnchor(UserSession.getInstance().getUserId(), anchorId, this.httpCallback);
    }

    void requestFollow(String anchorId, String roomId) {
        if (liveCommonApi == null) {
            liveCommonApi = new LiveCommonRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        liveCommonApi.followAnchor(UserSession.getInstance().getUserId(), anchorId, roomId, this.httpCallback);
    }
}
