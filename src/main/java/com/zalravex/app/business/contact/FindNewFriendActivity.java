/*
 * Shows the add-friend hub: rows that open search, contact import, QR scanning and invitation
 * screens, plus a row with the user's masked phone number that opens a dialog holding their own QR
 * code. initViews binds each row to onClick, which maps the clicked view id either to one screen
 * or to showQrcodeDialog. The dialog is the only state this activity keeps, and onDestroy
 * dismisses it.
 */
package com.zalravex.app.business.contact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.invite.InviteFriendActivity;
import com.zalravex.app.business.qrcode.ScanQRCodeActivity;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.common.util.UserSession;

/**
 * 添加朋友
 */
public class FindNewFriendActivity extends BaseActivity implements View.OnClickListener {
    /** 搜索输入框布局 */
    private View searchView;
    /** 搜索输入框提示 */
    private TextView searchTipText;
    /** 显示手机号布局 */
    private View myPhoneView;
    /** 显示手机号 */
    private TextView myPhoneText;
    /** 添加通讯录朋友布局 */
    private View addContactFriendView;
    /** 扫一扫布局 */
    private View scanQrcodeView;
    /** 微信邀请布局 */
    private View wxInviteView;
    /** 朋友圈邀请布局 */
    private View wxCircleInviteView;
    /** 二维码弹框 */
    private Dialog qrcodeDialog;
    /** 弹框用户名 */
    private TextView userNameText;
    /** 弹框用户头像 */
    private ImageView userImageView;
    /** 弹框二维码图 */
    private ImageView qrcodeImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_new_friend);
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch starts a screen with a bare intent and no extras; both invite rows open
        // InviteFriendActivity the same way, so that screen gets nothing telling them apart.
        if (id == R.id.v_search) {
            // 搜索
            Intent intent = new Intent(this, NewFriendSearchActivity.class);
            startActivity(intent);
        } else if (id == R.id.v_my_phone) {
            // 显示自己的二维码
            showQrcodeDialog();
        } else if (id == R.id.v_add_contact_friend) {
            // 从通讯录添加
            Intent intent = new Intent(this, AddContactActivity.class);
            startActivity(intent);
        } else if (id == R.id.v_scan_qrcode) {
            // 扫一扫
            Intent intent = new Intent(this, ScanQRCodeActivity.class);
            startActivity(intent);
        } else if (id == R.id.v_wx_invite) {
            // 微信邀请
            Intent intent = new Intent(this, InviteFriendActivity.class);
            startActivity(intent);
        } else if (id == R.id.v_wxcircle_invite) {
            // 朋友圈邀请
            Intent intent = new Intent(this, InviteFriendActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps a showing QR dialog from outliving this activity's window; it is reached even when
        // the dialog was never built.
        CommonUtils.dismissSafely(qrcodeDialog);
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.find_new_friend));
        }
        searchView = findViewById(R.id.v_search);
        searchView.setOnClickListener(this);
        searchTipText = (TextView) findViewById(R.id.tv_search_tip);
        searchTipText.setText(R.string.find_new_friend_search_input_tip);
        myPhoneView = findViewById(R.id.v_my_phone);
        myPhoneText = (TextView) findViewById(R.id.tv_my_phone);
        addContactFriendView = findViewById(R.id.v_add_contact_friend);
        scanQrcodeView = findViewById(R.id.v_scan_qrcode);
        wxInviteView = findViewById(R.id.v_wx_invite);
        wxCircleInviteView = findViewById(R.id.v_wxcircle_invite);

        myPhoneView.setOnClickListener(this);
        addContactFriendView.setOnClickListener(this);
        scanQrcodeView.setOnClickListener(this);
        wxInviteView.setOnClickListener(this);
        wxCircleInviteView.setOnClickListener(this);

        // The mobile number from UserSession appears only through TextFormatter.maskPhone,
        // inserted into the find_new_friend_my_phone format string.
        String mobile = UserSession.getInstance().getMobile();
        myPhoneText.setText(getString(R.string.find_new_friend_my_phone, TextFormatter.maskPhone(mobile)));
    }

    /**
     * A new dialog is built only when none is on screen, so taps while it shows do nothing. Name,
     * avatar and QR image URL are read from UserSession at each build; the avatar's display
     * options name a default user icon, the QR image's pass 0.
     */
    private void showQrcodeDialog() {
        if (qrcodeDialog == null || !qrcodeDialog.isShowing()) {
            qrcodeDialog = new Dialog(this, R.style.MyDialog);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_user_info_qrcode, null);
            userNameText = (TextView) view.findViewById(R.id.tv_user_name);
            userImageView = (ImageView) view.findViewById(R.id.iv_user_image);
            qrcodeImageView = (ImageView) view.findViewById(R.id.iv_qrcode);

            userNameText.setText(UserSession.getInstance().getUserName());

            ImageLoaderHelper.getImageLoader(this).displayImage(UserSession.getInstance().getAvatar(), userImageView, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
            ImageLoaderHelper.getImageLoader(this).displayImage(UserSession.getInstance().getQrCode(), qrcodeImageView, ImageLoaderHelper.createDisplayOptions(0));
            qrcodeDialog.setContentView(view);
            qrcodeDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = qrcodeDialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // Width is 90 percent of the screen width truncated to an int (1081 pixels gives 972);
            // height is the screen height less CommonUtils.dpToPx(155), so the dialog grows with
            // the screen while that margin stays the same.
            layoutParams.width = (int) (CommonUtils.getScreenWidth(this) * 0.9);
            layoutParams.height = CommonUtils.getScreenHeight(this) - CommonUtils.dpToPx(155.0F);
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setGravity(Gravity.CENTER);
            CommonUtils.showSafely(qrcodeDialog);
        }
    }
}
