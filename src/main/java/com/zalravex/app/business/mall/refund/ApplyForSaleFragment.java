/*
 * Shows an after-sale application form for the order id passed in the fragment arguments, and
 * submits it. onCreateView wraps the layout in a state controller, binds the views and requests
 * the refund info at once. Replies come back through httpCallback to onSuccess, which handles task
 * id 2701 as that info and 2702 as the commit result. The loaded info sets the amount, the type
 * and the reason prompts, and it supplies the allowed reasons for the picker dialog. Tapping
 * commit shows a loading dialog and uploads the pictures first. The base class then calls
 * onUploaded, which validates the chosen reason and sends the application.
 */
package com.zalravex.app.business.mall.refund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.refund.api.RefundApi;
import com.zalravex.app.business.mall.refund.ui.PhotoSelectFragment;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.mall.refund.OrderRefundData;
import com.zalravex.app.model.mall.refund.OrderRefundInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ApplyForSaleFragment extends PhotoSelectFragment implements View.OnClickListener {

    /**
     * 订单编号
     */
    private String orderId;
    /**
     * 选择原因布局
     */
    private RelativeLayout selectReasonLayout;
    /**
     * 不同原因对应的不同文字
     */
    private TextView reasonTypeText;
    /**
     * Package-private so ApplyForSaleReasonListener can write the picked reason. submitRefund
     * reads it back and accepts it only if it is in the loaded reason list, so the prompt text set
     * on load never passes.
     */
    TextView reasonText;
    /**
     * 售后问题描述输入框
     */
    private EditText reasonEdit;
    /**
     * 提交按钮
     */
    private TextView commitText;
    /**
     * 金额、售后类型
     */
    private TextView moneyText, saleTypeText;
    /**
     * Package-private and not written in this class; the word-count watcher built in initViews
     * receives this fragment.
     */
    TextView wordCountText;
    /**
     * 售后信息
     */
    private OrderRefundInfo refundInfo;
    /**
     * Built once on first use and reused; its items and listener are set again on every show.
     */
    private ReasonPickerDialog reasonDialog;
    /**
     * Switches between the content, error and no-network views; the content appears only after the
     * refund info loads successfully.
     */
    private LayoutController stateLayout;
    private RelativeLayout picLayout;

    /**
     * Created lazily and shared by the info load and the submit; onDestroy cancels it.
     */
    private RefundApi refundRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller must exist before inflation, because createContentView wraps the inflated
        // root and returns the view that is actually used.
        stateLayout = new LayoutControllerBuilder(getContext()).build();
        stateLayout.setOnRetryListener(new ApplyForSaleRetryListener(this));
        View rootView = View.inflate(getContext(), R.layout.activity_applyfor_sale, null);
        View v = stateLayout.createContentView(rootView);
        // Requires arguments that carry "orderId"; without a Bundle, getArguments() returns null
        // and this line throws.
        orderId = getArguments().getString("orderId");
        // 取出控件
        initViews(v);
        loadRefundInfo();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears a loading dialog still showing from a commit, and cancels pending requests
        // through the shared RefundApi.
        LoadingDialogManager.getInstance().dismiss();
        if (null != refundRequest) {
            refundRequest.cancel();
        }
    }

    private void initViews(View v) {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.after_sale_title));
        }
        // 取出控件
        reasonTypeText = (TextView) v.findViewById(R.id.tv_type);
        reasonText = (TextView) v.findViewById(R.id.tv_reason);
        moneyText = (TextView) v.findViewById(R.id.tv_sale_money);
        saleTypeText = (TextView) v.findViewById(R.id.tv_sale_type);
        selectReasonLayout = (RelativeLayout) v.findViewById(R.id.v_select_reason);
        selectReasonLayout.setOnClickListener(this);
        reasonEdit = (EditText) v.findViewById(R.id.et_reason_des);
        wordCountText = (TextView) v.findViewById(R.id.tv_word_count);
        picLayout = (RelativeLayout) v.findViewById(R.id.v_add_pic_layout);
        commitText = (TextView) v.findViewById(R.id.tv_commit);
        commitText.setOnClickListener(this);
        reasonEdit.addTextChangedListener(new ReasonWordCountWatcher(this));
        setup(3, "return_img", v);
    }

    /**
     * Handles the refund-info reply. A null result is ignored, and a failed or empty reply only
     * shows a toast. On success the info is kept for the dialog and the submit. The reason wording
     * is chosen by substring: a return type whose text contains 退款 gets the reason2 strings, and
     * any other type gets the reason1 strings.
     */
    private void onLoadDataResult(OKResponseResult v) {
        if (null != v) {
            OrderRefundData data = (OrderRefundData) v.resultObj;
            if (null != data && data.isSuccess()) {
                OrderRefundInfo info = data.getData();
                if (null == info) {
                    showToast(getString(R.string.load_data_fail));
                } else {
                    refundInfo = info;
                    // 金额、售后类型
                    moneyText.setText(SocietyApplication.getAppResources().getString(R.string.common_price, info.getGoodsSumprice()));
                    saleTypeText.setText(info.getReturnType());
                    if (info.getReturnType().contains("退款")) {
                        reasonText.setText(getAppString(R.string.after_sale_select_reason2));
                        reasonTypeText.setText(getAppString(R.string.after_sale_reason2));
                    } else {
                        reasonText.setText(getAppString(R.string.after_sale_select_reason1));
                        reasonTypeText.setText(getAppString(R.string.after_sale_reason1));
                    }
                    // The content is revealed only on this path, so a failed load leaves the
                    // controller in whatever state it already had.
                    if (null != stateLayout) {
                        stateLayout.showContent();
                    }
                }
            } else {
                showToast(getString(R.string.load_data_fail));
            }
        }
    }

    /**
     * 加载退货详情
     */
    final void loadRefundInfo() {
        if (null == refundRequest) {
            refundRequest = new RefundApi(getContext(), instanceTag);
        }
        // onSuccess dispatches the reply by task id; otherwise it reaches onFailure or
        // onNetUnavailable.
        refundRequest.getApplyReturnInfo(UserSession.getInstance().getUserId(), orderId, httpCallback);
    }

    /**
     * Dismisses any showing dialog, then shows it again with the current reasons. If the info has
     * not loaded or the list is empty, nothing is shown, though the dialog is still created.
     */
    private void showReasonDialog() {
        if (null != reasonDialog) {
            reasonDialog.dismiss();
        }
        if (null == reasonDialog) {
            reasonDialog = new ReasonPickerDialog(getActivity(), 0);
        }
        if (null == refundInfo || refundInfo.getReturnReasonList().size() == 0) {
            return;
        }
        reasonDialog.setItems(refundInfo.getReturnReasonList());
        reasonDialog.setOnSelectListener(new ApplyForSaleReasonListener(this));
        reasonDialog.show();
    }


    /**
     * Sends the application after the pictures are uploaded. The reason text must be one of the
     * loaded reasons; otherwise a hint toast is shown and nothing is sent. The description may be
     * empty.
     */
    private void submitRefund() {
        String content = reasonEdit.getText().toString().trim();
        String reason = reasonText.getText().toString().trim();
        if (null == refundInfo || !refundInfo.getReturnReasonList().contains(reason)) {
            showToast(getAppString(R.string.after_sale_hint));
            return;
        }
        // pictureUrls is inherited; a null picture list is sent as an empty list.
        if (getPictures() == null) {
            pictureUrls = new ArrayList<>();
        } else {
            pictureUrls = getPictures();
        }
        if (null == refundRequest) {
            refundRequest = new RefundApi(getContext(), instanceTag);
        }
        // The goods number comes from the loaded info, which the check above guarantees is
        // present.
        refundRequest.applyReturn(UserSession.getInstance().getUserId(), orderId,
                reason, refundInfo.getGoodsNumber(), content, pictureUrls, httpCallback);
    }

    // 图片上传完成后回调
    @Override
    protected void onUploaded() {
        // Called once uploadPictures has finished, so the submission happens only after uploading.
        submitRefund();
    }

    @Override
    public void onClick(View v) {
        // The base photo-selection class gets the click first; then the two views registered in
        // initViews are handled.
        super.onClick(v);
        if (v.getId() == R.id.tv_commit) {//提交文本的点击事件
            // The loading dialog stays up through the upload and the submit. It is dismissed in
            // onSuccess, onFailure, onFinish, onNetUnavailable or onDestroy.
            LoadingDialogManager.getInstance().showLoading(getContext(), false);
            uploadPictures();
        } else if (v.getId() == R.id.v_select_reason) {
            showReasonDialog(); // 原因弹窗
        }
    }


    /**
     * Handles the commit reply. A null result is ignored, and a null body shows a generic error. A
     * server failure shows the server's message. Success shows a toast and posts
     * RefundSuccessEvent on the default EventBus; the fragment itself stays open.
     */
    private void handleCommitResult(OKResponseResult result) {
        if (null != result) {
            CommonDataResult data = (CommonDataResult) result.resultObj;
            if (data == null) {
                showToast(getAppString(R.string.request_err));
            } else if (!data.isSuccess()) {
                showToast(data.getMsg());
            } else {
                showToast(getAppString(R.string.after_sale_commit_success));
                EventBus.getDefault().post(new RefundSuccessEvent());
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        LoadingDialogManager.getInstance().dismiss();
        // Any failed request, a commit included, switches to the error view, whose retry reloads
        // the refund info.
        if (null != stateLayout) {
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
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        LoadingDialogManager.getInstance().dismiss();
        super.onSuccess(task, result);
        if (null == task) {
            return;
        }
        // Ids other than 2701 and 2702 get no handling.
        switch (task.getId()) {
            case 2701:
                onLoadDataResult(result);
                break;
            case 2702:
                handleCommitResult(result);
                break;
        }
    }
}
