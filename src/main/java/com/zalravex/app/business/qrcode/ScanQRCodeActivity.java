/*
 * A camera QR scanner built on CaptureActivity. It also accepts an image picked through
 * PhotoManager, whose cropped file is decoded with QrCodeUtil. Both sources end in
 * handleScanResult. Text containing "78sapp" is parsed as a link: host "coupons" activates a
 * coupon, whose answer arrives in onSuccess and opens SuccessActivity, and host "user" opens
 * FriendInfoActivity. Any other text opens a dialog offering to open it.
 */
package com.zalravex.app.business.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrifen.base.ui.SlidingPaneLayout;
import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.business.livevideo.apply.dialog.StartTipDialog;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.qrcode.api.CouponActivationRequest;
import com.zalravex.app.common.util.DeepLinkParser;
import com.zalravex.app.common.util.QrCodeUtil;
import com.zalravex.app.model.coupon.CouponData;
import com.zbar.lib.CaptureActivity;

import java.util.Map;

public class ScanQRCodeActivity extends CaptureActivity {
    /**
     * Package-private so both dialog listeners can dismiss it. It is replaced each time
     * showUnrecognizedDialog runs.
     */
    StartTipDialog dialog;
    private PhotoManager scanHelper;
    /**
     * Passed to PhotoManager in onActivityResult, which routes a cropped image back to
     * decodeQrImage.
     */
    private PhotoSelectionListener photoCallback = new ScanCallbackAdapter(this);

    /**
     * An empty path is ignored. The bitmap is decoded and its text handled before it is recycled,
     * and it is recycled only if it exists and is not recycled already.
     */
    void decodeQrImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapUtils.loadScaledBitmap(imagePath);
            String result = QrCodeUtil.decodeQrCode(bitmap);
            handleScanResult(result);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private void handleScanResult(String result) {
        // A null result, which can also come from a failed image decode, shows request_err.
        if (result == null) {
            showShortToast(getString(R.string.request_err));
        } else if (!result.contains("78sapp")) {
            showUnrecognizedDialog(result);
        } else {
            Map schemeParams = DeepLinkParser.parseSchemeParams(result);
            if (schemeParams == null) {
                showShortToast(getString(R.string.request_err));
            } else {
                // Both known hosts need a non-empty user id. Otherwise LoginByPswActivity opens,
                // and the scanned parameters are not used.
                String scheme = (String) schemeParams.get("host");
                switch (scheme) {
                    case "coupons":
                        if ("".equals(UserSession.getInstance().getUserId())) {
                            startActivity(new Intent(this, LoginByPswActivity.class));
                        } else {
                            String number = (String) schemeParams.get("number");
                            if (number == null) {
                                showShortToast(getString(R.string.request_err));
                            } else {
                                // The request is built for each scan. The loading dialog shown
                                // here is closed in onFinish, and the answer is handled in
                                // onSuccess.
                                CouponActivationRequest couponRequest = new CouponActivationRequest(this, instanceTag);
                                LoadingDialogManager.getInstance().showLoading(this);
                                couponRequest.activateCoupon(UserSession.getInstance().getUserId(), number, httpCallback);
                            }
                        }
                        break;
                    case "user":
                        if ("".equals(UserSession.getInstance().getUserId())) {
                            startActivity(new Intent(this, LoginByPswActivity.class));
                        } else {
                            String userId = (String) schemeParams.get("userid");
                            if (userId == null) {
                                showShortToast(getString(R.string.request_err));
                            } else {
                                // Opens the scanned userid together with the current user's own
                                // mobile.
                                startActivity(FriendInfoActivity.buildIntent(this, userId, UserSession.getInstance().getMobile()));
                            }
                        }
                        break;
                    default:
                        // A link with any other host is treated like unknown text.
                        showUnrecognizedDialog(result);
                        break;
                }
            }
        }
    }

    /**
     * Each call builds a new dialog whose title includes the scanned text. Cancel only closes it,
     * and OK opens the text as a URL.
     */
    private void showUnrecognizedDialog(String result) {
        this.dialog = new StartTipDialog(this, 0);
        this.dialog.setTitle(getString(R.string.scan_code_tip_title, new Object[]{result}));
        this.dialog.setCancelText(getString(R.string.set_live_add_tip6));
        this.dialog.setOkText(getString(R.string.scan_code_tip_right));
        this.dialog.setOnCancelClickListener(new ScanDialogConfirmListener(this));
        this.dialog.setOnOkClickListener(new ScanDialogActionListener(this, result));
        this.dialog.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The album button exists only if there is an action bar.
        initAlbumAction();
        // Kept so onActivityResult and onSaveInstanceState can forward to PhotoManager.
        this.scanHelper = PhotoManager.getInstance(this);
    }

    private void initAlbumAction() {
        if (this.getActionBarHelper() != null) {
            this.getActionBarHelper().setTitle(getString(R.string.user_home_scan_qrcode_title));
            TextView albumView = new TextView(this);
            albumView.setText(getString(R.string.scan_qrcode_from_album));
            // Fills the action bar's height, with the text vertically centred on the right side.
            albumView.setLayoutParams(new SlidingPaneLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            albumView.setGravity(Gravity.CENTER_VERTICAL);
            albumView.setTextColor(getResources().getColor(R.color.green_bg));
            albumView.setTextSize(15.0F);
            this.getActionBarHelper().setRightView(albumView);
            albumView.setOnClickListener(new ScanAlbumClickListener(this));
        }
    }

    /**
     * When the camera cannot be opened, the screen is closed and a fixed toast is shown.
     */
    public void onOpenCameraError(Exception e) {
        super.onOpenCameraError(e);
        finish();
        showShortToast("打开摄像头失败");
    }

    /**
     * Called for camera decodes. Such a result takes the same path as an album image.
     */
    public void handleDecode(String result) {
        super.handleDecode(result);
        LogUtils.logError("test", "onScanQRCodeSuccess result=" + result);
        this.handleScanResult(result);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker and crop results so that PhotoManager can call photoCallback.
        if (scanHelper != null) {
            scanHelper.onActivityResult(photoCallback, requestCode, resultCode, data);
        }
    }

    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog opened for the coupon request.
        LoadingDialogManager.getInstance().dismiss();
    }

    public void onNetUnavailable(boolean isEnable, OKHttpTask task) {
        super.onNetUnavailable(isEnable, task);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets PhotoManager write its own state into outState.
        if (scanHelper != null)
            scanHelper.saveState(outState);
    }

    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Only task 4401 is handled. A null result shows request_err, and a null resultObj shows
        // cashier_title_tip6. Missing data or a failed result shows the server message. Otherwise
        // SuccessActivity opens with the coupon money.
        if (task != null && task.getId() == 4401) {
            if (result == null) {
                showShortToast(getString(R.string.request_err));
            } else {
                CouponData couponResult = (CouponData) result.resultObj;
                if (couponResult == null) {
                    showShortToast(getString(R.string.cashier_title_tip6));
                } else if (couponResult.getData() == null || !couponResult.isSuccess()) {
                    showShortToast(couponResult.getMsg());
                } else {
                    startActivity(SuccessActivity.createIntent(this, couponResult.getData().getMoney()));
                }
            }
        }
    }
}
