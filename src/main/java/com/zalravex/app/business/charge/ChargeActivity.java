/*
 * Lets the user pick a recharge amount, shows it in a styled label and starts a recharge order.
 * The amount comes either from four presets (10, 20, 50, 100) or from typed text checked by
 * handleAmountInput. Confirm sends the amount through PayApi with this activity's HTTP callback. A
 * task with id 6005 that succeeds yields an order id, which opens PayActivity with request code
 * 900. That screen's result either closes this activity with RESULT_OK or re-enables confirm.
 */
package com.zalravex.app.business.charge;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.pay.PayActivity;
import com.zalravex.app.common.api.PayApi;
import com.zalravex.app.model.upgrade.UpgradeOrderData;

public class ChargeActivity extends BaseActivity implements View.OnClickListener {

	private TextView payMoneyView;

	private String orderId = "";

	ClearEditText moneyInput;
	TextView oneView, twoView, fiveView, tenView;
	private TextView confirmView;

	/**
	 * View id of the selected preset, or -1 while the typed amount is in use.
	 */
	int selectedId = -1;

	/**
	 * Amount sent on confirm; 0 means no valid amount is entered, and confirm is refused.
	 */
	private double amount = 0;

	private PayApi chargeRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_charge, null);
		setContentView((ScrollView) view);
		chargeRequest = new PayApi(this, instanceTag);
		initViews();
	}

	private void initViews() {
		if (getActionBarHelper() != null) {
			getActionBarHelper().setTitle(getString(R.string.charge_title));
		}
		payMoneyView = (TextView) findViewById(R.id.tv_pay_money);
		oneView = (TextView) findViewById(R.id.tv_one);
		twoView = (TextView) findViewById(R.id.tv_two);
		fiveView = (TextView) findViewById(R.id.tv_five);
		tenView = (TextView) findViewById(R.id.tv_ten);
		tenView = (TextView) findViewById(R.id.tv_ten);
		moneyInput = (ClearEditText) findViewById(R.id.et_money);
		confirmView = (TextView) findViewById(R.id.tv_confirm);

		confirmView.setOnClickListener(this);
		oneView.setOnClickListener(this);
		twoView.setOnClickListener(this);
		fiveView.setOnClickListener(this);
		tenView.setOnClickListener(this);

		// Starts with the first preset (10) selected, so confirm works without any input.
		selectedId = R.id.tv_one;
		amount = 10;
		showAmount(amount);
		oneView.setSelected(true);
		twoView.setSelected(false);
		fiveView.setSelected(false);
		tenView.setSelected(false);

		confirmView.setEnabled(true);

		// Tapping the field switches the screen from the presets to the typed amount.
		moneyInput.setOnClickListener(new AmountClickListener(this));

		moneyInput.addTextChangedListener(new AmountTextWatcher(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 900 is the request code used when PayActivity is started in onSuccess. A successful
		// payment is passed on to this activity's caller and closes it; any other result
		// re-enables confirm, which was disabled when the order was requested.
		if (requestCode == 900) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			} else {
				confirmView.setEnabled(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each preset click sets amount, refreshes the label, and marks only its own view as
		// selected. It also deselects the input field and re-enables confirm, in case an earlier
		// order left it disabled.
		switch (v.getId()) {
		case R.id.tv_one: {
			selectedId = R.id.tv_one;
			amount = 10;
			showAmount(amount);
			moneyInput.setSelected(false);
			oneView.setSelected(true);
			twoView.setSelected(false);
			fiveView.setSelected(false);
			tenView.setSelected(false);
			confirmView.setEnabled(true);
		}
			break;
		case R.id.tv_two: {
			selectedId = R.id.tv_two;
			amount = 20;
			showAmount(amount);
			moneyInput.setSelected(false);
			oneView.setSelected(false);
			twoView.setSelected(true);
			fiveView.setSelected(false);
			tenView.setSelected(false);
			confirmView.setEnabled(true);
		}
			break;
		case R.id.tv_five: {
			selectedId = R.id.tv_five;
			amount = 50;
			showAmount(amount);
			moneyInput.setSelected(false);
			oneView.setSelected(false);
			twoView.setSelected(false);
			fiveView.setSelected(true);
			tenView.setSelected(false);
			confirmView.setEnabled(true);
		}
			break;
		case R.id.tv_ten: {
			selectedId = R.id.tv_ten;
			amount = 100;
			showAmount(amount);
			moneyInput.setSelected(false);
			oneView.setSelected(false);
			twoView.setSelected(false);
			fiveView.setSelected(false);
			tenView.setSelected(true);
			confirmView.setEnabled(true);
		}
			break;
		case R.id.tv_confirm: {
			// Catches the empty-field case, where handleAmountInput set amount to 0.
			if (amount <= 0) {
				showShortToast(getString(R.string.charge_tip10));
				return;
			}
			requestRecharge();
			// Disabled so repeated taps don't create several orders; it is re-enabled by a preset
			// click, a valid typed amount or a non-OK payment result.
			confirmView.setEnabled(false);
		}
			break;
		default:
			break;
		}
	}

	private void requestRecharge() {
		// Recreated if missing, so a recharge request always has an API object to go through.
		if (chargeRequest == null) {
			chargeRequest = new PayApi(this, instanceTag);
		}

		LoadingDialogManager.getInstance().showLoading(this);
		// The amount is sent as its double string; for example, 10 becomes "10.0".
		chargeRequest.recharge(UserSession.getInstance().getUserId(),
				amount + "", httpCallback);
	}

	@Override
	public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
		super.onFailure(task, responseResult);
	}

	@Override
	public void onNetUnavailable(boolean fromCache, OKHttpTask task) {
		super.onNetUnavailable(fromCache, task);
	}

	@Override
	public void onFinish(OKHttpTask task, OKResponseResult responseResult) {
		super.onFinish(task, responseResult);
		// Dismisses the loading dialog that requestRecharge showed, once the request finishes.
		LoadingDialogManager.getInstance().dismiss();
	}

	@Override
	public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
		super.onSuccess(task, responseResult);
		if (task == null) {
			return;
		}

		// Only tasks with id 6005 are handled. A null result or null result object shows a generic
		// error, and a result without data shows the server message. Otherwise the order id, with
		// null turned into "", is passed to PayActivity.
		if (task.getId() == 6005) {
			if (responseResult == null) {
				showShortToast(getString(R.string.request_err));
			} else {
				UpgradeOrderData result = (UpgradeOrderData) responseResult.resultObj;
				if (result == null) {
					showShortToast(getString(R.string.request_err));
				} else {
					if (result.getData() == null) {
						showShortToast(result.getMsg());
						return;
					}
					// 需要支付
					orderId = result.getData().getOrderId();
					if (orderId == null) {
						orderId = "";
					}
					startActivityForResult(
							PayActivity.createIntent(this, orderId, "recharge"),
							900);
				}
			}
		}

	}

	/**
	 * The green colour, 22dp size and bold spans all cover the characters from index 5 up to, but
	 * not including, the last one. The charge_tip8 text must therefore keep the amount inside that
	 * range. For 10, the amount is inserted as "10.0".
	 */
	private void showAmount(double a) {
		SpannableString ss = new SpannableString(getString(
				R.string.charge_tip8, "" + a));
		ss.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.green_bg)), 5, ss.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(22, true), 5, ss.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new StyleSpan(Typeface.BOLD), 5, ss.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		payMoneyView.setText(ss);
	}

	/**
	 * Checks typed text. Empty text sets amount to 0. A value outside 1 to 5000 inclusive shows a
	 * warning and clears the field. Otherwise the value from toRoundedDouble becomes amount. For
	 * example, "25" is accepted, while "0.5" and "6000" are rejected.
	 */
	void handleAmountInput(String input) {
		if (TextUtils.isEmpty(input)) {
			amount = 0;
			showAmount(amount);
		} else {
			double tmp = CommonUtils.toRoundedDouble(input);
			if (tmp < 1 || tmp > 5000) {
				showShortToast(getString(R.string.charge_tip11));
				moneyInput.setText("");
			} else {
				amount = CommonUtils.toRoundedDouble(tmp + "");
				showAmount(amount);
				confirmView.setEnabled(true);
			}
		}
	}
}
