/*
 * Builds and shows a centered popup with an anchor's profile. showAnchorInfoDialog dismisses any
 * dialog still showing and inflates a fresh layout. It then has bindViews cache the child views
 * and hook the close button, and has fillAnchorInfo copy the AnchorInfo values into those views.
 * Only after that is the window sized and shown. The view fields are shared state: bindViews
 * writes them and fillAnchorInfo reads them, so binding must come first for each new layout.
 * dismissAnchorInfoDialog closes whichever dialog was created last.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.livevideo.AnchorInfo;

public class AnchorInfoDialog {

    /**
     * Holds only the most recently created dialog; each show call replaces it, so a dismiss always
     * targets the latest one.
     */
    private Dialog dialog;

    private ImageView closeButton;

    private CircleImageView avatarImage;

    private ImageView vipIcon;

    private TextView nameText;

    private ImageView sexIcon;

    private TextView identifyText;

    private TextView descText;

    private TextView fansCountText;

    private TextView moneyText;

    private TextView popularityText;

    /**
     * Looks up each child view in the inflated root and stores it in a field. The caller's
     * listener is attached only to the close button, so any other click handling is up to the
     * caller. A null root leaves every field as it was.
     */
    private void bindViews(View rootView, View.OnClickListener btnListener) {
        if (rootView != null) {
            this.closeButton = (ImageView) rootView.findViewById(R.id.iv_anchor_info_close);
            this.avatarImage = (CircleImageView) rootView.findViewById(R.id.iv_anchor_user_image);
            this.vipIcon = (ImageView) rootView.findViewById(R.id.iv_anchor_vip);
            this.nameText = (TextView) rootView.findViewById(R.id.tv_anchor_user_name);
            this.sexIcon = (ImageView) rootView.findViewById(R.id.iv_anchor_user_sex);
            this.identifyText = (TextView) rootView.findViewById(R.id.tv_anchor_identify_info);
            this.descText = (TextView) rootView.findViewById(R.id.tv_anchor_desc);
            this.fansCountText = (TextView) rootView.findViewById(R.id.tv_anchor_fans_count);
            this.moneyText = (TextView) rootView.findViewById(R.id.tv_anchor_money);
            this.popularityText = (TextView) rootView.findViewById(R.id.tv_anchor_user_count);
            this.closeButton.setOnClickListener(btnListener);
        }
    }

    /**
     * Copies each AnchorInfo value into its view and skips any view that was not found; a null
     * anchorInfo changes nothing.
     */
    private void fillAnchorInfo(AnchorInfo anchorInfo) {
        if (anchorInfo != null) {
            if (this.avatarImage != null) {
                // Hands the avatar address and the default-user drawable options to the image
                // loader, which is obtained with the application context rather than the dialog's
                // activity.
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(anchorInfo.getAvatar(),
                        this.avatarImage, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_big));
            }

            if (this.nameText != null) {
                this.nameText.setText(anchorInfo.getUserName());
            }
            if (this.sexIcon != null) {
                // 1: 男, 2: 女
                switch (anchorInfo.getSex()) {
                    case 1:
                        this.sexIcon.setVisibility(View.VISIBLE);
                        this.sexIcon.setImageResource(R.drawable.icon_live_man);
                        break;
                    case 2:
                        this.sexIcon.setVisibility(View.VISIBLE);
                        this.sexIcon.setImageResource(R.drawable.icon_live_girl);
                        break;
                    // Any value other than 1 or 2 hides the icon and sets image resource 0, which
                    // leaves the view with no drawable.
                    default:
                        this.sexIcon.setVisibility(View.GONE);
                        this.sexIcon.setImageResource(0);
                        break;
                }
            }

            if (this.vipIcon != null) {
                this.vipIcon.setVisibility(anchorInfo.isVip() ? View.VISIBLE : View.GONE);
            }
            if (this.identifyText != null) {
                // A null or empty alias hides the identify line entirely; otherwise the alias is
                // put into the live_video_identify_info format string.
                if (TextUtils.isEmpty(anchorInfo.getAlisaName())) {
                    this.identifyText.setVisibility(View.GONE);
                    this.identifyText.setText("");
                } else {
                    this.identifyText.setVisibility(View.VISIBLE);
                    this.identifyText.setText(SocietyApplication.getAppContext().getResources().getString(R.string.live_video_identify_info, anchorInfo.getAlisaName()));
                }
            }
            if (this.descText != null) {
                String desc = anchorInfo.getSignature();
                // A null or empty signature falls back to the default signature string resource.
                if (TextUtils.isEmpty(desc)) {
                    this.descText.setText(R.string.user_home_default_signature);
                } else {
                    this.descText.setText(desc);
                }
            }
            if (this.fansCountText != null) {
                // Appending an empty string turns the count into its plain decimal text, e.g. 1250
                // shows as "1250", while money below goes through TextFormatter instead.
                this.fansCountText.setText(anchorInfo.getFansCount() + "");
            }
            if (this.moneyText != null) {
                this.moneyText.setText(TextFormatter.formatMoneyWan(anchorInfo.getGiftMoney()));
            }
            if (this.popularityText != null) {
                this.popularityText.setText(anchorInfo.getPopularityCount() + "");
            }
        }
    }

    public void dismissAnchorInfoDialog() {
        CommonUtils.dismissSafely(dialog);
    }

    public void showAnchorInfoDialog(Activity ctx, AnchorInfo anchorInfo, View.OnClickListener btnListener) {
        // A null activity or null anchor info returns before anything is touched, so an earlier
        // dialog stays as it is.
        if (ctx == null || anchorInfo == null) {
            return;
        }

        // 主播用户信息对话框
        if (this.dialog != null && this.dialog.isShowing()) {
            // Closes a still-visible earlier dialog before the field is overwritten; afterwards
            // nothing would refer to it to close it.
            this.dialog.dismiss();
        }
        this.dialog = new Dialog(ctx, R.style.MyDialog);
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_push_video_anchor_info, null);
        // bindViews must run before fillAnchorInfo, since the latter writes only into the fields
        // the former just set.
        this.bindViews(dialogView, btnListener);
        this.fillAnchorInfo(anchorInfo);
        this.dialog.setContentView(dialogView);
        this.dialog.setCanceledOnTouchOutside(true);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 90% of the screen width, truncated to int; e.g. a 1080-pixel screen gives
        // 972 pixels.
        lp.width = (int) (CommonUtils.getScreenWidth(ctx) * 0.9);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(this.dialog);
    }
}
