/*
 * Shows the amount earned after a successful share and offers to share again or move on to other
 * tasks. onCreate reads a ShareRedPacketData from the saved state or the intent under
 * "red_packet_data", and initViews shows its money. Unlike the other screens, it does not finish
 * when the data is missing; the money text simply keeps its layout value. The share button opens a
 * share dialog listing seven platforms, and the other-task button opens TaskHomeActivity.
 */
package com.zalravex.app.business.grabredpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.task_home.TaskHomeActivity;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareCallback;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.get_red_war_packet.ShareRedPacketData;

import java.io.File;
import java.util.ArrayList;

/**
 * 抢红包分享成功页面
 */
public class RedPacketShareSuccessActivity extends BaseActivity implements View.OnClickListener
{
    private TextView moneyText;

    private TextView shareButton;

    private TextView otherTaskButton;

    private ShareRedPacketData shareData;

    /**
     * Returns null for a null context. The key "red_packet_data" matches the one onCreate and
     * onSaveInstanceState use.
     */
    public static Intent createIntent(Context context, ShareRedPacketData shareRedPacketData)
    {
        if (context == null)
        {
            return null;
        }
        Intent intent = new Intent(context, RedPacketShareSuccessActivity.class);
        intent.putExtra("red_packet_data", shareRedPacketData);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.grab_red_packet_title));
        }

        moneyText = (TextView) findViewById(R.id.tv_money);
        shareButton = (TextView) findViewById(R.id.tv_share);
        otherTaskButton = (TextView) findViewById(R.id.tv_other_task);

        shareButton.setOnClickListener(this);
        otherTaskButton.setOnClickListener(this);

        if (shareData != null) {
            // An empty money string shows 0.00. A value that Double.valueOf cannot parse throws,
            // and the catch also shows 0.00. A parseable value goes through
            // TextFormatter.formatDecimal first.
            if (TextUtils.isEmpty(shareData.getMoney())) {
                moneyText.setText(getString(R.string.common_price, "0.00"));
            } else {
                try {
                    moneyText.setText(getString(R.string.common_price, TextFormatter.formatDecimal(Double.valueOf(shareData.getMoney()))));
                } catch (Exception e) {
                    moneyText.setText(getString(R.string.common_price, "0.00"));
                }
            }
        }
    }

    private void shareRedPacket() {
        // Does nothing without data. The title and body come from string resources; the link and
        // image come from the share data, and no local file or callback is passed.
        if (shareData != null) {
            ShareBuilder shareBuilder = ShareUtil.createShareDialog((Activity)this, "share", getString(R.string.grab_red_packet_share_title), getString(R.string.grab_red_packet_share_content),
                    shareData.getShareUrl(), shareData.getShareImg(), (File) null, (ShareCallback) null);
            // The dialog is filled with items and shown only when createShareDialog returns a
            // builder.
            if (shareBuilder != null) {
                ArrayList<ShareItem> shareItems = new ArrayList<>();
                shareItems.add(shareBuilder.createItem(SharePlatform.WEIXIN_FRIEND, null));
                shareItems.add(shareBuilder.createItem(SharePlatform.WEIXIN_CIRCLE, null));
                shareItems.add(shareBuilder.createItem(SharePlatform.QQ_FRIEND, null));
                shareItems.add(shareBuilder.createItem(SharePlatform.QQ_ZONE, null));
                shareItems.add(shareBuilder.createItem(SharePlatform.SINA_WEIBO, null));
                shareItems.add(shareBuilder.createItem(SharePlatform.SHORT_MESSAGE, null));
                shareItems.add(shareBuilder.createItem(SharePlatform.COPY_LINK, null));
                shareBuilder.setItems(shareItems);
                shareBuilder.setFlag(false);
                ShareUtil.showShareDialog(this, shareBuilder);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.tv_share:
                shareRedPacket();
                break;
            case R.id.tv_other_task:
                // Opens the task home on top of this screen without finishing it.
                startActivity(new Intent(this, TaskHomeActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        shareData = (ShareRedPacketData) CommonUtils.getSerializable(savedInstanceState, getIntent(), "red_packet_data");

        setContentView(R.layout.activity_share_red_packet_success);

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the data under the key that onCreate reads, so a recreated screen shows the same
        // amount.
        if(shareData != null) {
            outState.putSerializable("red_packet_data", shareData );
        }
    }
}
