/*
 * Shows a pull-to-refresh list of lives under an auto-rotating ad banner header, and handles
 * follow, unfollow and watch requests for list items. createView builds the views, and each time
 * the fragment becomes visible it requests the banner and the current page of lives. All requests
 * share one callback, and their results come back to onSuccess, onFailure or onNetUnavailable,
 * dispatched by task id and carrying a per-task local object. The listener classes in this package
 * change pageNo and pullRefreshing directly and then call loadAds or loadLivesPage. The banner
 * advances every 3000 ms through a handler that reposts AdRotateTask, and any page scroll or
 * selection restarts that delay.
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
import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.base.fragment.UrlRouter;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.popup.VideoToast;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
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
import com.zalravex.app.model.livevideo.apply.SeeVideoResult;
import com.zalravex.app.model.livevideo.live_home.LiveAdItem;
import com.zalravex.app.model.livevideo.live_home.LiveAdResult;
import com.zalravex.app.model.livevideo.live_home.LivesItem;
import com.zalravex.app.model.livevideo.live_home.LivesListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveVideo
 * 直播首页
 *
 */
public class LiveHomeFragment4 extends BaseHttpFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private PullToRefreshView refreshView;
    private ListView livesListView;
    /**
     * Package-private so the footer listener can read how many items are loaded; created with no
     * items in setupListView.
     */
    LiveHomeAdapter livesAdapter;

    /**
     * Package-private because AdRotateTask sets its current item directly.
     */
    ChildViewPager adPager;
    private LiveAdPagerAdapter adPagerAdapter;
    /**
     * Holds one dot per ad only when there are two or more ads; with zero or one ad, showAds
     * leaves it empty.
     */
    private List<View> adDots = new ArrayList<>(); // 点
    private LinearLayout adDotLayout;

    /**
     * Wraps the content view and switches between the loading, error, no-network and content
     * states; its retry button reloads from page 1.
     */
    private LayoutController statusView;

    private View contentView;
    private View adHeaderView;
    private View emptyView;

    private LiveHomeApi livesRequest;
    private ApplyLiveVideoApi applyRequest;
    private LiveCommonRequest commonRequest;

    /**
     * Stays null until the first successful banner response, and handleAdResult never stores null
     * here, so showAds and AdRotateTask can call size().
     */
    ArrayList<LiveAdItem> adItems;
    /**
     * Comes from the "cat" argument, is sent with both the list and banner requests, and filters
     * out banner responses tagged with another category.
     */
    private String category;

    private Handler handler;
    /**
     * A single instance, so that removeCallbacks can cancel whichever rotation is pending before a
     * new one is posted.
     */
    private Runnable adRotateTask = new AdRotateTask(this);
    private boolean firstAdLoad;
    /**
     * Shared with AdRotateTask and onPageSelected so that automatic and manual paging continue
     * from the same position.
     */
    int adIndex = 0;

    /**
     * 1-based page for the next list request; the header and retry listeners reset it to 1, and
     * the footer listener sets it from the adapter.
     */
    int pageNo = 1;
    /**
     * Set by the header listener, and cleared only when createView runs; while it is true, every
     * onVisible restarts the list at page 1.
     */
    boolean pullRefreshing;
    /**
     * Not assigned in this class; the follow and unfollow handlers pass it to the adapter's
     * updateItem after a successful request.
     */
    LivesItem selectedLive;

    /***
     * 创建fragment所包含的view
     */
    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The status controller is built first so that the content view it creates is wrapped in
        // its loading, error and no-network states.
        statusView = new LayoutControllerBuilder(getActivity()).build();
        statusView.setOnRetryListener(new LiveHomeRetryListener2(this));
        contentView = statusView.createContentView(R.layout.fragment_common_live);
        livesRequest = new LiveHomeApi(getActivity(), instanceId);
        applyRequest = new ApplyLiveVideoApi(getActivity(), instanceId);
        // Resets the flags each time the view is recreated, so a new view does not inherit an
        // earlier pull-refresh state.
        firstAdLoad = true;
        pullRefreshing = false;
        // Must run after contentView exists, because it looks up the list, refresh and banner
        // views inside that view.
        setupViews(contentView);
        return contentView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            // When there are no arguments or the value is empty, category stays null or empty, and
            // the banner handler then accepts a response for any category.
            category = args.getString("cat");
            if (TextUtils.isEmpty(category)) {
            }
        }
    }

    @Override
    protected void onVisible() {
        // If no pull-refresh has happened, pageNo keeps whatever the footer last set, e.g. 3, and
        // that page is requested again.
        if (pullRefreshing) {
            pageNo = 1;
        }
        loadAds();
        loadLivesPage(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ImageLoaderHelper.clearMemoryCacheAndDisplayedUrls();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        ImageLoaderHelper.clearMemoryCacheAndDisplayedUrls();
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onSuccess(okHttpTask, result);
        // The local object's type depends on the id: an int "what" for 1401, the category string
        // for 1405 and the LivesItem for 1008.
        if (null == okHttpTask) return;

        switch (okHttpTask.getId()) {
            case 1401:
                // The "what" value decides whether the page replaces the list (1) or is appended
                // to it (any other value).
                handleLivesResult(result, (int) okHttpTask.getLocalObj());
                break;
            case 1405:
                String cat = (String) okHttpTask.getLocalObj();
                // Drops banner responses for a category other than this fragment's, e.g. a
                // response tagged "a" when category is "b"; an empty category accepts every
                // response.
                if (TextUtils.isEmpty(category) || category.equals(cat)) {
                    handleAdResult(result);
                    if (firstAdLoad) {
                        firstAdLoad = false;
                    }
                }
                break;
            case 1108:
                handleUnfollowResult(result);
                break;
            case 1107:
                handleFollowResult(result);
                break;
            case 1008: {
                if (result == null) {
                    showToast(getAppString(R.string.request_err));
                    return;
                }
                SeeVideoResult seeVideoResult = (SeeVideoResult) result.resultObj;
                if (seeVideoResult == null || !seeVideoResult.isSuccess()
                        || seeVideoResult.getData() == null) {
                    showToast(getAppString(R.string.request_err2));
                    return;
                }
                // The item given to lookLive in requestSeeLive comes back here as the task's local
                // object.
                LivesItem item = (LivesItem) okHttpTask.getLocalObj();
                String url = seeVideoResult.getData().getRtmp();
                // An empty stream url sends the user to an end screen instead of the player: the
                // push end screen when the live belongs to the current user, the player end screen
                // otherwise.
                if (TextUtils.isEmpty(url)) {
                    if (UserSession.getInstance().getUserId().equals(item.getUserId())) {
                        startActivity(PushVideoEndActivity.createIntent(getActivity(), item.getId()));
                    } else {
                        startActivity(VideoPlayerEndActivity.createIntent(getActivity(), item.getId()));
                    }
                } else {
                    LivePlayerHelper.getInstance()
                            .playLiveVideo(getActivity(), item.getUserId(), item.getId(), url, item);
                }
                break;
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask okHttpTask) {
        super.onNetUnavailable(showNoNetTip, okHttpTask);
        if (null == okHttpTask) return;

        switch (okHttpTask.getId()) {
            case 1401:
                int what = (int) okHttpTask.getLocalObj();
                // A failed replace-load (what 1) replaces the whole screen with the no-network
                // state; other loads only show a toast. Both stop the refresh indicators.
                if (statusView != null && what == 1) {
                    statusView.showNoNetwork(getAppString(R.string.no_net_tip));
                } else {
                    showToast(getAppString(R.string.no_net_tip));
                }
                stopRefresh();
                break;
        }
    }

    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {
        super.onFailure(okHttpTask, okResponseResult);
        if (null == okHttpTask) return;

        switch (okHttpTask.getId()) {
            case 1401:
                int what = (int) okHttpTask.getLocalObj();
                // Only a replace-load switches to the full error view; a failed append just stops
                // the indicators and keeps the items already shown.
                if (statusView != null && what == 1) {
                    statusView.showError();
                }
                stopRefresh();
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {
        super.onFinish(okHttpTask, okResponseResult);
        // Closes the loading dialog opened by loadAds and the request methods, whatever the
        // outcome of any task.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The banner pager adapter is given this fragment as its click listener, so taps on ad
        // images arrive here.
        if (id == R.id.live_ad_image) {
            onAdClick(v);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Syncs adIndex with the page the user chose, so the next automatic step continues from
        // it, and restarts the 3000 ms delay.
        adIndex = position;
        handler.removeCallbacks(adRotateTask);
        handler.postDelayed(adRotateTask, 3000);
        // Marks only the dot at the selected position; when there is a single ad, adDots is empty
        // and nothing changes.
        for (int i = 0; i < adDots.size(); i++) {
            AdDotView view = (AdDotView) adDots.get(i);
            if (i == position) {
                view.setDotSelected(true);
            } else {
                view.setDotSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fires during both user drags and the pager's own animated moves, so rotation waits 3000
        // ms after the last movement.
        handler.removeCallbacks(adRotateTask);
        handler.postDelayed(adRotateTask, 3000);
    }

    public void onAdClick(View v) {
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof LiveAdItem) {
                LiveAdItem item = (LiveAdItem) tag;
                // Ignores ads whose link is empty or equals the home_tip6 string resource.
                if (item != null && !TextUtils.isEmpty(item.getLink())
                        && !getAppString(R.string.home_tip6).equals(item.getLink())) {
                    // Tries the in-app router first and opens the web viewer with an empty title
                    // only when the router reports that it did not handle the link.
                    if (!new UrlRouter(getActivity()).handleUrl(item.getLink())) {
                        startActivity(WebViewerActivity.createIntent(getActivity(), "", item.getLink()));
                    }
                }
            }
        }
    }

    // 初始化界面
    private void setupViews(View rootView) {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        // The list must be set up before the banner, because setupAdView adds the banner header to
        // livesListView.
        setupListView(rootView);
        // Inflated without a parent, because it is attached later as a list header, not into a
        // container.
        adHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lives_ad, null);
        setupAdView(adHeaderView);
    }

    private void setupListView(View rootView) {
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.pv_lives);
        refreshView.setEnablePullTorefresh(true);
        // Load-more starts disabled; handleLivesResult turns it on once a full first page arrives.
        refreshView.updateLoadMoreState(false, false);
        refreshView.setOnHeaderRefreshListener(new LiveHomeHeaderRefreshListener2(this));
        refreshView.setOnFooterRefreshListener(new LiveHomeFooterRefreshListener(this));

        livesListView = (ListView) rootView.findViewById(R.id.lv_lives);
        livesListView.setFocusable(false);
        // The adapter starts with no items; LiveItemListenerImpl receives this fragment so that
        // row actions can call its request methods.
        livesAdapter = new LiveHomeAdapter(getActivity(), null, new LiveItemListenerImpl(this));
        livesListView.setAdapter(livesAdapter);
        livesAdapter.setListView(livesListView);
    }

    // 广告轮播头部
    private void setupAdView(View rootView) {
        emptyView = rootView.findViewById(R.id.view_empty);
        // The empty hint sits in the banner header and is shown only when a replace-load returns
        // no lives.
        emptyView.setVisibility(View.GONE);

        adPager = (ChildViewPager) rootView.findViewById(R.id.vp_ad);
        adDotLayout = (LinearLayout) rootView.findViewById(R.id.ll_ad_dot);
        // The pager adapter starts with no ads and uses this fragment as its click listener;
        // handleAdResult supplies the ads later.
        adPagerAdapter = new LiveAdPagerAdapter(activity, null, this);
        adPager.setAdapter(adPagerAdapter);

        if (livesListView != null) {
            livesListView.addHeaderView(adHeaderView);
        }
    }

    // 加载直播列表
    void loadLivesPage(boolean showLoading) {
        // Hides the empty hint before each request, so it reappears only if the new first page is
        // empty.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (livesRequest == null) {
            livesRequest = new LiveHomeApi(getActivity(), instanceId);
        }
        if (showLoading) {
            if (statusView != null) {
                statusView.showLoading();
            }
        }
        // Clamps the page to at least 1, e.g. when the footer derives page 0 from an empty
        // adapter.
        if (pageNo < 1) {
            pageNo = 1;
        }
        // The page size "20" matches the full-page check in handleLivesResult that turns load-more
        // on.
        livesRequest.getLiveList(UserSession.getInstance().getUserId(), category, pageNo, "20", callback);
    }

    final void loadAds() {
        if (livesRequest == null) {
            livesRequest = new LiveHomeApi(getActivity(), instanceId);
        }
        // Shows a dialog that onFinish dismisses when the banner request completes.
        LoadingDialogManager.getInstance().showLoading(getActivity());
        livesRequest.getLiveBanner(category, callback);
    }

    void requestSeeLive(LivesItem item) {
        if (applyRequest == null) {
            applyRequest = new ApplyLiveVideoApi(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        applyRequest.lookLive(item.getId(), item, callback);
    }

    void requestUnfollow(String anchorId) {
        if (commonRequest == null) {
            commonRequest = new LiveCommonRequest(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        commonRequest.unfollowAnchor(UserSession.getInstance().getUserId(), anchorId, callback);
    }

    void requestFollow(String anchorId, String roomId) {
        if (commonRequest == null) {
            commonRequest = new LiveCommonRequest(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        commonRequest.followAnchor(UserSession.getInstance().getUserId(), anchorId, roomId, callback);
    }

    /**
     * Shows a generic error when the result or its data object is null, the server message when
     * the request fails, and on success a tip plus a refresh of selectedLive's row.
     */
    private void handleFollowResult(OKResponseResult result) {
        if (result == null) {
            showToastById(R.string.request_err);
            return;
        }

        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
        if (dataResult == null) {
            showToastById(R.string.request_err);
        } else if (dataResult.isSuccess()) {
            VideoToast.showTextToast(getActivity(), getAppString(R.string.live_home_tip4));
            if (livesAdapter != null) {
                livesAdapter.updateItem(selectedLive);
            }
        } else {
            showToast(dataResult.getMsg());
        }
    }

    /**
     * Same flow as handleFollowResult, but with the unfollow tip.
     */
    private void handleUnfollowResult(OKResponseResult result) {
        if (result == null) {
            showToastById(R.string.request_err);
            return;
        }

        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
        if (dataResult == null) {
            showToastById(R.string.request_err);
        } else if (dataResult.isSuccess()) {
            VideoToast.showTextToast(getActivity(), getAppString(R.string.live_home_tip3));
            if (livesAdapter != null) {
                livesAdapter.updateItem(selectedLive);
            }
        } else {
            showToast(dataResult.getMsg());
        }
    }

    // 直播列表
    private void handleLivesResult(OKResponseResult result, int what) {
        // A null result leaves the list and the refresh indicators as they are.
        if (result != null) {
            LivesListResult livesResult = (LivesListResult) result.resultObj;
            if (what == 1) {
                // A failed replace-load swaps the whole screen for the error view.
                if (livesResult == null || !livesResult.isSuccess()) {
                    if (statusView != null) {
                        statusView.showError();
                    }
                    stopRefresh();
                    return;
                }
                ArrayList<LivesItem> items = livesResult.getData();
                // An empty first page disables load-more, shows the empty hint over the banner
                // header and clears the adapter's items.
                if (items == null || items.size() < 1) {
                    if (refreshView != null) {
                        refreshView.updateLoadMoreState(false, false);
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    stopRefresh();
                    if (statusView != null) {
                        statusView.showContent();
                    }
                    if (livesAdapter != null) {
                        livesAdapter.setItems((ArrayList<LivesItem>) null);
                    }
                    return;
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                // Only a full page can have more behind it, e.g. 20 items enable load-more and 13
                // disable it.
                if (items.size() >= 20) {
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(true);
                    }
                } else {
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                }
                if (livesAdapter != null) {
                    livesAdapter.setItems(items);
                }
            } else {
                // A failed append shows a toast and keeps the items already loaded.
                if (livesResult == null || !livesResult.isSuccess()) {
                    showToast(getAppString(R.string.load_data_fail));
                    stopLoading();
                    return;
                }
                ArrayList<LivesItem> items = livesResult.getData();
                // An empty appended page means no more data, so load-more is turned off.
                if (items == null || items.size() < 1) {
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    stopLoading();
                    return;
                }
                if (livesAdapter != null) {
                    livesAdapter.appendItems(items);
                }
            }
            // Reached by both successful paths; it ends the indicators and shows the content
            // state.
            stopLoading();
        }
    }

    // 加载广告
    private void handleAdResult(OKResponseResult result) {
        if (result == null) {
            showToast(getAppString(R.string.request_err));
            return;
        }
        LiveAdResult resultObj = (LiveAdResult) result.resultObj;
        if (resultObj == null) {
            showToast(getAppString(R.string.request_err));
        } else if (resultObj.isSuccess()) {
            adItems = resultObj.getData();
            if (adItems == null) {
                // Replaces a null list with an empty one, so that showAds and AdRotateTask can
                // call size() without a check.
                adItems = new ArrayList<>();
            }
            showAds();
        } else {
            showToast(resultObj.getMsg());
        }
    }

    // 结束刷新
    private void stopRefresh() {
        // Unlike stopLoading, this leaves the status view in its current error or no-network
        // state.
        if (refreshView != null) {
            refreshView.finishHeaderRefresh(); // 头部
            refreshView.finishFooterRefresh(); // 底部
        }
    }

    // 结束加载
    private void stopLoading() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
        if (statusView != null) {
            statusView.showContent();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before the superclass call, while the list rows are still attached.
        recycleListItems();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Cancels a pending rotation so that it does not run after the fragment is destroyed;
            // handler is still null if no ads were ever shown.
            handler.removeCallbacks(adRotateTask);
        }
        LoadingDialogManager.getInstance().dismiss();
        // Cancels outstanding requests so their callbacks do not reach the destroyed fragment.
        if (livesRequest != null) {
            livesRequest.cancel();
        }
        if (applyRequest != null) {
            applyRequest.cancel();
        }
        if (commonRequest != null) {
            commonRequest.cancel();
        }
        ImageLoaderHelper.clearMemoryCacheAndDisplayedUrls();
    }

    // 释放资源
    private void recycleListItems() {
        if (livesListView != null) {
            // Only rows currently attached to the list are visited; the banner header has no
            // LiveHomeViewHolder tag and is skipped.
            int count = livesListView.getChildCount();
            for (int i = 0; i < count; i++) {
                View rootView = livesListView.getChildAt(i);
                if (rootView != null) {
                    Object tag = rootView.getTag();
                    if (tag instanceof LiveHomeViewHolder) {
                        LiveHomeViewHolder holder = (LiveHomeViewHolder) tag;
                        CommonUtils.setAnimationRunning(holder.playView, false);
                        CommonUtils.setAnimationRunning(holder.likeView, false);
                    }
                }
            }
        }
    }

    // 广告
    private void showAds() {
        // Rebuilds the dots on every banner response, e.g. 3 ads give 3 dots with the first
        // selected, while 1 ad creates a dot but never adds it.
        adDots.clear();
        adDotLayout.removeAllViews();
        for (int i = 0; i < adItems.size(); i++) {
            AdDotView dot = new AdDotView(getActivity());
            if (i == 0) dot.setDotSelected(true);
            if (adItems.size() <= 1) continue;
            adDotLayout.addView(dot);
            adDots.add(dot);
        }
        // Every new banner response starts from the first ad.
        adIndex = 0;
        if (adPagerAdapter != null) {
            adPagerAdapter.setAds(adItems);
        }
        adPager.setCurrentItem(adIndex);
        // The page listener is attached only here, and the handler is guaranteed right after it,
        // so page callbacks find a non-null handler.
        adPager.setOnPageChangeListener(this);
        if (handler != null) {
            // Removes any pending rotation before posting, so only one rotation is queued at a
            // time.
            handler.removeCallbacks(adRotateTask);
        } else {
            handler = new Handler();
        }
        handler.postDelayed(adRotateTask, 3000);
    }

}
