/*
 * Lets the user fill in a form of text and image fields fetched for one zbId, then submits the
 * values to get a generated image shown in FunResultActivity. onCreate reads title, zbId and any
 * saved valueMap, finishes at once if zbId is empty, and otherwise requests the form. That reply,
 * task id 503, is rendered by fillInfo into one row per field. valueMap, keyed by area key, is the
 * shared state: rows read their first value from it, image upload replies (id 6101) and deletions
 * write to it, and submit checks every field against it before sending it. pendingImageItem
 * remembers which image row opened the picker, so the upload reply updates that row.
 */
package com.zalravex.app.business.fun;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.widget.photoview.PhotoView;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.business.fun.api.FunApi;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.api.UploadApi;
import com.zalravex.app.model.StringDataResult;
import com.zalravex.app.model.fun.ZBInfoData;
import com.zalravex.app.model.fun.ZBInfoItem;
import com.zalravex.app.model.fun.ZBInfoResult;
import com.zalravex.app.model.upload.UploadResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工具信息编辑
 */
public class FunEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built only when zbId is non-empty, so it stays null when onCreate finishes early; hence the
     * null checks.
     */
    private LayoutController layoutController;

    private PhotoView bgImage;
    private LinearLayout itemContainer;
    private TextView okButton;

    /**
     * Created lazily and shared by requestInfo and submit; onDestroy cancels it.
     */
    private FunApi infoRequester;

    /**
     * Both are overwritten in initData; an empty zbId makes onCreate finish.
     */
    private String zbId = "";
    private String title = "";

    private Dialog pictureDialog;
    private TextView pictureTitleText;
    private TextView pictureCancelText;
    private TextView takePictureText;
    private TextView albumText;

    /**
     * Fetched in onCreate and handed every activity result, together with uploadCallback.
     */
    private PhotoManager pictureHelper;
    private UploadApi uploader;

    /**
     * Area key to current value: typed text or an uploaded image URL. An empty string means not
     * filled. Saved in onSaveInstanceState and restored in initData, so entries survive recreation
     * of the activity.
     */
    HashMap<String, String> valueMap = new HashMap<>();

    /**
     * Last loaded form; submit uses its area list to decide which keys are required, and does
     * nothing while it is null.
     */
    private ZBInfoData zbInfo;

    private PhotoSelectionListener uploadCallback = new FunEditImagePickCallback(this);
    /**
     * Image row whose add area was tapped. Set before the picker dialog opens, read when an upload
     * succeeds, cleared in onDestroy.
     */
    private FunEditPicViewHolder pendingImageItem;

    /**
     * Returns null for a null context, so the caller must check before starting it.
     */
    public static Intent newIntent(Context context, String title, String zbId) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, FunEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("zb_id", zbId);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            // Falls back to the generic title when the caller passed none.
            String newTitle = TextUtils.isEmpty(title) ? getString(R.string.fun_title) : title;
            getActionBarHelper().setTitle(newTitle);
        }

        bgImage = (PhotoView) findViewById(R.id.iv_bg_image);
        itemContainer = (LinearLayout) findViewById(R.id.v_item_contain);
        okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Row views are matched by id. Dialog entries are matched by identity against the views
        // from the latest showPictureDialog. The dialog is dismissed before the gallery or camera
        // is launched.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_delete_image) {
            onDeleteImage(v);
        } else if (id == R.id.v_add_pic_layout) {
            onAddPicClicked(v);
        } else if (v == albumText) {
            CommonUtils.dismissSafely(pictureDialog);
            PhotoManager.getInstance((Context) this).pickImage(this);
        } else if (v == takePictureText) {
            CommonUtils.dismissSafely(pictureDialog);
            PhotoManager.getInstance((Context) this).takePhoto(this);
        } else if (v == pictureCancelText) {
            CommonUtils.dismissSafely(pictureDialog);
        } else if (id == R.id.tv_ok) {
            submit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureHelper = PhotoManager.getInstance((Context) this);
        initData(savedInstanceState);
        // With no zbId there is nothing to load: a tip is shown and the activity finishes without
        // setting a content view.
        if (TextUtils.isEmpty(zbId)) {
            showShortToast(getString(R.string.fun_edit_info_is_not_exists_tip));
            finish();
        } else {
            layoutController = new LayoutControllerBuilder(this).build();
            layoutController.setOnRetryListener(new FunEditRetryCallback(this));
            setContentView(layoutController.createContentView(R.layout.activity_fun_edit));
            initViews();
            requestInfo();
        }
    }

    /**
     * Shows the loading view and asks for the form of zbId; the reply is handled as id 503 in
     * onSuccess.
     */
    final void requestInfo() {
        if (layoutController != null) {
            layoutController.showLoading();
        }
        if (infoRequester == null) {
            infoRequester = new FunApi(this, instanceTag);
        }
        infoRequester.requestZbInfo(zbId, httpCallback);
    }

    @Override
    protected void onDestroy() {
        // Cancels both requesters, drops the pending row, and closes the loading dialog from
        // submit or uploadImage along with the picture dialog.
        super.onDestroy();
        if (infoRequester != null) {
            infoRequester.cancel();
        }
        if (uploader != null) {
            uploader.cancel();
        }
        pendingImageItem = null;
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(pictureDialog);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult error) {
        super.onFailure(task, error);
        if (task == null) {
            return;
        }
        int id = task.getId();
        // A failed form load (503) swaps the whole screen for the error view. Failures of 6101 and
        // 502 only toast and leave the filled form in place.
        if (id == 503) {
            if (layoutController != null) {
                layoutController.showError();
            }
        } else if (id == 6101) {
            showShortToast(getString(R.string.network_err));
        } else if (id == 502) {
            showShortToast(getString(R.string.network_err));
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult error) {
        super.onFinish(task, error);
        // Dismisses the loading dialog shown by uploadImage or submit once a request finishes.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean forRequest, OKHttpTask task) {
        super.onNetUnavailable(forRequest, task);
        if (task == null) {
            return;
        }
        int id = task.getId();
        if (id == 503) {
            if (layoutController != null) {
                layoutController.showNoNetwork(getString(R.string.no_net_tip));
            }
        } else if (id == 6101) {
            showShortToast(getString(R.string.no_net_tip));
        } else if (id == 502) {
            showShortToast(getString(R.string.no_net_tip));
        }
    }

    /**
     * Each value comes from the saved bundle or the intent through CommonUtils. newIntent never
     * puts value_map, so on a fresh start the map is missing and becomes a new empty one.
     */
    private void initData(Bundle savedInstanceState) {
        title = CommonUtils.getString(savedInstanceState, getIntent(), "title");
        valueMap = (HashMap<String, String>) CommonUtils.getSerializable(savedInstanceState, getIntent(), "value_map");
        if (valueMap == null) {
            valueMap = new HashMap<>();
        }
        zbId = CommonUtils.getString(savedInstanceState, getIntent(), "zb_id");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(zbId)) {
            outState.putString("zb_id", zbId);
        }
        // The whole map is saved, including fields still empty, so restored rows keep their keys.
        if (valueMap != null) {
            outState.putSerializable("value_map", valueMap);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult success) {
        super.onSuccess(task, success);
        if (task == null) {
            return;
        }
        int id = task.getId();
        // 503 is the form load and 502 the generated-image reply; 6101 is handled inline below.
        if (id == 503) {
            handleInfoResult(success);
        } else if (id == 502) {
            handleCreateImageResult(success);
        } else if (id == 6101) {
            if (success == null) {
                return;
            }
            // Only the first URL of the reply is used. It becomes the pending row's value, and the
            // row flips from add to show mode and loads it. An empty list or empty first URL shows
            // an error toast. A good reply with no usable pending row changes nothing.
            UploadResultData uploadResult = (UploadResultData) success.resultObj;
            if (uploadResult != null && uploadResult.isSuccess()) {
                ArrayList<String> urls = uploadResult.getData();
                if (urls != null && urls.size() >= 1 && !TextUtils.isEmpty(urls.get(0))) {
                    if (pendingImageItem != null && pendingImageItem.zbInfoItem != null && !TextUtils.isEmpty(pendingImageItem.zbInfoItem.getAreaKey())) {
                        if (valueMap != null) {
                            valueMap.put(pendingImageItem.zbInfoItem.getAreaKey(), urls.get(0));
                        }
                        if (pendingImageItem.addPicLayout != null) {
                            pendingImageItem.addPicLayout.setVisibility(View.GONE);
                        }
                        if (pendingImageItem.showPicLayout != null) {
                            pendingImageItem.showPicLayout.setVisibility(View.VISIBLE);
                        }
                        if (pendingImageItem.imageView != null) {
                            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                                    .displayImage(urls.get(0), pendingImageItem.imageView, ImageLoaderHelper.createDisplayOptions(0));
                        }
                    }
                } else {
                    showShortToast(getString(R.string.request_err));
                }
            } else {
                showShortToast(getString(R.string.request_err));
            }
        }
    }

    /**
     * Each missing level shows the empty view. The data is stored in zbInfo before rendering, so
     * submit can check against it.
     */
    private void handleInfoResult(OKResponseResult success) {
        if (success == null) {
            if (layoutController != null) {
                layoutController.showEmpty();
            }
            return;
        }
        ZBInfoResult zbInfoResult = (ZBInfoResult) success.resultObj;
        if (zbInfoResult == null) {
            if (layoutController != null) {
                layoutController.showEmpty();
            }
            return;
        }
        ZBInfoData data = zbInfoResult.getData();
        if (data == null) {
            if (layoutController != null) {
                layoutController.showEmpty();
            }
            return;
        }
        zbInfo = data;
        fillInfo(data);
        if (layoutController != null) {
            layoutController.showContent();
        }
    }

    /**
     * The background loads even when there are no areas. Rows are appended in server order, and
     * area types other than the two handled are skipped.
     */
    private void fillInfo(ZBInfoData data) {
        if (data == null) {
            return;
        }
        String bgImg = data.getBgImg();
        if (bgImage != null) {
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(bgImg, bgImage, ImageLoaderHelper.createDisplayOptions(0));
        }

        ArrayList<ZBInfoItem> areas = data.getAreaInfo();
        if (areas == null || areas.size() < 1) {
            return;
        }

        if (itemContainer == null) {
            return;
        }

        for (ZBInfoItem item : areas) {
            if (item == null) {
                continue;
            }
            int type = item.getType();
            // 1: text input, 2: image
            switch (type) {
                case 1:
                    addTextItem(item);
                    break;
                case 2:
                    addImageItem(item);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A key seen for the first time is registered with an empty string; a key already present, say
     * after rotation, puts its saved text into the input. Registering keys also keeps valueMap
     * non-empty, which submit's size check needs.
     */
    private void addTextItem(ZBInfoItem item) {
        if (item == null) {
            return;
        }
        if (itemContainer == null) {
            return;
        }

        String areaKey = item.getAreaKey();
        String value = "";

        if (valueMap != null) {
            if (valueMap.containsKey(areaKey)) {
                value = valueMap.get(areaKey);
            } else {
                valueMap.put(areaKey, "");
            }
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_fun_item_input, itemContainer, false);
        FunEditTextViewHolder viewHolder = new FunEditTextViewHolder(this, view, item);

        viewHolder.subContainer.setTag(item.getType());

        viewHolder.titleView.setText(item.getTitle());
        if (!TextUtils.isEmpty(value)) {
            viewHolder.inputView.setText(value);
        }
        viewHolder.inputView.setHint(item.getHint());
        // Caps the input at the field's getFontLen characters.
        viewHolder.inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.getFontLen())});
        viewHolder.inputView.setTag(viewHolder);
        // The watcher is built with this activity and this row's area key.
        viewHolder.inputView.addTextChangedListener(new AreaTextWatcher(this, areaKey));
        itemContainer.addView(view);
    }

    /**
     * Uses the same valueMap registration as text rows. A non-empty stored value is an image URL,
     * so the row starts in show mode and loads it; otherwise it starts in add mode.
     */
    private void addImageItem(ZBInfoItem item) {
        if (item == null) {
            return;
        }
        if (itemContainer == null) {
            return;
        }
        String areaKey = item.getAreaKey();
        String value = "";
        if (valueMap != null) {
            if (valueMap.containsKey(areaKey)) {
                value = valueMap.get(areaKey);
            } else {
                valueMap.put(areaKey, "");
            }
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_fun_item_image, itemContainer, false);
        FunEditPicViewHolder viewHolder = new FunEditPicViewHolder(this, view, item);

        viewHolder.subContainer.setTag(item.getType());

        viewHolder.titleView.setText(item.getTitle());
        // Both clickable views carry the holder as their tag; onAddPicClicked and onDeleteImage
        // read the row back from it.
        viewHolder.addPicLayout.setTag(viewHolder);
        viewHolder.deleteImageView.setTag(viewHolder);
        viewHolder.addPicLayout.setOnClickListener(this);
        viewHolder.deleteImageView.setOnClickListener(this);

        if (TextUtils.isEmpty(value)) {
            viewHolder.addPicLayout.setVisibility(View.VISIBLE);
            viewHolder.showPicLayout.setVisibility(View.GONE);
        } else {
            viewHolder.addPicLayout.setVisibility(View.GONE);
            viewHolder.showPicLayout.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(value, viewHolder.imageView, ImageLoaderHelper.createDisplayOptions(0));
        }
        itemContainer.addView(view);
    }

    /**
     * Rows without an area key are ignored, since onSuccess could not store their upload.
     * Otherwise the row is remembered and the picker dialog opens.
     */
    private void onAddPicClicked(View view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (!(tag instanceof FunEditPicViewHolder)) {
            return;
        }
        FunEditPicViewHolder viewHolder = (FunEditPicViewHolder) tag;
        if (viewHolder.zbInfoItem == null) {
            return;
        }
        if (TextUtils.isEmpty(viewHolder.zbInfoItem.getAreaKey())) {
            return;
        }
        pendingImageItem = viewHolder;
        showPictureDialog();
    }

    /**
     * Loads a scaled bitmap of the picked file and writes it to a new file named after the current
     * millis. It recycles the bitmap, then uploads the copy with the user id and zb_user_img. If
     * decoding or saving fails, destPath stays empty and nothing is sent.
     */
    void uploadImage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        String destPath = "";
        Bitmap bitmap = BitmapUtils.loadScaledBitmap(filePath);
        if (bitmap != null) {
            destPath = ImageFileUtils.saveBitmap(this, bitmap, System.currentTimeMillis() + "");
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        if (TextUtils.isEmpty(destPath)) {
            return;
        }

        if (uploader == null) {
            uploader = new UploadApi(this, instanceTag);
        }
        // Shown before the upload; onFinish dismisses it.
        LoadingDialogManager.getInstance().showLoading(this);
        uploader.uploadFile(UserSession.getInstance().getUserId(), "zb_user_img", new File(destPath), httpCallback);
    }

    /**
     * A null result or resultObj, or an empty URL, shows a generic error. A failed result shows
     * the server's own message. Success opens FunResultActivity with the returned URL and this
     * screen's title.
     */
    private void handleCreateImageResult(OKResponseResult success) {
        if (success == null) {
            showShortToastRes(R.string.request_err);
            return;
        }
        StringDataResult dataResult = (StringDataResult) success.resultObj;
        if (dataResult == null) {
            showShortToastRes(R.string.request_err);
            return;
        }
        if (!dataResult.isSuccess()) {
            showShortToast(dataResult.getMsg());
            return;
        }
        String url = dataResult.getData();
        if (TextUtils.isEmpty(url)) {
            showShortToastRes(R.string.request_err);
            return;
        }
        startActivity(FunResultActivity.newIntent(this, title, url));
    }

    /**
     * Sets the field's value back to empty, so submit stops at this field again, and returns the
     * row to add mode with its image cleared.
     */
    private void onDeleteImage(View view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (!(tag instanceof FunEditPicViewHolder)) {
            return;
        }
        FunEditPicViewHolder viewHolder = (FunEditPicViewHolder) tag;
        if (viewHolder.zbInfoItem == null) {
            return;
        }
        if (TextUtils.isEmpty(viewHolder.zbInfoItem.getAreaKey())) {
            return;
        }
        String areaKey = viewHolder.zbInfoItem.getAreaKey();
        if (valueMap != null) {
            valueMap.put(areaKey, "");
        }
        viewHolder.addPicLayout.setVisibility(View.VISIBLE);
        viewHolder.showPicLayout.setVisibility(View.GONE);
        viewHolder.imageView.setImageResource(0);
    }

    /**
     * Requires a login, a loaded form and a non-empty valueMap. It then walks the fields in server
     * order and shows the hint of the first field with an empty value. Example: with three fields
     * and the second blank, only the second hint shows and nothing is sent. Fields without an area
     * key are not checked.
     */
    private void submit() {
        UserSession userSession = UserSession.getInstance();
        if (!userSession.hasValidLogin()) {
            startActivity(new Intent(this, LoginByPswActivity.class));
            return;
        }

        if (TextUtils.isEmpty(zbId) || zbInfo == null || zbInfo.getAreaInfo() == null
                || zbInfo.getAreaInfo().size() < 1) {
            return;
        }

        if (valueMap == null || valueMap.size() < 1) {
            return;
        }

        ArrayList<ZBInfoItem> itemList = zbInfo.getAreaInfo();
        for (ZBInfoItem item : itemList) {
            if (item == null) {
                continue;
            }
            if (TextUtils.isEmpty(item.getAreaKey())) {
                continue;
            }
            String value = valueMap.get(item.getAreaKey());
            if (TextUtils.isEmpty(value)) {
                showShortToast(item.getHint());
                return;
            }
        }

        if (infoRequester == null) {
            infoRequester = new FunApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // The full valueMap is sent with zbId; the reply is handled as id 502.
        infoRequester.requestCreateZbImg(zbId, valueMap, httpCallback);
    }

    /**
     * Every result, whatever its request code, is handed to the photo manager with uploadCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "requestCode=" + requestCode + " ,resultCode=" + resultCode + " ,data=" + data);
        if (pictureHelper != null) {
            pictureHelper.onActivityResult(uploadCallback, requestCode, resultCode, data);
        }
    }

    /**
     * Returns while a dialog is already showing, so repeated taps open one dialog. Otherwise it
     * builds a fresh dialog and rebinds the option fields that onClick compares by identity. The
     * dialog sits at the bottom at 90% of screen width, so a 1080 px screen gives 972 px. An
     * exception from show() is caught and ignored.
     */
    private void showPictureDialog() {
        if (pictureDialog != null && pictureDialog.isShowing()) {
            return;
        }
        pictureDialog = new Dialog(this, R.style.MyDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_select_picture, null);
        pictureTitleText = (TextView) view.findViewById(R.id.tv_title);
        takePictureText = (TextView) view.findViewById(R.id.tv_take_picture);
        albumText = (TextView) view.findViewById(R.id.tv_album);
        pictureCancelText = (TextView) view.findViewById(R.id.tv_cancel);
        pictureTitleText.setText(R.string.user_info_modify_avatar_title);
        takePictureText.setOnClickListener(this);
        takePictureText.setBackgroundResource(R.drawable.selector_dialog_item_no_corner);
        albumText.setOnClickListener(this);
        pictureCancelText.setOnClickListener(this);
        pictureDialog.setContentView(view);
        pictureDialog.setCanceledOnTouchOutside(true);
        Window win = pictureDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = (int) (CommonUtils.getScreenWidth(this) * 0.9);
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialog_anim_bottom);
        try {
            pictureDialog.show();
        } catch (Exception e) {
        }
    }

}
