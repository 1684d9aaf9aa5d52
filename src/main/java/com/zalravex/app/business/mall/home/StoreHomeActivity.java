/*
 * Shows one store's home page. A store id taken from saved state or the launching intent drives a
 * StoreHomeApi request, and the reply fills the header, the collect buttons, the share data and a
 * goods grid. Every request uses the shared httpCallback, and onSuccess sends each reply by task
 * id to the store, collect or uncollect handler. The grid's goods are replaced when pageIndex is 1
 * and appended otherwise, and each reply updates the pull-to-refresh indicators and load-more
 * state. The loading dialog is dismissed in each of the four result callbacks.
 */
package com.zalravex.app.business.mall.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.ui.NoScrollGridView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.collect.api.CollectListApi;
import com.zalravex.app.business.mall.home.adapter.GoodsGridAdapter;
import com.zalravex.app.business.mall.home.api.StoreHomeApi;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareCallback;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.mall.home.GoodsInfo;
import com.zalravex.app.model.mall.home.StoreHomeData;
import com.zalravex.app.model.mall.home.StoreHomeResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoreHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read in onCreate and sent with the store request and with both collect requests.
     */
    private String supId;
    private TextView salesView;
    private CircleImageView avatarView;
    private TextView storeNameView;
    private TextView addGoodsView;
    private TextView addedGoodsView;
    private TextView descView;
    private TextView countView;
    private NoScrollGridView goodsGrid;
    /**
     * Wraps the content layout and switches the screen between content, error and no-network
     * states.
     */
    private LayoutController pageLoader;
    private PullToRefreshView refreshView;
    GoodsGridAdapter goodsAdapter;

    /**
     * Created on the first load, reused for later pages, and cancelled in onDestroy if it exists.
     */
    private StoreHomeApi storeHomePresenter;
    private DisplayImageOptions displayOptions;
    /**
     * The share fields are filled from each successful store reply and read by share(), so they
     * are null until the first reply arrives.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private CollectListApi collectPresenter;
    /**
     * When this is 1, onStoreHomeResult replaces the grid's goods; any other value makes it append
     * the returned goods.
     */
    int pageIndex = 1;
    /**
     * Sent as a string with every store request; it matches the 20 that the first-page check uses
     * to enable load-more.
     */
    private String pageSize = "20";

    /**
     * The extra key must stay "supId", because onCreate reads that same key.
     */
    public static Intent createIntent(Context context, String supId) {
        Intent intent = new Intent(context, StoreHomeActivity.class);
        intent.putExtra("supId", supId);
        return intent;
    }

    /**
     * The two buttons act as alternates, and each result handler shows exactly one of them; clicks
     * on other views are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_goods:
                collectStore();
                return;
            case R.id.tv_already_add_goods:
                uncollectStore();
                return;
            default:
                return;
        }
    }

    // Removes the store from the user's collection
    private void uncollectStore() {
        // Created lazily and shared with collectStore, so both requests go through one presenter
        // that onDestroy cancels.
        if (this.collectPresenter == null) {
            this.collectPresenter = new CollectListApi(this, this.instanceTag);
        }
        // Dismissed in onSuccess, onFailure, onFinish or onNetUnavailable, depending on how the
        // request ends.
        LoadingDialogManager.getInstance().showLoading(this);
        this.collectPresenter.deleteCollectStore(UserSession.getInstance().getUserId(), this.supId, this.httpCallback);
    }

    /**
     * The order matters: supId must be read and the views bound before loadStoreHome, because the
     * reply handler writes into those views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page loader builds the content view itself, so its layout is inflated through
        // createContentView instead of being passed directly to setContentView.
        this.pageLoader = new LayoutControllerBuilder(this).build();
        this.pageLoader.setOnRetryListener(new StoreRetryListener(this));
        View contentView = this.pageLoader.createContentView(R.layout.activity_store_home);
        this.displayOptions = ImageLoaderHelper.createDisplayOptions(0);
        setContentView(contentView);
        this.supId = CommonUtils.getString(savedInstanceState, getIntent(), "supId");
        initViews();
        loadStoreHome();
    }

    /**
     * Cancels requests only on presenters that were actually created; a screen where nothing was
     * collected skips the collect presenter.
     */
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (this.storeHomePresenter != null) {
            this.storeHomePresenter.cancel();
        }
        if (this.collectPresenter != null) {
            this.collectPresenter.cancel();
        }
    }

    /**
     * Applies to any task, so a failed collect request also switches the whole page to the error
     * state.
     */
    public void onFailure(OKHttpTask httpTask, OKResponseResult result) {
        super.onFailure(httpTask, result);
        LoadingDialogManager.getInstance().dismiss();
        if (this.pageLoader != null) {
            this.pageLoader.showError();
        }
    }

    public void onFinish(OKHttpTask httpTask, OKResponseResult result) {
        super.onFinish(httpTask, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Shows the no-network state with a fixed tip string; the cache flag is only passed on to the
     * base class.
     */
    public void onNetUnavailable(boolean isCacheAvailable, OKHttpTask task) {
        super.onNetUnavailable(isCacheAvailable, task);
        LoadingDialogManager.getInstance().dismiss();
        if (this.pageLoader != null) {
            this.pageLoader.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    /**
     * The dialog is dismissed before the base class runs. Replies with a null task or an unknown
     * id reach no handler: 2101 is the store page, 1805 is uncollect and 1806 is collect.
     */
    public void onSuccess(OKHttpTask httpTask, OKResponseResult result) {
        LoadingDialogManager.getInstance().dismiss();
        super.onSuccess(httpTask, result);
        if (httpTask != null) {
            int taskId = httpTask.getId();
            if (taskId == 2101) {
                onStoreHomeResult(result);
            } else if (taskId == 1805) {
                handleUncollectResult(result);
            } else if (taskId == 1806) {
                handleCollectResult(result);
            }
        }
    }

    // Result of removing the store from the collection
    private void handleUncollectResult(OKResponseResult result) {
        // A null result does nothing, a missing result object shows a generic error, and a failure
        // shows the server's message.
        if (result != null) {
            CommonDataResult commonRet = (CommonDataResult) result.resultObj;
            if (commonRet == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!commonRet.isSuccess()) {
                showShortToast(commonRet.getMsg());
            } else {
                // This shows the add button and hides the collected one.
                this.addGoodsView.setVisibility(View.VISIBLE);
                this.addGoodsView.setSelected(false);
                this.addedGoodsView.setVisibility(View.GONE);
            }
        }
    }

    // Adds the store to the user's collection
    private void collectStore() {
        if (this.collectPresenter == null) {
            this.collectPresenter = new CollectListApi(this, this.instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        this.collectPresenter.addCollectStore(UserSession.getInstance().getUserId(), this.supId, this.httpCallback);
    }

    // Result of adding the store to the collection
    private void handleCollectResult(OKResponseResult result) {
        if (result != null) {
            // Same checks as the uncollect handler; on success it swaps to the collected button in
            // its selected state.
            CommonDataResult commonRet = (CommonDataResult) result.resultObj;
            if (commonRet == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!commonRet.isSuccess()) {
                showShortToast(commonRet.getMsg());
            } else if (commonRet.isSuccess()) {
                this.addGoodsView.setVisibility(View.GONE);
                this.addedGoodsView.setSelected(true);
                this.addedGoodsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Two early checks stop the refresh indicators and return before any view is filled: one for a
     * failed reply and one for a reply without data.
     */
    private void onStoreHomeResult(OKResponseResult result) {
        if (result != null) {
            StoreHomeResult storeResult = (StoreHomeResult) result.resultObj;
            // A failed or empty response stops the refresh indicators and returns before the goods
            // grid is touched.
            if (storeResult == null || !storeResult.isSuccess()) {
                showShortToast(getString(R.string.load_data_fail));
                if (this.refreshView != null) {
                    this.refreshView.finishHeaderRefresh();
                    this.refreshView.finishFooterRefresh();
                }
                return;
            }
            StoreHomeData data = storeResult.getData();
            if (data == null) {
                showShortToast(getString(R.string.load_data_fail));
                if (this.refreshView != null) {
                    this.refreshView.finishHeaderRefresh();
                    this.refreshView.finishFooterRefresh();
                }
                return;
            }
            // The avatar URL is reused below as the share image.
            ImageLoaderHelper.getImageLoader(this).displayImage(data.getAvatar(), this.avatarView, this.displayOptions);
            String shopName = data.getShopName();
            if (getActionBarHelper() != null) {
                getActionBarHelper().setTitle(shopName);
            }
            this.salesView.setText(data.getSupSalesnum());
            this.storeNameView.setText(shopName);
            // An empty or null description falls back to a fixed placeholder text.
            if (TextUtils.isEmpty(data.getShopDesc())) {
                this.descView.setText("店长太忙啦，忘记填写店铺简介了~");
            } else {
                this.descView.setText(data.getShopDesc());
            }
            // Only the exact string "1" counts as already collected; any other value, including
            // null, shows the add button.
            if ("1".equals(data.getCollect())) {
                this.addGoodsView.setVisibility(View.GONE);
                this.addedGoodsView.setSelected(true);
                this.addedGoodsView.setVisibility(View.VISIBLE);
            } else {
                this.addGoodsView.setVisibility(View.VISIBLE);
                this.addGoodsView.setSelected(false);
                this.addedGoodsView.setVisibility(View.GONE);
            }
            // The goods count is formatted into a string resource rather than shown as a bare
            // number.
            this.countView.setText(getString(R.string.mall_home_store, Integer.valueOf(data.getCount())));
            this.shareImageUrl = data.getAvatar();
            this.shareUrl = data.getShareUrl();
            this.shareTitle = getString(R.string.mall_home_share_tiptitle, data.getShopName());
            // First page: a full page of at least 20 goods turns load-more on. For example, 20
            // goods enable it, while 12 leave the current setting unchanged.
            if (this.pageIndex == 1) {
                if (data == null) {
                    if (this.pageLoader != null) {
                        this.pageLoader.showError();
                    }
                    return;
                }
                List<GoodsInfo> list = data.getGoods();
                if (list != null && list.size() >= 20 && this.refreshView != null) {
                    this.refreshView.setEnablePullLoadMoreDataStatus(true);
                }
                if (this.goodsAdapter != null) {
                    // Focus is switched off again before the new list is set, as initViews does
                    // when the grid is first bound.
                    this.goodsGrid.setFocusable(false);
                    this.goodsAdapter.setGoods(list);
                }
            } else if (data == null) {
                showShortToast(getString(R.string.load_data_fail));
                return;
            } else if (data.getGoods() == null || data.getGoods().size() < 1) {
                showShortToast(getString(R.string.load_no_more_data));
                if (this.refreshView != null) {
                    this.refreshView.setEnablePullLoadMoreDataStatus(false);
                }
                if (this.refreshView != null) {
                    this.refreshView.finishHeaderRefresh();
                    this.refreshView.finishFooterRefresh();
                    return;
                }
                return;
            } else {
                List<GoodsInfo> list = data.getGoods();
                if (list == null || list.size() < 1) {
                    showShortToast(getString(R.string.load_no_more_data));
                    if (this.refreshView != null) {
                        this.refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (this.refreshView != null) {
                        this.refreshView.finishHeaderRefresh();
                        this.refreshView.finishFooterRefresh();
                    }
                    if (this.pageLoader != null) {
                        this.pageLoader.showContent();
                    }
                    return;
                } else if (this.goodsAdapter != null) {
                    // A non-empty later page is appended to the goods already in the grid.
                    this.goodsAdapter.addGoods(list);
                }
            }
            // Only the first page can still be empty here, so an empty first page also gets the
            // no-more-data toast.
            if (data.getGoods() == null || data.getGoods().size() == 0) {
                showShortToast(getString(R.string.load_no_more_data));
            }
            // Both indicators are stopped whichever refresh started the request, because the same
            // handler serves pull-down and load-more replies.
            if (this.refreshView != null) {
                this.refreshView.finishHeaderRefresh();
                this.refreshView.finishFooterRefresh();
            }
            if (this.pageLoader != null) {
                this.pageLoader.showContent();
            }
        }
    }

    // Requests the store page for the current page index
    final void loadStoreHome() {
        // Sends the current pageIndex, so callers set the page before calling; the user id comes
        // from the session each time.
        if (this.storeHomePresenter == null) {
            this.storeHomePresenter = new StoreHomeApi(this, this.instanceTag);
        }
        this.storeHomePresenter.getShopInfo(this.supId, UserSession.getInstance().getUserId(), this.pageIndex, this.pageSize, this.httpCallback);
    }

    // Binds the views and their listeners
    private void initViews() {
        // The action bar image is added only when an action bar helper exists, and its clicks go
        // to StoreActionClickListener.
        if (getActionBarHelper() != null) {
            ImageView rightImg = new ImageView(this);
            rightImg.setImageResource(R.drawable.icon_store_right);
            getActionBarHelper().setRightView(rightImg);
            rightImg.setOnClickListener(new StoreActionClickListener(this));
        }
        this.salesView = (TextView) findViewById(R.id.tv_sale_num);
        this.avatarView = (CircleImageView) findViewById(R.id.iv_store_icon);
        this.storeNameView = (TextView) findViewById(R.id.tv_store_name);
        this.addGoodsView = (TextView) findViewById(R.id.tv_add_goods);
        this.addedGoodsView = (TextView) findViewById(R.id.tv_already_add_goods);
        this.addGoodsView.setOnClickListener(this);
        this.addedGoodsView.setOnClickListener(this);
        this.descView = (TextView) findViewById(R.id.tv_store_des);
        this.countView = (TextView) findViewById(R.id.tv_count);
        this.goodsGrid = (NoScrollGridView) findViewById(R.id.gv_recommend);
        // The adapter starts with no goods; the first store reply fills it through setGoods.
        this.goodsAdapter = new GoodsGridAdapter(this, this, null);
        this.goodsGrid.setFocusable(false);
        this.goodsGrid.setAdapter(this.goodsAdapter);
        this.refreshView = (PullToRefreshView) findViewById(R.id.pv_orders);
        // Pull-down refresh is on from the start, but load-more is only enabled once a first page
        // returns at least 20 goods.
        this.refreshView.setEnablePullTorefresh(true);
        this.refreshView.setOnHeaderRefreshListener(new StoreRefreshListener(this));
        this.refreshView.setOnFooterRefreshListener(new StoreLoadMoreListener(this));
        this.goodsGrid.setOnItemClickListener(new StoreGoodsItemClickListener(this));
    }

    final void share() {
        // The share text is a fixed resource, while the title, link and image come from the last
        // store reply.
        this.shareContent = getString(R.string.mall_home_share_tip1);
        ShareBuilder shareBuilder = ShareUtil.createShareDialog((Activity) this, "supplier", this.shareTitle, this.shareContent, this.shareUrl, this.shareImageUrl,
                (File) null, (ShareCallback) null);
        // If no dialog builder is returned, nothing is shown and no error is reported.
        if (shareBuilder != null) {
            // Seven share targets are listed, and the dialog shows them in this order with a tip
            // line.
            ArrayList<ShareItem> list = new ArrayList<>();
            list.add(shareBuilder.createItem(SharePlatform.WEIXIN_FRIEND, null));
            list.add(shareBuilder.createItem(SharePlatform.WEIXIN_CIRCLE, null));
            list.add(shareBuilder.createItem(SharePlatform.QQ_FRIEND, null));
            list.add(shareBuilder.createItem(SharePlatform.QQ_ZONE, null));
            list.add(shareBuilder.createItem(SharePlatform.SINA_WEIBO, null));
            list.add(shareBuilder.createItem(SharePlatform.SHORT_MESSAGE, null));
            list.add(shareBuilder.createItem(SharePlatform.COPY_LINK, null));
            shareBuilder.setItems(list);
            shareBuilder.setShowTip(true);
            shareBuilder.setTip(getString(R.string.call_up_tip21));
            ShareUtil.showShareDialog(this, shareBuilder);
        }
    }
}
