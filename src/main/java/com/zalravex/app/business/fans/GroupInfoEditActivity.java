/*
 * Lets the user enter a group's name, description and category, attach a QR code image, and submit
 * them to the server. onCreate restores the local image path, the uploaded URL and the chosen
 * category from the saved state or the intent. It then builds the views, shows the stored image
 * state, and starts loading categories as task 408. A picked image is scaled, saved to a new file
 * and uploaded as task 6101, and qrcodeUrl is filled only when that upload returns a URL.
 * isInputValid and submit apply the same four checks; a successful submit as task 409 returns
 * RESULT_OK and finishes, and onFinish closes the loading dialog after every request.
 */
package com.zalravex.app.business.fans;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.widget.flowlayout.TagFlowLayout;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.fans.adapter.GroupCategoryAdapter2;
import com.zalravex.app.business.fans.net.FansApi;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.api.UploadApi;
import com.zalravex.app.model.CountDataResult;
import com.zalravex.app.model.fans.group.GroupCategory;
import com.zalravex.app.model.fans.group.GroupCategoryResult;
import com.zalravex.app.model.upload.UploadResultData;

import java.io.File;
import java.util.ArrayList;

public class GroupInfoEditActivity extends BaseActivity implements View.OnClickListener{

    int redColor;
    int normalTextColor;

    private ClearEditText groupNameEdit;
    private EditText descEdit;
    /**
     * Shows the description length against the limit of 30, starting at "0/30" in initViews.
     */
    TextView descCountView;

    private TagFlowLayout categoryFlowLayout;
    private View addPicLayout;
    private ImageView addPicIcon;
    private ImageView qrcodeImage;
    private TextView deleteImageView;
    private TextView submitView;

    /**
     * Source of the selected category, read by submit, isInputValid and onSaveInstanceState. It
     * starts with an empty list that handleCategoryResult fills.
     */
    GroupCategoryAdapter2 categoryAdapter;

    /**
     * Path of the scaled copy saved by uploadQrcodeImage; empty means no image has been picked.
     */
    private String qrcodeLocalPath = "";
    /**
     * Server URL of the uploaded image, set only when an upload succeeds. A non-empty local path
     * with an empty URL means the upload has not succeeded yet.
     */
    private String qrcodeUrl = "";
    private Dialog pictureDialog;
    private TextView dialogTitleView;
    private TextView cancelView;
    private TextView takePictureView;
    private TextView albumView;
    /**
     * Receives every onActivityResult and reports back through selectorCallback.
     */
    private PhotoManager imageSelector;
    private PhotoSelectionListener selectorCallback = new GroupInfoEditImageCallback(this);

    /**
     * Restored from the saved state or the intent, passed to the adapter with the loaded list, and
     * replaced by the adapter's choice when state is saved.
     */
    private GroupCategory category;

    private FansApi groupPresenter;
    private UploadApi qrcodeUploader;

    /**
     * Wraps the content view and switches it between loading, content, empty, error and no-network
     * states.
     */
    private LayoutController loadingLayout;

    private void initQrcodeImage(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(qrcodeLocalPath)) {
            // State 2 when a URL was also restored and state 3 when only a local path exists; both
            // show the preview with a delete button.
            int state = !TextUtils.isEmpty(qrcodeUrl) ? 2 : 3;
            // The image loader is given a file URI built from the local path, not the raw path.
            updateQrcodeState(state, ImageFileUtils.getFileUri(new File(qrcodeLocalPath)));
        } else {
            updateQrcodeState(-1, "");
        }
    }

    /**
     * The parameter shadows the field of the same name and receives a file URI or "". Any type
     * other than 1, 2 or 3, such as -1, falls to default, which clears and hides the preview and
     * shows the add icon again. Case 1 shows the preview without the delete button.
     */
    private void updateQrcodeState(int type, String qrcodeLocalPath) {
        switch (type) {
            default:
                addPicIcon.setVisibility(View.VISIBLE);
                qrcodeImage.setVisibility(View.GONE);
                qrcodeImage.setImageResource(0);
                deleteImageView.setVisibility(View.GONE);
                break;
            case 1:
                addPicIcon.setVisibility(View.GONE);
                qrcodeImage.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getImageLoader(this).displayImage(qrcodeLocalPath, qrcodeImage,
                        ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(4.0F)));
                deleteImageView.setVisibility(View.GONE);
                break;
            case 2:
                addPicIcon.setVisibility(View.GONE);
                qrcodeImage.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getImageLoader(this).displayImage(qrcodeLocalPath, qrcodeImage,
                        ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(4.0F)));
                deleteImageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                addPicIcon.setVisibility(View.GONE);
                qrcodeImage.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getImageLoader(this).displayImage(qrcodeLocalPath, qrcodeImage,
                        ImageLoaderHelper.createRoundedDisplayOptions(0, CommonUtils.dpToPx(4.0F)));
                deleteImageView.setVisibility(View.VISIBLE);
                break;
        }


    }

    // Shows the loaded group categories.
    private void handleCategoryResult(OKResponseResult response) {
        // A null response, a null result and an empty list all show the empty state rather than
        // the form.
        if (response == null) {
            if (loadingLayout != null) {
                loadingLayout.showEmpty();
            }
            return;
        }

        GroupCategoryResult result = (GroupCategoryResult) response.resultObj;

        if (result == null) {
            if (loadingLayout != null) {
                loadingLayout.showEmpty();
            }
            return;
        }


        ArrayList<GroupCategory> data = result.getData();

        if (data != null && data.size() >= 1) {

            if(categoryAdapter != null) {
                // The restored category is passed along with the fresh list.
                categoryAdapter.setCategories(data, category);
            }

            if (loadingLayout != null) {
                loadingLayout.showContent();
            }
        } else {
            if (loadingLayout != null) {
                loadingLayout.showEmpty();
            }
        }
    }

    // Saves a scaled copy of the picked image and uploads it.
    void uploadQrcodeImage(String imagePath) {
        LogUtils.logError("test", " select filepath=" + imagePath);
        if (TextUtils.isEmpty(imagePath) || qrcodeImage == null) {
            return;
        }

        String path = "";
        // If the scaled load fails or saving returns an empty path, the method returns without
        // changing any state or starting an upload.
        Bitmap bitmap = BitmapUtils.loadScaledBitmap(imagePath);
        if (bitmap != null) {
            // The current time in milliseconds is used as the file name, so each pick produces a
            // differently named file.
            path = ImageFileUtils.saveBitmap(this, bitmap, System.currentTimeMillis() + "");

            // Only the saved file is used from here on, so the bitmap's memory is released right
            // away.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }

        LogUtils.logError("test", " select filepath=" + path);
        // The local path is recorded before the upload starts. qrcodeUrl keeps its previous value
        // until the upload succeeds in onSuccess.
        qrcodeLocalPath = path;
        if (qrcodeUploader == null) {
            qrcodeUploader = new UploadApi(this, instanceTag);
        }

        // This loading dialog is closed in onFinish once the upload task ends.
        LoadingDialogManager.getInstance().showLoading(this);
        qrcodeUploader.uploadFile(UserSession.getInstance().getUserId(), "fans_qrcode", new File(path), httpCallback);
    }

    // Handles the result of submitting the group info.
    private void handleSubmitResult(OKResponseResult response) {
        // A null response or result shows the generic failure text, while a server-side failure
        // shows the server's own message.
        if (response == null) {
            showShortToast(getString(R.string.submit_fail_tip));
            return;
        }

        CountDataResult result = (CountDataResult) response.resultObj;

        if (result == null) {
            showShortToast(getString(R.string.submit_fail_tip));
        } else {
            if (!result.isSuccess()) {
                showShortToast(result.getMsg());
            } else {
                showShortToast(getString(R.string.submit_success_tip));
                // RESULT_OK tells a caller that started this screen for a result that the group
                // was submitted.
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    // Loads the group categories.
    final void loadCategories() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }

        // Created on first use and shared with submit, so both requests go through the same
        // FansApi and are cancelled together in onDestroy.
        if (groupPresenter == null) {
            groupPresenter = new FansApi(this, instanceTag);
        }

        groupPresenter.getFansGroupCategories(httpCallback);
    }

    // Sets up the views.
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.active_add_group_upload_qrcode));
        }


        Resources resources = getResources();
        redColor = resources.getColor(R.color.red);
        normalTextColor = resources.getColor(R.color.text_color_2);
        groupNameEdit = (ClearEditText) findViewById(R.id.et_group_name);
        // The name field gets its own watcher, separate from the description watcher added below.
        groupNameEdit.addTextChangedListener(new GroupInfoEditNameWatcher(this));
        descEdit = (EditText) findViewById(R.id.et_group_desc);
        descCountView = (TextView) findViewById(R.id.tv_desc_count);
        categoryFlowLayout = (TagFlowLayout) findViewById(R.id.tagFlow_group_type);
        categoryFlowLayout.setOnTagClickListener(new GroupInfoEditTagListener(this));
        // The filter caps input at 30, the same limit checked in submit and isInputValid and
        // shown in the counter.
        descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        descCountView.setText("0/30");

        descEdit.addTextChangedListener(new GroupInfoEditTextWatcher(this));
        addPicLayout = findViewById(R.id.add_pic_layout);
        addPicIcon = (ImageView) findViewById(R.id.iv_item_add_pic);
        qrcodeImage = (ImageView) findViewById(R.id.iv_item_image);
        deleteImageView = (TextView) findViewById(R.id.tv_delete_image);
        submitView = (TextView) findViewById(R.id.tv_submit);

        addPicLayout.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        categoryAdapter = new GroupCategoryAdapter2(this, new ArrayList<GroupCategory>());
        categoryFlowLayout.setAdapter(categoryAdapter);

        // Both edits are still empty here, so isInputValid returns false and the button starts
        // disabled.
        updateSubmitEnabled();
    }


    private void submit() {

        // These rules repeat those in isInputValid, and the two must change together.
        String name = groupNameEdit.getText().toString().trim();

        // The limit applies after trimming. For example, "  ab  " counts as 2 characters, and a
        // name of 21 characters is rejected.
        if (TextUtils.isEmpty(name) || name.length() > 20) {
            showShortToast(getString(R.string.add_group_name_hint2));
            return;
        }

        String desc = descEdit.getText().toString().trim();

        if (TextUtils.isEmpty(desc) || desc.length() > 30) {
            showShortToast(getString(R.string.add_group_desc_hint2));
            return;
        }

        // The checks run in the order name, description, category, QR code, and only the first
        // failure is shown as a toast.
        if (categoryAdapter == null || TextUtils.isEmpty(categoryAdapter.getSelectedId())) {
            showShortToast(getString(R.string.add_group_select_category_hint));
            return;
        }

        String categoryId = categoryAdapter.getSelectedId();

        // A picked image whose upload has not succeeded has no URL yet, so it is rejected here.
        if (TextUtils.isEmpty(qrcodeUrl)) {
            showShortToast(getString(R.string.add_group_select_qrcode_hint));
            return;
        }

        if (groupPresenter == null) {
            groupPresenter = new FansApi(this, instanceTag);
        }

        // The loading dialog is closed in onFinish when task 409 ends.
        LoadingDialogManager.getInstance().showLoading(this);
        groupPresenter.initiativeAddFansGroup(UserSession.getInstance().getUserId(), name, desc, categoryId, qrcodeUrl, httpCallback);
    }

    private void showPictureDialog() {

        // A new dialog is built only when none is showing.
        if (pictureDialog == null || !pictureDialog.isShowing()) {

            pictureDialog = new Dialog(this, R.style.MyDialog);
            View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_select_picture, null);
            // These fields are reassigned on each build, so onClick compares against the views of
            // the most recent dialog.
            dialogTitleView = (TextView) dialogView.findViewById(R.id.tv_title);
            takePictureView = (TextView) dialogView.findViewById(R.id.tv_take_picture);
            albumView = (TextView) dialogView.findViewById(R.id.tv_album);
            cancelView = (TextView) dialogView.findViewById(R.id.tv_cancel);

            dialogTitleView.setText(R.string.add_group_select_qrcode_title);
            takePictureView.setOnClickListener(this);
            takePictureView.setBackgroundResource(R.drawable.selector_dialog_item_no_corner);
            albumView.setOnClickListener(this);
            cancelView.setOnClickListener(this);

            pictureDialog.setContentView(dialogView);
            pictureDialog.setCanceledOnTouchOutside(true);
            Window window = pictureDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Ninety percent of the screen width, anchored at the bottom; on a 1080-pixel-wide
            // screen that is 972.
            lp.width = (int) (CommonUtils.getScreenWidth(this) * 0.9);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim_bottom);
            try {
                pictureDialog.show();
            } catch (Exception e) {
            }
        }
    }

    // Whether name, description, category and uploaded qrcode are all valid.
    public boolean isInputValid() {
        String name = groupNameEdit.getText().toString().trim();
        // Each later stage runs only while enable is still true, so the first failing check
        // decides the result.
        boolean enable = false;
        if (!TextUtils.isEmpty(name)) {
            if (name.length() <= 20) {
                enable = true;
            }
        }

        if (enable) {
            String desc = descEdit.getText().toString().trim();

            if (!TextUtils.isEmpty(desc)) {
                if (desc.length() <= 30) {
                    enable = true;
                } else {
                    enable = false;
                }
            } else {
                enable = false;
            }
        }

        if (enable) {
            if (categoryAdapter != null) {
                if (!TextUtils.isEmpty(categoryAdapter.getSelectedId())) {
                    enable = true;
                } else {
                    enable = false;
                }
            } else {
                enable = false;
            }
        }

        if (enable) {
            if (!TextUtils.isEmpty(qrcodeUrl)) {
                enable = true;
            } else {
                enable = false;
            }
        }

        return enable;
    }

    // Enables the submit button only when the form is complete.
    public void updateSubmitEnabled() {
        // submitView is null until initViews assigns it.
        if (submitView != null) {
            submitView.setEnabled(isInputValid());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.logError("test", "requestCode=" + requestCode + " ," +
                "resultCode=" + resultCode + " ," +
                "data=" + data);

        if (imageSelector != null) {
            // Every result is forwarded, whatever its request code, together with
            // selectorCallback.
            imageSelector.onActivityResult(selectorCallback, requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.add_pic_layout) {
            showPictureDialog();
        } else if (vId == R.id.tv_submit) {
            submit();
        } else if (vId == R.id.tv_delete_image) {
            // Clearing both values makes isInputValid fail until a new image is uploaded.
            qrcodeLocalPath = "";
            qrcodeUrl = "";
            updateQrcodeState(-1, "");
            updateSubmitEnabled();
        } else if (v == albumView) {
            CommonUtils.dismissSafely(pictureDialog);
            PhotoManager.getInstance(this).pickImage(this);
        } else if (v == takePictureView) {
            CommonUtils.dismissSafely(pictureDialog);
            PhotoManager.getInstance(this).takePhoto(this);
        } else if (v == cancelView) {
            CommonUtils.dismissSafely(pictureDialog);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller is built first because the content view passed to setContentView comes
        // from it.
        loadingLayout = new LayoutControllerBuilder(this).build();
        loadingLayout.setOnRetryListener(new GroupInfoEditRefreshListener(this));

        View contentView = loadingLayout.createContentView(R.layout.activity_group_info_edit);
        setContentView(contentView);

        // Both values are read back under the same keys that onSaveInstanceState writes.
        qrcodeLocalPath = CommonUtils.getString(savedInstanceState, getIntent(), "qrcode_local");
        qrcodeUrl = CommonUtils.getString(savedInstanceState, getIntent(), "qrcode_url");

        category = (GroupCategory) CommonUtils.getSerializable(savedInstanceState, getIntent(), "category");

        imageSelector = PhotoManager.getInstance(this);

        initViews();

        // Must run after initViews, because updateQrcodeState uses the image views assigned there.
        initQrcodeImage(savedInstanceState);

        // Categories are requested again on every creation, including after recreation.
        loadCategories();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Empty values are not written, so on restore the value comes from the intent instead, if
        // it has one.
        if (!TextUtils.isEmpty(qrcodeLocalPath)) {
            outState.putString("qrcode_local", qrcodeLocalPath);
        }

        if (!TextUtils.isEmpty(qrcodeUrl)) {
            outState.putString("qrcode_url", qrcodeUrl);
        }

        // Overwrites the field with the adapter's current choice when there is one, so the latest
        // selection is saved and not the one the screen opened with.
        GroupCategory selected = categoryAdapter != null ? categoryAdapter.getSelectedCategory() : null;
        if (selected != null) {
            category = selected;
        }
        if (category != null) {
            outState.putSerializable("category", category);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the category or submit request and any upload still pending.
        if (groupPresenter != null) {
            groupPresenter.cancel();
        }
        if (qrcodeUploader != null) {
            qrcodeUploader.cancel();
        }

        // The loading dialog is a shared singleton, so it is closed here in case a request was
        // still running.
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(pictureDialog);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult response) {
        super.onSuccess(task, response);
        if (task == null) {
            return;
        }

        // Task 409 is the submit, 408 the category load, and 6101 the image upload, as the
        // handlers below show.
        switch (task.getId()) {
            case 409:
                handleSubmitResult(response);
                break;
            case 408:
                handleCategoryResult(response);
                break;
            case 6101:
                if (response == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    UploadResultData result = (UploadResultData) response.resultObj;
                    if (result == null || !result.isSuccess()) {
                        showShortToast(getString(R.string.request_err));
                    } else {
                        ArrayList<String> data = result.getData();
                        // A successful upload with no URLs is still treated as an error, and the
                        // preview and qrcodeUrl stay unchanged.
                        if (data == null || data.size() < 1) {
                            showShortToast(getString(R.string.request_err));
                        } else {
                            // Shows the saved file with its delete button, and the first returned
                            // URL becomes qrcodeUrl.
                            updateQrcodeState(2, ImageFileUtils.getFileUri(new File(qrcodeLocalPath)));
                            qrcodeUrl = data.get(0);
                            updateSubmitEnabled();
                        }
                    }

                }
                break;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult errorResponse) {
        super.onFailure(task, errorResponse);
        if (task == null) {
            return;
        }

        switch (task.getId()) {
            case 409:
                showShortToast(getString(R.string.submit_fail_tip));
                break;
            case 408:
                // A failed category load shows the error state, from which the retry listener set
                // in onCreate can reload.
                if (loadingLayout != null) {
                    loadingLayout.showError();
                }

                break;
            case 6101:
                showShortToast(getString(R.string.network_err));
                break;
        }
    }

    @Override
    public void onNetUnavailable(boolean tipUser, OKHttpTask task) {
        super.onNetUnavailable(tipUser, task);
        if (task == null) {
            return;
        }

        switch (task.getId()) {
            case 409:
                showShortToast(getString(R.string.no_net_tip));
                break;
            case 408:
                if (loadingLayout != null) {
                    loadingLayout.showNoNetwork(getString(R.string.no_net_tip));
                }

                break;
            case 6101:
                showShortToast(getString(R.string.no_net_tip));
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs after every task, including the category load, which never showed this dialog.
        LoadingDialogManager.getInstance().dismiss();
    }
}
