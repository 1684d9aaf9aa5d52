/*
 * Builds the screen where a user writes a material post with text, a recommend flag and up to nine
 * images. The same screen handles three modes chosen by type, and only type 3 shares the result
 * instead of saving it. originImages holds the source paths used for publishing and previewing,
 * and displayImages is the list the grid shows; each normally ends with the add tile entry.
 * initImageList fills both lists, either by making local thumbnails (type 1) or by downloading the
 * given images and copying them out of the image loader's disk cache. Publishing strips the tile,
 * compresses every file with LubanCompressTask, and then either shares the files (type 3) or saves
 * a LocalMaterial, posts a MaterialChangedEvent and finishes. onCreate must call initButtons,
 * initImageList and initContentViews in that order, because later steps use the publish view, the
 * adapter and the lists made by earlier ones.
 */
package com.zalravex.app.business.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.util.FileUtils;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.DateUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.home.adapter.ImageGridAdapter;
import com.zalravex.app.business.home.event.MaterialChangedEvent;
import com.zalravex.app.business.home.store.LocalMaterialStore;
import com.zalravex.app.business.home.widget.ImageItemTouchCallback;
import com.zalravex.app.business.home.widget.RecyclerItemTouchListener;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.base.util.BitmapUtils;
import com.zalravex.app.common.util.CacheDirManager;
import com.zalravex.app.common.util.ResourceUtils;
import com.zalravex.app.common.util.StorageUtils;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.home.LocalMaterial;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements ImageLoadingListener itself, so every download started in initImageList reports its
 * start, failure, completion or cancel to the callbacks near the end of this class.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PublishMaterialActivity extends BaseActivity implements ImageLoadingListener {

    // Created during construction on the main thread, so its messages run there. It holds the
    // activity only weakly, so a queued grid refresh does not keep a finished screen alive.
    private WeakHandler uiHandler = new WeakHandler(this);
    private ImageGridAdapter imageAdapter;

    private String userId;
    private String teamId;
    private String materialId;
    private String content;
    // The image paths passed in the intent. They are kept so onSaveInstanceState can write them
    // back and onLoadingComplete can copy each one from the disk cache.
    private ArrayList<String> intentImages;
    // Holds 0 or 1 after the recommend view is toggled; any nonzero value passed in shows as
    // checked.
    private int recommend;
    private int type;

    private RecyclerView imageRecycler;
    private EditText contentEdit;
    private CheckedTextView recommendCheck;
    private TextView cancelView;
    private TextView publishView;
    private TextView titleView;

    // The list the grid adapter is built over, so a change to it shows after a notify. In type 1
    // it holds thumbnail paths, while originImages keeps the original files.
    private ArrayList<String> displayImages;
    private ArrayList<String> originImages;
    // Local copies taken from the disk cache in onLoadingComplete when type is not 1.
    private ArrayList<String> compressedPaths;
    private ArrayList<Uri> imageUris = new ArrayList<>();
    // Compressed files for type 3, kept in pendingImages order; an entry is null when its source
    // file was missing.
    private ArrayList<File> imageFiles = new ArrayList<>();
    // Absolute paths of the compressed files that publishMaterial saves as JSON.
    private ArrayList<String> localImages = new ArrayList<>();

    private ItemTouchHelper itemTouchHelper;
    private DisplayImageOptions displayOptions;
    // savedImages counts successful cache copies, loadedImages counts finished downloads, and
    // onLoadingComplete compares loadedImages with totalImages to spot the last one.
    private int savedImages;
    private int loadedImages;
    private int totalImages;
    private SimpleDialog cancelDialog;
    private SimpleDialog permissionDialog;

    // Writes the same keys that onCreate reads and onSaveInstanceState writes back, so the three
    // must stay in step. images may be null, and type picks the mode: 1, 2 or 3.
    public static Intent createIntent(Context context, String userId, String teamId, String materialId, String content, ArrayList<String> images, int recommend, int type) {
        Intent intent = new Intent(context, PublishMaterialActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("team_id", teamId);
        intent.putExtra("material_id", materialId);
        intent.putExtra("content", content);
        intent.putExtra("recommend", recommend);
        intent.putStringArrayListExtra("image", images);
        intent.putExtra("type", type);
        return intent;
    }


    /**
     * 处理请求结果，失败时提示
     *
     * @param result
     */
    private void handleResult(final OKResponseResult result) {
        // Only called for task id 1005. A missing or unsuccessful result shows a toast, and a
        // success is silent.
        if(null == result) {
            return;
        }

        CommonDataResult commonDataResult = (CommonDataResult) result.resultObj;
        if(null == commonDataResult || !commonDataResult.isSuccess()) {
            showShortToastRes(R.string.request_err);
        }
    }

    // Returns without doing anything if a prompt is already showing or the message is empty.
    // Otherwise it builds a new dialog each time, and its OK button opens the app's permission
    // settings after dismissing.
    private void showPermissionDialog(String message) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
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
                CommonUtils.openAppPermissionSettings(PublishMaterialActivity.this);
            }
        });
        CommonUtils.showSafely(permissionDialog);
    }

    // Message handler for grid refreshes. A message that arrives after the activity has been
    // collected is dropped.
    private static class WeakHandler extends Handler {

        private WeakReference<Activity> activityRef;

        public WeakHandler(Activity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // update UI
            Activity activity = activityRef.get();
            if(null == activity) {
                return;
            }

            // Only what == 1 is handled; ImageCompressTask sends it after it has processed every
            // image.
            switch (msg.what) {
                case 1:
                    if (((PublishMaterialActivity) activity).imageAdapter != null) {
                        ((PublishMaterialActivity) activity).imageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    // The clicked view's tag carries the grid holder. The same adapter position is removed from
    // both displayImages and originImages, and for type 3 the holder's imagePosition also indexes
    // imageFiles. Publish stays enabled only while more than the tile is left: for example, [a, b,
    // tile] minus a leaves size 2, so it stays enabled, and removing b as well leaves size 1, so
    // it turns off.
    private void deleteImage(View view) {
        try {
            Object tag = view.getTag();
            if(tag instanceof ImageGridAdapter.ImageHolder) {
                ImageGridAdapter.ImageHolder imageHolder = (ImageGridAdapter.ImageHolder) view.getTag();
                if(null == originImages || originImages.isEmpty() || null == displayImages) {
                    return;
                }

                if(displayImages.isEmpty()) {
                    return;
                }
                // Read before the lists shrink, and bounds-checked against imageFiles so an
                // out-of-range index removes nothing.
                int i = imageHolder.imagePosition;
                displayImages.remove(imageHolder.getAdapterPosition());
                originImages.remove(imageHolder.getAdapterPosition());

                if (type == 3 && imageFiles != null) {
                    if (i != -1 && i < imageFiles.size()) {
                        imageFiles.remove(i);
                    }
                }

                LogUtils.debug("test", "deleteImage originImages : " + JsonUtils.toJson(originImages));

                imageAdapter.notifyItemRemoved(imageHolder.getAdapterPosition());
                imageAdapter.notifyDataSetChanged();
                publishView.setEnabled(!(null == displayImages || displayImages.size() <= 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets up both lists and the adapter; it must run before setupImageList. Type 1 makes local
    // thumbnails on a background thread. Other types download each given image and finish the
    // lists in onLoadingComplete.
    private void initImageList() {
        originImages = new ArrayList<>();
        compressedPaths = new ArrayList<>();

        // 创建图片保存目录
        BitmapUtils.createDir("com.qbs", "images");

        displayImages = new ArrayList<>();
        if (intentImages != null && intentImages.size() > 0) {
            originImages.addAll(intentImages);
        }
        // The tile goes last, after any intent images, so [x, y] becomes [x, y, tile].
        originImages.add("drawable://2131231071");

        // Both lists start with the same entries. In type 1, displayImages is both the source and
        // the target with appendMode false, so thumbnails replace its entries in place and
        // originImages keeps the original paths.
        displayImages.addAll(originImages);

        // 压缩图片
        if (type == 1) {
            // 开启线程压缩图片
            SocietyApplication.runInBackground(new ImageCompressTask(displayImages, originImages, displayImages, uiHandler, false, new ImageCompressTask.CompressCallback() {
                @Override
                public void onCompressed() {
                    updatePublishButton();
                }
            }));

        } else {
            // 下载图片 压缩
            totalImages = null == intentImages ? 0 : intentImages.size();
            originImages.clear();
            if (null != intentImages) {
                for (String path : intentImages) {
                    if (path.contains("drawable://2131231071")) {
                        continue;
                    }

                    // Each non-tile path is loaded with this activity as the listener; the tile
                    // entry is skipped.
                    ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).loadImage(path, displayOptions, this);
                }
            }
        }

        imageAdapter = new ImageGridAdapter(this, displayImages, this, type);
    }


    // Checks for null because callbacks from background work can arrive after onDestroy has nulled
    // displayImages. A size of 1 means only the tile remains.
    private void updatePublishButton() {
        if (null == publishView) {
            return;
        }

        publishView.setEnabled(!(null == displayImages || displayImages.size() <= 1));
    }

    // Must run after initImageList, because setupImageList binds imageAdapter and both lists to
    // the grid.
    private void initContentViews() {

        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }

        imageRecycler = (RecyclerView) findViewById(R.id.rv_image);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.setText(TextUtils.isEmpty(content) ? "" : content);

        setupImageList();

        recommendCheck = (CheckedTextView) findViewById(R.id.ctv_recommend);
        recommendCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommend = recommend == 0 ? 1 : 0;
                recommendCheck.setChecked(recommend != 0);
            }
        });
        recommendCheck.setChecked(recommend != 0);
    }

    // Runs first in onCreate, so publishView exists before any callback from initImageList calls
    // updatePublishButton. Publish starts disabled until images are in place.
    private void initButtons() {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        publishView = (TextView) findViewById(R.id.tv_publish);
        titleView = (TextView) findViewById(R.id.tv_publish_material_title);

        updateTitleByType();

        publishView.setEnabled(false);
        cancelView.setOnClickListener(this);
        publishView.setOnClickListener(this);
    }

    // Sets the title and the publish button text for types 1 to 3; any other type keeps the
    // layout's texts.
    private void updateTitleByType() {
        switch (type) {
            case 1:
                titleView.setText(R.string.publish_material_title);
                publishView.setText(R.string.publish_material_publish);
                break;
            case 2:
                titleView.setText(R.string.publish_material_edit_title);
                publishView.setText(R.string.publish_material_edit_commit);
                break;
            case 3:
                titleView.setText(R.string.publish_material_forward_title);
                publishView.setText(R.string.publish_material_forward_commit);
                break;
        }
    }

    // Lays images out in a four-column vertical grid. Drag-to-reorder is handed to
    // ImageItemTouchCallback, which gets both lists so it can keep them in the same order.
    private void setupImageList() {
        imageRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        imageRecycler.setAdapter(imageAdapter);

        // 实现图片拖拽
        ImageItemTouchCallback itemTouchCallback = new ImageItemTouchCallback(imageAdapter, displayImages, originImages);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(imageRecycler);
        imageRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(imageRecycler) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

                if (originImages != null && originImages.size() > 0) {
                    // Looks up originImages at the adapter position, so a long press on the tile
                    // never starts a drag.
                    if (!originImages.get(vh.getAdapterPosition()).contains("drawable://")) {
                        itemTouchHelper.startDrag(vh);
                    }
                }
            }
        });

        itemTouchCallback.setOnImageSwapListener(new ImageItemTouchCallback.OnImageSwapListener() {
            @Override
            public void onSwapSuccess(List<String> datas) {
                // After a swap, originImages is replaced with the list that the callback reports.
                originImages = (ArrayList)datas;
                LogUtils.debug("test", "onSwapSuccess originImages : " + JsonUtils.toJson(originImages));
            }

            @Override
            public void onDragStateChanged(boolean isActive) {

            }

            @Override
            public void onClearView(boolean isDragFinished) {

            }
        });
    }

    /*
    * 压缩照片
    * */
    private void compressImages() {
        // Does nothing when there is no entry. Otherwise it shows the loading indicator, which
        // publishMaterial, shareImages or a compression error dismisses later.
        if (null == originImages || originImages.size() < 1) {
            return;
        }

        LoadingDialogManager.getInstance().showLoading(this);
        // 不是9张时删除末尾的添加项，否则移除列表中的添加项
        ArrayList<String> newList = new ArrayList<>();
        newList.addAll(originImages);
        if (newList.size() != 9) {
            newList.remove(newList.size() - 1);
        } else {
            Iterator<String> iterator = newList.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                if (!TextUtils.isEmpty(item) && item.contains("drawable://")) {
                    iterator.remove();
                }
            }
        }
        LogUtils.debug("test", "compressImages originImages " + JsonUtils.toJson(originImages));
        // The task gets its own copy, so later changes to originImages do not change which files
        // are compressed.
        SocietyApplication.runInBackground(new LubanCompressTask(newList));
    }

    // Runs once every pending image has been compressed. The text is read from the edit view, not
    // from the content field, and the images come from localImages.
    private void publishMaterial() {
        dismissLoading();
        LogUtils.debug("test", "publishMaterial originImages : " + JsonUtils.toJson(originImages));
        LocalMaterial lm = new LocalMaterial();
        lm.setUserId(this.userId);
        lm.setTeamId(teamId);
        lm.setContent(contentEdit.getText().toString());
        lm.setImagesJson(JsonUtils.toJson(localImages));
        lm.setRecommend(recommend);
        lm.setShowTime(DateUtils.formatTime(System.currentTimeMillis()));
        lm.setTime(System.currentTimeMillis());
        // Only set when a material id was passed in, which ties the saved entry to an existing
        // material.
        if(!TextUtils.isEmpty(this.materialId)) {
            lm.setFcId(this.materialId);
        }

        // 无网络时标记为发送失败
        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            // When the network is available, the status is left at whatever LocalMaterial sets by
            // default.
            lm.setStatus(LocalMaterial.SEND_FAILED);
        }

        // 保存素材
        LocalMaterialStore.getInstance().saveMaterial(lm, new LocalMaterialStore.MaterialSaveCallback() {
            @Override
            public void onSaveResult(int status, Object object) {
                // Only status 1 goes on to post the event and finish. Any other status leaves the
                // screen open, with the loading indicator already dismissed.
                if (status != 1) {
                    return;
                }

                LocalMaterial lm = (LocalMaterial) object;
                LogUtils.debug("test", "LocalMaterial id === " + lm.getId());
                MaterialChangedEvent msEvent = new MaterialChangedEvent(false);
                msEvent.setMaterial(lm);

                EventBus.getDefault().post(msEvent);
                finish();
            }
        });
    }

    // For type 3 it shares instead of saving. It skips null files, copies the text to the
    // clipboard and opens the share screen, and it does not finish this screen.
    private void shareImages() {

        dismissLoading();

        if(CommonUtils.isEmpty(imageFiles)) {
            return;
        }
        Iterator<File> iterator = imageFiles.iterator();
        ArrayList<String> paths = new ArrayList<>();
        while (iterator.hasNext()) {
            File file = iterator.next();
            if(null != file) {
                paths.add(file.getAbsolutePath());
            }
        }

        CommonUtils.copyToClipboard(SocietyApplication.getAppContext(), contentEdit.getText().toString());
        startActivity(ShareImagesMaterialActivity.createIntent(this, paths));
    }

    private void dismissLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }

    // Keeps one dialog instance. It dismisses the dialog if it is showing, then sets its texts and
    // listeners again and shows it. OK finishes the screen, and cancel only closes the dialog.
    private void showCancelDialog() {
        if (null != cancelDialog && cancelDialog.isShowing()) {
            CommonUtils.dismissSafely(cancelDialog);
        }
        if (null == cancelDialog) {
            cancelDialog = new SimpleDialog(this, 0);
        }
        cancelDialog.setCancelText(getString(R.string.publish_material_cancel));
        cancelDialog.setMessage(getString(R.string.publish_material_tip));
        cancelDialog.setOkText(getString(R.string.publish_material_ok));
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(cancelDialog);
                finish();
            }
        });
        cancelDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(cancelDialog);
            }
        });
        CommonUtils.showSafely(cancelDialog);
    }

    // Denied and never-ask-again show the same prompt, which offers to open the settings.
    void onPermissionDenied() {
        showPermissionDialog(ResourceUtils.getString(R.string.permission_storage_camera_tip));
    }

    // The request goes ahead right away, without showing any explanation first.
    void showRationale(permissions.dispatcher.PermissionRequest request) {
        if(null != request) {
            request.proceed();
        }
    }

    void onPermissionNeverAskAgain() {
        showPermissionDialog(ResourceUtils.getString(R.string.permission_storage_camera_tip));
    }

    // A tap on the tile opens the picker with the slots that remain. originImages counts the tile,
    // so [a, b, tile] gives 9 - 3 + 1 = 7. A tap on an image opens the viewer on a copy without
    // the tile, trimmed by the same rule as compressImages, starting at the holder's
    // imagePosition.
    public void doClickImage(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof ImageGridAdapter.ImageHolder)) {
            return;
        }
        ImageGridAdapter.ImageHolder holder = (ImageGridAdapter.ImageHolder) view.getTag();
        if (null == originImages || originImages.isEmpty()) {
            return;
        }
        int position = holder.imagePosition;
        if (holder.imagePath.contains("drawable://")) {
            int remainCount = 9 - originImages.size() + 1;
            PhotoPicker.builder()
                    .setShowCamera(true)
                    .setPhotoCount(remainCount)
                    .start(PublishMaterialActivity.this);
        } else {
            if (null != originImages && originImages.size() > 0) {
                ArrayList<String> list = new ArrayList<>();
                list.addAll(originImages);
                if (list.size() != 9) {
                    list.remove(list.size() - 1);
                } else {
                    Iterator<String> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        String item = iterator.next();
                        if (!TextUtils.isEmpty(item) && item.contains("drawable://")) {
                            iterator.remove();
                        }
                    }
                }

                startActivity(ImageViewerActivity.createIntent(PublishMaterialActivity.this, list, position, 1));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择图片返回
        if (requestCode == PhotoPicker.REQUEST_CODE) {
            PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {

                @Override
                public void onPickSuccess(ArrayList<String> photos) {
                    // Earlier compression results are cleared, so the next publish compresses the
                    // full list again.
                    if (imageFiles != null) {
                        imageFiles.clear();
                    }

                    if (localImages != null) {
                        localImages.clear();
                    }

                    // 开启线程压缩图片
                    SocietyApplication.runInBackground(new ImageCompressTask(photos, originImages, displayImages, uiHandler,  true, new ImageCompressTask.CompressCallback() {
                        @Override
                        public void onCompressed() {
                            updatePublishButton();
                        }
                    }));
                }

                @Override
                public void onPickFail(String errMsg) {
                    // This clears every selected image from both lists, leaving only the add tile,
                    // so the publish button turns off and cancel/back finish without confirmation.
                    if (originImages != null) {
                        originImages.clear();
                        originImages.add("drawable://2131231071");
                    }
                    if (displayImages != null) {
                        displayImages.clear();
                        displayImages.add("drawable://2131231071");
                    }
                    if (imageAdapter != null) {
                        imageAdapter.notifyDataSetChanged();
                    }
                    updatePublishButton();
                }

                @Override
                public void onPickCancle() {

                }

                @Override
                public void onPreviewBack(ArrayList<String> photos) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // With only the tile, or no list at all, there is nothing to lose, so the screen
                // closes without asking.
                if(null == originImages || originImages.size() <= 1) {
                    finish();
                    return;
                }

                showCancelDialog();
                break;
            case R.id.tv_publish:
                compressImages();
                break;
            case R.id.iv_delete:
                deleteImage(v);
                break;
            case R.id.iv_select_image:
                // Picking an image goes through the permissions dispatcher, which receives the
                // clicked view.
                PublishMaterialActivityPermissionsDispatcher.selectImageWithCheck(PublishMaterialActivity.this, v);
                break;
        }
    }

    // Reads each argument by the keys that createIntent and onSaveInstanceState use, so a
    // recreated screen gets its arguments back. type falls back to 1.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = CommonUtils.getString(savedInstanceState, getIntent(), "user_id");
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "team_id");
        materialId = CommonUtils.getString(savedInstanceState, getIntent(), "material_id");
        content = CommonUtils.getString(savedInstanceState, getIntent(), "content");
        intentImages = CommonUtils.getStringArrayList(savedInstanceState, getIntent(), "image");
        recommend = CommonUtils.getInt(savedInstanceState, getIntent(), "recommend");
        type = CommonUtils.getInt(savedInstanceState, getIntent(), "type", 1);

        // Must be set before initImageList, which passes these options to every download.
        displayOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_white);

        setContentView(R.layout.activity_publish_material);

        initButtons();
        initImageList();
        initContentViews();
    }

    @Override
    protected void onDestroy() {
        // Pending grid refreshes are removed, and the lists are nulled so that later background
        // callbacks skip their work through their null checks.
        super.onDestroy();
        if(null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        this.displayImages = null;
        this.originImages = null;

        if(null != imageFiles) {
            imageFiles.clear();
        }

        if(null != compressedPaths) {
            compressedPaths.clear();
        }

        if(null != imageUris) {
            imageUris.clear();
        }

        if(null != localImages) {
            localImages.clear();
        }

        if(permissionDialog != null) {
            CommonUtils.dismissSafely(permissionDialog);
            permissionDialog = null;
        }

        CommonUtils.dismissSafely(cancelDialog);
        dismissLoading();
    }

    @Override
    public void onFailure(OKHttpTask task, final OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called for back, so the default finish never runs. The screen
        // closes only through finish here or through the dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(null == originImages || originImages.size() <= 1) {
                finish();
                return false;
            }

            showCancelDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Runs once for each download and shows the loading indicator each time.
        LoadingDialogManager.getInstance().showLoading(this);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        loadedImages--;
        dismissLoading();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only the completion that brings the count up to totalImages does any work. With three
        // images, the first two completions return here.
        loadedImages++;
        if (loadedImages != totalImages) {
            return;
        }

        for (String path : intentImages) {
            // 得到原始图片文件
            File file = DiskCacheUtils.findInCache(path, ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).getDiskCache());

            // The name comes from the path's hash, so the same path always maps to the same file
            // name. A negative hash gives a minus sign in the name, and an empty path uses the
            // current time.
            String name = String.format(Locale.getDefault(), "qbsapp_%d.jpg", TextUtils.isEmpty(path) ? System.currentTimeMillis() : path.hashCode());
            File inFile = FileUtils.copyFile(SocietyApplication.getAppContext(), file, name);
            if (inFile != null) {
                String inPath = inFile.getAbsolutePath();
                if (compressedPaths != null) {
                    compressedPaths.add(inPath);
                }
                savedImages++;
            }
        }

        // The list is rebuilt as the copies that succeeded plus a trailing add tile, so a file
        // missing from the cache or not copied is left out. originImages was cleared in
        // initImageList, so here it receives exactly that list.
        if (displayImages != null) {
            displayImages.clear();
            displayImages.addAll(compressedPaths);
            displayImages.add("drawable://2131231071");
        }

        if (originImages != null) {
            originImages.addAll(displayImages);
        }

        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }

        dismissLoading();
        updatePublishButton();
        LogUtils.debug("test", "onLoadingComplete originImages " + JsonUtils.toJson(originImages));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled download only dismisses the indicator and leaves the count unchanged.
        dismissLoading();
    }

    @Override
    public void onNetUnavailable(boolean avail, OKHttpTask task) {
        super.onNetUnavailable(avail, task);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the permissions dispatcher, which runs the matching permission
        // callback.
        PublishMaterialActivityPermissionsDispatcher.onRequestPermissionsResult(PublishMaterialActivity.this, requestCode, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Empty strings and an empty image list are not written. recommend and type are always
        // written. The original content argument is stored, not the text currently in the edit
        // view.
        super.onSaveInstanceState(outState);

        if(!TextUtils.isEmpty(userId)) {
            outState.putString("user_id", userId);
        }

        if(!TextUtils.isEmpty(teamId)) {
            outState.putString("team_id", teamId);
        }

        if(!TextUtils.isEmpty(content)) {
            outState.putString("content", content);
        }

        if(!TextUtils.isEmpty(materialId)) {
            outState.putString("material_id", materialId);
        }

        if(intentImages != null && intentImages.size() > 0) {
            outState.putStringArrayList("image", intentImages);
        }
        outState.putInt("recommend", recommend);
        outState.putInt("type", type);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);

        if(null == task) {
            return;
        }

        // Only task id 1005 gets its result checked.
        if(task.getId() == 1005) {
            handleResult(result);
        }
    }

    /*
    *   使用 Luban 压缩图片
    * */
    private class LubanCompressTask implements Runnable {
        /**
         * Keyed by identity, using the exact string instances in pendingImages, and the lookups in
         * onSuccess use those same instances. Two equal paths in the list are therefore kept as
         * separate entries and counted separately.
         */
        final IdentityHashMap<String, File> compressedFiles = new IdentityHashMap<>();
        CopyOnWriteArrayList<String> pendingImages;

        public LubanCompressTask(ArrayList<String> images) {
            // Copies the list, so iterating it is not affected by changes to the caller's list.
            this.pendingImages = new CopyOnWriteArrayList<>(images);
        }

        @Override
        public void run() {
            // An empty target path is used when there is no cache directory.
            File tempCacheDir = CacheDirManager.getInstance().getCacheDir();
            String cachePath = "";
            if(null != tempCacheDir) {
                cachePath = tempCacheDir.getAbsolutePath();
            }

            // A file removed since selection counts as done, with no compressed result.
            for (String imagePath : pendingImages) {
                if (!TextUtils.isEmpty(imagePath) && !new File(imagePath).exists()) {
                    compressedFiles.put(imagePath, null);
                }
            }

            // Starts one Luban job for each non-empty path that still exists. Results come back
            // through the listener one file at a time.
            for (final String imagePath : pendingImages) {
                if(TextUtils.isEmpty(imagePath)) {
                    continue;
                }

                File file = new File(imagePath);
                if(!file.exists()) {
                    continue;
                }

                Luban.with(SocietyApplication.getAppContext())
                        .setTargetDir(cachePath)
                        .load(file)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                compressedFiles.put(imagePath, file);

                                // Callbacks arrive one per file, so only the callback that
                                // completes the set does this step. Publishing or sharing happens
                                // only once every pending entry has a compressed file or was found
                                // missing. After any
                                // onError the counts never match, and only the loading indicator
                                // is dismissed.
                                if (pendingImages.size() == compressedFiles.size()) {
                                    LogUtils.debug("test", "onSuccess images " + JsonUtils.toJson(pendingImages));
                                    // localImages can be null here after onDestroy, so it is
                                    // created again before it is filled.
                                    if(null == localImages) {
                                        localImages = new ArrayList<>();
                                    }

                                    // 先清除之前的图片
                                    if (null != localImages) {
                                        localImages.clear();
                                    }
                                    // For type 3, imageFiles is rebuilt in pendingImages order and
                                    // keeps null entries for missing sources. For other types,
                                    // missing sources are simply left out of localImages.
                                    if (type == 3 && null != imageFiles) {
                                        imageFiles.clear();
                                    }

                                    for (String path : pendingImages) {
                                        File item = compressedFiles.get(path);
                                        if (type == 3) {
                                            if (imageFiles == null) {
                                                continue;
                                            }
                                            imageFiles.add(item);
                                            continue;
                                        }

                                        if (null == item) {
                                            continue;
                                        }

                                        localImages.add(item.getAbsolutePath());
                                    }
                                    LogUtils.debug("test", "localImages : " + JsonUtils.toJson(localImages));
                                    if (type == 3) {
                                        shareImages();
                                    } else {
                                        publishMaterial();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Only the indicator is dismissed, and the screen stays as it is.
                                dismissLoading();
                            }
                        }).launch();
            }
        }
    }

    /*
    * 开启线程压缩图片
    *
    * */

    static class ImageCompressTask implements Runnable {
        /**
         * The lists are the caller's own lists, not copies, so this task changes the activity's
         * lists directly.
         */
        ArrayList<String> sourceImages;
        ArrayList<String> originImagesList;
        ArrayList<String> targetDisplayImages;
        Handler handler;
        boolean appendMode;
        CompressCallback callback;


        public ImageCompressTask(ArrayList<String> sourceImages, ArrayList<String> originImages, ArrayList<String> targetDisplayImages, Handler handler, boolean appendMode, CompressCallback callback) {
            this.sourceImages = sourceImages;
            this.originImagesList = originImages;
            this.targetDisplayImages = targetDisplayImages;
            this.handler = handler;
            this.appendMode = appendMode;
            this.callback = callback;
        }

        /**
         * Makes a thumbnail of each non-tile image, saves it as a JPEG under the app's image
         * folder, and then asks for a grid refresh and calls the callback.
         */
        @Override
        public void run() {
            StorageUtils path = new StorageUtils();
            // The position of the trailing tile in originImages, where appended images go; it is 0
            // when the list is null.
            int index = originImagesList != null ? originImagesList.size() - 1 : 0;
            // With no source images, it returns before any refresh or callback, so the publish
            // button is not updated.
            if (sourceImages == null || sourceImages.isEmpty()) {
                return;
            }
            for (int i = 0; i < sourceImages.size(); i++) {
                if (sourceImages.get(i).contains("drawable://")) {
                    continue;
                }

                // Decoded with a 100 dp target width and height to make a small preview.
                Bitmap bt = BitmapUtils.decodeBitmap(sourceImages.get(i), CommonUtils.dpToPx(SocietyApplication.getAppContext(), 100.0F), CommonUtils.dpToPx(SocietyApplication.getAppContext(), 100.0F));
                String savePath = path.getRootPath() + "com.qbs/images/" + String.format("qbsapp_%d.jpg", System.currentTimeMillis());
                BitmapUtils.saveBitmap(bt, savePath, Bitmap.CompressFormat.JPEG, true);

                if (!appendMode) {
                    // In-place mode replaces the source entry with the thumbnail path; in type 1
                    // the source is displayImages.
                    sourceImages.set(i, savePath);
                } else {
                    // The grid shows these lists, so they are changed on the main thread.
                    final int insertIndex = index;
                    final String displayPath = savePath;
                    final String originPath = sourceImages.get(i);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 追加压缩后的图片到显示列表
                            targetDisplayImages.add(insertIndex, displayPath);

                            // 不能添加显示列表中的值，否则会压缩两次
                            originImagesList.add(insertIndex, originPath);
                        }
                    });
                    // Moving the index forward puts each new picture after the one before it, so
                    // the picked order is kept ahead of the tile.
                    index++;
                }

            }
            // The inserts above were posted to this same handler earlier, so they run before this
            // refresh message.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
            SocietyApplication.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("test", "MyRunnable originImages ：" + JsonUtils.toJson(originImagesList));
                    if(null != callback) {
                        callback.onCompressed();
                    }
                }
            });
        }


        /**
         * Called on the main thread after the images have been processed; both callers use it to
         * refresh the publish button.
         */
        interface CompressCallback {
            void onCompressed();
        }
    }
}
