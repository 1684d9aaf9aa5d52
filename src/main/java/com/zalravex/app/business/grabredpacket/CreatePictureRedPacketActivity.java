/*
 * Lets the user build a picture red packet: pick one image, enter a packet count and a total
 * amount, then pay. Picking opens a bottom dialog that calls PhotoManager for the camera or the
 * album, and activity results are forwarded to PhotoManager with a selection listener.
 * uploadSelectedImage compresses a chosen file and uploads it as task 6101; a successful upload
 * stores the server URL in imageUrl. submit validates the inputs and sends the create request as
 * task 601, whose returned string opens PayActivity under request code 12. A successful payment
 * closes this screen and opens the success screen. localImagePath and imageUrl are the shared
 * state, and both survive recreation through the saved bundle.
 */
package com.zalravex.app.business.grabredpacket;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.ImageViewerActivity;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.business.grabredpacket.amount.AmountLimitWatcher;
import com.zalravex.app.business.grabredpacket.request.RedPacketApi;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.pay.PayActivity;
import com.zalravex.app.business.set_pay_password.SetPayPswActivity;
import com.zalravex.app.common.api.UploadApi;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.StringDataResult;
import com.zalravex.app.model.upload.UploadResultData;

import java.io.File;
import java.util.ArrayList;

public class CreatePictureRedPacketActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle and intent keys for the local compressed image path and the uploaded image URL, read
     * in onCreate and written in onSaveInstanceState.
     */
    private static final String ARG_LOCAL_IMAGE = "image_local";
    private static final String ARG_IMAGE = "image_url";

    private TextView tvSeeDemo;
    private View addPicLayout;
    private ImageView ivAddPic;
    private ImageView ivImage;
    private TextView tvDeleteImage;

    ClearEditText etPacketMoney;
    private ClearEditText etPacketCount;
    private TextView tvTotalMoney;
    private TextView tvSubmit;

    private Dialog selectPictureDialog;
    private TextView tvDialogTitle;
    private TextView tvDialogCancel;
    private TextView tvTakePicture;
    private TextView tvAlbum;

    /**
     * Path of the compressed local copy that was uploaded, not of the file the user picked; empty
     * when there is no image.
     */
    private String localImagePath = "";
    /**
     * Server URL returned by the upload; submit refuses to send while it is empty.
     */
    private String imageUrl = "";
    private PhotoManager pictureSelector;
    /**
     * Handed to the photo manager in onActivityResult so that selection results reach this
     * activity.
     */
    private PhotoSelectionListener selectCallback = new PictureSelectListener(this);

    private RedPacketApi createPacketTask;
    private UploadApi uploadTask;

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.grab_red_packet_picture_title));
        }
        tvSeeDemo = (TextView) findViewById(R.id.tv_see_demo);

        addPicLayout = findViewById(R.id.add_pic_layout);
        ivAddPic = (ImageView) findViewById(R.id.iv_item_add_pic);
        ivImage = (ImageView) findViewById(R.id.iv_item_image);
        tvDeleteImage = (TextView) findViewById(R.id.tv_delete_image);

        etPacketCount = (ClearEditText) findViewById(R.id.et_red_packet_count);
        etPacketMoney = (ClearEditText) findViewById(R.id.et_red_packet_money);
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        tvSeeDemo.setOnClickListener(this);
        addPicLayout.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        tvDeleteImage.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // The count field is limited to 1 through 100, the same range submit enforces.
        etPacketCount.addTextChangedListener(new AmountLimitWatcher(etPacketCount, 1, 100));
        etPacketMoney.addTextChangedListener(new PictureMoneyWatcher(this));
        // Shows the starting total, which is 0 formatted when the amount field is empty.
        setTotalMoney(getPacketMoney());
    }

    /**
     * Switches the image area between states: 1 shows the image with no delete button, 2 and 3
     * show it with the delete button, and any other value such as -1 shows the add placeholder and
     * clears the image.
     */
    private void showImage(int type, String path) {
        switch (type) {
            case 1:
                ivAddPic.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getImageLoader(CreatePictureRedPacketActivity.this).displayImage(path, ivImage, ImageLoaderHelper.createDisplayOptions(0));
                tvDeleteImage.setVisibility(View.GONE);
                break;
            case 2:
                ivAddPic.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getImageLoader(CreatePictureRedPacketActivity.this).displayImage(path, ivImage, ImageLoaderHelper.createDisplayOptions(0));
                tvDeleteImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivAddPic.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getImageLoader(CreatePictureRedPacketActivity.this).displayImage(path, ivImage, ImageLoaderHelper.createDisplayOptions(0));
                tvDeleteImage.setVisibility(View.VISIBLE);
                break;
            default:
                ivAddPic.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
                ivImage.setImageResource(0);
                tvDeleteImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The null check lets this run before initViews has bound the total view.
     */
    void setTotalMoney(double totalMoney) {
        if (tvTotalMoney != null) {
            tvTotalMoney.setText(TextFormatter.formatDecimal(totalMoney));
        }
    }

    /**
     * Forwards every result to the photo manager first, then handles request 12, the code
     * handlePayResult uses to start PayActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "requestCode=" + requestCode + " ,resultCode=" + resultCode + " ,data=" + data);
        if (pictureSelector != null) {
            pictureSelector.onActivityResult(selectCallback, requestCode, resultCode, data);
        }
        if (requestCode == 12 && resultCode == RESULT_OK) {
            // After a successful payment this screen reports RESULT_OK to its caller, closes, and
            // starts the success screen titled with this screen's title.
            setResult(RESULT_OK);
            finish();
            startActivity(CreateRedPacketSuccessActivity.createIntent(this, getString(R.string.grab_red_packet_picture_title)));
        }
    }

    /**
     * 限制最多输入小数点后两位
     */
    public void limitDecimals(Editable editable) {
        // Deletes only the character at posDot + 3, so each edit trims one excess digit: for
        // "1.234", posDot is 1, three digits follow, and index 4 is removed, leaving "1.23". A
        // value that starts with the dot (posDot 0) is left unchanged.
        if (editable != null) {
            String temp = editable.toString().trim();
            int posDot = temp.indexOf(".");
            if (posDot >= 1) {
                if (temp.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_pic_layout:
                // While the delete button is visible, the image must be deleted before another one
                // can be chosen.
                if (tvDeleteImage.getVisibility() != View.VISIBLE) {
                    showSelectPictureDialog();
                }
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_delete_image:
                // Clears both paths so that submit rejects the form until a new upload succeeds.
                localImagePath = "";
                imageUrl = "";
                showImage(-1, "");
                break;
            case R.id.iv_item_image:
                // Only an image that has finished uploading can be opened in the viewer.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(imageUrl);
                    startActivity(ImageViewerActivity.createIntent(CreatePictureRedPacketActivity.this, images));
                }
                break;
            default:
                // The dialog buttons have no switch cases, so they are matched by reference
                // against the views of the most recently built dialog.
                if (v == tvAlbum) {
                    CommonUtils.dismissSafely(selectPictureDialog);
                    PhotoManager.getInstance(this).pickImage(this);
                } else if (v == tvTakePicture) {
                    CommonUtils.dismissSafely(selectPictureDialog);
                    PhotoManager.getInstance(this).takePhoto(this);
                } else if (v == tvDialogCancel) {
                    CommonUtils.dismissSafely(selectPictureDialog);
                }else if(v.getId()==R.id.tv_see_demo){
                    showShortToast("查看实例，开发中。。。");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_picture_red_packet);

        // Reads each value from the saved bundle or the launching intent, so a restored screen
        // keeps its chosen image.
        localImagePath = CommonUtils.getString(savedInstanceState, getIntent(), ARG_LOCAL_IMAGE);
        imageUrl = CommonUtils.getString(savedInstanceState, getIntent(), ARG_IMAGE);
        pictureSelector = PhotoManager.getInstance(this);
        // Views must be bound before loadInitialImage, because showImage writes to them.
        initViews();
        loadInitialImage(savedInstanceState);
    }

    /**
     * Cancels any create or upload request still running and dismisses the shared loading dialog
     * and the picker dialog, since both were shown with this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (createPacketTask != null) {
            createPacketTask.cancel();
        }
        if (uploadTask != null) {
            uploadTask.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(selectPictureDialog);
    }

    /**
     * 初始化图片的显示
     */
    private void loadInitialImage(Bundle savedInstanceState) {
        // A restored local image shows state 2 if its upload URL is known and state 3 otherwise.
        if (!TextUtils.isEmpty(localImagePath)) {
            showImage(TextUtils.isEmpty(imageUrl) ? 3 : 2, ImageFileUtils.getFileUri(new File(localImagePath)));
        } else {
            showImage(-1, "");
        }
    }

    /**
     * Task 601 is the create request and 6101 is the upload, as the routing in onSuccess shows;
     * both failures show the same generic error.
     */
    @Override
    public void onFailure(OKHttpTask httpTask, OKResponseResult result) {
        super.onFailure(httpTask, result);
        if (httpTask != null) {
            switch (httpTask.getId()) {
                case 601:
                    showShortToast(getString(R.string.request_err));
                    break;
                case 6101:
                    showShortToast(getString(R.string.request_err));
                    break;
            }
        }
    }

    /**
     * Dismisses the loading dialog that submit or uploadSelectedImage showed.
     */
    @Override
    public void onFinish(OKHttpTask httpTask, OKResponseResult result) {
        super.onFinish(httpTask, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isConnected, OKHttpTask httpTask) {
        super.onNetUnavailable(isConnected, httpTask);
        if (httpTask != null) {
            switch (httpTask.getId()) {
                case 601:
                    showShortToast(getString(R.string.no_net_tip));
                    break;
                case 6101:
                    showShortToast(getString(R.string.no_net_tip));
                    break;
            }
        }
    }

    /**
     * Only non-empty values are saved, so on restore a missing key falls back to whatever the
     * launching intent carries.
     */
    @Override
    protected void onSaveInstanceState(Bundle outSate) {
        super.onSaveInstanceState(outSate);
        if (!TextUtils.isEmpty(localImagePath)) {
            outSate.putString(ARG_LOCAL_IMAGE, localImagePath);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            outSate.putString(ARG_IMAGE, imageUrl);
        }
    }

    @Override
    public void onSuccess(OKHttpTask httpTask, OKResponseResult result) {
        super.onSuccess(httpTask, result);
        if (httpTask != null) {
            switch (httpTask.getId()) {
                case 601:
                    handlePayResult(result);
                    break;
                case 6101:
                    if (result == null) {
                        showShortToast(getString(R.string.request_err));
                    } else {
                        UploadResultData data = (UploadResultData) result.resultObj;
                        // A successful upload must return at least one URL; only the first one is
                        // kept.
                        if (data != null && data.isSuccess()) {
                            ArrayList<String> list = data.getData();
                            if (list != null && list.size() >= 1) {
                                // Shows the local copy with the delete button, then records the
                                // server URL that submit sends.
                                showImage(2, ImageFileUtils.getFileUri(new File(localImagePath)));
                                imageUrl = list.get(0);
                            } else {
                                showShortToast(getString(R.string.request_err));
                            }
                        } else {
                            showShortToast(getString(R.string.request_err));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 处理创建红包接口的返回，成功则进入支付
     */
    private void handlePayResult(OKResponseResult result) {
        // Any missing layer (the result, its parsed object or its data string) shows the generic
        // error; otherwise the data string is passed to PayActivity with the tag "task".
        if (result == null) {
            showShortToast(getString(R.string.request_err));
        } else {
            StringDataResult r = (StringDataResult) result.resultObj;
            if (r == null) {
                showShortToast(getString(R.string.request_err));
            } else {
                if (TextUtils.isEmpty(r.getData())) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    startActivityForResult(PayActivity.createIntent(this, r.getData(), "task"), 12);
                }
            }
        }
    }

    private void showSelectPictureDialog() {
        // A new dialog is built on every call unless one is already showing, which also rebinds
        // the button fields that onClick compares against.
        if (selectPictureDialog == null || !selectPictureDialog.isShowing()) {
            selectPictureDialog = new Dialog(this, R.style.MyDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_select_picture, null);
            tvDialogTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTakePicture = (TextView) view.findViewById(R.id.tv_take_picture);
            tvAlbum = (TextView) view.findViewById(R.id.tv_album);
            tvDialogCancel = (TextView) view.findViewById(R.id.tv_cancel);

            tvDialogTitle.setText(R.string.upload_image_str);
            tvTakePicture.setBackgroundResource(R.drawable.selector_dialog_item_no_corner);

            tvTakePicture.setOnClickListener(this);
            tvAlbum.setOnClickListener(this);
            tvDialogCancel.setOnClickListener(this);

            selectPictureDialog.setContentView(view);
            selectPictureDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = selectPictureDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog is 90% of the screen width; on a 1080 px screen that gives 972.
            lp.width = (int) (CommonUtils.getScreenWidth(this) * 0.9); // 宽度
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
            // Any exception from show is swallowed, so the dialog may simply not appear.
            try {
                selectPictureDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decodes a compressed bitmap from the picked file, saves it under a name taken from the
     * current time in milliseconds, recycles the bitmap, and uploads the saved copy. If decoding
     * or saving yields nothing, the path stays empty and no upload starts. Nothing runs before the
     * views are bound (ivImage null).
     */
    void uploadSelectedImage(String filePath) {
        LogUtils.logError("test", " select filepath=" + filePath);
        if (!TextUtils.isEmpty(filePath) && ivImage != null) {
            Bitmap bitmap = BitmapUtils.loadCompressedBitmap(filePath);
            String path = "";
            if (bitmap != null) {
                path = ImageFileUtils.saveBitmap(this, bitmap, System.currentTimeMillis() + "");
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            filePath = path;
            if (!TextUtils.isEmpty(filePath)) {
                LogUtils.logError("test", " select filepath=" + filePath);
                // localImagePath is set before the upload answers, so a failed upload leaves it
                // pointing at the new copy while imageUrl keeps its old value.
                localImagePath = filePath;
                // One uploader is created lazily and reused for later picks.
                if (uploadTask == null) {
                    uploadTask = new UploadApi(this, instanceTag);
                }
                LoadingDialogManager.getInstance().showLoading(this);
                uploadTask.uploadFile(LoginManager.getInstance().getUserId(), "task_rp", new File(filePath),
                        httpCallback);
            }
        }
    }

    /**
     * Returns 0 for an empty or unparseable field, including numbers too large for a long, and
     * submit then rejects that 0 as an invalid count.
     */
    final long getPacketCount() {
        long ret = 0;
        if (etPacketCount != null) {
            String temp = etPacketCount.getText().toString().trim();
            try {
                if (!TextUtils.isEmpty(temp)) {
                    ret = Long.valueOf(temp);
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Returns 0 for an empty or unparseable field; for example, "12.5" gives 12.5.
     */
    final double getPacketMoney() {
        double ret = 0;
        if (etPacketMoney != null) {
            String temp = etPacketMoney.getText().toString().trim();
            try {
                if (!TextUtils.isEmpty(temp)) {
                    ret = Double.valueOf(temp);
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * The checks run in this order: pay password set, image uploaded, count from 1 to 100, amount
     * above 0, then an average per packet from 0.1 to 200. For example, 5 across 100 packets
     * averages 0.05 and is rejected, while 20 across 100 averages 0.2 and passes.
     */
    private void submit() {
        if (!UserSession.getInstance().isPayPasswordSet()) {
            startActivity(new Intent(this, SetPayPswActivity.class));
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            showShortToast(getString(R.string.create_red_packet_select_picture_tip));
            return;
        }
        long packetCount = getPacketCount();
        if (packetCount <= 0) {
            showShortToast(getString(R.string.create_red_packet_count_tip3));
            return;
        } else if (packetCount > 100) {
            showShortToast(this.getString(R.string.create_red_packet_count_max_tip, 100));
            return;
        }
        double totalMoney = getPacketMoney();
        if (totalMoney <= 0) {
            showShortToast(this.getString(R.string.create_red_packet_money_input_hint3));
            return;
        }
        if (packetCount != 0 && (totalMoney / packetCount) < 0.1) {
            showShortToast(this.getString(R.string.create_red_packet_single_money_exceed_tip, "0.1", "200"));
            return;
        } else if (packetCount != 0 && (totalMoney / packetCount) > 200) {
            showShortToast(this.getString(R.string.create_red_packet_single_money_exceed_tip, "0.1", "200"));
            return;
        }
        TextFormatter.disableTemporarily(tvSubmit, 500L);

        if (createPacketTask == null) {
            createPacketTask = new RedPacketApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this, false);
        // Sends type 1 with the count, the total, and the uploaded image URL, and passes empty
        // strings for the remaining two fields.
        createPacketTask.sendRedPacket(LoginManager.getInstance().getUserId(), 1, packetCount, totalMoney,
                imageUrl, "", "", httpCallback);
    }
}
