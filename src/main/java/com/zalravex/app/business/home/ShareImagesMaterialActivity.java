/*
 * Shows the local image files whose paths arrive in the "images" extra and offers two share
 * buttons for them. initViews checks the list on a background thread and posts the view changes
 * back to the main thread: one path fills a single ImageView, several fill a GridView through
 * SelectImageAdapter. The friends button hands every existing file to ShareUtil.shareImages. The
 * moments button shares a lone file through ShareUtil.share with the WechatMoments platform, and
 * for several files opens a dialog that saves them instead. Each completed path posts a
 * ShareSuccessEvent on the default EventBus.
 */
package com.zalravex.app.business.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrifen.base.ui.TopBarHelper;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.home.adapter.SelectImageAdapter;
import com.zalravex.app.business.home.event.ShareSuccessEvent;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.util.MediaSaveUtil;
import com.zalravex.app.model.home.SelectImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShareImagesMaterialActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate from the "images" extra and possibly null; every reader checks
     * CommonUtils.isEmpty before using it.
     */
    private ArrayList<String> imagePaths;
    private GridView pictureGrid;
    private ImageView singleImageView;
    private SelectImageAdapter adapter;
    /**
     * Kept so that showSaveDialog can refuse to stack a second dialog and onDestroy can dismiss
     * the open one.
     */
    private SimpleDialog dialog;
    /**
     * Only onComplete reacts, so a failed or cancelled moments share posts no ShareSuccessEvent.
     */
    private PlatformActionListener shareListener;

    /**
     * The "images" key must match the one onCreate reads back.
     */
    public static Intent createIntent(Context cxt, ArrayList<String> imagePaths) {
        Intent it = new Intent(cxt, ShareImagesMaterialActivity.class);
        it.putStringArrayListExtra("images", imagePaths);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePaths = getIntent().getStringArrayListExtra("images");
        shareListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                notifyShareSuccess();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        };
        setContentView(R.layout.activity_share_images_material);
        initViews();
    }

    private void initViews() {
        TopBarHelper titleBar = getActionBarHelper();
        if (titleBar != null) {
            titleBar.setTitle(R.string.share_images_material_title);
        }
        pictureGrid = (GridView) findViewById(R.id.gv_pictures);
        singleImageView = (ImageView) findViewById(R.id.iv_single_image);
        adapter = new SelectImageAdapter(this);
        pictureGrid.setAdapter(adapter);
        // The size check and the SelectImage list are built off the main thread, and each view
        // change is posted back to it. With an empty or null list the task returns before touching
        // visibility, so both views keep their layout defaults.
        SocietyApplication.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isEmpty(imagePaths)) {
                    return;
                }
                final int size = CommonUtils.size(imagePaths);
                // One path shows singleImageView and hides the grid; three paths do the reverse.
                final boolean isSingle = size == 1;
                SocietyApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.setViewVisible(pictureGrid, !isSingle);
                        CommonUtils.setViewVisible(singleImageView, isSingle);
                    }
                });

                if (!isSingle) {
                    final ArrayList<SelectImage> data = new ArrayList<>();
                    // Each SelectImage keeps its index from the original list, so skipped empty
                    // paths leave gaps: ["a", "", "c"] yields entries with indices 0 and 2.
                    for (int i = 0; i < size; i++) {
                        String path = CommonUtils.get(imagePaths, i);
                        if (!TextUtils.isEmpty(path)) {
                            data.add(new SelectImage(i, path, true));
                        }
                    }

                    SocietyApplication.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is set in initViews before this task starts, so the null
                            // check only guards against later changes.
                            if (adapter != null) {
                                adapter.setData(data);
                            }
                        }
                    });
                } else {
                    final String imagePath = CommonUtils.getFirst(imagePaths);
                    SocietyApplication.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage("file://" + imagePath, singleImageView, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default));
                        }
                    });
                }
            }
        });

        // Both buttons route to onClick, which dispatches on the view id.
        findViewById(R.id.tv_wx_friends).setOnClickListener(this);
        findViewById(R.id.tv_wx_moment).setOnClickListener(this);
    }

    private void shareImagesToFriends() {
        if (CommonUtils.isEmpty(imagePaths)) {
            return;
        }
        // Only paths naming an existing file become Uris; missing files are skipped without
        // notice, so the list may be empty when it is handed on.
        ArrayList<Uri> uris = new ArrayList<>();
        for (String imagePath : imagePaths) {
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }
            File file = new File(imagePath);
            if (file != null && file.exists()) {
                uris.add(Uri.fromFile(file));
            }
        }
        ShareUtil.shareImages(this, 1, "", uris);
        // The success event is posted right after the hand-off without waiting for any result,
        // unlike the moments path, which waits for shareListener.onComplete.
        notifyShareSuccess();
    }

    private void shareImageToMoments() {
        if (CommonUtils.isEmpty(imagePaths)) {
            return;
        }
        // A single image is shared directly; several images are not shared here but offered for
        // saving through showSaveDialog.
        if (CommonUtils.size(imagePaths) == 1) {
            String path = CommonUtils.getFirst(imagePaths);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            if (file != null && file.exists()) {
                // If the file does not exist nothing happens and no event is posted.
                ShareUtil.share(this, WechatMoments.NAME, null, "", null, null, file, shareListener);
            }
        } else {
            showSaveDialog();
        }
    }

    private void showSaveDialog() {
        // No dialog is shown for a finishing activity, and repeated taps while one is showing keep
        // that single dialog.
        if (CommonUtils.isActivityFinishing(this)) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new SimpleDialog(this, 0);
        dialog.setMessage(getString(R.string.share_images_material_msg));
        dialog.setMessage(getString(R.string.share_images_material_content));
        dialog.setCancelText(getString(R.string.material_cancel));
        dialog.setOkText(getString(R.string.share_images_material_ok));
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK dismisses the dialog, saves every path through MediaSaveUtil and then counts
                // the action as a success.
                CommonUtils.dismissSafely(dialog);
                MediaSaveUtil.saveImages(ShareImagesMaterialActivity.this, imagePaths);
                notifyShareSuccess();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(dialog);
            }
        });
        CommonUtils.showSafely(dialog);
    }

    private void notifyShareSuccess() {
        EventBus.getDefault().post(new ShareSuccessEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to a destroyed activity.
        CommonUtils.dismissSafely(dialog);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the two share buttons fall through the switch and are
        // ignored.
        int vId = v.getId();
        switch (vId) {
            case R.id.tv_wx_friends:
                shareImagesToFriends();
                break;

            case R.id.tv_wx_moment:
                shareImageToMoments();
                break;
        }
    }
}
