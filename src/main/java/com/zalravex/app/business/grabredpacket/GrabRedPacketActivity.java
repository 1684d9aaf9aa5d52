/*
 * Entry screen for creating red packets. It opens the picture or article creation screen for
 * request code 13, opens the creation history from an action bar view, and shows the rule and
 * money flow explanations as bottom sheet dialogs. Each dialog is kept in a field so that it is
 * built again only when not showing, and so that onDestroy can dismiss it before the activity goes
 * away.
 */
package com.zalravex.app.business.grabredpacket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.red_packet_wars.record.RedCreateRecordsActivity;

public class GrabRedPacketActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCreatePicture;
    private TextView tvCreateArticle;
    private TextView tvRule;
    private TextView tvMoneyFlow;

    /**
     * Built in code rather than from the layout, so it has no id and onClick matches it by
     * reference; it stays null when there is no action bar helper.
     */
    private TextView tvHistory;
    /**
     * The current rule and money flow dialogs; each is replaced on every open and dismissed in
     * onDestroy.
     */
    Dialog ruleDialog;
    Dialog moneyFlowDialog;

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.grab_red_packet_title2));
            tvHistory = new TextView(this);
            tvHistory.setTextSize(15);
            tvHistory.setTextColor(getResources().getColor(R.color.text_color_green));
            tvHistory.setText(R.string.create_red_packet_history);
            tvHistory.setOnClickListener(this);
            // The history view is created only when an action bar exists to hold it.
            getActionBarHelper().setRightView(tvHistory);
        }
        tvCreatePicture = (TextView) findViewById(R.id.tv_create_picture_red_packet);
        tvCreateArticle = (TextView) findViewById(R.id.tv_create_article_red_packet);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        tvMoneyFlow = (TextView) findViewById(R.id.tv_money_flow);

        tvCreatePicture.setOnClickListener(this);
        tvCreateArticle.setOnClickListener(this);
        tvRule.setOnClickListener(this);
        tvMoneyFlow.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_red_packet);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.dismissSafely(ruleDialog);
        CommonUtils.dismissSafely(moneyFlowDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The history view is checked first because it has no id; every other view is routed by its
     * id.
     */
    @Override
    public void onClick(View v) {
        if (v == tvHistory) {
            startActivity(new Intent(this, RedCreateRecordsActivity.class));
        } else if (v.getId() == R.id.tv_create_picture_red_packet) {
            // Both creation screens use request code 13.
            startActivityForResult(new Intent(this, CreatePictureRedPacketActivity.class), 13);
        } else if (v.getId() == R.id.tv_create_article_red_packet) {
            startActivityForResult(new Intent(this, CreateArticleRedPacketActivity.class), 13);
        } else if (v.getId() == R.id.tv_rule) {
            showRuleDialog();
        } else if (v.getId() == R.id.tv_money_flow) {
            showMoneyFlowDialog();
        }
    }

    /**
     * Opens only if no rule dialog is already showing, so repeated taps do not stack dialogs. The
     * dialog fills the screen width, sits at the bottom with the bottom animation, and closes on
     * the "know" button or on a touch outside.
     */
    private void showRuleDialog() {
        if (ruleDialog == null || !ruleDialog.isShowing()) {
            ruleDialog = new Dialog(this, R.style.MyDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_grab_red_packet_rule, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_know);

            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses through the field, which at that moment holds the dialog that owns
                    // this button.
                    ruleDialog.dismiss();
                }
            });

            ruleDialog.setContentView(view);
            ruleDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = ruleDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = CommonUtils.getScreenWidth(this); // 宽度
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
            CommonUtils.showSafely(ruleDialog);
        }
    }

    /**
     * Follows the same pattern as showRuleDialog, using the money flow layout and its own field,
     * so either dialog can be open while the other is null.
     */
    private void showMoneyFlowDialog() {
        if (moneyFlowDialog == null || !moneyFlowDialog.isShowing()) {
            moneyFlowDialog = new Dialog(this, R.style.MyDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_grab_red_packet_money_flow, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_know);
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moneyFlowDialog.dismiss();
                }
            });
            moneyFlowDialog.setContentView(view);
            moneyFlowDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = moneyFlowDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = CommonUtils.getScreenWidth(this); // 宽度
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
            CommonUtils.showSafely(moneyFlowDialog);
        }
    }
}
