/*
 * Displays one generated image by URL and lets the user share or save it. onCreate reads title and
 * image_url from the saved state or the intent. It finishes when the URL is empty; otherwise it
 * loads the image into a PhotoView and wires four buttons. Two buttons share straight to WeChat
 * friends or Moments, one opens a share dialog listing five platforms, and the last copies the
 * image loader's disk-cached file into the gallery.
 */
package com.zalravex.app.business.fun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.widget.photoview.PhotoView;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.common.share.ShareUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 工具结果页
 */
public class FunResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Required: onCreate finishes without a layout when it is empty, and every action checks it
     * again.
     */
    private String imageUrl = "";
    private String title = "";

    private PhotoView photoView;
    private TextView wxShareText;
    private TextView wxCircleShareText;
    private TextView saveImageText;
    private TextView shareMoreText;

    /**
     * Extra keys match those read in initData; returns null for a null context.
     */
    public static Intent newIntent(Context context, String title, String url) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, FunResultActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("image_url", url);
        return intent;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Direct shares pass only the image URL, with the other string arguments empty.
        if (id == R.id.tv_wx_share) {
            if (!TextUtils.isEmpty(imageUrl)) {
                ShareUtil.share(this, Wechat.NAME, "", "", "", imageUrl, null);
            }
        } else if (id == R.id.tv_wx_circle_share) {
            if (!TextUtils.isEmpty(imageUrl)) {
                ShareUtil.share(this, WechatMoments.NAME, "", "", "", imageUrl, null);
            }
        } else if (id == R.id.tv_save_image) {
            saveImage();
        } else if (id == R.id.tv_share_more) {
            shareImage();
        }
    }

    /**
     * Builds the dialog, then lists platforms in a fixed order: WeChat friend, WeChat circle, QQ
     * friend, QQ zone, Sina Weibo. Image mode is on and the extra row hidden before showing.
     * Nothing happens if no dialog could be created.
     */
    private void shareImage() {
        if (!TextUtils.isEmpty(imageUrl)) {
            ShareBuilder shareDialog = ShareUtil.createShareDialog(this, "share", "", "", "", imageUrl, null, null);
            if (shareDialog == null) {
                return;
            }
            ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
            ShareItem item = shareDialog.createItem(SharePlatform.WEIXIN_FRIEND, null);
            shareItems.add(item);
            item = shareDialog.createItem(SharePlatform.WEIXIN_CIRCLE, null);
            shareItems.add(item);
            item = shareDialog.createItem(SharePlatform.QQ_FRIEND, null);
            shareItems.add(item);
            item = shareDialog.createItem(SharePlatform.QQ_ZONE, null);
            shareItems.add(item);
            item = shareDialog.createItem(SharePlatform.SINA_WEIBO, null);
            shareItems.add(item);
            shareDialog.setItems(shareItems);
            shareDialog.setImageMode(true);
            shareDialog.setTip(getString(R.string.call_up_tip21));
            shareDialog.setShowExtra(false);
            ShareUtil.showShareDialog(this, shareDialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        // An empty URL means nothing to show, so a tip appears and the activity finishes before
        // any view is set.
        if (TextUtils.isEmpty(imageUrl)) {
            showShortToast(getString(R.string.image_url_is_empty_tip));
            finish();
        } else {
            setContentView(R.layout.activity_fun_result);
            initViews();
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            String newTitle = TextUtils.isEmpty(title) ? getString(R.string.fun_title) : title;
            getActionBarHelper().setTitle(newTitle);
        }

        photoView = (PhotoView) findViewById(R.id.iv_image);
        wxShareText = (TextView) findViewById(R.id.tv_wx_share);
        wxCircleShareText = (TextView) findViewById(R.id.tv_wx_circle_share);
        saveImageText = (TextView) findViewById(R.id.tv_save_image);
        shareMoreText = (TextView) findViewById(R.id.tv_share_more);

        wxShareText.setOnClickListener(this);
        wxCircleShareText.setOnClickListener(this);
        saveImageText.setOnClickListener(this);
        shareMoreText.setOnClickListener(this);

        // Loaded through the same image loader whose disk cache saveImage reads from.
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(imageUrl,
                photoView, ImageLoaderHelper.createDisplayOptions(0));
    }

    /**
     * Each value comes from the saved bundle first, or else from the launching intent.
     */
    private void initData(Bundle savedInstanceState) {
        title = CommonUtils.getString(savedInstanceState, getIntent(), "title");
        imageUrl = CommonUtils.getString(savedInstanceState, getIntent(), "image_url");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            outState.putString("image_url", imageUrl);
        }
    }

    /**
     * Copies the image from the loader's disk cache rather than downloading it again. The file
     * name joins the hash codes of the user id and URL, so the same user saving the same image
     * gets the same name each time; hashes 12 and -5 give society78_12-5.jpg. A null result from
     * the copy shows the failure toast; otherwise the path is passed to scanMediaFile and success
     * is shown.
     */
    private void saveImage() {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext());
            DiskCache diskCache = imageLoader.getDiskCache();
            File cacheFile = DiskCacheUtils.findInCache(imageUrl, diskCache);
            File file = ImageFileUtils.copyFileToDcim(this, cacheFile, "society78_" + UserSession.getInstance().getUserId().hashCode() + imageUrl.hashCode() + ".jpg");
            if (file != null){
                ImageFileUtils.scanMediaFile(this, file.getAbsolutePath());
            }

            String toastMsg = file == null ? getString(R.string.save_image_to_album_fail_tip) : getString(R.string.save_image_to_album_success_tip);
            showShortToast(toastMsg);
        }
    }

}
