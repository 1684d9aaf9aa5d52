/*
 * Shows a pull-to-refresh list of live broadcasts under a rotating ad banner that sits in the list
 * header, and the banner request carries the "cat" argument. Becoming visible or a pull-down
 * refresh requests both banner and list, and the location fixes that LiveLocationListener stores
 * go out with each list request. HTTP replies arrive in onSuccess, which dispatches by task id to
 * the list, banner, watch, follow and unfollow handling, and in onFinish, which dismisses the
 * loading dialog and settles the list's loading and refresh state. One Handler posts
 * LiveHomeAutoScrollTask 3000 ms after the banner is shown and again after each page change.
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
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.base.fragment.UrlRouter;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.popup.LocationHelper;
import com.zalravex.app.business.livevideo.common.popup.VideoToast;
import com.zalravex.app.business.livevideo.live_home.adapter.LiveAdPagerAdapter;
import com.zalravex.app.business.livevideo.live_home.adapter.LivePlayingAdapter;
import com.zalravex.app.business.livevideo.live_home.adapter.LivePlayingViewHolder;
import com.zalravex.app.business.livevideo.live_home.api.LiveHomeApi;
import com.zalravex.app.business.livevideo.live_home.widget.ChildViewPager;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.livevideo.push.PushVideoEndActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_home.widget.AdDotView;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.livevideo.apply.SeeVideoResult;
import com.zalravex.app.model.livevideo.live_home.LiveAdItem;
import com.zalravex.app.model.livevideo.live_home.LiveAdResult;
import com.zalravex.app.model.livevideo.live_home.LivesItem;
import com.zalravex.app.model.livevideo.live_home.LivesListResult;

import java.util.ArrayList;
import java.util.List;

public class LiveHomeFragment2 extends BaseHttpFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private PullToRefreshView refreshView;

    private ListView listView;

    /**
     * Serves both banner and list requests; it is created in createView, rebuilt lazily if null,
     * and cancelled in onDestroy.
     */
    private LiveHomeApi liveListRequest;

    /**
     * Sends the watch request from applyForLive and is cancelled in onDestroy.
     */
    private ApplyLiveVideoApi applyRequest;

    /**
     * Stays null until the first follow or unfollow, so onDestroy cancels it only if one was made.
     */
    private LiveCommonRequest commonRequest;

    /**
     * Package-private so LiveHomeFooterLoadListener can skip loading until bindRefreshList has
     * created it.
     */
    LivePlayingAdapter listAdapter;

    private View fragmentView;

    private LayoutController loadingView;

    /**
     * Inflated without a parent and attached to the list by addHeaderView in bindAdHeader.
     */
    private View adHeaderView;

    /**
     * Null until the first successful banner reply and never null after it, because an absent list
     * becomes empty; LiveHomeAutoScrollTask wraps adIndex on its size.
     */
    ArrayList<LiveAdItem> adItems;

    /**
     * Package-private so LiveHomeAutoScrollTask can turn the page.
     */
    ChildViewPager adPager;

    private LinearLayout adDotLayout;

    private LiveAdPagerAdapter adPagerAdapter;

    /**
     * Holds the indicator dots in page order; it stays empty when there is at most one ad, so
     * onPageSelected then has nothing to update.
     */
    private List<View> dotViews = new ArrayList<>();

    /**
     * 当前轮播广告位
     */
    int adIndex = 0;

    /**
     * 广告控制标识，单例轮播
     */
    private Handler handler;

    /**
     * A single instance, so each removeCallbacks cancels the one pending post before the next
     * postDelayed and at most one rotation is scheduled at a time.
     */
    private Runnable autoScrollTask = new LiveHomeAutoScrollTask(this);

    /**
     * 筛选标识：要传到接口里边
     */
    private String category;

    /**
     * 定位的地址经度
     */
    String longitude;

    /**
     * 定位地址的纬度
     */
    String latitude;

    /**
     * empty view
     */
    private View emptyView;

    /**
     * 首次加载标识
     */
    private boolean firstLoad;

    /**
     * Set once onSuccess has applied the list response to the loading view
     */
    private boolean livesShown;

    /**
     * 当前操作的直播item
     */
    LivesItem currentItem;

    /**
     * The listener stores each successful fix and reloads the banner on every update; onDestroy
     * stops the updates.
     */
    private void startLocating() {
        LocationHelper.getInstance().startLocation(new LiveLocationListener(this));
    }


    /**
     * Starts location, builds the loading-state controller with its retry action, wraps the list
     * layout in it and binds the views. No data is requested here: that happens in onVisible and
     * on location updates.
     */
    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        startLocating();

        this.loadingView = new LayoutControllerBuilder(getActivity()).build(R.layout.default_data_load_empty);

        this.loadingView.setOnRetryListener(new LiveHomeRetryListener(this));

        this.fragmentView = this.loadingView.createContentView(R.layout.fragment_common_live);

        this.liveListRequest = new LiveHomeApi(getActivity(), instanceId);

        applyRequest = new ApplyLiveVideoApi(getActivity(), instanceId);

        firstLoad = true;

        this.setupViews(this.fragmentView);

        return this.fragmentView;
    }

    private void setupViews(View containerView) {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        // Must run before bindAdHeader, which adds the banner header to listView and skips that
        // step while listView is still null.
        bindRefreshList(containerView);

        // Inflated with a null parent because addHeaderView attaches it to the list later.
        adHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lives_ad, null);
        bindAdHeader(adHeaderView);
    }

    private void bindRefreshList(View containerView) {
        refreshView = (PullToRefreshView) containerView.findViewById(R.id.pv_lives);
        refreshView.setEnablePullTorefresh(true);
        if (refreshView != null) {
            refreshView.updateLoadMoreState(false, false);
        }
        refreshView.setOnHeaderRefreshListener(new LiveHomeHeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new LiveHomeFooterLoadListener(this));
        listView = (ListView) containerView.findViewById(R.id.lv_lives);
        listView.setFocusable(false);
        // Starts with no items until handleLivesResult fills it; LiveHomeItemActionListener
        // receives the row clicks and follow toggles.
        listAdapter = new LivePlayingAdapter(getActivity(), null, new LiveHomeItemActionListener(this));
        if (listView != null) {
            listView.setAdapter(listAdapter);
        }
        listAdapter.setListView(listView);
    }

    /**
     * 绑定头部
     *
     * @param headerView 头部View
     */
    private void bindAdHeader(View headerView) {
        // 用于当没有任何数据的时候显示
        emptyView = headerView.findViewById(R.id.view_empty);
        // Stays hidden until a successful list reply with no items makes it visible.
        emptyView.setVisibility(View.GONE);
        adPager = (ChildViewPager) headerView.findViewById(R.id.vp_ad);
        adDotLayout = (LinearLayout) headerView.findViewById(R.id.ll_ad_dot);
        // This fragment is handed to the adapter, and onClick opens the ad through openAd for
        // views with id live_ad_image.
        adPagerAdapter = new LiveAdPagerAdapter(activity, null, this);
        adPager.setAdapter(adPagerAdapter);
        if (listView != null) {
            listView.addHeaderView(adHeaderView);
        }
    }

    /**
     * 加载广告数据
     */
    final void loadAds() {
        // Rebuilt if null so a banner request can still go out, for example from a location
        // update.
        if (this.liveListRequest == null) {
            this.liveListRequest = new LiveHomeApi(getActivity(), this.instanceId);
        }
        // onFinish dismisses this dialog.
        LoadingDialogManager.getInstance().showLoading(getActivity());
        // onSuccess applies the reply only when category is empty or matches the task's local
        // object.
        liveListRequest.getLiveBanner(category, this.callback);
    }

    /**
     * 加载直播列表
     *
     * @param showLoading 刷新的时候不要显示动画
     */
    void loadLives(boolean showLoading) {
        // Hidden at the start of each load; handleLivesResult shows it again only for a successful
        // reply with no items.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (this.liveListRequest == null) {
            this.liveListRequest = new LiveHomeApi(getActivity(), this.instanceId);
        }
        // Cleared for each request so onFinish can tell whether onSuccess has already switched the
        // loading view for this reply.
        livesShown = false;
        // Only a retry asks for the full-page loading state; refreshes and onVisible pass false.
        if (showLoading && loadingView != null) {
            loadingView.showLoading();
        }
        // Without a location fix both coordinates are null, so they are sent as empty strings
        // instead.
        if (TextUtils.isEmpty(latitude)) {
            latitude = "";
        }
        if (TextUtils.isEmpty(longitude)) {
            longitude = "";
        }
        // No page number is sent, so load-more and refresh issue the same request.
        liveListRequest.getRoundList(UserSession.getInstance().getUserId(),
                latitude, longitude, this.callback);
    }

    /**
     * Rebuilds the banner for the current adItems: the dots, the first page and a fresh 3000 ms
     * rotation.
     */
    private void showAds() {
        // The dot list and the layout are both cleared first so a repeated banner reply does not
        // stack a second set of dots.
        dotViews.clear();
        adDotLayout.removeAllViews();
        for (int i = 0; i < adItems.size(); i++) {
            // A detached fragment stops here, before the pager is reset and before any rotation is
            // scheduled.
            if (getActivity() == null) {
                return;
            }
            AdDotView adDotView = new AdDotView(getActivity());
            // The first dot starts selected to match adIndex 0.
            if (i == 0) {
                adDotView.setDotSelected(true);
            }
            // Dots appear only for two or more ads: 3 ads give 3 dots, and a single ad gives none.
            if (adItems.size() > 1) {
                adDotLayout.addView(adDotView);
                dotViews.add(adDotView);
            }
        }
        adIndex = 0;
        if (adPagerAdapter != null) {
            adPagerAdapter.setAds(adItems);
        }
        adPager.setCurrentItem(adIndex);
        // Registered just before the handler exists; the page callbacks use handler without a null
        // check, so they depend on showAds having run.
        adPager.setOnPageChangeListener(this);
        // Any pending rotation is removed before the new post, which keeps a single schedule.
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
        } else {
            handler = new Handler();
        }
        handler.postDelayed(autoScrollTask, 3000);
    }

    /**
     * 显示直播列表
     *
     * @param result 响应结果
     */
    private void handleLivesResult(OKResponseResult result) {
        // A null result changes nothing here; onFinish still ends the refresh indicators for the
        // list task.
        if (result != null) {
            LivesListResult listResult = (LivesListResult) result.resultObj;
            if (listResult != null && listResult.isSuccess()) {
                // A successful reply with no data shows both the header's empty view and the
                // loading view's empty state, overriding the content state set in onSuccess, and
                // clears the rows.
                if (listResult.getData() == null || listResult.getData().size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    if (loadingView != null) {
                        loadingView.showEmpty();
                    }
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    if (listAdapter != null) {
                        // The cast picks the ArrayList overload of setItems for the null argument.
                        listAdapter.setItems((ArrayList<LivesItem>) null);
                    }
                } else {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    ArrayList<LivesItem> livesItemList = listResult.getData();
                    if (listAdapter != null) {
                        listAdapter.setItems(livesItemList);
                    }
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                }
            } else {
                // An unsuccessful reply shows the error state, whose retry action runs
                // loadLives(true) through LiveHomeRetryListener.
                if (loadingView != null) {
                    loadingView.showError();
                }
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }

            }
        }
    }

    /**
     * 处理广告返回结果
     *
     * @param result 响应结果
     */
    private void handleAdResult(OKResponseResult result) {
        // Each failure only shows a toast, and the previous adItems and banner stay as they were.
        if (result == null) {
            showToast(getString(R.string.request_err));
        } else {
            LiveAdResult adResult = (LiveAdResult) result.resultObj;
            if (adResult == null) {
                showToast(getString(R.string.request_err));
            } else {
                if (!adResult.isSuccess()) {
                    // A rejected reply shows the server's message.
                    showToast(adResult.getMsg());
                } else {
                    adItems = adResult.getData();
                    // An absent list becomes empty so showAds and the scroll task can call size();
                    // with no ads the rotation still runs and keeps setting page 0.
                    if (adItems == null) {
                        adItems = new ArrayList<>();
                    }
                    showAds();
                }
            }
        }
    }

    @Override
    protected void onVisible() {
        // Each time the fragment becomes visible both requests go out, the list without the
        // full-page loading state and the banner with its dialog.
        loadAds();
        loadLives(false);
    }

    @Override
    public void onDestroyView() {
        // Stops the row animations before the views are torn down.
        recycleItemViews();
        if (handler != null) {
            // Removes the pending rotation so it does not run against a destroyed pager.
            handler.removeCallbacks(autoScrollTask);
        }
        super.onDestroyView();
    }

    /**
     * 回收绑定视图参数
     */
    private void recycleItemViews() {
        if (listView != null) {
            // Only the current child views are visited, and the banner header is skipped because
            // its tag is not a LivePlayingViewHolder.
            int childCount = listView.getChildCount();
            for (int index = 0; index < childCount; ++index) {
                View child = listView.getChildAt(index);
                if (child != null) {
                    Object tag = child.getTag();
                    if (tag instanceof LivePlayingViewHolder) {
                        LivePlayingViewHolder holder = (LivePlayingViewHolder) tag;
                        CommonUtils.setAnimationRunning(holder.playView, false);
                        CommonUtils.setAnimationRunning(holder.likeView, false);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing, cancels each request object that exists and stops
        // location updates.
        LoadingDialogManager.getInstance().dismiss();
        if (this.liveListRequest != null) {
            this.liveListRequest.cancel();
        }

        if (applyRequest != null) {
            applyRequest.cancel();
        }

        if (commonRequest != null) {
            commonRequest.cancel();
        }

        LocationHelper.getInstance().stopLocation();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while the pager moves; each call pushes the next auto-advance back to
        // 3000 ms, so the rotation waits while the user swipes.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 3000);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps adIndex in step with swipes so the rotation continues from the page shown: with 3
        // ads and page 2 shown, the next run wraps to 0.
        adIndex = position;
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 3000);
        // Selects only the dot at position; with at most one ad dotViews is empty and nothing
        // changes.
        for (int index = 0; index < dotViews.size(); index++) {
            AdDotView adDotView = (AdDotView) dotViews.get(index);
            if (index == position) {
                adDotView.setDotSelected(true);
            } else {
                adDotView.setDotSelected(false);
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        // The base handler runs first for every task.
        super.onSuccess(task, result);
        if (task != null) {
            switch (task.getId()) {
                // The content state is set before handling so that an empty or failed reply can
                // replace it with the empty or error state; livesShown stops onFinish from setting
                // content again.
                case 1404:
                    if (loadingView != null) {
                        loadingView.showContent();
                    }
                    livesShown = true;
                    handleLivesResult(result);
                    break;
                case 1405:
                    // A banner reply is dropped when category is set and the task's local object
                    // is null or differs from it; an empty category accepts any banner reply.
                    String localCat = (String) task.getLocalObj();
                    // 判断一下类型是不是和缓存的一致
                    if (TextUtils.isEmpty(category) || category.equals(localCat)) {
                        handleAdResult(result);
                        if (firstLoad) {
                            firstLoad = false;
                        }
                    }
                    break;
                // The unfollow and follow replies follow the same flow and differ only in their
                // toast text.
                case 1108:
                    handleCancelResult(result);
                    break;
                case 1107:
                    handleFollowResult(result);
                    break;
                // Replies of this id carry a SeeVideoResult with a LivesItem as the task's local
                // object; failures show a toast, otherwise the stream url decides between playback
                // and an end screen.
                case 1008:
                    if (result == null) {
                        showToast(getAppString(R.string.request_err));
                    } else {
                        SeeVideoResult seeVideoResult = (SeeVideoResult) result.resultObj;
                        if (seeVideoResult == null || !seeVideoResult.isSuccess() || seeVideoResult.getData() == null) {
                            showToast(getAppString(R.string.request_err2));
                        } else {
                            LivesItem item = (LivesItem) task.getLocalObj();
                            String url = seeVideoResult.getData().getRtmp();
                            // An empty stream url leads to an end screen: the push-side one when
                            // the current user owns the broadcast and the player-side one
                            // otherwise, the same split LiveHomeItemActionListener uses.
                            if (TextUtils.isEmpty(url)) {
                                if (UserSession.getInstance().getUserId().equals(item.getUserId())) {
                                    startActivity(PushVideoEndActivity.createIntent(getActivity(), item.getId()));
                                } else {
                                    startActivity(VideoPlayerEndActivity.createIntent(getActivity(), item.getId()));
                                }
                            } else {
                                // When a url is present, playback starts through LivePlayerHelper
                                // with the item's ids.
                                LivePlayerHelper.getInstance().playLiveVideo(getActivity(),
                                        item.getUserId(), item.getId(), url, item);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Dismisses the loading dialog whatever the task, which covers the banner, watch, follow
        // and unfollow requests.
        LoadingDialogManager.getInstance().dismiss();
        // The full-page loading view is switched to content after task 1404 unless onSuccess has
        // already set it.
        if (task.getId() == 1404 && loadingView != null && !livesShown) {
            loadingView.showContent();
        }
        // A failed or unanswered list request reaches no handler, so the indicators end here too.
        if (task.getId() == 1404 && refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    /**
     * 申请查看处理
     *
     * @param item 直播item
     */
    void applyForLive(LivesItem item) {
        // Rebuilt if null so a watch request can still be sent.
        if (applyRequest == null) {
            applyRequest = new ApplyLiveVideoApi(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        // onSuccess casts the task's local object back to LivesItem when it handles the watch
        // reply.
        applyRequest.lookLive(item.getId(), item, this.callback);
    }

    /**
     * 请求直播关注
     *
     * @param anchorId 主播ID
     */
    void requestFollow(String anchorId, String videoId) {
        // Shared with requestUnfollow and created on first use.
        if (commonRequest == null) {
            commonRequest = new LiveCommonRequest(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        // The caller must set currentItem first, because the follow and unfollow reply handlers
        // refresh that item's row.
        commonRequest.followAnchor(UserSession.getInstance().getUserId(), anchorId, videoId, callback);
    }

    /**
     * 请求取消关注
     *
     * @param anchorId 主播ID
     */
    void requestUnfollow(String anchorId) {
        if (commonRequest == null) {
            commonRequest = new LiveCommonRequest(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        // Has the same precondition on currentItem as requestFollow, but sends no video id.
        commonRequest.unfollowAnchor(UserSession.getInstance().getUserId(), anchorId, callback);
    }

    /**
     * 响应关注状态变更结果
     *
     * @param result 结果
     */
    private void handleCancelResult(OKResponseResult result) {
        // On success it shows the live_home_tip3 toast and refreshes the row of currentItem; every
        // failure path only shows a toast.
        if (result == null) {
            showToastById(R.string.request_err);
        } else {
            CommonDataResult dataResult = (CommonDataResult) result.resultObj;
            if (dataResult == null) {
                showToastById(R.string.request_err);
            } else {
                if (!dataResult.isSuccess()) {
                    showToast(dataResult.getMsg());
                } else {
                    VideoToast.showTextToast(getActivity(), getString(R.string.live_home_tip3));
                    if (listAdapter != null) {
                        listAdapter.updateItem(currentItem);
                    }
                }
            }
        }
    }

    /**
     * 响应关注状态变更结果
     *
     * @param result 结果
     */
    private void handleFollowResult(OKResponseResult result) {
        // Follows the same flow as handleCancelResult, but with the live_home_tip4 toast.
        if (result == null) {
            showToastById(R.string.request_err);
        } else {
            CommonDataResult dataResult = (CommonDataResult) result.resultObj;
            if (dataResult == null) {
                showToastById(R.string.request_err);
            } else {
                if (!dataResult.isSuccess()) {
                    showToast(dataResult.getMsg());
                } else {
                    VideoToast.showTextToast(getActivity(), getString(R.string.live_home_tip4));
                    if (listAdapter != null) {
                        listAdapter.updateItem(currentItem);
                    }
                }
            }
        }
    }

    public void openAd(View adView) {
        // Follows the tagged ad's link. Ads with an empty link, or a link equal to the home_tip6
        // string, are ignored; the in-app router gets the first try, and a link it does not handle
        // opens in WebViewerActivity with an empty title.
        if (adView != null) {
            Object object = adView.getTag();
            if (object instanceof LiveAdItem) {
                LiveAdItem adItem = (LiveAdItem) object;
                if (adItem != null && !TextUtils.isEmpty(adItem.getLink()) && !getAppString(R.string.home_tip6).equals(adItem.getLink())) {
                    UrlRouter urlRouter = new UrlRouter(getActivity());
                    if (!urlRouter.handleUrl(adItem.getLink())) {
                        startActivity(WebViewerActivity.createIntent(getActivity(), "", adItem.getLink()));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only clicks on live_ad_image do anything.
        switch (view.getId()) {
            case R.id.live_ad_image:
                openAd(view);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The banner filter comes from the "cat" argument; without arguments category stays null,
        // which onSuccess treats as matching any banner reply.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.category = bundle.getString("cat");
            if (TextUtils.isEmpty(this.category)) {
                return;
            }
        }
    }

}
