/*
 * Base activity for choosing up to maxCount pictures from the camera or the album, showing them in
 * a grid and uploading them. addPicture re-encodes each chosen image into a new file, then records
 * a display URI in pictureUrls and the file path in localPaths at the same index. onActivityResult
 * routes camera results to CameraPickCallback and album results to PickResultHandler.
 * uploadPictures sends localPaths, and a successful response replaces pictureUrls with the
 * server's list. Subclasses call init once the layout is set and may override onPicturesChanged,
 * onPicturesUploaded and isPreviewEnabled.
 */
package com.zalravex.app.business.task_publish.base;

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
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.ImageViewerActivity;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_publish.adapter.ImageActionListener;
import com.zalravex.app.business.task_publish.adapter.ImageSelectAdapter;
import com.zalravex.app.common.api.UploadApi;
import com.zalravex.app.model.upload.UploadResultData;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.PhotoPicker;

/**
 * Also serves as the click listener for the pick dialog's options and as the grid adapter's
 * ImageActionListener, and receives HTTP results through the overrides below.
 */
public class SelectPicturesActivity extends BaseActivity implements View.OnClickListener, ImageActionListener {
    /**
     * Created lazily by uploadPictures and cancelled in onDestroy.
     */
    protected UploadApi uploader;
    protected ImageSelectAdapter pictureAdapter;
    protected GridView pictureGrid;
    /**
     * addPicture appends to this list and to localPaths together, and onImageDelete removes
     * the same index from both.
     */
    protected ArrayList<String> pictureUrls = new ArrayList<>();
    /**
     * File paths sent by uploadPictures, one entry per file added through addPicture.
     */
    protected ArrayList<String> localPaths = new ArrayList<>();
    protected View addPicLayout;
    /**
     * init raises any value below 1 to 1; it limits the adapter and sets the album picker's
     * remaining count.
     */
    protected int maxCount = 1;
    protected String taskId = "";

    /**
     * showPickDialog rebuilds this whenever no dialog is showing; the four text views below belong
     * to the latest instance.
     */
    protected Dialog pickDialog;
    protected TextView titleView, takePictureView, albumView, cancelView;
    protected PhotoManager cameraManager;
    /**
     * Passed to PhotoManager in onActivityResult for camera and crop results.
     */
    protected PhotoSelectionListener cameraCallback = new CameraPickCallback(this);

    /**
     * Hook called after a camera photo, an album pick or a delete; empty here.
     */
    protected void onPicturesChanged() {
    }

    /**
     * Must run after the content view is set, since it looks up the grid and the add layout;
     * without v_add_pic_layout the setOnClickListener call throws NullPointerException.
     */
    public void init(int maxCount, String taskId) {
        this.maxCount = maxCount <= 0 ? 1 : maxCount;
        this.taskId = taskId;
        pictureGrid = (GridView) findViewById(R.id.gv_pictures);
        addPicLayout = findViewById(R.id.v_add_pic_layout);
        addPicLayout.setOnClickListener(new PickDialogClickListener(this));
        refreshGrid();
    }


    /**
     * Hook called when uploadPictures finishes: after a successful upload that returned URLs, or
     * at once when there was nothing to upload.
     */
    protected void onPicturesUploaded() {

    }


    /**
     * Stores a re-encoded copy rather than the given path. The bitmap is loaded compressed, saved
     * under a name made from the current time in milliseconds, then recycled. Nothing is added if
     * the path is empty or if decoding or saving yields no path, so both lists grow together or
     * not at all.
     */
    protected void addPicture(String file) {
        if (!TextUtils.isEmpty(file)) {
            Bitmap bitmap = BitmapUtils.loadCompressedBitmap(file);
            String path = "";
            if (bitmap != null) {
                path = ImageFileUtils.saveBitmap(this, bitmap, "" + System.currentTimeMillis());
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            if (!TextUtils.isEmpty(path)) {
                // The grid and viewer read this URI, while localPaths keeps the plain path for
                // upload.
                pictureUrls.add(ImageFileUtils.getFileUri(new File(path)));
                localPaths.add(path);
                refreshGrid();
                updatePictureViews();
            }
        }
    }


    @Override
    public void onImageDelete(int position) {

        // Each list is checked on its own. An out-of-range position removes nothing, yet the views
        // still refresh and onPicturesChanged still fires.
        if (position >= 0 && pictureUrls != null && pictureUrls.size() > position) {
            pictureUrls.remove(position);
        }
        if (position >= 0 && localPaths != null && localPaths.size() > position) {
            localPaths.remove(position);
        }
        updatePictureViews();
        onPicturesChanged();
    }

    @Override
    public void onImageClick(int position) {
        // isPreviewEnabled returns false here, so the viewer opens only when a subclass overrides it
        // to return true.
        if (isPreviewEnabled()) {
            Intent intent = ImageViewerActivity.createIntentAt(this, pictureUrls, position);
            startActivity(intent);
        }

    }

    public boolean isPreviewEnabled() {
        return false;
    }

    @Override
    public void onAddImageClick() {
        // In this class, a tap on the add tile opens the picture source dialog.
        showPickDialog();
    }

    /**
     * Redraws only when at least one picture is held and the last entry is not null; the upload
     * failure paths use it to show the local pictures again.
     */
    protected void refreshPictureViews() {
        if (pictureUrls != null && pictureUrls.size() >= 1 && pictureUrls.get(pictureUrls.size() - 1) != null) {
            refreshGrid();
            updatePictureViews();
        }
    }

    /**
     * Does nothing until init has found the grid. The adapter is created once with the pictureUrls
     * list held at that moment. The selected position is the picture count, the slot after the
     * last picture: with two pictures it is 2.
     */
    protected void refreshGrid() {
        if (pictureGrid != null) {
            if (pictureAdapter == null) {
                ViewUtils.disableOverScroll(pictureGrid);
                pictureAdapter = new ImageSelectAdapter(this, pictureUrls, maxCount, this);
                pictureAdapter.setSelectedPosition(pictureUrls.size());
                pictureGrid.setAdapter(pictureAdapter);
            } else {
                pictureAdapter.setSelectedPosition(pictureUrls.size());
                pictureAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null rather than an empty list when no pictures are held.
     */
    protected ArrayList<String> getPictureUrls() {
        return pictureUrls != null && pictureUrls.size() >= 1 ? pictureUrls : null;
    }

    /**
     * Does nothing before the adapter exists. It calls init again, which looks up the views,
     * rebinds the add layout and refreshes the grid, then switches between the empty layout and
     * the grid. setImages passes in the current list, which matters because onSuccess can replace
     * pictureUrls with a different list object.
     */
    public void updatePictureViews() {
        if (pictureAdapter != null) {
            init(maxCount, taskId);
            if (pictureUrls.isEmpty()) {
                showEmptyView();
            } else {
                showGridView();
            }
            pictureAdapter.setImages(pictureUrls);
            pictureAdapter.setSelectedPosition(pictureUrls.size());

            pictureAdapter.notifyDataSetChanged();
        }
    }

    public void showGridView() {
        if (addPicLayout != null && pictureGrid != null) {
            addPicLayout.setVisibility(View.GONE);
            pictureGrid.setVisibility(View.VISIBLE);
        }
    }


    public void showEmptyView() {
        if (addPicLayout != null && pictureGrid != null) {
            addPicLayout.setVisibility(View.VISIBLE);
            pictureGrid.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "requestCode=" + requestCode + " ," + "resultCode=" + resultCode + " ," + "data=" + data);
        // 233: result of the album picker, anything else goes to the camera manager
        if (requestCode == 233) {
            // Each album result gets a new PickResultHandler; cameraManager, checked below, is set
            // in onCreate.
            PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PickResultHandler(this));
        } else if (cameraManager != null) {
            cameraManager.onActivityResult(cameraCallback, requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first. The three dialog options are matched by identity
        // against the views that showPickDialog bound most recently.
        super.onClick(v);

        if (v == albumView) {
            CommonUtils.dismissSafely(pickDialog);
            // The picker limit is maxCount minus the pictures already held, so with a max of three
            // holding 1 allows 2 more.
            PhotoPicker.builder().setPhotoCount(maxCount - pictureUrls.size()).setShowCamera(false).setGridColumnCount(3).start(this);
        } else if (v == takePictureView) {
            CommonUtils.dismissSafely(pickDialog);
            PhotoManager.getInstance(this).takePhoto(this);
        } else if (v == cancelView) {
            CommonUtils.dismissSafely(pickDialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraManager = PhotoManager.getInstance(this);
        // Restores from saved state or intent extras under "url_map", the same key
        // onSaveInstanceState writes. It falls back to an empty list. Local paths come from saved
        // state only.
        this.pictureUrls = (ArrayList<String>) CommonUtils.getSerializable(savedInstanceState, getIntent(), "url_map");
        if (this.pictureUrls == null) {
            this.pictureUrls = new ArrayList<>();
        }
        if (savedInstanceState != null) {
            // The saved list replaces the field only if present; otherwise the empty list from the
            // declaration stays.
            ArrayList<String> savedPaths = (ArrayList<String>) savedInstanceState.getSerializable("local_paths");
            if (savedPaths != null) {
                this.localPaths = savedPaths;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a running upload and closes the loading and pick dialogs so they are not left
        // open after destroy.
        super.onDestroy();
        if (uploader != null) {
            uploader.cancel();
        }

        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(pickDialog);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult errorResult) {
        super.onFailure(task, errorResult);
        // 6101: image upload request
        if (task != null && task.getId() == 6101) {
            refreshPictureViews();
        }

    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult errorResult) {
        super.onFinish(task, errorResult);
        // Hides the loading overlay for any finished task, not only uploads.
        LoadingDialogManager.getInstance().dismiss();
        LogUtils.logError("test", "-------------test上传成功");
    }

    @Override
    public void onNetUnavailable(boolean initiative, OKHttpTask task) {
        super.onNetUnavailable(initiative, task);
        if (task != null && task.getId() == 6101) {
            refreshPictureViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("url_map", this.pictureUrls);
        outState.putSerializable("local_paths", this.localPaths);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        LoadingDialogManager.getInstance().dismiss();
        if (task != null && task.getId() == 6101) {
            // A missing result, a failed upload or an empty URL list keeps the local pictures and
            // redraws them. Only a non-empty list from a successful upload replaces pictureUrls.
            if (result == null) {
                refreshPictureViews();
            } else {
                UploadResultData uploadResult = ((UploadResultData) result.resultObj);

                if (uploadResult != null && uploadResult.isSuccess()) {
                    ArrayList<String> resultUrls = uploadResult.getData();
                    if (resultUrls == null || resultUrls.size() < 1) {
                        refreshPictureViews();
                    } else if (resultUrls != null && resultUrls.size() >= 1) {
                        // The server's URLs replace the display list as a whole, while localPaths
                        // keeps the local files.
                        this.pictureUrls = resultUrls;
                        LogUtils.logError("dada", "jgtjgh");
                        refreshGrid();
                        updatePictureViews();
                        onPicturesUploaded();
                    }
                } else {
                    refreshPictureViews();
                }
            }
        }
    }


    protected void showPickDialog() {
        // A new dialog is built only if none is showing, so a second tap while it is open does
        // nothing.
        if (pickDialog == null || !pickDialog.isShowing()) {
            pickDialog = new Dialog(this, R.style.MyDialog);
            View contentDialog = getLayoutInflater().inflate(R.layout.dialog_select_picture, null);
            titleView = (TextView) contentDialog.findViewById(R.id.tv_title);
            takePictureView = (TextView) contentDialog.findViewById(R.id.tv_take_picture);
            albumView = (TextView) contentDialog.findViewById(R.id.tv_album);
            cancelView = (TextView) contentDialog.findViewById(R.id.tv_cancel);


            titleView.setText(R.string.select_picture);
            takePictureView.setBackgroundResource(R.drawable.selector_dialog_item_no_corner);
            takePictureView.setOnClickListener(this);
            albumView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            pickDialog.setContentView(contentDialog);
            pickDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = pickDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is 90% of the screen, for example 972 px on a screen 1080 px wide, and the
            // window sits at the bottom.
            lp.width = (int) (CommonUtils.getScreenWidth(this) * 0.9);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
            try {
                pickDialog.show();
            } catch (Exception e) {
            }
        }
    }


    /**
     * With local files, shows the loading overlay and uploads every file with the user id and
     * taskId through httpCallback. With none, no request is sent: the URL list is cleared and
     * onPicturesUploaded runs at once.
     */
    public void uploadPictures() {
        if (uploader == null) {
            uploader = new UploadApi(this, this.instanceTag);
        }

        if (localPaths != null && localPaths.size() >= 1) {
            ArrayList<File> files = new ArrayList<>();
            for (String file : localPaths) {
                files.add(new File(file));
            }
            LoadingDialogManager.getInstance().showLoading(this, false);
            uploader.uploadFiles(UserSession.getInstance().getUserId(), taskId, files, this.httpCallback);
        } else {
            this.pictureUrls.clear();
            updatePictureViews();
            onPicturesUploaded();
        }
    }
}
