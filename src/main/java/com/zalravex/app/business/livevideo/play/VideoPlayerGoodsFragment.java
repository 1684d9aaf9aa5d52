/*
 * Goods panel shown during video playback: it lists the anchor's recommended goods, shows the cart
 * count, and lets the user open a goods detail page, quick-add an item to the cart or buy it at
 * once. The goods come from the RecommendGoodsManager cache when it holds any, and otherwise from
 * a network request whose result is written back into that cache. All requests share one callback,
 * and onSuccess, onFailure and onNetUnavailable route each result by task id to handlers that
 * update the list, the title, the counts and the layout state. A quick add first fetches the goods
 * detail, then shows a SkuSelectDialog whose listeners call back into checkStock, addToCart or
 * buyNow. The close button starts hidden and is shown or hidden later by posted runnables.
 */
package com.zalravex.app.business.livevideo.play;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.livevideo.common.popup.RecommendGoodsManager;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.play.adapter.VideoGoodsAdapter;
import com.zalravex.app.business.livevideo.play.adapter.VideoGoodsHolder;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.mall.goodsdetail.dialog.SkuSelectDialog;
import com.zalravex.app.business.mall.goodsdetail.presenter.GoodsDetailApi;
import com.zalravex.app.business.mall.order_confirm.OrderConfirmActivity;
import com.zalravex.app.business.mall.shop_cart.ShoppingCartActivity;
import com.zalravex.app.business.mall.shop_cart.api.CartApi;
import com.zalravex.app.common.util.ToastUtils;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.CountDataResult;
import com.zalravex.app.model.livevideo.AnchorRecommendData;
import com.zalravex.app.model.livevideo.AnchorRecommendGoodsResult;
import com.zalravex.app.model.livevideo.RecommendGoodsItem;
import com.zalravex.app.model.mall.goods_detail.GoodsDetailData;
import com.zalravex.app.model.mall.goods_detail.GoodsDetailResultData;
import com.zalravex.app.model.mall.goods_detail.GoodsSku;
import com.zalravex.app.model.mall.order_confirm.request.GoodsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放商品列表.
 */
public class VideoPlayerGoodsFragment extends BaseHttpFragment implements View.OnClickListener {

    private PullToRefreshView refreshView;
    private ListView goodsListView;
    private View smallCoverView;
    private View cartView;
    private ImageView closeView;

    private TextView titleView;
    private TextView goodsCountView;
    private TextView cartCountView;

    private VideoGoodsAdapter goodsAdapter;

    /**
     * Switches the goods list container between the loading, content, empty, error and no-network
     * states; its reload action calls loadGoods(true).
     */
    private LayoutController layoutController;
    private View rootView;

    /**
     * Each request helper is created on first use, reused after that, and cancelled and cleared in
     * onDestroy.
     */
    private GoodsDetailApi goodsDetailRequest;
    private LiveCommonRequest recommendRequest;
    private CartApi cartRequest;

    /**
     * 视频地址.
     */
    private String videoUrl;

    /**
     * 主播ID.
     */
    private String userId;

    /**
     * 直播间ID.
     */
    private String roomId;

    /**
     * Package-visible so that both SKU listeners can dismiss it; it is replaced each time a detail
     * result arrives and set to null in onDestroy.
     */
    SkuSelectDialog skuDialog;

    @Override
    public boolean needsLazyLoad() {
        // createView only builds the views; all loading starts from onVisible.
        return true;
    }

    @Override
    protected void onVisible() {
        // The loading state is shown only when loadCount is 0. The close button is then shown by
        // ShowCloseRunnable after a 2000L delay, not at once.
        loadGoods(loadCount == 0);
        SocietyApplication.postToMainThreadDelayed(new ShowCloseRunnable(this), 2000L);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        setFirstLoad(true);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_player_goods, container, false);
        // container must not be null here, because its context is used to build the layout
        // controller.
        layoutController = new LayoutControllerBuilder(container.getContext()).build();
        layoutController.setOnReloadListener(new GoodsReloadListener(this));
        layoutController.createContentView(rootView.findViewById(R.id.v_goods_list_contain));
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        smallCoverView = rootView.findViewById(R.id.v_surface_small_cover);

        closeView = (ImageView) rootView.findViewById(R.id.iv_goods_close);
        // Hidden at first; onVisible and onHiddenChanged make it visible later through delayed
        // runnables.
        closeView.setVisibility(View.GONE);

        titleView = (TextView) rootView.findViewById(R.id.tv_anchor_recommend_title);
        goodsCountView = (TextView) rootView.findViewById(R.id.tv_recommend_goods_count);
        goodsCountView.setText("0");

        cartView = rootView.findViewById(R.id.v_shopping_cart);
        cartCountView = (TextView) rootView.findViewById(R.id.tv_shopping_goods_count);
        // The cart badge starts at 0 and hidden; updateCartCount shows it only for counts above
        // zero.
        cartCountView.setText("0");
        cartCountView.setVisibility(View.GONE);

        refreshView = (PullToRefreshView) rootView.findViewById(R.id.prf_container);
        goodsListView = (ListView) rootView.findViewById(R.id.lv_goods);

        // Only pull-down refresh is enabled. Load-more stays off here and is switched off again
        // after every data update.
        refreshView.setEnablePullTorefresh(true);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new RefreshHeaderListener(this));

        // The adapter starts with null data and gets this fragment as an argument; onClick also
        // handles the item and add-cart ids, which initViews does not register itself.
        goodsAdapter = new VideoGoodsAdapter(activity, null, this);
        goodsListView.setAdapter(goodsAdapter);

        smallCoverView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        cartView.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are optional. Without them userId and roomId stay null, so loadGoods skips
        // the network fetch and addToCart does nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoUrl = bundle.getString("video_url");
            userId = bundle.getString("user_id");
            roomId = bundle.getString("room_id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each helper is cancelled and dropped, and both the SKU dialog and the shared loading
        // dialog are dismissed so neither outlives the fragment.
        if (goodsDetailRequest != null) {
            goodsDetailRequest.cancel();
            goodsDetailRequest = null;
        }
        if (recommendRequest != null) {
            recommendRequest.cancel();
            recommendRequest = null;
        }
        if (cartRequest != null) {
            cartRequest.cancel();
            cartRequest = null;
        }
        if (skuDialog != null && skuDialog.isShowing()) {
            CommonUtils.dismissSafely(skuDialog);
        }
        skuDialog = null;
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        // The dismissal is not tied to a task id, so it also closes the loading dialog opened by
        // quickAddToCart or addToCart once their requests end.
        super.onFinish(task, result);
        // 关闭请求菊花.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // A null task is ignored, and only these four ids are handled; results with any other id
        // are dropped here.
        if (task != null) {
            int id = task.getId();
            if (id == 1110) {
                // 热卖商品和推荐商品.
                handleRecommendResult(result);
            } else if (id == 1901) {
                // 商品详情.
                handleGoodsDetailResult(result);
            } else if (id == 1904) {
                // 添加到购物车
                handleAddCartResult(result, (String) task.getLocalObj());
            } else if (id == 3606) {
                // 获取个人购物车数量
                handleCartCountResult(result);
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null) {
            int id = task.getId();
            // A recommend failure shows the error state and ends the refresh, while detail and
            // add-cart failures only show a toast. Id 3606 has no branch, so the cart badge keeps
            // its last value.
            if (id == 1110) {
                if (layoutController != null) {
                    layoutController.showError();
                }
                showLoadFailed();
            } else if (id == 1901) {
                showToast(getAppString(R.string.request_err));
            } else if (id == 1904) {
                showToast(getAppString(R.string.request_err));
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        if (task != null) {
            int id = task.getId();
            // Same routing as onFailure, but it shows the no-network state and the network error
            // message; layoutController is used without a null check here.
            if (id == 1110) {
                layoutController.showNoNetwork(getAppString(R.string.no_net_tip));
                showLoadFailed();
            } else if (id == 1901) {
                showToast(getAppString(R.string.network_err));
            } else if (id == 1904) {
                showToast(getAppString(R.string.network_err));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The runnable captures hidden when it is posted. Hiding takes effect after a 100L delay
        // and showing after 2000L, and each call posts a new runnable.
        DelayedCloseRunnable runnable = new DelayedCloseRunnable(this, hidden);
        SocietyApplication.postToMainThreadDelayed(runnable, hidden ? 100L : 2000L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The small cover and the close icon act the same way: hide the button, ask a
        // MainVideoPlayerActivity host to switch surfaces, then tell a MainVideoDialogFragment
        // parent to hide the list. Each step is skipped when the host type differs.
        if (id == R.id.v_surface_small_cover) {
            // 隐藏关闭按钮.
            setCloseButtonVisible(false);
            switchSurface();
            notifyParentClosed();
        } else if (id == R.id.iv_goods_close) {
            // 隐藏关闭按钮.
            setCloseButtonVisible(false);
            switchSurface();
            notifyParentClosed();
        } else if (id == R.id.v_add_shopping_cart) {
            // 视频播放页加入购物车
            onAddCartClick(v);
        } else if (id == R.id.v_shopping_cart) {
            if (activity != null) {
                startActivity(new Intent(activity, ShoppingCartActivity.class));
            }
        } else if (id == R.id.v_item_video_goods) {
            // 视频播放页点击商品item进入商品详情
            onGoodsItemClick(v);
        }
    }

    private void onAddCartClick(View v) {
        if (v == null) {
            return;
        }
        // The tag must be a VideoGoodsHolder whose position is below the adapter count. For
        // example, with 3 items positions 0 to 2 pass and 3 is ignored, so a holder left over from
        // a longer list does nothing.
        Object tag = v.getTag();
        if (tag instanceof VideoGoodsHolder) {
            VideoGoodsHolder holder = (VideoGoodsHolder) tag;
            if (goodsAdapter != null && goodsAdapter.getCount() > holder.position) {
                RecommendGoodsItem item = goodsAdapter.getGoodsItem(holder.position);
                if (item != null) {
                    quickAddToCart(item.getGoodsId());
                }
            }
        }
    }

    private void onGoodsItemClick(View v) {
        if (v == null || activity == null) {
            return;
        }
        // Uses the same holder and bounds check as onAddCartClick, then opens the detail page with
        // the goods id plus this fragment's anchor and room ids.
        Object tag = v.getTag();
        if (tag instanceof VideoGoodsHolder) {
            VideoGoodsHolder holder = (VideoGoodsHolder) tag;
            if (goodsAdapter != null && goodsAdapter.getCount() > holder.position) {
                RecommendGoodsItem item = goodsAdapter.getGoodsItem(holder.position);
                if (item != null) {
                    Intent intent = GoodsDetailActivity.buildIntent(activity, item.getGoodsId(), userId, roomId);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Used on failure paths to keep the list container visible and end both header and footer
     * refresh. Unlike finishLoading, it does not switch to content, so the error, empty or
     * no-network state set just before stays shown.
     */
    private void showLoadFailed() {
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    /**
     * Called after either data source has filled the adapter; it ends any refresh still running
     * and switches the layout to the list.
     */
    private void finishLoading() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
        if (layoutController != null) {
            layoutController.showContent();
        }
    }

    private void notifyParentClosed() {
        // Does nothing unless hosted by MainVideoDialogFragment.
        if (getParentFragment() instanceof MainVideoDialogFragment) {
            ((MainVideoDialogFragment) getParentFragment()).hideGoodsList();
        }
    }

    private void switchSurface() {
        if (activity instanceof MainVideoPlayerActivity) {
            ((MainVideoPlayerActivity) activity).switchSurface();
        }
    }

    /**
     * 设置关闭按钮是否可见.
     *
     * @param visible 是否可见.
     */
    void setCloseButtonVisible(boolean visible) {
        // Has no effect until initViews has assigned closeView.
        if (closeView != null) {
            closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 加载商品数据.
     *
     * @param loading 是否显示loading.
     */
    void loadGoods(boolean loading) {
        // 购物车数量
        loadCartCount();

        // The cache is read first. A non-empty list is shown as it is, with no network call, so
        // while the cache holds goods no recommend request is made from here. The loading flag
        // only matters on the network path.
        ArrayList<RecommendGoodsItem> goods = RecommendGoodsManager.getInstance().getGoodsList();
        if (goods != null && goods.size() > 0) {
            LogUtils.logError("videoPlayer", "video goods use old data>>>>>>");
            if (refreshView != null) {
                refreshView.setEnablePullLoadMoreDataStatus(false);
            }
            LogUtils.logError("videoPlayer", "recommend count=" + goods.size());
            // isAutoLoop chooses between the anchor-recommend title and the hot-sell title. The
            // count shown here is the size of the cached list, while the network path shows the
            // server's count instead.
            updateTitleAndCount(goods.size(), RecommendGoodsManager.getInstance().isAutoLoop());
            if (goodsAdapter != null) {
                goodsAdapter.setData(goods);
            }
            finishLoading();
        } else if (activity != null && !TextUtils.isEmpty(userId)) {
            // 从网络加载商品数据.
            if (loading && layoutController != null) {
                layoutController.showLoading();
            }
            // The first argument is the session user's id and the second is the anchor id taken
            // from the arguments.
            if (recommendRequest == null) {
                recommendRequest = new LiveCommonRequest(activity, instanceId);
            }
            recommendRequest.getRecommendGoods(UserSession.getInstance().getUserId(),
                    userId, callback);
        }
    }

    /**
     * Requests the current session user's cart count through the shared callback. It runs on every
     * loadGoods call and again after a successful add.
     */
    public void loadCartCount() {
        if (activity != null) {
            if (cartRequest == null) {
                cartRequest = new CartApi(activity, instanceId);
            }
            cartRequest.getCartCount(UserSession.getInstance().getUserId(), callback);
        }
    }

    private void updateTitleAndCount(int count, boolean anchor) {
        if (titleView != null) {
            titleView.setText(anchor ? R.string.live_video_anchor_recommend : R.string.live_video_hot_sell);
        }
        if (goodsCountView != null) {
            // Negative counts are shown as 0; for example, -1 shows "0" and 12 shows "12".
            goodsCountView.setText(count < 0 ? "0" : "" + count);
        }
    }

    /**
     * 加入购物车（查询商品详细）.
     */
    public void quickAddToCart(String goodsId) {
        // An empty goods id is ignored. Otherwise the loading dialog is shown, and onFinish closes
        // it later. The goods detail is then requested so a SKU dialog can be built from it.
        if (activity != null && !TextUtils.isEmpty(goodsId)) {
            if (goodsDetailRequest == null) {
                goodsDetailRequest = new GoodsDetailApi(activity, instanceId);
            }
            LoadingDialogManager.getInstance().showLoading(activity);
            goodsDetailRequest.getGoodsInfo(goodsId, UserSession.getInstance().getUserId(), callback);
        }
    }

    private void handleGoodsDetailResult(OKResponseResult result) {
        if (result != null) {
            // resultObj is cast without a type check, so for this task it must be a
            // GoodsDetailResultData. A server-side failure shows the server's message, and a
            // missing body or data shows the generic request error.
            GoodsDetailResultData resultData = (GoodsDetailResultData) result.resultObj;
            if (resultData == null) {
                showToast(getAppString(R.string.request_err));
            } else if (resultData.isSuccess()) {
                GoodsDetailData data = resultData.getData();
                if (data == null) {
                    showToast(getAppString(R.string.request_err));
                } else {
                    showGoodsDetailDialog(data);
                }
            } else {
                showToast(resultData.getMsg());
            }
        }
    }

    private void showGoodsDetailDialog(GoodsDetailData data) {
        if (activity != null) {
            if (data == null) {
                showToast(getAppString(R.string.goods_detail_no_info_tip));
            } else {
                // Any open SKU dialog is dismissed before it is replaced, so only one is shown at
                // a time. The new dialog's cart and buy listeners carry the detail and its goods
                // id, and both go through checkStock.
                if (skuDialog != null && skuDialog.isShowing()) {
                    CommonUtils.dismissSafely(skuDialog);
                }
                skuDialog = new SkuSelectDialog(activity, 0, true, null);
                skuDialog.bindData(data);

                String goodsId = data.getGoodsId();
                skuDialog.setAddCartListener(new SkuSelectCartListener(this, data, goodsId));
                skuDialog.setBuyNowListener(new SkuSelectBuyListener(this, data, goodsId));
                CommonUtils.showSafely(skuDialog);
            }
        }
    }

    /**
     * Finds the SKU whose id equals skuId, skipping null entries, and passes only if that SKU's
     * stock covers the requested number. For example, stock 5 with number 5 passes, while number 6
     * shows the not-enough-stock toast and fails. A null list or no matching id fails with no
     * toast.
     */
    boolean checkStock(int goodsNumber, List<GoodsSku> skuList, String skuId) {
        if (skuList != null) {
            GoodsSku goodsSkuTemp = null;
            for (GoodsSku sku : skuList) {
                if (sku == null) {
                    continue;
                }
                // 计算库存.
                if (sku.getId().equals(skuId)) {
                    goodsSkuTemp = sku;
                    break;
                }
            }
            if (goodsSkuTemp != null) {
                if (goodsSkuTemp.getSkuGoodsNumber() >= goodsNumber) {
                    return true;
                } else {
                    showToast(getString(R.string.goods_detail_no_enough_stock));
                    return false;
                }
            }
        }
        return false;
    }

    final void addToCart(String goodsId, int number, String skuId) {
        // Needs the anchor and room ids from the arguments; without them the add is dropped and no
        // message is shown. The quantity is sent as a string, so 2 becomes "2".
        if (activity != null && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(roomId)) {
            if (goodsDetailRequest == null) {
                goodsDetailRequest = new GoodsDetailApi(activity, instanceId);
            }
            LoadingDialogManager.getInstance().showLoading(activity);
            goodsDetailRequest.addToCart(goodsId, UserSession.getInstance().getUserId(), "" + number, skuId, userId, roomId, callback);
        }
    }

    /**
     * Builds a one-item order with the anchor, room, SKU, quantity and goods id, then opens order
     * confirmation without making any request here. The item is built first even when there is no
     * activity to open the screen.
     */
    void buyNow(String goodsId, int number, String skuId) {
        ArrayList<GoodsItem> goodsList = new ArrayList<>();
        GoodsItem item = new GoodsItem();

        item.setAnchor_id(userId);
        item.setLive_room_id(roomId);
        item.setAttr_link_id(skuId);
        item.setBuy_number(number + "");
        item.setGoods_id(goodsId);

        goodsList.add(item);
        if (activity != null) {
            Intent intent = OrderConfirmActivity.createIntent(activity, goodsList);
            startActivity(intent);
        }
    }

    /**
     * skuId comes from the task's local object. An empty value is treated like a missing result
     * and shows the generic error. Success needs both the response flag and the action flag, and
     * on success the goods list and the cart badge are both refreshed.
     */
    private void handleAddCartResult(OKResponseResult result, String skuId) {
        if (result != null && !TextUtils.isEmpty(skuId)) {
            CommonDataResult resultData = (CommonDataResult) result.resultObj;
            if (resultData == null) {
                showToast(getAppString(R.string.request_err));
            } else if (resultData.isSuccess() && resultData.isActionSuccess()) {
                ToastUtils.showToast(SocietyApplication.getAppContext(),
                        getAppString(R.string.live_video_add_cart_success_tip));
                // 添加成功后刷新列表.
                loadGoods(false);
                // 添加成功后刷新购物车数量.
                loadCartCount();
            } else {
                showToast(resultData.getMsg());
            }

        } else {
            showToast(getAppString(R.string.request_err));
        }
    }

    /**
     * 更新购物车数量.
     */
    private void updateCartCount(int count) {
        // Negative counts are clamped to 0, and the badge is shown only for counts above zero. For
        // example, 3 shows "3", while 0 or -2 hide the badge and reset its text to "0".
        if (cartCountView != null) {
            if (count < 0) {
                count = 0;
            }
            if (count > 0) {
                cartCountView.setVisibility(View.VISIBLE);
                cartCountView.setText("" + count);
            } else {
                cartCountView.setVisibility(View.GONE);
                cartCountView.setText("0");
            }
        }
    }

    private void handleCartCountResult(OKResponseResult result) {
        if (result != null) {
            CountDataResult data = (CountDataResult) result.resultObj;
            // A failed or missing response leaves the badge unchanged.
            if (data != null && data.isSuccess()) {
                updateCartCount(data.getData());
            }
        }
    }

    /**
     * The anchor's goods are cached when there is at least one, and otherwise the recommend list
     * is cached, before the view is updated. This way later loadGoods calls read the cache instead
     * of fetching again.
     */
    private void handleRecommendResult(OKResponseResult result) {
        if (result != null) {
            AnchorRecommendGoodsResult data = (AnchorRecommendGoodsResult) result.resultObj;
            if (data != null && data.isSuccess()) {
                AnchorRecommendData goodsData = data.getData();
                // A successful response with no data body shows the empty state, and a failed or
                // missing response shows the error state.
                if (goodsData == null) {
                    if (layoutController != null) {
                        layoutController.showEmpty();
                    }
                    showLoadFailed();
                } else {
                    // 商品数据.
                    ArrayList<RecommendGoodsItem> goods = goodsData.getGoodsList();
                    // 推荐数据.
                    ArrayList<RecommendGoodsItem> recommends = goodsData.getRecommendList();
                    // 更新数据.
                    if (goods != null && goods.size() >= 1) {
                        // 有商品数据时，保存商品数据.
                        RecommendGoodsManager.getInstance().setGoods(goods, true);
                    } else {
                        // 没有商品数据时，保存推荐数据.
                        RecommendGoodsManager.getInstance().setGoods(recommends, false);
                    }
                    // Both branches switch off load-more. The title depends on which list was
                    // chosen, and the count comes from the server's getCount rather than the list
                    // size, so a count of 20 with 10 items in the list shows 20.
                    if (goods != null && goods.size() >= 1) {
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                        LogUtils.logError("test", "recommend count=" + goodsData.getCount());
                        updateTitleAndCount(goodsData.getCount(), true);
                        if (goodsAdapter != null) {
                            goodsAdapter.setData(goods);
                        }
                    } else {
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                        LogUtils.logError("test", "recommend count=" + goodsData.getCount());
                        updateTitleAndCount(goodsData.getCount(), false);
                        if (goodsAdapter != null) {
                            goodsAdapter.setData(recommends);
                        }
                    }
                    finishLoading();
                }
            } else {
                if (layoutController != null) {
                    layoutController.showError();
                }
                showLoadFailed();
            }
        }
    }
}
