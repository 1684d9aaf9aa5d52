/*
 * Builds and drives the app's home screen. createView inflates the layout, and initViews wires the
 * header icons, shortcuts, carousels, lists and horizontal strips, hiding the optional sections
 * until data arrives. onVisible, which a login event also re-runs, sends a batch of requests
 * through lazily created presenters that all share the inherited callback. onSuccess then
 * dispatches each finished task by its numeric id to a handle method, which fills an adapter or
 * view and toggles that section's visibility. onClick serves both the fragment's own views and
 * item views from adapters that were given this fragment as listener, using view tags to find the
 * clicked item. onDestroyView cancels pending requests, unregisters from the event bus and stops
 * the carousel timer and the headline ticker.
 */
package com.zalravex.app.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.ui.ListenedScrollView;
import com.melrifen.base.ui.NoScrollListView;
import com.melrifen.base.ui.VerticalScrollTextView;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.widget.viewflow.CircleFlowIndicator;
import com.melrifen.base.widget.viewflow.ViewFlow;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.base.fragment.UrlRouter;
import com.zalravex.app.business.callup_red_packet.CallUpRedPacDetailActivity;
import com.zalravex.app.business.callup_red_packet.CreateMassRedPacketActivity;
import com.zalravex.app.business.callup_red_packet.api.ReceiveDetailRequest;
import com.zalravex.app.business.fans.FansActivity;
import com.zalravex.app.business.fans.adapter.AdImageAdapter;
import com.zalravex.app.business.fans.adapter.AdViewHolder;
import com.zalravex.app.business.fun.FunActivity;
import com.zalravex.app.business.home.adapter.AdItemTag;
import com.zalravex.app.business.home.adapter.AdListAdapter;
import com.zalravex.app.business.home.adapter.ArticleAdapter;
import com.zalravex.app.business.home.adapter.ArticleImageViewHolder;
import com.zalravex.app.business.home.adapter.CategoryAdapter;
import com.zalravex.app.business.home.adapter.LiveAdapter;
import com.zalravex.app.business.home.adapter.RecommendGoodsAdapter;
import com.zalravex.app.business.home.adapter.TaskAdapter;
import com.zalravex.app.business.home.api.AdvertRequest;
import com.zalravex.app.business.invite.InviteFriendActivity;
import com.zalravex.app.business.livevideo.apply.activity.LiveEntranceFragment;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.category.CategoryActivity;
import com.zalravex.app.business.mall.search.SearchActivity;
import com.zalravex.app.business.message_center.MessageCenterActivity;
import com.zalravex.app.business.myteam.MyTeamActivity;
import com.zalravex.app.business.qrcode.ScanQRCodeActivity;
import com.zalravex.app.business.red_packet_wars.RedWarInfoActivity;
import com.zalravex.app.business.sign.SignActivity;
import com.zalravex.app.business.sign.api.SignApi;
import com.zalravex.app.business.task_home.TaskHomeActivity;
import com.zalravex.app.business.task_home.api.MyTasksPresenter;
import com.zalravex.app.business.task_new_join.TaskStartZoneActivity;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;
import com.zalravex.app.business.user.api.UserManager;
import com.zalravex.app.common.util.AppPreferences;
import com.zalravex.app.common.util.LocalPrefs;

import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.call_up_red_pac.ReceiveDetailData;
import com.zalravex.app.model.eventbus.login.LoginEvent;
import com.zalravex.app.model.eventbus.login.LogoutEvent;
import com.zalravex.app.model.eventbus.login.SwitchTabEvent;
import com.zalravex.app.model.fans.ad.AdResultData;
import com.zalravex.app.model.fans.ad.AdResultItem;
import com.zalravex.app.model.home.ArticleItem;
import com.zalravex.app.model.home.ArticleListData;
import com.zalravex.app.model.home.ArticleListResult;
import com.zalravex.app.model.home.GoldRankItem;
import com.zalravex.app.model.home.GoldRankResult;
import com.zalravex.app.model.home.MiddleAdData;
import com.zalravex.app.model.home.MiddleAdResult;
import com.zalravex.app.model.home.MsgNoticeResult;
import com.zalravex.app.model.home.RecommendGoodsData;
import com.zalravex.app.model.home.RecommendGoodsResult;
import com.zalravex.app.model.home.RecommendLiveResult;
import com.zalravex.app.model.home.TaskRecommendItem;
import com.zalravex.app.model.home.TaskRecommendResult;
import com.zalravex.app.model.livevideo.apply.LiveCategoryItem;
import com.zalravex.app.model.livevideo.apply.LiveCategoryResult;
import com.zalravex.app.model.livevideo.apply.SeeVideoResult;
import com.zalravex.app.model.livevideo.live_home.LivesItem;
import com.zalravex.app.model.sign.SignData;
import com.zalravex.app.model.sign.SignDataResult;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener so that one onClick handles both its own views and the item views of
 * AdImageAdapter, AdListAdapter and ArticleAdapter, which receive this fragment in their
 * constructors.
 */
public class HomeFragment extends BaseHttpFragment implements View.OnClickListener {

    /**
     * Wrapper of the top carousel; initViews forces it and topViewFlow to the same fixed height so
     * that the flow fills it exactly.
     */
    private View adContainer;
    private CircleFlowIndicator topIndicator;
    /**
     * Auto-scrolling top carousel, configured in handleAdResult for ads of type "home" and stopped
     * by releaseViewFlow when the view is destroyed.
     */
    private ViewFlow topViewFlow;
    /**
     * 顶部广告栏
     */
    private AdImageAdapter topAdAdapter;

    private ImageView scanQrcodeIcon;
    private ImageView messageCenterIcon;
    /**
     * Unread marker next to messageCenterIcon; it starts hidden and is toggled together with
     * topMsgRedDot by handleMsgNoticeResult.
     */
    private ImageView msgRedDot;
    private TextView addFansText;
    private TextView funText;
    private TextView redPackageText;
    private TextView signInText;
    private TextView upgradeCenterText;
    private TextView redPackageMassText;
    private TextView newerProfitText;
    private TextView newerProfitEmptyText;
    private TextView myTeamText;
    /**
     * Badge on the sign-in shortcut. It is shown only when the sign status reply succeeds with a
     * false action flag, and it is hidden again after a successful sign.
     */
    private TextView signTagText;
    private ArticleAdapter articleAdapter;
    private TextView allLivesText;
    private TextView moreText;
    /**
     * Copies of the header icons inside homeTopView, which starts hidden; onClick routes them to
     * the same screens as scanQrcodeIcon and messageCenterIcon.
     */
    private ImageView topMessageCenterIcon;
    private ImageView topMsgRedDot;
    private ImageView topScanIcon;

    /* container views */
    private View taskContainer;
    /**
     * 首页文章列表
     */
    private NoScrollListView articleListView;
    private View articleContainer;
    /**
     * Top-three income ranking, shown only after handleGoldRankResult fills all three entries.
     */
    private View rankContainer;
    private View rankDividerView;
    private TextView rankName1Text;
    private TextView rankCoin1Text;
    private CircleImageView rankImage1;
    private TextView rankName2Text;
    private TextView rankCoin2Text;
    private CircleImageView rankImage2;
    private TextView rankName3Text;
    private TextView rankCoin3Text;
    private CircleImageView rankImage3;
    /**
     * The three rank frames are sized and placed in code by initViews, not by the layout.
     */
    private FrameLayout rank1Frame;
    private FrameLayout rank2Frame;
    private FrameLayout rank3Frame;

    /**
     * 中间广告栏
     */
    private View adMiddleContainer;
    /**
     * Middle carousel fed by ads of type "homeExtend"; its touch listener is an
     * ArticleTouchListener bound to this fragment.
     */
    private ViewFlow middleAdViewFlow;
    /**
     * 功能推荐
     */
    private NoScrollListView adListView;
    /**
     * 任务列表
     */
    private NoScrollListView taskListView;
    /**
     * A click reruns the task recommendation request through refreshTaskList.
     */
    private TextView taskRefreshText;
    private View taskDividerView;

    /**
     * 商品推荐
     */
    RecyclerView goodsRecycler;

    private AdImageAdapter middleAdAdapter;
    /**
     * Vertically scrolling headline ticker; showHeadlines stores the article list as its tag, and
     * ArticleClickListener handles item clicks.
     */
    VerticalScrollTextView headlineText;
    private View headlineView;
    private View topSearchView;
    /**
     * Package-private, like searchView, the recyclers, the adapters and scrollView, which leaves
     * them reachable from the listener classes in this package.
     */
    View homeTopView;
    View searchView;
    private View publicDividerView;
    TaskAdapter taskAdapter;
    RecommendGoodsAdapter goodsAdapter;
    private AdListAdapter adListAdapter;
    RecyclerView categoryRecycler;
    CategoryAdapter categoryAdapter;
    RecyclerView liveRecycler;
    LiveAdapter liveAdapter;
    /**
     * 中间广告栏分割线
     */
    private View middleDividerView;
    private CircleFlowIndicator middleIndicator;

    /**
     * Five fixed shortcut images. handleMiddleAdResult loads their pictures and stores each item's
     * link URL as the view tag, but in onClick only adImage4 reads that tag.
     */
    private ImageView adImage1;
    private ImageView adImage2;
    private ImageView adImage3;
    private ImageView adImage4;
    private ImageView adImage5;

    /**
     * 首页接口请求
     */
    private AdvertRequest homePresenter;
    /**
     * 首页任务列表请求
     */
    private MyTasksPresenter taskHomePresenter;
    /**
     * 签到请求
     */
    private SignApi signPresenter;

    /**
     * 领取红包详情请求
     */
    private ReceiveDetailRequest redPacketPresenter;

    /**
     * 直播请求
     */
    private ApplyLiveVideoApi liveApplyPresenter;

    /**
     * Pull-to-refresh wrapper with load-more switched off; its header refresh goes to
     * RefreshListener, and stopRefresh closes both header and footer.
     */
    private PullToRefreshView refreshView;
    private boolean loaded = false;

    ListenedScrollView scrollView;

    /**
     * Set by handleLiveCategoryResult to the category count plus three, so 5 categories give 8. It
     * is sent in the SwitchTabEvent of the all-lives link and stays 0 until the categories load.
     */
    int liveTotal;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        com.melrifen.base.util.EventBusHelper.register(this);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        initNavBar(root);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        refreshView = (PullToRefreshView) root.findViewById(R.id.prf_container);
        scrollView = (ListenedScrollView) root.findViewById(R.id.sv_contain);
        // Scroll positions go to HomeScrollListener, which holds this fragment.
        scrollView.setOnScrollListener(new HomeScrollListener(this));

        adContainer = root.findViewById(R.id.v_ad_container);
        topViewFlow = (ViewFlow) adContainer.findViewById(R.id.vf_ad);
        // The top carousel height is fixed at 188 dp converted to pixels and is applied to both
        // the container and the flow.
        int topHeight = CommonUtils.dpToPx(SocietyApplication.getAppContext(), 188.0F);
        ViewGroup.LayoutParams adParams = adContainer.getLayoutParams();
        adParams.height = topHeight;
        adContainer.setLayoutParams(adParams);
        ViewGroup.LayoutParams flowParams = topViewFlow.getLayoutParams();
        flowParams.height = topHeight;
        topViewFlow.setLayoutParams(flowParams);
        topIndicator = (CircleFlowIndicator) adContainer.findViewById(R.id.vf_indicator);

        scanQrcodeIcon = (ImageView) root.findViewById(R.id.iv_scan_qrcode);
        messageCenterIcon = (ImageView) root.findViewById(R.id.iv_message_center);
        msgRedDot = (ImageView) root.findViewById(R.id.iv_msg_red_dot);
        searchView = root.findViewById(R.id.v_search);
        msgRedDot.setVisibility(View.GONE);

        topMessageCenterIcon = (ImageView) root.findViewById(R.id.iv_top_message_center);
        topScanIcon = (ImageView) root.findViewById(R.id.iv_top_scan);
        topMsgRedDot = (ImageView) root.findViewById(R.id.iv_msg_top_red_dot);
        homeTopView = root.findViewById(R.id.v_home_top);
        topSearchView = root.findViewById(R.id.v_top_search);
        // The alternate top bar and its red dot start hidden, so the page header is what shows
        // first.
        homeTopView.setVisibility(View.GONE);
        topMsgRedDot.setVisibility(View.GONE);

        addFansText = (TextView) root.findViewById(R.id.tv_add_fans);
        funText = (TextView) root.findViewById(R.id.tv_fun);
        redPackageText = (TextView) root.findViewById(R.id.tv_red_package);
        signInText = (TextView) root.findViewById(R.id.tv_sign_in);
        redPackageMassText = (TextView) root.findViewById(R.id.tv_red_package_mass);
        upgradeCenterText = (TextView) root.findViewById(R.id.tv_upgrade_center);
        newerProfitText = (TextView) root.findViewById(R.id.tv_newer_profit);
        newerProfitEmptyText = (TextView) root.findViewById(R.id.tv_newer_profit_empty);
        myTeamText = (TextView) root.findViewById(R.id.tv_my_team);
        signTagText = (TextView) root.findViewById(R.id.tv_sign_tag);
        signTagText.setVisibility(View.GONE);

        headlineView = root.findViewById(R.id.v_headline);
        headlineText = (VerticalScrollTextView) root.findViewById(R.id.tv_public_content);
        publicDividerView = root.findViewById(R.id.v_divider_public);
        // The headline strip stays hidden until handleArticleListResult receives at least one
        // headline.
        headlineView.setVisibility(View.GONE);
        headlineText.setOnItemClickListener(new ArticleClickListener(this));

        adMiddleContainer = root.findViewById(R.id.v_ad_middle_container);
        middleAdViewFlow = (ViewFlow) adMiddleContainer.findViewById(R.id.vf_ad_middle);
        middleAdViewFlow.setOnTouchListener(new ArticleTouchListener(this));
        // The middle carousel is fixed at 57 dp, applied to both its container and its flow like
        // the top one.
        int height = CommonUtils.dpToPx(SocietyApplication.getAppContext(), 57.0F);
        ViewGroup.LayoutParams middleParams = adMiddleContainer.getLayoutParams();
        middleParams.height = height;
        adMiddleContainer.setLayoutParams(middleParams);
        ViewGroup.LayoutParams middleFlowParams = middleAdViewFlow.getLayoutParams();
        middleFlowParams.height = height;
        middleAdViewFlow.setLayoutParams(middleFlowParams);
        middleIndicator = (CircleFlowIndicator) adMiddleContainer.findViewById(R.id.vf_middle_indicator);
        middleDividerView = root.findViewById(R.id.v_divider_ad_middle);
        // handleAdResult keeps this indicator hidden as well, so the middle carousel never shows
        // one.
        middleIndicator.setVisibility(View.GONE);

        taskContainer = root.findViewById(R.id.v_task_contain);
        taskRefreshText = (TextView) root.findViewById(R.id.tv_task_refresh);
        taskListView = (NoScrollListView) root.findViewById(R.id.lv_task);
        taskDividerView = root.findViewById(R.id.v_divider_task);
        rankContainer = root.findViewById(R.id.v_rank_contain);
        rankDividerView = root.findViewById(R.id.v_divider_rank);
        rank1Frame = (FrameLayout) root.findViewById(R.id.v_rank_1);
        rank2Frame = (FrameLayout) root.findViewById(R.id.v_rank_2);
        rank3Frame = (FrameLayout) root.findViewById(R.id.v_rank_3);
        // Usable width is the screen width less 40 dp, with 560 px as a fallback when that is not
        // positive. Each frame is one third wide: rank1 sits in the middle third, rank2 10 dp from
        // the left and rank3 at two thirds less 10 dp. On a 1080 px screen where 40 dp is 120 px
        // and 10 dp is 30 px, the width is 960, the frames are 320 wide and the margins are 320,
        // 30 and 610.
        int screenWidth = CommonUtils.getScreenWidth(getActivity()) - CommonUtils.dpToPx(40.0F);
        screenWidth = screenWidth > 0 ? screenWidth : 560;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = screenWidth / 3;
        rank1Frame.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams(screenWidth / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = CommonUtils.dpToPx(10.0F);
        rank2Frame.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams(screenWidth / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = screenWidth * 2 / 3 - CommonUtils.dpToPx(10.0F);
        rank3Frame.setLayoutParams(params);
        articleContainer = root.findViewById(R.id.v_article_contain);
        articleListView = (NoScrollListView) root.findViewById(R.id.lv_article);
        moreText = (TextView) root.findViewById(R.id.tv_more);
        goodsRecycler = (RecyclerView) root.findViewById(R.id.rv_goods);
        goodsRecycler.setHasFixedSize(true);
        // Goods, categories and lives each use a one-row horizontal staggered grid, which makes a
        // horizontal strip. Their adapters start with null data and get lists from the result
        // handlers.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        goodsRecycler.setLayoutManager(manager);
        // Goods clicks go to CategoryClickListener, live category clicks to
        // LiveCategoryClickListener and live clicks to LiveClickListener; each listener is given
        // this fragment.
        goodsAdapter = new RecommendGoodsAdapter(getActivity(), new CategoryClickListener(this), null);
        goodsRecycler.setAdapter(goodsAdapter);

        adListView = (NoScrollListView) root.findViewById(R.id.lv_ad);
        // AdListAdapter gets this fragment as listener, so the item clicks it forwards reach
        // onClick.
        adListAdapter = new AdListAdapter(getActivity(), null, this);
        adListView.setAdapter(adListAdapter);

        allLivesText = (TextView) root.findViewById(R.id.tv_lives_all);
        categoryRecycler = (RecyclerView) root.findViewById(R.id.rv_category);
        categoryRecycler.setHasFixedSize(true);
        StaggeredGridLayoutManager manager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(manager1);
        categoryAdapter = new CategoryAdapter(getActivity(), new LiveCategoryClickListener(this), null);
        categoryRecycler.setAdapter(categoryAdapter);

        liveRecycler = (RecyclerView) root.findViewById(R.id.rv_lives);
        liveRecycler.setHasFixedSize(true);
        StaggeredGridLayoutManager manager2 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        liveRecycler.setLayoutManager(manager2);
        liveAdapter = new LiveAdapter(getActivity(), new LiveClickListener(this), null);
        liveRecycler.setAdapter(liveAdapter);

        adImage1 = (ImageView) root.findViewById(R.id.iv_ad_1);
        adImage2 = (ImageView) root.findViewById(R.id.iv_ad_2);
        adImage3 = (ImageView) root.findViewById(R.id.iv_ad_3);
        adImage4 = (ImageView) root.findViewById(R.id.iv_ad_4);
        adImage5 = (ImageView) root.findViewById(R.id.iv_ad_5);

        topSearchView.setOnClickListener(this);
        topMessageCenterIcon.setOnClickListener(this);
        topScanIcon.setOnClickListener(this);

        adImage1.setOnClickListener(this);
        adImage2.setOnClickListener(this);
        adImage3.setOnClickListener(this);
        adImage4.setOnClickListener(this);
        adImage5.setOnClickListener(this);
        scanQrcodeIcon.setOnClickListener(this);
        messageCenterIcon.setOnClickListener(this);
        searchView.setOnClickListener(this);
        addFansText.setOnClickListener(this);
        funText.setOnClickListener(this);
        redPackageText.setOnClickListener(this);
        signInText.setOnClickListener(this);
        upgradeCenterText.setOnClickListener(this);
        redPackageMassText.setOnClickListener(this);
        newerProfitText.setOnClickListener(this);
        myTeamText.setOnClickListener(this);

        taskRefreshText.setOnClickListener(this);

        moreText.setOnClickListener(this);
        allLivesText.setOnClickListener(this);
        // Only pull-down refresh is enabled; stopRefresh still closes both ends after each reply.
        refreshView.setEnablePullTorefresh(true);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new RefreshListener(this));
        // Task and article list clicks go to TaskItemClickListener and BannerItemClickListener,
        // each bound to this fragment.
        taskListView.setOnItemClickListener(new TaskItemClickListener(this));
        articleListView.setOnItemClickListener(new BannerItemClickListener(this));
        taskAdapter = new TaskAdapter(activity, null);
        taskListView.setAdapter(taskAdapter);

        rankName1Text = (TextView) root.findViewById(R.id.tv_rank_user_name1);
        rankCoin1Text = (TextView) root.findViewById(R.id.tv_rank_coin1);
        rankImage1 = (CircleImageView) root.findViewById(R.id.iv_rank_user_image1);
        rankName2Text = (TextView) root.findViewById(R.id.tv_rank_user_name2);
        rankCoin2Text = (TextView) root.findViewById(R.id.tv_rank_coin2);
        rankImage2 = (CircleImageView) root.findViewById(R.id.iv_rank_user_image2);
        rankName3Text = (TextView) root.findViewById(R.id.tv_rank_user_name3);
        rankCoin3Text = (TextView) root.findViewById(R.id.tv_rank_coin3);
        rankImage3 = (CircleImageView) root.findViewById(R.id.iv_rank_user_image3);
        articleAdapter = new ArticleAdapter(activity, null, this);
        articleListView.setAdapter(articleAdapter);
        // Syncs the newer-profit shortcut with the stored reward flag, then hides the optional
        // sections until their data arrives.
        updateNewerProfit();
        setAdContainerVisible(false);
        setTaskVisible(false);
        setRankVisible(false);
        setArticleVisible(false);
    }

    /**
     * 刷新任务列表
     */
    private void refreshTaskList() {
        // Creates the home presenter when a click comes before onVisible has run; onFinish
        // dismisses the loading dialog.
        if (homePresenter == null) {
            homePresenter = new AdvertRequest(activity, instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        homePresenter.getTaskRecommend(-1, callback);
    }

    private void openMyTeam() {
        // Returns early without an activity or a user. An empty team id, or "0", is treated as
        // missing, so the info is fetched through UserManager and MyTeamCallback takes over;
        // otherwise the team screen opens with the stored id.
        if (activity == null || com.zalravex.app.common.util.UserSession.getInstance().getUser() == null) {
            return;
        }
        String hxTeamId = com.zalravex.app.common.util.UserSession.getInstance().getUser().getTeamId();
        if (TextUtils.isEmpty(hxTeamId) || "0".equals(hxTeamId)) {
            UserManager.getInstance().requestHxInfo(new MyTeamCallback(this));
        } else {
            startActivity(MyTeamActivity.newIntent(activity, com.zalravex.app.common.util.UserSession.getInstance().getUser().getTeamId()));
        }
    }

    private void openCallUpRedPacket() {
        if (activity == null) {
            return;
        }
        // handleRedPacketResult reads ReceiveDetailData replies and chooses between the create
        // screen and the detail screen.
        if (redPacketPresenter == null) {
            redPacketPresenter = new ReceiveDetailRequest(activity, instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(activity);
        redPacketPresenter.requestReceiveDetail(UserSession.getInstance().getUserId(), callback);
    }

    private void openSign() {
        // Reached from onClick only after the login check; on success handleSignResult opens
        // SignActivity with the returned data.
        if (activity == null) {
            return;
        }
        if (signPresenter == null) {
            signPresenter = new SignApi(activity, instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(activity);
        signPresenter.requestSign(UserSession.getInstance().getUserId(), callback);
    }

    private void loadSignStatus() {
        // Skipped for guests. Unlike openSign it checks login itself, because onVisible calls it
        // for guests too.
        if (!UserSession.getInstance().hasValidLogin() || activity == null) {
            return;
        }
        if (signPresenter == null) {
            signPresenter = new SignApi(activity, instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(activity);
        signPresenter.requestSignData(UserSession.getInstance().getUserId(), callback);
    }

    private void loadLiveApply() {
        // Fetches live categories; handleLiveCategoryResult caches them under "live_category" and
        // fills categoryAdapter.
        if (liveApplyPresenter == null) {
            liveApplyPresenter = new ApplyLiveVideoApi(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        liveApplyPresenter.fetchLiveCategories(callback);
    }

    private void loadTaskData() {
        // Requests the newer reward state only for a logged-in user whose stored reward-zero flag
        // is false; once handleLoginStateResult stores true, later calls send nothing.
        if (UserSession.getInstance().hasValidLogin() && !AppPreferences.isRewardZero(SocietyApplication.getAppContext(), UserSession.getInstance().getUserId())) {
            if (taskHomePresenter == null) {
                taskHomePresenter = new MyTasksPresenter(activity, instanceId);
            }
            taskHomePresenter.requestNewerRewardState(UserSession.getInstance().getUserId(), callback);
        }
    }

    public boolean loadHomeData() {
        // Returns true when there is no activity, meaning nothing was requested. When it returns
        // false the home presenter exists, which onVisible relies on. The user notice is requested
        // only for a logged-in user.
        if (activity == null) {
            return true;
        }
        if (homePresenter == null) {
            homePresenter = new AdvertRequest(activity, instanceId);
        }
        if (UserSession.getInstance().hasValidLogin()) {
            homePresenter.getUserNotice(UserSession.getInstance().getUserId(), callback);
        }
        return false;
    }

    @Override
    public void onVisible() {
        // All of these requests share the callback and are told apart by task id in onSuccess; the
        // ad type string is read back there from the task's local object.
        if (!loadHomeData()) {
            homePresenter.getAdList("home", -1, callback);
            homePresenter.getAdList("todayRec", -1, callback);
            homePresenter.getLiveLayout(callback);
            homePresenter.getRecommendList(callback);
            homePresenter.getTaskRecommend(-1, callback);
            homePresenter.getIncomeList(3, callback);
            homePresenter.getRecLiveList(UserSession.getInstance().getUserId(), callback);
            homePresenter.getArticleList("headlines", -1, callback);
            loadTaskData();
            loadLiveApply();
            loadSignStatus();
        }
    }

    public void releaseViewFlow() {
        // Stops the top carousel timer and swallows any exception so that teardown carries on;
        // onDestroyView calls it.
        if (topViewFlow != null) {
            try {
                topViewFlow.stopAutoFlowTimer();
            } catch (Exception e) {

            }
        }
    }

    private void onAdClick(View view) {
        // Clicked ad views carry an AdViewHolder tag. A link equal to the home_tip6 string is
        // ignored; other links go to UrlRouter first and fall back to WebViewerActivity, titled
        // with the ad name, when the router does not handle them.
        if (view != null && activity != null) {
            final Object tag = view.getTag();
            if (tag instanceof AdViewHolder) {
                AdViewHolder adHolder = (AdViewHolder) tag;
                final AdResultItem item = adHolder.item;
                if (item != null && !TextUtils.isEmpty(item.getLink())) {
                    if (getAppString(R.string.home_tip6).equals(item.getLink())) {
                        return;
                    }
                    UrlRouter urlRouter = new UrlRouter(getActivity());
                    if (!urlRouter.handleUrl(item.getLink())) {
                        startActivity(WebViewerActivity.createIntent(getActivity(), item.getName(), item.getLink()));
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Ids are checked in order. Many branches send guests to LoginByPswActivity before opening
        // their own screen.
        int id = v.getId();
        if (id == R.id.iv_scan_qrcode) {// 扫一扫
            if (activity != null) {
                startActivity(new Intent(activity, ScanQRCodeActivity.class));
            }
        } else if (id == R.id.iv_ad_image) {// 顶部广告栏
            // Top and middle carousel images come from AdImageAdapter and share this id, so both
            // go through onAdClick.
            onAdClick(v);
        } else if (id == R.id.iv_ad_recommend) {// 中间部分图片点击
            // Recommended items are tagged with AdItemTag and handled by onRecommendClick.
            onRecommendClick(v);
        } else if (id == R.id.tv_add_fans) {// 加粉丝
            if (activity != null) {
                if (!UserSession.getInstance().hasValidLogin()) {
                    startActivity(new Intent(this.activity, LoginByPswActivity.class));
                } else {
                    startActivity(new Intent(this.activity, FansActivity.class));
                }
            }
        } else if (id == R.id.tv_fun) {// 裂变赚钱
            if (activity != null) {
                startActivity(new Intent(this.activity, FunActivity.class));
            }
        } else if (id == R.id.tv_red_package) {// 抢红包
            if (activity != null) {
                if (!UserSession.getInstance().hasValidLogin()) {
                    startActivity(new Intent(this.activity, LoginByPswActivity.class));
                } else {
                    startActivity(new Intent(this.activity, RedWarInfoActivity.class));
                }
            }
        } else if (id == R.id.tv_sign_in) {// 签到
            if (activity != null) {
                if (!UserSession.getInstance().hasValidLogin()) {
                    startActivity(new Intent(this.activity, LoginByPswActivity.class));
                } else {
                    openSign();
                }
            }
        } else if (id == R.id.tv_upgrade_center) {// 粉丝升级
            if (!UserSession.getInstance().hasValidLogin()) {
                startActivity(new Intent(this.activity, LoginByPswActivity.class));
            } else {
                startActivity(UpgradeCenterActivity.createIntent(getActivity(), false));
            }
        } else if (id == R.id.tv_red_package_mass) {// 群红包
            if (activity != null) {
                if (!UserSession.getInstance().hasValidLogin()) {
                    startActivity(new Intent(this.activity, LoginByPswActivity.class));
                } else {
                    openCallUpRedPacket();
                }
            }
        } else if (id == R.id.tv_newer_profit) {// 新人赚钱
            if (activity != null) {
                if (!UserSession.getInstance().hasValidLogin()) {
                    startActivity(new Intent(this.activity, LoginByPswActivity.class));
                } else {
                    startActivity(new Intent(this.activity, TaskStartZoneActivity.class));
                }
            }
        } else if (id == R.id.tv_my_team) {// 我的团队
            if (!UserSession.getInstance().hasValidLogin()) {
                startActivity(new Intent(this.activity, LoginByPswActivity.class));
            } else {
                openMyTeam();
            }
        } else if (id == R.id.tv_task_refresh) {// 刷新任务列表
            refreshTaskList();
        } else if (id == R.id.iv_article_image) {
            // Article images carry an ArticleImageViewHolder whose position selects the article.
            onArticleClick(v);
        } else if (id == R.id.iv_message_center) {// 消息中心
            if (!UserSession.getInstance().hasValidLogin()) {
                if (activity != null) {
                    startActivity(new Intent(this.activity, LoginByPswActivity.class));
                }
            } else {
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            }
        } else if (id == R.id.v_search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else if (id == R.id.tv_more) {
            startActivity(CategoryActivity.newIntent(getActivity(), ""));
        } else if (id == R.id.tv_lives_all) {
            // Asks over the bus for a tab switch; liveTotal is still 0 if the live categories have
            // not loaded yet.
            SwitchTabEvent event = new SwitchTabEvent();
            event.position = 2;
            event.livePosition = 1;
            event.liveTotal = liveTotal;
            EventBus.getDefault().post(event);
        } else if (id == R.id.iv_ad_1) {
            // This shortcut ignores its stored link tag and switches the app to tab 1.
            SocietyApplication.switchTab(1);
        } else if (id == R.id.iv_ad_2) {
            startActivity(new Intent(getActivity(), TaskHomeActivity.class));
        } else if (id == R.id.iv_ad_3) {
            if (!UserSession.getInstance().hasValidLogin()) {
                if (activity != null) {
                    startActivity(new Intent(this.activity, LoginByPswActivity.class));
                }
            } else {
                startActivity(new Intent(getActivity(), InviteFriendActivity.class));
            }
        } else if (id == R.id.iv_ad_4) {
            if (adImage4 != null) {
                // Opens the link that handleMiddleAdResult stored as this view's tag; the cast
                // needs the tag to be a String or null.
                startActivity(WebViewerActivity.createIntentWithTitleFlag(getActivity(), "", (String) adImage4.getTag(), true));
            }
        } else if (id == R.id.iv_ad_5) {
            if (!UserSession.getInstance().hasValidLogin()) {
                if (activity != null) {
                    startActivity(new Intent(this.activity, LoginByPswActivity.class));
                }
            } else {
                // Adds LiveEntranceFragment as a child with no container view, under a fixed tag;
                // commitAllowingStateLoss avoids the exception a plain commit throws after the
                // state is saved.
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(new LiveEntranceFragment(), "live_entrance_tag10");
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else if (id == R.id.v_top_search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else if (id == R.id.iv_top_scan) {
            if (activity != null) {
                startActivity(new Intent(activity, ScanQRCodeActivity.class));
            }
        } else if (id == R.id.iv_top_message_center) {
            if (!UserSession.getInstance().hasValidLogin()) {
                if (activity != null) {
                    startActivity(new Intent(this.activity, LoginByPswActivity.class));
                }
            } else {
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests on each presenter that exists, so replies do not reach handlers
        // whose views are gone, then unregisters from the bus and dismisses any loading dialog
        // still open.
        super.onDestroyView();
        if (homePresenter != null) {
            homePresenter.cancel();
        }
        if (taskHomePresenter != null) {
            taskHomePresenter.cancel();
        }
        if (signPresenter != null) {
            signPresenter.cancel();
        }
        if (redPacketPresenter != null) {
            redPacketPresenter.cancel();
        }
        EventBus.getDefault().unregister(this);
        LoadingDialogManager.getInstance().dismiss();
        releaseViewFlow();

        // The headline ticker runs its own auto-scroll and is stopped here alongside the carousel
        // timer.
        if (headlineText != null) {
            headlineText.stopAutoScroll();
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // A login reloads the home sections, including the user-only requests that were skipped
        // for a guest.
        if (event == null) {
            return;
        }
        //登录事件
        onVisible();
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        //注销事件
    }


    @Override
    public void onFailure(OKHttpTask httpTask, OKResponseResult result) {
        super.onFailure(httpTask, result);
        if (httpTask == null) {
            return;
        }
        switch (httpTask.getId()) {
            case 4901:
                showToast(getAppString(R.string.network_err));
                break;
            case 101:
                showToast(getAppString(R.string.network_err));
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask httpTask, OKResponseResult result) {
        // Closes the loading dialog and the refresh header whenever a task finishes.
        super.onFinish(httpTask, result);
        LoadingDialogManager.getInstance().dismiss();
        stopRefresh();
        if (httpTask == null) {
            return;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Clears the image loader's memory cache and its record of displayed URLs each time the
        // fragment is hidden or shown.
        super.onHiddenChanged(hidden);
        ImageLoaderHelper.clearMemoryCacheAndDisplayedUrls();
    }

    @Override
    public void onNetUnavailable(boolean retry, OKHttpTask httpTask) {
        // Shows the no-network tip only for task ids 801, 4901 and 101.
        super.onNetUnavailable(retry, httpTask);
        if (httpTask == null) {
            return;
        }
        switch (httpTask.getId()) {
            case 801:
                showToast(getAppString(R.string.no_net_tip));
                break;
            case 4901:
                showToast(getAppString(R.string.no_net_tip));
                break;
            case 101:
                showToast(getAppString(R.string.no_net_tip));
                break;
        }
    }

    @Override
    public void onSuccess(OKHttpTask httpTask, OKResponseResult result) {
        // Closes the refresh header before the task is checked, then dispatches by task id;
        // unknown ids are ignored.
        super.onSuccess(httpTask, result);
        stopRefresh();
        if (httpTask == null) {
            return;
        }
        switch (httpTask.getId()) {
            case 801: {
                // The ad type string comes from the task's local object and selects which ad area
                // the items fill.
                String adType = (String) httpTask.getLocalObj();
                handleAdResult(result, adType);
            }
            break;
            case 802: {
                handleGoldRankResult(result);
            }
            break;
            case 803: {
                handleTaskRecommendResult(result);
            }
            break;
            case 804: {
                handleArticleListResult(result);
            }
            break;
            case 5204: {
                handleLoginStateResult(result);
            }
            break;
            case 4901: {
                handleSignResult(result);
            }
            break;
            case 101: {
                handleRedPacketResult(result);
            }
            break;
            case 805: {
                handleRecommendLiveResult(result);
            }
            break;
            case 806: {
                handleRecommendGoodsResult(result);
            }
            break;
            case 807: {
                handleMiddleAdResult(result);
            }
            break;
            case 1009: {
                handleLiveCategoryResult(result);
            }
            break;
            case 4902: {
                // Sign status reply: a missing reply or result toasts an error, a failed one hides
                // the badge, and a successful one shows the badge only when its action flag is
                // false.
                if (result == null) {
                    showToast(getAppString(R.string.request_err));
                    break;
                }
                CommonDataResult dataResult = (CommonDataResult) result.resultObj;
                if (dataResult == null) {
                    showToast(getAppString(R.string.request_err));
                    break;
                }
                if (!dataResult.isSuccess()) {
                    signTagText.setVisibility(View.GONE);
                    break;
                }
                if (!dataResult.isActionSuccess()) {
                    signTagText.setVisibility(View.VISIBLE);
                } else {
                    signTagText.setVisibility(View.GONE);
                }
            }
            break;
            case 1008: {
                if (result == null) {
                    showToast(getAppString(R.string.request_err));
                    break;
                }
                // Reply to openLive, whose LivesItem comes back as the local object. An empty rtmp
                // address opens the end page for that live id; otherwise LivePlayerHelper plays
                // the stream.
                SeeVideoResult seeVideoResult = (SeeVideoResult) result.resultObj;
                if (seeVideoResult == null || !seeVideoResult.isSuccess() || seeVideoResult.getData() == null) {
                    showToast(getAppString(R.string.request_err2));
                    break;
                }
                LivesItem item = (LivesItem) httpTask.getLocalObj();
                String rtmp = seeVideoResult.getData().getRtmp();
                if (TextUtils.isEmpty(rtmp)) {
                    startActivity(VideoPlayerEndActivity.createIntent(getActivity(), item.getId()));
                } else {
                    LivePlayerHelper.getInstance().playLiveVideo(getActivity(), item.getUserId(),
                            item.getId(), rtmp, item);
                }
            }
            break;
            case 808: {
                handleMsgNoticeResult(result);
            }
            break;
        }
    }

    private void updateNewerProfit() {
        // Shows exactly one of the two newer-profit texts based on the per-user reward-zero flag.
        // For a guest, or before the views exist, both keep the visibility they already had.
        if (newerProfitText == null || newerProfitEmptyText == null) {
            return;
        }
        if (!UserSession.getInstance().hasValidLogin()) {
            return;
        }
        boolean isZero = AppPreferences.isRewardZero(SocietyApplication.getAppContext(), UserSession.getInstance().getUserId());
        LogUtils.logError("test", "newer profit reward zero=" + isZero);
        newerProfitEmptyText.setVisibility(isZero ? View.VISIBLE : View.GONE);
        newerProfitText.setVisibility(isZero ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新排名列表
     */
    private void handleGoldRankResult(OKResponseResult result) {
        // Fills rank slots in order and stops at the first missing or null entry. The section
        // becomes visible only when all three slots fill; with one or two entries those slots get
        // their text, but visibility stays as it was, hidden since initViews unless an earlier
        // reply showed it.
        if (result == null) {
            setRankVisible(false);
            return;
        }
        GoldRankResult rankResult = (GoldRankResult) result.resultObj;
        if (rankResult == null || !rankResult.isSuccess()) {
            setRankVisible(false);
            return;
        }
        ArrayList<GoldRankItem> items = rankResult.getData();
        if (items == null || items.size() < 1) {
            setRankVisible(false);
            return;
        }
        if (items.size() >= 1 && items.get(0) != null) {
            GoldRankItem item = items.get(0);
            // Income is formatted with the home_rank_price string, and avatars fall back to the
            // small default user icon.
            rankCoin1Text.setText(formatString(R.string.home_rank_price, new Object[]{item.getIncome()}));
            rankName1Text.setText(item.getUserName());
            ImageLoaderHelper.getImageLoader(getActivity()).displayImage(item.getAvatar(), rankImage1, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
            if (items.size() >= 2 && items.get(1) != null) {
                GoldRankItem item2 = items.get(1);
                rankCoin2Text.setText(formatString(R.string.home_rank_price, new Object[]{item2.getIncome()}));
                rankName2Text.setText(item2.getUserName());
                ImageLoaderHelper.getImageLoader(getActivity()).displayImage(item2.getAvatar(), rankImage2, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
                if (items.size() >= 3 && items.get(2) != null) {
                    GoldRankItem item3 = items.get(2);
                    rankCoin3Text.setText(formatString(R.string.home_rank_price, new Object[]{item3.getIncome()}));
                    rankName3Text.setText(item3.getUserName());
                    ImageLoaderHelper.getImageLoader(getActivity()).displayImage(item3.getAvatar(), rankImage3, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
                    setRankVisible(true);
                }
            }
        }
    }

    private void setRankVisible(boolean visible) {
        // Container and divider are toggled together, so a hidden ranking leaves no divider
        // behind.
        if (rankContainer != null) {
            rankContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (rankDividerView != null) {
            rankDividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新任务列表
     */
    private void handleTaskRecommendResult(OKResponseResult result) {
        // Any failure or an empty list hides the task section and its divider; otherwise the list
        // replaces the adapter's tasks.
        if (result == null) {
            setTaskVisible(false);
            return;
        }
        TaskRecommendResult dataResult = (TaskRecommendResult) result.resultObj;
        if (dataResult == null || !dataResult.isSuccess()) {
            setTaskVisible(false);
            return;
        }
        ArrayList<TaskRecommendItem> items = dataResult.getData();
        if (items == null || items.size() < 1) {
            setTaskVisible(false);
            return;
        }
        setTaskVisible(true);
        if (taskAdapter != null) {
            taskAdapter.setTasks(items);
        }
    }

    private void setTaskVisible(boolean visible) {
        // Container and divider are toggled together, as in setRankVisible.
        if (taskContainer != null) {
            taskContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (taskDividerView != null) {
            taskDividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 文章列表
     */
    private void handleArticleListResult(OKResponseResult result) {
        // Only the headline strip is filled here, and each failure path also hides the article
        // container. With at least one headline the strip is shown and showHeadlines updates the
        // ticker.
        if (result == null) {
            setArticleVisible(false);
            headlineView.setVisibility(View.GONE);
            return;
        }
        ArticleListResult dataResult = (ArticleListResult) result.resultObj;
        if (dataResult == null || !dataResult.isSuccess()) {
            setArticleVisible(false);
            headlineView.setVisibility(View.GONE);
            return;
        }
        ArticleListData data = dataResult.getData();
        if (data == null) {
            setArticleVisible(false);
            headlineView.setVisibility(View.GONE);
            return;
        }
        ArrayList<ArticleItem> headlines = data.getHeadlines();
        if (headlines == null || headlines.size() < 1) {
            headlineView.setVisibility(View.GONE);
        } else {
            headlineView.setVisibility(View.VISIBLE);
            showHeadlines(true, headlines);
        }
    }

    private void setArticleVisible(boolean visible) {
        if (articleContainer != null) {
            articleContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 发起群红包处理结果
     */
    private void handleRedPacketResult(OKResponseResult result) {
        // A reply without its data object is treated as an error before the error code is read, so
        // the create screen opens only for replies that carry data.
        if (result == null) {
            showToast(getAppString(R.string.request_err));
            return;
        }
        ReceiveDetailData data = (ReceiveDetailData) result.resultObj;
        if (data == null || data.getData() == null) {
            showToast(getAppString(R.string.request_err));
            return;
        }
        // Error 160007 is checked before isSuccess and leads to the same create screen as a
        // successful reply whose isNoCreate is true.
        if (data.getError() == 160007) {
            //跳转到创建页
            if (activity != null) {
                Intent intent = new Intent(activity, CreateMassRedPacketActivity.class);
                startActivity(intent);
            }
        } else if (!data.isSuccess()) {
            // Shows the server message when there is one, otherwise the generic request error.
            if (TextUtils.isEmpty(data.getMsg())) {
                showToast(getAppString(R.string.request_err));
            } else {
                showToast(data.getMsg());
            }
        } else {
            // A successful reply opens the create screen when isNoCreate is true, otherwise the
            // detail screen.
            if (data.getData().isNoCreate()) {
                if (activity != null) {
                    Intent intent = new Intent(activity, CreateMassRedPacketActivity.class);
                    startActivity(intent);
                }
            } else {
                if (activity != null) {
                    Intent intent = new Intent(activity, CallUpRedPacDetailActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    private void handleSignResult(OKResponseResult result) {
        // A null reply is dropped silently, and a failed reply toasts the server message or the
        // generic error. Success hides the sign badge before the data check, so the badge goes
        // away even when the data is missing and only a toast follows.
        if (result == null) {
            return;
        }
        SignDataResult dataResult = (SignDataResult) result.resultObj;
        if (dataResult == null) {
            showToast(getAppString(R.string.request_err));
            return;
        }
        if (!dataResult.isSuccess()) {
            if (TextUtils.isEmpty(dataResult.getMsg())) {
                showToast(getAppString(R.string.request_err));
            } else {
                showToast(dataResult.getMsg());
            }
            return;
        }
        signTagText.setVisibility(View.GONE);
        SignData data = dataResult.getData();
        if (data == null) {
            showToast(getAppString(R.string.request_err));
            return;
        }
        if (activity != null) {
            startActivity(SignActivity.createIntent(activity, data));
        }
    }

    private void handleLoginStateResult(OKResponseResult result) {
        // Stores the reply's action flag as the per-user reward-zero flag that loadTaskData and
        // updateNewerProfit read; on any failure the shortcut is refreshed from the flag already
        // stored.
        if (result == null) {
            updateNewerProfit();
            return;
        }
        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
        if (dataResult == null || !dataResult.isSuccess()) {
            updateNewerProfit();
            return;
        }
        if (UserSession.getInstance().hasValidLogin()) {
            AppPreferences.setRewardZero(SocietyApplication.getAppContext(), UserSession.getInstance().getUserId(), dataResult.isActionSuccess());
            updateNewerProfit();
        }
    }

    private void handleLiveCategoryResult(OKResponseResult result) {
        // A failed or empty category list toasts the server message when there is one. A good list
        // is saved as JSON under "live_category" in LocalPrefs before the adapter is filled.
        LiveCategoryResult dataResult = (LiveCategoryResult) result.resultObj;
        if (dataResult == null || !dataResult.isSuccess() || dataResult.getData() == null || dataResult.getData().size() < 1) {
            if (dataResult != null && dataResult.getMsg() != null) {
                showToast(dataResult.getMsg());
            } else {
                showToast(getAppString(R.string.request_err));
            }
            return;
        }
        new LocalPrefs().putString("live_category", JsonUtils.toJson(dataResult));
        ArrayList<LiveCategoryItem> categoryItems = dataResult.getData();
        if (categoryAdapter != null) {
            categoryAdapter.setCategories(categoryItems);
        }
        liveTotal = categoryItems.size() + 3;
    }

    private void handleRecommendLiveResult(OKResponseResult result) {
        // A failed reply toasts its message, and an empty successful list returns quietly, keeping
        // the lives already shown.
        if (result == null) {
            showToast(getAppString(R.string.request_err));
            return;
        }
        RecommendLiveResult dataResult = (RecommendLiveResult) result.resultObj;
        if (dataResult == null) {
            showToast(getAppString(R.string.request_err));
            return;
        }
        if (!dataResult.isSuccess()) {
            showToast(dataResult.getMsg());
            return;
        }
        if (dataResult.getData() == null || dataResult.getData().size() < 1) {
            return;
        }
        ArrayList<LivesItem> liveItems = dataResult.getData();
        if (liveAdapter != null) {
            liveAdapter.setLives(liveItems);
        }
    }

    void openLive(LivesItem item) {
        // Package-private so that the live click listener can call it. The item goes along as the
        // local object, and the 1008 branch of onSuccess reads it back.
        if (liveApplyPresenter == null) {
            liveApplyPresenter = new ApplyLiveVideoApi(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        liveApplyPresenter.lookLive(item.getId(), item, callback);
    }

    private void onRecommendClick(View view) {
        // Routes AdItemTag items by type: "1" tries UrlRouter and falls back to a web page with
        // the title flag, "0" only logs, and any other type does nothing.
        if (view == null || getActivity() == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof AdItemTag) {
            AdItemTag adHolder = (AdItemTag) tag;
            AdResultItem item = adHolder.ad;
            if (item == null) {
                LogUtils.logError("test ", "HomeFragment item == null");
                return;
            }
            switch (item.getType()) {
                case "0":
                    LogUtils.logError("test ", "");
                    break;
                case "1":
                    UrlRouter urlRouter = new UrlRouter(getActivity());
                    if (urlRouter != null && urlRouter.handleUrl(item.getLink())) {
                        return;
                    }
                    startActivity(WebViewerActivity.createIntentWithTitleFlag(getActivity(), item.getName(), item.getLink(), true));
                    break;
            }
        }
    }

    private void handleRecommendGoodsResult(OKResponseResult result) {
        // Follows the same rules as the lives handler: errors toast, and an empty list keeps the
        // goods already shown.
        if (result == null) {
            showToast(getAppString(R.string.request_err));
            return;
        }
        RecommendGoodsResult dataResult = (RecommendGoodsResult) result.resultObj;
        if (dataResult == null) {
            showToast(getAppString(R.string.request_err));
            return;
        }
        if (!dataResult.isSuccess()) {
            showToast(dataResult.getMsg());
            return;
        }
        if (dataResult.getData() == null || dataResult.getData().size() < 1) {
            return;
        }
        ArrayList<RecommendGoodsData> data = dataResult.getData();
        if (goodsAdapter != null) {
            goodsAdapter.setGoods(data);
        }
    }

    private void handleAdResult(OKResponseResult result, String adType) {
        // Failures and empty lists hide only the "homeExtend" middle container; for "home" and
        // "todayRec" the previous content stays. adType must not be null, since equals is called
        // on it.
        if (result == null) {
            if (adType.equals("homeExtend")) {
                setAdContainerVisible(false);
            }
            return;
        }
        AdResultData data = (AdResultData) result.resultObj;
        if (data == null || !data.isSuccess()) {
            if (adType.equals("homeExtend")) {
                setAdContainerVisible(false);
            }
            return;
        }
        ArrayList<AdResultItem> items = data.getData();
        if (items == null || items.size() < 1) {
            if (adType.equals("homeExtend")) {
                setAdContainerVisible(false);
            }
        } else {
            if (adType.equals("home")) {
                if (topViewFlow != null && topIndicator != null) {
                    try {
                        // The timer is stopped before the adapter swap and restarted after it. The
                        // side buffer equals the ad count and the start selection is ten times
                        // that count, so three ads start at 30, a multiple of the count; carousel
                        // exceptions are swallowed.
                        topViewFlow.stopAutoFlowTimer();
                        int size = items.size();
                        topViewFlow.setFlowIndicator(topIndicator);
                        topViewFlow.setmSideBuffer(size);
                        topViewFlow.setSelection(size * 10);
                        topViewFlow.setTimeSpan(4500L);
                        topViewFlow.setSyncScroll(true);
                        topAdAdapter = new AdImageAdapter(activity, this, items);
                        topViewFlow.setAdapter(topAdAdapter);
                        topViewFlow.startAutoFlowTimer();
                    } catch (Exception e) {
                    }
                }
            } else if (adType.equals("homeExtend")) {
                setAdContainerVisible(true);
                if (middleAdViewFlow != null && middleIndicator != null) {
                    try {
                        int size = items.size();
                        middleIndicator.setVisibility(View.GONE);
                        // The middle flow uses a side buffer of one, starts at a selection equal
                        // to the ad count and keeps its indicator hidden; it gets a time span, but
                        // no timer is started.
                        middleAdViewFlow.setmSideBuffer(1);
                        middleAdViewFlow.setSelection(size);
                        middleAdViewFlow.setTimeSpan(4500L);
                        middleAdViewFlow.setSyncScroll(true);
                        middleAdAdapter = new AdImageAdapter(activity, this, items);
                        middleAdViewFlow.setAdapter(middleAdAdapter);
                    } catch (Exception e) {
                    }
                }

            } else if (adType.equals("todayRec")) {
                if (adListAdapter != null) {
                    // Ads of type "todayRec" replace the contents of the ad list adapter.
                    adListAdapter.setAds(items);
                }
            }
        }
    }

    private void handleMsgNoticeResult(OKResponseResult result) {
        // The data value is compared numerically: both red dots show when it is at least 1 and
        // hide for 0, for negatives or for a failed reply; a null reply leaves them unchanged.
        if (result == null) {
            return;
        }
        MsgNoticeResult dataResult = (MsgNoticeResult) result.resultObj;
        if (dataResult == null || !dataResult.isSuccess()) {
            topMsgRedDot.setVisibility(View.GONE);
            msgRedDot.setVisibility(View.GONE);
        } else {
            if (dataResult.getData() < 1) {
                topMsgRedDot.setVisibility(View.GONE);
                msgRedDot.setVisibility(View.GONE);
            } else {
                topMsgRedDot.setVisibility(View.VISIBLE);
                msgRedDot.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showHeadlines(boolean visible, ArrayList<ArticleItem> headlines) {
        // Titles of non-null items feed the ticker, while the whole list is stored as the tag for
        // click lookup. Style, 3000 ms still time, 500 ms animation and auto-scroll are set only
        // while the ticker has not started, so a refresh swaps the text without restarting it.
        if (headlines == null || headlines.size() < 1) {
            return;
        }
        if (headlineText != null && headlineView != null) {
            headlineText.setVisibility(visible ? View.VISIBLE : View.GONE);
            ArrayList<String> list = new ArrayList<>();
            for (ArticleItem item : headlines) {
                if (item != null) {
                    list.add(item.getTitle());
                }
            }
            headlineText.setTag(headlines);
            headlineText.setTextList(list);
            if (!headlineText.isStarted()) {
                headlineText.setTextStyle(14.0F, 0, SocietyApplication.getAppContext().getResources().getColor(R.color.col_ff5666));
                headlineText.setTextStillTime(3000L);
                headlineText.setAnimTime(500L);
                headlineText.startAutoScroll();
            }
        }
    }

    void openArticle(int position) {
        // Opens the article at the adapter position in WebViewerActivity, titled with the article
        // title; negative positions and null articles are ignored.
        if (articleAdapter != null && articleAdapter.getCount() >= position && position >= 0) {
            ArticleItem article = articleAdapter.getArticle(position);
            if (article != null && activity != null) {
                startActivity(WebViewerActivity.createIntent(activity, article.getTitle(), article.getLink()));
            }
        }
    }

    private void onArticleClick(View view) {
        // Takes the position from the ArticleImageViewHolder tag on the clicked article image.
        if (view == null || activity == null) {
            return;
        }
        final Object tag = view.getTag();
        if (tag instanceof ArticleImageViewHolder) {
            ArticleImageViewHolder holder = (ArticleImageViewHolder) tag;
            if (articleAdapter != null) {
                openArticle(holder.position);
            }
        }
    }

    private void setAdContainerVisible(boolean visible) {
        // Toggles the middle carousel container and its divider together.
        if (adMiddleContainer != null) {
            adMiddleContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (middleDividerView != null) {
            middleDividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void handleMiddleAdResult(OKResponseResult result) {
        // Fills up to five shortcut images in list order, each with its picture and its link tag;
        // three items, for example, update adImage1 to adImage3 and leave adImage4 and adImage5 as
        // they were.
        if (result == null) {
            showToast(getAppString(R.string.request_err));
            return;
        }
        MiddleAdResult dataResult = (MiddleAdResult) result.resultObj;
        if (dataResult == null) {
            showToast(getAppString(R.string.request_err));
            return;
        }
        if (!dataResult.isSuccess()) {
            showToast(dataResult.getMsg());
            return;
        }
        if (dataResult.getData() == null || dataResult.getData().size() < 1) {
            return;
        }
        ArrayList<MiddleAdData> data = dataResult.getData();
        if (adImage1 != null) {
            MiddleAdData item = data.get(0);
            ImageLoaderHelper.getImageLoader(getActivity()).displayImage(item.getImg(), adImage1,
                    ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default));
            adImage1.setTag(item.getLinkUrl());
        }
        if (adImage2 != null && data.size() > 1) {
            MiddleAdData item = data.get(1);
            ImageLoaderHelper.getImageLoader(getActivity()).displayImage(item.getImg(), adImage2,
                    ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default));
            adImage2.setTag(item.getLinkUrl());
        }
        if (adImage3 != null && data.size() > 2) {
            MiddleAdData item = data.get(2);
            ImageLoaderHelper.getImageLoader(getActivity()).displayImage(item.getImg(), adImage3,
                    ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default));
            adImage3.setTag(item.getLinkUrl());
        }
        if (adImage4 != null && data.size() > 3) {
            MiddleAdData item = data.get(3);
            ImageLoaderHelper.getImageLoader(getActivity()).displayImage(item.getImg(), adImage4,
                    ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default));
            adImage4.setTag(item.getLinkUrl());
        }
        if (adImage5 != null && data.size() > 4) {
            MiddleAdData item = data.get(4);
            ImageLoaderHelper.getImageLoader(getActivity()).displayImage(item.getImg(), adImage5,
                    ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default));
            adImage5.setTag(item.getLinkUrl());
        }
    }


    private void stopRefresh() {
        // Called from both onSuccess and onFinish, so the pull header closes when a reply arrives.
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

}
