/*
 * Shows the user's bound bank card and lets them add, change or unbind it. The card loads on
 * create, and again after an AddBankCardEvent or a successful return from the add, change or
 * unbind screens. The network callbacks move the layout controller between loading, error,
 * no-network, empty and content states. Adding or changing sets cardChanged so finish returns
 * RESULT_OK. Unbinding sets its own result carrying an "unbind_card" extra. The id of the shown
 * card is kept so the unbind screen can receive it.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.my_wallet.bindbank.request.BankCardApi;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.bindbank.BankCardInfo;
import com.zalravex.app.model.bindbank.BankCardInfoResult;
import com.zalravex.app.model.eventbus.AddBankCardEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BankActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTipView;
    private LayoutController layoutController;

    private ImageView bankLogoView;
    private TextView bankNameView;
    private TextView phoneTipView;
    private TextView bankCardNumView;

    private RelativeLayout bankLayout;
    private View bankCardView;
    private View contentView;
    private View emptyView;
    private TextView addButton;
    private PopupWindow menuPopup;

    /**
     * Set only by the add and change flows and by AddBankCardEvent. It is read only in finish.
     */
    private boolean cardChanged = false;
    private BankCardApi bindBankPresenter;
    /**
     * Id of the last card shown. It stays empty until a card loads and is handed to the unbind
     * screen.
     */
    private String boundCardId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The controller wraps the activity layout, so it must exist before setContentView, and
        // setContentView must run before initViews looks up views.
        layoutController = new LayoutControllerBuilder(this).build();
        layoutController.setOnRetryListener(new BankActivityCallback(this));
        setContentView(layoutController.createContentView(R.layout.activity_bank));
        bindBankPresenter = new BankCardApi(this, instanceTag);
        initViews();
        // The first load uses the controller's full-page loading state rather than the dialog.
        requestCardInfo(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the registration in onCreate, cancels pending requests through the
        // api and closes any loading dialog still open.
        EventBus.getDefault().unregister(this);
        if (null != bindBankPresenter) {
            bindBankPresenter.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    private void initViews() {

        // The title tip exists only when an action bar helper is present. showEmptyState later
        // toggles its visibility.
        if (null != getActionBarHelper()) {
            getActionBarHelper().setTitle(R.string.bank_title);
            titleTipView = new TextView(this);
            titleTipView.setText(getString(R.string.title_tip));
            titleTipView.setTextColor(getResources().getColor(R.color.green_bg));
            titleTipView.setTextSize(15f);
            getActionBarHelper().setRightView(titleTipView);
            titleTipView.setOnClickListener(new BankActivityClickListener(this));
        }

        bankLogoView = (ImageView) findViewById(R.id.iv_bank_logo);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        phoneTipView = (TextView) findViewById(R.id.tv_phone_tip);
        bankCardNumView = (TextView) findViewById(R.id.tv_bank_card_num);

        // bankLayout and contentView are looked up by the same id, so both fields refer to one
        // view.
        bankLayout = (RelativeLayout) findViewById(R.id.rv_bank);
        bankCardView = findViewById(R.id.v_bank_card);
        contentView = findViewById(R.id.rv_bank);
        emptyView = findViewById(R.id.empty);
        addButton = (TextView) findViewById(R.id.tv_add);

        bankLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // The card area starts visible and the empty view hidden until the first response decides
        // which to show.
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEvent(AddBankCardEvent event) {
        // A new card from elsewhere counts as a change and triggers a reload with the full loading
        // state.
        if (null != event) {
            cardChanged = true;
            requestCardInfo(true);
        }
    }

    @Override
    public void finish() {
        // Only the add and change paths set cardChanged. Otherwise the result stays whatever
        // onActivityResult set, or the default.
        if (cardChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    final void showMenuPopup() {
        // The popup window is reused across calls, but its content is rebuilt from a freshly
        // inflated menu each time.
        if (menuPopup == null) {
            menuPopup = new PopupWindow();
        }
        LayoutInflater layoutInfalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View menuView = layoutInfalter.inflate(R.layout.view_bank_menu, null);
        ViewFlipper viewFlipper = new ViewFlipper(BankActivity.this);
        viewFlipper.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // All three menu rows route to this activity's onClick, which tells them apart by view id.
        View changePassLayout = menuView.findViewById(R.id.ll_unbind_bankcard);
        View cancelPassLayout = menuView.findViewById(R.id.ll_change_bankcard);
        View cancelLayout = menuView.findViewById(R.id.ll_cancel);

        cancelPassLayout.setOnClickListener(this);
        changePassLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        viewFlipper.addView(menuView);
        // The flipper holds a single child, and the interval is 6,000,000 ms, or 100 minutes.
        viewFlipper.setFlipInterval(6000000);//轮询间隔
        menuPopup.setContentView(viewFlipper);
        menuPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        menuPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        menuPopup.setFocusable(true);//设置popupwindow可点击
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        menuPopup.setBackgroundDrawable(dw);
        menuPopup.update();
        menuPopup.setOnDismissListener(new BankActivityDismissListener(this));
        // The card view only supplies the window. Gravity.BOTTOM with zero offsets places the
        // popup at the bottom of that window.
        menuPopup.showAtLocation(bankCardView,
                Gravity.BOTTOM, 0, 0);
        viewFlipper.startFlipping();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is used by the add and change flows. A successful return marks the card
        // as changed and reloads with the full loading state.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            cardChanged = true;
            requestCardInfo(true);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("unbind_card", "unbind_card");
            setResult(RESULT_OK, intent);
            requestCardInfo(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each menu action dismisses the popup before starting its next screen.
            case R.id.ll_change_bankcard:
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                startActivityForResult(VerifyWalletPasswordActivity
                        .createIntent(this, 1), 10);
                break;
            // The unbind screen receives boundCardId, which is still the empty string if no card
            // has loaded.
            case R.id.ll_unbind_bankcard:
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                Intent intent = VerifyWalletPasswordActivity
                        .createIntent(this, 3, boundCardId);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_cancel:
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                break;
            // Without a pay password set, the user goes straight to BindBankActivity. With one,
            // the password is verified first. Both use request code 10, so either success reloads
            // the card.
            case R.id.tv_add:
                if (!UserSession.getInstance().isPayPasswordSet()) {
                    startActivityForResult(new Intent(this, BindBankActivity.class), 10);
                } else {
                    startActivityForResult(VerifyWalletPasswordActivity
                            .createIntent(this, 7), 10);
                }
                break;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult callbackResult) {
        super.onFailure(task, callbackResult);
        // Any failed request switches the whole page to the controller's error state, which offers
        // retry through BankActivityCallback.
        if (null != layoutController) {
            layoutController.showError();
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult callbackResult) {
        super.onSuccess(task, callbackResult);
        // Only task id 3901 gets handling here. Other successful tasks get only the base class
        // handling.
        switch (task.getId()) {
            case 3901:
                handleCardInfoResult(callbackResult);
                break;
        }
    }

    @Override
    public void onNetUnavailable(boolean netUnavailable, OKHttpTask okHttpTask) {
        super.onNetUnavailable(netUnavailable, okHttpTask);
        if (null != layoutController) {
            layoutController.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult callbackResult) {
        super.onFinish(task, callbackResult);
        // Closes the loading dialog that requestCardInfo may have opened, even after loads that
        // used the controller's loading state instead.
        LoadingDialogManager.getInstance().dismiss();
    }

    private void handleCardInfoResult(OKResponseResult callbackResult) {
        // Each response starts by restoring the card area, so an earlier empty state does not
        // linger.
        showEmptyState(false);
        // A missing response or parsed object only shows a toast. The controller is left in
        // whatever state it was in.
        if (null == callbackResult) {
            showLongToast(getString(R.string.request_err));
            return;
        }
        BankCardInfoResult cardInfoResult = (BankCardInfoResult) callbackResult.resultObj;
        if (null == cardInfoResult) {
            showLongToast(getString(R.string.request_err));
            return;
        }
        // A failed or dataless result is treated as no card bound, not as an error. The empty view
        // shows, and showEmptyState switches the controller to content.
        if (!cardInfoResult.isSuccess()) {
            showEmptyState(true);
            return;
        }
        if (null == cardInfoResult.getData()) {
            showEmptyState(true);
            return;
        }
        // The controller shows content only after the card fields are filled.
        showBankCard(cardInfoResult.getData());
        if (null != layoutController) {
            layoutController.showContent();
        }
    }

    void requestCardInfo(boolean withLoadingView) {
        // The full-page loading state is used only when a controller exists and withLoadingView is
        // true. In every other case a loading dialog is shown.
        if (null != layoutController && withLoadingView) {
            layoutController.showLoading();
        } else {
            LoadingDialogManager.getInstance().showLoading(this);
        }
        // The api is recreated if it is missing, so a reload can still send its request.
        if (bindBankPresenter == null) {
            bindBankPresenter = new BankCardApi(this, instanceTag);
        }
        bindBankPresenter.loadUserBankCards(LoginManager.getInstance().getUserId(), httpCallback);
    }


    private void showEmptyState(boolean _isEmpty) {
        // Toggles the empty view, card area and title tip together. Only the empty case tells the
        // controller to show content here, because the card path does that itself after drawing.
        emptyView.setVisibility(_isEmpty ? View.VISIBLE : View.GONE);
        contentView.setVisibility(_isEmpty ? View.GONE : View.VISIBLE);
        titleTipView.setVisibility(_isEmpty ? View.GONE : View.VISIBLE);
        if (_isEmpty && null != layoutController) {
            layoutController.showContent();
        }
    }

    public void showBankCard(BankCardInfo bankCardInfo) {
        // A null card clears every field but keeps boundCardId from any earlier card.
        if (null == bankCardInfo) {
            bankNameView.setText("");
            phoneTipView.setText("");
            bankCardNumView.setText("");
            bankLogoView.setImageBitmap(null);
        } else {
            boundCardId = bankCardInfo.getId();
            bankNameView.setText(bankCardInfo.getBankName());
            String phone = bankCardInfo.getBankPhone();
            // Numbers longer than 10 characters are cut to their last four, so an 11-digit
            // "13800001234" shows as "1234". Shorter numbers are shown in full.
            if (null != phone && phone.length() > 10) {
                phone = phone.substring(phone.length() - 4);
            }
            phoneTipView.setText(getString(R.string.phone_tip) + phone);
            bankCardNumView.setText(TextFormatter.maskBankCard(bankCardInfo.getBankCardNumber()));
            // The image loader is given the application context rather than this activity.
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(bankCardInfo.getBankWebLogo(), bankLogoView,
                            ImageLoaderHelper.createDisplayOptions(0));
        }

    }
}
