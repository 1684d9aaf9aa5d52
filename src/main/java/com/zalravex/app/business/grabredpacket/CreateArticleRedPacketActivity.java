/*
 * Runs the Android screen for creating an article red packet, where the user enters a title, a
 * content URL, one picture, a packet count and a money amount. The picture is picked from the
 * camera or album through PhotoManager. It is then compressed, saved as a local copy and uploaded;
 * the returned URL is kept in imageUrl beside localImagePath, and both survive recreation through
 * the saved state. Submitting validates every field and sends a request; the response for task id
 * 601 is a string that opens PayActivity with request code 12. A successful payment closes this
 * screen and opens the success page. All network callbacks arrive in this activity and are told
 * apart by task id: 601 for that request and 6101 for the upload.
 */
package com.zalravex.app.business.grabredpacket;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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

/**
 * Registered as the click listener for the form views and for the picture dialog's buttons, so
 * onClick handles both.
 */
public class CreateArticleRedPacketActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText titleInput;
    private ClearEditText contentUrlInput;
    /**
     * Left package-visible, unlike the other inputs; the money watcher and pick listener built
     * from this activity live in the same package.
     */
    ClearEditText redPacketMoneyInput;
    private ClearEditText redPacketCountInput;
    private TextView totalMoneyView;
    private View addPicLayout;
    private ImageView addPicIcon;
    private ImageView itemImageView;
    private TextView deleteImageView;
    private TextView submitView;

    /**
     * Rebuilt by showPictureDialog whenever it is not currently showing; the four text views below
     * belong to it and are only set once it has been built.
     */
    private Dialog pictureDialog;
    private TextView dialogTitleView;
    private TextView takePictureView;
    private TextView albumView;
    private TextView cancelView;

    /**
     * Created lazily on the first submit and reused for later submits; cancelled in onDestroy.
     */
    private RedPacketApi createRedPacketTask;
    private PhotoManager pictureHelper;
    /**
     * Created lazily on the first upload; cancelled in onDestroy.
     */
    private UploadApi imageUploader;

    /**
     * Path of the compressed local copy made by uploadImage, not of the file the user picked; an
     * empty string means no picture.
     */
    private String localImagePath = "";
    /**
     * Server URL from a successful upload. It stays empty until the upload returns, and submit
     * refuses to send while it is empty.
     */
    private String imageUrl = "";

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.grab_red_packet_article_title));
        }
        this.titleInput = (ClearEditText) this.findViewById(R.id.et_title);
        this.contentUrlInput = (ClearEditText) this.findViewById(R.id.et_content_url);
        this.addPicLayout = this.findViewById(R.id.add_pic_layout);
        this.addPicIcon = (ImageView) this.findViewById(R.id.iv_item_add_pic);
        this.itemImageView = (ImageView) this.findViewById(R.id.iv_item_image);
        this.deleteImageView = (TextView) this.findViewById(R.id.tv_delete_image);
        this.redPacketCountInput = (ClearEditText) this.findViewById(R.id.et_red_packet_count);
        this.redPacketMoneyInput = (ClearEditText) this.findViewById(R.id.et_red_packet_money);
        this.totalMoneyView = (TextView) this.findViewById(R.id.tv_total_money);
        this.submitView = (TextView) this.findViewById(R.id.tv_submit);

        this.addPicLayout.setOnClickListener(this);
        this.itemImageView.setOnClickListener(this);
        this.deleteImageView.setOnClickListener(this);
        this.submitView.setOnClickListener(this);

        // The 30-character cap matches the length check in submit, so the toast there mainly fires
        // for an empty title.
        this.titleInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(30)
        });
        // 红包个数限制在 1 到 100 之间
        this.redPacketCountInput.addTextChangedListener(new AmountLimitWatcher(this.redPacketCountInput,
                1, 100));
        // Seeds the total label from whatever the money field already holds, which is 0 for an
        // empty field.
        this.redPacketMoneyInput.addTextChangedListener(new ArticleMoneyWatcher(this));
        setTotalMoney(getPacketMoney());
    }

    void setTotalMoney(double money) {
        if (this.totalMoneyView != null) {
            this.totalMoneyView.setText(TextFormatter.formatDecimal(money));
        }
    }

    /**
     * States 2 and 3 look the same, with the picture shown and the delete button visible. State 1
     * shows the picture without the delete button. -1 or any other value restores the empty add
     * placeholder. The delete button's visibility also decides in onClick whether tapping the add
     * area opens the picker.
     */
    private void updateImageState(int state, String imagePath) {
        switch (state) {
            case 1:
                this.addPicIcon.setVisibility(View.GONE);
                this.itemImageView.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getImageLoader(this).displayImage(imagePath,
                        this.itemImageView, ImageLoaderHelper.createDisplayOptions(0));
                this.deleteImageView.setVisibility(View.GONE);
                break;
            case 2: // 图片已上传
                this.addPicIcon.setVisibility(View.GONE);
                this.itemImageView.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getImageLoader(this).displayImage(imagePath,
                        this.itemImageView, ImageLoaderHelper.createDisplayOptions(0));
                this.deleteImageView.setVisibility(View.VISIBLE);
                break;
            case 3: // 已经有图片
                this.addPicIcon.setVisibility(View.GONE);
                this.itemImageView.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getImageLoader(this).displayImage(imagePath,
                        this.itemImageView, ImageLoaderHelper.createDisplayOptions(0));
                this.deleteImageView.setVisibility(View.VISIBLE);
                break;
            case -1: // default
            default:
                this.addPicIcon.setVisibility(View.VISIBLE);
                this.itemImageView.setVisibility(View.GONE);
                // Clears the drawable as well as hiding the view, so an old picture cannot flash
                // when the view becomes visible again.
                this.itemImageView.setImageResource(0);
                this.deleteImageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called from onCreate after initViews, because updateImageState needs the views to be bound.
     */
    private void showSavedImage(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(this.localImagePath)) {
            boolean isFinal = !TextUtils.isEmpty(this.imageUrl);
            // 有图片就要判断是没有上传还是已经上传了
            this.updateImageState((isFinal ? 2 : 3), ImageFileUtils.getFileUri(
                    new File(this.localImagePath)));
        } else {
            this.updateImageState(-1, "");
        }
    }

    /**
     * Compresses the selected image, saves a copy and uploads it.
     */
    void uploadImage(String localImagePath) {
        LogUtils.logError("test", " select filepath=" + localImagePath);
        // An empty path or an unbound view ends the call with no upload and no loading dialog.
        if (TextUtils.isEmpty(localImagePath)) return;

        if (this.itemImageView == null) return;

        // If compressing or saving fails, path stays empty and nothing is uploaded. The previous
        // localImagePath and imageUrl are left as they were, and the user gets no message.
        Bitmap bmp = BitmapUtils.loadCompressedBitmap(localImagePath);
        String path = "";
        if (bmp != null) {
            // The current time in milliseconds is passed as the name argument, so each selection
            // is saved as a separate copy.
            path = ImageFileUtils.saveBitmap(this, bmp, System.currentTimeMillis()+"");
            // The bitmap is only needed to write the copy, so it is recycled at once to free its
            // memory.
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            LogUtils.logError("test", " select filepath=" + path);
            this.localImagePath = path;
            if (this.imageUploader == null) {
                this.imageUploader = new UploadApi(this, this.instanceTag);
            }
            // The loading dialog is dismissed in onFinish when the upload task ends.
            LoadingDialogManager.getInstance().showLoading(this);

            this.imageUploader.uploadFile(LoginManager.getInstance().getUserId(), "task_rp", new File(path), this.httpCallback);
        }
    }

    /**
     * Returns 0 for an empty or unparsable field, which submit rejects. For example "abc" or "1.5"
     * makes Long.valueOf throw, the exception is ignored, and the result is 0.
     */
    final long getPacketCount() {
        long count = 0;
        if (this.redPacketCountInput != null) {
            String strCount = this.redPacketCountInput.getText().toString().trim();
            try {
                if (!TextUtils.isEmpty(strCount)) {
                    count = Long.valueOf(strCount);
                }
            } catch (Exception e) {
            }
        }
        return count;
    }

    /**
     * Returns 0 for an empty or unparsable field, so "abc" gives 0 and is rejected by the money <=
     * 0 check in submit.
     */
    final double getPacketMoney() {
        double money = 0;
        if (this.redPacketMoneyInput != null) {
            String strMoney = this.redPacketMoneyInput.getText().toString().trim();
            try {
                if (!TextUtils.isEmpty(strMoney)) {
                    money = Double.valueOf(strMoney);
                }
            } catch (Exception e) {
            }
        }
        return money;
    }

    /**
     * Without a pay password the form is not checked; the user is sent to set one and must tap
     * submit again. With one set, the checks run in order (title, URL, uploaded picture, count,
     * total money, per-packet share) and the first failure shows a toast and stops.
     */
    private void submit() {
        if (!UserSession.getInstance().isPayPasswordSet()) {
            // 去设置支付密码页面
            this.startActivity(new Intent(this, SetPayPswActivity.class));
        } else {
            String title = this.titleInput.getText().toString().trim();
            if (TextUtils.isEmpty(title) || title.length() > 30) {
                showShortToast(getString(R.string.create_red_packet_article_input_hint2, 30));
                return;
            }

            String url = this.contentUrlInput.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                showShortToast(getString(R.string.create_red_packet_content_url_input_hint));
                return;
            }
            if (TextUtils.isEmpty(this.imageUrl)) {
                showShortToast(getString(R.string.create_red_packet_article_picture_tip));
                return;
            }
            long count = getPacketCount();
            if (count <= 0) {
                showShortToast(getString(R.string.create_red_packet_count_tip3));
                return;
            } else if (count > 100) {
                showShortToast(getString(R.string.create_red_packet_count_max_tip, 100));
                return;
            }
            double money = getPacketMoney();
            if (money <= 0) {
                showShortToast(getString(R.string.create_red_packet_money_input_hint3));
                return;
            }
            // The amount is a total split across count packets, so the share per packet must be
            // from 0.1 to 200. For example 5 over 100 packets gives 0.05 and is rejected, and 300
            // over 1 packet gives 300 and is rejected. Both bounds use the same message.
            if (count != 0 && money/count < 0.1) {
                showShortToast(getString(R.string.create_red_packet_single_money_exceed_tip, "0.1", "200"));
                return;
            }

            if (count != 0 && money/count > 200) {
                showShortToast(getString(R.string.create_red_packet_single_money_exceed_tip, "0.1", "200"));
                return;
            }

            // Briefly disables the submit view for 500 before the request goes out.
            TextFormatter.disableTemporarily(this.submitView, 500);
            if (this.createRedPacketTask == null) {
                this.createRedPacketTask = new RedPacketApi(this, this.instanceTag);
            }
            // Dismissed in onFinish; a non-empty result goes on to handlePayResult.
            LoadingDialogManager.getInstance().showLoading(this);

            this.createRedPacketTask.sendRedPacket(LoginManager.getInstance().getUserId(),
                    2, count, money, this.imageUrl, title, url, this.httpCallback);
        }
    }

    // 弹出上传图片的选项对话框
    private void showPictureDialog() {
        // A dialog that is already showing is left alone, so a quick double tap does not stack two
        // pickers.
        if (this.pictureDialog == null || !this.pictureDialog.isShowing()) {
            this.pictureDialog = new Dialog(this, R.style.MyDialog);
            View rootView = this.getLayoutInflater().inflate(R.layout.dialog_select_picture, null);
            this.dialogTitleView = (TextView) rootView.findViewById(R.id.tv_title);
            this.takePictureView = (TextView) rootView.findViewById(R.id.tv_take_picture);
            this.albumView = (TextView) rootView.findViewById(R.id.tv_album);
            this.cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
            this.dialogTitleView.setText(R.string.upload_image_str);
            this.takePictureView.setOnClickListener(this);
            this.takePictureView.setBackgroundResource(R.drawable.selector_dialog_item_no_corner);
            this.albumView.setOnClickListener(this);
            this.cancelView.setOnClickListener(this);
            this.pictureDialog.setContentView(rootView);
            this.pictureDialog.setCanceledOnTouchOutside(true);
            Window w = this.pictureDialog.getWindow();
            WindowManager.LayoutParams wl = w.getAttributes();
            // The dialog is 90% of the screen width, for example 972 px on a 1080 px screen, and
            // it is anchored to the bottom.
            wl.width = (int) (CommonUtils.getScreenWidth(this) * 0.9);
            w.setAttributes(wl);
            w.setGravity(Gravity.BOTTOM);
            w.setWindowAnimations(R.style.dialog_anim_bottom);
            // Any exception from show() is ignored, so the picker simply does not appear.
            try {
                this.pictureDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Keeps at most two digits after the decimal point by deleting the single character at the
     * third decimal place. For example "12.345" gives index 2 and 3 decimals, so delete(5, 6)
     * leaves "12.34". Text with no point, or text starting with ".", is left unchanged.
     */
    public void limitDecimalPlaces(Editable s) {
        if (s != null) {
            String strText = s.toString().trim();
            int index = strText.indexOf(".");
            if (index >= 1) {
                if ((strText.length() - index - 1) > 2) {
                    s.delete(index + 3, index + 4);
                }
            }
        }
    }

    /**
     * Built when the activity is constructed and passed to PhotoManager in onActivityResult, so
     * picture results come back through it.
     */
    private PhotoSelectionListener pictureListener = new ArticleImagePickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "requestCode=" + requestCode + " ,resultCode=" + resultCode + " ,data=" + data);
        if (this.pictureHelper != null) {
            // Every result is offered to the picture helper first, including the one from
            // PayActivity.
            this.pictureHelper.onActivityResult(pictureListener, requestCode, resultCode, data);
        }
        // 12 is the request code used when PayActivity is started from handlePayResult.
        // Only a successful payment closes this screen and opens the success page.
        if (requestCode == 12 &&
                resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            this.startActivity(CreateRedPacketSuccessActivity.createIntent(this,
                    getString(R.string.grab_red_packet_article_title)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_pic_layout: // 上传图片
                // When the delete button is visible an image is already set, so tapping the area
                // does nothing; the user must delete it first.
                if (this.deleteImageView.getVisibility() != View.VISIBLE) { // 选择图片
                    this.showPictureDialog();
                }
                break;
            case R.id.tv_submit:
                this.submit();
                break;
            case R.id.tv_delete_image:
                // Clearing both fields means submit rejects the form and the picker can be opened
                // again until a new upload succeeds.
                this.localImagePath = "";
                this.imageUrl = "";
                this.updateImageState(-1, "");
                break;
            case R.id.iv_item_image:
                // The full-size viewer only opens once the upload has returned a URL; before that
                // a tap does nothing.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imageUrl);
                    startActivity(ImageViewerActivity.createIntent(this, list));
                }
                break;
            default:
                // The dialog's buttons have no case of their own, so they reach the default branch
                // and are matched by reference to the views built in showPictureDialog.
                if (v == this.albumView) {
                    CommonUtils.dismissSafely(this.pictureDialog);
                    PhotoManager.getInstance(this).pickImage(this);
                } else if (v == this.takePictureView) {
                    CommonUtils.dismissSafely(this.pictureDialog);
                    PhotoManager.getInstance(this).takePhoto(this);
                } else if (v == this.cancelView) {
                    CommonUtils.dismissSafely(this.pictureDialog);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_create_article_red_packet);
        // Both values are read via CommonUtils.getString from the saved state and the launch
        // intent, using the same keys that onSaveInstanceState writes.
        this.localImagePath = CommonUtils.getString(savedInstanceState, this.getIntent(), "image_local");
        this.imageUrl = CommonUtils.getString(savedInstanceState, this.getIntent(), "image_url");
        // Kept so that onActivityResult can forward camera and album results to it.
        this.pictureHelper = PhotoManager.getInstance(this);
        this.initViews();

        this.showSavedImage(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running and dismisses the shared loading dialog and the
        // picker, so neither outlives the screen.
        if (this.createRedPacketTask != null) {
            this.createRedPacketTask.cancel();
        }
        if (this.imageUploader != null) {
            this.imageUploader.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(this.pictureDialog);
    }

    @Override
    public void onFailure(OKHttpTask httpTask, OKResponseResult response) {
        super.onFailure(httpTask, response);
        // Only the create request (601) and the upload (6101) get a network-error toast; other ids
        // get just the base handling.
        if (httpTask != null) {
            switch (httpTask.getId()) {
                case 601:
                    showShortToast(getString(R.string.network_err));
                    break;
                case 6101:
                    showShortToast(getString(R.string.network_err));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask httpTask, OKResponseResult response) {
        super.onFinish(httpTask, response);
        // Runs after every task, pairing with the showLoading calls in uploadImage and submit.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showDialog, OKHttpTask httpTask) {
        super.onNetUnavailable(showDialog, httpTask);
        // As in onFailure, only ids 601 and 6101 show the no-network toast.
        if (httpTask != null) {
            switch (httpTask.getId()) {
                case 601:
                    showShortToast(getString(R.string.no_net_tip));
                    break;
                case 6101:
                    showShortToast(getString(R.string.no_net_tip));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty values are not written, so after restore a missing key stands for no picture.
        if (!TextUtils.isEmpty(this.localImagePath)) {
            outState.putString("image_local", this.localImagePath);
        }
        if (!TextUtils.isEmpty(this.imageUrl)) {
            outState.putString("image_url", this.imageUrl);
        }
    }

    @Override
    public void onSuccess(OKHttpTask httpTask, OKResponseResult response) {
        super.onSuccess(httpTask, response);
        if (httpTask != null) {
            switch (httpTask.getId()) {
                case 601:
                    this.handlePayResult(response);
                    break;
                case 6101:
                    if (response == null) {
                        showShortToast(getString(R.string.request_err));
                    } else {
                        // Task 6101 is the file upload started in uploadImage, so its result is
                        // read as UploadResultData. Only the first returned URL is kept.
                        UploadResultData uploadData = (UploadResultData) response.resultObj;
                        if (uploadData == null || !uploadData.isSuccess()) {
                            showShortToast(getString(R.string.request_err));
                        } else {
                            ArrayList<String> data = uploadData.getData();
                            if (data == null || data.size() < 1) {
                                showShortToast(getString(R.string.request_err));
                            } else {
                                // 上传成功
                                this.updateImageState(2, ImageFileUtils.getFileUri(
                                        new File(this.localImagePath)));
                                this.imageUrl = data.get(0);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null response, a null result or empty data each show the generic error. Non-empty data is
     * passed to PayActivity, and the request code 12 is matched in onActivityResult.
     */
    private void handlePayResult(OKResponseResult response) {
        if (response == null) {
            showShortToast(getString(R.string.request_err));
        } else {
            StringDataResult resultObj = (StringDataResult) response.resultObj;
            if (resultObj == null) {
                showShortToast(getString(R.string.request_err));
            } else {
                if(TextUtils.isEmpty(resultObj.getData())) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    // 根据数据直接生成订单，直接去支付就好了
                    this.startActivityForResult(PayActivity.createIntent(this, resultObj.getData(), "task"), 12);
                }
            }
        }
    }
}
