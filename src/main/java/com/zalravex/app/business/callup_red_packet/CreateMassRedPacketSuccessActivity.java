/*
 * Shows a created group red packet with options to share its link or open its detail. The packet
 * id and share url come from the saved state or the intent and are saved again for recreation. A
 * help icon goes into the action bar when there is a helper. Sharing builds a share dialog with
 * the url, a fixed image url and seven platforms; opening the info starts
 * CallUpRedPacDetailActivity and closes this screen.
 */
package com.zalravex.app.business.callup_red_packet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.AppUrls;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareCallback;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.share.SharePlatform;

import java.io.File;
import java.util.ArrayList;

/**
 * 群红包创建成功后
 */
public class CreateMassRedPacketSuccessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView helpIcon;
    private TextView shareView;
    private TextView infoView;

    /**
     * Both strings start empty and are saved only when non-empty. An empty shareUrl makes the
     * share button do nothing.
     */
    private String redPacketId = "";
    private String shareUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the saved state first or the launching intent, using the same keys
        // onSaveInstanceState writes.
        redPacketId = CommonUtils.getString(savedInstanceState, getIntent(), "78s_red_packet_id");
        shareUrl = CommonUtils.getString(savedInstanceState, getIntent(), "share_url");
        setContentView(R.layout.activity_create_mass_red_packet_success);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(redPacketId)) {
            outState.putString("78s_red_packet_id", redPacketId);
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            outState.putString("share_url", shareUrl);
        }
    }

    private void initViews() {
        // The help icon exists only when an action bar helper is present. Otherwise helpIcon stays
        // null, and the identity check in onClick never matches.
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.call_up_title));
            helpIcon=new ImageView(this);
            helpIcon.setImageResource(R.drawable.icon_help);
            helpIcon.setOnClickListener(this);
            getActionBarHelper().setRightView(helpIcon);
        }
        shareView = (TextView) findViewById(R.id.tv_share);
        infoView = (TextView) findViewById(R.id.tv_red_packet_info);
        shareView.setOnClickListener(this);
        infoView.setOnClickListener(this);
    }

    private void shareRedPacket() {
        // An empty url skips the dialog entirely, with no message.
        if (!TextUtils.isEmpty(shareUrl)) {
            // The title is filled with the fixed text "100". The share callback and the local file
            // are passed as null.
            ShareBuilder dialog = ShareUtil.createShareDialog((Activity) this, "share",
                    getString(R.string.mass_red_packet_share_title, "100"),
                    getString(R.string.mass_red_packet_share_content),
                    shareUrl, AppUrls.RED_ENVELOPE_IMAGE_URL, (File) null, (ShareCallback) null);
            if (dialog != null) {
                ArrayList<ShareItem> shareItems = new ArrayList<>();
                shareItems.add(dialog.createItem(SharePlatform.WEIXIN_FRIEND, null));
                shareItems.add(dialog.createItem(SharePlatform.WEIXIN_CIRCLE, null));
                shareItems.add(dialog.createItem(SharePlatform.QQ_FRIEND, null));
                shareItems.add(dialog.createItem(SharePlatform.QQ_ZONE, null));
                shareItems.add(dialog.createItem(SharePlatform.SINA_WEIBO, null));
                shareItems.add(dialog.createItem(SharePlatform.SHORT_MESSAGE, null));
                shareItems.add(dialog.createItem(SharePlatform.COPY_LINK, null));
                dialog.setItems(shareItems);
                // Back presses and taps outside do not close the share dialog.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                ShareUtil.showShareDialog(this, dialog);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        // Compared by identity, because the help icon is built in code and has no layout id.
        if(v==helpIcon){
            showShortToast("帮助文案还没有确定。。。。");
        }else if(id==R.id.tv_share){
            shareRedPacket();
        }else if(id==R.id.tv_red_packet_info){
            startActivity(new Intent(this, CallUpRedPacDetailActivity.class));
            // Finishing removes this screen from the back stack, so back from the detail screen
            // does not return here.
            finish();
        }
    }
}
