/*
 * Shows a list of image URLs in a full-screen ViewPager, with an "n/total" indicator and a back
 * button. For types 2 and 3 a download button appears. A tap on it goes through
 * ImageViewerActivityPermissionsDispatcher from the PermissionsDispatcher library, which checks
 * the permission before saveImage runs, or routes the outcome to the rationale, denied or
 * never-ask callbacks. Denied and never-ask both open a dialog that leads to the app's permission
 * settings. currentPosition is kept current by onPageSelected and shared by the indicator,
 * saveImage and the saved state.
 */
package com.zalravex.app.business.home;

import com.melrifen.base.util.ImageFileUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.load.ImageRequestFactory;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.util.FileUtils;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.home.adapter.ImagePagerAdapter;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.common.util.ResourceUtils;

import java.io.File;
import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

/**
 * 图片浏览器
 */
public class ImageViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager imagePager = null;
    private TextView indicatorView = null;
    private ImageView downloadButton;
    private ImageView backButton;

    private ImagePagerAdapter pagerAdapter = null;
    private ArrayList<String> imageUrls = null;
    private int currentPosition = 0;
    /**
     * Stays 0 when no URL list is supplied; used for the indicator text and for bounds checks on
     * currentPosition.
     */
    private int imageCount = 0;
    private SimpleDialog permissionDialog;

    /**
     * Defaults to 1; only types 2 and 3 show the download button.
     */
    private int imageType = 1;


    public ImageViewerActivity() {
        super();
    }

    /**
     * The type argument decides whether the download button is offered.
     */
    public static Intent createIntent(Context context, ArrayList<String> imgUrls, int position, int type) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("image_urls", imgUrls);
        intent.putExtra("image_position", position);
        intent.putExtra("type", type);
        return intent;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that it applies to the views created
        // afterwards.
        setTheme(R.style.SplashTheme);
        super.onCreate(savedInstanceState);
        imageType = CommonUtils.getInt(savedInstanceState, getIntent(), "type", 1);
        setContentView(R.layout.activity_image_viewer);
        View vRoot = findViewById(R.id.v_root);
        // Sets the fullscreen system UI flag on the root view to hide the status bar.
        vRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        imagePager = (ViewPager) findViewById(R.id.vp_images);
        indicatorView = (TextView) findViewById(R.id.tv_indicator);
        downloadButton = (ImageView) findViewById(R.id.iv_download);
        backButton = (ImageView) findViewById(R.id.iv_back_action);
        backButton.setOnClickListener(this);

        if (imageType == 2 || imageType == 3) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setOnClickListener(this);
        }
        imageUrls = CommonUtils.getStringArrayList(savedInstanceState, getIntent(), "image_urls");
        currentPosition = CommonUtils.getInt(savedInstanceState, getIntent(), "image_position");
        if (imageUrls != null) {
            imageCount = imageUrls.size();
        }
        // Clamps out-of-range positions, e.g. 3 URLs with position 5 becomes 0; with no list
        // imageCount is 0, so any position becomes 0.
        if (currentPosition < 0 || currentPosition >= imageCount) {
            currentPosition = 0;
        }
        pagerAdapter = new ImagePagerAdapter(ImageRequestFactory.create(this), imageUrls);
        imagePager.setAdapter(pagerAdapter);
        imagePager.setOnPageChangeListener(this);
        // The pager opens on the clamped position.
        imagePager.setCurrentItem(currentPosition);
        // The indicator is hidden only for exactly one image and shown for any other count.
        if (imageCount == 1) {
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
        }
        // The indicator is 1-based, e.g. position 2 of 5 images shows "3/5".
        indicatorView.setText((currentPosition + 1) + "/" + imageCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionDialog != null) {
            CommonUtils.dismissSafely(permissionDialog);
            permissionDialog = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list and the current page so a recreated screen reopens on the same image.
        outState.putStringArrayList("image_urls", imageUrls);
        outState.putInt("image_position", currentPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Recomputes the 1-based indicator text whenever a new page is selected.
        indicatorView.setText((imagePager.getCurrentItem() + 1) + "/" + imageCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_download:
                // The dispatcher checks the permission before calling saveImage and routes a
                // refusal to the callbacks below.
                ImageViewerActivityPermissionsDispatcher.saveImageWithPermissionCheck(this);
                break;
            case R.id.iv_back_action:
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to the dispatcher, which then calls saveImage or one of the
        // denial callbacks.
        ImageViewerActivityPermissionsDispatcher.onRequestPermissionsResult(ImageViewerActivity.this, requestCode, grantResults);
    }

    //储存权限已被拒绝
    void onStoragePermissionDenied() {
        // Denied and never-ask both show the same settings dialog with the storage permission
        // message.
        showPermissionDialog(ResourceUtils.getString(R.string.permission_storage_tip));
    }

    // 打开了“不再提示”选项
    void onStorageNeverAskAgain() {
        showPermissionDialog(ResourceUtils.getString(R.string.permission_storage_tip));
    }

    //权限理由
    void onStorageRationale(PermissionRequest request) {
        // Proceeds at once without showing an explanation, so the system permission prompt is
        // requested again.
        if (request != null) {
            request.proceed();
        }
    }

    private void showPermissionDialog(String message) {
        // Only one permission dialog is shown at a time, and an empty message shows nothing.
        if (permissionDialog != null && permissionDialog.isShowing())
            return;
        if (TextUtils.isEmpty(message))
            return;
        permissionDialog = new SimpleDialog(this, 0);
        permissionDialog.setTitleText(ResourceUtils.getString(R.string.permission_tip_title));
        permissionDialog.setMessage(message);
        permissionDialog.setCancelText(getString(R.string.cancel));
        permissionDialog.setOkText(getString(R.string.go_set_permission));
        permissionDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(permissionDialog);
            }
        });

        permissionDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(permissionDialog);
                // Dismisses the dialog first, then opens the app's permission settings screen.
                CommonUtils.openAppPermissionSettings(ImageViewerActivity.this);
            }
        });
        CommonUtils.showSafely(permissionDialog);

    }


    //储存当前图片
    void saveImage() {
        // saveImage re-reads the list size and re-clamps the position before indexing, so
        // currentPosition always stays within the list.
        if (imageUrls != null) {
            if (imageUrls != null) {
                imageCount = imageUrls.size();
            }
            if (currentPosition < 0 || currentPosition >= imageCount) {
                currentPosition = 0;
            }
            // The image to save is the one on the current page.
            String url = imageUrls.get(currentPosition);
            if (!TextUtils.isEmpty(url) && url != null) {
                // Looks up the URL's file in the image loader's disk cache and copies it to DCIM
                // under a name "qbsapp_<current millis>.jpg", so repeated saves get distinct
                // names.
                File file = ImageFileUtils.copyFileToDcim(this, DiskCacheUtils.findInCache(url,
                        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).getDiskCache()),
                        String.format("qbsapp_%d.jpg", System.currentTimeMillis()));

                if (file != null) {
                    // Asks the media scanner to index the copied file so the gallery shows it.
                    ImageFileUtils.scanMediaFile(this, file.getAbsolutePath());
                }

                // The toast reports success only when a copied file came back.
                showShortToast(file != null ? this.getString(R.string.save_image_to_album_success_tip) : this.getString(R.string.save_image_to_album_fail_tip));
                return;
            }
        }

        // Reached when there is no URL list or the current URL is empty.
        showShortToast(this.getString(R.string.save_image_to_album_fail_tip));
    }


}
