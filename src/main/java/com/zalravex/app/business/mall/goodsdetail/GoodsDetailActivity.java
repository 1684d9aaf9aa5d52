/*
 * Shows one goods item from the goods id passed in the intent, and lets the user collect it, share
 * it, pick a spec, add it to the cart or buy it. onCreate binds the views, then loadGoodsDetail
 * sends the detail request; when it succeeds, handleDetailResult fills the gallery, prices, stock
 * state and web description, and sets up the sale countdown. The collect, uncollect and
 * add-to-cart requests share httpCallback, and onSuccess routes each response to a handler by task
 * id. Scroll position, the collected flag, the sku list and the gallery page are fields that the
 * click, key and pager callbacks read and update.
 */
package com.zalravex.app.business.mall.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.ImageViewerActivity;
import com.zalravex.app.business.livevideo.apply.dialog.StartTipDialog;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.goodsdetail.adapter.GalleryPagerAdapter;
import com.zalravex.app.business.mall.goodsdetail.dialog.SkuSelectDialog;
import com.zalravex.app.business.mall.goodsdetail.presenter.GoodsDetailApi;
import com.zalravex.app.business.mall.goodsdetail.view.MyScrollView;
import com.zalravex.app.business.mall.goodsdetail.view.PullUpToLoadMore;
import com.zalravex.app.business.mall.goodsdetail.view.ScrollChangeListener;
import com.zalravex.app.business.mall.home.StoreHomeActivity;
import com.zalravex.app.business.mall.order_confirm.OrderConfirmActivity;
import com.zalravex.app.business.mall.shop_cart.ShoppingCartActivity;
import com.zalravex.app.business.task_home.widget.AdDotView;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareCallback;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.common.util.ToastUtils;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.login.LoginEvent;
import com.zalravex.app.model.mall.goods_detail.GoodsAttrListBean;
import com.zalravex.app.model.mall.goods_detail.GoodsDetailData;
import com.zalravex.app.model.mall.goods_detail.GoodsDetailResultData;
import com.zalravex.app.model.mall.goods_detail.GoodsGalleryBean;
import com.zalravex.app.model.mall.goods_detail.GoodsSku;
import com.zalravex.app.model.mall.order_confirm.request.GoodsItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the pager, click and custom scroll listener interfaces itself, so every registered
 * view reports back into the methods below.
 */
public class GoodsDetailActivity extends BaseActivity implements
        OnPageChangeListener, View.OnClickListener, ScrollChangeListener {

    /**
     * The last vertical offset reported by onScrollChanged; onKeyDown reads it to choose between
     * resetting the pull-up container and finishing.
     */
    private int scrollY;
    private List<View> dotViews = new ArrayList<View>();
    /**
     * The gallery page the user is on; refreshGallery restores it after reloading the adapter, and
     * onPageSelected updates it.
     */
    int currentPage = 0;
    private GalleryPagerAdapter galleryAdapter;
    private DisplayImageOptions galleryImageOptions;

    private GoodsDetailApi goodsDetailApi;
    private String goodsId, shareContent, shareUrl, shareImageUrl, shareTitle;
    private GoodsDetailData goodsDetail;

    /**
     * Mirrors the server's collected flag. It is set from the detail response and flipped only
     * after a collect or uncollect request succeeds, never when the icon is tapped.
     */
    private boolean collected = false;

    private String roomId, anchorId;

    private Handler handler;
    /**
     * Posted on handler 3000 ms after the gallery refreshes or the pager moves, and removed in
     * onDestroy.
     */
    private Runnable navigationTask = new BannerAutoScroller(this);

    private ImageView ivShopHead;
    private DisplayImageOptions avatarOptions;
    private ImageView ivWebCollect, ivCollect, ivShare, ivTopBack, ivToTop, ivBack, ivWebShare;
    private TextView tvGoodsName, tvPrice, tvMarketPrice, tvShopName, tvSaleNum, tvShopCar, tvBuyNow, tvAddCar, tvCustomer;
    TextView tvSkuTip;
    ViewPager vpAd;
    private LinearLayout llAdDot;
    private View llShopInfo;
    CountDownTimer countDownTimer;
    private TextView tvGroupShopPrice, tvGroupMarketPrice, tvGroupSecond, tvGroupHour, tvGroupMinute, tvDay;
    MyScrollView scrollView;
    private TextView tvSoldOutTip;
    private PullUpToLoadMore svContainer;
    private View vGoodsDetailNormal, vGroupGoodsDetail, vDay, vEmpty, vTop, vWebTop;
    private ImageView ivEmptyBack;
    /**
     * The upper bound of the scroll band in which the web header and the to-top button are shown;
     * onScrollChanged and onKeyDown both compare against it.
     */
    int scrollLimit;
    WebView wvDetail;
    private MyScrollView mysv;

    /**
     * Replaced by the response's attribute list, which may be null; used only to build the spec
     * tip text.
     */
    List<GoodsAttrListBean> attrList = new ArrayList<GoodsAttrListBean>();
    /**
     * Replaced by the response's sku list, which may be null; checkStock reads it.
     */
    private List<GoodsSku> skuList = new ArrayList<GoodsSku>();
    /**
     * Never null once a detail response has been handled, because handleDetailResult substitutes
     * an empty list.
     */
    List<GoodsGalleryBean> galleryList;
    /**
     * The id of the first sku in the response, or an empty string when the response has no skus.
     */
    String firstSkuId;

    private String supplierId;

    /**
     * Puts only the goods id in the intent, so anchorId and roomId stay null and later reach
     * buyGoods and addToCart as null.
     */
    public static Intent buildIntent(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        return intent;
    }

    /**
     * Uses the same extra keys that onCreate reads and onSaveInstanceState writes, so a recreated
     * activity restores all three values.
     */
    public static Intent buildIntent(Context context, String goodsId, String anchorId, String roomId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("anchor_id", anchorId);
        intent.putExtra("room_id", roomId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the goods id check, so the unregister in onDestroy always has a
        // matching register, even when the activity finishes at once.
        EventBus.getDefault().register(this);
        goodsId = CommonUtils.getString(savedInstanceState, getIntent(),
                "goods_id");
        anchorId = CommonUtils.getString(savedInstanceState, getIntent(),
                "anchor_id");
        roomId = CommonUtils.getString(savedInstanceState, getIntent(),
                "room_id");
        // An empty id or the literal "0" counts as no goods; the activity shows a toast and closes
        // before it inflates any layout.
        if (TextUtils.isEmpty(goodsId) || "0".equals(goodsId)) {
            this.showShortToast(getString(R.string.goods_detail_no_exists));
            finish();
            return;
        }
        this.setContentView(R.layout.activity_goods_detail_2);
        // The api is tagged with this activity's instanceTag, which lets onDestroy cancel this
        // screen's requests.
        goodsDetailApi = new GoodsDetailApi(this, this.instanceTag);

        // Order matters. This binds every view that listenWebLayout and the response handlers use,
        // and it builds the image options through initImageOptions.
        initViews();
        listenWebLayout();
        loadGoodsDetail();
    }

    /**
     * Shows the loading dialog and requests the goods info for the current user; onFinish
     * dismisses the dialog, and the response reaches handleDetailResult as task 1901. The api is
     * recreated here if it is missing, so a login event that arrives late still works.
     */
    public void loadGoodsDetail() {
        if (goodsDetailApi == null) {
            goodsDetailApi = new GoodsDetailApi(GoodsDetailActivity.this, GoodsDetailActivity.this.instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        goodsDetailApi.getGoodsInfo(goodsId, UserSession.getInstance().getUserId(),
                httpCallback);
    }

    /**
     * Registers a global-layout listener on the description WebView, which runs on every layout
     * pass of that view tree.
     */
    private void listenWebLayout() {
        wvDetail.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutHeightListener(this));
    }

    /**
     * Gallery images are cached in memory and on disk and stretched to fill the page; shop avatars
     * use a default icon while loading, for an empty url and on failure, and are drawn rounded.
     */
    private void initImageOptions() {
        galleryImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888).cacheOnDisk(true)
                .build();
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(this, 2, -1)).build();
    }

    /**
     * Binds every view and sets its starting visibility: the top header is shown, the web header,
     * empty view, seckill block and to-top button are hidden, and the click listeners are
     * attached.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        vTop = findViewById(R.id.v_top);
        vWebTop = findViewById(R.id.v_web_top);
        // These two headers are always toggled as a pair; onScrollChanged keeps exactly one of
        // them visible.
        vTop.setVisibility(View.VISIBLE);
        vWebTop.setVisibility(View.GONE);

        mysv = (MyScrollView) findViewById(R.id.mysv);
        svContainer = (PullUpToLoadMore) findViewById(R.id.sv_container);
        scrollView = (MyScrollView) findViewById(R.id.scrollview);
        scrollView.setScrollViewListener(this);
        vEmpty = findViewById(R.id.v_empty);

        ivEmptyBack = (ImageView) findViewById(R.id.iv_empty_back);
        ivEmptyBack.setOnClickListener(this);
        vEmpty.setVisibility(View.GONE);

        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        ivTopBack = (ImageView) findViewById(R.id.iv_top_back);

        vpAd = (ViewPager) findViewById(R.id.vp_ad);
        llAdDot = (LinearLayout) findViewById(R.id.ll_ad_dot);
        // The adapter starts with no items and is filled in refreshGallery; it is handed this
        // activity as click listener, which routes page clicks to onClick.
        galleryAdapter = new GalleryPagerAdapter(this, null, this);
        vpAd.setAdapter(galleryAdapter);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvMarketPrice = (TextView) findViewById(R.id.tv_market_price);
        tvSkuTip = (TextView) findViewById(R.id.tv_sku_tip);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        llShopInfo = findViewById(R.id.ll_shop_info);
        tvSaleNum = (TextView) findViewById(R.id.tv_sale_num);
        ivShopHead = (ImageView) findViewById(R.id.iv_shop_head);
        tvCustomer = (TextView) findViewById(R.id.tv_customer);
        tvShopCar = (TextView) findViewById(R.id.tv_shop_car);
        tvAddCar = (TextView) findViewById(R.id.tv_add_car);
        tvBuyNow = (TextView) findViewById(R.id.tv_buy_now);
        vGoodsDetailNormal = findViewById(R.id.v_goods_detail_normal);
        vGroupGoodsDetail = findViewById(R.id.v_group_goods_detail);

        tvGroupShopPrice = (TextView) findViewById(R.id.tv_group_shop_price);
        tvGroupMarketPrice = (TextView) findViewById(R.id.tv_group_market_price);
        tvGroupHour = (TextView) findViewById(R.id.tv_group_hour);
        tvGroupMinute = (TextView) findViewById(R.id.tv_group_minute);
        tvGroupSecond = (TextView) findViewById(R.id.tv_group_second);
        tvDay = (TextView) findViewById(R.id.tv_day);
        vDay = findViewById(R.id.v_day);
        vGroupGoodsDetail.setVisibility(View.GONE);

        tvSoldOutTip = (TextView) findViewById(R.id.tv_sold_out_tip);
        ivCollect.setEnabled(true);

        tvCustomer.setOnClickListener(this);
        tvShopCar.setOnClickListener(this);
        tvAddCar.setOnClickListener(this);
        tvBuyNow.setOnClickListener(this);


        tvShopCar.setClickable(true);
        tvBuyNow.setClickable(true);
        tvAddCar.setClickable(true);
        tvCustomer.setClickable(true);


        llShopInfo.setOnClickListener(this);
        tvSkuTip.setOnClickListener(this);


        ivTopBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        // The options must exist before handleDetailResult loads the shop avatar with
        // avatarOptions.
        initImageOptions();

        ivToTop = (ImageView) findViewById(R.id.iv_to_top);
        // Hidden until the user scrolls into the band where onScrollChanged shows it.
        ivToTop.setVisibility(View.GONE);

        ivWebShare = (ImageView) findViewById(R.id.iv_web_share);
        ivWebCollect = (ImageView) findViewById(R.id.iv_web_collect);
        wvDetail = (WebView) findViewById(R.id.wv_detail);
        ivBack = (ImageView) findViewById(R.id.iv_back);

        wvDetail.setFocusable(true);
        ivWebCollect.setEnabled(true);

        ivBack.setOnClickListener(this);
        ivToTop.setOnClickListener(this);
        ivWebCollect.setOnClickListener(this);
        ivWebShare.setOnClickListener(this);
    }


    /**
     * Picks the header from three bands of y. At y 0 or less the top header is shown. With
     * scrollLimit 500, a y of 200 shows the web header and the to-top button. A y of 600 shows the
     * top header again.
     */
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        scrollY = y;
        if (y <= 0) {
            vTop.setVisibility(View.VISIBLE);
            vWebTop.setVisibility(View.GONE);
            ivToTop.setVisibility(View.GONE);
        } else if (y > 0 && y <= scrollLimit) {
            vTop.setVisibility(View.GONE);
            vWebTop.setVisibility(View.VISIBLE);
            ivToTop.setVisibility(View.VISIBLE);
            mysv.setVisibility(View.VISIBLE);
        } else {
            vTop.setVisibility(View.VISIBLE);
            vWebTop.setVisibility(View.GONE);
            ivToTop.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the image viewer with the thumbnail urls of every gallery item in order, and only when
     * the clicked view carries a GoodsGalleryBean tag and the gallery is not empty.
     */
    public void doClickAdImage(View view) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null && (tag instanceof GoodsGalleryBean)) {
                GoodsGalleryBean item = (GoodsGalleryBean) tag;
                if (item != null) {
                    if (galleryList != null && galleryList.size() >= 1) {
                        ArrayList<String> imageUrl = new ArrayList<String>();
                        for (GoodsGalleryBean item_inner : galleryList) {
                            imageUrl.add(item_inner.getThumbUrl());
                        }
                        startActivity(ImageViewerActivity.createIntent(this, imageUrl));
                    }
                }
            }
        }
    }

    /**
     * Every action that needs a user sends a user without an id to the password login screen and
     * returns. Actions that need goods data do nothing until goodsDetail has been loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_ad_image:
                doClickAdImage(v);
                break;
            // The back and to-top buttons both reset the pull-up container rather than closing the
            // screen.
            case R.id.iv_back:
                svContainer.reset();
                break;
            case R.id.iv_to_top:
                svContainer.reset();
                break;
            case R.id.iv_collect:
            case R.id.iv_web_collect:
                if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) { //未登录
                    startActivity(new Intent(GoodsDetailActivity.this, LoginByPswActivity.class));
                    return;
                }
                if (goodsDetail != null) {
                    if (collected) {
                        uncollectGoods();
                    } else {
                        collectGoods();
                    }
                    // Both icons stay disabled until task 1902 or 1903 succeeds or fails, so a
                    // second tap can't send another request meanwhile.
                    ivCollect.setEnabled(false);
                    ivWebCollect.setEnabled(false);
                }
                break;
            case R.id.iv_share:
            case R.id.iv_web_share:
                showShareDialog();
                break;
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.tv_sku_tip:
                if (goodsDetail != null) {
                    showSkuDialog(false, true);
                }
                break;
            case R.id.ll_shop_info:
                if (goodsDetail != null) {
                    // Opens the store page for the supplier id in the loaded detail.
                    startActivity(StoreHomeActivity.createIntent(this, goodsDetail.getSupId()));
                }
                break;
            case R.id.tv_buy_now:
                if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) { //未登录
                    startActivity(new Intent(GoodsDetailActivity.this, LoginByPswActivity.class));
                    return;
                }
                if (goodsDetail != null) {
                    if (goodsDetail.isOnSale()) {
                        showSkuDialog(true, false);
                    } else {
                        showShortToast(getString(R.string.goods_detail_tip10));
                    }
                }
                break;
            case R.id.tv_add_car:
                if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) { //未登录
                    startActivity(new Intent(GoodsDetailActivity.this, LoginByPswActivity.class));
                    return;
                }
                if (goodsDetail != null) {
                    if (goodsDetail.isOnSale()) {
                        showSkuDialog(false, false);
                    } else {
                        showShortToast(getString(R.string.goods_detail_tip10));
                    }
                }
                break;
            case R.id.tv_shop_car:
                if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) { //未登录
                    startActivity(new Intent(GoodsDetailActivity.this, LoginByPswActivity.class));
                    return;
                }
                // The cart screen opens without checking whether any goods data is loaded.
                startActivity(new Intent(GoodsDetailActivity.this, ShoppingCartActivity.class));
                break;
            case R.id.tv_customer:
                //联系卖家
                if (goodsDetail != null && !TextUtils.isEmpty(goodsDetail.getContactSeller())) {
                    showContactDialog(goodsDetail.getContactSeller());
                }
                break;
            case R.id.iv_empty_back:
                finish();
                break;

        }
    }

    /**
     * The seller contact string is both the dialog title and the number that is dialed. The cancel
     * button dismisses the dialog; the ok button opens the dialer.
     */
    private void showContactDialog(final String id) {
        contactDialog = new StartTipDialog(this, 0);
        contactDialog.setTitleText(id);
        contactDialog.setCancelText(getString(R.string.set_live_add_tip6));
        contactDialog.setOkText(getString(R.string.goods_detail_contact_tip4));
        contactDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.dismiss();
            }
        });
        contactDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves the call to
                // the user.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + id);
                dialIntent.setData(data);
                startActivity(dialIntent);
            }
        });
        contactDialog.show();
    }

    /**
     * Releases everything the screen started: it cancels pending requests, closes the loading and
     * spec dialogs, removes the pending gallery runnable and stops the sale countdown. Each step
     * checks for null, because the activity may finish before any of these exist.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (goodsDetailApi != null) {
            goodsDetailApi.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
        dismissSkuDialog();
        if (handler != null) {
            handler.removeCallbacks(navigationTask);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Writes only non-empty values, using the same keys as the intent extras, so onCreate can read
     * them back after the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(goodsId)) {
            outState.putString("goods_id", goodsId);
        }
        if (!TextUtils.isEmpty(roomId)) {
            outState.putString("room_id", roomId);
        }
        if (!TextUtils.isEmpty(anchorId)) {
            outState.putString("anchor_id", anchorId);
        }
    }

    /**
     * Reloads the detail whenever a login event arrives, so the collected flag and icons match the
     * newly logged-in user.
     */
    @Subscribe
    public void onEvent(LoginEvent event) {
        if (event != null) {
            loadGoodsDetail();
        }
    }

    /**
     * Builds the share dialog from the title, content, url and image url that the last detail
     * response set; all four are null until that response arrives. It offers seven targets in a
     * fixed order and shows nothing when the builder is null.
     */
    private void showShareDialog() {
        ShareBuilder builder = ShareUtil.createShareDialog(this, "goods",
                shareTitle, shareContent, shareUrl, shareImageUrl, (File) null, (ShareCallback) null);
        if (builder != null) {
            ArrayList<ShareItem> list = new ArrayList<ShareItem>();
            list.add(builder.createItem(SharePlatform.WEIXIN_FRIEND, null));
            list.add(builder.createItem(SharePlatform.WEIXIN_CIRCLE, null));
            list.add(builder.createItem(SharePlatform.QQ_FRIEND, null));
            list.add(builder.createItem(SharePlatform.QQ_ZONE, null));
            list.add(builder.createItem(SharePlatform.SINA_WEIBO, null));
            list.add(builder.createItem(SharePlatform.SHORT_MESSAGE, null));
            list.add(builder.createItem(SharePlatform.COPY_LINK, null));
            builder.setItems(list);
            ShareUtil.showShareDialog(this, builder);
        }
    }

    /**
     * Shows the loading dialog and sends the collect request, which comes back as task 1902. The
     * caller has already disabled both collect icons.
     */
    private void collectGoods() {
        if (goodsDetailApi == null) {
            goodsDetailApi = new GoodsDetailApi(GoodsDetailActivity.this, GoodsDetailActivity.this.instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        goodsDetailApi.addCollect(goodsId, UserSession.getInstance().getUserId(), httpCallback);
    }

    /**
     * Shows the loading dialog and sends the uncollect request, which comes back as task 1903.
     */
    private void uncollectGoods() {
        if (goodsDetailApi == null) {
            goodsDetailApi = new GoodsDetailApi(GoodsDetailActivity.this, GoodsDetailActivity.this.instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        goodsDetailApi.deleteCollect(goodsId, UserSession.getInstance().getUserId(),
                httpCallback);
    }

    /**
     * A failed collect or uncollect request must re-enable the icons that onClick disabled, or
     * both would stay unusable.
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
        enableCollectAfterTask(task);
        this.showShortToast(getString(R.string.request_err));
    }

    /**
     * Only tasks 1902 and 1903 disabled the collect icons, so only they re-enable them here; a
     * null task is ignored.
     */
    private void enableCollectAfterTask(OKHttpTask task) {
        if (task != null && (task.getId() == 1902 || task.getId() == 1903)) {
            ivCollect.setEnabled(true);
            ivWebCollect.setEnabled(true);
        }
    }

    /**
     * Closes the loading dialog that each request method shows, whatever the outcome of the
     * request.
     */
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult responseResult) {
        super.onFinish(task, responseResult);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * A request dropped for lack of network also re-enables the collect icons when it was a
     * collect or uncollect task.
     */
    @Override
    public void onNetUnavailable(boolean isAvailable, OKHttpTask task) {
        super.onNetUnavailable(isAvailable, task);
        enableCollectAfterTask(task);
        this.showShortToast(getString(R.string.no_net_tip));
    }

    /**
     * The task id picks the handler: 1901 goods info, 1902 collect, 1903 uncollect, 1904
     * handleAddCartResult. The collect icons are re-enabled only on 1902 and 1903. Other ids
     * are ignored.
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        if (task != null) {
            switch (task.getId()) {
                case 1901:
                    handleDetailResult(responseResult);
                    break;
                case 1902:
                    ivCollect.setEnabled(true);
                    ivWebCollect.setEnabled(true);
                    handleCollectResult(responseResult);
                    break;
                case 1903:
                    ivCollect.setEnabled(true);
                    ivWebCollect.setEnabled(true);
                    handleUncollectResult(responseResult);
                    break;
                case 1904:
                    handleAddCartResult(responseResult);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null result or payload shows the generic error. A response that fails either success flag
     * shows the server message. Only a response with both flags true shows the added-to-cart
     * toast.
     */
    private void handleAddCartResult(OKResponseResult responseResult) {
        if (responseResult == null) { // 服务器错误
            this.showShortToast(getString(R.string.request_err));
            return;
        }
        CommonDataResult r = (CommonDataResult) responseResult.resultObj;
        if (r == null) {
            this.showShortToast(getString(R.string.request_err));
            return;
        }
        if (!r.isSuccess() || !r.isActionSuccess()) {
            this.showShortToast(r.getMsg());
        } else {
            // This toast uses the application context rather than the activity.
            ToastUtils.showToast(SocietyApplication.getAppContext(), getString(R.string.goods_detail_tip9));
        }
    }

    /**
     * On full success it shows the uncollected toast and clears the flag and the selected state of
     * both icons together; on any failure the previous state is kept.
     */
    private void handleUncollectResult(OKResponseResult responseResult) {
        if (responseResult == null) { // 服务器错误
            this.showShortToast(getString(R.string.request_err));
            return;
        }
        CommonDataResult r = (CommonDataResult) responseResult.resultObj;
        if (r == null) {
            this.showShortToast(getString(R.string.request_err));
            return;
        }
        if (!r.isSuccess() || !r.isActionSuccess()) {
            this.showShortToast(r.getMsg());
        } else {
            this.showShortToast(getString(R.string.goods_detail_tip8));
            collected = false;
            ivCollect.setSelected(false);
            ivWebCollect.setSelected(false);
        }
    }

    /**
     * On full success it sets the collected flag and selects both icons; a null result, a null
     * payload or a failed flag leaves them unchanged.
     */
    private void handleCollectResult(OKResponseResult responseResult) {
        if (responseResult == null) { // 服务器错误
            this.showShortToast(getString(R.string.request_err));
            return;
        }
        CommonDataResult r = (CommonDataResult) responseResult.resultObj;
        if (r == null) {
            this.showShortToast(getString(R.string.request_err));
            return;
        }
        if (!r.isSuccess() || !r.isActionSuccess()) {
            this.showShortToast(r.getMsg());
        } else {
            this.showShortToast(getString(R.string.goods_detail_tip7));
            collected = true;
            ivCollect.setSelected(true);
            ivWebCollect.setSelected(true);
        }
    }

    /**
     * A null response returns without a toast. A failed result either shows the empty page for
     * error 230000 or toasts the server message. A success fills every section of the page from
     * the detail data.
     */
    private void handleDetailResult(OKResponseResult responseResult) {
        if (responseResult == null)
            return;
        GoodsDetailResultData r = (GoodsDetailResultData) responseResult.resultObj;
        if (r == null) {
            this.showShortToast(getString(R.string.request_err));
            return;
        }
        if (!r.isSuccess()) {
            // Error code 230000 is the only failure that shows the empty view instead of a toast.
            if (230000 == r.getError()) {
                // 商品已下架，空白页显示
                vEmpty.setVisibility(View.VISIBLE);
                // Status bar heights under 10 are replaced by 20, so the empty view's back button
                // never sits under the status bar. For example, a reported 0 becomes 20 px of top
                // padding.
                int height = getStatusBarHeight();
                if (height < 10) {
                    height = 20;
                }
                vEmpty.setPadding(0, height, 0, 0);
            } else {
                this.showShortToast(r.getMsg());
            }
        } else {
            goodsDetail = r.getData();
            // The web view is set up before the null check, but it only loads a url when
            // goodsDetail is non-null.
            initWebView();
            // Each detail response starts a fresh empty list, and the same instance is later
            // passed to SkuSelectDialog.
            hiddenAttrIds = new ArrayList<String>();

            if (goodsDetail == null) {
                this.showShortToast(getString(R.string.request_err));
                return;
            }

            // Both collect icons take their selected state from the server, so a reload after
            // login overrides any earlier local state.
            collected = goodsDetail.isCollected();
            ivWebCollect.setSelected(collected);
            ivCollect.setSelected(collected);

            skuList = goodsDetail.getGoodsSku();

            supplierId = goodsDetail.getSupId();

            // 根据货品信息决定是否可购买
            if (!goodsDetail.isOnSale()) {
                tvSoldOutTip.setVisibility(View.VISIBLE);
                tvSoldOutTip.setText(getString(R.string.goods_detail_not_on_sale));
                tvSkuTip.setVisibility(View.GONE);
                tvAddCar.setTextColor(getResources().getColor(R.color.white_40));
                tvAddCar.setEnabled(false);
                tvBuyNow.setTextColor(getResources().getColor(R.color.white_40));
                tvBuyNow.setEnabled(false);
            } else if (goodsDetail.getAllGoodsNumber() < 1) {
                tvSoldOutTip.setVisibility(View.VISIBLE);
                tvSoldOutTip.setText(getString(R.string.goods_detail_no_stock));
                tvSkuTip.setVisibility(View.GONE);
                tvAddCar.setTextColor(getResources().getColor(R.color.white_40));
                tvAddCar.setEnabled(false);
                tvBuyNow.setTextColor(getResources().getColor(R.color.white_40));
                tvBuyNow.setEnabled(false);
            }

            galleryList = goodsDetail.getGallery();
            // Substituting an empty list lets refreshGallery and doClickAdImage iterate without
            // null checks.
            if (galleryList == null) {
                galleryList = new ArrayList<GoodsGalleryBean>();
            }
            refreshGallery();
            attrList = goodsDetail.getAttrList();
            // The tip starts with a fixed prefix and joins the attribute names with "/"; for
            // attributes "Color" and "Size" it reads prefix + "Color/Size".
            if (attrList != null && attrList.size() >= 1) {
                StringBuilder tip = new StringBuilder();
                tip.append(getString(R.string.goods_detail_tip4));
                for (int i = 0; i < attrList.size(); i++) {
                    GoodsAttrListBean item = attrList.get(i);
                    if (item != null && (hiddenAttrIds == null || hiddenAttrIds.size() <= 0
                            || !hiddenAttrIds.contains(item.getAttrId()))) {
                        if (i > 0) {
                            tip.append("/");
                        }
                        tip.append(item.getAttrName());
                    }
                }
                tvSkuTip.setText(tip.toString());
                tvSkuTip.setVisibility(View.VISIBLE);
            } else {
                tvSkuTip.setVisibility(View.GONE);
            }

            tvGoodsName.setText(goodsDetail.getGoodsName());
            tvPrice.setText(TextFormatter.formatPriceSmallDecimal(this, goodsDetail.getRetailPrice(), 13));
            // The market price is shown struck through by OR-ing the strike flag into the paint's
            // current flags, which keeps any flags already set.
            tvMarketPrice.setText(getString(R.string.goods_detail_price_num_tip, goodsDetail.getMarketPrice()));

            tvMarketPrice.getPaint().setAntiAlias(true);
            tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvShopName.setText(goodsDetail.getShopName());

            tvSaleNum.setText(goodsDetail.getSupSalesnum());

            ImageLoaderHelper.getImageLoader(this).displayImage(goodsDetail.getAvatar(), ivShopHead, avatarOptions);

            shareUrl = goodsDetail.getShareUrl();
            // The share image is the first gallery thumbnail and is set only when that item
            // exists, so an empty gallery leaves the previous value.
            if (goodsDetail.getGallery() != null && goodsDetail.getGallery().size() > 0 && goodsDetail.getGallery().get(0) != null) {
                shareImageUrl = goodsDetail.getGallery().get(0).getThumbUrl();
            }
            shareContent = getString(R.string.goods_detail_tip13, goodsDetail.getRetailPrice(), goodsDetail.getMarketPrice());
            shareTitle = getString(R.string.goods_detail_tip12, goodsDetail.getGoodsName());


            // The seckill layout and countdown are set up only when the goods has at least one
            // sku; without skus the normal layout keeps its state from the layout file.
            if (goodsDetail.getGoodsSku() != null && goodsDetail.getGoodsSku().size() >= 1) {
                firstSkuId = goodsDetail.getGoodsSku().get(0).getId();
                // For seckill goods the seckill block replaces the normal price block, and the
                // countdown starts from the detail's end time.
                if (goodsDetail.isSeckill()) {
                    //秒杀
                    tvGroupShopPrice.setText(TextFormatter.formatPrice(this, goodsDetail.getRetailPrice(), 15));
                    tvGroupMarketPrice.setText(TextFormatter.formatPrice(this, goodsDetail.getMarketPrice(), 13));
                    CommonUtils.setStrikeThrough(tvGroupMarketPrice);
                    startCountDown(goodsDetail.getEndTime());
                    if (vGoodsDetailNormal != null) {
                        vGoodsDetailNormal.setVisibility(View.GONE);
                    }
                    if (vGroupGoodsDetail != null) {
                        vGroupGoodsDetail.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (vGoodsDetailNormal != null) {
                        vGoodsDetailNormal.setVisibility(View.VISIBLE);
                    }
                    if (vGroupGoodsDetail != null) {
                        vGroupGoodsDetail.setVisibility(View.GONE);
                    }
                }
            } else {
                firstSkuId = "";
            }
        }
    }


    /**
     * Turns on JavaScript and DOM storage and sets a custom user agent. It clears session cookies,
     * cache and history before it loads the description url, and every detail response repeats
     * this.
     */
    private void initWebView() {
        WebSettings webSettings = wvDetail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        LogUtils.logError("api_agent", webSettings.getUserAgentString());
        // The user agent is rebuilt from the app version name, device brand, model and OS release,
        // in the form name/version(brand model Android/release).
        webSettings.setUserAgentString("QBS_Android/" + CommonUtils.getVersionName((Context) GoodsDetailActivity.this) + "("
                + Build.BRAND + " " + Build.MODEL + " Android/"
                + Build.VERSION.RELEASE + ")");
        LogUtils.logError("api_agent2", webSettings.getUserAgentString());

        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);

        // Cookie sync is started and session cookies are removed on every call, so the description
        // page loads without earlier session cookies.
        CookieSyncManager.createInstance(GoodsDetailActivity.this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        wvDetail.clearCache(true);
        wvDetail.clearHistory();

        // The WebView client is replaced each time initWebView runs.
        wvDetail.setWebViewClient(new DetailWebViewClient(this));
        if (goodsDetail != null) {
            wvDetail.loadUrl(goodsDetail.getGoodsDescUrl());
        }
    }

    /**
     * Any exception from dismiss is caught and ignored, so onDestroy and showSkuDialog continue
     * past it.
     */
    private void dismissSkuDialog() {
        try {
            if (skuDialog != null) {
                skuDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * A value of 0 or less shows all zeros at once. Otherwise the value is read as seconds and
     * turned into milliseconds with a one-second tick, after any running timer is cancelled so
     * that only one counts down. For example, 90 gives a timer of 90000 ms.
     */
    private void startCountDown(long startTime) {
        if (startTime <= 0) {
            updateCountDown(0);
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Passing 1 * 1000 as the interval makes onTick fire about once per second.
            countDownTimer = new SaleCountdownTimer(this, startTime * 1000, 1 * 1000);
            countDownTimer.start();
        }
    }

    /**
     * Back finishes the screen at the top or beyond the header band. Inside the band it only
     * resets the pull-up container. It returns false in every back case, so the default back
     * handling is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (scrollY <= 0) {
                finish();
            } else if (scrollY > 0 && scrollY <= scrollLimit) {
                svContainer.reset();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Converts timer callbacks into whole seconds for updateCountDown; the context argument is not
     * used.
     */
    class SaleCountdownTimer extends CountDownTimer {

        public SaleCountdownTimer(Context context, long millisInFuture,
                                  long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            updateCountDown(0);
        }

        /**
         * Integer division drops partial seconds, so 5999 ms remaining displays as 5 seconds.
         */
        public void onTick(long millisUntilFinished) {
            updateCountDown(millisUntilFinished / 1000);
        }
    }

    /**
     * Returns early while any of the hour, minute or second views is missing. Values are
     * zero-padded to two digits, and the day view is shown only when at least one whole day
     * remains.
     */
    void updateCountDown(long time) {
        if (tvGroupHour == null || tvGroupMinute == null || tvGroupSecond == null) {
            return;
        }
        if (time <= 0) {
            LogUtils.logError("test", "time <= 0 " + time);
            tvGroupHour.setText("00");
            tvGroupMinute.setText("00");
            tvGroupSecond.setText("00");
            vDay.setVisibility(View.GONE);
        } else {
            // Splits seconds into days, hours, minutes and seconds. For example, 90061 gives 1
            // day, 3661 left for 1 hour, 61 left for 1 minute and 1 second, shown as 01 01:01:01.
            int day = (int) (time / (24 * 60 * 60));
            LogUtils.logError("test", "day " + day);
            int hour = (int) (time % (24 * 60 * 60) / 3600);
            LogUtils.logError("test", "hour " + hour);
            int min = (int) (time % 3600 / 60);
            LogUtils.logError("test", "min " + min);
            int second = (int) (time % 60);
            LogUtils.logError("test", "second " + second);
            if (day <= 0) {
                vDay.setVisibility(View.GONE);
            } else {
                vDay.setVisibility(View.VISIBLE);
                tvDay.setText(day < 10 ? "0" + day : "" + day);
            }
            tvGroupHour.setText(hour < 10 ? "0" + hour : "" + hour);
            tvGroupMinute.setText(min < 10 ? "0" + min : "" + min);
            tvGroupSecond.setText(second < 10 ? "0" + second : "" + second);

        }
    }

    /**
     * Sends a single-item order to the confirm screen. It carries the spec key as the attribute
     * link id, the quantity as a string, and the anchor and room ids, which are null when the
     * short buildIntent was used.
     */
    void buyGoods(int num, String key) {
        ArrayList<GoodsItem> goodsList = new ArrayList<GoodsItem>();
        GoodsItem gitem = new GoodsItem();
        gitem.setAnchor_id(anchorId);
        gitem.setLive_room_id(roomId);
        gitem.setAttr_link_id(key);
        gitem.setBuy_number(num + "");
        gitem.setGoods_id(goodsId);
        goodsList.add(gitem);
        startActivity(OrderConfirmActivity.createIntent(this, goodsList));

    }

    // Lets the spec dialog listeners start a purchase.
    static void startBuy(GoodsDetailActivity activity, int num, String key) {
        activity.buyGoods(num, key);
    }

    /**
     * Shows the loading dialog and sends the add-to-cart request with the quantity as a string,
     * the spec key and the room id; the response is handled as task 1904.
     */
    final void addToCart(int num, String key) {
        if (goodsDetailApi == null) {
            goodsDetailApi = new GoodsDetailApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        goodsDetailApi.addToCart(goodsId, UserSession.getInstance().getUserId(), num + "",
                key, "", roomId, httpCallback);
    }

    /**
     * Returns false and toasts only when a sku whose id equals key has less stock than
     * addedNumber. For example, a stock of 3 with a request of 5 fails. A key that matches no sku
     * passes, and a null sku list always fails. Non-null skus are expected to have a non-null id.
     */
    final boolean checkStock(int addedNumber, String key) {
        if (skuList != null) {
            for (int i = 0; i < skuList.size(); i++) {
                GoodsSku item = skuList.get(i);
                if (item != null && item.getId().equals(key)
                        && item.getSkuGoodsNumber() < addedNumber) {
                    this.showShortToast(getString(R.string.goods_detail_no_enough_stock));
                    return false;
                }
            }
            return true;
        }
        // A null sku list means no stock can be confirmed, so the purchase is refused without a
        // toast.
        return false;
    }

    /**
     * Only one spec dialog is kept; showSkuDialog closes a visible one before it creates the next.
     */
    private SkuSelectDialog skuDialog;
    StartTipDialog contactDialog;
    ArrayList<String> hiddenAttrIds = new ArrayList<String>();

    /**
     * fromBottom gives the dialog both add-to-cart and buy-now listeners; otherwise it gets one
     * confirm listener that fromBuyNow tells which action to take. The spec tip passes (false,
     * true), buy-now passes (true, false) and add-to-cart passes (false, false).
     */
    private void showSkuDialog(boolean fromBuyNow, boolean fromBottom) {
        if (goodsDetail == null) {
            this.showShortToast(getString(R.string.goods_detail_no_info_tip));
            return;
        }
        if (skuDialog != null && skuDialog.isShowing()) {
            dismissSkuDialog();
        }
        skuDialog = new SkuSelectDialog(GoodsDetailActivity.this,
                0, fromBottom, hiddenAttrIds);
        skuDialog.bindData(goodsDetail);
        if (fromBottom) {
            skuDialog.setAddCartListener(new SpecSelectListener(this));
            skuDialog.setBuyNowListener(new SpecSubmitListener(this));
        } else {
            skuDialog.setConfirmListener(new SpecChangeListener(this, fromBuyNow));
        }
        // Every variant gets the same dismiss listener, whichever button closes the dialog.
        skuDialog.setDismissListener(new SelectedSpecTextUpdater(this));
        try {
            skuDialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * Rebuilds the page dots, loads galleryList into the adapter, restores currentPage and
     * restarts the 3000 ms runnable. galleryList must be non-null before this call, which
     * handleDetailResult ensures.
     */
    private void refreshGallery() {
        dotViews.clear();
        llAdDot.removeAllViews();
        for (int i = 0; i < galleryList.size(); i++) {
            AdDotView dot = new AdDotView(this);
            if (i == 0) {
                dot.setDotSelected(true);
            }
            // Dots are added only when there are at least two images, so a single image shows none
            // and dotViews stays empty.
            if (galleryList.size() > 1) {
                llAdDot.addView(dot);
                dotViews.add(dot);
            }
        }
        if (galleryAdapter != null) {
            galleryAdapter.updateItems(galleryList);
        }
        vpAd.setCurrentItem(currentPage);
        vpAd.setOnPageChangeListener(this);
        // The handler is created lazily here, in the same call that registers the page listener,
        // so the pager callbacks below find it set.
        if (handler != null) {
            handler.removeCallbacks(navigationTask);
        } else {
            handler = new Handler();
        }

        handler.postDelayed(navigationTask, 3000);
    }

    /**
     * Each scroll callback pushes the pending runnable back by 3000 ms, so it runs only after the
     * pager has been still for that long.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        handler.removeCallbacks(navigationTask);
        handler.postDelayed(navigationTask, 3000);
    }

    /**
     * Records the page, restarts the 3000 ms delay and selects only the dot at this position; with
     * a single image dotViews is empty and no dot changes.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        handler.removeCallbacks(navigationTask);
        handler.postDelayed(navigationTask, 3000);
        for (int i = 0; i < dotViews.size(); i++) {
            AdDotView dot = (AdDotView) dotViews.get(i);
            if (i == position) {
                dot.setDotSelected(true);
            } else {
                dot.setDotSelected(false);
            }
        }
    }

    /**
     * Scroll state changes need no handling; the delay is already restarted in onPageScrolled and
     * onPageSelected.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
