/*
 * Keeps a list of picture items, each uploaded on its own right after it is chosen from the album
 * or the camera, and shows them in a grid along with their state. addPicture compresses and saves
 * the chosen file, appends an item marked uploading and starts its upload through handleShareLink.
 * The replies arrive at onSuccess, onFailure or onNetUnavailable, which use getUploadItem to find
 * the item by the path of the sent file and mark it either uploaded, with its server URL, or
 * failed. addRemoteUrls seeds items that are already on the server, and getUploadedPictureUrls
 * collects the URLs of the items that have one.
 */
package com.zalravex.app.base.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.ViewUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.api.UploadApi;
import com.zalravex.app.common.media.SelectImageGridAdapter;
import com.zalravex.app.common.media.SelectImageGridListener;
import com.zalravex.app.model.image.SelectImageItem;
import com.zalravex.app.model.upload.UploadResultData;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.PhotoPicker;

/**
 * Lets the user pick pictures from the album or the camera and uploads each one as soon as it is added.
 */
public class SelectMultiPictures3Activity extends BaseActivity implements View.OnClickListener, SelectImageGridListener {
    protected View addPicLayout;
    protected GridView gridView;
    protected SelectImageGridAdapter adapter;

    protected Dialog dialog;
    protected TextView titleView;
    protected TextView cancelView;
    protected TextView takePictureView;
    protected TextView albumView;
    protected PhotoManager picker;
    protected UploadApi uploader;
    /**
     * Each item's localUrl is the key that getUploadItem matches against the upload's file path;
     * onSaveInstanceState stores this list and onCreate reads it back.
     */
    protected ArrayList<SelectImageItem> selectImages = new ArrayList<>();
    protected int columnCount = 1;
    protected String uploadTag = "";

    /**
     * Receives camera results that onActivityResult forwards through picker.
     */
    protected PhotoSelectionListener resultListener = new SelectPictures3CameraListener(this);


    /**
     * Marks the item whose file the task sent failed and clears its URL, so getUploadedPictureUrls
     * leaves it out.
     */
    protected void markUploadFailed(OKHttpTask task) {
        // Nothing happens when the list is empty or the item has been deleted, so a late failure
        // for a removed picture is dropped.
        if (selectImages != null && selectImages.size() >= 1) {
            SelectImageItem item = getUploadItem(task);
            if (item != null) {
                // upload failed
                item.setState(3);
                item.setUrl("");
                refreshGrid();
                updatePictureViews();
            }
        }
    }


    /**
     * The item whose saved file the upload task sent, or null when it is no longer held.
     */
    protected SelectImageItem getUploadItem(OKHttpTask task) {
        // Compares the path of the task's first file parameter with each item's localUrl, and the
        // first match wins. handleShareLink sends the item's saved path as that file, so this
        // finds the item that addPicture added.
        for (SelectImageItem item : selectImages) {
            if (item != null && task.getFileParams().get(0).file.getPath().equals(item.getLocalUrl())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onDelete(int position) {
        // Out-of-range positions remove nothing, but the views are redrawn either way; an upload
        // still running for a removed item later finds no item to update.
        if (position >= 0 && selectImages != null && selectImages.size() > position) {
            selectImages.remove(position);
        }
        updatePictureViews();
    }

    /**
     * Must run after the layout holding gv_pictures and v_add_pic_layout is set. It also calls
     * updatePictureViews, so items restored in onCreate or added by addRemoteUrls show at once
     * instead of the placeholder.
     */
    public void initPictures(int columnCount, String uploadTag) {
        this.columnCount = columnCount > 0 ? columnCount : 1;
        this.uploadTag = uploadTag;

        gridView = (GridView) findViewById(R.id.gv_pictures);
        addPicLayout = findViewById(R.id.v_add_pic_layout);
        addPicLayout.setOnClickListener(new SelectPictures3ClickListener(this));
        refreshGrid();
        updatePictureViews();
    }

    protected void addPicture(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            Bitmap bitmap = BitmapUtils.loadCompressedBitmap(filePath);
            String localPath = "";
            if (bitmap != null) {
                localPath = ImageFileUtils.saveBitmap(this, bitmap, System.currentTimeMillis() + "");
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            // An item is added only when the compressed copy was saved; its file URI is what the
            // grid shows, and its path serves both as the match key and as the uploaded file.
            if (!TextUtils.isEmpty(localPath)) {
                SelectImageItem item = new SelectImageItem();
                item.setImg(ImageFileUtils.getFileUri(new File(localPath)));
                item.setLocalUrl(localPath);
                // uploading
                item.setState(1);
                selectImages.add(item);
                refreshGrid();
                updatePictureViews();
                // The upload starts only after the item is in the list, so the reply can find it
                // by path.
                handleShareLink(localPath);
            }
        }
    }

    /**
     * Null or empty entries are skipped. Each URL serves as shown image, match key and uploaded
     * URL, with state 2, so no upload is started. No refresh is done here, so call it before
     * initPictures or refresh afterwards.
     */
    protected void addRemoteUrls(final ArrayList<String> pictureUrls) {
        if (pictureUrls != null && pictureUrls.size() >= 1) {
            if (selectImages == null) {
                selectImages = new ArrayList<>();
            }
            for (String url : pictureUrls) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                SelectImageItem item = new SelectImageItem();
                item.setUrl(url);
                item.setLocalUrl(url);
                item.setImg(url);
                // already uploaded
                item.setState(2);
                selectImages.add(item);
            }
        }
    }

    protected void refreshGrid() {
        if (gridView == null) {
            return;
        }
        if (adapter == null) {
            ViewUtils.disableOverScroll(gridView);
            // Created once, with the selected position one past the last item, e.g. 3 items give
            // 3.
            adapter = new SelectImageGridAdapter(this, selectImages, columnCount, this);
            adapter.setSelectedPosition(selectImages.size());
            gridView.setAdapter(adapter);
        } else {
            adapter.setSelectedPosition(selectImages.size());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call sends one file in its own request through the uploader, which is created on first
     * use. httpCallback from the base class is passed along, and the reply overrides here pick out
     * the upload by its task id.
     */
    protected void handleShareLink(final String imagePath) {
        if (uploader == null) {
            uploader = new UploadApi(this, instanceTag);
        }
        uploader.uploadFile(UserSession.getInstance().getUserId(), uploadTag, new File(imagePath), httpCallback);
    }

    @Override
    public void onImageClick(int position) {
        if (isPreviewEnabled()) {
            // Builds file URIs from each item's image, skipping items that have none, and opens
            // the viewer at position in that list.
            ArrayList<String> pictureUrls = new ArrayList<String>();
            for (SelectImageItem item : selectImages) {
                if (item != null && !TextUtils.isEmpty(item.getImg())) {
                    pictureUrls.add(ImageFileUtils.getFileUri(new File(item.getImg())));
                }
            }
            Intent intent = ImageViewerActivity.createIntentAt(this, pictureUrls, position);
            startActivity(intent);
        }
    }

    /**
     * Returns the uploaded URLs of the selected pictures, or null when none are selected.
     */
    protected ArrayList<String> getUploadedPictureUrls() {
        // Items without a URL, whether still uploading or failed, are left out, e.g. [uploaded a,
        // failed, uploading] gives [a]; a list holding only such items gives an empty list rather
        // than null.
        ArrayList<String> pictureUrls = null;
        if (selectImages != null && selectImages.size() >= 1) {
            pictureUrls = new ArrayList<>();
            for (SelectImageItem item : selectImages) {
                if (item == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.getUrl())) {
                    pictureUrls.add(item.getUrl());
                }
            }
        }
        return pictureUrls;
    }

    /**
     * Does nothing until refreshGrid has created the adapter; after that it switches between
     * placeholder and grid by whether any item is held.
     */
    public void updatePictureViews() {
        if (adapter == null) {
            return;
        }
        if (selectImages.isEmpty()) {
            showEmptyView();
        } else {
            showGridView();
        }
        adapter.setSelectedPosition(selectImages.size());
        adapter.notifyDataSetChanged();
    }

    public void showEmptyView() {
        if (addPicLayout == null || gridView == null) {
            return;
        }
        addPicLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }


    public void showGridView() {
        if (addPicLayout == null || gridView == null) {
            return;
        }
        addPicLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAddClick() {
        showSelectDialog();
    }

    /**
     * Whether tapping a picture opens the image viewer.
     */
    public boolean isPreviewEnabled() {
        return false;
    }

    protected void showSelectDialog() {
        // A dialog is built only when none is showing, so repeated add taps while it is open are
        // ignored.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(this, R.style.MyDialog);
            View upload = getLayoutInflater().inflate(
                    R.layout.dialog_select_picture, null);
            titleView = (TextView) upload.findViewById(R.id.tv_title);
            takePictureView = (TextView) upload.findViewById(R.id.tv_take_picture);
            albumView = (TextView) upload.findViewById(R.id.tv_album);
            cancelView = (TextView) upload.findViewById(R.id.tv_cancel);

            titleView.setText(R.string.select_picture);
            takePictureView.setOnClickListener(this);
            takePictureView.setBackgroundResource(R.drawable.selector_dialog_item_no_corner);
            albumView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            dialog.setContentView(upload);
            dialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // E.g. a 1080-pixel-wide screen gives a 972-pixel-wide dialog, anchored to the bottom
            // edge.
            lp.width = (int) (CommonUtils.getScreenWidth(this) * 0.9); // 宽度
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "requestCode=" + requestCode + " ,resultCode=" + resultCode + " ,data=" + data);
        // Album results carry PhotoPicker's request code and go to SelectPictures3PickHandler; any
        // other code is passed to picker as a camera result.
        if (requestCode == PhotoPicker.REQUEST_CODE) {
            PhotoPickUtils.onActivityResult(requestCode, resultCode, data,
                    new SelectPictures3PickHandler(this));
        } else if (picker != null) {
            picker.onActivityResult(resultListener, requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == albumView) {
            CommonUtils.dismissSafely(dialog);
            // The limit counts every item, whether uploaded, uploading or failed, e.g. 2 items
            // leave 1 album slot.
            PhotoPicker.builder()
                    .setPhotoCount(3 - selectImages.size())
                    .setShowCamera(false)
                    .setGridColumnCount(3)
                    .start(this);
        } else if (v == takePictureView) {
            CommonUtils.dismissSafely(dialog);
            PhotoManager.getInstance(this).takePhoto(this);
        } else if (v == cancelView) {
            CommonUtils.dismissSafely(dialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = PhotoManager.getInstance(this);
        // Items come back from "url_map" in the saved state or the launching intent, with an empty
        // list as fallback.
        selectImages = (ArrayList<SelectImageItem>) CommonUtils.getSerializable(savedInstanceState, getIntent(), "url_map");
        if (null == selectImages) {
            selectImages = new ArrayList<>();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls cancel on the uploader, then dismisses the shared loading dialog and the select
        // dialog.
        if (uploader != null) {
            uploader.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(dialog);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task == null) {
            return;
        }
        // upload request
        if (task.getId() == 6101) {
            markUploadFailed(task);
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // The loading dialog is dismissed when the request finishes, in addition to the dismiss in
        // onSuccess.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        if (task == null) {
            return;
        }
        if (task.getId() == 6101) {
            markUploadFailed(task);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole item list is saved, with states and URLs, so uploaded URLs survive recreation.
        outState.putSerializable("url_map", selectImages);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        LoadingDialogManager.getInstance().dismiss();
        if (task == null) {
            return;
        }
        if (task.getId() == 6101) {
            // A null result counts as a failure for the item whose file the task sent.
            if (result == null) {
                markUploadFailed(task);
                return;
            }
            UploadResultData data = (UploadResultData) result.resultObj;
            if (data != null && data.isSuccess()) {
                ArrayList<String> pictureAry = data.getData();
                // The first returned URL is used only when it is present and non-empty; anything
                // else marks the uploaded item failed.
                if (pictureAry != null && pictureAry.size() >= 1 && !TextUtils.isEmpty(pictureAry.get(0))) {
                    if (selectImages != null && selectImages.size() >= 1) {
                        // The reply goes to the item whose file the upload sent; none when that
                        // item was deleted meanwhile.
                        SelectImageItem item = getUploadItem(task);
                        if (item != null) {
                            // uploaded
                            item.setState(2);
                            item.setUrl(pictureAry.get(0));
                            refreshGrid();
                            updatePictureViews();
                        }
                    }
                } else {
                    markUploadFailed(task);
                }
            } else {
                markUploadFailed(task);
            }

        }
    }
}
