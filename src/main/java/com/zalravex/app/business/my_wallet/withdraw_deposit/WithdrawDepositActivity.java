/*
 * Runs the withdrawal form screen. onCreate builds the views and requests withdraw data at once.
 * The response, routed by task id 4202, fills in the first bank card and sets userMoney,
 * withdrawFee and maxMoney, which AmountTextWatcher and the all-withdraw button read. The commit
 * button starts disabled and is enabled only through updateCommitEnabled. Committing an amount of
 * 30 or more opens WalletValidateActivity, and tapping the bank row opens BankActivity; both use
 * startActivityForResult so onActivityResult can close or reload this screen. The loading dialog
 * is dismissed in onFinish and onDestroy.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.my_wallet.bindbank.BankActivity;
import com.zalravex.app.business.pay.WalletValidateActivity;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.model.withdraw.commit.WithDrawBank;
import com.zalravex.app.model.withdraw.commit.WithDrawData;
import com.zalravex.app.model.withdraw.commit.WithDrawDataItem;

public class WithdrawDepositActivity extends BaseActivity implements View.OnClickListener {

    private WithdrawApi withdrawApi;
    private ImageView bankLogoView;
    private TextView bankNameView;
    private TextView bankNumberView;
    private TextView withdrawTipView;
    /**
     * Package-private so that AmountTextWatcher can read the input and rewrite the tip.
     */
    EditText moneyInput;
    TextView inputTipView;
    private TextView allWithdrawView;
    private TextView commitButton;
    private LinearLayout bankLayout;
    private WithDrawBank selectedBank;
    private DisplayImageOptions imageOptions;
    /**
     * Holds the last trimmed input, written by both the watcher and the commit click;
     * updateCommitEnabled depends on it.
     */
    String inputMoney;
    /**
     * These three values are parsed from the server response and stay 0 until it arrives.
     */
    double userMoney;
    /**
     * Stored as a fraction of the amount: tips multiply the amount by it, and the header shows it
     * times 100.
     */
    double withdrawFee;
    double maxMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_list);
        withdrawApi = new WithdrawApi(this, instanceTag);
        initImageOptions();
        initViews();
        requestWithdrawData();
    }

    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer2(this, 2, Color.WHITE))
                .build();
    }

    /**
     * The API is re-created if it is missing, because this method is also reached from
     * onActivityResult.
     */
    private void requestWithdrawData() {
        LoadingDialogManager.getInstance().showLoading(this, false);
        if (withdrawApi == null) {
            withdrawApi = new WithdrawApi(this, instanceTag);
        }
        withdrawApi.requestWithdrawData(UserSession.getInstance().getUserId(), httpCallback);
    }

    // 10: wallet validation, 110: bank selection
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10 && resultCode == RESULT_OK){
            finish();
        }else if(requestCode == 110 && resultCode == RESULT_OK){
            // A bank screen that returns data closes this screen. One that returns no data
            // re-fetches withdraw data, which refreshes the card shown.
            if(data != null){
                finish();
            }else {
                requestWithdrawData();
            }
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.withdraw_tip24));
        }
        bankLogoView = (ImageView) findViewById(R.id.iv_bank_logo);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        bankNumberView = (TextView) findViewById(R.id.tv_bank_num);
        withdrawTipView = (TextView) findViewById(R.id.tv_withdraw_tip);
        moneyInput = (EditText) findViewById(R.id.et_money);
        inputTipView = (TextView) findViewById(R.id.tv_input_tip);
        allWithdrawView = (TextView) findViewById(R.id.tv_all_withdraw);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        bankLayout = (LinearLayout) findViewById(R.id.ll_bank);
        commitButton.setEnabled(false);
        moneyInput.addTextChangedListener(new AmountTextWatcher(this));
        bankLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        allWithdrawView.setOnClickListener(this);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // A null task cannot be matched to a request id, so it is ignored.
        if (null == task) {
            return;
        }
        // Only the data request is issued from this screen, so only 4202 is handled.
        if (task.getId() == 4202) {
            handleWithdrawDataResult(result);
        }
    }

    @Override
    public void onNetUnavailable(boolean showInterruptView, OKHttpTask task) {
        super.onNetUnavailable(showInterruptView, task);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // The loading dialog is dismissed for every finished request, not only successful ones.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    /**
     * Null data or an empty bank list shows the generic request error and leaves the fields at
     * their previous values.
     */
    private void handleWithdrawDataResult(OKResponseResult result) {
        if(result==null){
            return;
        }
        WithDrawData data = (WithDrawData)result.resultObj;
        if (null == data || null == data.getData()) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        WithDrawDataItem dataItem = data.getData();
        if(dataItem.getBank() == null || dataItem.getBank().size()<1){
            showShortToast(getString(R.string.request_err));
            return;
        }
        // Only the first bank card in the list is used.
        selectedBank = dataItem.getBank().get(0);
        if(selectedBank != null){
            bankNameView.setText(selectedBank.getBankName());
            bankNumberView.setText(getString(R.string.withdraw_tip28)+selectedBank.getBankCardNumber());
            ImageLoaderHelper.getImageLoader(this).displayImage(selectedBank.getBankWebLogo(), bankLogoView, imageOptions);
            // Balance and fee change only when the server sends non-empty text; otherwise they
            // keep their previous values, which are 0 on first load.
            maxMoney = CommonUtils.toRoundedDouble(dataItem.getMaxMoney());
            String strUserMoney = "";
            if(!TextUtils.isEmpty(dataItem.getUserMoney())){
                userMoney = CommonUtils.toRoundedDouble(dataItem.getUserMoney());
                strUserMoney += userMoney;
            }
            String fee = "";
            if(!TextUtils.isEmpty(dataItem.getWithdrawFee())){
                withdrawFee = CommonUtils.toRoundedDouble(dataItem.getWithdrawFee());
                // The fee rate is shown as withdrawFee times 100, formatted without decimals and
                // followed by the withdraw_tip25 suffix.
                fee = CommonUtils.formatWithoutDecimals(""+withdrawFee*100)+ getString(R.string.withdraw_tip25);
            }
            withdrawTipView.setText(getString(R.string.withdraw_tip15,fee));
            inputTipView.setText(getString(R.string.withdraw_tip171,""+userMoney));
            inputTipView.setTextColor(Color.rgb(153,153,153));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_all_withdraw:
                // setText fires AmountTextWatcher synchronously, which updates inputMoney and the
                // commit state. The tip it writes is then replaced here by the maximum and its
                // fee, shown in grey.
                String maxMoneyStr = ""+ CommonUtils.toRoundedDouble(""+maxMoney);
                moneyInput.setText(maxMoneyStr);
                inputTipView.setText(getString(R.string.withdraw_tip18,
                                ""+CommonUtils.toRoundedDouble(""+maxMoney),
                                ""+CommonUtils.toRoundedDouble(""+maxMoney*withdrawFee)));
                inputTipView.setTextColor(Color.rgb(153,153,153));
                break;
            case R.id.tv_commit:
                inputMoney = moneyInput.getText().toString().trim();
                // Empty input or an amount below 30 falls through to the withdraw_tip20 toast.
                // With no bank loaded, a valid amount does nothing.
                if(!"".equals(inputMoney) && Double.parseDouble(inputMoney)>=30){
                    if(selectedBank != null){
                        Intent intent = WalletValidateActivity.buildWithdrawIntent(this,
                                1,selectedBank.getBankId(),moneyInput.getText().toString().trim());
                        startActivityForResult(intent,10);
                    }
                    break;
                }
                showShortToast(getString(R.string.withdraw_tip20));
                break;
            case R.id.ll_bank:
                startActivityForResult(new Intent(WithdrawDepositActivity.this, BankActivity.class),110);
                break;
        }
    }

    /**
     * A request to enable is overridden to disabled while inputMoney is empty.
     */
    void updateCommitEnabled(boolean enabled) {
        if(TextUtils.isEmpty(inputMoney)){
            commitButton.setEnabled(false);
        }else {
            commitButton.setEnabled(enabled);
        }
    }
}
