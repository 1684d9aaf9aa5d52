/*
 * Shows a read-only history record for one red packet. onCreate reads a RedPacketItem from the
 * saved state or the launching intent under "red_packet_info" and finishes when none is found;
 * otherwise it binds the views and renders the record. showCheckStatus sets the status text from
 * the review status code, hands the picture-or-article block to showRedPacketContent, and shows
 * the spending details only for status 2. Taps open the receivers list, a full image viewer or the
 * article link. The item is saved back under the same key so a recreated activity shows the same
 * record.
 */
package com.zalravex.app.business.grabredpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.ImageViewerActivity;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.business.red_packet_wars.receive_users.RedReceiveUsersActivity;
import com.zalravex.app.model.get_red_war_packet.RedPacketItem;

import java.util.ArrayList;

/**
 * 红包战详情
 */

public class RedPacketDetailActivity extends BaseActivity implements View.OnClickListener
{
    private TextView statusText;
    private TextView reasonText;

    private ImageView pictureImage;

    private View articleContainer;
    private ImageView articleImage;
    private TextView articleTitle;

    private TextView typeText;
    private TextView timeText;
    private TextView totalMoneyText;
    private TextView packageCountText;

    private View dividerEnd;
    private View detailView;

    private TextView joinTimeText;
    private TextView costMoneyText;
    private TextView joinListText;
    private TextView restMoneyText;
    private TextView moneyBackText;
    /**
     * The record being shown. onCreate sets it once, and every render step and click branch reads
     * it.
     */
    private RedPacketItem redPacket;

    /**
     * Returns null for a null context, so callers must check before starting it. The item travels
     * under "red_packet_info", the key that onCreate and onSaveInstanceState also use.
     */
    public static Intent createIntent(Context context, RedPacketItem redPacketItem)
    {
        if (context == null)
        {
            return null;
        }
        Intent intent = new Intent(context, RedPacketDetailActivity.class);
        intent.putExtra("red_packet_info", redPacketItem);
        return intent;
    }

    /**
     * Binds every view and sets the initial hidden state. It must run after setContentView and
     * before showCheckStatus, which writes into these fields without null checks.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.create_red_packet_history));
        }

        statusText = (TextView) findViewById(R.id.tv_status);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        pictureImage = (ImageView) findViewById(R.id.iv_picture_image);
        articleContainer = findViewById(R.id.v_article_contain);
        articleImage = (ImageView) findViewById(R.id.iv_article_image);
        articleTitle = (TextView) findViewById(R.id.tv_article_title);
        typeText = (TextView) findViewById(R.id.tv_type);
        timeText = (TextView) findViewById(R.id.tv_time);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        packageCountText = (TextView) findViewById(R.id.tv_red_package_count);
        dividerEnd = findViewById(R.id.v_divider_end);
        detailView = findViewById(R.id.v_red_packet_detail2);
        joinTimeText = (TextView) findViewById(R.id.tv_join_time);
        costMoneyText = (TextView) findViewById(R.id.tv_cost_money);
        joinListText = (TextView) findViewById(R.id.tv_join_list);
        restMoneyText = (TextView) findViewById(R.id.tv_rest_money);
        moneyBackText = (TextView) findViewById(R.id.tv_money_back_tip);

        // All three tappable views share this activity as listener; onClick tells them apart by
        // view id.
        pictureImage.setOnClickListener(this);
        articleContainer.setOnClickListener(this);
        joinListText.setOnClickListener(this);

        // These three start hidden; showCheckStatus shows them only for the matching
        // status and data.
        reasonText.setVisibility(View.GONE);
        joinListText.setVisibility(View.GONE);
        moneyBackText.setVisibility(View.GONE);
    }

    private void showCheckStatus() {
        // Skips rendering when there is no item or the activity is already destroyed, so no views
        // are touched after teardown.
        if (redPacket == null || CommonUtils.isActivityDestroyed(this)) {
            return;
        }

        int status = redPacket.getCheckStatus();
        // Codes 1, 2 and 3 select the pending, passed and failed strings; only 3 shows a reason
        // line. Any other code blanks the status and hides and clears the reason, so no stale text
        // is left.
        switch (status) {
            case 1:
                statusText.setText(R.string.red_packet_detail_pending);
                statusText.setTextColor(getResources().getColor(R.color.text_color_green));
                reasonText.setVisibility(View.GONE);
                break;

            case 2:
                statusText.setText(R.string.red_packet_detail_pass);
                statusText.setTextColor(getResources().getColor(R.color.text_color_green));
                reasonText.setVisibility(View.GONE);
                break;

            case 3:
                statusText.setText(R.string.red_packet_detail_fail);
                statusText.setTextColor(getResources().getColor(R.color.text_color_red));
                reasonText.setVisibility(View.VISIBLE);
                // The failure reason is built by formatting getCheckRank into the reason string.
                reasonText.setText(getString(R.string.red_packet_detail_reason_str, redPacket.getCheckRank()));
                break;

            default:
                statusText.setText("");
                reasonText.setVisibility(View.GONE);
                reasonText.setText("");
                break;
        }

        // Unlike the fields set around it, showRedPacketContent null-checks each view before using
        // it.
        showRedPacketContent();

        timeText.setText(redPacket.getAddTime());
        totalMoneyText.setText(getString(R.string.common_price, redPacket.getTotalPrice()));
        packageCountText.setText(redPacket.getTaskNum());

        // The detail block and the end divider are mutually exclusive: approved packets show the
        // spending details, and every other status shows only the divider.
        if (status == 2) {
            detailView.setVisibility(View.VISIBLE);
            dividerEnd.setVisibility(View.GONE);
            joinTimeText.setText(redPacket.getActivityTime());
            String sendMoney = redPacket.getSendMoney();
            costMoneyText.setText(getString(R.string.common_price, sendMoney));
            // The receivers link is hidden when the sent amount is null, empty or exactly "0". A
            // value such as "0.00" is not equal to "0", so the link would still show.
            if (TextUtils.isEmpty(sendMoney) || "0".equals(sendMoney)) {
                joinListText.setVisibility(View.GONE);
            } else {
                joinListText.setVisibility(View.VISIBLE);
            }
            restMoneyText.setText(getString(R.string.common_price, redPacket.getSurplusMoney()));
            // The refund tip shows only when showIsBack is true. It is never shown for statuses
            // other than 2, because initViews hides it.
            moneyBackText.setVisibility(redPacket.showIsBack() ? View.VISIBLE : View.GONE);
        } else {
            dividerEnd.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.GONE);
        }
    }


    /**
     * Type 1 shows the picture view with 12dp rounded corners, and type 2 shows the article block
     * with 2dp corners and a title. Any other type hides both and blanks the type label.
     * Thumbnails load from getImgMinUrl, while taps in onClick open getImgUrl.
     */
    private void showRedPacketContent()
    {
        if (redPacket == null) {
            return;
        }

        int redPacketType = redPacket.getType();
        switch (redPacketType) {
            case 1:
                if (typeText != null) {
                    typeText.setText(R.string.grab_red_packet_picture_title);
                }
                if (articleContainer != null) {
                    articleContainer.setVisibility(View.GONE);
                }
                if (pictureImage != null) {
                    pictureImage.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                            .displayImage(redPacket.getImgMinUrl(), pictureImage, ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(SocietyApplication.getAppContext(), 12.0F)));
                }
                break;

            case 2:
                if (typeText != null) {
                    typeText.setText(R.string.grab_red_packet_article_title);
                }
                if (articleContainer != null) {
                    articleContainer.setVisibility(View.VISIBLE);
                }
                if (pictureImage != null) {
                    pictureImage.setVisibility(View.GONE);
                }
                if (articleImage != null) {
                    ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                            .displayImage(redPacket.getImgMinUrl(), articleImage, ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(SocietyApplication.getAppContext(), 2.0F)));
                }
                if (articleTitle != null) {
                    articleTitle.setText(redPacket.getTitle());
                }
                break;

            default:
                if (typeText != null) {
                    typeText.setText("");
                }
                if (articleContainer != null) {
                    articleContainer.setVisibility(View.GONE);
                }
                if (pictureImage != null) {
                    pictureImage.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Each branch re-checks the item and requires a non-empty URL, so tapping content that has no
     * URL does nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_join_list:
                if (redPacket != null) {
                    // Opens the receivers list for this packet's task id.
                    startActivity(RedReceiveUsersActivity.newIntent(this, redPacket.getTaskId()));
                }
                break;
            case R.id.iv_picture_image:
                if (redPacket != null && !TextUtils.isEmpty(redPacket.getImgUrl())) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(redPacket.getImgUrl());
                    Intent intent = ImageViewerActivity.createIntent(this, list);
                    startActivity(intent);
                }
                break;

            case R.id.v_article_contain:
                if (redPacket != null && !TextUtils.isEmpty(redPacket.getLinkUrl())) {
                    Intent intent = WebViewerActivity.createIntentWithTitleFlag(this, "", redPacket.getLinkUrl(), true);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        redPacket = (RedPacketItem) CommonUtils.getSerializable(savedInstanceState, getIntent(), "red_packet_info");

        // Finishing before setContentView means initViews and showCheckStatus never run without
        // data.
        if (redPacket == null) {
            LogUtils.logError("test", "red packet data is null");
            finish();
            return;
        }

        // The order matters: the layout must exist before views are bound, and the fields must be
        // bound before showCheckStatus writes into them.
        setContentView(R.layout.activity_red_packet_detail);
        initViews();
        showCheckStatus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the item under the same key that onCreate reads back.
        if (redPacket != null) {
            outState.putSerializable("red_packet_info", redPacket);
        }
    }
}
