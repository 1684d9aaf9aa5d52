/*
 * Manages a small set of pictures chosen from the album picker or the camera, shows them in a
 * grid, and uploads the saved copies in one request. A chosen file is compressed and saved by
 * addPicture, which appends its file URI to pictureUrls and its path to localPaths; refreshGrid
 * and updatePictureViews then redraw either the grid or the empty placeholder. uploadPictures
 * sends every path in localPaths at once, and on a successful reply onSuccess replaces pictureUrls
 * with the returned URLs and calls the onPicturesChanged hook. Subclasses must call initPictures
 * after their layout is set, since the grid adapter is only created once the grid view has been
 * found.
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
import com.zalravex.app.common.media.ImageGridAdapter;
import com.zalravex.app.common.media.ImageGridListener;
import com.zalravex.app.model.upload.UploadResultData;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.PhotoPicker;

/**
 * Lets the user pick pictures from the album or the camera and uploads them together.
 */
public class SelectMultiPictures2Activity extends BaseActivity implements View.OnClickListener, ImageGridListener {
    protected View addPicLayout;
    protected GridView gridView;
    /**
     * Created once by refreshGrid; updatePictureViews does nothing while it is still null.
     */
    protected ImageGridAdapter adapter;

    protected Dialog dialog;
    protected TextView titleView;
    protected TextView cancelView;
    protected TextView takePictureView;
    protected TextView albumView;
    /**
     * Camera helper fetched in onCreate; onActivityResult hands it every result that does not
     * carry the album picker's request code.
     */
    protected PhotoManager picker;
    /**
     * Created on the first uploadPictures call and reused after that; onDestroy calls cancel on
     * it.
     */
    protected UploadApi uploader;
    /**
     * Grid column count; initPictures replaces zero or negative values with 1.
     */
    protected int columnCount = 1;
    protected String uploadTag = "";

    /**
     * Receives camera results that onActivityResult forwards through picker.
     */
    protected PhotoSelectionListener resultListener = new SelectPictures2CameraListener(this);
    /**
     * addPicture fills pictureUrls and localPaths together, one entry each per added picture, so
     * an index points to the same picture in both.
     */
    protected ArrayList<String> pictureUrls = new ArrayList<String>();
    protected ArrayList<String> localPaths = new ArrayList<String>();

    /**
     * Redraws after an upload that did not replace the list, so the grid keeps showing the local
     * pictures. It is skipped when the list is empty or its last entry is null, e.g. a list of one
     * null entry is not redrawn here.
     */
    protected void refreshPictureViews() {
        if (pictureUrls != null && pictureUrls.size() >= 1) {
            if (pictureUrls.get(pictureUrls.size() - 1) != null) {
                refreshGrid();
                updatePictureViews();
            }
        }
    }

    @Override
    public void onDelete(int position) {
        // The same index is removed from both lists so the URL and path of each remaining picture
        // stay paired; an index past a list's end leaves that list unchanged, e.g. position 2 with
        // two pictures removes nothing but still redraws.
        if (position >= 0) {
            if (pictureUrls != null && pictureUrls.size() > position) {
                pictureUrls.remove(position);
            }
        }
        if (position >= 0) {
            if (localPaths != null && localPaths.size() > position) {
                localPaths.remove(position);
            }
        }
        updatePictureViews();
    }

    /**
     * Must run after the content view holding gv_pictures and v_add_pic_layout is set, otherwise
     * findViewById returns null and the setOnClickListener call throws. updatePictureViews calls
     * this again on every redraw, so the views and click listener are looked up afresh each time.
     */
    public void initPictures(int columnCount, String uploadTag) {
        this.columnCount = columnCount > 0 ? columnCount : 1;
        this.uploadTag = uploadTag;

        gridView = (GridView) findViewById(R.id.gv_pictures);
        addPicLayout = findViewById(R.id.v_add_pic_layout);
        addPicLayout.setOnClickListener(new SelectPictures2ClickListener(this));
        refreshGrid();
    }

    protected void addPicture(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            Bitmap bitmap = BitmapUtils.loadCompressedBitmap(filePath);
            String localPath = "";
            if (bitmap != null) {
                // The copy is saved under the current time in milliseconds as its name; the
                // decoded bitmap is recycled once the copy exists, since only the saved file is
                // used after this.
                localPath = ImageFileUtils.saveBitmap(this, bitmap, System.currentTimeMillis() + "");
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            // When decoding or saving fails, localPath stays empty and nothing is added, so the
            // two lists grow only together.
            if (!TextUtils.isEmpty(localPath)) {
                pictureUrls.add(ImageFileUtils.getFileUri(new File(localPath)));
                localPaths.add(localPath);
                refreshGrid();
                updatePictureViews();
            }
        }
    }

    protected void setPictureUrls(final ArrayList<String> pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    /**
     * Does nothing until initPictures has found the grid. The selected position is set to the list
     * size, one past the last picture, e.g. 2 pictures give 2.
     */
    protected void refreshGrid() {
        if (gridView == null) {
            return;
        }
        if (adapter == null) {
            ViewUtils.disableOverScroll(gridView);
            adapter = new ImageGridAdapter(this, pictureUrls, columnCount, this);
            adapter.setSelectedPosition(pictureUrls.size());
            gridView.setAdapter(adapter);
        } else {
            adapter.setSelectedPosition(pictureUrls.size());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onImageClick(int position) {
        if (isPreviewEnabled()) {
            Intent intent = ImageViewerActivity.createIntentAt(this, pictureUrls, position);
            startActivity(intent);
        }
    }

    /**
     * Returns the picture list, or null when it is empty.
     */
    protected ArrayList<String> getPictureUrls() {
        if (pictureUrls != null && pictureUrls.size() >= 1) {
            return pictureUrls;
        } else {
            return null;
        }
    }

    public void showEmptyView() {
        if (addPicLayout == null || gridView == null) {
            return;
        }
        addPicLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    /**
     * Before switching between placeholder and grid by whether the list is empty, this re-runs
     * initPictures, which also calls refreshGrid.
     */
    public void updatePictureViews() {
        if (adapter == null) {
            return;
        }
        initPictures(columnCount, uploadTag);
        if (pictureUrls.isEmpty()) {
            showEmptyView();
        } else {
            showGridView();
        }
        adapter.setSelectedPosition(pictureUrls.size());
        adapter.notifyDataSetChanged();
    }

    public void showGridView() {
        if (addPicLayout == null || gridView == null) {
            return;
        }
        addPicLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * Hook called after the picture list has changed.
     */
    protected void onPicturesChanged() {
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
        // A new dialog is built only when none is showing, so a second tap while it is open does
        // nothing.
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
        // Album results come back with PhotoPicker's request code and go to
        // SelectPictures2PickHandler; any other request code is treated as a camera result for
        // picker.
        if (requestCode == PhotoPicker.REQUEST_CODE) {
            PhotoPickUtils.onActivityResult(requestCode, resultCode, data,
                    new SelectPictures2PickHandler(this));
        } else if (picker != null) {
            picker.onActivityResult(resultListener, requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == albumView) {
            CommonUtils.dismissSafely(dialog);
            // The limit is 3 minus the pictures already held, e.g. with 1 picture the album allows
            // 2 more; the picker's own camera tile is hidden because the dialog offers the camera
            // separately.
            PhotoPicker.builder()
                    .setPhotoCount(3 - pictureUrls.size())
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
        // The list comes from "url_map" in the saved state or the launching intent, with an empty
        // list as fallback. Local paths are restored only from saved state, so a list passed in by
        // intent has no paths, and with empty localPaths uploadPictures clears the list instead of
        // sending anything.
        pictureUrls = (ArrayList<String>) CommonUtils.getSerializable(savedInstanceState, getIntent(), "url_map");
        if (null == pictureUrls) {
            pictureUrls = new ArrayList<String>();
        }
        if (savedInstanceState != null) {
            ArrayList<String> savedPaths = savedInstanceState.getStringArrayList("local_paths");
            if (savedPaths != null) {
                localPaths = savedPaths;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls cancel on the uploader, then dismisses the shared loading dialog and the select
        // dialog, so neither is left over after the activity goes away.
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
            refreshPictureViews();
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
            refreshPictureViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both lists are saved so onCreate can restore them together after recreation.
        outState.putSerializable("url_map", pictureUrls);
        outState.putStringArrayList("local_paths", localPaths);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        LoadingDialogManager.getInstance().dismiss();
        if (task == null) {
            return;
        }
        if (task.getId() == 6101) {
            if (result == null) {
                refreshPictureViews();
                return;
            }
            // A false success flag, an empty returned list or a null result all leave the local
            // URIs in place and only redraw.
            UploadResultData data = (UploadResultData) result.resultObj;
            if (data != null && data.isSuccess()) {
                ArrayList<String> pictureAry = data.getData();
                if (pictureAry != null && pictureAry.size() >= 1) {
                    // The returned URLs replace the whole list in place, e.g. two local file URIs
                    // become the two URLs from the reply; localPaths still holds the file paths.
                    this.pictureUrls.clear();
                    this.pictureUrls.addAll(pictureAry);
                    LogUtils.logError("dada", "jgtjgh");
                    refreshGrid();
                    updatePictureViews();
                    onPicturesChanged();
                } else {
                    refreshPictureViews();
                }
            } else {
                refreshPictureViews();
            }
        }
    }

    public void uploadPictures() {
        if (uploader == null) {
            uploader = new UploadApi(this, instanceTag);
        }
        // Every saved path goes out in one request. With no paths, no request is made: the list is
        // cleared and the hook fires at once.
        if (localPaths != null && localPaths.size() >= 1) {
            ArrayList<File> uploadPaths = new ArrayList<File>();
            for (String path : localPaths) {
                File file = new File(path);
                uploadPaths.add(file);
            }
            uploader.uploadFiles(UserSession.getInstance().getUserId(), uploadTag, uploadPaths, httpCallback);
        } else {
            pictureUrls.clear();
            updatePictureViews();
            onPicturesChanged();
        }
    }
}
