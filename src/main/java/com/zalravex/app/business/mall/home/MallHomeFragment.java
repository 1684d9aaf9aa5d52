/*
 * Builds the mall home screen. createView wraps the content layout in a state controller, wires
 * views and listeners, then starts the home layout request. Responses come back through onSuccess:
 * the layout result fills banners, notices, categories and four configurable sections, restarts
 * the countdown and then requests recommended goods, and the recommend result fills or extends the
 * grid. Taps on these sections reach onClick, which either opens a screen or passes a stored link
 * to the URL router, with a web viewer as fallback. The countdown value is shared with
 * CountDownHandler through the countDown field; ticking stops in onPause and onDestroy and
 * restarts in onResume.
 */
package com.zalravex.app.business.mall.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.ui.HorizontalListView;
import com.melrifen.base.ui.NoScrollGridView;
import com.melrifen.base.ui.NoScrollListView;
import com.melrifen.base.ui.VerticalScrollTextView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.widget.viewflow.CircleFlowIndicator;
import com.melrifen.base.widget.viewflow.ViewFlow;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.base.fragment.UrlRouter;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.mall.category.CategoryActivity;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.mall.home.adapter.BannerAdapter;
import com.zalravex.app.business.mall.home.adapter.BannerHolder;
import com.zalravex.app.business.mall.home.adapter.CategoryAdapter;
import com.zalravex.app.business.mall.home.adapter.GoodsTypeAdapter;
import com.zalravex.app.business.mall.home.adapter.NewGoodsAdapter;
import com.zalravex.app.business.mall.home.adapter.NewGoodsHolder;
import com.zalravex.app.business.mall.home.adapter.RecommendGoodsAdapter;
import com.zalravex.app.business.mall.home.adapter.RecommendGoodsHolder;
import com.zalravex.app.business.mall.home.api.MallHomeApi;
import com.zalravex.app.business.mall.home.view.MyRecyclerView;
import com.zalravex.app.business.mall.order.OrderListActivity;
import com.zalravex.app.business.mall.search.SearchResultActivity;
import com.zalravex.app.business.mall.search.request.SearchHistoryStore;
import com.zalravex.app.business.mall.seckill.GoodsSeckillActivity;
import com.zalravex.app.business.mall.shop_cart.ShoppingCartActivity;
import com.zalravex.app.model.mall.home.Article;
import com.zalravex.app.model.mall.home.BannerBean;
import com.zalravex.app.model.mall.home.GoodsRecommandInfo;
import com.zalravex.app.model.mall.home.LayoutBean;
import com.zalravex.app.model.mall.home.MallHomeData;
import com.zalravex.app.model.mall.home.MallHomeResult;
import com.zalravex.app.model.mall.home.MallRecommandResult;
import com.zalravex.app.model.mall.home.MultiGraph;
import com.zalravex.app.model.mall.search.SearchHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城首页
 */
public class MallHomeFragment extends BaseHttpFragment implements View.OnClickListener {

    RelativeLayout searchBar;
    ClearEditText searchEdit;
    private HorizontalListView goodsList;
    //查询搜索历史管理
    private SearchHistoryStore searchHistoryDao;

    private ImageView switchLayoutButton;
    private RelativeLayout searchBarLayout;
    private LinearLayout searchWrapper;
    private NoScrollGridView recommandGrid;
    MyRecyclerView categoryList;
    private TextView hourText;
    private TextView minText;
    private TextView secondText;
    //页面跳转管理器
    UrlRouter linkChecker;
    private ViewFlow adFlow;
    private CircleFlowIndicator adIndicator;
    private FrameLayout adContainer;
    private DisplayImageOptions imageOptions;
    //商品分类适配器
    CategoryAdapter categoryAdapter;
    //首页数据请求
    private MallHomeApi homeDataRequest;
    private View noticeContainer;
    private PullToRefreshView refreshView;
    private LinearLayout cartLayout;
    private LinearLayout orderLayout;
    private LinearLayout collectLayout;
    private LinearLayout classifyLayout;
    private ImageView topImage;
    private ImageView seckillImage;
    private ImageView lowPriceImage;
    private ImageView worthBuyImage;
    private ImageView rankImage;
    private ImageView recommandImage;
    /**
     * Link targets for the layout images. They are filled from the latest layout response and read
     * in onClick, and stay null until a response supplies them.
     */
    private String topLinkUrl;
    private String seckillLinkUrl;
    private String lowPriceLinkUrl;
    private String worthBuyLinkUrl;
    private String rankLinkUrl;
    private String recommandLinkUrl;
    private TextView layoutTitle;
    private ImageView goodImage1;
    private ImageView goodImage2;
    private String goodLinkUrl1;
    private String goodLinkUrl2;
    private NoScrollListView typeList;
    private MyRecyclerView newProductList;
    private NewGoodsAdapter newProductAdapter;
    RecommendGoodsAdapter recommandAdapter;
    private TextView seeMoreText;
    private String seeMoreLinkUrl;
    private List<LayoutBean> layoutList;
    private String categoryLinkUrl;
    //是否显示
    private View layoutView1;
    private View layoutView2;
    private View layoutView3;
    private View layoutView4;
    //首页推荐商品页码
    int page = 1;
    /**
     * Sent as the page size. handleRecommandResult checks a first page against the literal 20,
     * which matches this value.
     */
    private String pageSize = "20";
    private LayoutController stateLayout;

    //倒计时
    long countDown;
    //倒计时刷新Handler
    Handler countDownHandler = new CountDownHandler(this);

    /**
     * 处理请求列表类型数据的结果
     *
     * @param result
     */
    private void handleRecommandResult(OKResponseResult result, int tag) {
        // tag is the page marker parsed in onSuccess: 1 replaces the grid's goods with this page,
        // and any other value appends to it. A null result changes nothing, not even the refresh
        // indicators.
        if (result != null) {
            MallRecommandResult data = (MallRecommandResult) result.resultObj;

            if (data != null && data.isSuccess()) {
                List<GoodsRecommandInfo> goodsList = data.getData();

                if (tag == 1) {
                    // A first page of 20 or more items turns pull-to-load-more on. A shorter first
                    // page leaves that setting as it was.
                    if (goodsList != null && goodsList.size() >= 20) {
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(true);
                        }
                    }

                    if (recommandAdapter != null) {
                        recommandAdapter.setGoods(goodsList);
                    }
                } else {
                    // A later page with at least one item is appended. An empty or null page is
                    // taken as the end: a toast says there is no more data, load-more is switched
                    // off and the content state is shown.
                    if (goodsList != null && goodsList.size() >= 1) {
                        if (recommandAdapter != null) {
                            recommandAdapter.addGoods(goodsList);
                        }

                        if (refreshView != null) {
                            refreshView.finishHeaderRefresh();
                            refreshView.finishFooterRefresh();
                        }
                    } else {
                        showToast(getString(R.string.load_no_more_data));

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
                    }
                }
            } else {
                // An unsuccessful or empty response object shows a failure toast and only stops
                // the refresh indicators.
                showToast(getString(R.string.load_data_fail));
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }
            }
        }
    }

    /**
     * 显示倒计时
     *
     * @param countDown 倒计时字符
     */
    void showCountDown(String countDown) {
        // Splits the text at the 时, 分 and 秒 markers, so the formatted string must contain all
        // three in that order with whole numbers between them, or substring or parseInt throws.
        // For example, "1时5分30秒" gives "1", "5" and "30" before padding.
        String hours = countDown.substring(0, countDown.indexOf("时"));
        String minutes = countDown.substring(countDown.indexOf("时") + 1, countDown.indexOf("分"));
        String seconds = countDown.substring(countDown.indexOf("分") + 1, countDown.indexOf("秒"));
        // Single digits are zero-padded to two characters, so "1" becomes "01". Values of 10 or
        // more are kept as they are.
        if (Integer.parseInt(hours) < 10) {
            hours = "0" + hours;
        }

        if (Integer.parseInt(minutes) < 10) {
            minutes = "0" + minutes;
        }

        if (Integer.parseInt(seconds) < 10) {
            seconds = "0" + seconds;
        }

        hourText.setText(hours);
        minText.setText(minutes);
        secondText.setText(seconds);
    }

    /**
     * 显示banner
     *
     * @param banners banner列表
     */
    private void showBanners(List<BannerBean> banners) {
        if (banners == null || banners.size() == 0 || adFlow == null || adIndicator == null) {
            //没有广告数据或没有轮播控件时不处理
            return;
        }

        //停止自动轮播
        adFlow.stopAutoFlowTimer();
        // Sets the side buffer to the banner count and the start position to ten times that count,
        // so 3 banners give buffer 3 and position 30. The timer stays stopped while the flow is
        // reconfigured and restarts with a 4500 ms span once the new adapter is in place.
        int size = banners.size();
        adFlow.setFlowIndicator(adIndicator);
        adFlow.setmSideBuffer(size);
        adFlow.setSelection(size * 10);
        adFlow.setTimeSpan(4500);
        adFlow.setSyncScroll(true);
        // A new adapter is built on every layout load and receives this fragment. onClick handles
        // taps on iv_ad_image by reading a BannerHolder from the tapped view's tag.
        bannerAdapter = new BannerAdapter(getActivity(), this, banners);
        adFlow.setAdapter(bannerAdapter);
        adFlow.startAutoFlowTimer();
    }


    /**
     * 打开搜索结果页面
     */
    final boolean performSearch() {
        // Returns false only when the search field is missing. Every other path returns true,
        // including an empty keyword, and onKey passes that value back as the key result.
        if (searchEdit == null) {
            return false;
        }

        String keyword = searchEdit.getText().toString().trim();

        // For an empty keyword, focus is requested 200 ms later and a hint toast is shown. Nothing
        // is saved and no screen opens.
        if (TextUtils.isEmpty(keyword)) {
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchEdit.requestFocus();
                }
            }, 200);
            showToast(getString(R.string.search_empty_input_hint));
            return true;
        }

        //隐藏键盘
        CommonUtils.hideKeyboard(getActivity(), searchEdit);
        //保存搜索历史记录
        saveSearchHistory(new SearchHistory(keyword, System.currentTimeMillis()));
        //打开搜索结果页面
        Intent intent = SearchResultActivity.buildIntent(getActivity(), keyword);
        startActivity(intent);
        return true;
    }

    /**
     * 请求推荐商品数据
     */
    final void requestRecommand() {
        // The API object is created lazily here and in loadData, so either method can run first.
        // Both use the same callback, so responses return through onSuccess.
        if (homeDataRequest == null) {
            homeDataRequest = new MallHomeApi(getActivity(), instanceId);
        }

        // page and pageSize go out as strings. The page value is the field as it stands when this
        // is called.
        homeDataRequest.getHomeRecommend(page + "", pageSize, callback);
    }

    /**
     * 保存搜索历史
     *
     * @param history
     */
    private void saveSearchHistory(SearchHistory history) {
        // The history store is created on first save with the application context, not the
        // activity.
        if (searchHistoryDao == null) {
            searchHistoryDao = new SearchHistoryStore(SocietyApplication.getAppContext());
        }

        searchHistoryDao.save(history);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The state controller wraps the content layout. Later calls to showContent, showError and
        // showNoNetwork switch what the fragment displays, and its retry listener holds this
        // fragment.
        stateLayout = new LayoutControllerBuilder(getActivity()).build();
        stateLayout.setOnRetryListener(new HomeRetryListener(this));
        View view = stateLayout.createContentView(R.layout.activity_mall_home);
        initNavBar(view);

        //图片加载配置
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);

        // initViews must run before the scroll listener line below, because recommandGrid is only
        // assigned there. It must also run before loadData, because the response handlers fill the
        // views it finds.
        initViews(view);
        //推荐商品列表滚动监听
        recommandGrid.setOnScrollListener(new LastVisibleScrollListener(this));
        // The router is created here and released and nulled in onDestroy. openLink and several
        // onClick cases call it.
        linkChecker = new UrlRouter(getActivity());
        loadData();
        return view;
    }

    public void loadData() {
        if (homeDataRequest == null) {
            homeDataRequest = new MallHomeApi(getActivity(), instanceId);
        }

        // Starts the layout request. Its result reaches handleHomeLayoutResult through onSuccess,
        // and that handler then calls requestRecommand.
        homeDataRequest.getHomeLayout(callback);
    }

    /**
     * 初始化视图
     *
     * @param root
     */
    private void initViews(View root) {
        if (getActionBarHelper() != null)
            getActionBarHelper().hideActionBar();

        // The four configurable sections start hidden. handleHomeLayoutResult shows a section only
        // when its layout entry is open and carries enough data.
        layoutView1 = root.findViewById(R.id.v_layout1);
        layoutView2 = root.findViewById(R.id.v_layout2);
        layoutView3 = root.findViewById(R.id.v_layout3);
        layoutView4 = root.findViewById(R.id.v_layout4);
        layoutView1.setVisibility(View.GONE);
        layoutView2.setVisibility(View.GONE);
        layoutView3.setVisibility(View.GONE);
        layoutView4.setVisibility(View.GONE);
        noticeContainer = root.findViewById(R.id.v_xiaoqi);
        searchEdit = (ClearEditText) root.findViewById(R.id.et_search);
        // The field is not focusable, so a tap reaches the click listener set below.
        searchEdit.setFocusable(false);
        searchBar = (RelativeLayout) root.findViewById(R.id.relative_search);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter is handled, by running the search. Every other key returns false so
                // the view handles it normally.
                boolean result = true;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    result = performSearch();
                } else {
                    result = false;
                }
                return result;
            }
        });
        searchBar.setOnClickListener(new SearchClickListener(this));
        searchEdit.setOnClickListener(new SearchEntryClickListener(this));

        // setCompoundDrawables draws with the drawable's own bounds, so a 15dp square is set
        // first.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search_mall);
        drawable.setBounds(0, 0, CommonUtils.dpToPx(15.0f), CommonUtils.dpToPx(15.0f));
        searchEdit.setCompoundDrawables(drawable, null, null, null);
        searchEdit.post(new CenterLayoutRunnable(this));

        hourText = (TextView) root.findViewById(R.id.tv_hour);
        minText = (TextView) root.findViewById(R.id.tv_min);
        secondText = (TextView) root.findViewById(R.id.tv_second);
        layoutTitle = (TextView) root.findViewById(R.id.tv_title);
        searchBarLayout = (RelativeLayout) root.findViewById(R.id.relative_search);
        searchWrapper = (LinearLayout) root.findViewById(R.id.v_search_contain);
        switchLayoutButton = (ImageView) root.findViewById(R.id.iv_switch_layout);
        // The switch button, the four shortcut layouts and the section images below all use this
        // fragment as click listener, so their taps arrive in onClick keyed by view id.
        switchLayoutButton.setOnClickListener(this);

        categoryList = (MyRecyclerView) root.findViewById(R.id.rv_category);
        adFlow = (ViewFlow) root.findViewById(R.id.vf_ad);
        adIndicator = (CircleFlowIndicator) root.findViewById(R.id.vf_indicator);
        adContainer = (FrameLayout) root.findViewById(R.id.v_ad_container);
        noticeView = (VerticalScrollTextView) root.findViewById(R.id.tv_public_content);
        noticeView.setOnItemClickListener(new ArticleItemClickListener(this));

        cartLayout = (LinearLayout) root.findViewById(R.id.v_shopping_cart);
        orderLayout = (LinearLayout) root.findViewById(R.id.v_order);
        collectLayout = (LinearLayout) root.findViewById(R.id.v_collect);
        classifyLayout = (LinearLayout) root.findViewById(R.id.v_classify);
        cartLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        classifyLayout.setOnClickListener(this);

        topImage = (ImageView) root.findViewById(R.id.iv_1);
        topImage.setOnClickListener(this);
        seckillImage = (ImageView) root.findViewById(R.id.iv_seckill);
        lowPriceImage = (ImageView) root.findViewById(R.id.iv_low_price);
        worthBuyImage = (ImageView) root.findViewById(R.id.iv_worth_buy);
        rankImage = (ImageView) root.findViewById(R.id.iv_rank);
        recommandImage = (ImageView) root.findViewById(R.id.iv_recommand);
        seckillImage.setOnClickListener(this);
        lowPriceImage.setOnClickListener(this);
        worthBuyImage.setOnClickListener(this);
        rankImage.setOnClickListener(this);
        recommandImage.setOnClickListener(this);

        seeMoreText = (TextView) root.findViewById(R.id.tv_see_more);
        seeMoreText.setOnClickListener(this);
        goodImage1 = (ImageView) root.findViewById(R.id.iv_good1);
        goodImage2 = (ImageView) root.findViewById(R.id.iv_good2);
        goodImage1.setOnClickListener(this);
        goodImage2.setOnClickListener(this);

        typeList = (NoScrollListView) root.findViewById(R.id.lv_type);
        goodsList = (HorizontalListView) root.findViewById(R.id.lv_goods);

        newProductList = (MyRecyclerView) root.findViewById(R.id.lv_new_product);
        // One span laid out horizontally gives a single scrolling row of new goods.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        newProductList.setLayoutManager(layoutManager);
        // Both goods adapters start with null data and are filled later, by setGoods in the layout
        // handler and in the recommend handler.
        newProductAdapter = new NewGoodsAdapter(getActivity(), null, MallHomeFragment.this);
        newProductList.setAdapter(newProductAdapter);

        recommandGrid = (NoScrollGridView) root.findViewById(R.id.gv_recommend);
        recommandAdapter = new RecommendGoodsAdapter(getActivity(), MallHomeFragment.this, null);
        recommandGrid.setAdapter(recommandAdapter);

        refreshView = (PullToRefreshView) root.findViewById(R.id.pv_orders);
        // Pulling the header and pulling the footer go to separate listeners, both holding this
        // fragment.
        refreshView.setEnablePullTorefresh(true);
        refreshView.setOnHeaderRefreshListener(new HomeRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new HomeLoadMoreListener(this));

        //设置商品分类列表
        initCategoryList();
    }

    //广告轮播图片adapter
    private BannerAdapter bannerAdapter;
    VerticalScrollTextView noticeView;

    /**
     * 显示公告文章
     *
     * @param list
     */
    private void showArticles(List<Article> list) {
        // A null or empty list hides the whole notice area.
        if (list == null || list.size() < 1) {
            noticeContainer.setVisibility(View.GONE);
        } else {
            noticeContainer.setVisibility(View.VISIBLE);
            if (noticeView != null) {
                ArrayList<String> titles = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    titles.add(list.get(i).getTitle());
                }

                // The article list is kept on the view's tag, while the scroller receives only the
                // titles.
                noticeView.setTag(list);
                noticeView.setTextList(titles);

                // Style and timing are applied, and scrolling started, only when the view is not
                // already scrolling, so a refresh swaps the titles without restarting it. The
                // values are text size 15, a still time of 3000 ms and an animation time of 500
                // ms.
                if (!noticeView.isScrolling()) {
                    //设置字号
                    noticeView.setTextStyle(15.0f, 0, SocietyApplication.getAppContext().getResources().getColor(R.color.col_ff5666));
                    //设置停留时长间隔
                    noticeView.setTextStillTime(3000);
                    //设置动画时间间隔
                    noticeView.setAnimTime(500);
                    //开始滚动
                    noticeView.startAutoScroll();
                }
            }
        }
    }

    private void initCategoryList() {
        // The category list is a single horizontal row whose taps go to a CategoryClickHandler
        // holding this fragment. It starts empty until the layout handler sets the categories.
        categoryList.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        categoryList.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter(getActivity(), new CategoryClickHandler(this), null);
        categoryList.setAdapter(categoryAdapter);
    }

    /**
     * 打开新品商品详情页面
     *
     * @param v 包含商品信息的父视图
     */
    private void openNewGoodsDetail(View v) {
        // Only a view tagged with a NewGoodsHolder opens a detail page, using the goods id from
        // the holder's info. A null view or any other tag does nothing.
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof NewGoodsHolder) {
                NewGoodsHolder holder = (NewGoodsHolder) tag;
                Intent intent = GoodsDetailActivity.buildIntent(getActivity(), holder.info.getGoodsId());
                startActivity(intent);
            }
        }
    }

    /**
     * 打开推荐商品详情页面
     *
     * @param v 包含商品信息的父视图
     */
    private void openRecommandGoodsDetail(View v) {
        // Works like openNewGoodsDetail, but expects a RecommendGoodsHolder tag and uses its
        // goodsInfo.
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof RecommendGoodsHolder) {
                RecommendGoodsHolder holder = (RecommendGoodsHolder) tag;
                Intent intent = GoodsDetailActivity.buildIntent(getActivity(), holder.goodsInfo.getGoodsId());
                startActivity(intent);
            }
        }
    }

    /**
     * 打开链接
     *
     * @param v 包含链接信息的父视图
     */
    private void openBannerLink(View v) {
        // Opens the link of the banner held in a BannerHolder tag. A missing holder or banner is
        // ignored.
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof BannerHolder) {
                BannerHolder holder = (BannerHolder) tag;

                if (holder.banner != null) {
                    String link = holder.banner.getLink();

                    openLink(link);
                }
            }
        }
    }

    private void openLink(String link) {
        // Empty or null links are ignored. The router gets the link first, and only when it
        // returns false does a web viewer open, with an empty title.
        if (!TextUtils.isEmpty(link)) {
            if (!linkChecker.handleUrl(link)) {
                startActivity(WebViewerActivity.createIntent(getActivity(), "", link));
            }
        }
    }

    /**
     * 请求商品成功后的回调
     *
     * @param task   请求任务对象
     * @param result 返回结果
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        // The loading dialog is dismissed before the base class sees the result. Dispatch then
        // goes by task id.
        LoadingDialogManager.getInstance().dismiss();
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();

            // Task id 2001 goes to the layout handler and 2002 to the recommend handler; any other
            // id is ignored here. For 2002 the task's local object must be a numeric string,
            // because it is parsed into the page marker.
            if (id == 2001) {
                //获取首页数据，并显示
                handleHomeLayoutResult(result);
            } else if (id == 2002) {
                //请求推荐商品数据
                handleRecommandResult(result, Integer.parseInt((String) task.getLocalObj()));
            }
        }
    }

    /**
     * 处理首页请求结果
     *
     * @param result
     */
    private void handleHomeLayoutResult(OKResponseResult result) {
        // Handles the home layout response. A null result changes neither the state layout nor the
        // refresh indicators; a failed response finishes the refresh indicators only.
        if (result != null) {
            MallHomeResult data = (MallHomeResult) result.resultObj;

            if (data != null && data.isSuccess()) {
                final MallHomeData homeData = data.getData();

                // A successful response without data shows a failure toast and stops the refresh
                // indicators, but leaves the state layout as it was.
                if (homeData == null) {
                    showToast(getString(R.string.load_data_fail));
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                } else {
                    // Pending ticks are cleared before one new tick is queued. Without this, a
                    // reload during a countdown would leave two chains running and take two off
                    // countDown each second.
                    if (countDownHandler != null) {
                        countDownHandler.removeCallbacksAndMessages(null);
                    }

                    countDown = homeData.getCountDown();
                    //倒计时
                    countDownHandler.sendEmptyMessageDelayed(0, 1000);

                    //商品种类分类和文章
                    categoryAdapter.setCategories(homeData.getOneCategory());

                    List<BannerBean> banners = homeData.getBanner();
                    showBanners(banners);

                    List<Article> articles = homeData.getArticle();
                    showArticles(articles);

                    // Each layout entry fills one section according to its type string, "1" to
                    // "5".
                    layoutList = homeData.getLayout();

                    //页面配置信息
                    List<HashMap<String, Object>> categoryData = new ArrayList<HashMap<String, Object>>();

                    // The loop rechecks the list for null, so a missing layout skips the loop and
                    // leaves categoryData empty. Entries of any other type are passed over.
                    for (int i = 0; layoutList != null && i < layoutList.size(); i++) {
                        LayoutBean bean = layoutList.get(i);
                        String type = bean.getType();

                        // In each section, isOpen equal to "1" makes it visible first, and a data
                        // check afterwards can hide it again. For example, an open type-1 entry
                        // with a null link stays hidden.
                        if ("1".equals(type)) {
                            //1显示顶部的图片
                            String imgUrl = bean.getImg();
                            ImageLoaderHelper.getImageLoader(getActivity()).displayImage(imgUrl, topImage, imageOptions);
                            topLinkUrl = bean.getLinkUrl();
                            layoutView1.setVisibility("1".equals(bean.getIsOpen()) ? View.VISIBLE
                                    : View.GONE);

                            if (topLinkUrl == null) {
                                layoutView1.setVisibility(View.GONE);
                            }
                        } else if ("2".equals(type)) {
                            List<MultiGraph> graphs = bean.getValue();
                            // Five or more graphs fill the five shortcut images in order, index 0
                            // to 4. With fewer, the images and links from an earlier load are left
                            // untouched and the section is hidden.
                            if (graphs != null && graphs.size() >= 5) {
                                ImageLoaderHelper.getImageLoader(getActivity()).displayImage(graphs.get(0).getImg(), seckillImage, imageOptions);
                                seckillLinkUrl = graphs.get(0).getLinkUrl();

                                ImageLoaderHelper.getImageLoader(getActivity()).displayImage(graphs.get(1).getImg(), lowPriceImage, imageOptions);
                                lowPriceLinkUrl = graphs.get(1).getLinkUrl();

                                ImageLoaderHelper.getImageLoader(getActivity()).displayImage(graphs.get(2).getImg(), worthBuyImage, imageOptions);
                                worthBuyLinkUrl = graphs.get(2).getLinkUrl();

                                ImageLoaderHelper.getImageLoader(getActivity()).displayImage(graphs.get(3).getImg(), rankImage, imageOptions);
                                rankLinkUrl = graphs.get(3).getLinkUrl();

                                ImageLoaderHelper.getImageLoader(getActivity()).displayImage(graphs.get(4).getImg(), recommandImage, imageOptions);
                                recommandLinkUrl = graphs.get(4).getLinkUrl();
                            }

                            layoutView2.setVisibility("1".equals(bean.getIsOpen()) ? View.VISIBLE
                                    : View.GONE);
                            if (graphs == null || graphs.size() < 5) {
                                layoutView2.setVisibility(View.GONE);
                            }
                        } else if ("3".equals(type)) {
                            // Type 3 fills the new-goods row and the see-more link. It hides the
                            // section when there are no goods.
                            newProductAdapter.setGoods(bean.getGoodsInfo());
                            seeMoreLinkUrl = bean.getLinkUrl();
                            layoutView3.setVisibility("1".equals(bean.getIsOpen()) ? View.VISIBLE
                                    : View.GONE);

                            if (bean.getGoodsInfo() == null || bean.getGoodsInfo().size() < 1) {
                                layoutView3.setVisibility(View.GONE);
                            }
                        } else if ("4".equals(type)) {
                            // Each type-4 entry adds one row map for GoodsTypeAdapter, with keys
                            // img, goods and isOpen. If several type-4 entries appear,
                            // categoryLinkUrl keeps the link of the last one.
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("img", bean.getCatImg());
                            map.put("goods", bean.getGoodsInfo());
                            map.put("isOpen", bean.getIsOpen());
                            categoryData.add(map);
                            categoryLinkUrl = bean.getLinkUrl();
                        } else if ("5".equals(type)) {
                            List<MultiGraph> values = bean.getValue();
                            String title = bean.getTitle();

                            layoutTitle.setText(title);

                            // Both images need at least two values. The title is set even when
                            // there are fewer.
                            if (values != null && values.size() > 1) {
                                ImageLoaderHelper.getImageLoader(getActivity()).displayImage(values.get(0).getImg(), goodImage1, imageOptions);
                                goodLinkUrl1 = values.get(0).getLinkUrl();

                                ImageLoaderHelper.getImageLoader(getActivity()).displayImage(values.get(1).getImg(), goodImage2, imageOptions);
                                goodLinkUrl2 = values.get(1).getLinkUrl();
                            }

                            layoutView4.setVisibility("1".equals(bean.getIsOpen()) ? View.VISIBLE
                                    : View.GONE);
                            if (values == null || values.size() < 2) {
                                layoutView4.setVisibility(View.GONE);
                            }
                        }
                    }

                    //GoodsTypeAdapter
                    GoodsTypeAdapter adapter = new GoodsTypeAdapter(getActivity(), categoryData, this);
                    // A fresh adapter is built from the collected rows on every load and receives
                    // this fragment. With no type-4 entries, the list gets an empty adapter.
                    typeList.setAdapter(adapter);

                    //加载推荐商品
                    requestRecommand();

                    //结束刷新
                    if (refreshView != null) {
                        // The refresh indicators stop and the content state is shown only after
                        // the recommend request has been sent.
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }

                    if (stateLayout != null) {
                        stateLayout.showContent();
                    }
                }
            } else {
                showToast(getString(R.string.load_data_fail));
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }
            }
        }
    }

    /**
     * 请求商品失败后的回调
     *
     * @param task   请求任务对象
     * @param result 返回结果
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        // Any failed request switches the whole screen to the error state, whichever request it
        // was.
        super.onFailure(task, result);
        LoadingDialogManager.getInstance().dismiss();

        if (stateLayout != null) {
            stateLayout.showError();
        }
    }

    /**
     * 所有请求完成后的回调
     *
     * @param task   请求任务对象
     * @param result 返回结果
     */
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        // The dialog is dismissed here as well, so it closes even on paths where the success and
        // failure callbacks do not run.
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();

    }

    /**
     * activity中startActivityForResult调用后回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        结果数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 scrolls the category row back to its first item.
        if (requestCode == 0) {
            //滚动到最左边
            categoryList.scrollToItem(0);
        }
    }

    /**
     * 界面暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // Clears pending ticks so the countdown stops while paused. countDown keeps its value.
        countDownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 界面恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        // Ticking restarts only if time remains; at zero nothing is queued.
        if (countDown > 0) {
            //倒计时
            countDownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * 停止banner轮播
     */
    public void stopBannerFlow() {
        // Any exception thrown while stopping the timer is discarded.
        if (adFlow != null)
            try {
                adFlow.stopAutoFlowTimer();
            } catch (Exception e) {
            }
    }

    /**
     * 网络不可用时的回调
     *
     * @param cancelable
     * @param task       请求任务对象
     */
    @Override
    public void onNetUnavailable(boolean cancelable, OKHttpTask task) {
        // Shows the no-network state with the tip text instead of the generic error state.
        super.onNetUnavailable(cancelable, task);
        LoadingDialogManager.getInstance().dismiss();

        if (stateLayout != null) {
            stateLayout.showNoNetwork(getString(R.string.no_net_tip));
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view, which may be a fixed view of this layout or an
        // item view built by an adapter.
        switch (v.getId()) {

            case R.id.v_shopping_cart:
                // The cart, like the order list below, opens only with a valid login. Otherwise
                // the password login screen opens.
                if (UserSession.getInstance().hasValidLogin()) {
                    Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginByPswActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.v_order:
                if (UserSession.getInstance().hasValidLogin()) {
                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    startActivity(intent);
                } else {
                    Intent loginIntent = new Intent(getActivity(), LoginByPswActivity.class);
                    startActivity(loginIntent);
                }
                break;

            case R.id.v_collect:
                // intent is declared in this case, and later cases assign to it before use. This
                // compiles because the whole switch body is one scope.
                Intent intent = new Intent(getActivity(), GoodsSeckillActivity.class);
                startActivity(intent);
                break;

            case R.id.v_classify:
            case R.id.iv_switch_layout:
                // Both the classify shortcut and the switch button open the category screen with
                // an empty string argument.
                intent = CategoryActivity.newIntent(getActivity(), "");
                startActivity(intent);
                break;

            case R.id.iv_ad_image:
                //打开广告链接
                openBannerLink(v);
                break;

            case R.id.v_new_goods:
                //打开新品商品详情
                openNewGoodsDetail(v);
                break;

            case R.id.v_item_search_result:
                //打开推荐商品详情
                openRecommandGoodsDetail(v);
                break;

            case R.id.iv_seckill:
                //秒杀
                intent = new Intent(getActivity(), GoodsSeckillActivity.class);
                startActivity(intent);
                break;

            case R.id.v_more1:
            case R.id.tv_see_more:
                //查看更多新品
                if (!linkChecker.handleUrl(seeMoreLinkUrl)) {
                    startActivity(WebViewerActivity.createIntent(getActivity(), "", seeMoreLinkUrl));
                }
                break;

            // Each image case passes its stored link to openLink, which ignores null or empty
            // links.
            case R.id.iv_1:
                // 首页大图1链接
                openLink(topLinkUrl);
                break;

            case R.id.iv_low_price:
                // 首页小图1链接
                openLink(lowPriceLinkUrl);
                break;

            case R.id.iv_worth_buy:
                // 首页小图2链接
                openLink(worthBuyLinkUrl);
                break;

            case R.id.iv_rank:
                //首页小图3链接
                openLink(rankLinkUrl);
                break;

            case R.id.iv_recommand:
                //首页小图4链接
                openLink(recommandLinkUrl);
                break;

            case R.id.iv_good1:
                //商品链接
                openLink(goodLinkUrl1);
                break;

            case R.id.iv_good2:
                //商品链接
                openLink(goodLinkUrl2);
                break;

            case R.id.iv_good_type:
            // Both views share categoryLinkUrl, which holds the link of the last type-4 layout
            // entry.
            case R.id.v_more:
                //查看更多某种商品
                openLink(categoryLinkUrl);
                break;

            default:
                break;
        }
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Cancels outstanding requests, stops the banner and notice animations, releases the
        // router and clears countdown messages, so no tick runs against the destroyed fragment.
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (homeDataRequest != null) {
            homeDataRequest.cancel();
        }

        stopBannerFlow();

        if (noticeView != null)
            noticeView.stopAutoScroll();

        if (linkChecker != null) {
            linkChecker.release();
            linkChecker = null;
        }

        countDownHandler.removeCallbacksAndMessages(null);
    }
}
