/*
 * Builds the signed-in user's home tab: a profile card with order badges, shortcut entries to
 * other screens, and a top-left popup menu. createView inflates the layout, and initViews routes
 * every clickable view to one onClick, which dispatches by view id. When the fragment becomes
 * visible, initData checks the login: if valid, it shows the content and starts two requests
 * through the shared callback. onSuccess tells the responses apart by task id: 5901 updates the
 * userInfo field and redraws the card, while 808 toggles the message red dot. Event-bus
 * subscribers re-run initData on login or profile updates and hide the content on logout.
 */
package com.zalravex.app.business.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.AppUrls;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.home.api.AdvertRequest;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.invite.InviteCodeActivity;
import com.zalravex.app.business.invite.InviteFriendActivity;
import com.zalravex.app.business.livevideo.history.LiveHistoryActivity;
import com.zalravex.app.business.livevideo.my_live.MyFocusActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.collect.MyCollectActivity;
import com.zalravex.app.business.mall.order.OrderListActivity;
import com.zalravex.app.business.mall.refund.AfterSaleListActivity;
import com.zalravex.app.business.mall.shipping_address.ShipAddressListActivity;
import com.zalravex.app.business.mall.shop_cart.ShoppingCartActivity;
import com.zalravex.app.business.message_center.MessageCenterActivity;
import com.zalravex.app.business.my_commission.MyCommissionActivity;
import com.zalravex.app.business.my_wallet.MyWalletActivity;
import com.zalravex.app.business.myteam.MyTeamActivity;
import com.zalravex.app.business.qrcode.ScanQRCodeActivity;
import com.zalravex.app.business.setting.SettingActivity;
import com.zalravex.app.business.task_home.TaskHomeActivity;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.business.user.api.UserManager;
import com.zalravex.app.common.util.TextFormatter;

import com.zalravex.app.model.eventbus.PushMessageEvent;
import com.zalravex.app.model.eventbus.login.LoginEvent;
import com.zalravex.app.model.eventbus.UserInfoUpdateEvent;
import com.zalravex.app.model.eventbus.login.LogoutEvent;
import com.zalravex.app.model.home.MsgNoticeResult;
import com.zalravex.app.model.user.UserInfo;
import com.zalravex.app.model.user.UserInfoResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the single OnClickListener for both the page views and the menu dialog items. The
 * activity, instanceId and callback members it uses are inherited, as are the network hooks
 * overridden below.
 */
public class UserHomeFragment extends BaseHttpFragment implements View.OnClickListener {

	private View userHomeContainer;
	private ImageView menuButton;
	private View messageView;
	/**
	 * Red dot on the message entry. It starts hidden and is shown only by a successful task 808
	 * response whose count is above zero.
	 */
	private View msgRedDot;

	// 用户信息
	private View userInfoView;
	private TextView userNameText;
	private TextView userSignatureText;
	private CircleImageView userAvatar;

	private View walletView;
	private View commissionView;
	private View updateCenterView;

	// 订单
	private View orderAllView;
	private TextView waitPayText;
	/**
	 * Each order badge is shown with a formatted count when the user info reports a positive
	 * number, and hidden with text "0" otherwise. Tapping its order entry also hides it until the
	 * next user-info load.
	 */
	private TextView waitPayBadge;
	private View waitPayView;
	private TextView waitSendGoodsText;
	private TextView waitSendBadge;
	private View waitSendView;
	private TextView waitReceiveText;
	private TextView waitReceiveBadge;
	private View waitReceiveView;
	private TextView salesServiceText;
	private TextView salesServiceBadge;
	private View salesServiceView;

	// 室内商城
	private TextView mallCollectText;
	private TextView shoppingCartText;
	private TextView receiveAddressText;
	private TextView goShoppingText;

	//我的直播
	private TextView videoFocusText;
	private TextView videoFansText;
	private TextView pushVideoHistoryText;
	private TextView goPushVideoText;

	//我的团队
	private TextView myTeamText;
	private TextView inviteMemberText;
	private TextView myTaskText;
	private TextView mySuperiorText;

	/**
	 * Popup menu created by showMenu. It is rebuilt whenever it is absent or not showing,
	 * dismissed by each menu item click, and dismissed again in onDestroyView.
	 */
	private Dialog menuDialog;

	/**
	 * Request helpers are created on first use and reused on later loads. Both are cancelled in
	 * onDestroyView.
	 */
	private UserApi userInfoTask;
	private AdvertRequest msgNoticeTask;

	/**
	 * Content area that is visible only while a valid login exists. It is hidden at creation, on
	 * logout and when initData finds no login. It is shown by initData or by a rendered user info.
	 */
	private View loggedInContainer;

	/**
	 * Last successful user-info payload. It stays null until the first 5901 success, so openMyTeam
	 * does nothing before then, and the edit-info and settings screens are handed whatever value
	 * it holds, null included.
	 */
	private UserInfo userInfo;

	/**
	 * This handles the user-info response. A null result or null body shows request_err. A failed
	 * body shows the server message. Only a success replaces the userInfo field, writes it to
	 * the user-info cache (common.util.UserSession, which the other screens read) and redraws the card.
	 */
	private void handleUserInfoResult(OKResponseResult responseResult) {
		if (responseResult == null) {
			showToast(getAppString(R.string.request_err));
			return;
		}
		UserInfoResult result = (UserInfoResult) responseResult.resultObj;
		if (result == null) {
			showToast(getAppString(R.string.request_err));
			return;
		}
		if (!result.isSuccess()) {
			showToast(result.getMsg());
			return;
		}
		userInfo = result.getData();
		com.zalravex.app.common.util.UserSession.getInstance().setUser(userInfo);
		showUserInfo(userInfo);
	}

	/**
	 * Fills the profile card from u. Each view is null-checked, so a call before initViews only
	 * does nothing. The card ends by making the logged-in content visible.
	 */
	private void showUserInfo(UserInfo u) {
		if (u == null) {
			return;
		}
		if (userAvatar != null) {
			ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(
					u.getAvatar(),
					userAvatar,
					ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_big)
			);
		}
		if (userNameText != null) {
			userNameText.setText(u.getUserName());
			// The rank picks the end drawable beside the name. Rank 1 gets the member icon. Rank 2
			// gets the leader icon, or its expired variant when the shopkeeper status has expired.
			// Any other rank clears the drawable.
			switch (u.getUserRank()) {
				case 1:
					userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info_member, 0);
					break;
				case 2:
					if(u.isShopKeeperExpire()) {
						userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info_leader_out, 0);
					}else {
						userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_info_leader, 0);
					}
					break;
				default:
					userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					break;
			}
		}
		if (userSignatureText != null) {
			String s = u.getSignature();
			// A null or empty signature falls back to the default signature string.
			if (TextUtils.isEmpty(s)) {
				userSignatureText.setText(R.string.user_home_default_signature);
			} else {
				userSignatureText.setText(s);
			}
		}
		if (waitPayBadge != null) {
			int count = u.getWaitPaymentNumber();
			// Zero or negative counts hide the badge. For example, 3 makes it visible with the
			// text that formatBadgeCount(3) returns.
			if (count > 0) {
				waitPayBadge.setVisibility(View.VISIBLE);
				waitPayBadge.setText(TextFormatter.formatBadgeCount(count));
			} else {
				waitPayBadge.setVisibility(View.GONE);
				waitPayBadge.setText("0");
			}
		}
		if (waitSendBadge != null) {
			int count = u.getWaitDeliveryNumber();
			if (count > 0) {
				waitSendBadge.setVisibility(View.VISIBLE);
				waitSendBadge.setText(TextFormatter.formatBadgeCount(count));
			} else {
				waitSendBadge.setVisibility(View.GONE);
				waitSendBadge.setText("0");
			}
		}
		if (waitReceiveBadge != null) {
			int count = u.getWaitReceiptNumber();
			if (count > 0) {
				waitReceiveBadge.setVisibility(View.VISIBLE);
				waitReceiveBadge.setText(TextFormatter.formatBadgeCount(count));
			} else {
				waitReceiveBadge.setVisibility(View.GONE);
				waitReceiveBadge.setText("0");
			}
		}
		if (salesServiceBadge != null) {
			// 销售服务总是没数字
			salesServiceBadge.setVisibility(View.GONE);
			salesServiceBadge.setText("0");
		}
		// 显示内容容器
		if (loggedInContainer != null) {
			loggedInContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up and wires every view of fragment_user_home. The findViewById results are cast and
	 * used without null checks, so each of these ids must exist in that layout. All badges and the
	 * message dot start hidden until data arrives.
	 */
	private void initViews(View root) {
		initNavBar(root);
		userHomeContainer = root.findViewById(R.id.v_content_container);
		refreshHome();
		menuButton = (ImageView) root.findViewById(R.id.iv_menu);
		messageView = root.findViewById(R.id.v_message);
		msgRedDot = root.findViewById(R.id.iv_msg_red_dot);
		msgRedDot.setVisibility(View.GONE);
		menuButton.setOnClickListener(this);
		messageView.setOnClickListener(this);

		userInfoView = root.findViewById(R.id.v_user_info);
		userNameText = (TextView) root.findViewById(R.id.tv_user_name);
		userSignatureText = (TextView) root.findViewById(R.id.tv_user_signature);
		userAvatar = (CircleImageView) root.findViewById(R.id.iv_user_image);
		userInfoView.setOnClickListener(this);

		walletView = root.findViewById(R.id.v_my_wallet);
		commissionView = root.findViewById(R.id.v_my_commission);
		updateCenterView = root.findViewById(R.id.v_update_center);
		walletView.setOnClickListener(this);
		commissionView.setOnClickListener(this);
		updateCenterView.setOnClickListener(this);

		orderAllView = root.findViewById(R.id.v_order_all);
		orderAllView.setOnClickListener(this);

		waitPayText = (TextView) root.findViewById(R.id.tv_wait_pay);
		waitPayBadge = (TextView) root.findViewById(R.id.tv_wait_pay_red_dot);
		waitPayView = root.findViewById(R.id.v_wait_pay);
		waitSendGoodsText = (TextView) root.findViewById(R.id.tv_wait_send_goods);
		waitSendBadge = (TextView) root.findViewById(R.id.tv_wait_send_goods_red_dot);
		waitSendView = root.findViewById(R.id.v_wait_send_goods);
		waitReceiveText = (TextView) root.findViewById(R.id.tv_wait_receive_goods);
		waitReceiveBadge = (TextView) root.findViewById(R.id.tv_wait_receive_goods_red_dot);
		waitReceiveView = root.findViewById(R.id.v_wait_receive_goods);
		salesServiceText = (TextView) root.findViewById(R.id.tv_sales_service);
		salesServiceBadge = (TextView) root.findViewById(R.id.tv_sales_service_red_dot);
		salesServiceView = root.findViewById(R.id.v_sales_service);

		waitPayView.setOnClickListener(this);
		waitSendView.setOnClickListener(this);
		waitReceiveView.setOnClickListener(this);
		salesServiceView.setOnClickListener(this);

		//控制显示
		waitPayBadge.setVisibility(View.GONE);
		waitSendBadge.setVisibility(View.GONE);
		waitReceiveBadge.setVisibility(View.GONE);
		salesServiceBadge.setVisibility(View.GONE);

		mallCollectText = (TextView) root.findViewById(R.id.tv_mall_collect);
		shoppingCartText = (TextView) root.findViewById(R.id.tv_shopping_cart);
		receiveAddressText = (TextView) root.findViewById(R.id.tv_receive_address);
		goShoppingText = (TextView) root.findViewById(R.id.tv_go_shopping);

		mallCollectText.setOnClickListener(this);
		shoppingCartText.setOnClickListener(this);
		receiveAddressText.setOnClickListener(this);
		goShoppingText.setOnClickListener(this);

		videoFocusText = (TextView) root.findViewById(R.id.tv_video_focus);
		videoFansText = (TextView) root.findViewById(R.id.tv_video_fans);
		pushVideoHistoryText = (TextView) root.findViewById(R.id.tv_push_video_history);

		videoFocusText.setOnClickListener(this);
		videoFansText.setOnClickListener(this);
		goPushVideoText = (TextView) root.findViewById(R.id.tv_go_push_video);
		pushVideoHistoryText.setOnClickListener(this);
		goPushVideoText.setOnClickListener(this);

		myTeamText = (TextView) root.findViewById(R.id.tv_my_team);
		inviteMemberText = (TextView) root.findViewById(R.id.tv_invite_member);
		myTaskText = (TextView) root.findViewById(R.id.tv_my_task);
		mySuperiorText = (TextView) root.findViewById(R.id.tv_my_superior);

		myTeamText.setOnClickListener(this);
		inviteMemberText.setOnClickListener(this);
		myTaskText.setOnClickListener(this);
		mySuperiorText.setOnClickListener(this);
	}

	private void refreshHome() {
	}

	/**
	 * Requests the unread-notice count for the current session user id. The reply arrives through
	 * the shared callback and is handled as task 808 in onSuccess. Nothing happens while activity
	 * is null.
	 */
	private void loadMsgNotice() {
		if (activity == null) {
			return;
		}
		if (msgNoticeTask == null) {
			msgNoticeTask = new AdvertRequest(activity, instanceId);
		}
		msgNoticeTask.getUserNotice(UserSession.getInstance().getUserId(), callback);
	}

	/**
	 * Shows a blocking loading dialog, then requests the profile. onFinish dismisses the dialog.
	 * This is only reached from initData after a valid login was confirmed.
	 */
	private void loadUserInfo() {
		if (activity == null) {
			return;
		}
		if (userInfoTask == null) {
			userInfoTask = new UserApi(activity, instanceId);
		}
		LoadingDialogManager.getInstance().showLoading(activity, true);
		userInfoTask.getUserInfo(UserSession.getInstance().getUserId(), callback);
	}

	/**
	 * Decides how to open the team page. A team id that is neither empty nor "0" opens
	 * MyTeamActivity directly. For example, "0" or "" instead asks UserManager for Hx info, and
	 * the next step is left to the TeamNavigator callback bound to this fragment.
	 */
	private void openMyTeam() {
		if (activity == null || userInfo == null) {
			return;
		}
		String teamId = userInfo.getTeamId();
		if (!TextUtils.isEmpty(teamId) && !"0".equals(teamId)) {
			startActivity(MyTeamActivity.newIntent(activity, userInfo.getTeamId()));
		} else {
			UserManager.getInstance().requestHxInfo(new TeamNavigator(UserHomeFragment.this));
		}
	}

	/**
	 * Hides the logged-in content after wiring the views, so nothing shows until initData has
	 * checked the login state on visibility.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_user_home, parent, false);
		loggedInContainer = root.findViewById(R.id.v_content_container);
		initViews(root);
		loggedInContainer.setVisibility(View.GONE);
		return root;
	}

	/**
	 * A tap while the menu is already showing does nothing; otherwise a new dialog is built.
	 * target is only null-checked, because the window is placed by gravity at the top-left with
	 * wrap-content width.
	 */
	public void showMenu(Context context, View target) {
		if (context == null || target == null) {
			return;
		}
		if (menuDialog == null || !menuDialog.isShowing()) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View root = inflater.inflate(R.layout.popu_user_home_menu, null);
			TextView menuEditUserInfo = (TextView) root.findViewById(R.id.tv_menu_edit_user_info);
			TextView menuHelp = (TextView) root.findViewById(R.id.tv_menu_help);
			TextView menuFeedback = (TextView) root.findViewById(R.id.tv_menu_feedback);
			TextView menuSetting = (TextView) root.findViewById(R.id.tv_menu_setting);
			// The menu items share the fragment's onClick, where each branch dismisses menuDialog
			// before navigating.
			menuEditUserInfo.setOnClickListener(this);
			menuHelp.setOnClickListener(this);
			menuFeedback.setOnClickListener(this);
			menuSetting.setOnClickListener(this);
			menuDialog = new Dialog(context, R.style.MyDialog);
			menuDialog.setContentView(root);
			menuDialog.setCanceledOnTouchOutside(true);
			Window dialogWindow = menuDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;//宽高可设置具体大小
			dialogWindow.setAttributes(lp);
			dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
			CommonUtils.showSafely(menuDialog);
		}
	}

	/**
	 * Runs each time the view is attached again (the tab host detaches the tab's fragment when another
	 * tab is shown): registers with the event bus, paired with the unregister in onDestroyView, and
	 * has the page loaded afresh when it shows.
	 */
	@Override
	protected void onPrepared() {
		com.melrifen.base.util.EventBusHelper.register(this);
		setFirstLoad(true);
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		// Loading is triggered on visibility rather than creation, in line with needsLazyLoad
		// returning true.
		initData();
	}

	/**
	 * Runs on visibility and on login and user-info-update events. With a valid login it shows the
	 * content and fires both requests. Without one it only hides the content and leaves the old
	 * userInfo and badges in place.
	 */
	public void initData() {
		LogUtils.logError("baseFragment"," init data start>>>>>>>>>>>>>>>>>");
		boolean hasLogin = UserSession.getInstance().hasValidLogin();
		if (hasLogin) {
			if (loggedInContainer != null) {
				loggedInContainer.setVisibility(View.VISIBLE);
			}
			loadMsgNotice();
			loadUserInfo();
		} else {
			if (loggedInContainer != null) {
				loggedInContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean needsLazyLoad() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches on view id. Most branches need activity to build an intent and do nothing while
	 * it is null. The order entries pass "0" for all orders and "1", "2", "3" for the three
	 * waiting states to OrderListActivity.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.iv_menu) {
			if (activity != null) {
				showMenu(activity, v);
			}
		} else if (viewId == R.id.tv_menu_edit_user_info) {
			CommonUtils.dismissSafely(menuDialog);
			if (activity != null) {
				startActivity(UserInfoActivity.createIntent(activity, userInfo));
			}
		} else if (viewId == R.id.tv_menu_help) {
			CommonUtils.dismissSafely(menuDialog);
			if (activity != null) {
				startActivity(WebViewerActivity.createIntent(activity, "常见问题", AppUrls.HELP_URL));
			}
		} else if (viewId == R.id.tv_menu_feedback) {
			CommonUtils.dismissSafely(menuDialog);
			if(activity != null) {
				// The feedback item opens a chat with the fixed arguments 1 and "1" and the
				// secretary display name. Unlike the other branches, it starts through the
				// activity rather than the fragment.
				activity.startActivity(ChatActivity.createIntent(activity,
						1, "1",
						getString(R.string.user_home_secretary_user_name)));
			}
		} else if (viewId == R.id.tv_menu_setting) {
			CommonUtils.dismissSafely(menuDialog);
			if (activity != null) {
				startActivity(SettingActivity.createIntent(activity, userInfo));
			}
		} else if (viewId == R.id.v_message) {
			if (activity != null) {
				startActivity(new Intent(activity, MessageCenterActivity.class));
			}
		} else if (viewId == R.id.v_user_info) {
			if (activity != null) {
				// Opens the profile of the signed-in user, looked up by session user id, with an
				// empty second argument.
				startActivity(FriendInfoActivity.buildIntent(activity, UserSession.getInstance().getUserId(), ""));
			}
		} else if (viewId == R.id.v_my_wallet) {
			if (activity != null) {
				startActivity(new Intent(activity, MyWalletActivity.class));
			}
		} else if (viewId == R.id.v_my_commission) {
			if (activity != null) {
				startActivity(new Intent(activity, MyCommissionActivity.class));
			}
		} else if (viewId == R.id.v_update_center) {
			if (activity != null) {
				startActivity(new Intent(activity, UpgradeCenterActivity.class));
			}
		} else if (viewId == R.id.v_order_all) {
			if (activity != null) {
				startActivity(OrderListActivity.createIntent(activity, "0"));
			}
		} else if (viewId == R.id.v_wait_pay) {
			// The badge is cleared before navigating. It reappears only if a later user-info
			// response still reports a positive count.
			if (waitPayBadge != null) {
				waitPayBadge.setVisibility(View.GONE);
				waitPayBadge.setText("0");
			}
			if (activity != null) {
				startActivity(OrderListActivity.createIntent(activity, "1"));
			}
		} else if (viewId == R.id.v_wait_send_goods) {
			if (waitSendBadge != null) {
				waitSendBadge.setVisibility(View.GONE);
				waitSendBadge.setText("0");
			}
			if (activity != null) {
				startActivity(OrderListActivity.createIntent(activity, "2"));
			}
		} else if (viewId == R.id.v_wait_receive_goods) {
			if (waitReceiveBadge != null) {
				waitReceiveBadge.setVisibility(View.GONE);
				waitReceiveBadge.setText("0");
			}
			if (activity != null) {
				startActivity(OrderListActivity.createIntent(activity, "3"));
			}
		} else if (viewId == R.id.v_sales_service) {
			if (salesServiceBadge != null) {
				salesServiceBadge.setVisibility(View.GONE);
				salesServiceBadge.setText("0");
			}
			if (activity != null) {
				startActivity(new Intent(activity, AfterSaleListActivity.class));
			}
		} else if (viewId == R.id.tv_mall_collect) {
			if (activity != null) {
				startActivity(new Intent(activity, MyCollectActivity.class));
			}
		} else if (viewId == R.id.tv_shopping_cart) {
			if (activity != null) {
				startActivity(new Intent(activity, ShoppingCartActivity.class));
			}
		} else if (viewId == R.id.tv_receive_address) {
			if (activity != null) {
				startActivity(ShipAddressListActivity.createIntent(activity, false));
			}
		} else if (viewId == R.id.tv_go_shopping) {
			// Switches the main tab instead of starting an activity. Index 1 is used here and
			// index 2 for the go-live entry below.
			SocietyApplication.switchTab(1);
		} else if (viewId == R.id.tv_video_focus) {
			if (activity != null) {
				startActivity(MyFocusActivity.createIntent(activity, "1"));
			}
		} else if (viewId == R.id.tv_video_fans) {
			if (activity != null) {
				startActivity(MyFocusActivity.createIntent(activity, "2"));
			}
		} else if (viewId == R.id.tv_push_video_history) {
			if (activity != null) {
				startActivity(new Intent(activity, LiveHistoryActivity.class));
			}
		} else if (viewId == R.id.tv_go_push_video) {
			SocietyApplication.switchTab(2);
		} else if (viewId == R.id.tv_my_team) {
			openMyTeam();
		} else if (viewId == R.id.tv_invite_member) {
			//邀请好友
			if (activity != null) {
				startActivity(new Intent(activity, InviteFriendActivity.class));
			}
		}  else if (viewId == R.id.tv_my_task) {
			//我的任务
			if (activity != null) {
				startActivity(new Intent(activity, TaskHomeActivity.class));
			}
		} else if (viewId == R.id.v_scan_qrcode) {
			if (activity != null) {
				startActivity(new Intent(activity, ScanQRCodeActivity.class));
			}
		} else if (viewId == R.id.tv_my_superior) {
			if (activity != null) {
				startActivity(new Intent(activity, InviteCodeActivity.class));
			}
		}
	}


	/**
	 * Cancels both pending requests when the view is torn down, unregisters from the event bus,
	 * and dismisses the loading and menu dialogs.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (userInfoTask != null) {
			userInfoTask.cancel();
		}
		if (msgNoticeTask != null) {
			msgNoticeTask.cancel();
		}
		EventBus.getDefault().unregister(this);
		LoadingDialogManager.getInstance().dismiss();
		CommonUtils.dismissSafely(menuDialog);
	}

	@Subscribe
	public void onEvent(PushMessageEvent event) {
		if (event != null) {
			refreshHome();
		}
	}

	/**
	 * A profile change re-runs initData, which reloads both requests when the user is logged in.
	 */
	@Subscribe
	public void onEvent(UserInfoUpdateEvent event) {
		if (event != null) {
			initData();
		}
	}

	/**
	 * After login, initData shows the content and loads fresh data for the new session.
	 */
	@Subscribe
	public void onEvent(LoginEvent event) {
		if (event != null) {
			initData();
			refreshHome();
		}
	}

	/**
	 * Logout only hides the content. userInfo, the badges and the red dot keep their old values
	 * until the next load.
	 */
	@Subscribe
	public void onEvent(LogoutEvent event) {
		if (event != null) {
			if (loggedInContainer != null) {
				LogUtils.logError("test","userhome logout");
				loggedInContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only the user-info task (5901) gets a network-error toast. A failed notice request stays
	 * silent.
	 */
	@Override
	public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
		super.onFailure(task, responseResult);
		if (task == null) {
			return;
		}
		switch (task.getId()) {
			case 5901:
				showToast(getAppString(R.string.network_err));
				break;
			default:
				break;
		}
	}

	/**
	 * Dismisses the loading dialog after any task finishes, including the notice task, which never
	 * showed it.
	 */
	@Override
	public void onFinish(OKHttpTask task, OKResponseResult result) {
		super.onFinish(task, result);
		LoadingDialogManager.getInstance().dismiss();
	}

	/**
	 * As in onFailure, only task 5901 shows the no-network tip.
	 */
	@Override
	public void onNetUnavailable(boolean is, OKHttpTask task) {
		super.onNetUnavailable(is, task);
		if (task == null) {
			return;
		}
		switch (task.getId()) {
			case 5901:
				showToast(getAppString(R.string.no_net_tip));
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(OKHttpTask task, OKResponseResult result) {
		super.onSuccess(task, result);
		if (task == null) {
			return;
		}
		switch (task.getId()) {
			// Task 5901 is the user-info load handled above.
			case 5901:
				handleUserInfoResult(result);
				break;
			// A successful notice result shows the dot when its count is above zero; for example,
			// 2 shows it and 0 hides it. A null or failed result leaves the dot as it was.
			case 808:
				if (result != null) {
					MsgNoticeResult r = (MsgNoticeResult) result.resultObj;
					if (r != null && r.isSuccess()) {
						if (msgRedDot != null) {
							msgRedDot.setVisibility(r.getData() > 0 ? View.VISIBLE : View.GONE);
						}
					}
				}
				break;
			default:
				break;
		}
	}

}
