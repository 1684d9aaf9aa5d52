/*
 * Shows a centered modal dialog with a live anchor's profile: avatar, name, sex and VIP icons,
 * alias line, signature, fan count, gift money, popularity and a follow button. Each call to show
 * inflates a fresh layout, bindViews caches its views into the fields and attaches one
 * caller-supplied click listener, and fillInfo copies the AnchorInfo into them. The fields are
 * overwritten on every show, so setFollowed and dismiss act on the most recently built dialog.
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

/**
 * 直播间主播信息弹窗
 */
public class AnchorInfoDialog2 {

	/**
	 * Current dialog; null until show first runs, and replaced on each later show.
	 */
	private Dialog dialog;
	private ImageView reportButton;
	private ImageView closeButton;
	
	private CircleImageView avatarImage;
	private ImageView vipIcon;
	private TextView userNameText;
	private ImageView sexIcon;
	private TextView identifyText;
	private TextView descText;
	private TextView fansCountText;
	private TextView moneyText;
	private TextView userCountText;
	private TextView followButton;
	private TextView homePageButton;
	private TextView atAnchorButton;

	/**
	 * Looks up every child view by id and attaches the same listener to the report, close, follow,
	 * home page and @-anchor views, so the listener has to tell them apart by the clicked view. A
	 * null parent leaves the fields from the previous show in place.
	 */
	private void bindViews(View parent, View.OnClickListener listener){
		if (parent == null) {
			return;
		}
		reportButton = (ImageView) parent.findViewById(R.id.iv_anchor_info_report);
		closeButton = (ImageView) parent.findViewById(R.id.iv_anchor_info_close);
		avatarImage = (CircleImageView) parent.findViewById(R.id.iv_anchor_user_image);
		vipIcon = (ImageView) parent.findViewById(R.id.iv_anchor_vip);
		userNameText  = (TextView) parent.findViewById(R.id.tv_anchor_user_name);
		sexIcon = (ImageView) parent.findViewById(R.id.iv_anchor_user_sex);
		identifyText = (TextView) parent.findViewById(R.id.tv_anchor_identify_info);
		descText = (TextView) parent.findViewById(R.id.tv_anchor_desc);
		fansCountText = (TextView) parent.findViewById(R.id.tv_anchor_fans_count);
		moneyText = (TextView) parent.findViewById(R.id.tv_anchor_money);
		userCountText = (TextView) parent.findViewById(R.id.tv_anchor_user_count);
		followButton = (TextView) parent.findViewById(R.id.tv_anchor_follow);
		homePageButton = (TextView) parent.findViewById(R.id.tv_anchor_home_page);
		atAnchorButton = (TextView) parent.findViewById(R.id.tv_at_anchor);
		// The @-anchor label comes from a format string resource with "@" as its argument.
		atAnchorButton.setText(SocietyApplication.getAppContext().getResources().getString(R.string.live_video_at_anchor, "@"));

		reportButton.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
		followButton.setOnClickListener(listener);
		homePageButton.setOnClickListener(listener);
		atAnchorButton.setOnClickListener(listener);
	}

	/**
	 * Each view is null-checked, so a layout that lacks one of them is skipped instead of
	 * throwing; a null anchorInfo leaves the views as inflated.
	 */
	private void fillInfo(AnchorInfo anchorInfo) {
		if (anchorInfo == null) {
			return;
		}

		if (avatarImage != null) {
			ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(anchorInfo.getAvatar(), avatarImage, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_big));
		}

		if (userNameText != null) {
			userNameText.setText(anchorInfo.getUserName());
		}

		// 1 M  2 W
		if (sexIcon != null) {
			// Any value other than 1 or 2, such as 0, hides the icon and clears its drawable.
			switch (anchorInfo.getSex()) {
				case 1:
					sexIcon.setVisibility(View.VISIBLE);
					sexIcon.setImageResource(R.drawable.icon_live_man);
					break;
				case 2:
					sexIcon.setVisibility(View.VISIBLE);
					sexIcon.setImageResource(R.drawable.icon_live_girl);
					break;
				default:
					sexIcon.setVisibility(View.GONE);
					sexIcon.setImageResource(0);
					break;
			}
		}

		if (vipIcon != null) {
			vipIcon.setVisibility(anchorInfo.isVip() ? View.VISIBLE : View.GONE);
		}

		if (identifyText != null) {
			// An empty or null alias hides the identity line; otherwise the alias is inserted into
			// the live_video_identify_info format string.
			if (TextUtils.isEmpty(anchorInfo.getAlisaName())) {
				identifyText.setVisibility(View.GONE);
				identifyText.setText("");
			} else {
				identifyText.setVisibility(View.VISIBLE);
				identifyText.setText(SocietyApplication.getAppContext().getResources().getString(R.string.live_video_identify_info, anchorInfo.getAlisaName()));
			}
		}

		if (descText != null) {
			String sign = anchorInfo.getSignature();
			// Falls back to the default signature string resource when the anchor has none.
			if (TextUtils.isEmpty(sign)) {
				descText.setText(R.string.user_home_default_signature);
			}else {
				descText.setText(sign);
			}
		}

		if (fansCountText != null) {
			fansCountText.setText(anchorInfo.getFansCount()+"");
		}

		if (moneyText != null) {
			moneyText.setText(TextFormatter.formatMoneyWan(anchorInfo.getGiftMoney()));
		}

		if (userCountText != null) {
			userCountText.setText(anchorInfo.getPopularityCount()+"");
		}

		if (followButton != null) {
			// Selected state and label both follow isFollow, the same mapping setFollowed uses
			// later.
			followButton.setSelected(anchorInfo.isFollow());
			followButton.setText(anchorInfo.isFollow() ? R.string.live_video_following : R.string.live_video_follow);
		}
	}
	
	/**
	 * Dismiss the dialog.
	 */
	public void dismiss() {
		CommonUtils.dismissSafely(dialog);
	}

    /**
     * Show the anchor info dialog.
	 */
	public void show(Activity context, AnchorInfo anchorInfo, View.OnClickListener listener) {
		// With no activity or no anchor data nothing is shown, and any dialog already open stays
		// open.
		if (context == null || anchorInfo == null) {
			return;
		}
		// A visible dialog is dismissed before the field is replaced; otherwise it would stay on
		// screen with no reference left to close it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new Dialog(context, R.style.MyDialog);
		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_play_anchor_info, null);
		bindViews(view, listener);

		fillInfo(anchorInfo);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		final Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Width is 90% of the screen width; for example, a 1080 px screen gives (int)(1080 * 0.9)
		// = 972 px.
		lp.width = (int) (CommonUtils.getScreenWidth(context) * 0.9);
		win.setAttributes(lp);
		win.setGravity(Gravity.CENTER);
		CommonUtils.showSafely(dialog);
	}

	/**
	 * Updates the follow button after a follow or unfollow; does nothing if show has never bound
	 * the views.
	 */
	public void setFollowed(boolean followed) {
		if (followButton != null) {
			followButton.setSelected(followed);
			followButton.setText(followed ? R.string.live_video_following : R.string.live_video_follow);
		}
	}
}
