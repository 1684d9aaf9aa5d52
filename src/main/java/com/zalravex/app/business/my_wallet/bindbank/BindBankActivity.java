/*
 * Form screen that binds a new bank card or, when started in change mode, replaces the bound one.
 * The user enters a name, card number and branch, picks a bank through SelectBankActivity (request
 * 123, which also sets bankId) and a region through RegionPickerDialog. Text watchers and picker
 * callbacks call updateOkButton, which enables OK only while all five fields are non-empty. OK
 * first checks that a pay password exists, then validates the fields and sends the bind request.
 * On success the screen posts AddBankCardEvent, returns RESULT_OK and finishes; the EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.LoginApi;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.my_wallet.SelectBankActivity;
import com.zalravex.app.business.my_wallet.bindbank.picker.BankPickerDialog;
import com.zalravex.app.business.my_wallet.bindbank.picker.RegionPickerDialog;
import com.zalravex.app.business.my_wallet.bindbank.request.BankCardApi;
import com.zalravex.app.business.my_wallet.bindbank.request.BankEventBus;
import com.zalravex.app.business.set_pay_password.SetPayPswActivity;
import com.zalravex.app.common.dialog.ConfirmDialog;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.bindbank.Bank;
import com.zalravex.app.model.eventbus.AddBankCardEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 添加银行卡
 */
public class BindBankActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read in onCreate before initViews runs, because the title depends on it, and saved in
     * onSaveInstanceState so a recreated screen keeps the same mode.
     */
    private boolean isChangeBankCard = false;//是否改绑

    /**
     * Every view must be assigned before the final updateOkButton call, because that method reads
     * all five input views and the OK button.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(isChangeBankCard ? R.string.change_bank_card : R.string.bind_bank_card);
        }
        containerView = findViewById(R.id.v_bind_bank_contain);
        userNameView = findViewById(R.id.v_user_name);
        userNameEdit = (ClearEditText) findViewById(R.id.et_user_name);
        userNameTipIcon = (ImageView) findViewById(R.id.iv_user_name_tip);
        userNameTipIcon.setOnClickListener(this);
        bankNameView = findViewById(R.id.v_bank_name);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        bankNameView.setOnClickListener(this);
        bankCardNumView = findViewById(R.id.v_bank_card_num);
        bankCardNumEdit = (ClearEditText) findViewById(R.id.et_bank_card_num);
        cityView = findViewById(R.id.v_city);
        cityText = (TextView) findViewById(R.id.tv_city);
        cityView.setOnClickListener(this);
        subBankView = findViewById(R.id.v_sub_bank);
        subBankEdit = (ClearEditText) findViewById(R.id.et_sub_bank);
        subBankTipIcon = (ImageView) findViewById(R.id.iv_sub_bank_tip);
        subBankTipIcon.setOnClickListener(this);
        okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        addInputWatchers();
        updateOkButton();
    }

    private View containerView;
    private View userNameView;
    private ClearEditText userNameEdit;
    private ImageView userNameTipIcon;
    private View bankNameView;
    private TextView bankNameText;
    private View bankCardNumView;
    private ClearEditText bankCardNumEdit;
    private View subBankView;
    private ClearEditText subBankEdit;
    private ImageView subBankTipIcon;
    private TextView okButton;
    /**
     * Package-private so BindBankCityListener can write the picked region into it.
     */
    TextView cityText;
    private View cityView;
    private Bank selectedBank;

    private LoginApi userInfoRequest;
    private BankCardApi bindBankRequest;
    private RegionPickerDialog cityPicker;
    private BankPickerDialog bankPicker;
    private ConfirmDialog progressDialog;
    /**
     * Stays -1 until a bank is returned from SelectBankActivity, so the first bank-list launch
     * passes the string "-1".
     */
    private int bankId = -1;

    public static Intent createIntent(Context context, boolean isChangeBank) {
        Intent intent = new Intent(context, BindBankActivity.class);
        intent.putExtra("is_change_bank_card", isChangeBank);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means events can reach this screen as soon as it
        // starts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // 1.setContentView前设置软键盘默认状态
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 2.setContentView
        setContentView(R.layout.activity_add_bank_card);
        // Taken from the saved state or the launching intent under the same key that
        // onSaveInstanceState writes.
        isChangeBankCard = CommonUtils.getBoolean(savedInstanceState, getIntent(), "is_change_bank_card", false);
        // 3.初始化数据
        userInfoRequest = new LoginApi(this, instanceTag);
        bindBankRequest = new BankCardApi(this, instanceTag);
        // 4.设置布局
        initViews();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_user_name_tip) {
            showNameTip();
        } else if (id == R.id.iv_sub_bank_tip) {
            showSubBankTip();
        } else if (id == R.id.v_bank_name) {
            // Request code 123 is the one onActivityResult checks for to accept the chosen bank.
            startActivityForResult(SelectBankActivity.createIntent(this, bankId + ""), 123);
        } else if (id == R.id.v_city) {
            showCityPicker();
        } else if (id == R.id.tv_ok) {
            // With no pay password set, the user is sent to set one and nothing is submitted;
            // tapping OK again afterwards runs the validation.
            if (!UserSession.getInstance().isPayPasswordSet()) {
                this.startActivity(new Intent(this, SetPayPswActivity.class));
            } else {
                submitBindCard();
            }
        }
    }

    private void addInputWatchers() {
        userNameEdit.addTextChangedListener(new UserNameWatcher(this));
        bankCardNumEdit.addTextChangedListener(new BankCardNumWatcher(this));
        subBankEdit.addTextChangedListener(new SubBankWatcher(this));
    }

    /**
     * The checks run in screen order and stop at the first failure, each with its own toast.
     * Example: a name "A" trims to length 1 and shows hint3. A card number "123" is rejected,
     * while "1234" passes.
     */
    private void submitBindCard(){
        String userName = userNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showShortToast(getString(R.string.bind_bank_user_name_hint2));
            return;
        } else if (userName.length() < 2) {
            showShortToast(getString(R.string.bind_bank_user_name_hint3));
            return;
        }
        String bankName = bankNameText.getText().toString().trim();
        if (TextUtils.isEmpty(bankName)) {
            showShortToast(getString(R.string.bind_bank_name_hint2));
            return;
        } else if (bankName.length() < 2) {
            showShortToast(getString(R.string.bind_bank_user_name_hint4));
            return;
        }
        String bankCardNum = bankCardNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardNum) || bankCardNum.length() < 4) {
            showShortToast(getString(R.string.bind_bank_num_hint2));
            return;
        }
        String city = cityText.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            showShortToast(getString(R.string.bind_bank_city_hint2));
            return;
        }
        String subBank = subBankEdit.getText().toString().trim();
        if (TextUtils.isEmpty(subBank)) {
            showShortToast(getString(R.string.bind_bank_sub_bank_hint2));
            return;
        }
        if (bindBankRequest != null) {
            LoadingDialogManager.getInstance().showLoading(BindBankActivity.this);
            // City and branch are joined with no separator. For example, "Haidian" and "North
            // Branch" are sent as "HaidianNorth Branch". The request reports back through
            // httpCallback to onSuccess, where task 3902 is handled.
            bindBankRequest.bindBankCard(LoginManager.getInstance().getUserId(), userName, bankCardNum, bankId, city + subBank, httpCallback);
        }
    }

    /**
     * This checks emptiness only. Length rules are enforced later in submitBindCard, so an enabled
     * button can still lead to a toast.
     */
    final void updateOkButton() {
        String userName = userNameEdit.getText().toString().trim();
        String bankName = bankNameText.getText().toString().trim();
        String bankCardNum = bankCardNumEdit.getText().toString().trim();
        String city = cityText.getText().toString().trim();
        String subBank = subBankEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(bankName) ||
                TextUtils.isEmpty(bankCardNum) || TextUtils.isEmpty(city) || TextUtils.isEmpty(subBank)) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }
    }

    /**
     * A single picker is kept: any open one is dismissed and the same instance is shown again. The
     * listener is attached only when the picker is first created. Exceptions are swallowed, so a
     * failed show leaves no picker on screen.
     */
    private void showCityPicker() {
        try {
            if (null != cityPicker) {
                cityPicker.dismiss();
            }
            if (cityPicker == null) {
                cityPicker = new RegionPickerDialog(BindBankActivity.this, 0);
                cityPicker.setListener(new BindBankCityListener(this));
            }
            cityPicker.show();
        } catch (Exception e) {
        }
    }

    Dialog subBankTipDialog;// 开户有点提示窗

    /**
     * A new dialog is built only when none is showing, so repeated taps do not stack dialogs. It
     * spans the full screen width, is 250 dp tall, sits at the bottom and uses the bottom
     * animation style.
     */
    private void showSubBankTip() {
        if (null == subBankTipDialog || !subBankTipDialog.isShowing()) {
            subBankTipDialog = new Dialog(this, R.style.MyDialog);
            View contentView = getLayoutInflater().inflate(R.layout.dialog_bind_card_subbank_tip, null);
            TextView knowText = (TextView) contentView.findViewById(R.id.tv_know);
            knowText.setOnClickListener(new SubBankTipClickListener(this));
            subBankTipDialog.setContentView(contentView);
            subBankTipDialog.setCanceledOnTouchOutside(true);

            Window dialogWindow = subBankTipDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int screenWidth = CommonUtils.getScreenWidth(this);

            lp.width = screenWidth;
            lp.height = CommonUtils.dpToPx(this, 250.0F);

            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);

            CommonUtils.showSafely(subBankTipDialog);
        }
    }

    /**
     * Package-private so NameTipClickListener can dismiss it.
     */
    Dialog nameTipDialog;// 姓名:右边弹窗提示

    /**
     * Built the same way as the branch tip: a fresh full-width, 250 dp, bottom-anchored dialog,
     * created only when none is already showing.
     */
    private void showNameTip() {
        if (null == nameTipDialog || !nameTipDialog.isShowing()) {
            nameTipDialog = new Dialog(this, R.style.MyDialog);
            View contentView = getLayoutInflater().inflate(R.layout.dialog_bind_card_name_tip, null);
            TextView knowText = (TextView) contentView.findViewById(R.id.tv_know);
            knowText.setOnClickListener(new NameTipClickListener(this));
            nameTipDialog.setContentView(contentView);
            nameTipDialog.setCanceledOnTouchOutside(true);

            Window dialogWindow = nameTipDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int screenWidth = CommonUtils.getScreenWidth(this);

            lp.width = screenWidth;
            lp.height = CommonUtils.dpToPx(this, 250.0F);

            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);

            CommonUtils.showSafely(nameTipDialog);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // The bank arrives as the "BANK" extra. Its id replaces bankId, so the next
                // bank-list launch and the submission both use the chosen bank.
                selectedBank = (Bank) data.getExtras().get("BANK");
                bankNameText.setText(selectedBank.getBankName());
                bankId = selectedBank.getId();
                updateOkButton();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(EventBus event) {
        // Posted BankEventBus objects send the form through the same validation and submission as
        // the OK button.
        if (event instanceof BankEventBus) {
            submitBindCard();
        }
    }

    /**
     * Each dialog is dismissed inside its own try block, so one failure does not stop the rest of
     * the cleanup. Unregistering from EventBus last balances the registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != userInfoRequest) {
            userInfoRequest.cancel();
        }
        if (null != bindBankRequest) {
            bindBankRequest.cancel();
        }
        if (null != nameTipDialog) {
            try {
                nameTipDialog.dismiss();
            } catch (Exception ex) {
            }
        }

        if (null != subBankTipDialog) {
            try {
                subBankTipDialog.dismiss();
            } catch (Exception ex) {
            }
        }

        if (null != progressDialog) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
            }
        }

        if (null != cityPicker) {
            try {
                cityPicker.dismiss();
            } catch (Exception ex) {

            }
        }

        if (null != bankPicker) {
            try {
                bankPicker.dismiss();
            } catch (Exception ex) {

            }
        }
        LoadingDialogManager.getInstance().dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_change_bank_card", isChangeBankCard);
    }

    /**
     * Four outcomes are checked in order: a null response, a null payload, a server failure (its
     * message is inserted into code_fail_hint2), and an action failure. Only when all of these
     * pass is the success toast shown.
     */
    private void handleCodeResult(OKResponseResult responseResult) {
        if (null == responseResult) {
            showLongToast(getString(R.string.code_fail_hint));
            return;
        }
        CommonDataResult commonDataResult = (CommonDataResult) responseResult.resultObj;
        if (null == commonDataResult) {
            showLongToast(getString(R.string.code_fail_hint));
            return;
        }
        if (!commonDataResult.isSuccess()) {
            showLongToast(String.format(getString(R.string.code_fail_hint2), commonDataResult.getMsg()));
            return;
        }
        if (!commonDataResult.isActionSuccess()) {
            showLongToast(getString(R.string.code_fail_hint));
            return;
        }

        showShortToast(getString(R.string.code_success_hint));
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        int id = task.getId();
        // Task ids choose the handler. 1607 goes to handleCodeResult, and 3902 is the bind request
        // sent by submitBindCard.
        if (id == 1607) {
            handleCodeResult(responseResult);
        } else if (id == 3902) {
            if (responseResult != null) {
                BaseResult baseResult = (BaseResult) responseResult.resultObj;

                if (baseResult == null) {
                    showLongToast(getString(R.string.request_err));
                } else if (!baseResult.isSuccess()) {
                    showLongToast(baseResult.getMsg());
                } else {
                    // Finishing with RESULT_OK lets VerifyWalletPasswordActivity, which opens this
                    // screen with request 123, finish as well. The event tells other subscribers
                    // that a card was added.
                    showShortToast(getString(isChangeBankCard?R.string.change_bank_success_hint:R.string.bind_bank_success_hint));
                    EventBus.getDefault().post(new AddBankCardEvent());
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                showLongToast(getString(R.string.request_err));
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean hasCache, OKHttpTask task) {
        super.onNetUnavailable(hasCache, task);
        showLongToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
        showLongToast(getString(R.string.network_err));
    }

    /**
     * Hides the loading dialog that submitBindCard shows before sending its request.
     */
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult responseResult) {
        super.onFinish(task, responseResult);
        LoadingDialogManager.getInstance().dismiss();
    }
}
