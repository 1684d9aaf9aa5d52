/*
 * Shows one order's details and its actions. onCreate restores the order from saved state or the
 * intent and starts a detail load. onSuccess routes replies by task id: 2501 fills the views
 * through handleDetailResult, 2202 reports a cancellation and 2203 a receipt confirmation.
 * updateStatusView maps the numeric order status onto which panels, texts and buttons are visible.
 * A countdown timer and EventBus events keep the remaining-time text updated, and the dialogs for
 * cancelling, confirming and contacting are built on demand from the loaded orderInfo.
 */
package com.zalravex.app.business.mall.order_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollListView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.apply.dialog.StartTipDialog;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.mall.home.StoreHomeActivity;
import com.zalravex.app.business.mall.order.api.OrderApi;
import com.zalravex.app.business.mall.order_detail.adapter.OrderGoodsAdapter;
import com.zalravex.app.business.mall.order_detail.adapter.OrderGoodsViewHolder;
import com.zalravex.app.business.mall.order_detail.api.OrderDetailRequest;
import com.zalravex.app.business.mall.order_detail.view.CancelOrderDialog;
import com.zalravex.app.business.mall.order_detail.view.GroupBuyCountDownTimer;
import com.zalravex.app.business.mall.refund.ApplyForSaleActivity;
import com.zalravex.app.business.pay.PayActivity;
import com.zalravex.app.common.util.HtmlColorHelper;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.eventbus.order_detail.GroupBuyEvent;
import com.zalravex.app.model.mall.order_detail.OrderDetailData;
import com.zalravex.app.model.mall.order_detail.OrderDetailInfo;
import com.zalravex.app.model.mall.order_detail.OrderDetailResult;
import com.zalravex.app.model.mall.order_detail.OrderGoodsInfo;

import java.util.List;

import com.zalravex.app.model.eventbus.groupbuy.GroupBuyCancelEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private OrderDetailRequest detailRequest;
	private GroupBuyCountDownTimer countDown;
	private TextView statusText, phoneText;
	private OrderGoodsAdapter goodsAdapter;
	private TextView seeShipButton, cancelButton, payButton, confirmButton;
	private TextView nameText, addressText;
	/**
	 * Set once a detail load succeeds, or restored from saved state. Most click handlers
	 * dereference it, so they assume a load has completed.
	 */
	OrderDetailInfo orderInfo;
	TextView remainTimeText;
	private TextView storeNameText, payMoneyText, payWayText, orderTimeText,
			payTimeText, freightText, sumText, orderNumberText, deliverTimeText;

	private String orderId;
	private CancelOrderDialog cancelDialog;

	private View waitPayView, normalView;
	LayoutController layoutController;
	private NoScrollListView goodsListView;
	private ImageView statusIcon;
	private OrderApi orderRequest;

	/**
	 * The id goes under key "orderId", the key onCreate reads back.
	 */
	public static Intent createIntent(Context context, String orderId) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		return intent;
	}

	/**
	 * Once orderInfo is present, its id takes over from the orderId field. The reply arrives in
	 * onSuccess as task 2501.
	 */
	final void loadOrderDetail() {
		if (detailRequest == null) {
			detailRequest = new OrderDetailRequest(OrderDetailActivity.this,
					instanceTag);
		}
		if (orderInfo != null) {
			orderId = orderInfo.getOrderId();
		}
		LoadingDialogManager.getInstance().showLoading(
				OrderDetailActivity.this, false);

		detailRequest.requestOrderDetail(UserSession.getInstance().getUserId(),
				orderId, httpCallback);

	}

	/**
	 * Status codes: 2 shows the waiting-to-pay panel with the cancel and pay buttons. 3 shows
	 * to-ship and hides the button row. 4 shows to-receive with the ship and confirm buttons. 5
	 * shows deal success with only the ship button. 6 shows closed and hides the button row. Any
	 * other value leaves every view as it was.
	 */
	void updateStatusView(int orderStatu) {
		switch (orderStatu) {
		case 2:
			normalView.setVisibility(View.GONE);
			waitPayView.setVisibility(View.VISIBLE);
			payTimeText.setVisibility(View.GONE);
			payWayText.setVisibility(View.GONE);
			deliverTimeText.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			payButton.setVisibility(View.VISIBLE);
			seeShipButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			break;
		case 3:
			normalView.setVisibility(View.VISIBLE);
			waitPayView.setVisibility(View.GONE);
			statusText.setText(getString(R.string.order_to_ship));
			statusIcon.setImageResource(R.drawable.icon_order_to_ship);
			payTimeText.setVisibility(View.VISIBLE);
			payWayText.setVisibility(View.VISIBLE);
			deliverTimeText.setVisibility(View.GONE);
			// Only the row is hidden here; the visibility of the individual buttons is left
			// unchanged.
			buttonLayout.setVisibility(View.GONE);
			break;
		case 4:
			normalView.setVisibility(View.VISIBLE);
			waitPayView.setVisibility(View.VISIBLE);
			statusText.setText(getString(R.string.order_receive1));
			statusIcon.setImageResource(R.drawable.icon_order_to_recieve);
			payTimeText.setVisibility(View.VISIBLE);
			payWayText.setVisibility(View.VISIBLE);
			deliverTimeText.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			seeShipButton.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
			break;
		case 5:
			normalView.setVisibility(View.VISIBLE);
			waitPayView.setVisibility(View.GONE);
			statusText.setText(getString(R.string.order_deal_success));
			statusIcon.setImageResource(R.drawable.icon_order_to_ship);
			payTimeText.setVisibility(View.VISIBLE);
			payWayText.setVisibility(View.VISIBLE);
			deliverTimeText.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			seeShipButton.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.GONE);
			break;
		case 6:
			normalView.setVisibility(View.VISIBLE);
			waitPayView.setVisibility(View.GONE);
			statusText.setText(getString(R.string.order_del_close));
			statusIcon.setImageResource(R.drawable.icon_order_close);
			payTimeText.setVisibility(View.GONE);
			payWayText.setVisibility(View.GONE);
			deliverTimeText.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			payButton.setVisibility(View.GONE);
			seeShipButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * Each failure case stops before any view is touched. A null result returns silently, a failed
	 * result shows the error layout, and missing data or an empty goods list shows the empty
	 * layout.
	 */
	@SuppressWarnings("deprecation")
	private void handleDetailResult(OKResponseResult result) {
		if (result == null) {
			return;
		}
		OrderDetailResult orderDetailResult = (OrderDetailResult) result.resultObj;
		if (orderDetailResult == null || !orderDetailResult.isSuccess()) {
			if (layoutController != null) {
				layoutController.showError();
			}
			return;
		}
		OrderDetailData data = orderDetailResult.getData();
		if (data == null) {
			if (layoutController != null) {
				layoutController.showEmpty();
			}
			return;
		}
		OrderDetailInfo orderInfo = data.getOrderInfo();
		List<OrderGoodsInfo> orderGoodsInfo = data.getOrderGoods();
		if (orderGoodsInfo == null || 1 > orderGoodsInfo.size()) {
			if (layoutController != null) {
				layoutController.showEmpty();
			}
			return;
		}
		// orderInfo is used without a null check, so a reply with data but no orderInfo fails
		// here.
		nameText.setText(orderInfo.getConsignee() + "    "
				+ orderInfo.getMobile());
		addressText.setText(orderInfo.getAddress());
		// All three prices use the same formatter with the same argument, 11.
		freightText.setText(TextFormatter.formatPrice(OrderDetailActivity.this,
				orderInfo.getRealShippingFee(), 11));
		sumText.setText(TextFormatter.formatPrice(OrderDetailActivity.this,
				orderInfo.getGoodsAmount(), 11));
		payMoneyText.setText(TextFormatter.formatPrice(OrderDetailActivity.this,
				orderInfo.getOrderAmount(), 11));
		orderNumberText.setText(getString(R.string.order_number) + "  "
				+ orderInfo.getOrderSn());
		orderTimeText.setText(getString(R.string.order_time) + "  "
				+ orderInfo.getAddTime());
		payTimeText.setText(getString(R.string.order_pay_time) + "  "
				+ orderInfo.getPayTime());
		payWayText.setText(getString(R.string.order_pay_way) + "  "
				+ orderInfo.getPayType());
		deliverTimeText.setText(getString(R.string.tv_deliver_goods_time)
				+ "  " + orderInfo.getShippingTime());
		storeNameText.setText(orderInfo.getSupName());
		// countDown is a numeric string parsed as a long. For example, "90" is formatted as a
		// duration, wrapped in colour and set as HTML through the order_remain_time string.
		if (orderInfo.getCountDown() != null) {
			String time = HtmlColorHelper.wrapWithColor(
					OrderDetailActivity.this,
					TextFormatter.formatDuration(Long.parseLong(orderInfo
							.getCountDown())),
					R.color.col_f5d547);
			remainTimeText.setText(Html.fromHtml(getString(
					R.string.order_remain_time, time)));
		}
		phoneText.setText(orderInfo.getOfficialPhone());

		this.orderInfo = orderInfo;
		int statu = orderInfo.getStatus();
		// A countdown of zero or less forces the closed view. This override affects only the
		// views: statu keeps the server's value, and the code below still uses it.
		if (orderInfo.getCountDown() != null
				&& Long.parseLong(orderInfo.getCountDown()) <= 0) {
			updateStatusView(6);
		} else {
			updateStatusView(statu);
		}

		// Only status 2 starts a timer; onDestroy cancels the last one created.
		if (statu == 2) {
			countDown = new GroupBuyCountDownTimer(orderInfo);
			countDown.startCountDown();
		}
		// For status 4 the remaining-time line shows the receipt time instead of the countdown.
		if (statu == 4) {
			remainTimeText.setText(getString(R.string.order_remain_time1,
					orderInfo.getReceiptTime()));
		}

		// A new adapter is built on every load with the current goods and status. This activity is
		// the click listener, so row clicks reach onClick.
		goodsAdapter = new OrderGoodsAdapter(OrderDetailActivity.this,
				orderGoodsInfo, statu, OrderDetailActivity.this);
		goodsListView.setAdapter(goodsAdapter);
		if (layoutController != null) {
			layoutController.showContent();
		}
	}

	/**
	 * The same string is both the dialog title and what the OK listener receives. Each call
	 * replaces contactDialog with a new dialog.
	 */
	private void showContactDialog(String str) {
		contactDialog = new StartTipDialog(OrderDetailActivity.this, 0);
		contactDialog.setTitleText(str);
		contactDialog.setCancelText(getString(R.string.set_live_add_tip6));
		contactDialog.setOkText(getString(R.string.goods_detail_contact_tip4));
		contactDialog
				.setOnCancelClickListener(new CopyTextClickListener(OrderDetailActivity.this));
		contactDialog.setOnOkClickListener(new DialPhoneClickListener(OrderDetailActivity.this, str));
		contactDialog.show();
	}

	StartTipDialog contactDialog;

	/**
	 * Must run after setContentView, because every view here is found by id. Most text views get
	 * this activity as their listener, but onClick has no case for their ids, so their clicks fall
	 * to the default branch.
	 */
	private void initViews() {
		if (getActionBarHelper() != null) {
			getActionBarHelper().setTitle(
					OrderDetailActivity.this.getString(R.string.order_detail));
		}
		findViewById(R.id.v_tomall).setOnClickListener(OrderDetailActivity.this);
		normalView = findViewById(R.id.v_normal);
		waitPayView = findViewById(R.id.v_wait_topay);
		statusText = (TextView) findViewById(R.id.tv_order_statu);
		statusIcon = (ImageView) findViewById(R.id.iv_order_icon);
		phoneText = (TextView) findViewById(R.id.tv_number);
		phoneText.setOnClickListener(OrderDetailActivity.this);
		remainTimeText = (TextView) findViewById(R.id.tv_pay_remain_time);
		remainTimeText.setOnClickListener(OrderDetailActivity.this);
		nameText = (TextView) findViewById(R.id.tv_name);
		nameText.setOnClickListener(OrderDetailActivity.this);
		addressText = (TextView) findViewById(R.id.tv_address);
		addressText.setOnClickListener(OrderDetailActivity.this);
		storeNameText = (TextView) findViewById(R.id.tv_store_name);
		storeNameText.setOnClickListener(OrderDetailActivity.this);
		goodsListView = (NoScrollListView) findViewById(R.id.lv_goods);
		freightText = (TextView) findViewById(R.id.tv_freight);
		freightText.setOnClickListener(OrderDetailActivity.this);
		sumText = (TextView) findViewById(R.id.tv_sum);
		sumText.setOnClickListener(OrderDetailActivity.this);
		payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
		payMoneyText.setOnClickListener(OrderDetailActivity.this);
		orderNumberText = (TextView) findViewById(R.id.tv_order_number);
		orderNumberText.setOnClickListener(OrderDetailActivity.this);
		orderTimeText = (TextView) findViewById(R.id.tv_order_time);
		orderTimeText.setOnClickListener(OrderDetailActivity.this);
		payTimeText = (TextView) findViewById(R.id.tv_order_pay_time);
		payTimeText.setOnClickListener(OrderDetailActivity.this);
		payWayText = (TextView) findViewById(R.id.tv_order_pay_way);
		payWayText.setOnClickListener(OrderDetailActivity.this);
		deliverTimeText = (TextView) findViewById(R.id.tv_deliver_goods_time);
		deliverTimeText.setOnClickListener(OrderDetailActivity.this);
		seeShipButton = (TextView) findViewById(R.id.btn_to_see_ship);
		seeShipButton.setOnClickListener(OrderDetailActivity.this);
		cancelButton = (TextView) findViewById(R.id.btn_to_cancel);
		cancelButton.setOnClickListener(OrderDetailActivity.this);
		payButton = (TextView) findViewById(R.id.btn_to_pay);
		payButton.setOnClickListener(OrderDetailActivity.this);
		confirmButton = (TextView) findViewById(R.id.btn_to_confirm);
		confirmButton.setOnClickListener(OrderDetailActivity.this);

		findViewById(R.id.v_contact).setOnClickListener(this);

		goodsAdapter = new OrderGoodsAdapter(OrderDetailActivity.this, null, 0, this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.v_contact_des);
		// The layout listener is given the contact description layout and fires on every layout
		// pass of the button row.
		buttonLayout = (LinearLayout) findViewById(R.id.v_btn);
		buttonLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OrderDetailLayoutListener(OrderDetailActivity.this, layout));
	}

	LinearLayout buttonLayout;// 底部按钮布局

	/**
	 * Rows carry an OrderGoodsViewHolder as their tag. Request code 0 makes onActivityResult
	 * reload the details when the refund screen returns.
	 */
	private void onRefundClick(View view) {
		if (view != null) {
			Object tag = view.getTag();
			if (tag instanceof OrderGoodsViewHolder) {
				Intent intent = ApplyForSaleActivity.createIntent(
								OrderDetailActivity.this,
								((OrderGoodsViewHolder) tag).goodsInfo.getRecId());
				this.startActivityForResult(intent, 0);
			}
		}
	}

	/**
	 * Sends the access token, while cancelOrder sends the user id. The reply is handled in
	 * onSuccess as task 2203.
	 */
	void confirmShipping(String orderId) {
		if (orderRequest == null) {
			orderRequest = new OrderApi(OrderDetailActivity.this,
					instanceTag);
		}
		LoadingDialogManager.getInstance().showLoading(
				OrderDetailActivity.this, false);
		orderRequest
				.confirmShipping(UserSession.getInstance().getAccessToken(),
						orderId, httpCallback);

	}

	/**
	 * Requires orderInfo to be loaded, since its id is read without a check. The reply comes back
	 * as task 2202.
	 */
	final void requestOrderActionWithReason(String reason) {
		if (orderRequest == null) {
			orderRequest = new OrderApi(OrderDetailActivity.this,
					instanceTag);
		}

		LoadingDialogManager.getInstance().showLoading(
				OrderDetailActivity.this, false);
		orderRequest.cancelOrder(UserSession.getInstance()
				.getUserId(), orderInfo.getOrderId(), reason, httpCallback);
	}


	/**
	 * The cancel button dismisses the dialog. The OK listener is given only the activity, not the
	 * dialog.
	 */
	private void showConfirmReceiptDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		View view = View.inflate(this, R.layout.dialog_order_cancel, null);
		builder.setView(view);
		TextView descText = (TextView) view.findViewById(R.id.tv_order_dialog_des);
		descText.setText(this.getString(R.string.order_receive_des));
		AlertDialog dialog = builder.create();
		dialog.show();
		view.findViewById(R.id.btn_push_video_cancel).setOnClickListener(
				new DismissDialogClickListener(OrderDetailActivity.this, dialog));
		view.findViewById(R.id.btn_push_video_ok).setOnClickListener(new OrderActionClickListener(OrderDetailActivity.this));
	}

	/**
	 * The dialog is reused across calls, dismissed first and then reshown. Nothing is shown if
	 * orderInfo is not loaded yet or has no cancel reasons.
	 */
	private void showCancelDialog() {
		if (cancelDialog != null) {
			cancelDialog.dismiss();
		}
		if (cancelDialog == null) {
			cancelDialog = new CancelOrderDialog(
					OrderDetailActivity.this, 0);
		}
		if (orderInfo != null) {
			if (orderInfo.getCancelResult().size() == 0) {
				return;
			}
			cancelDialog.setCancelReasons(orderInfo.getCancelResult());
			cancelDialog.setListener(new OrderDetailCallbackListener(
					OrderDetailActivity.this));
			cancelDialog.show();
		}
	}

	/**
	 * Every close reports RESULT_OK to the caller, including a plain back press.
	 */
	@Override
	public void finish() {
		OrderDetailActivity.this.setResult(RESULT_OK);
		super.finish();
	}

	/**
	 * With request code 123, only RESULT_OK closes this screen and passes OK on. With request code
	 * 0, from the refund screen, any result code triggers a reload.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 123 && resultCode == RESULT_OK) {
			OrderDetailActivity.this.setResult(RESULT_OK);
			OrderDetailActivity.this.finish();
		} else if (requestCode == 0) {
			OrderDetailActivity.this.loadOrderDetail();
		}
	}

	@Override
	public void onClick(View view) {
		Object tag;
		switch (view.getId()) {
		case R.id.v_tomall:
			startActivity(StoreHomeActivity.createIntent(
					OrderDetailActivity.this, orderInfo.getSupId()));
			break;
		case R.id.tv_order_refund:
			OrderDetailActivity.this.onRefundClick(view);
			break;
		// Empty or null contact text ignores the tap. orderInfo itself must already be loaded.
		case R.id.v_contact: {
			String contactSeller = orderInfo.getContactSeller();
			if (!TextUtils.isEmpty(contactSeller)) {
				OrderDetailActivity.this.showContactDialog(contactSeller);
			}
		}
			break;
		case R.id.tv_number: {
			String officialPhone = orderInfo.getOfficialPhone();
			if (!TextUtils.isEmpty(officialPhone)) {
				OrderDetailActivity.this.showContactDialog(officialPhone);
			}
		}
			break;
		case R.id.btn_to_see_ship:
			startActivity(ShipDetailActivity.newIntent(OrderDetailActivity.this,
					orderInfo.getOrderId()));
			break;
		case R.id.btn_to_cancel:
			OrderDetailActivity.this.showCancelDialog();
			break;
		case R.id.btn_to_pay:
			startActivity(PayActivity.createIntent(getApplicationContext(),
					orderInfo.getOrderId(), "goods"));
			break;
		// The button row is hidden as soon as the dialog opens, before the user answers it.
		case R.id.btn_to_confirm:
			OrderDetailActivity.this.showConfirmReceiptDialog();
			buttonLayout.setVisibility(View.GONE);
			break;
		// Only goods rows tagged with an OrderGoodsViewHolder open the goods detail; other views
		// return early.
		case R.id.v_detail:
			tag = view.getTag();
			if (!(tag instanceof OrderGoodsViewHolder)) {
				return;
			}

			startActivity(GoodsDetailActivity.buildIntent(
					this.getApplicationContext(), ((OrderGoodsViewHolder) tag).goodsInfo.getGoodsId()));
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters here. The layout controller must build the content view before initViews looks
	 * up ids, and orderInfo and orderId must be restored before loadOrderDetail reads them. The
	 * request is created here, so loadOrderDetail's lazy creation is skipped on first use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(OrderDetailActivity.this);
		layoutController = new LayoutControllerBuilder(OrderDetailActivity.this)
				.build();
		layoutController
				.setOnRetryListener(new OrderDetailRetryListener(OrderDetailActivity.this));
		setContentView(layoutController.createContentView(R.layout.activity_order_detail));
		detailRequest = new OrderDetailRequest(OrderDetailActivity.this,
				instanceTag);
		// Both values come from savedInstanceState or the intent under keys "order" and "orderId",
		// the same keys onSaveInstanceState writes.
		orderInfo = (OrderDetailInfo) CommonUtils.getSerializable(savedInstanceState, this.getIntent(),
				"order");
		orderId = CommonUtils.getString(savedInstanceState, this.getIntent(), "orderId");
		initViews();
		this.loadOrderDetail();
	}

	/**
	 * The cancel event is posted while still registered, but this activity subscribes only to
	 * GroupBuyEvent, so it does not receive its own post.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoadingDialogManager.getInstance().dismiss();
		if (detailRequest != null) {
			detailRequest.cancel();
		}
		if (countDown != null) {
			countDown.cancel();
		}
		EventBus.getDefault().post(new GroupBuyCancelEvent());
		EventBus.getDefault().unregister(this);
	}

	/**
	 * View.post queues the update on the UI thread, so this handler can run on any thread.
	 */
	@Subscribe
	public void onEvent(GroupBuyEvent event) {
		if (event != null) {
			remainTimeText.post(new GroupBuyCountdownTask(
					OrderDetailActivity.this, event));
		}
	}

	/**
	 * Any failed task shows the error layout, including a cancel or confirm that failed on top of
	 * loaded details.
	 */
	@Override
	public void onFailure(OKHttpTask task, OKResponseResult result) {
		super.onFailure(task, result);
		LoadingDialogManager.getInstance().dismiss();
		if (layoutController != null) {
			layoutController.showError();
		}
	}

	@Override
	public void onFinish(OKHttpTask task, OKResponseResult result) {
		super.onFinish(task, result);
		LoadingDialogManager.getInstance().dismiss();
	}

	@Override
	public void onNetUnavailable(boolean unavailable, OKHttpTask task) {
		super.onNetUnavailable(unavailable, task);
		LoadingDialogManager.getInstance().dismiss();
		if (layoutController != null) {
			layoutController
					.showNoNetwork(OrderDetailActivity.this.getString(R.string.no_net_tip));
		}
	}

	/**
	 * Empty ids and a null orderInfo are not saved, so a restore then falls back to the intent.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!TextUtils.isEmpty(orderId)) {
			outState.putString("orderId", orderId);
		}
		if (orderInfo != null) {
			outState.putSerializable("order", orderInfo);
		}
	}

	/**
	 * The loading dialog is dismissed before dispatch. A successful cancel (2202) switches to the
	 * closed view without reloading, while a successful confirmation (2203) reloads the whole
	 * order. Failures show request_err, with the server message appended after three spaces when
	 * one is present.
	 */
	@Override
	public void onSuccess(OKHttpTask task, OKResponseResult result) {
		LoadingDialogManager.getInstance().dismiss();
		super.onSuccess(task, result);
		if (task != null) {
			int id = task.getId();
			if (id == 2501) {
				OrderDetailActivity.this.handleDetailResult(result);
			} else if (id == 2202) {
				LoadingDialogManager.getInstance().dismiss();
				BaseResult baseResult = (BaseResult) result.resultObj;
				if (baseResult != null && baseResult.isSuccess()) {
					showShortToast(getString(R.string.order_cancel_order_success));
					updateStatusView(6);
				} else {
					if (baseResult == null || baseResult.getMsg() == null) {
						showShortToast(getString(R.string.request_err));
					} else {
						showShortToast(getString(R.string.request_err) + "   "
										+ baseResult.getMsg());
					}
				}
			} else if (id == 2203) {
				LoadingDialogManager.getInstance().dismiss();
				BaseResult baseResult = (BaseResult) result.resultObj;
				if (baseResult != null && baseResult.isSuccess()) {
					showShortToast(getString(R.string.order_confirm_success));
					loadOrderDetail();
				} else {
					if (baseResult == null || baseResult.getMsg() == null) {
						showShortToast(getString(R.string.request_err));
					} else {
						showShortToast(getString(R.string.request_err) + "   "
										+ baseResult.getMsg());
					}
				}
			}
		}
	}
}
