/*
 * Shows the current user's followed live streams as a pull-to-refresh list, with a banner carousel
 * inflated as the list's header. Each time the fragment becomes visible, or a login event arrives,
 * it requests the banners and a page of lives. Every request uses the same callback, and onSuccess
 * sends each response to its handler by task id. For list responses, the task's local object picks
 * the mode: 1 replaces the rows and any other value appends them. onFinish closes the loading
 * dialog and ends the refresh indicators, and a Handler reposts an auto-scroll task for the banner
 * every 3 seconds.
 */
package com.zalravex.app.business.livevideo.live_home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.EventBusHelper;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.base.fragment.UrlRouter;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.popup.VideoToast;
import com.zalravex.app.business.livevideo.live_home.adapter.LiveAdPagerAdapter;
import com.zalravex.app.business.livevideo.live_home.adapter.LiveHomeAdapter;
import com.zalravex.app.business.livevideo.live_home.adapter.LiveHomeViewHolder;
import com.zalravex.app.business.livevideo.live_home.api.LiveHomeApi;
import com.zalravex.app.business.livevideo.live_home.widget.ChildViewPager;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.livevideo.push.PushVideoEndActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_home.widget.AdDotView;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.login.LoginEvent;
import com.zalravex.app.model.eventbus.login.LogoutEvent;
import com.zalravex.app.model.livevideo.apply.SeeVideoResult;
import com.zalravex.app.model.livevideo.live_home.FollowResult;
import com.zalravex.app.model.livevideo.live_home.LiveAdItem;
import com.zalravex.app.model.livevideo.live_home.LiveAdResult;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关注主播
 */
public class LiveHomeFragment extends BaseHttpFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ListView listView;
    ChildViewPager adPager;
    private LinearLayout adDotLayout;
    private View emptyView, recommendView;
    private PullToRefreshView refreshView;
    private LayoutController stateLayout;
    /**
     * Content view created inside stateLayout, so its loading, error and empty states are shown
     * over this view; createView returns it.
     */
    private View rootView2;
    private View adView;
    /**
     * Value of the "cat" argument, or null if there are no arguments. It is sent with the banner
     * request and compared with the category that comes back in onSuccess.
     */
    private String category;
    private LiveHomeApi livesPresenter;
    private LiveCommonRequest commonPresenter;
    private ApplyLiveVideoApi applyPresenter;
    /**
     * Page number sent to getFollowList; loadLives raises it to 1 if it is below 1.
     */
    int pageIndex = 1;
    LiveHomeAdapter livesAdapter;
    private boolean firstLoad;
    private LiveAdPagerAdapter adPagerAdapter;
    /**
     * Dot views for the banner. They are filled only when there is more than one ad, so with a
     * single ad this list stays empty while adItems holds one entry.
     */
    private List<View> adDotViews = new ArrayList<View>();
    /**
     * Set from each successful banner response and replaced by an empty list when the response has
     * no data.
     */
    ArrayList<LiveAdItem> adItems;
    int currentAdIndex = 0;
    /**
     * Created on the first showAds call and reused after that; the auto-scroll task is posted on
     * it.
     */
    private Handler autoScrollHandler;
    private Runnable autoScrollTask = new LiveAdAutoScrollTask(this);
    /**
     * Set when a task 1403 response reaches handleLivesResult. onFinish reads it to decide whether
     * the loading state must still be replaced, then clears it.
     */
    private boolean livesResultHandled;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the LoginEvent and LogoutEvent subscribers receive events; onDestroyView
        // unregisters.
        EventBusHelper.register(this);
        stateLayout = new LayoutControllerBuilder(getActivity())
                .build();
        // Retrying from the error state runs LiveAdRetryListener with this fragment.
        stateLayout.setOnRetryListener(new LiveAdRetryListener(this));
        rootView2 = stateLayout.createContentView(R.layout.fragment_follow_live);

        // Presenters are built with instanceId, and the cancel calls in onDestroyView and
        // onDestroy drop their requests.
        livesPresenter = new LiveHomeApi(getActivity(), instanceId);
        applyPresenter = new ApplyLiveVideoApi(getActivity(), instanceId);
        firstLoad = true;

        initView(rootView2);
        LogUtils.logError("test onCreateViewFollowFragment", "455555555555");
        return rootView2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing or empty, the category makes onSuccess accept a banner response for any
            // category.
            category = bundle.getString("cat");
            if (TextUtils.isEmpty(category)) {

            }
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the play and like views of the rows still on screen before the views are torn
        // down.
        resetItemViews();
        if (autoScrollHandler != null) {
            // Stops the auto-scroll so the task does not run against destroyed views.
            autoScrollHandler.removeCallbacks(autoScrollTask);
        }
        super.onDestroyView();
        // Paired with the register call in createView.
        EventBus.getDefault().unregister(this);
        if (applyPresenter != null) {
            applyPresenter.cancel();
        }

        if (commonPresenter != null) {
            commonPresenter.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any request may have left the loading dialog open, so it is closed here.
        LoadingDialogManager.getInstance().dismiss();
        // Requests from these presenters carry instanceId, so cancelling here drops any callbacks
        // still pending for this fragment.
        if (livesPresenter != null) {
            livesPresenter.cancel();
        }
        if (applyPresenter != null) {
            applyPresenter.cancel();
        }
    }

    private void initView(View view) {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        // Must run before the header is added, because initAdViews adds adView to listView only
        // when listView is set.
        initRefreshAndList(view);

        // Inflated without a parent, because it becomes a list header rather than part of the
        // layout.
        adView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lives_ad, null);
        initAdViews(adView);
    }

    private void initAdViews(View adView) {
        emptyView = adView.findViewById(R.id.view_empty);
        emptyView.setVisibility(View.GONE);
        adPager = (ChildViewPager) adView.findViewById(R.id.vp_ad);
        adDotLayout = (LinearLayout) adView.findViewById(R.id.ll_ad_dot);
        recommendView = adView.findViewById(R.id.v_recommend_live);
        recommendView.setVisibility(View.GONE);


        // Starts with no ads; showAds fills it after a successful banner response.
        adPagerAdapter = new LiveAdPagerAdapter(activity, null, this);
        adPager.setAdapter(adPagerAdapter);

        // Once added, the empty view and recommend view scroll with the list rows.
        if (listView != null) {
            listView.addHeaderView(adView);
        }
    }

    private void initRefreshAndList(View view) {
        refreshView = (PullToRefreshView) view.findViewById(R.id.pv_lives);
        refreshView.setEnablePullTorefresh(true);
        // Load more stays off until a first page comes back with at least 20 rows.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new LivesHeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new LivesFooterLoadListener(this));

        listView = (ListView) view.findViewById(R.id.lv_lives);
        listView.setFocusable(false);
        // Starts empty; taps and follow actions on rows go to LivesItemActionListener with this
        // fragment.
        livesAdapter = new LiveHomeAdapter(getActivity(), null, new LivesItemActionListener(this));
        listView.setAdapter(livesAdapter);
    }


    final void loadAds() {
        // Builds the presenter here too, in case this runs before createView has created it.
        if (livesPresenter == null) {
            livesPresenter = new LiveHomeApi(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        // The response returns as task 1405, with the requested category in its local object.
        livesPresenter.getLiveBanner(category, callback);
    }

    @Override
    protected void onVisible() {
        // Both requests run on every visibility change. The list request skips the state-layout
        // spinner because loadAds already shows the loading dialog.
        loadAds();
        loadLives(false);
    }


    void loadLives(boolean showLoading) {

        // Hides the empty view in the header so an earlier empty result does not stay on screen
        // during the new load.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (livesPresenter == null) {
            livesPresenter = new LiveHomeApi(getActivity(), instanceId);
        }
        if (showLoading) {
            if (this.stateLayout != null) {
                stateLayout.showLoading();
            }
        }

        if (pageIndex < 1) {
            pageIndex = 1;
        }

        // Page size "20" matches the at-least-20-rows check in handleLivesResult that turns load
        // more on.
        livesPresenter.getFollowList(UserSession.getInstance().getUserId(), pageIndex, "20", callback);
    }

    /**
     * Handles task 1107: a null result or model shows a generic error, a failed model shows the
     * server message, and success shows the tip4 toast.
     */
    private void handleFollowResult(OKResponseResult result) {
        if (result == null) {
            // 显示错误
            showToastById(R.string.request_err);
        } else {
            CommonDataResult model = (CommonDataResult) result.resultObj;
            if (model == null) {
                showToastById(R.string.request_err);
            } else {
                if (!model.isSuccess()) {
                    showToast(model.getMsg());
                } else {
                    VideoToast.showTextToast(getActivity(), getString(R.string.live_home_tip4));
                }
            }
        }
    }

    /**
     * method 1 means a first page or refresh that replaces the adapter's rows; any other value
     * appends a further page. Early returns on failure paths leave the loading and indicators to
     * onFinish.
     */
    private void handleLivesResult(OKResponseResult result, int method) {
        if (result == null) {
            // 显示错误
            if (this.stateLayout != null) {
                stateLayout.showError();
            }
        } else {
            FollowResult model = (FollowResult) result.resultObj;
            if (method == 1) {
                if (model == null || !model.isSuccess()) {
                    if (this.refreshView != null) {
                        this.refreshView.updateLoadMoreState(false, false);
                    }

                    showToast(getAppString(R.string.load_data_fail));

                    if (this.stateLayout != null) {
                        stateLayout.showError();
                    }
                    return;
                } else {
                    // An empty first page clears the rows and shows both the header's empty view
                    // and the state layout's empty state.
                    if (model.getData() == null || model.getData().getList() == null
                            || model.getData().getList().size() < 1) {
                        if (this.refreshView != null) {
                            this.refreshView.finishHeaderRefresh();
                            this.refreshView.finishFooterRefresh();
                        }

                        if (this.refreshView != null) {
                            this.refreshView.updateLoadMoreState(false, false);
                        }

                        emptyView.setVisibility(View.VISIBLE);
                        recommendView.setVisibility(View.GONE);

                        if (this.stateLayout != null) {
                            stateLayout.showEmpty();
                        }
                        if (livesAdapter != null) {
                            livesAdapter.setItems((ArrayList<LivesItem>) null);
                        }
                        return;
                    } else {
                        if (!model.getData().isRecommend()) {
                            recommendView.setVisibility(View.VISIBLE);
                        } else {
                            recommendView.setVisibility(View.GONE);
                        }

                        ArrayList<LivesItem> items = model.getData().getList();
                        // A full page may have more after it. For example, 20 rows turn load more
                        // on, while 12 rows turn it off.
                        if (items != null && items.size() >= 20) {
                            if (this.refreshView != null) {
                                this.refreshView.setEnablePullLoadMoreDataStatus(true);
                            }
                        } else {
                            if (this.refreshView != null) {
                                this.refreshView.setEnablePullLoadMoreDataStatus(false);
                            }
                        }

                        if (livesAdapter != null) {
                            livesAdapter.setItems(items);
                        }
                    }
                }
            } else {
                // A failed further page stops the footer indicator and shows a toast; rows already
                // loaded stay.
                if (model == null || !model.isSuccess()) {
                    if (this.refreshView != null) {
                        this.refreshView.finishFooterRefresh();
                    }
                    showToast(getAppString(R.string.load_data_fail));
                    return;
                } else {
                    if (model.getData() == null || model.getData().getList() == null
                            || model.getData().getList().size() < 1) {
                        if (this.refreshView != null) {
                            this.refreshView.setEnablePullLoadMoreDataStatus(false);
                        }

                        if (this.refreshView != null) {
                            this.refreshView.finishHeaderRefresh();
                            this.refreshView.finishFooterRefresh();
                        }
                        return;
                    } else {
                        ArrayList<LivesItem> items = model.getData().getList();
                        if (items == null || items.size() < 1) {
                            if (this.refreshView != null) {
                                this.refreshView.setEnablePullLoadMoreDataStatus(false);
                            }

                            if (this.refreshView != null) {
                                this.refreshView.finishHeaderRefresh();
                                this.refreshView.finishFooterRefresh();
                            }
                            return;
                        } else {
                            if (livesAdapter != null) {
                                livesAdapter.appendItems(items);
                            }

                            // Load more stays on after any non-empty page. For example, a page of
                            // 5 rows keeps it on, and the next, empty page turns it off in the
                            // branch above.
                            refreshView.setEnablePullLoadMoreDataStatus(true);
                        }
                    }
                }
            }

            // Reached only after a non-empty page has been applied; every other outcome returns
            // earlier.
            if (this.refreshView != null) {
                this.refreshView.finishHeaderRefresh();
                this.refreshView.finishFooterRefresh();
            }

            if (this.stateLayout != null) {
                stateLayout.showContent();
            }
        }
    }

    /**
     * Handles task 1108 in the same way as the follow response, but shows the tip3 toast on
     * success.
     */
    private void onCancelResult(OKResponseResult result) {
        if (result == null) {
            // 显示错误
            showToastById(R.string.request_err);
        } else {
            CommonDataResult model = (CommonDataResult) result.resultObj;
            if (model == null) {
                showToastById(R.string.request_err);
            } else {
                if (!model.isSuccess()) {
                    showToast(model.getMsg());
                } else {
                    VideoToast.showTextToast(getActivity(), getString(R.string.live_home_tip3));
                }
            }
        }
    }

    void applyVideo(LivesItem item) {
        if (applyPresenter == null) {
            applyPresenter = new ApplyLiveVideoApi(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        // The item travels as the task's local object, so onSuccess can choose the end page or the
        // player for it.
        applyPresenter.lookLive(item.getId(), item, callback);
    }

    void requestUnfollow(String targetUserId) {
        if (commonPresenter == null) {
            commonPresenter = new LiveCommonRequest(getActivity(), instanceId);
        }

        LoadingDialogManager.getInstance().showLoading(getActivity());
        // The response is routed by task id in onSuccess, and onFinish closes the loading dialog.
        commonPresenter.unfollowAnchor(UserSession.getInstance().getUserId(), targetUserId, callback);
    }

    void requestFollow(String targetUserId, String videoId) {
        if (commonPresenter == null) {
            commonPresenter = new LiveCommonRequest(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        commonPresenter.followAnchor(UserSession.getInstance().getUserId(), targetUserId, videoId, callback);
    }

    private void handleAdResult(OKResponseResult result) {
        if (result == null) {
            // 显示错误
            showToast(getString(R.string.request_err));
        } else {
            LiveAdResult model = (LiveAdResult) result.resultObj;
            if (model == null) {
                showToast(getString(R.string.request_err));
            } else {
                if (!model.isSuccess()) {
                    showToast(model.getMsg());
                } else {
                    adItems = model.getData();
                    // An empty list lets showAds clear the dots and the pager instead of iterating
                    // over null.
                    if (adItems == null) {
                        adItems = new ArrayList<>();
                    }
                    showAds();
                }
            }
        }
    }

    private void showAds() {
        // Removes the previous response's dots before building new ones.
        adDotViews.clear();
        adDotLayout.removeAllViews();
        for (int i = 0; i < adItems.size(); i++) {
            AdDotView dotView = new AdDotView(SocietyApplication.getAppContext());
            if (i == 0) {
                dotView.setDotSelected(true);
            }
            // Dots are added only when there is more than one ad. For example, 3 ads give 3 dots
            // with the first selected, and 1 ad gives no dots.
            if (adItems.size() > 1) {
                adDotLayout.addView(dotView);
                adDotViews.add(dotView);
            }
        }

        currentAdIndex = 0;
        if (adPagerAdapter != null) {
            adPagerAdapter.setAds(adItems);
        }
        adPager.setCurrentItem(currentAdIndex);
        adPager.setOnPageChangeListener(this);

        // Removes any pending task before posting again so repeated banner responses do not pile
        // up auto-scroll tasks.
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacks(autoScrollTask);
        } else {
            autoScrollHandler = new Handler();
        }
        autoScrollHandler.postDelayed(autoScrollTask, 3 * 1000);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }

        if (task.getId() == 1403) {
            // The list request stored its mode here as an Integer; 1 means replace.
            int method = (Integer) task.getLocalObj();
            // Set before the handler runs so that onFinish, which follows, knows the response was
            // applied.
            livesResultHandled = true;
            handleLivesResult(result, method);
        } else if (task.getId() == 1405) {
            // 处理广告
            String category = (String) task.getLocalObj();
            // Drops a banner response requested for a different category. When this fragment has
            // no category, every response is accepted.
            if (!TextUtils.isEmpty(this.category) && !this.category.equals(category)) {
                return;
            }

            handleAdResult(result);

            if (firstLoad) {
                firstLoad = false;
            }
        } else if (task.getId() == 1108) {
            onCancelResult(result);
        } else if (task.getId() == 1107) {
            handleFollowResult(result);
        } else if (task.getId() == 1008) {
            // 看视频
            if (result == null) {
                showToast(getAppString(R.string.request_err));
            } else {
                SeeVideoResult model = (SeeVideoResult) result.resultObj;
                if (model == null || !model.isSuccess() || model.getData() == null) {
                    showToast(getAppString(R.string.request_err2));
                    return;
                }

                // The item that applyVideo stored on the task.
                LivesItem item = (LivesItem) task.getLocalObj();
                String rtmp = model.getData().getRtmp();
                // An empty stream address means the live has ended: the user's own stream opens
                // the push end page, and anyone else's opens the player end page.
                if (TextUtils.isEmpty(rtmp)) {
                    // 跳到结束页面
                    if (UserSession.getInstance().getUserId().equals(item.getUserId())) {
                        startActivity(PushVideoEndActivity.createIntent(getActivity(), item.getId()));
                    } else {
                        startActivity(VideoPlayerEndActivity.createIntent(getActivity(), item.getId()));
                    }
                } else {
                    LivePlayerHelper.getInstance().playLiveVideo(getActivity(), item.getUserId(), item.getId(), rtmp, item);
                }
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs for every task id, so it closes the loading dialog opened by any request.
        LoadingDialogManager.getInstance().dismiss();
        if (task.getId() == 1403) {
            // When the list request failed, no handler ran, so the loading state is replaced with
            // the content.
            if (!livesResultHandled && this.stateLayout != null) {
                stateLayout.showContent();
            }
            // Cleared so the next list request starts unhandled.
            livesResultHandled = false;
            // A failed or unanswered request reaches no handler, so the indicators end here too.
            if (this.refreshView != null) {
                this.refreshView.finishHeaderRefresh();
                this.refreshView.finishFooterRefresh();
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_ad_image) {
            // 点击广告进入
            onAdClick(v);
        }
    }

    public void onAdClick(View v) {
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof LiveAdItem) {
                LiveAdItem item = (LiveAdItem) tag;
                // Links that are empty or equal to the home_tip6 string do nothing.
                if (item == null || TextUtils.isEmpty(item.getLink()) || getAppString(R.string.home_tip6).equals(item.getLink())) {
                    return;
                }
                // 是否可以打开关联的界面
                if (!new UrlRouter(getActivity()).handleUrl(item.getLink())) {
                    // Opens a web viewer with an empty title only when UrlRouter does not handle
                    // the link.
                    startActivity(WebViewerActivity.createIntent(getActivity(), "", item.getLink()));
                }
            }
        }
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        if (event != null) {
            if (livesAdapter != null) {
                LogUtils.logError("test", "userhome logout");
                // Clears the rows and turns off load more; nothing changes while the adapter does
                // not exist.
                livesAdapter.setItems((ArrayList<LivesItem>) null);

                if (refreshView != null) {
                    refreshView.updateLoadMoreState(false, false);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every movement pushes the next auto-advance 3 seconds further away, so the carousel
        // moves only after 3 seconds without motion.
        autoScrollHandler.removeCallbacks(autoScrollTask);
        autoScrollHandler.postDelayed(autoScrollTask, 3 * 1000);
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the index that the auto-scroll task reads in step with manual swipes.
        currentAdIndex = i;
        autoScrollHandler.removeCallbacks(autoScrollTask);
        autoScrollHandler.postDelayed(autoScrollTask, 3 * 1000);
        // With one ad the dot list is empty, so this loop does nothing.
        for (int j = 0; j < adDotViews.size(); j++) {
            AdDotView dotView = (AdDotView) adDotViews.get(j);
            if (j == i) {
                dotView.setDotSelected(true);
            } else {
                dotView.setDotSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void resetItemViews() {
        if (listView != null) {
            // Reaches only the rows the list currently has as children, not every item in the
            // adapter.
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View itemView = listView.getChildAt(i);
                if (itemView != null) {
                    Object tag = itemView.getTag();
                    if (tag instanceof LiveHomeViewHolder) {
                        LiveHomeViewHolder holder = (LiveHomeViewHolder) tag;
                        CommonUtils.setViewVisible(holder.playView, false);
                        CommonUtils.setViewVisible(holder.likeView, false);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        if (event != null) {
            // Reloads the banners and the first list page for the newly logged-in user.
            onVisible();
        }
    }
}
