/*
 * Hosts a one-to-one or group chat inside RedPacketChatFragment. The peer or group id, nickname
 * and chat type are read from saved state or from the launching intent. The toolbar shows the
 * nickname and an info icon, which opens the friend's profile or the matching team page. A static
 * instance field points at this activity from the start of onCreate until onDestroy. When
 * onNewIntent receives a different chat id, it replaces this activity.
 */
package com.zalravex.app.business.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.contact.api.ContactFriendManager;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.myteam.MyTeamActivity;


/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity {

	/**
	 * 聊天类型：1 为单聊，2 为群聊
	 */
	private int chatType = -10;
	public String chatUserId;

	private ImageView avatarView;
	private ContactFriendManager contactApi;
	private String nickName;

	private RedPacketChatFragment chatFragment;

	/**
	 * Set at the start of onCreate and cleared in onDestroy.
	 */
	public static ChatActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		instance = this;
		chatUserId = CommonUtils.getString(savedInstanceState, getIntent(),
				"userId");
		nickName = CommonUtils.getString(savedInstanceState, getIntent(),
				"userNickName");
		chatType = CommonUtils.getInt(savedInstanceState, getIntent(),
				"chatType");
		// Without a chat id or any intent extras there is nothing to open, so a tip is shown and
		// the activity closes.
		if (TextUtils.isEmpty(chatUserId) || getIntent() == null
				|| getIntent().getExtras() == null) {
			ToastUtils.showToast(this,
					getString(R.string.im_user_id_is_empty_tip),
					Toast.LENGTH_SHORT);
			finish();
			return;
		}

		if (TextUtils.isEmpty(nickName)) {
			// A missing nickname is looked up from contacts by id and written back into the
			// intent, so the extras handed to the fragment include it.
			nickName = fetchNickName();
			getIntent().putExtra("userNickName", nickName);
		}

		setupToolbar();

		// After recreation the fragment is already in the container, so a new one is added only
		// when none is found.
		chatFragment = (RedPacketChatFragment) getSupportFragmentManager().findFragmentById(R.id.v_container);
		if (chatFragment == null) {
			chatFragment = new RedPacketChatFragment();
			// pass parameters to chat fragment
			chatFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.v_container, chatFragment)
					.commit();
		}
	}

	public static Intent createIntent(Context context, int chatType,
			String userId, String userNickName) {
		// Returns null for a null context, so callers must check the result before starting it.
		if (context == null) {
			return null;
		}

		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("chatType", chatType);
		intent.putExtra("userId", userId);
		intent.putExtra("userNickName", userNickName);
		return intent;
	}

	private void setupToolbar() {
		if (getActionBarHelper() != null) {
			getActionBarHelper().setTitle(nickName);
			avatarView = new ImageView(this);
			avatarView.setImageResource(chatType == 2 ? R.drawable.icon_im_team_info
					: R.drawable.icon_im_user_info);
			avatarView.setOnClickListener(this);
			getActionBarHelper().setRightView(avatarView);
		}
	}

	public String fetchNickName() {
		if (contactApi == null) {
			contactApi = new ContactFriendManager(SocietyApplication
					.getAppContext());
		}
		return contactApi.getUserNameByUserId(chatUserId);
	}

	@Override
	public void onBackPressed() {
		// Back handling is left entirely to the fragment; super is not called here.
		chatFragment.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// In a group chat, only the user's own group and parent group lead to a team page: any
		// open MyTeamActivity is finished first, then a new one is started with the identity or
		// other team id. Other groups do nothing. In a single chat, any open FriendInfoActivity is
		// replaced in the same way.
		if (v == avatarView) {
			if (chatType == 2) {
				if (!TextUtils.isEmpty(chatUserId)) {
					if (chatUserId
							.equals(UserSession.getInstance().getHxGroupId())) {
						ActivityStackManager.getInstance(
								SocietyApplication.getAppContext()).finishActivity(
								MyTeamActivity.class);
						startActivity(MyTeamActivity.newIntent(this,
								com.zalravex.app.common.util.UserSession.getInstance().getIdentityTeamId()));
					} else if (chatUserId.equals(UserSession.getInstance()
							.getHxParentGroupId())) {
						ActivityStackManager.getInstance(
								SocietyApplication.getAppContext()).finishActivity(
								MyTeamActivity.class);
						startActivity(MyTeamActivity.newIntent(this,
								com.zalravex.app.common.util.UserSession.getInstance().getOtherTeamId()));
					}
				}
			} else if (chatType == 1) {
				ActivityStackManager.getInstance(
						SocietyApplication.getAppContext()).finishActivity(
						FriendInfoActivity.class);
				startActivity(FriendInfoActivity.buildIntent(this, chatUserId,
						""));
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// make sure only one chat activity is opened
		String username = intent.getStringExtra("userId");
		// The same chat id keeps this activity; a different id closes it and starts a fresh one
		// with the new intent.
		if (chatUserId.equals(username)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		if (!TextUtils.isEmpty(chatUserId)) {
			bundle.putString("userId", chatUserId);
		}
		if (!TextUtils.isEmpty(nickName)) {
			bundle.putString("userNickName", nickName);
		}
		// Saved under the same keys onCreate reads, so a recreated activity restores the same
		// chat.
		bundle.putInt("chatType", chatType);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
