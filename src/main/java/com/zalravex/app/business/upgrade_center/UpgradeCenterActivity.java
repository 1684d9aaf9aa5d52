/*
 * Shows the logged-in user's membership state and starts an upgrade purchase. onCreate reads
 * from_live, builds avatar options, binds views and requests fresh user info. All requests report
 * to the shared httpCallback, and onSuccess routes them by task id to the rank count, order
 * creation or user-info handling. A created order opens UpgradePayActivity with request code 1789.
 * A successful return from it either finishes with RESULT_OK when fromLive is set or reloads user
 * info to refresh the header.
 */
package com.zalravex.app.business.upgrade_center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.upgrade_center.api.UpgradeApi;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.common.image.RoundedAvatarDisplayer;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.upgrade.UpgradeData;
import com.zalravex.app.model.upgrade.UpgradeOrderData;
import com.zalravex.app.model.user.UserInfo;
import com.zalravex.app.model.user.UserInfoResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpgradeCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Serves both the order and rank-count requests. It is created in onCreate, recreated lazily
     * if null, and cancelled in onDestroy.
     */
    private UpgradeApi orderRequest;
    /**
     * Read from the from_live key of the saved state or intent. When true, a successful payment
     * hands RESULT_OK back to the caller instead of refreshing this screen.
     */
    private boolean fromLive = false;

    private LinearLayout nameAndRoleLayout;
    private ImageView avatarView;
    private TextView userNameView;
    private ImageView userRankView;

    private TextView openUpgradeButton;

    private TextView tipView;
    private TextView payButton;

    /**
     * Created on the first user-info request and cancelled in onDestroy.
     */
    private UserApi infoRequest;
    private ImageView backButton;
    private DisplayImageOptions avatarOptions;

    /**
     * from_live is the same key that onCreate reads and onSaveInstanceState writes.
     */
    public static Intent createIntent(Context context, boolean fromLive) {
        Intent intent = new Intent(context, UpgradeCenterActivity.class);
        intent.putExtra("from_live", fromLive);
        return intent;
    }

    /**
     * Must run before initViews, because redirectToLogin passes avatarOptions to the image
     * loader. The default big icon covers loading, empty URI and failure.
     */
    private void initAvatarOptions() {
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.icon_user_default_big)
                .showImageForEmptyUri(R.drawable.icon_user_default_big)
                .showImageOnLoading(R.drawable.icon_user_default_big)
                .displayer(new RoundedAvatarDisplayer(this, 2, Color.WHITE))
                .build();
    }

    /**
     * Fills the tip with the count from a successful response. A null result, a null payload or an
     * unsuccessful response leaves the tip as it was.
     */
    private void handleRankCountResult(OKResponseResult result) {
        if (result == null)
            return;
        UpgradeData upgradeData = (UpgradeData) result.resultObj;
        if (upgradeData != null && upgradeData.isSuccess()) {
            tipView.setText(getString(R.string.upgrade_tip5, upgradeData.getData()));
        }
    }

    /**
     * Creates an upgrade order of the given type for the current user. The loading dialog shown
     * here is dismissed in onFinish, and the reply reaches onSuccess through httpCallback.
     */
    private void requestUpgradeOrder(String type) {
        if (orderRequest == null) {
            orderRequest = new UpgradeApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        orderRequest.joinUpgradeRank(LoginManager.getInstance().getUserId(), type, httpCallback);
    }

    /**
     * Fetches the count shown in the tip for users without rank 2. Like the order request, it
     * shows the loading dialog that onFinish dismisses.
     */
    private void requestRankCount() {
        if (orderRequest == null) {
            orderRequest = new UpgradeApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        orderRequest.getRankCount(httpCallback);
    }

    /**
     * Binds the views and click listeners, then fills them from the cached session user. The
     * action bar is hidden and the layout's iv_back view handles going back.
     */
    private void initViews() {
        if (getActionBarHelper() != null)
            getActionBarHelper().hideActionBar();

        backButton = (ImageView) findViewById(R.id.iv_back);
        avatarView = (ImageView) findViewById(R.id.iv_head);
        nameAndRoleLayout = (LinearLayout) findViewById(R.id.ll_name_and_role);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        userRankView = (ImageView) findViewById(R.id.iv_user_rank_name);

        openUpgradeButton = (TextView) findViewById(R.id.btn_open_upgrade);
        tipView = (TextView) findViewById(R.id.tv_tip);
        payButton = (TextView) findViewById(R.id.btn_to_pay);

        openUpgradeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Needs avatarOptions to be built already, because the avatar load passes them to the
        // image loader.
        redirectToLogin();
    }

    /**
     * Renders the cached UserSession user into the header and does nothing when no user is cached.
     * Rank 2 shows the pay button and the expiry state. Any other rank shows the open button and
     * requests the rank count for the tip.
     */
    private void redirectToLogin() {
        UserInfo user = UserSession.getInstance().getUser();
        if (user != null) {
            if (userNameView != null) {
                userNameView.setText(user.getUserName());
            }
            if (avatarView != null) {
                ImageLoaderHelper.getImageLoader(this).displayImage(user.getAvatar(), avatarView, avatarOptions);
            }

            // Rank 2 gets the renew layout, with the pay button visible and the open button
            // hidden.
            if (2 == user.getUserRank()) {
                if (userRankView != null) {
                    userRankView.setVisibility(View.VISIBLE);
                }
                if (payButton != null) {
                    payButton.setVisibility(View.VISIBLE);
                }
                if (openUpgradeButton != null) {
                    openUpgradeButton.setVisibility(View.GONE);
                }

                // Expiry is treated as seconds. The 1000L literal keeps the multiplication in long
                // arithmetic, so the conversion to milliseconds cannot overflow an int before the
                // comparison with the current time.
                if (user.getExpireTime() * 1000L < System.currentTimeMillis()) {
                    if (tipView != null)
                        tipView.setText(getString(R.string.upgrade_tip2));
                    userRankView.setImageResource(R.drawable.icon_shop_keeper_expired);
                } else {
                    // Formats the expiry as year-month-day in the device's default locale and time
                    // zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    tipView.setText(getString(R.string.upgrade_tip3, sdf.format(new Date(user.getExpireTime() * 1000L))));
                    userRankView.setImageResource(R.drawable.icon_shop_keeper_on);
                }
            } else {
                if (userRankView != null) {
                    userRankView.setVisibility(View.VISIBLE);
                    userRankView.setImageResource(R.drawable.icon_shop_keeper_not);
                }
                if (payButton != null) {
                    payButton.setVisibility(View.GONE);
                }
                if (openUpgradeButton != null) {
                    openUpgradeButton.setVisibility(View.VISIBLE);
                }
                // The count is requested again each time this branch renders, including after a
                // user-info refresh.
                requestRankCount();
            }
        }
    }

    /**
     * Shows no loading dialog, unlike the order and rank requests. On success, onSuccess caches
     * the returned user in UserSession and renders it again.
     */
    private void requestUserInfo() {
        if (infoRequest == null) {
            infoRequest = new UserApi(this, instanceTag);
        }
        infoRequest.getUserInfo(LoginManager.getInstance().getUserId(), httpCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1789 is the request code used when onSuccess opens UpgradePayActivity. Other request
        // codes and non-OK results are ignored.
        if (requestCode == 1789) {
            if (resultCode == RESULT_OK) {
                // With fromLive set, the success passes straight back to the caller. Otherwise
                // user info is reloaded so the header shows the new rank and expiry.
                if (fromLive) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                requestUserInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_to_pay:
                // Both buttons create an order of the same type "2"; only their visibility depends
                // on rank.
                requestUpgradeOrder("2");
                break;
            case R.id.btn_open_upgrade:
                requestUpgradeOrder("2");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_upgrade_center, null);
        setContentView(relativeLayout);
        // Created here as well, although the request methods also recreate it when it is null.
        orderRequest = new UpgradeApi(this, instanceTag);
        // Read before initAvatarOptions and initViews, which run after it.
        fromLive = CommonUtils.getBoolean(savedInstanceState, getIntent(), "from_live", false);
        initAvatarOptions();
        initViews();
        // initViews has already shown the cached user; this call then refreshes it from the
        // server.
        requestUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared loading dialog and cancels whichever request helpers were created.
        LoadingDialogManager.getInstance().dismiss();
        if (orderRequest != null)
            orderRequest.cancel();
        if (infoRequest != null) {
            infoRequest.cancel();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog that requestUpgradeOrder and requestRankCount show.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isCache, OKHttpTask task) {
        super.onNetUnavailable(isCache, task);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        if (fromLive) {
            outState.putBoolean("from_live", fromLive);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();
            // Routes by task id: 5701 goes to the rank count, 5702 to the order result and 5901 to
            // user info. Other ids are ignored.
            if (id == 5701) {
                handleRankCountResult(result);
            } else if (id == 5702) {
                if (result == null)
                    return;
                UpgradeOrderData orderData = (UpgradeOrderData) result.resultObj;
                // A missing payload shows the generic error, while a payload with success false
                // shows the server's own message.
                if (orderData != null && orderData.getData() != null) {
                    if (!orderData.isSuccess()) {
                        showShortToast(orderData.getMsg());
                    } else {
                        // A null order id or order sn becomes an empty string before it is passed
                        // to the pay screen.
                        startActivityForResult(UpgradePayActivity.createIntent(this, orderData.getData().getOrderId() == null ? "" : orderData.getData().getOrderId(),
                                orderData.getData().getOrderSn() == null ? "" : orderData.getData().getOrderSn(), fromLive), 1789);
                    }
                } else {
                    showShortToast(getString(R.string.request_err));
                }
            } else if (id == 5901) {
                if (result == null)
                    return;
                UserInfoResult user = (UserInfoResult) result.resultObj;
                if (user != null && user.isSuccess()) {
                    UserInfo data = user.getData();
                    if (data == null) {
                        showShortToast(getString(R.string.request_err));
                    } else {
                        // Caches the fresh user so later renders read it, then renders the header
                        // again from it.
                        UserSession.getInstance().setUser(data);
                        redirectToLogin();
                    }
                } else {
                    showShortToast(getString(R.string.request_err));
                }
            }
        }
    }
}
