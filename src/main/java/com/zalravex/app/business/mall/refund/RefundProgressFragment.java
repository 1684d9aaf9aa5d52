/*
 * Shows the progress of an after-sale request for the order id in the fragment arguments.
 * onCreateView wraps the layout in a state controller, binds the views and calls loadProgress. The
 * reply reaches onSuccess, which handles only task id 2701. handleRefundInfoResult stores the info
 * and fills every labelled field. It then decides which sections are visible from the return type
 * id and the status string. The commit button opens ExpressInfoActivity for the same order, and
 * retry calls loadProgress again.
 */
package com.zalravex.app.business.mall.refund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollGridView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.refund.adapter.ReturnProofAdapter;
import com.zalravex.app.business.mall.refund.api.RefundApi;
import com.zalravex.app.model.mall.refund.OrderRefundData;
import com.zalravex.app.model.mall.refund.OrderRefundInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RefundProgressFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * 快递公司
     */
    private TextView shipCompanyText;
    /**
     * 快递单号
     */
    private TextView shipNumberText;
    /**
     * 提示文字
     */
    private TextView progressDesText;
    /**
     * 申请时间
     */
    private TextView applyDateText;
    /**
     * 收货地址
     */
    private TextView addressText;
    /**
     * 联系人
     */
    private TextView contactText;
    /**
     * 联系电话
     */
    private TextView phoneText;
    /**
     * 申请日期
     */
    private TextView progressDateText;
    /**
     * 退款金额
     */
    private TextView progressMoneyText;
    /**
     * 售后类型
     */
    private TextView progressTypeText;
    /**
     * 图片内容
     */
    private NoScrollGridView picturesGrid;
    /**
     * 退款原因
     */
    private TextView progressReasonText;

    /**
     * 问题描述
     */
    private TextView progressProblemText;

    /**
     * 提交按钮
     */
    private TextView commitButton;
    /**
     * 订单编号
     */
    private String orderId;

    private TextView refuseText;
    /**
     * Section containers whose visibility depends on the return type, the status, the description
     * and the proof list. The layout's own visibility stays in effect for any status that no
     * branch matches.
     */
    private View commitView, shipView, contactLayout, problemDesView,
            proofView;
    private LayoutController stateLayout;
    private RefundApi refundRequest;
    /**
     * Kept from the last successful load; updateButtonsByStatus reads its refuse description, so
     * it must be set before that call.
     */
    private OrderRefundInfo refundInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateLayout = new LayoutControllerBuilder(getContext()).build();
        stateLayout.setOnRetryListener(new RefundProgressRetryListener(this));
        // Here the controller inflates the layout itself from its resource id.
        View v = stateLayout.createContentView(R.layout.activity_refund_progress);
        // Requires arguments that carry "orderId"; a null Bundle makes this line throw.
        orderId = getArguments().getString("orderId");
        // 取出控件
        initViews(v);
        // 加载进度数据
        loadProgress();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any loading dialog and cancels pending requests through the shared RefundApi.
        LoadingDialogManager.getInstance().dismiss();
        if (null != refundRequest) {
            refundRequest.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View v) {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.after_sale_progress));
        }
        // 取出控件
        commitView = v.findViewById(R.id.v_commit);
        shipView = v.findViewById(R.id.v_ship);
        shipCompanyText = (TextView) v.findViewById(R.id.tv_ship_company);
        shipNumberText = (TextView) v.findViewById(R.id.tv_ship_number);
        contactLayout = v.findViewById(R.id.v_contact);
        refuseText = (TextView) v.findViewById(R.id.tv_refuse);
        progressDesText = (TextView) v.findViewById(R.id.tv_progress_des);
        applyDateText = (TextView) v.findViewById(R.id.tv_apply_date);
        addressText = (TextView) v.findViewById(R.id.tv_address);
        contactText = (TextView) v.findViewById(R.id.tv_contact);
        phoneText = (TextView) v.findViewById(R.id.tv_phone);
        progressDateText = (TextView) v.findViewById(R.id.tv_progress_date);
        progressMoneyText = (TextView) v.findViewById(R.id.tv_progress_money);
        progressTypeText = (TextView) v.findViewById(R.id.tv_progress_type);
        progressReasonText = (TextView) v.findViewById(R.id.tv_progress_reason);
        problemDesView = v.findViewById(R.id.v_problem_des);
        proofView = v.findViewById(R.id.v_proof);
        progressProblemText = (TextView) v
                .findViewById(R.id.tv_progress_problem);
        picturesGrid = (NoScrollGridView) v.findViewById(R.id.gv_pictures);
        commitButton = (TextView) v.findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
    }

    /**
     * 根据售后状态,刷新联系方式与拒绝提示显示
     *
     * @param status 售后状态
     */
    private void updateRefuseByStatus(String status) {
        // Used only when the return type id is "1". Statuses "2" and "4" hide the contact block
        // and the refuse text. Status "3" hides the contact block and shows a fixed refuse string.
        // Any other status leaves both as they were.
        if ("2".equals(status)
                || "4".equals(status)) {
            contactLayout.setVisibility(View.GONE);
            refuseText.setVisibility(View.GONE);
        } else if ("3".equals(status)) {
            contactLayout.setVisibility(View.GONE);
            refuseText.setVisibility(View.VISIBLE);
            refuseText.setText(getAppString(R.string.after_sale_refuse2));
        }

    }

    /**
     * 根据售后状态,刷新顶部按钮显示
     *
     * @param status 售后状态
     */
    private void updateButtonsByStatus(String status) {
        // Used for every return type id other than "1". Statuses "4" and "5" hide all four
        // sections, and "6" shows the commit button and the contact block. "2" and "7" show only
        // the shipping block. "3" shows only the refuse text, with the server's description.
        // Unmatched statuses, null included, change nothing.
        if ("4".equals(status)) {
            commitView.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            refuseText.setVisibility(View.GONE);
            shipView.setVisibility(View.GONE);
        } else if ("5".equals(status)) {
            commitView.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            refuseText.setVisibility(View.GONE);
            shipView.setVisibility(View.GONE);
        } else if ("6".equals(status)) {
            commitView.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.VISIBLE);
            refuseText.setVisibility(View.GONE);
            shipView.setVisibility(View.GONE);
        } else if ("7".equals(status)) {
            commitView.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            refuseText.setVisibility(View.GONE);
            shipView.setVisibility(View.VISIBLE);
        } else if ("3".equals(status)) {
            commitView.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            refuseText.setVisibility(View.VISIBLE);
            // Reads refundInfo, which handleRefundInfoResult assigns before calling this method;
            // calling it any earlier would throw.
            refuseText.setText(refundInfo.getRefuseDesc());
            shipView.setVisibility(View.GONE);
        } else if ("2".equals(status)) {
            commitView.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            refuseText.setVisibility(View.GONE);
            shipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载进度
     */
    final void loadProgress() {
        // Created lazily and reused, so retries share one RefundApi, which onDestroy cancels.
        if (null == refundRequest) {
            refundRequest = new RefundApi(getContext(), instanceTag);
        }
        // Makes the same refund-info call as the application form; onSuccess routes the reply by
        // task id.
        refundRequest.getApplyReturnInfo(UserSession.getInstance().getUserId(), orderId, httpCallback);
    }

    @Override
    public void onClick(View v) {
        // Only the commit button registers this fragment as its listener; the click opens
        // ExpressInfoActivity for this order.
        if (v.getId() == R.id.tv_commit) {// 只有提交运单有回调点击方法
            startActivity(ExpressInfoActivity.createIntent(getActivity(),
                    orderId));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        LoadingDialogManager.getInstance().dismiss();
        super.onSuccess(task, result);
        if (null == task) {
            return;
        }
        // Only 2701 is handled; other ids are ignored.
        switch (task.getId()) {
            case 2701:
                handleRefundInfoResult(result);
                break;
        }
    }

    /**
     * 加载进度回来数据处理
     *
     * @param v 请求结果
     */
    private void handleRefundInfoResult(OKResponseResult result) {
        // A null result is ignored, and a failed or empty reply shows only a toast, keeping the
        // previous screen state.
        if (null != result) {
            OrderRefundData data = (OrderRefundData) result.resultObj;
            if (null != data && data.isSuccess()) {
                OrderRefundInfo info = data.getData();
                if (null == info) {
                    showToast(getString(R.string.load_data_fail));
                } else {
                    // Stored first, because updateButtonsByStatus reads it for status "3".
                    refundInfo = info;
                    // 取出售后状态,决定顶部控件显示
                    // 提示文字
                    progressDesText.setText(info.getStatusDesc());
                    // 申请时间
                    applyDateText.setText(info.getApplyTime());
                    // 底部按钮
                    if ("1".equals(info.getReturnTypeId())) {
                        // Return type id "1" always hides the commit and shipping sections, and
                        // the status then decides only the contact and refuse views. For example,
                        // status "3" here shows the fixed refuse string, while under any other
                        // type it shows the server's refuse description.
                        commitView.setVisibility(View.GONE);
                        shipView.setVisibility(View.GONE);
                        updateRefuseByStatus(info.getStatus());
                    } else {
                        // The labelled fields below are filled for every status, even inside
                        // hidden sections; string concatenation prints a null value as "null".
                        updateButtonsByStatus(info.getStatus());
                    }
                    // 快递公司
                    shipCompanyText.setText("快递公司:  " + info.getExpress());
                    // 快递单号
                    shipNumberText.setText("快递单号:  " + info.getExpressNo());
                    // 进度详情
                    // 收货地址
                    addressText.setText("收货地址:  "
                            + info.getShippingAddress());
                    // 联系人
                    contactText.setText("联系人:  " + info.getContacts());
                    // 联系电话
                    phoneText.setText("联系电话:  " + info.getMobile());
                    // 申请日期
                    progressDateText.setText("申请日期:  " + info.getApplyTime());
                    // 退款金额
                    progressMoneyText.setText("退款金额:  " + info.getGoodsSumprice());
                    // 售后类型
                    progressTypeText.setText("维权类型:  " + info.getReturnType());
                    // 退款原因
                    progressReasonText.setText("退款原因:  " + info.getReturnReason());
                    // 问题描述
                    if (TextUtils.isEmpty(info.getReturnRank())) {
                        // Hidden when the description is null or empty; the text is still set
                        // below.
                        problemDesView.setVisibility(View.GONE);
                    } else {
                        problemDesView.setVisibility(View.VISIBLE);
                    }
                    progressProblemText.setText(info.getReturnRank());
                    // 图片内容
                    List<String> picList = info.getReturnProof();
                    if (null == picList || picList.size() == 0) {
                        // Hidden when the proof list is null or empty, yet an adapter is still
                        // built from that list.
                        proofView.setVisibility(View.GONE);
                    } else {
                        proofView.setVisibility(View.VISIBLE);
                    }
                    picturesGrid.setAdapter(new ReturnProofAdapter(picList));
                    // The content is revealed only on this success path.
                    if (null != stateLayout) {
                        stateLayout.showContent();
                    }
                }
            } else {
                showToast(getString(R.string.load_data_fail));
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        LoadingDialogManager.getInstance().dismiss();
        if (null != stateLayout) {
            // Any failed request switches to the error view, whose retry calls loadProgress.
            stateLayout.showError();
        }
    }

    @Override
    public void onNetUnavailable(boolean isFirst, OKHttpTask task) {
        super.onNetUnavailable(isFirst, task);
        LoadingDialogManager.getInstance().dismiss();
        if (null != stateLayout) {
            stateLayout.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // onFinish dismisses the loading dialog as well, alongside the success and failure paths.
        LoadingDialogManager.getInstance().dismiss();
    }
}
