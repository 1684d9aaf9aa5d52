/*
 * Builds a live-video home screen: a pull-to-refresh list of live rooms under a header holding an
 * auto-scrolling ad banner and a rotating list of upcoming appointments. Every request is sent
 * with the shared callback; onSuccess routes each result by task id to its handler, and onFinish
 * closes the loading dialog and settles the hot-list layout. The pageNo field links list requests
 * to their results: it is reset to 1 before a first-page load, sent with the request, read again
 * when the result arrives to choose between replacing and appending, and advanced once a page is
 * accepted. The small listener and task classes of this package keep a reference to the fragment
 * and use its package-private members, such as loadHotLives, loadAds, adIndex and the time-digit
 * views.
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
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.base.fragment.UrlRouter;
import com.zalravex.app.business.livevideo.apply.activity.LiveAppointMentInfoActivity;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.popup.VideoToast;
import com.zalravex.app.business.livevideo.common.view.VerticalScrollListView;
import com.zalravex.app.business.livevideo.live_home.adapter.LiveAdPagerAdapter;
import com.zalravex.app.business.livevideo.live_home.adapter.LiveHomeAdapter2;
import com.zalravex.app.business.livevideo.live_home.adapter.LivePlayingViewHolder2;
import com.zalravex.app.business.livevideo.live_home.api.LiveHomeApi;
import com.zalravex.app.business.livevideo.live_home.widget.ChildViewPager;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.livevideo.push.PushVideoEndActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_home.widget.AdDotView;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.livevideo.apply.SeeVideoResult;
import com.zalravex.app.model.livevideo.live_home.AppointLiveItem;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusData;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusResult;
import com.zalravex.app.model.livevideo.live_home.HotLiveResult;
import com.zalravex.app.model.livevideo.live_home.LiveAdItem;
import com.zalravex.app.model.livevideo.live_home.LiveAdResult;
import com.zalravex.app.model.livevideo.live_home.LiveStatusItem;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import java.util.ArrayList;
import java.util.List;

public class LiveHomeFragment3 extends BaseHttpFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Package-private so AdAutoScrollTask can move it to adIndex.
	 */
	ChildViewPager adPager;

    /**
     * Read from the "cat" argument; sent with the banner request, and when non-empty, banner
     * results for any other category are dropped in onSuccess.
     */
    private String category;

	/**
	 * Latest banner list; null until a successful banner response, and replaced by an empty list
	 * in refreshAdBanner if the server sent none.
	 */
	ArrayList<LiveAdItem> adItems;
	private View contentView;
    private LinearLayout adDotContainer;
    private LayoutController loadController;
    private PullToRefreshView refreshView;
    private ListView listView;
    private View adHeaderView;
    private LiveAdPagerAdapter adPagerAdapter;
    private View emptyView;
    
    private ApplyLiveVideoApi videoApplyRequest;
    private LiveHomeApi liveListRequest;
    private LiveCommonRequest liveOperationRequest;

    private VerticalScrollListView appointList;
    private View appointSection;
    TextView hourTensView;//小时的十位
    TextView hourOnesView;//小时的个位
    TextView minuteTensView;//分钟的十位
    TextView minuteOnesView;//分钟的个位
    String hourTens;//小时的十位
    String hourOnes;//小时的个位
    String minuteTens;//分钟的十位
    String minuteOnes;//分钟的个位

    private boolean firstLoad;
    int pageIndex;
    /**
     * Holds one dot per ad only when there are two or more ads; with zero or one ad it stays empty
     * and no dots are drawn.
     */
    private List<View> adDotViews = new ArrayList<View>();
    /**
     * Banner page the auto-scroll continues from; set by refreshAdBanner, onPageSelected and
     * AdAutoScrollTask.
     */
    int adIndex = 0;
    /**
     * Created on the first banner refresh and null before it, which is why onDestroyView checks
     * it.
     */
    private Handler adHandler;
    /**
     * One instance for the fragment's life, so removeCallbacks can always cancel its pending post.
     */
    private Runnable adScrollTask = new AdAutoScrollTask(this);
    
    /**
     * Package-private so FooterRefreshListener can check that the list exists before asking for
     * another page.
     */
    LiveHomeAdapter2 liveListAdapter;
    
    /**
     * The page the next hot-list request asks for. It is reset to 1 on pull-down, and advanced
     * when a page is accepted.
     */
    int pageNo = 1;

    /**
     * Set by handleHotLivesResult when it shows the error or empty layout; onFinish reads it for
     * the same hot-list task to avoid switching back to content, then clears it.
     */
    private boolean hotListStatusShown;
    
    @Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The retry listener reloads with the loading screen, and createContentView returns the
    	// view handed back as this fragment's content.
    	loadController = new LayoutControllerBuilder(getActivity()).build(R.layout.default_data_load_empty);
    	loadController.setOnRetryListener(new EmptyRetryListener(this));
        contentView = loadController.createContentView(R.layout.fragment_hot_live);
        videoApplyRequest = new ApplyLiveVideoApi(getActivity(), instanceId);
        liveListRequest = new LiveHomeApi(getActivity(), instanceId);
        firstLoad = true;
        setupViews(contentView);
        return contentView;
    }

    /**
     * Reloads the banner and restarts the list at page 1 without the loading screen, leaving the
     * current rows on screen until the result arrives.
     */
    @Override
	protected void onVisible() {
    	loadAds();
    	pageNo = 1;
    	loadHotLives(false);
	}
    
    /**
     * showLoading is true only from the retry button. That path swaps in the loading screen;
     * the other paths keep the current list on screen.
     */
    void loadHotLives(boolean showLoading) {
    	// Hidden before every request so an earlier empty result does not linger;
    	// handleHotLivesResult shows it again if the new first page is empty.
    	if (emptyView != null) emptyView.setVisibility(View.GONE);

        if (liveListRequest == null) {
            liveListRequest = new LiveHomeApi(getActivity(), instanceId);
        }
        if (showLoading && loadController != null) {
            loadController.showLoading();
        }

        // The page size of 20 pairs with the threshold of 20 in handleHotLivesResult that decides
        // whether another page may follow.
        liveListRequest.getHotList(UserSession.getInstance().getUserId(), pageNo, "20", this.callback);
    }
    
    private void setupViews(View headerView) {
    	if (getActionBarHelper() != null) {
    		getActionBarHelper().hideActionBar();
    	}
    	
    	// initRefreshList must run first: bindAdHeader adds the header to the list only when
    	// listView is already set.
    	initRefreshList(headerView);
    	adHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_hot_lives_ad, null);
    	bindAdHeader(adHeaderView);
    }

    /**
     * The category goes with the request; the result comes back through onSuccess, which may drop
     * it for a different category.
     */
    final void loadAds() {
        if (liveListRequest == null) {
            liveListRequest = new LiveHomeApi(getActivity(), instanceId);
        }
        liveListRequest.getLiveBanner(category, callback);
    }

    /**
     * Called only with adHeaderView, so the lookups through v and through adHeaderView read the
     * same layout.
     */
    private void bindAdHeader(View v) {
    	emptyView = v.findViewById(R.id.hot_empty);
    	emptyView.setVisibility(View.GONE);
    	adPager = (ChildViewPager) v.findViewById(R.id.vp_ad);
    	adDotContainer = (LinearLayout) v.findViewById(R.id.ll_ad_dot);

        appointSection = adHeaderView.findViewById(R.id.v_appoint_live);
        hourTensView = (TextView) adHeaderView.findViewById(R.id.tv_time_num_1);
        hourOnesView = (TextView) adHeaderView.findViewById(R.id.tv_time_num_2);
        minuteTensView = (TextView) adHeaderView.findViewById(R.id.tv_time_num_3);
        minuteOnesView = (TextView) adHeaderView.findViewById(R.id.tv_time_num_4);

        appointList = (VerticalScrollListView) adHeaderView.findViewById(R.id.vsl_appoint);
        appointList.setOnItemClickListener(new AppointItemClickListener(this));  //预约的点击事件
        appointList.setItemChangeCallback(new AppointTimeDisplay(this));  //预约显示的时间

        // The adapter starts with no ads; refreshAdBanner supplies them through setAds when a
        // banner result arrives.
        adPagerAdapter = new LiveAdPagerAdapter(activity, null, this);
        adPager.setAdapter(adPagerAdapter);

        if (listView != null) {
            listView.addHeaderView(adHeaderView);
        }
    }
    
    private void initRefreshList(View v) {
        refreshView = (PullToRefreshView) v.findViewById(R.id.pv_lives);
        refreshView.setEnablePullTorefresh(true);
        if (refreshView != null) {
            refreshView.updateLoadMoreState(false, false);
        }
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));  //下拉刷新
        refreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));  //上拉加载

        listView = (ListView) v.findViewById(R.id.lv_lives);
        listView.setFocusable(false);
        // The adapter starts with no lives and no reservations; the first accepted page fills both
        // through setData.
        liveListAdapter = new LiveHomeAdapter2(getActivity(), null, null,
                new LiveListItemListener(this), new AppointItemListener(this));
        listView.setAdapter(liveListAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or with a null or empty "cat" entry, no category filter applies and
        // every banner result is accepted.
        Bundle params = getArguments();
        if (params != null) {
            this.category = params.getString("cat");

            if (TextUtils.isEmpty(this.category)) {
            }
        }
    }

    /**
     * Dismisses the shared loading dialog, cancels each of the three request helpers that exists,
     * and stops the appointment list from scrolling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (liveListRequest != null) {
            liveListRequest.cancel();
        }
        if (videoApplyRequest != null) {
            videoApplyRequest.cancel();
        }

        if (appointList != null) {
            appointList.stopAutoScroll();
        }
        if (liveOperationRequest != null) {
            liveOperationRequest.cancel();
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.live_ad_image) {
            onAdClick(v);
		}
	}

    public void onAdClick(View v) {
    	if (v == null) return;

		Object tag = v.getTag();
		if (tag instanceof LiveAdItem) {
			LiveAdItem item = (LiveAdItem) tag;
			// A link equal to the home_tip6 string resource is treated like a missing link, and
			// the tap does nothing.
			if (item == null || TextUtils.isEmpty(item.getLink())
					|| getAppString(R.string.home_tip6).equals(item.getLink())) {
				return;
			}

			UrlRouter router = new UrlRouter(getActivity());
			boolean routed = router.handleUrl(item.getLink());
			// When the router does not take the link, it opens in the in-app web viewer with an
			// empty title.
			if (!routed) {
				startActivity(WebViewerActivity.createIntent(getActivity(), "", item.getLink()));
			}
		}
	}
	
	/**
	 * Applies one hot-list response; pageNo is the field's value when the result arrives. Page 1
	 * replaces the rows and header state and, on failure, shows the error layout; any other page
	 * appends rows and, on failure, only shows a toast so the rows already loaded stay.
	 */
	private void handleHotLivesResult(OKResponseResult response, int pageNo) {
		if (response == null) return;
		HotLiveResult result = (HotLiveResult) response.resultObj;
		if (pageNo == 1) {
			if (result == null || !result.isSuccess()) {
				showListAndStopRefresh();
				if (refreshView != null) {
					refreshView.updateLoadMoreState(false, false);
				}
				if (loadController != null) {
					loadController.showError();
					hotListStatusShown = true;
				}
				return;
			}
			
			// A missing or empty live list counts as an empty page even if reservations came back:
			// the appointment section is hidden, the rows are cleared, and both the empty marker
			// and the empty layout are shown.
			if (result.getData() == null || result.getData().getLiveList() == null
					|| result.getData().getLiveList().size() < 1) {
				showListAndStopRefresh();
				hotListStatusShown = true;
				appointSection.setVisibility(View.GONE);
				if (refreshView != null) {
					refreshView.updateLoadMoreState(false, false);
				}
				emptyView.setVisibility(View.VISIBLE);
				if (loadController != null) {
					loadController.showEmpty();
				}
				if (liveListAdapter != null) {
					liveListAdapter.setData(null,null);
				}
				return;
			}

			ArrayList<LivesItem> list = result.getData().getLiveList();
			ArrayList<AppointLiveItem> reserveList = result.getData().getReserveList();
			if ((list == null || list.size() < 1) && (reserveList == null || reserveList.size() < 1)) {
				showListAndStopRefresh();
				hotListStatusShown = true;
				if (refreshView != null) {
					refreshView.updateLoadMoreState(false, false);
				}
				emptyView.setVisibility(View.VISIBLE);
				if (loadController != null) {
					loadController.showEmpty();
				}
				if (liveListAdapter != null) {
					liveListAdapter.setData(null,null);
				}
				return;
			}
			
			// Example: a page of 20 rows enables pulling for more and moves pageNo from 1 to 2; a
			// page of 12 disables it and leaves pageNo at 1.
			if (list.size() >= 20) {//一页显示多少条
				if (refreshView != null) {
					refreshView.setEnablePullLoadMoreDataStatus(true);
				}
                this.pageNo++;
			} else {
				if (refreshView != null) {
					refreshView.setEnablePullLoadMoreDataStatus(false);
				}
			}
			if (liveListAdapter != null) {
				// Lives and reservations from the page are both handed to the adapter; the
				// rotating header uses the separate reserveRec list below.
				liveListAdapter.setData(list,reserveList);
			}

            ArrayList<AppointLiveItem> appointRec = result.getData().getReserveRec();
            if(appointRec == null || appointRec.size() < 1){
                appointSection.setVisibility(View.GONE);
                showListAndStopRefresh();
                // This return skips stopRefreshing at the end, so the content layout comes back
                // through onFinish, since no status screen was flagged.
                return;
            }
            appointSection.setVisibility(View.VISIBLE);

            // The rotating list is filled and started only while it is not already animating, so a
            // refresh during rotation keeps its old entries.
            if (!appointList.isAnimEnabled()) {
                appointList.setData(appointRec);
                appointList.setStillTime(1000);
                appointList.setAnimTime(200);
                appointList.startAutoScroll();
            }

		} else {
			if (result == null || !result.isSuccess()) {
				showToast(getAppString(R.string.load_data_fail));
				stopRefreshing();
				return;
			}
			
			// && binds tighter than ||, so this fires when data is null, or when all three lists
			// are present and empty; a null list does not count as empty here.
			if (result.getData() == null || (result.getData().getLiveList() != null && result.getData().getLiveList().size() < 1)
					&& (result.getData().getReserveList() != null && result.getData().getReserveList().size() < 1) && (result.getData().getReserveRec() != null && result.getData().getReserveRec().size() < 1)) {
				if (refreshView != null) {
					refreshView.setEnablePullLoadMoreDataStatus(false);
				}
				stopRefreshing();
				return;
			}

			ArrayList<LivesItem> list = result.getData().getLiveList();
			// Paging ends on a later page without lives even if reservation lists came back;
			// reservations from later pages are never added.
			if (list == null || list.size() < 1) {
				if (refreshView != null) {
					refreshView.setEnablePullLoadMoreDataStatus(false);
				}
				stopRefreshing();
				return;
			}
			if (liveListAdapter != null) {
				liveListAdapter.addLives(list);
			}
            // pageNo advances after every non-empty later page whatever its size: page 2 with 5
            // rows appends them and moves pageNo to 3, and load-more stays on until a page comes
            // back without lives.
            this.pageNo++;
			refreshView.setEnablePullLoadMoreDataStatus(true);
		}
		
		stopRefreshing();
	}
	
	/**
	 * Shows the refresh view and ends both indicators without touching the load controller, so the
	 * caller can go on to show the error or empty layout.
	 */
	private void showListAndStopRefresh() {
		if (refreshView != null) {
			refreshView.setVisibility(View.VISIBLE);
			refreshView.finishHeaderRefresh();
			refreshView.finishFooterRefresh();
		}
	}
	
	private void stopRefreshing() {
		if (refreshView != null) {
			refreshView.finishHeaderRefresh();
			refreshView.finishFooterRefresh();
		}
		if (loadController != null) {
			loadController.showContent();
		}
	}
	
	/**
	 * A missing or failed response only shows a toast and leaves the current banner as it is; a
	 * success with no data still refreshes the banner to an empty one.
	 */
	private void handleAdResult(OKResponseResult response) {
		if (response == null) {
			showToast(getString(R.string.request_err));
			return;
		}
		LiveAdResult result = (LiveAdResult) response.resultObj;
		if (result == null) {
			showToast(getString(R.string.request_err));
			return;
		}
		
		if (!result.isSuccess()) {
			showToast(result.getMsg());
			return;
		}
		adItems = result.getData();
	    refreshAdBanner();
	}

	/**
	 * Rebuilds the dot indicators, hands the ads to the pager adapter, moves to the first page and
	 * restarts the 3000 ms auto-scroll countdown.
	 */
	private void refreshAdBanner() {
		if (adItems == null) {
			adItems = new ArrayList<LiveAdItem>();
		}
		adDotViews.clear();
		adDotContainer.removeAllViews();
        int len = adItems.size();
        for (int i = 0; i < len; i++) {
            AdDotView dot = new AdDotView(SocietyApplication.getAppContext());
            if (i == 0) {
            	dot.setActive(true);
            }

            // Dots are drawn only for two or more ads: three ads give three dots, the first
            // active; a single ad gets none.
            if (len > 1) {
                adDotContainer.addView(dot);
                adDotViews.add(dot);
            }
        }
        adIndex = 0;
        if (adPagerAdapter != null) {
            adPagerAdapter.setAds(adItems);
        }
        adPager.setCurrentItem(adIndex);
        // The page listener is attached after the initial setCurrentItem; onPageScrolled and
        // onPageSelected use adHandler, which exists once this method has returned.
        adPager.setOnPageChangeListener(this);

        // Removing before posting keeps at most one auto-scroll pending, however often the banner
        // is refreshed.
        if(adHandler != null) {
            adHandler.removeCallbacks(adScrollTask);
        } else {
            adHandler = new Handler();
        }
        adHandler.postDelayed(adScrollTask, 3000);
	}

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError("test onResume","ddasjkldjasl;");
    }

    /**
     * Called repeatedly while the pager moves, including moves started by AdAutoScrollTask; each
     * call pushes the next auto-advance 3000 ms past the latest movement. Since the task does not
     * repost itself, this method and onPageSelected are what keep the rotation going.
     */
    @Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        adHandler.removeCallbacks(adScrollTask);
        adHandler.postDelayed(adScrollTask, 3000);
	}

	@Override
	public void onPageSelected(int position) {
		// Syncing adIndex means the next auto-advance continues from a page the user swiped to.
		this.adIndex = position;
		//保证当手动滑动翻页的时候，下面会重新自动倒3S往下一页
        adHandler.removeCallbacks(adScrollTask);
        adHandler.postDelayed(adScrollTask, 3000);
		// With zero or one ad the dot list is empty and nothing changes; otherwise only the dot at
		// position is active.
		for (int j = 0; j < adDotViews.size(); j++) {
			AdDotView dot = (AdDotView) adDotViews.get(j);
			if (j == position) {
				dot.setActive(true);
			} else {
				dot.setActive(false);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * A missing response or result shows the generic request error, a server failure shows the
	 * server's message, and a success shows a short confirmation through VideoToast.
	 */
	private void handleUnfollowResult(OKResponseResult response) {
		if (response == null) {
			showToastById(R.string.request_err);
			return;
		}
		
		CommonDataResult result = (CommonDataResult) response.resultObj;
		if (result == null) {
			showToastById(R.string.request_err);
			return;
		}
		
		if (!result.isSuccess()) {
			showToast(result.getMsg());
			return;
		}
		VideoToast.showTextToast(getActivity(), getString(R.string.live_home_tip3));
	}

    private void handleFollowResult(OKResponseResult response) {
        if (response == null) {
            showToastById(R.string.request_err);
            return;
        }

        CommonDataResult result = (CommonDataResult) response.resultObj;
        if (result == null) {
            showToastById(R.string.request_err);
            return;
        }

        if (!result.isSuccess()) {
            showToast(result.getMsg());
            return;
        }

        VideoToast.showTextToast(getActivity(), getString(R.string.live_home_tip4));
    }

    /**
     * Routes an appointment by the status returned for it: a room that is not playing opens the
     * appointment info screen when info exists, a playing room with info and a video address
     * starts the player, and a playing room with no info or no video address opens an end page.
     */
    private void handleAppointStatusResult(OKResponseResult response ,AppointLiveItem appointLiveItem) {
        if (response == null) {
            showToastById(R.string.request_err);
            return;
        }

        AppointLiveStatusResult result = (AppointLiveStatusResult) response.resultObj;
        if (result == null) {
            showToastById(R.string.request_err);
            return;
        }

        if (!result.isSuccess()) {
            showToast(result.getMsg());
            return;
        }

        if (result.getData() == null) {
            showToastById(R.string.request_err);
            return;
        }

        AppointLiveStatusData data = result.getData();
        LiveStatusItem info = data.getInfo();
        if(data.isPlaying()){
            if(info == null){
                if(appointLiveItem != null){
                    // The current user's own appointment leads to the broadcaster's end page,
                    // anyone else's to the viewer's end page.
                    if(UserSession.getInstance().getUserId().equals(appointLiveItem.getUserId())){
                        startActivity(PushVideoEndActivity.createIntent(getActivity(), appointLiveItem.getId()));
                    }else{
                        startActivity(VideoPlayerEndActivity.createIntent(getActivity(), appointLiveItem.getId()));
                    }
                }
                return;
            }else{
                if(TextUtils.isEmpty(info.getVideo())){
                    if(info != null){
                        if(UserSession.getInstance().getUserId().equals(appointLiveItem.getUserId())){
                            startActivity(PushVideoEndActivity.createIntent(getActivity(), appointLiveItem.getId()));
                        }else{
                            startActivity(VideoPlayerEndActivity.createIntent(getActivity(), appointLiveItem.getId()));
                        }
                    }
                    return;
                }else {
                    if (info == null &&  appointLiveItem == null) {
                        return;
                    }

                    // The item is built from the status info, except its id, which comes from the
                    // appointment; the player also receives info's user id and info's own id as
                    // separate arguments.
                    LivesItem liveItem = new LivesItem();
                    liveItem.setUserId(info.getUserId());
                    liveItem.setTitle(info.getTitle());
                    liveItem.setCover(info.getCover());
                    liveItem.setUserName(info.getUserName());
                    liveItem.setOnlinePeople(info.getOnlinePeople());
                    liveItem.setAvatar(info.getAvatar());
                    liveItem.setAddress(info.getAddress());
                    liveItem.setIsStar(info.getIsStar());
                    liveItem.setUrlShare(info.getUrlShare());
                    liveItem.setLikeNumber(info.getLike());
                    liveItem.setLiveImg(info.getLiveImg());
                    liveItem.setIsFollow(info.getIsFollow());
                    liveItem.setId(appointLiveItem.getId());

                    LivePlayerHelper.getInstance().playLiveVideo(getActivity(), info.getUserId(),
                            info.getId(), info.getVideo(), liveItem);
                }
            }
        }else{
            if(info == null) {
                return;
            }
            startActivity(LiveAppointMentInfoActivity.createIntent(getActivity(), info.getUserId(), info.getId()));
            return ;
        }

    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult response) {
        super.onFailure(task, response);
    }

    /**
     * Each task id is routed to the handler for its result type; a task whose id matches none of
     * them is ignored here.
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult response) {
        super.onSuccess(task, response);
        if (task != null) {
            int taskId = task.getId();
            if (taskId == 1402) {
                // The field pageNo is passed, not a value saved with the request, so it must not
                // change between sending a list request and its result.
                handleHotLivesResult(response, pageNo);
            } else if (taskId == 1405) {
                String cat = (String) task.getLocalObj();
                if (!TextUtils.isEmpty(category)) {
                    if (!category.equals(cat)) return;
                }
                handleAdResult(response);

                if (firstLoad) {
                    firstLoad = false;
                }
            } else if (taskId == 1008) {
                if (response == null) {
                    showToast(this.getAppString(R.string.request_err));
                    return;
                }
                SeeVideoResult result = (SeeVideoResult) response.resultObj;
                if (result != null && result.isSuccess() && result.getData() != null) {
                    // The task's local object is used as the room that was asked about; its id and
                    // user id pick the end page or feed the player.
                    LivesItem liveItem = (LivesItem) task.getLocalObj();
                    String rtmpUrl = result.getData().getRtmp();//返回的rtmpURl
                    // An empty rtmp address sends the user to an end page, the broadcaster's one
                    // if the room is their own; otherwise the player opens with the returned
                    // address.
                    if (TextUtils.isEmpty(rtmpUrl)) {
                        if (UserSession.getInstance().getUserId().equals(liveItem.getUserId())) {
                            //去结束页
                            startActivity(PushVideoEndActivity.createIntent(getActivity(), liveItem.getId()));
                            return;
                        } else {
                            startActivity(VideoPlayerEndActivity.createIntent(getActivity(), liveItem.getId()));
                            return;
                        }
                    } else {
                        LivePlayerHelper.getInstance().playLiveVideo(getActivity(), liveItem.getUserId(), liveItem.getId(), rtmpUrl, liveItem);
                    }
                } else {
                    showToast(this.getAppString(R.string.request_err2));
                }

            } else if (taskId == 1108) {
                handleUnfollowResult(response);
            }  else if (taskId == 1107) {
                handleFollowResult(response);
            } else if (taskId == 1407) {
                // The task's local object is handed over as the appointment whose status was asked
                // for.
                handleAppointStatusResult(response,(AppointLiveItem)task.getLocalObj());
            }

        }
    }
    
	@Override
	public void onFinish(OKHttpTask task, OKResponseResult result) {
		super.onFinish(task, result);
		// The loading dialog shown by the request methods below is closed here for every task. A
		// hot-list task also brings the content view back, unless its handler just showed the
		// error or empty screen.
		LoadingDialogManager.getInstance().dismiss();
		if (task.getId() == 1402) {
	        if (loadController != null && !hotListStatusShown) {
	        	loadController.showContent();
	        }
	        hotListStatusShown = false;
	        // A failed or unanswered request reaches no handler, so the indicators end here too.
	        if (refreshView != null) {
	        	refreshView.finishHeaderRefresh();
	        	refreshView.finishFooterRefresh();
	        }
		}
	}

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
    }

    /**
     * Each request method below builds its helper on first use, since liveOperationRequest is
     * never built in createView and onDestroy cancels only helpers that exist.
     */
    void requestUnfollow(String anchorId) {
        if (liveOperationRequest == null) {
            liveOperationRequest = new LiveCommonRequest(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        liveOperationRequest.unfollowAnchor(UserSession.getInstance().getUserId(), anchorId, callback);
    }

    void requestFollow(String anchorId, String roomId) {
        if (liveOperationRequest == null) {
            liveOperationRequest = new LiveCommonRequest(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        liveOperationRequest.followAnchor(UserSession.getInstance().getUserId(), anchorId, roomId, callback);
    }

    void requestVideoInfo(LivesItem livesItem) {
        if (videoApplyRequest == null) {
            videoApplyRequest = new ApplyLiveVideoApi(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        videoApplyRequest.lookLive(livesItem.getId(), livesItem, callback);
    }
    void requestAppointment(AppointLiveItem appointLiveItem) {
        if (liveListRequest == null) {
            liveListRequest = new LiveHomeApi(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        liveListRequest.checkReserveStatus(appointLiveItem.getId(),appointLiveItem,
                UserSession.getInstance().getUserId(), this.callback);
    }

    /**
     * Stops the play and like-icon animations in visible rows whose holder is a
     * LivePlayingViewHolder2; rows not attached to the list are not visited.
     */
    private void releaseVideoImages() {
		if (listView != null) {
			int count = listView.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = listView.getChildAt(i);
				if (v != null) {
					Object tag = v.getTag();
					if (tag instanceof LivePlayingViewHolder2) {
						LivePlayingViewHolder2 holder = (LivePlayingViewHolder2) tag;
						CommonUtils.setAnimationRunning(holder.play, false);
						CommonUtils.setAnimationRunning(holder.likeIcon, false);
					}
				}
			}
		}
    }
    
    @Override
    public void onDestroyView() {
    	// Runs before super so the row animations and the pending ad auto-scroll are stopped while
    	// the views still exist; otherwise the posted task could run after the view is gone.
    	releaseVideoImages();
    	if (adHandler != null) {
    		adHandler.removeCallbacks(adScrollTask);
    	}
    	super.onDestroyView();
    }

}
