/*
 * Decides which after-sale screen to show for one order. onCreate takes the order id from saved
 * state or the launching intent and requests the refund-application info. onSuccess passes task id
 * 2701 to handleApplyInfoResult, which puts either the application form or the refund-progress
 * fragment into the content area, each given the same order id. A RefundSuccessEvent on EventBus,
 * posted by ExpressInfoActivity after a successful shipment commit, triggers a reload.
 */
package com.zalravex.app.business.mall.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.refund.api.RefundApi;
import com.zalravex.app.model.mall.refund.OrderRefundData;
import com.zalravex.app.model.mall.refund.OrderRefundInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ApplyForSaleActivity extends BaseActivity {
    private String orderId;
    private LayoutController stateView;
    private RefundApi refundRequest;

    /**
     * The id is stored under "orderId", the key onCreate reads back.
     */
    public static Intent createIntent(Context context, String orderId) {
        Intent intent = new Intent(context, ApplyForSaleActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    /**
     * Shows the shared loading dialog, which onFinish dismisses once the reply arrives.
     */
    final void loadRefundInfo() {
        if (refundRequest == null) {
            refundRequest = new RefundApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this, false);
        refundRequest.getApplyReturnInfo(UserSession.getInstance().getUserId(), orderId, httpCallback);
    }

    private void handleApplyInfoResult(OKResponseResult result) {
        if (result != null) {
            OrderRefundData resultData = (OrderRefundData) result.resultObj;
            // An unparsed or unsuccessful reply shows the error state; a successful reply without
            // data shows the empty state.
            if (resultData == null || !resultData.isSuccess()) {
                if (stateView != null) {
                    stateView.showError();
                }
            } else {
                OrderRefundInfo itemData = resultData.getData();
                if (itemData == null) {
                    if (stateView != null) {
                        stateView.showEmpty();
                    }
                } else {
                    // Only the exact string "2" opens the application form. Any other value, null
                    // included, shows refund progress; for example "1" leads to
                    // RefundProgressFragment.
                    if ("2".equals(itemData.getIsApply())) {
                        //申请售后
                        ApplyForSaleFragment fragment = new ApplyForSaleFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderId);
                        fragment.setArguments(bundle);
                        // replace swaps out whatever fragment an earlier load put in the same
                        // container, so reloads never stack fragments. The two choices get tags
                        // with index 0 and 1.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.v_content, fragment,
                                        CommonUtils.getFragmentTag(R.id.v_content, 0)).commit();
                    } else {
                        RefundProgressFragment fragment = new RefundProgressFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderId);
                        fragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.v_content, fragment,
                                        CommonUtils.getFragmentTag(R.id.v_content, 1)).commit();
                    }
                    if (stateView != null) {
                        stateView.showContent();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load and unregistered in onDestroy, so events arrive only
        // while the activity exists.
        EventBus.getDefault().register(this);
        // 默认布局
        stateView = new LayoutControllerBuilder(this).build();
        stateView.setOnRetryListener(new ApplyForSaleBackListener(this));
        setContentView(stateView.createContentView(R.layout.activity_apply_sale));
        orderId = CommonUtils.getString(savedInstanceState, getIntent(), "orderId");
        // Created here, so the null check in loadRefundInfo only matters for a call made before
        // onCreate.
        refundRequest = new RefundApi(this, instanceTag);
        loadRefundInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (refundRequest != null) {
            refundRequest.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads after a refund step succeeds elsewhere, which can switch the form to the progress
     * view.
     */
    @Subscribe
    public void onEvent(RefundSuccessEvent event) {
        loadRefundInfo();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isConnected, OKHttpTask task) {
        super.onNetUnavailable(isConnected, task);
        // Without a network the user gets only a toast, and the state view keeps its current
        // state.
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int reqCode = task.getId();
            // Only task id 2701 is handled; other replies on the shared callback are ignored.
            if (reqCode == 2701) {
                handleApplyInfoResult(result);
            }
        }
    }
}
