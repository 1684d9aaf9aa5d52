/*
 * Shows a web page inside a WebviewFragment, with an action bar title and an optional share
 * button. The static builders put the URL, title and flags into the intent. onCreate reads each of
 * them from saved state or from that intent, finishes with a toast when the URL is empty, and
 * otherwise sets up the action bar and adds the fragment once. onSaveInstanceState writes the same
 * four keys back, so a recreated activity gets the same values.
 */
package com.zalravex.app.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.AppUrls;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.WebviewFragment;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.ShareUtil;

import java.util.ArrayList;

public class WebViewerActivity extends BaseActivity implements View.OnClickListener {
    private String pageUrl;
    private String pageTitle;
    private boolean showWebTitle = false;
    private boolean showRightView = false;
    private ImageView shareButton;
    private String placeholder = "";

    /**
     * Only title and URL are set, so both flags read as false in onCreate.
     */
    public static Intent createIntent(Context context, String pageTitle, String pageUrl) {
        Intent intent = new Intent(context, WebViewerActivity.class);
        intent.putExtra("browser_title", pageTitle);
        intent.putExtra("browser_url", pageUrl);
        return intent;
    }

    /**
     * Adds the web-title flag, while the share button stays off.
     */
    public static Intent createIntentWithTitleFlag(Context context, String pageTitle, String pageUrl, boolean isShowWebTitle) {
        Intent intent = new Intent(context, WebViewerActivity.class);
        intent.putExtra("browser_title", pageTitle);
        intent.putExtra("browser_url", pageUrl);
        intent.putExtra("is_show_web_title", isShowWebTitle);
        return intent;
    }

    public static Intent createIntentWithRightView(Context context, String pageTitle, String pageUrl, boolean isShowWebTitle, boolean isShowRightView) {
        Intent intent = new Intent(context, WebViewerActivity.class);
        intent.putExtra("browser_title", pageTitle);
        intent.putExtra("browser_url", pageUrl);
        intent.putExtra("is_show_web_title", isShowWebTitle);
        intent.putExtra("is_show_right_view", isShowRightView);
        return intent;
    }

    /**
     * The fragment gets the URL and the web-title flag as arguments and is added under a tag built
     * from the container id and index 0; any exception while doing this is caught and ignored.
     */
    private void addWebviewFragment() {
        try {
            WebviewFragment fragment = new WebviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("browser_url", pageUrl);
            bundle.putBoolean("is_show_web_title", showWebTitle);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.v_content, fragment, CommonUtils.getFragmentTag(R.id.v_content, 0)).commit();
        } catch (Exception e) {
            // ignore...
        }
    }

    private void showShareDialog() {
        // No dialog is shown without a URL. The shared link is pageUrl, with a fixed image URL and
        // text from string resources; seven platforms are offered, and setCancelable(false) is
        // applied.
        if (!TextUtils.isEmpty(pageUrl)) {
            String imgUrl = AppUrls.RED_ENVELOPE_IMAGE_URL;

            ShareBuilder builder = ShareUtil.createShareDialog(this, "share",
                    getString(R.string.mass_red_packet_share_tip_title), getString(R.string.mass_red_packet_share_content),
                            pageUrl, imgUrl, null, null);

            if (builder != null) {
                ArrayList<ShareItem> items = new ArrayList<>();
                items.add(builder.createItem(SharePlatform.WEIXIN_FRIEND, null));
                items.add(builder.createItem(SharePlatform.WEIXIN_CIRCLE, null));
                items.add(builder.createItem(SharePlatform.QQ_FRIEND, null));
                items.add(builder.createItem(SharePlatform.QQ_ZONE, null));
                items.add(builder.createItem(SharePlatform.SINA_WEIBO, null));
                items.add(builder.createItem(SharePlatform.SHORT_MESSAGE, null));
                items.add(builder.createItem(SharePlatform.COPY_LINK, null));
                builder.setItems(items);
                builder.setShowTitle(true);
                builder.setTip(getString(R.string.call_up_tip21));
                builder.setCancelable(false);
                ShareUtil.showShareDialog(this, builder);
            }
        }
    }

    /**
     * A null or empty title sets an empty action bar title; nothing happens when there is no
     * action bar helper.
     */
    public void setPageTitle(String title) {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(TextUtils.isEmpty(title) ? "" : title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            showShareDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        pageUrl = CommonUtils.getString(savedInstanceState, getIntent(), "browser_url");
        pageTitle = CommonUtils.getString(savedInstanceState, getIntent(), "browser_title");
        showWebTitle = CommonUtils.getBoolean(savedInstanceState, getIntent(), "is_show_web_title", false);
        showRightView = CommonUtils.getBoolean(savedInstanceState, getIntent(), "is_show_right_view", false);
        LogUtils.logError("test", "url:  " + pageUrl);
        // An empty URL ends the activity right away with a toast, before any fragment is added.
        if (TextUtils.isEmpty(pageUrl)) {
            showShortToast(getString(R.string.url_is_empty));
            finish();
        } else {
            getActionBarHelper().setLeftVisible(true);
            // With the web-title flag set, the title passed in is not applied here.
            if (!showWebTitle) {
                getActionBarHelper().setTitle(pageTitle);
            }
            if (showRightView) {
                if (getActionBarHelper() != null) {
                    shareButton = new ImageView(this);
                    shareButton.setImageResource(R.drawable.icon_live_video_share_menu);
                    shareButton.setOnClickListener(this);
                    getActionBarHelper().setRightView(shareButton);
                }
            }
            // After recreation the fragment manager already holds the restored fragment in
            // v_content, so a second one is not added.
            if (getSupportFragmentManager().findFragmentById(R.id.v_content) == null) {
                addWebviewFragment();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("browser_url", pageUrl);
        outState.putString("browser_title", pageTitle);
        outState.putBoolean("is_show_web_title", showWebTitle);
        outState.putBoolean("is_show_right_view", showRightView);
    }

}
