/*
 * Lets a screen collect pictures and upload them; the host calls setup with the root view first.
 * Tapping the add area or the grid's add cell opens a bottom dialog offering camera or album.
 * Results come back through onActivityResult to PickHandlerImpl or, via PhotoManager, to
 * CameraCallback. addPicture re-saves each image and appends its file URI to pictureUrls, which
 * the ImageSelectAdapter grid shows, and its path to localPaths at the same index. uploadPictures
 * sends localPaths; on success pictureUrls is replaced by the server's list and onUploaded runs.
 * Both lists are saved under "url_map" and "local_paths".
 */
package com.zalravex.app.business.mall.refund.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalravex.app.base.activity.ImageViewerActivity;
import com.zalravex.app.base.fragment.BaseFragment;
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

public class PhotoSelectFragment  extends BaseFragment implements View.OnClickListener, ImageActionListener {

    private View rootView;
    protected TextView titleView;
    protected TextView takePictureView;
    protected TextView albumView;
    protected TextView cancelView;
    protected Dialog pickDialog;
    protected View addPictureLayout;
    protected GridView pictureGrid;
    protected ImageSelectAdapter pictureAdapter;
    /**
     * 上传服务器后的图片地址
     */
    protected ArrayList<String> pictureUrls = new ArrayList<String>();
    /**
     * Kept index-aligned with pictureUrls while picking: addPicture appends to both and
     * onImageDelete removes the same index from both. The upload sends these paths, not the URIs.
     */
    protected ArrayList<String> localPaths = new ArrayList<>();
    /**
     * setup clamps this to at least 1 and it is passed to ImageSelectAdapter as its limit.
     */
    protected int maxCount = 1;

    protected UploadApi uploader;
    protected String uploadType = "";

    protected PhotoManager cameraHelper;
    /**
     * PhotoManager gets this callback in onActivityResult, and through it camera and crop results
     * reach addPicture.
     */
    protected PhotoSelectionListener pickCallback = new CameraCallback(this);

    /**
     * Gates onImageClick's full-screen viewer. It returns false here, so taps open nothing unless
     * an override returns true.
     */
    public boolean isPreviewable() {
        return false;
    }

    @Override
    public void onAddImageClick() {
        showPickDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraHelper = PhotoManager.getInstance(getActivity());
        // Restores the URL list under "url_map" through CommonUtils, which is given both the saved
        // state and the activity intent. A null result leaves an empty list.
        pictureUrls = (ArrayList<String>)CommonUtils.getSerializable(savedInstanceState, getActivity().getIntent(), "url_map");
        if(pictureUrls == null){
            pictureUrls = new ArrayList<String>();
        }
        // localPaths are read only from saved state, so a first start keeps an empty list even
        // when the intent supplied URLs.
        if (savedInstanceState != null) {
            ArrayList<String> savedPaths = (ArrayList<String>) savedInstanceState.getSerializable("local_paths");
            if (savedPaths != null) {
                localPaths = savedPaths;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Must run before the grid appears. refreshView calls it again with the stored root view,
     * re-finding the views and setting a new click listener each time. A max of 0 or less becomes
     * 1: setup(0, t, v) gives maxCount 1, while setup(3, t, v) keeps 3.
     */
    public void setup(int max, String uploadType, View view) {
        this.rootView = view;
        maxCount = (max <= 0) ? 1 : max;
        this.uploadType = uploadType;
        pictureGrid = (GridView) view.findViewById(R.id.gv_pictures);
        addPictureLayout = view.findViewById(R.id.v_add_pic_layout);

        addPictureLayout.setOnClickListener(new AddPictureClickListener(this));
        refreshGrid();
    }

    protected void addPicture(String path) {
        if (!TextUtils.isEmpty(path)) {
            // The image is loaded compressed and written to a new file named by the current time
            // in milliseconds. The bitmap is recycled once written, since only the file is kept.
            Bitmap bitmap = BitmapUtils.loadCompressedBitmap(path);
            String cropPath = "";
            if (bitmap != null) {
                cropPath = ImageFileUtils.saveBitmap(getActivity(), bitmap,  System.currentTimeMillis() + "");
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            // If loading or saving fails, cropPath stays empty and neither list changes.
            if (!TextUtils.isEmpty(cropPath)) {
                pictureUrls.add(ImageFileUtils.getFileUri(new File(cropPath)));
                localPaths.add(cropPath);
                refreshGrid();
                refreshView();
            }
        }
    }

    /**
     * Hook called after a successful upload, or straight away when there is nothing to upload; it
     * does nothing here.
     */
    protected void onUploaded() {
    }

    @Override
    public void onImageDelete(int imageIndex) {
        // Each list is bounds-checked on its own, so an index valid for only one of them removes
        // from that one alone.
        if (imageIndex >= 0 && pictureUrls != null
                && pictureUrls.size() > imageIndex) {
            pictureUrls.remove(imageIndex);
        }
        if (imageIndex >= 0 && localPaths != null
                && localPaths.size() > imageIndex) {
            localPaths.remove(imageIndex);
        }
        // Calls refreshView rather than refreshGrid, so the switch back to the add area also runs
        // when the last picture goes.
        refreshView();
    }

    @Override
    public void onImageClick(int imageIndex) {
        if (isPreviewable()) {
            Intent intent = ImageViewerActivity.createIntentAt(getActivity(), pictureUrls, imageIndex);
            startActivity(intent);
        }
    }

    /**
     * Sends nothing. When pictureUrls is non-empty and its last entry is not null, it only redraws
     * the grid with the current list; otherwise nothing happens.
     */
    protected void retryUpload(){
        // 判断是否成功
        if (pictureUrls != null && pictureUrls.size() >= 1
                && pictureUrls.get(pictureUrls.size() - 1) != null) {
            refreshGrid();
            refreshView();
        }
    }

    protected void refreshGrid() {
        if (pictureGrid != null) {
            // The adapter is created once and keeps the pictureUrls list current at that moment.
            // refreshView later hands over a replaced list through setImages.
            if (pictureAdapter == null) {
                ViewUtils.disableOverScroll(pictureGrid);
                pictureAdapter = new ImageSelectAdapter(getActivity(), pictureUrls, maxCount, this);
                // The selected position equals the picture count, one past the last image; with 2
                // pictures it is 2.
                pictureAdapter.setSelectedPosition(pictureUrls.size());
                pictureGrid.setAdapter(pictureAdapter);
            } else {
                pictureAdapter.setSelectedPosition(pictureUrls.size());
                pictureAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null rather than an empty list when there are no pictures, so callers must check for
     * null.
     */
    protected ArrayList<String> getPictures() {
        if (pictureUrls != null && pictureUrls.size() >= 1) {
            return pictureUrls;
        }
        return null;
    }

    public void refreshView() {
        // Does nothing until refreshGrid has created the adapter, which in turn needs setup to
        // have found the grid.
        if (pictureAdapter != null) {
            setup(maxCount, uploadType, rootView);
            // With no pictures only the add area shows; otherwise only the grid shows.
            if (pictureUrls.isEmpty()) {
                showAddButton();
            } else {
                showPictureGrid();
            }
            pictureAdapter.setImages(pictureUrls);
            pictureAdapter.setSelectedPosition(pictureUrls.size());
            pictureAdapter.notifyDataSetChanged();
        }
    }

    public void showAddButton() {
        if (addPictureLayout != null && pictureGrid != null) {
            addPictureLayout.setVisibility(View.VISIBLE);
            pictureGrid.setVisibility(View.GONE);
        }
    }

    public void showPictureGrid() {
        if (addPictureLayout != null && pictureGrid != null) {
            addPictureLayout.setVisibility(View.GONE);
            pictureGrid.setVisibility(View.VISIBLE);
        }
    }

    protected void showPickDialog() {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (pickDialog == null || !pickDialog.isShowing()) {
            pickDialog = new Dialog(getActivity(), R.style.MyDialog);
            View contentView = View.inflate(getActivity(),
                    R.layout.dialog_select_picture, null);
            titleView = (TextView) contentView.findViewById(R.id.tv_title);
            takePictureView = (TextView) contentView
                    .findViewById(R.id.tv_take_picture);
            albumView = (TextView) contentView.findViewById(R.id.tv_album);
            cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
            titleView.setText(R.string.select_picture);
            takePictureView
                    .setBackgroundResource(R.drawable.selector_dialog_item_no_corner);
            takePictureView.setOnClickListener(this);
            albumView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            pickDialog.setContentView(contentView);
            pickDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = pickDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog is 90% of the screen width, so 972 px on a 1080 px wide screen, and sits
            // at the bottom.
            lp.width = (int) (CommonUtils.getScreenWidth(getActivity()) * 0.9); // 宽度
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
     * Replies come back to onSuccess, onFailure or onNetUnavailable through httpCallback.
     */
    protected void uploadPictures() {
        // The UploadApi is created on first use and reused afterwards; onDestroy calls cancel on
        // it.
        if (uploader == null) {
            uploader = new UploadApi(getActivity(), instanceTag);
        }

        if(localPaths != null && localPaths.size() >= 1) {
            ArrayList<File> imageFiles = new ArrayList<>();
            for(String path : localPaths) {
                imageFiles.add(new File(path));
            }
            uploader.uploadFiles(UserSession.getInstance().getUserId(), uploadType, imageFiles, httpCallback);
        } else {
            // With no local files no request is made: pictureUrls is cleared, the view redrawn and
            // onUploaded called at once.
            pictureUrls.clear();
            refreshView();
            onUploaded();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "requestCode="+requestCode+" ,resultCode="+resultCode+" ,data="+data);
        // Request code 233 goes to the photo picker's handler; every other code is passed to
        // PhotoManager with the camera callback.
        if (requestCode == 233) {
            PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PickHandlerImpl(this));
        } else if ( cameraHelper != null ) {
            cameraHelper.onActivityResult(pickCallback, requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        if (v == albumView) {
            CommonUtils.dismissSafely(pickDialog);
            // The picker may add 3 minus the current picture count; with 1 picture already chosen
            // it allows 2 more.
            PhotoPicker.builder()
                    .setPhotoCount(3 - pictureUrls.size())
                    .setShowCamera(false)
                    .setGridColumnCount(3)
                    .start(getActivity(),this);
        } else if (v == takePictureView) {
            CommonUtils.dismissSafely(pickDialog);
            // The camera result returns to this fragment's onActivityResult.
            PhotoManager.getInstance(getActivity()).takePhotoFromFragment(getActivity(), this);
        } else if (v == cancelView) {
            CommonUtils.dismissSafely(pickDialog);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match those read back in onCreate.
        outState.putSerializable("url_map", pictureUrls);
        outState.putSerializable("local_paths", localPaths);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploader != null) {
            uploader.cancel();
        }
        // Closes the shared loading dialog and the pick dialog along with the fragment.
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(pickDialog);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {

        super.onSuccess(task, result);
        LoadingDialogManager.getInstance().dismiss();
        // Only task id 6101 is treated as an upload reply, and its resultObj is cast to
        // UploadResultData.
        if (task != null && task.getId() == 6101) {
            if( result == null ) {
                retryUpload();
                return;
            }
            UploadResultData data = (UploadResultData) result.resultObj;
            if (data != null && data.isSuccess()) {
                ArrayList<String> urls = data.getData();
                // A null or empty URL list is handled like a failure and falls to retryUpload.
                if( urls == null || urls.size() < 1 ){
                    retryUpload();
                    return;
                }
                // 判断是否成功
                if (urls != null && urls.size() >= 1) {
                    // The server's list replaces pictureUrls as a new object while localPaths
                    // stays unchanged. refreshView then passes the new list to the adapter.
                    pictureUrls = urls;
                    LogUtils.logError("dada", "");
                    refreshGrid();
                    refreshView();
                    onUploaded();
                }
            }else{
                retryUpload();
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean isLaunchFailed, OKHttpTask task) {
        super.onNetUnavailable(isLaunchFailed, task);
        // Network loss and failure of the 6101 task both end in retryUpload, which only redraws.
        if (task != null && task.getId() == 6101) {
            retryUpload();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);

        if (task != null && task.getId() == 6101) {
            retryUpload();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // The loading dialog is dismissed on finish as well as on success.
        LoadingDialogManager.getInstance().dismiss();
    }
}
