/*
 * Shows the logged-in user's wallet balance and bound card count, and routes taps to charging,
 * withdrawing, withdraw history, bills and card management. onCreate registers on EventBus, builds
 * a state layout with a retry hook, seeds hasBankCard, binds the views and starts the wallet
 * request. The response for task id 3801 arrives in onSuccess, onFailure or onNetUnavailable, and
 * these switch the layout between loading, content, empty, error and no-network. hasBankCard and
 * walletItem are shared by the click handlers, the activity-result handler and the two bus events,
 * which update them or reload the wallet.
 */
package com.zalravex.app.business.my_wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.charge.ChargeActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.my_wallet.api.MyWalletApi;
import com.zalravex.app.business.my_wallet.bindbank.BankActivity;
import com.zalravex.app.business.my_wallet.bindbank.BindBankActivity;
import com.zalravex.app.business.my_wallet.bindbank.VerifyWalletPasswordActivity;
import com.zalravex.app.business.my_wallet.financial_detail.FinancialDetailsActivity;
import com.zalravex.app.business.my_wallet.withdraw_deposit.WithdrawDepositActivity;
import com.zalravex.app.business.my_wallet.withdraw_deposit.record.WithdrawRecordActivity;
import com.zalravex.app.business.set_pay_password.SetPayPswActivity;
import com.zalravex.app.common.dialog.ConfirmDialog;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.eventbus.AddBankCardEvent;
import com.zalravex.app.model.eventbus.mywallet.MyWalletEvent;
import com.zalravex.app.model.wallet.MyWalletData;
import com.zalravex.app.model.wallet.MyWalletItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc：个人钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Wraps the content view and switches between its states; every HTTP callback null-checks it
     * before use.
     */
    private LayoutController stateLayout;

    private ImageView backButton;
    private TextView moneyText;

    private LinearLayout bandCardLayout;
    private TextView bankNumTip;
    private TextView bankTip;

    private LinearLayout chargeLayout;
    private LinearLayout withdrawLayout;
    private LinearLayout withdrawRecordLayout;
    private LinearLayout billsLayout;

    /**
     * Whether a card is bound. It is seeded under "isBankCard", replaced by each successful load's
     * bank count, set true by a 123 result or AddBankCardEvent, set false by an unbind result from
     * withdraw, and saved in onSaveInstanceState.
     */
    private boolean hasBankCard = false;
    /**
     * Created lazily by requestWalletInfo and cancelled in onDestroy.
     */
    private MyWalletApi walletPresenter;

    /**
     * Last wallet data shown. It stays null until a load succeeds with data, and the withdraw and
     * card taps do nothing past the rank checks while it is null.
     */
    private MyWalletItem walletItem;

    /**
     * The flag goes under "isBankCard", the same key onCreate reads and onSaveInstanceState
     * writes.
     */
    public static Intent createIntent(Context context, boolean isBind) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        intent.putExtra("isBankCard", isBind);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy; while registered, both onEvent methods can reload the wallet.
        EventBus.getDefault().register(this);
        stateLayout = new LayoutControllerBuilder(this).build();
        // Retry from the error or no-network state reissues requestWalletInfo.
        stateLayout.setOnRetryListener(new MyWalletRetryListener(this));
        View view = stateLayout.createContentView(R.layout.activity_my_wallet);
        setContentView(view);
        setStatusBarPlaceholder(view);
        // Only a starting value; showWalletInfo overwrites it from the server's bank count once
        // data arrives.
        hasBankCard = CommonUtils.getBoolean(savedInstanceState, getIntent(), "isBankCard", false);
        initViews();
        // Runs last, after initViews has bound the views, because onSuccess writes into
        // moneyText and the bank tips.
        requestWalletInfo();
    }

    private void initViews() {
        // Back navigation comes from iv_back in the layout, which onClick handles with finish.
        if (null != getActionBarHelper()) {
            getActionBarHelper().hideActionBar();
        }
        backButton = (ImageView) findViewById(R.id.iv_back);
        moneyText = (TextView) findViewById(R.id.tv_money);

        bandCardLayout = (LinearLayout) findViewById(R.id.ll_band_card);
        bankNumTip = (TextView) findViewById(R.id.tv_bank_num_tip);
        bankTip = (TextView) findViewById(R.id.tv_bank_tip);

        chargeLayout = (LinearLayout) findViewById(R.id.ll_charge);
        withdrawLayout = (LinearLayout) findViewById(R.id.ll_withdraw);
        withdrawRecordLayout = (LinearLayout) findViewById(R.id.ll_withdraw_record);

        billsLayout = (LinearLayout) findViewById(R.id.ll_bills);

        bandCardLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
        withdrawRecordLayout.setOnClickListener(this);
        billsLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
    }

    /**
     * Stores the item as walletItem and shows the balance prefixed by withdraw_tip13. A bank count
     * above zero marks a card as bound and formats the count into wallet_tip5 (a count of 2 fills
     * that string with 2). Zero or less shows the add-card tip instead. A null item changes
     * nothing.
     */
    private void showWalletInfo(MyWalletItem item) {
        if (item != null) {
            walletItem = item;
            moneyText.setText(getString(R.string.withdraw_tip13) + item.getUserMoney());
            if (item.getBank() > 0) {
                hasBankCard = true;
                bankTip.setVisibility(View.GONE);
                bankNumTip.setVisibility(View.VISIBLE);
                bankNumTip.setText(String.format(getString(R.string.wallet_tip5), item.getBank()));
            } else {
                hasBankCard = false;
                bankTip.setVisibility(View.VISIBLE);
                bankNumTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Package-private so the separate listener classes can dismiss them.
     */
    Dialog upgradeDialog;
    Dialog expireDialog;

    private void showUpgradeDialog() {
        // A new dialog is built only when none exists or the old one is hidden, so taps while it
        // is showing do not stack dialogs.
        if (upgradeDialog == null || !upgradeDialog.isShowing()) {
            upgradeDialog = new Dialog(this, R.style.MyDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_upgrade_withdraw, null);
            ImageView close = (ImageView) view.findViewById(R.id.iv_upgrade_close);
            TextView upgradeShopkeeper = (TextView) view.findViewById(R.id.tv_upgrade_shopkeeper);
            upgradeShopkeeper.setOnClickListener(new UpgradeShopkeeperClickListener(this));

            close.setOnClickListener(new CloseUpgradeDialogListener(this));

            upgradeDialog.setContentView(view);
            upgradeDialog.setCanceledOnTouchOutside(true);
            Window window = upgradeDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Fixed width of 275dp, converted to pixels for the screen density.
            params.width = CommonUtils.dpToPx(this, 275.0F);
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            CommonUtils.showSafely(upgradeDialog);
        }
    }

    /**
     * 全网数据请求
     */
    final void requestWalletInfo() {
        // Called from onCreate, retry, a charge result, a withdraw result without data, and both
        // bus events; it is package-private so MyWalletRetryListener can call it. It shows loading
        // first, then requests the logged-in user's wallet with results going to httpCallback.
        if (stateLayout != null) {
            stateLayout.showLoading();
        }

        if (walletPresenter == null) {
            walletPresenter = new MyWalletApi(this, instanceTag);
        }
        walletPresenter.requestWalletInfo(LoginManager.getInstance().getUserId(), httpCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the latest card state, including changes from results and events, across
        // recreation.
        outState.putBoolean("isBankCard", hasBankCard);
    }

    private void showExpireDialog() {
        // Same rebuild rule as showUpgradeDialog; its action button leads to the upgrade centre
        // through ChargeShopkeeperClickListener.
        if (expireDialog == null || !expireDialog.isShowing()) {
            expireDialog = new Dialog(this, R.style.MyDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_expire_shopkeeper, null);
            ImageView close = (ImageView) view.findViewById(R.id.iv_expire_close);
            TextView upgradeShopkeeper = (TextView) view.findViewById(R.id.tv_charge_shopkeeper);
            upgradeShopkeeper.setOnClickListener(new ChargeShopkeeperClickListener(this));

            close.setOnClickListener(new CloseExpireDialogListener(this));

            expireDialog.setContentView(view);
            expireDialog.setCanceledOnTouchOutside(true);
            Window window = expireDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = CommonUtils.dpToPx(this, 275.0F);
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            CommonUtils.showSafely(expireDialog);
        }
    }

    /**
     * Built once and reused; later calls only show it again. Its OK and cancel listeners reach it
     * through this field.
     */
    ConfirmDialog bindBankDialog;

    private void showBindBankDialog() {
        // Any exception from show is printed and dropped so the tap does not crash the screen.
        if (bindBankDialog != null) {
            try {
                bindBankDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bindBankDialog = new ConfirmDialog(this, 0);
            bindBankDialog.setMessage(getString(R.string.my_wallet_bind_bank_cart_tip));
            bindBankDialog.setOkText(getString(R.string.my_wallet_add_bank_card));
            bindBankDialog.setCancelText(getString(R.string.cancel)).setCancelListener(new DismissBindBankDialogListener(this));
            bindBankDialog.setOkListener(new BindBankDialogClickListener(this));

            try {
                bindBankDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act. Code 123 (card binding or pay password screens) marks a card
        // as bound without reloading. Code 456 (charge) reloads. Code 789 (withdraw) clears the
        // card flag when the extra "unbind_card_ok" carries that same string, or reloads when no
        // data came back.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            hasBankCard = true;
        } else if (requestCode == 456 && resultCode == RESULT_OK) {
            requestWalletInfo();
        } else if (requestCode == 789 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String value = bundle.getString("unbind_card_ok");
                if ("unbind_card_ok".equals(value)) {
                    hasBankCard = false;
                }
            } else {
                requestWalletInfo();
            }
        } else if (requestCode == 123 && resultCode == RESULT_OK) {
            requestWalletInfo();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Withdraw checks run in order. A rank other than 2 gets the upgrade prompt, and an
        // expired session gets the expiry prompt. With wallet data loaded: no card gets the
        // bind-card dialog, no pay password opens SetPayPswActivity, and a positive isWithdraw
        // shows the daily-limit toast. Only then does WithdrawDepositActivity open, with code 789.
        if (id == R.id.ll_withdraw) {
            if (2 != UserSession.getInstance().getUserRank()) {
                showUpgradeDialog();
            } else if (UserSession.getInstance().isExpired()) {
                showExpireDialog();
            } else {
                if (walletItem != null) {
                    if (!hasBankCard) {
                        showBindBankDialog();
                    } else {
                        if (!UserSession.getInstance().isPayPasswordSet()) {
                            startActivityForResult(new Intent(this, SetPayPswActivity.class), 123);
                        } else {
                            if (walletItem.getIsWithdraw() > 0) {
                                showShortToast(getString(R.string.my_wallet_today_count_tip));
                            } else {
                                startActivityForResult(new Intent(this, WithdrawDepositActivity.class), 789);
                            }
                        }
                    }
                }
            }
        } else if (id == R.id.ll_charge) {
            // Code 456 makes a successful charge reload the balance.
            startActivityForResult(new Intent(this, ChargeActivity.class), 456);
        } else if (id == R.id.ll_withdraw_record) {
            startActivity(new Intent(this, WithdrawRecordActivity.class));
        } else if (id == R.id.ll_bills) {
            startActivity(new Intent(this, FinancialDetailsActivity.class));
        } else if (id == R.id.ll_band_card) {
            // Needs loaded wallet data. With a bank count above zero it opens the card list;
            // otherwise it starts binding with code 123, through password verification first when
            // a pay password exists, as BindBankDialogClickListener also does.
            if (walletItem != null) {
                if (walletItem.getBank() > 0) {
                    startActivity(new Intent(this, BankActivity.class));
                } else {
                    //是否设置支付密码
                    if (!UserSession.getInstance().isPayPasswordSet()) {
                        startActivityForResult(new Intent(this, BindBankActivity.class), 123);
                    } else {
                        startActivityForResult(VerifyWalletPasswordActivity.createIntent(this,7), 123);
                    }
                }
            }
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus, cancels the wallet request and dismisses all three dialogs
        // that may still be open.
        EventBus.getDefault().unregister(this);
        if (walletPresenter != null) {
            walletPresenter.cancel();
        }

        try {
            CommonUtils.dismissSafely(bindBankDialog);
            CommonUtils.dismissSafely(upgradeDialog);
            CommonUtils.dismissSafely(expireDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(MyWalletEvent event) {
        // Any MyWalletEvent posted on the bus reloads the wallet.
        if (event != null) {
            requestWalletInfo();
        }
    }

    @Subscribe
    public void onEvent(AddBankCardEvent event) {
        // A card added elsewhere is marked as bound here and in UserSession before the reload, so
        // the flag is set even before the response returns.
        if (event != null) {
            hasBankCard = true;
            UserSession.getInstance().setBindCard(1);
            requestWalletInfo();
        }
    }


    @Override
    public void onNetUnavailable(boolean isCache, OKHttpTask task) {
        super.onNetUnavailable(isCache, task);
        if (task != null) {
            // Only task id 3801, whose result onSuccess reads as MyWalletData, changes this
            // screen's state.
            if (task.getId() == 3801) {
                if (stateLayout != null) {
                    stateLayout.showNoNetwork(getString(R.string.no_net_tip));
                }
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
        if (task != null && task.getId() == 3801) {
            if (stateLayout != null) {
                stateLayout.showError();
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        if (task != null && task.getId() == 3801) {
            // A successful response with null data shows the empty state. One with data fills the
            // views before showing content. A missing or unsuccessful MyWalletData shows the error
            // state.
            if (responseResult != null) {
                MyWalletData data = (MyWalletData) responseResult.resultObj;
                if (data != null && data.isSuccess()) {
                    MyWalletItem item = data.getData();
                    if (item == null) {
                        if (stateLayout != null) {
                            stateLayout.showEmpty();
                        }
                    } else {
                        showWalletInfo(item);
                        if (stateLayout != null) {
                            stateLayout.showContent();
                        }
                    }
                } else {
                    if (stateLayout != null) {
                        stateLayout.showError();
                    }
                }
            }

        }
    }
}
