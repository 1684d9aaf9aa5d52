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
    int page = 1;

    // 弹层
    LayoutController liveTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveTipDialog = new LayoutControllerBuilder(this).build();
        liveTipDialog.setOnRetryListener(new RetryListener(this));
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_live_appoint, null);
        liveTipDialog.createContentView(linearLayout.findViewById(R.id.pv_details));
        setContentView(linearLayout);
        appointApi = new LiveHomeApi(this, instanceTag);
        liveCommonApi = new LiveCommonRequest(this, instanceTag);
        loadMoreHelper = new FooterManager();
        disablePermanentMenuKey();
        liveTipDialog.showContent();
        setupStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (appointApi != null) {
            appointApi.cancel();
        }
        if (liveCommonApi != null) {
            liveCommonApi.cancel();
        }
    }

    private void disablePermanentMenuKey() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.live_appoint_title));
        }
        refreshView = (PullToRefreshView) findViewById(R.id.pv_details);
        refreshView.setEnablePullTorefresh(true);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new AppointRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new AppointLoadMoreListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_details);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AppointDayAdapter(this, null, new AppointActionListener(this));
        if (loadMoreHelper != null) {
            loadMoreHelper.attachTo(this, recyclerView, adapter);
        }
        emptyView = findViewById(R.id.empty);
        redirectToLogin();
    }

    final void setupStatusBar() {
        // 初始化预约列表
        if (appointApi == null) {
            appointApi = new LiveHomeApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        appointApi.getReserveLiveList(UserSession.getInstance().getUserId(), page + "", "20", this.httpCallback);
    }

    private void redirectToLogin() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    private void checkClipboard() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (refreshView != null) {
            refreshView.setVisibility(View.GONE);
        }
    }

    private void showShareDialog(OKResponseResult result, int req_page) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            if (refreshView != null) {
                refreshView.finishFooterRefresh();
                refreshView.finishHeaderRefresh();
                refreshView.setEnablePullLoadMoreDataStatus(true);
            }
        } else {
            // 处理正确的返回结果
            redirectToLogin();
            AppointLiveResult userInfoResult = (AppointLiveResult) result.resultObj;
            if (req_page == 1) {//下拉获取最新的数据
                if (userInfoResult == null || !userInfoResult.isSuccess()) {
                    if (liveTipDialog != null) {
                        liveTipDialog.showError();
                    }
                    return;
                } else {
                    if (userInfoResult.getData() == null || userInfoResult.getData().getLists() == null || userInfoResult.getData().getLists().size() < 1) {
                        checkClipboard();
                        return;
                    } else {
                        ArrayList<AppointLiveData> appointLiveDatas = userInfoResult.getData().getLists();
                        if (appointLiveDatas == null || appointLiveDatas.size() < 1) {
                            checkClipboard();
                            return;
                        } else {
                            if (userInfoResult.getData().getLists().size() > page) {
                                if (refreshView != null) {
                                    refreshView.setEnablePullLoadMoreDataStatus(true);
                                }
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
                            if (adapter != null) {
                                adapter.setData(appointLiveDatas);
                                if (loadMoreHelper != null) {
                                    loadMoreHelper.refreshAdapter();
                                }
                            }
                        }
                    }
                }
            } else {//加载更多的数据
                if (userInfoResult == null || !userInfoResult.isSuccess()) {
                    if (refreshView != null) {
                        refreshView.finishFooterRefresh();
                    }
                    showShortToast(getString(R.string.load_data_fail));
                    return;
                } else {
                    if (userInfoResult.getData() == null || userInfoResult.getData().getLists() == null || userInfoResult.getData().getLists().size() < 1) {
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
                        if (liveTipDialog != null) {
                            liveTipDialog.showContent();
                        }
                        return;
                    }
                    ArrayList<AppointLiveData> appointLiveDatas1 = userInfoResult.getData().getLists();
                    if (adapter != null) {
                        adapter.addData(appointLiveDatas1);
                        if (loadMoreHelper != null) {
                            loadMoreHelper.refreshAdapter();
                        }
                    }
                    if (userInfoResult.getData().getLists().size() > page) {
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
            if (refreshView != null) {
                refreshView.finishHeaderRefresh();
                refreshView.finishFooterRefresh();
            }
            if (liveTipDialog != null) {
                liveTipDialog.showContent();
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (liveTipDialog != null) {
            liveTipDialog.showError();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean show, OKHttpTask task) {
        super.onNetUnavailable(show, task);
        if (liveTipDialog != null) {
            liveTipDialog.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 1406) {
                showShareDialog(result, page);
            } else if (id == 1108) {
                handleOtherActionResult(result);
            } else if (id == 1107) {
                handleErrorCode(result);
            } else if (id == 1407) {
                handleAppointLiveStatus(result);
            }
        }
    }

    private void handleAppointLiveStatus(OKResponseResult result) {
        if (result == null) {
            showShortToastRes(R.string.request_err);
        } else {
            AppointLiveStatusResult commonDataResult = (AppointLiveStatusResult) result.resultObj;
            if (commonDataResult == null) {
                showShortToastRes(R.string.request_err);
            } else {
                if (!commonDataResult.isSuccess()) {
                    showShortToast(commonDataResult.getMsg());
                } else {
                    if (null == commonDataResult.getData()) {
                        showShortToastRes(R.string.request_err);
                    } else {
                        AppointLiveStatusData d = commonDataResult.getData();
                        LiveStatusItem data = d.getInfo();
                        if (data != null) {
                            if (d.isPlaying()) {
                                if (TextUtils.isEmpty(data.getVideo())) {
                                    if (UserSession.getInstance().getUserId().equals(data.getUserId())) {
                                        startActivity(PushVideoEndActivity.createIntent(this, data.getId()));
                                    } else {
                                        startActivity(VideoPlayerEndActivity.createIntent(this, data.getId()));
                                    }
                                } else {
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

    private void handleOtherActionResult(OKResponseResult result) {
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

    private void handleErrorCode(OKResponseResult result) {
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

    void submitAppoint(AppointLiveItem item) {
        if (appointApi == null) {
            appointApi = new LiveHomeApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        appointApi.checkReserveStatus(item.getId(), item, UserSession.getInstance().getUserId(), this.httpCallback);
    }

    void isShareLink(String formatId) {
        if (liveCommonApi == null) {
            liveCommonApi = new LiveCommonRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        liveCommonApi.unfollowAnchor(UserSession.getInstance().getUserId(), formatId, this.httpCallback);
    }

    void requestLiveActionWithId(String id, String action) {
        if (liveCommonApi == null) {
            liveCommonApi = new LiveCommonRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        liveCommonApi.followAnchor(UserSession.getInstance().getUserId(), id, action, this.httpCallback);
    }
}
