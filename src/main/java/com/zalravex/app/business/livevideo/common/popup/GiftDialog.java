/*
 * Manages two dialogs for a live room: a bottom sheet that pages through the anchor's gifts and
 * shows the user's balance, and a centered not-enough-money prompt. showAnchorGiftDialog inflates
 * a new layout, bindViews caches its views with the send button disabled, and fillGifts loads the
 * gift grid and routes item clicks to a GiftItemClickAdapter holding this instance.
 * refreshSendButton enables sending only while the grid reports a selected gift, which callers
 * read through getSelectedGift. Each dialog field holds only its latest instance.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.view.giftlist.ModuleMgrView;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.livevideo.AnchorGift;

import java.util.ArrayList;

public class GiftDialog {
    /**
     * The gift sheet and the money prompt are tracked separately, so one can be replaced or closed
     * without the other.
     */
    private Dialog anchorGiftDialog;
    private Dialog moneyDialog;

    /**
     * 主播直播间的礼物列表对话框布局控件
     */
    private ModuleMgrView giftList;
    private TextView sendGiftButton;
    private TextView userMoneyText;

    /**
     * Expects a non-null root that contains the send button. The button starts disabled, so
     * nothing can be sent until a selection enables it.
     */
    private void bindViews(View rootView, View.OnClickListener btnListener) {
        this.giftList = (ModuleMgrView) rootView.findViewById(R.id.mmv_gifts);
        this.userMoneyText = (TextView) rootView.findViewById(R.id.tv_select_gift_user_money);
        this.sendGiftButton = (TextView) rootView.findViewById(R.id.tv_send_gift);
        this.sendGiftButton.setOnClickListener(btnListener);
        this.sendGiftButton.setEnabled(false);
    }

    /**
     * A null list returns at once, leaving the grid and the balance text untouched.
     */
    private void fillGifts(ArrayList<AnchorGift> gifts) {
        if (gifts == null) {
            return;
        }

        if (this.giftList != null) {
            this.giftList.setData(gifts);
            // The data and a grid of 4 columns by 2 rows are set before buildPages is called.
            this.giftList.setCols(4);
            this.giftList.setRows(2);
            this.giftList.buildPages();
            this.giftList.setOnModuleItemClickListenerExt(new GiftItemClickAdapter(this));
        }

        if (this.userMoneyText != null) {
            // The session balance is formatted twice, first by formatMoney and then by
            // formatPriceAlt for display.
            String money = TextFormatter.formatMoney(UserSession.getInstance().getUserMoney());
            this.userMoneyText.setText(TextFormatter.formatPriceAlt(SocietyApplication.getAppContext(), money, 11));
        }
    }

    /**
     * Enables the send button only when the grid reports a selected gift; a missing grid counts as
     * no selection. Each call also writes log lines under the tag "test".
     */
    final void refreshSendButton() {
        LogUtils.logError("test", "select gift click ");
        if (this.sendGiftButton != null) {
            if (this.giftList == null || this.giftList.getSelectGift() == null) {
                LogUtils.logError("test", "select gift is  null ");
                this.sendGiftButton.setEnabled(false);
            } else {
                LogUtils.logError("test", "select gift is not null ");
                this.sendGiftButton.setEnabled(true);
            }
        }
    }

    public void dismissAnchorGiftDialog() {
        CommonUtils.dismissSafely(this.anchorGiftDialog);
    }

    /**
     * 显示主播的礼物列表对话框
     */
    public void showAnchorGiftDialog(Activity ctx, ArrayList<AnchorGift> gifts, View.OnClickListener btnListener) {
        // A null activity or a null or empty gift list returns before anything changes, so an
        // existing sheet is kept.
        if (ctx == null || gifts == null || gifts.size() < 1) {
            return;
        }

        if (anchorGiftDialog != null && anchorGiftDialog.isShowing()) {
            // Closes a visible earlier sheet before the field is replaced; otherwise it would stay
            // up with nothing referring to it.
            anchorGiftDialog.dismiss();
        }
        anchorGiftDialog = new Dialog(ctx, R.style.MyDialog);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_live_anchor_gifts, null);
        this.bindViews(view, btnListener);
        this.fillGifts(gifts);
        anchorGiftDialog.setContentView(view);
        anchorGiftDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = anchorGiftDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The sheet spans the full screen width, docks at the bottom and uses the bottom dialog
        // animation style.
        lp.width = CommonUtils.getScreenWidth(SocietyApplication.getAppContext());
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        CommonUtils.showSafely(anchorGiftDialog);
    }

    /**
     * Returns null while no sheet has been built or nothing is selected.
     */
    public AnchorGift getSelectedGift() {
        return this.giftList != null ? this.giftList.getSelectGift() : null;
    }

    public void dismissMoneyNotEnoughDialog() {
        CommonUtils.dismissSafely(moneyDialog);
    }

    /**
     * The same listener is set on both the charge and cancel views, so the caller must tell them
     * apart by the clicked view.
     */
    public void showMoneyNotEnoughDialog(Activity ctx, View.OnClickListener btnListener) {
        if (ctx == null) {
            return;
        }

        // 金额不足对话框
        if (moneyDialog != null && moneyDialog.isShowing()) {
            moneyDialog.dismiss();
        }
        moneyDialog = new Dialog(ctx, R.style.MyDialog);
        View moneyView = LayoutInflater.from(ctx).inflate(R.layout.dialog_live_video_money_not_enough, null);
        TextView moneyTxt = (TextView) moneyView.findViewById(R.id.tv_gift_charge_money);
        TextView cancelTxt = (TextView) moneyView.findViewById(R.id.tv_gift_money_cancel);
        moneyTxt.setOnClickListener(btnListener);
        cancelTxt.setOnClickListener(btnListener);
        moneyDialog.setContentView(moneyView);
        moneyDialog.setCanceledOnTouchOutside(true);
        Window moneyWindow = moneyDialog.getWindow();
        WindowManager.LayoutParams moneyLp = moneyWindow.getAttributes();
        // The width is the screen width minus dpToPx(64); e.g. if that call returns 192 on a
        // 1080-pixel screen, the prompt is 888 pixels wide.
        moneyLp.width = CommonUtils.getScreenWidth(SocietyApplication.getAppContext()) - CommonUtils.dpToPx(64.0F);
        moneyWindow.setAttributes(moneyLp);
        moneyWindow.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(moneyDialog);
    }

    /**
     * Closes both dialogs; the fields keep their references.
     */
    public void dismissAllDialogs() {
        CommonUtils.dismissSafely(anchorGiftDialog);
        CommonUtils.dismissSafely(moneyDialog);
    }
}
