/*
 * Shows the user's own invite code, which is their mobile number, and, once loaded, their
 * superior's name, avatar and rank badge, with one operate button whose action follows
 * operateState. With no superior, the button opens InviteCodeEditActivity under request code 12,
 * and onActivityResult then either loads the newly bound superior or keeps the empty view. With a
 * superior, the button starts a chat through a Hyphenate login, a friend registration or a direct
 * jump to ChatActivity, depending on the client's login state and hxRegistered. All requests share
 * httpCallback, and the callback overrides route their results by task id. InviteLoginCallback
 * reads and writes the package-visible fields.
 */
package com.zalravex.app.business.invite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.contact.api.ContactApi;
import com.zalravex.app.business.invite.api.InviteApi;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.user.api.UserManager;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.contact.RegisterHX;
import com.zalravex.app.model.contact.RegisterHXResult;
import com.zalravex.app.model.invite.SuperiorInfo;
import com.zalravex.app.model.invite.SuperiorInfoResult;
import com.zalravex.app.model.login.UserLoginInfo;

/**
 * 邀请码页面
 */
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 头像
     */
    private CircleImageView superiorAvatar;
    /**
     * 邀请码
     */
    private TextView inviteCodeText;
    /**
     * 复制
     */
    private TextView copyButton;
    /**
     * 上级操作按钮
     */
    private View superiorOperateLayout;
    /**
     * 上级操作文字
     */
    private TextView superiorOperateText;
    /**
     * 上级为空显示的图片
     */
    private ImageView superiorEmptyImage;
    /**
     * 上级信息
     */
    private View superiorLayout;
    /**
     * 上级名字
     */
    private TextView superiorNameText;
    /**
     * 上级身份标示
     */
    private ImageView superiorRankImage;
    /**
     * 上级id
     */
    String superiorUserId;
    /**
     * 上级环信账号是否注册
     */
    String hxRegistered;
    /**
     * 环信用户名
     */
    String hxUsername;
    /**
     * 上级视图操作状态 0 : 可编辑状态  1 ：发消息
     */
    private String operateState = "0";
    /**
     * 请求
     */
    private InviteApi superiorPresenter;
    /**
     * 环信加好友
     */
    private ContactApi contactRequester;
    /**
     * 上级名字
     */
    private String superiorName;

    /**
     * Binds the views and clicks, then picks the starting mode from the session. Without a parent
     * it shows the empty view with edit state "0". With a parent it shows the superior layout with
     * state "1" and starts a lookup of the parent's details.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.invite_code_title));
        }
        superiorAvatar = (CircleImageView) findViewById(R.id.iv_superior_image);
        inviteCodeText = (TextView) findViewById(R.id.tv_invite_code);
        copyButton = (TextView) findViewById(R.id.tv_copy);
        superiorOperateLayout = findViewById(R.id.ll_superior_operate);
        superiorOperateText = (TextView) findViewById(R.id.tv_superior_operate);
        superiorEmptyImage = (ImageView) findViewById(R.id.iv_superior_empty_image);
        superiorLayout = findViewById(R.id.ll_superior);
        superiorNameText = (TextView) findViewById(R.id.tv_superior_name);
        superiorRankImage = (ImageView) findViewById(R.id.iv_superior_rank);

        superiorAvatar.setOnClickListener(this);

        superiorOperateLayout.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        // 数据处理
        inviteCodeText.setText(UserSession.getInstance().getMobile());

        // The layout switches to the superior view before the lookup returns, so the name, avatar
        // and badge stay blank until task 903 succeeds.
        updateSuperiorView(!UserSession.getInstance().hasParent());
        if (UserSession.getInstance().hasParent()) {
            requestParentInfo(UserSession.getInstance().getUser().getParentId());
        }
    }

    /**
     * 处理上级信息
     *
     * @param result 网络请求结果
     */
    private void handleSuperiorInfoResult(OKResponseResult result) {
        // Does nothing when resultObj or its data is null, and the previous view stays. The id,
        // name and hxRegistered saved here are what the avatar click, sendMessageToSuperior and
        // the chat path depend on later.
        SuperiorInfoResult superiorInfo = (SuperiorInfoResult) result.resultObj;
        if (superiorInfo != null) {
            SuperiorInfo superiorInfoNew = superiorInfo.getData();
            if (superiorInfoNew != null) {
                superiorUserId = superiorInfoNew.getUserId();
                superiorName = superiorInfoNew.getUserName();
                hxRegistered = superiorInfoNew.getHxIsRegister();
                if (superiorNameText != null) {
                    superiorNameText.setText(superiorInfoNew.getUserName());
                }
                if (superiorEmptyImage != null) {
                    superiorEmptyImage.setVisibility(View.GONE);
                }
                if (superiorAvatar != null) {
                    ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                            .displayImage(
                                    superiorInfoNew.getAvatar(),
                                    superiorAvatar,
                                    ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_big));
                }

                if (superiorRankImage != null) {
                    // Ranks 1 and 2 show a badge. Rank 2 uses the expired leader image when
                    // getIsExpire is "1". Any other rank hides the badge and clears its image.
                    switch (superiorInfoNew.getUserRank()) {
                        case 1:// 会员
                            superiorRankImage.setVisibility(View.VISIBLE);
                            superiorRankImage.setBackgroundResource(R.drawable.icon_info_member);
                            break;
                        case 2:// 领导
                            superiorRankImage.setVisibility(View.VISIBLE);
                            if ("1".equals(superiorInfoNew.getIsExpire())){
                                superiorRankImage.setImageResource(R.drawable.icon_info_leader_out);
                            }else {
                                superiorRankImage.setImageResource(R.drawable.icon_info_leader);
                            }
                            break;
                        default:// 普通用户
                            superiorRankImage.setVisibility(View.GONE);
                            superiorRankImage.setImageResource(0);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 获取上级信息
     *
     * @param parentId 上级用户id
     */
    private void requestParentInfo(String parentId) {
        // The requester is created lazily and reused for later lookups, and onDestroy cancels it.
        if (superiorPresenter == null) {
            superiorPresenter = new InviteApi(this, instanceTag);
        }
        // onFinish dismisses this dialog whatever the outcome.
        LoadingDialogManager.getInstance().showLoading(this);
        superiorPresenter.getParentInfo(parentId, httpCallback);
    }

    /**
     * 环信添加好友
     */
    final void addHxFriend(String mobile, String uid) {
        // Called with an empty mobile from the chat path, and with the Hyphenate user name from
        // InviteLoginCallback. No loading dialog is shown, and the reply is handled in onSuccess.
        if (contactRequester == null) {
            contactRequester = new ContactApi(this, instanceTag);
        }
        contactRequester.registerHX(mobile, uid, httpCallback);
    }

    /**
     * 更新上级视图
     *
     * @param showEmpty true:空界面 false：有上级界面
     */
    private void updateSuperiorView(boolean showEmpty) {
        // State "0" makes the operate button open the edit page, and "1" makes it send a message.
        // Only the non-empty case restyles the button. The empty case leaves whatever text and
        // icon the layout or an earlier call set.
        operateState = showEmpty ? "0" : "1";
        if (superiorEmptyImage != null) {
            superiorEmptyImage.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        }
        if (superiorLayout != null) {
            superiorLayout.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        }
        if (superiorOperateText != null) {
            if (!showEmpty) {
                superiorOperateText.setText(getString(R.string.contact_send_msg));
                superiorOperateText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_message_white), null, null, null);
                // This padding value is in pixels, not dp.
                superiorOperateText.setCompoundDrawablePadding(5);
            }
        }
    }

    /**
     * The parent id is empty until the lookup in handleSuperiorInfoResult succeeds, so an early tap
     * only shows the error toast.
     */
    private void sendMessageToSuperior() {
        // 发消息按钮逻辑
        if (TextUtils.isEmpty(superiorUserId)){
            showShortToast(getString(R.string.friend_info_is_error_tip));
        }else {
            checkHxLoginAndOpenChat();
        }
    }

    private void checkHxLoginAndOpenChat() {
        // There are three outcomes. Logged in with hxRegistered "0" registers the superior as a
        // friend first. Logged in otherwise opens the chat directly. Not logged in asks
        // UserManager for a login and lets InviteLoginCallback decide. Example: hxRegistered null
        // while logged in goes straight to openChat, because TextUtils.equals(null, "0") is false.
        if (EMClient.getInstance().isLoggedInBefore()) {
            if (TextUtils.equals(hxRegistered, "0")) {
                addHxFriend("", superiorUserId);
            } else {
                openChat();
            }
        } else {
            UserManager.getInstance().requestHxLogin(new InviteLoginCallback(this));
        }
    }

    /**
     * 环信登录成功或者已经登录进入会话页面
     */
    final void openChat() {
        // Asks the stack manager to finish ChatActivity before opening a chat with the
        // superiorUserId and superiorName loaded by handleSuperiorInfoResult.
        ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(ChatActivity.class);
        startActivity(ChatActivity.createIntent(this, 1, superiorUserId, superiorName));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 matches the one used in onClick to open InviteCodeEditActivity. A
        // superior in the "result" extra triggers a fresh lookup by its user id and switches to
        // the superior layout. RESULT_OK without the extra, as sent on cancel or back, shows the
        // empty layout. A null intent changes nothing.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            if (data != null) {
                SuperiorInfo superiorInfo = (SuperiorInfo) data.getSerializableExtra("result");
                if (superiorInfo != null) {
                    // 改变视图
                    requestParentInfo(superiorInfo.getUserId());
                    updateSuperiorView(false);
                } else {
                    updateSuperiorView(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy:// 复制
                if (inviteCodeText != null) {
                    // Copies the displayed text, which is the mobile number shown as the invite
                    // code, trimmed.
                    CommonUtils.copyToClipboard(this, inviteCodeText.getText().toString().trim());
                    showShortToast(getString(R.string.invite_code_copy_success));
                }
                break;
            case R.id.ll_superior_operate:
                // Any state other than "0" or "1" makes the button do nothing.
                switch (operateState) {
                    case "0":// 可编辑状态
                        startActivityForResult(new Intent(this, InviteCodeEditActivity.class), 12);
                        overridePendingTransition(0, 0);
                        break;
                    case "1":// 发消息状态
                        sendMessageToSuperior();
                        break;
                }
                break;
            case R.id.iv_superior_image:// 头像点击
                // Ignored until a superior's id has been loaded.
                if (!TextUtils.isEmpty(superiorUserId)) {
                    // 进入朋友信息界面
                    startActivity(FriendInfoActivity.buildIntent(this, superiorUserId, ""));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever requesters were created and closes a loading dialog that may still be
        // up from a pending lookup.
        if (superiorPresenter != null) {
            superiorPresenter.cancel();
        }
        if (contactRequester != null) {
            contactRequester.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null) {
            int taskId = task.getId();
            // Only the superior lookup reports a failure with a toast. Other task ids get only
            // what the superclass does.
            if (taskId == 903) {// 获取上级信息
                showShortToast(getString(R.string.network_err));
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs for every task, so it also closes the dialog shown by requestParentInfo.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean netState, OKHttpTask task) {
        super.onNetUnavailable(netState, task);
        if (task != null) {
            int taskId = task.getId();
            if (taskId == 903) {// 获取上级信息
                showShortToast(getString(R.string.no_net_tip));
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 903) {// 获取上级信息
                handleSuperiorInfoResult(result);
            } else if (id == 312) {
                if (result != null) {
                    RegisterHXResult resultDetail = (RegisterHXResult) result.resultObj;
                    if (resultDetail != null) {
                        RegisterHX registerHX = resultDetail.getData();
                        if (registerHX != null) {
                            if (!TextUtils.isEmpty(registerHX.getFriend())) {
                                openChat();
                            }
                        }
                    }
                }
            } else if (id == 313) {
                if (result != null) {
                    RegisterHXResult resultDetail = (RegisterHXResult) result.resultObj;
                    if (resultDetail != null) {
                        RegisterHX registerHX = resultDetail.getData();
                        if (registerHX != null) {
                            // For task 313 either field passes this check, but only a non-empty
                            // user value leads to action. That value is stored as the Hyphenate
                            // password in the saved login info and used to log in with hxUsername,
                            // which InviteLoginCallback set earlier. A response carrying only a
                            // friend does nothing here.
                            if (!TextUtils.isEmpty(registerHX.getFriend()) || !TextUtils.isEmpty(registerHX.getUser())) {
                                // 已经是好友或者注册环信成功
                                if (!TextUtils.isEmpty(registerHX.getUser())) {
                                    UserLoginInfo userLoginInfo = LoginManager.getInstance().getUserInfo();
                                    if (userLoginInfo != null) {
                                        userLoginInfo.setHxPassword(registerHX.getUser());
                                        LoginManager.getInstance().saveUserInfo(userLoginInfo);
                                    }
                                    // 登录
                                    EMClient.getInstance().login(hxUsername, registerHX.getUser(), new HxLoginCallback(this));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
