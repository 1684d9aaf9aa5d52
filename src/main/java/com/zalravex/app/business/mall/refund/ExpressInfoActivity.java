/*
 * Collects the return-shipment details for one order. On creation it requests the list of accepted
 * shipping companies (task 2703). The user picks one in ReasonPickerDialog, types or scans a
 * tracking number, and commits, which posts both with the user and order ids (task 2704). A
 * successful commit posts RefundSuccessEvent, which makes ApplyForSaleActivity reload, and closes
 * this screen. The loaded list both fills the picker and checks the company text before sending.
 */
package com.zalravex.app.business.mall.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.refund.api.RefundApi;
import com.zalravex.app.business.mall.refund.scan.ScanBarCodeActivity;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.mall.refund.OrderExpressData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExpressInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout companySelector;
    /**
     * Created on first use and reused for every later opening.
     */
    private ReasonPickerDialog companyDialog;
    private RefundApi refundRequest;
    /**
     * Null until the company list loads; while null, the picker does not open and commit does
     * nothing.
     */
    private List<String> companies;
    private ImageView scanButton;
    private TextView commitButton;
    /**
     * Package-private, so helper classes in this package that are given this activity can read and
     * update these views.
     */
    EditText numberInput;
    TextView companyView;
    private String orderId;

    public static Intent createIntent(Context context, String orderId) {
        Intent intent = new Intent(context, ExpressInfoActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    private void loadExpressInfo() {
        if (refundRequest == null) {
            refundRequest = new RefundApi(this, instanceTag);
        }

        // No user or order data is sent; the reply is routed by task id 2703.
        refundRequest.getExpressInfo(httpCallback);
    }

    private void handleCompaniesResult(OKResponseResult result) {
        if (result != null) {
            OrderExpressData resultData = (OrderExpressData) result.resultObj;
            // On failure the previous list is kept, and on the first load that list is null.
            if (resultData == null || !resultData.isSuccess()) {
                showShortToast(getString(R.string.load_data_fail));
            } else {
                companies = resultData.getData();
                if (companies == null) {
                    showShortToast(getString(R.string.load_data_fail));
                }
            }
        }
    }

    /**
     * A missing result object shows a generic error, a failed reply shows the server's message,
     * and success notifies listeners and closes the screen.
     */
    private void handleCommitResult(OKResponseResult result) {
        if (result != null) {
            CommonDataResult resultData = (CommonDataResult) result.resultObj;
            if (resultData == null) {
                showShortToast(getString(R.string.request_err));
            } else {
                if (!resultData.isSuccess()) {
                    showShortToast(resultData.getMsg());
                } else {
                    showShortToast(getString(R.string.after_sale_commit_success));
                    // Posted before finish, so the application screen can reload while this one
                    // closes.
                    EventBus.getDefault().post(new RefundSuccessEvent());
                    finish();
                }
            }
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.after_sale_express_title));
        }

        companyView = (TextView) findViewById(R.id.tv_ship_company);
        companySelector = (RelativeLayout) findViewById(R.id.v_select);
        companySelector.setOnClickListener(this);
        numberInput = (EditText) findViewById(R.id.tv_ship_number);
        numberInput.addTextChangedListener(new ShipNumberTextWatcher(this));
        scanButton = (ImageView) findViewById(R.id.iv_scan);
        scanButton.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
    }

    private void commitExpress() {
        // Both inputs are trimmed, so "  123  " is sent as "123" and a number made only of spaces
        // counts as empty.
        String companyName = companyView.getText().toString().trim();
        String shipNumber = numberInput.getText().toString().trim();
        if (companies != null) {
            // The company text must match an entry of the loaded list exactly, case included, and
            // it is checked before the number.
            if (companies != null && !companies.contains(companyName)) {
                showShortToast(getString(R.string.after_sale_express_company_des));
            } else if (TextUtils.isEmpty(shipNumber)) {

                showShortToast(getString(R.string.after_sale_express_num_des));
            } else {
                // refundRequest is not null here because onCreate creates it.
                refundRequest.postExpress(UserSession.getInstance().getUserId(), orderId,
                        companyName, shipNumber, httpCallback);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onClick uses to start the scanner; the result code is not
        // checked, only whether data came back.
        if(requestCode == 0) {
            if(data != null) {
                String result = data.getStringExtra("QR_CODE");
                // Setting the text also triggers the text watcher attached in initViews.
                numberInput.setText(result);
            }
        }
    }

    private void showCompanyDialog() {
        // An open dialog is dismissed first, then shown again with fresh items and a fresh
        // listener.
        if (companyDialog != null) {
            companyDialog.dismiss();
        }
        if (companyDialog == null) {
            companyDialog = new ReasonPickerDialog(this, 0);
        }
        // Nothing is shown when the list is empty or not yet loaded.
        if (companies != null && companies.size() != 0) {
            companyDialog.setItems(companies);
            companyDialog.setOnSelectListener(new ExpressCompanyListener(this));
            companyDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                Intent intent = new Intent();
                intent.setClass(this, ScanBarCodeActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.v_select:
                showCompanyDialog();
                break;
            case R.id.tv_commit:
                commitExpress();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_info);
        orderId = CommonUtils.getString(savedInstanceState, getIntent(), "orderId");
        refundRequest = new RefundApi(this, instanceTag);
        initViews();
        loadExpressInfo();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isConnected, OKHttpTask task) {
        super.onNetUnavailable(isConnected, task);
        LoadingDialogManager.getInstance().dismiss();
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        LoadingDialogManager.getInstance().dismiss();
        super.onSuccess(task, result);
        if (task != null) {
            int reqCode = task.getId();
            // 2703 carries the company list and 2704 the commit result; other ids are ignored.
            if (reqCode == 2703) {
                handleCompaniesResult(result);
            } else if (reqCode == 2704) {
                handleCommitResult(result);
            }
        }
    }
}
