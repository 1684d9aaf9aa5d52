/*
 * Shows a red packet's details: the sender, the note, the amount this user got, a summary line and
 * the list of takers. The id and needInitData flag come from the saved bundle or the intent; with
 * the flag false the screen first uses the data in RedPacketCache, and otherwise, or when the
 * cache is empty, it requests the data and binds it in handleInfoResult when task id 4601
 * succeeds. A LayoutController wraps the content and switches between loading, error, empty and
 * content views, and its retry goes back through loadData. The cache is cleared in onDestroy.
 */
package com.zalravex.app.business.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.my_wallet.MyWalletActivity;
import com.zalravex.app.business.redpacket.adapter.RedPacketUserAdapter;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.redpacket.network.RedPacketRequest;
import com.zalravex.app.common.util.RedPacketCache;
import com.zalravex.app.model.redpacket.RedPacketData;
import com.zalravex.app.model.redpacket.RedPacketDataResult;

import java.util.ArrayList;

/**
 * 功 能：抢得红包详情
 * -------------------------------------------------------
 */
public class RedPacketInfoActivity extends BaseActivity {

    private View topBarView;
    private View backView;

    private LayoutController loadingView;
    private PullToRefreshView refreshView;
    private ListView listView;
    private RedPacketUserAdapter adapter;

    private View headerView;
    private CircleImageView avatarImage;
    private TextView userNameText;
    private TextView typeText;
    private TextView descText;

    private View moneyContainer;
    private TextView moneyText;
    private TextView walletText;

    private TextView tipText;

    private RedPacketRequest redPacketService;

    private boolean needInitData = false;
    private String redPacketId = "";

    /**
     * Returns null when from is null. Passing true makes onCreate always fetch from the server;
     * false lets it use the cached data first.
     */
    public static Intent createIntent(Context from, String packageId, boolean needInitData) {
        if (from == null) return null;

        Intent intent = new Intent(from, RedPacketInfoActivity.class);
        intent.putExtra("78s_red_packet_id", packageId);
        intent.putExtra("is_need_init_data", needInitData);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        redPacketId =
                CommonUtils.getString(savedInstanceState, getIntent(), "78s_red_packet_id");
        needInitData =
                CommonUtils.getBoolean(savedInstanceState, getIntent(), "is_need_init_data", false);

        LogUtils.logError("test", "RedPacketInfoActivity : redPacketId=" + redPacketId);

        // Without an id nothing can be loaded, so the activity toasts and finishes before any
        // views are built.
        if (TextUtils.isEmpty(redPacketId)) {
            showShortToast(getString(R.string.red_packet_not_exist_tip));
            finish();
            return;
        }

        // The retry listener is set before the content is created so every error or empty view can
        // reload through loadData(true).
        loadingView = new LayoutControllerBuilder(this).build();
        loadingView.setOnRetryListener(new RedPacketInfoRefreshListener(this));

        View ct = loadingView.createContentView(R.layout.activity_red_packet_info);
        setContentView(ct);
        setStatusBarPlaceholder(ct);

        initViews();


        // A cache miss falls back to the same server request as needInitData true; a hit shows the
        // content at once and sends no request.
        if (needInitData) {
            loadData(true);
        } else {
            RedPacketData data = RedPacketCache.getInstance().getCached();

            if (null == data) loadData(true);
            else {
                loadingView.showContent();
                bindData(data);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes back the keys onCreate reads; an empty id is skipped, so a recreation then reads
        // it from the intent.
        outState.putBoolean("is_need_init_data", needInitData);
        if (!TextUtils.isEmpty(redPacketId)) outState.putString("78s_red_packet_id", redPacketId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != redPacketService) redPacketService.cancel();

        LoadingDialogManager.getInstance().dismiss();

        // Clearing the cache here means a later launch with needInitData false that finds nothing
        // cached falls back to a server request.
        RedPacketCache.getInstance().clear();
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        topBarView = findViewById(R.id.v_top_bar_contain);
        backView = findViewById(R.id.iv_back);

        backView.setOnClickListener(this);

        refreshView = (PullToRefreshView) findViewById(R.id.prf_container);

        listView = (ListView) findViewById(R.id.lv_users);

        if (null != listView) {
            // The header is inflated against the list for its layout params but not attached;
            // initHeader binds the header fields before it is added, and it is added as not
            // selectable.
            View headerView = LayoutInflater.from(this).inflate(R.layout.layout_red_packet_info_header, listView, false);
            initHeader(headerView);
            listView.addHeaderView(headerView, null, false);
        }

        // Pull refresh and load-more are both turned off, so reloading goes through the loading
        // view's retry.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setEnablePullTorefresh(false);

        // The adapter starts empty and is filled by bindData through replaceItems.
        adapter = new RedPacketUserAdapter(this, new ArrayList<>(), this);

        listView.setAdapter(adapter);
    }

    /**
     * Does nothing when the id is empty. The loading view is shown only when asked; the service is
     * created on first use, and the reply reaches onSuccess, onFailure or onNetUnavailable as task
     * id 4601.
     */
    void loadData(boolean showLoadingView) {
        if (!TextUtils.isEmpty(redPacketId)) {
            if (null != loadingView && showLoadingView) loadingView.showLoading();

            if (null == redPacketService)
                redPacketService = new RedPacketRequest(this, instanceTag);

            redPacketService.getRedPacketResult(UserSession.getInstance().getUserId(), redPacketId,
                    httpCallback);
        }
    }

    /**
     * Fills the header from the data and replaces the list of takers; a null argument changes
     * nothing.
     */
    private void bindData(RedPacketData data) {
        if (null == data) return;

        if (null != avatarImage) {
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(data.getAvatar(), avatarImage,
                            ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
        }

        if (null != userNameText) userNameText.setText(data.getUserName());

        if (null != typeText) {
            typeText.setVisibility(View.VISIBLE);

            // The type label stays visible only for type 3; types 1, 2 and any other value hide
            // it.
            switch (data.getType()) {
                case 1:
                    typeText.setVisibility(View.GONE);
                    break;
                case 2:
                    typeText.setVisibility(View.GONE);
                    break;
                case 3:
                    typeText.setVisibility(View.VISIBLE);
                    break;
                default:
                    typeText.setVisibility(View.GONE);
                    break;
            }
        }

        if (null != descText) descText.setText(data.getIntro());

        String money = data.getMoney();

        // The amount and the wallet link are hidden when the amount is empty or exactly "0"; a
        // value such as "0.00" is not equal to "0", so it is still shown.
        if (TextUtils.isEmpty(money) || "0".equals(money)) {
            if (null != moneyContainer) moneyContainer.setVisibility(View.GONE);
            if (null != walletText) walletText.setVisibility(View.GONE);
        } else {
            if (null != moneyContainer) moneyContainer.setVisibility(View.VISIBLE);
            if (null != walletText) walletText.setVisibility(View.VISIBLE);
            if (null != moneyText) moneyText.setText(money);
        }

        // The summary line is shown only when the data has non-empty summary text.
        if (null != tipText) {
            String total = data.getTotalInfo();

            if (TextUtils.isEmpty(total)) {
                tipText.setVisibility(View.GONE);
            } else {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(total);
            }
        }

        if (null != adapter) adapter.replaceItems(data.getLists());
    }

    /**
     * A missing response, a missing result or an unsuccessful result shows the error view; a
     * successful result without data shows the empty view. Otherwise the data is bound first and
     * then the content view is shown.
     */
    private void handleInfoResult(OKResponseResult resp) {
        if (null == resp) {
            if (null != loadingView) loadingView.showError();
            return;
        }

        RedPacketDataResult result = (RedPacketDataResult) resp.resultObj;

        if (null == result || !result.isSuccess()) {
            if (null != loadingView) loadingView.showError();
            return;
        }

        RedPacketData data = result.getData();

        if (null == data) {
            if (null != loadingView) loadingView.showEmpty();
            return;
        } else {
            bindData(data);

            if (null != loadingView) loadingView.showContent();
        }

    }

    /**
     * These fields are taken from the list header, not from the activity layout, so bindData
     * updates the header. The amount, wallet link and summary line start hidden until bindData
     * decides to show them.
     */
    private void initHeader(View view) {
        headerView = view.findViewById(R.id.v_red_packet_info_header);

        avatarImage = (CircleImageView) view.findViewById(R.id.iv_user_image);
        userNameText = (TextView) view.findViewById(R.id.tv_user_name);

        typeText = (TextView) view.findViewById(R.id.tv_red_packet_type);
        descText = (TextView) view.findViewById(R.id.tv_red_packet_desc);

        moneyContainer = view.findViewById(R.id.v_user_money);
        moneyText = (TextView) view.findViewById(R.id.tv_user_money);
        walletText = (TextView) view.findViewById(R.id.tv_red_packet_wallet);

        moneyContainer.setVisibility(View.GONE);
        walletText.setVisibility(View.GONE);

        tipText = (TextView) view.findViewById(R.id.tv_red_packet_tip);

        tipText.setVisibility(View.GONE);

        // The wallet link opens MyWalletActivity through onClick.
        walletText.setOnClickListener(this);
    }

    /**
     * Only the detail request, task id 4601, is handled; other task ids go to the base class
     * alone.
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult resp) {
        super.onSuccess(task, resp);

        if (null == task) return;

        switch (task.getId()) {
            case 4601:
                handleInfoResult(resp);
                break;
            default:
                break;
        }
    }

    /**
     * A failed detail request shows the error view with the no-network text, and retry reloads
     * through the listener.
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult resp) {
        super.onFailure(task, resp);

        if (null != task && task.getId() == 4601
                && null != loadingView) {
            loadingView.showError(getString(R.string.no_net_tip));
        }
    }

    /**
     * Closes the shared loading dialog after each request outcome.
     */
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult resp) {
        super.onFinish(task, resp);

        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * With no network the error view is shown with its default text.
     */
    @Override
    public void onNetUnavailable(boolean cache, OKHttpTask task) {
        super.onNetUnavailable(cache, task);

        if (null != task && task.getId() == 4601
                && null != loadingView) {
            loadingView.showError();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();

        if (id == R.id.tv_red_packet_wallet) {
            startActivity(new Intent(this, MyWalletActivity.class));
        } else if (id == R.id.iv_back) {
            finish();
        }
    }
}
