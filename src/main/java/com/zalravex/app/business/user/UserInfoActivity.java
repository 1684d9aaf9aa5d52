/*
 * Shows the current user's profile rows (avatar, name, sex, city, birthday, signature, QR code)
 * and sends each row to its own editor. Name, sex and signature open separate activities under
 * request code 10; the avatar goes through a picture dialog and PhotoManager; city and birthday
 * use pickers. The profile comes from the "user_info" extra or from a server reload. Server
 * replies come back through the BaseActivity callbacks, which switch on the task id. An avatar
 * change is a chain: the picked file is rescaled and saved, uploaded (6101), sent with
 * updateUserInfo (5902), and then the profile is reloaded (5901). userInfoChanged records any
 * change so finish can tell other screens.
 */
package com.zalravex.app.business.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.DateUtils;
import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.business.fans.picker.DatePickerPopup;
import com.zalravex.app.business.fans.picker.RegionPickerDialog;
import com.zalravex.app.business.task_new_join.api.TaskEventBus;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.common.api.UploadApi;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.UserInfoUpdateEvent;
import com.zalravex.app.model.upload.UploadResultData;
import com.zalravex.app.model.user.UserInfo;
import com.zalravex.app.model.user.UserInfoResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息界面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * PhotoManager singleton. onActivityResult hands it every result together with
     * photoResultListener, and onSaveInstanceState lets it save its own state.
     */
    private PhotoManager photoPicker;
    /**
     * Not private, so other classes in this package can reach it. onCreate creates it; the other
     * users recreate it if null. It serves both the reload and the update calls, and onDestroy
     * cancels it.
     */
    UserApi userInfoRequest;
    /**
     * Created on the first upload and cancelled in onDestroy.
     */
    private UploadApi avatarUploadTask;
    /**
     * Built once with this activity at field initialisation and passed to photoPicker for every
     * activity result.
     */
    private PhotoSelectionListener photoResultListener = new AvatarPickCallback(this);
    /**
     * Created on first use, reused on later taps, and dismissed in onDestroy.
     */
    private RegionPickerDialog cityPicker;
    private DatePickerPopup birthdayPicker;

    private View portraitRow;
    private CircleImageView portraitView;
    private View userNameRow;
    private TextView userNameView;
    private View sexRow;
    private TextView sexView;
    private View cityRow;
    /**
     * cityView and birthdayView are not private, so other classes in this package can write to
     * them.
     */
    TextView cityView;
    private View birthdayRow;
    TextView birthdayView;
    private View signatureRow;
    private TextView signatureView;
    private View qrCodeRow;

    private Dialog avatarDialog;
    private TextView avatarDialogTitle;
    private TextView takePictureView;
    private TextView albumView;
    private TextView cancelView;

    private Dialog qrCodeDialog;
    private ImageView qrUserImage;
    private ImageView qrCodeImage;
    private TextView qrUserName;

    /**
     * Profile on screen. It is null until the extra or a successful reload supplies it, and while
     * it is null the name, sex and signature rows do nothing.
     */
    UserInfo userInfo;
    /**
     * Set by any successful update and read only in finish.
     */
    private boolean userInfoChanged = false;

    /**
     * The "user_info" key matches the reads in onCreate and onSaveInstanceState. A null userInfo
     * makes onCreate fetch the profile from the server instead.
     */
    public static Intent createIntent(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("user_info", userInfo);
        return intent;
    }

    /**
     * Fills every row from userInfo. It returns quietly when there is no data or the activity is
     * already destroyed, for example when a reload reply arrives after the screen closed.
     */
    private void showUserInfo() {
        if (null == userInfo || CommonUtils.isActivityDestroyed(this))
            return;
        LogUtils.logError("test", "avatar=" + userInfo.getAvatar());
        ImageLoaderHelper.getImageLoader(this).displayImage(userInfo.getAvatar(), portraitView,
                ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
        userNameView.setText(userInfo.getUserName());
        int sex = userInfo.getSex();
        LogUtils.logError("test", "sex=" + sex);
        // Only 1 and 2 have their own labels; 0, 3 or any other value shows as unknown.
        switch (sex) {
            case 1:
                sexView.setText(R.string.man);
                break;
            case 2:
                sexView.setText(R.string.woman);
                break;
            default:
                sexView.setText(R.string.unknown);
                break;
        }
        String city = userInfo.getRegionName();
        cityView.setText(TextUtils.isEmpty(city) ? getString(R.string.user_info_signature_input_hint) : city);
        String birthday = userInfo.getBirthday();
        // "0000-00-00" counts as no birthday, the same as an empty string, and both show the
        // placeholder text.
        birthdayView.setText(TextUtils.isEmpty(birthday) || "0000-00-00".equals(birthday) ? getString(R.string.user_info_signature_input_hint) : birthday);
        String signature = userInfo.getSignature();
        signatureView.setText(signature);
        signatureView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    /**
     * A null result is ignored without a toast. A failed reply, or a successful one with no data,
     * shows request_err. Otherwise the new profile replaces userInfo before the rows are redrawn.
     */
    private void handleUserInfoResult(OKResponseResult result) {
        if (result != null) {
            UserInfoResult userInfoResult = (UserInfoResult) result.resultObj;
            if (userInfoResult != null && userInfoResult.isSuccess()) {
                UserInfo newValue = userInfoResult.getData();
                if (newValue == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    userInfo = newValue;
                    // Copied into the session so the QR dialog, which reads UserSession, shows the
                    // same values as the rows.
                    UserSession.getInstance().setUser(userInfo);
                    showUserInfo();
                }
            } else {
                showShortToast(getString(R.string.request_err));
            }
        }
    }

    /**
     * Sends a rescaled copy of the picked image, not the original. The path is decoded with
     * loadScaledBitmap, saved under a new name, and that saved file is uploaded. It returns
     * without a toast when the path is empty, the views are not bound, decoding fails or the save
     * returns an empty path.
     */
    void uploadAvatar(String path) {
        if (TextUtils.isEmpty(path) || portraitView == null) {
            return;
        }

        Bitmap oldBitmap = BitmapUtils.loadScaledBitmap(path);
        String savedPath = "";
        if (null != oldBitmap) {
            // The file name is the current time in milliseconds, so each pick gets a new file.
            savedPath = ImageFileUtils.saveBitmap(this, oldBitmap, "" + System.currentTimeMillis());
            // The bitmap is freed right after saving because only the saved file is needed for the
            // upload.
            if (!oldBitmap.isRecycled())
                oldBitmap.recycle();
        }

        if (TextUtils.isEmpty(savedPath))
            return;
        if (avatarUploadTask == null) {
            avatarUploadTask = new UploadApi(this, instanceTag);
        }
        // The loading dialog is closed in onFinish, whichever way the upload ends.
        LoadingDialogManager.getInstance().showLoading(this);
        // The user id comes from the login-package UserSession, not the common.util one imported
        // above. The reply reaches onSuccess under 6101.
        avatarUploadTask.uploadFile(com.zalravex.app.business.login.UserSession.getInstance().getUserId(), "user", new File(savedPath), httpCallback);
    }

    /**
     * Reloads the profile from the server (task 5901); the reply is handled in
     * handleUserInfoResult.
     */
    private void requestUserInfo() {
        // Guards against a null field even though onCreate already creates it.
        if (userInfoRequest == null) {
            userInfoRequest = new UserApi(this, instanceTag);
        }
        userInfoRequest.getUserInfo(com.zalravex.app.business.login.UserSession.getInstance().getUserId(), httpCallback);
    }

    /**
     * Sets up the action bar and binds the rows and their click listeners. It must run before
     * showUserInfo, which writes into these views.
     */
    private void initViews() {
        // The action bar helper may be null, and then only the title and back button are skipped.
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.user_info_title));
            getActionBarHelper().setLeftVisible(true);
        }
        portraitRow = findViewById(R.id.v_portrait);
        portraitView = (CircleImageView) findViewById(R.id.iv_portrait);
        userNameRow = findViewById(R.id.v_user_name);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        sexRow = findViewById(R.id.v_sex);
        sexView = (TextView) findViewById(R.id.tv_sex);
        cityRow = findViewById(R.id.v_city);
        cityView = (TextView) findViewById(R.id.tv_city);
        birthdayRow = findViewById(R.id.v_birthday);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        signatureRow = findViewById(R.id.v_signature);
        signatureView = (TextView) findViewById(R.id.tv_signature);
        qrCodeRow = findViewById(R.id.v_qrcode);
        portraitRow.setOnClickListener(this);
        userNameRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        cityRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        signatureRow.setOnClickListener(this);
        qrCodeRow.setOnClickListener(this);
    }

    /**
     * Any open picker is dismissed before it is shown again. The picker and its listener are
     * created once and reused, and any exception while creating or showing it is dropped, so the
     * tap just does nothing.
     */
    private void showCityPicker() {
        try {
            if (cityPicker != null)
                cityPicker.dismiss();

            if (null == cityPicker) {
                cityPicker = new RegionPickerDialog(this, 0);
                cityPicker.setListener(new LocationCallback(this));
            }
            cityPicker.show();

        } catch (Exception ignore) {
        }
    }


    private void showBirthdayPicker() {
        if (null == birthdayPicker) {
            // Today's date is formatted only when the popup is first built, so later opens reuse
            // the same popup and its starting date.
            birthdayPicker = new DatePickerPopup(this, DateUtils.format("yyyy-MM-dd", new Date()));
            birthdayPicker.setOnDateSelectedListener(new BirthdayCallback(this));
        }
        // Anchored to the content root at offset 0,0.
        birthdayPicker.showAtLocation(findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * A new dialog is built only when none is showing, so a second tap while it is open is
     * ignored. The three items send their clicks to onClick, which matches them by reference, so
     * these fields must be set here before those branches can match.
     */
    private void showAvatarDialog() {
        if (avatarDialog == null || !avatarDialog.isShowing()) {
            avatarDialog = new Dialog(this, R.style.MyDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_select_picture, null);
            avatarDialogTitle = (TextView) view.findViewById(R.id.tv_title);
            takePictureView = (TextView) view.findViewById(R.id.tv_take_picture);
            albumView = (TextView) view.findViewById(R.id.tv_album);
            cancelView = (TextView) view.findViewById(R.id.tv_cancel);

            avatarDialogTitle.setText(R.string.user_info_modify_avatar_title);
            takePictureView.setBackgroundResource(R.drawable.selector_dialog_item_no_corner);

            takePictureView.setOnClickListener(this);
            albumView.setOnClickListener(this);
            cancelView.setOnClickListener(this);

            avatarDialog.setContentView(view);
            avatarDialog.setCanceledOnTouchOutside(true);

            final Window alertWindow = avatarDialog.getWindow();
            WindowManager.LayoutParams params = alertWindow.getAttributes();
            // The width is 90% of the screen, for example 1080 px wide gives 972 px.
            params.width = (int) (CommonUtils.getScreenWidth(this) * 0.9);
            alertWindow.setAttributes(params);
            alertWindow.setGravity(Gravity.BOTTOM);
            alertWindow.setWindowAnimations(R.style.dialog_anim_bottom);
            try {
                avatarDialog.show();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Built the same way as the avatar dialog, and rebuilt on each open that finds no dialog
     * showing, so it always reads the session's latest name, avatar and code.
     */
    private void showQrCodeDialog() {
        if (qrCodeDialog == null || !qrCodeDialog.isShowing()) {
            qrCodeDialog = new Dialog(this, R.style.MyDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_user_info_qrcode, null);
            qrUserName = (TextView) view.findViewById(R.id.tv_user_name);
            qrUserImage = (ImageView) view.findViewById(R.id.iv_user_image);
            qrCodeImage = (ImageView) view.findViewById(R.id.iv_qrcode);

            // The header and the code image come from UserSession, which handleUserInfoResult
            // keeps in step with the loaded profile.
            qrUserName.setText(UserSession.getInstance().getUserName());
            ImageLoaderHelper.getImageLoader(this).displayImage(UserSession.getInstance().getAvatar(), qrUserImage, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
            ImageLoaderHelper.getImageLoader(this).displayImage(UserSession.getInstance().getQrCode(), qrCodeImage, ImageLoaderHelper.createDisplayOptions(0));

            qrCodeDialog.setContentView(view);
            qrCodeDialog.setCanceledOnTouchOutside(true);

            final Window alertWindow = qrCodeDialog.getWindow();
            WindowManager.LayoutParams params = alertWindow.getAttributes();
            params.width = (int) (CommonUtils.getScreenWidth(this) * 0.9);
            // The height is the full screen height minus 155 dp converted by dpToPx, so the dialog
            // leaves a margin above and below.
            params.height = CommonUtils.getScreenHeight(this) - CommonUtils.dpToPx(155.0F);
            alertWindow.setAttributes(params);
            alertWindow.setGravity(Gravity.CENTER);
            CommonUtils.showSafely(qrCodeDialog);
        }
    }

    @Override
    public void finish() {
        // Any update made here (avatar, city, birthday) or in an editor returning under request code
        // 10 (name, sex, signature) sets the flag, so the "me" page reloads the profile.
        if (userInfoChanged) {
            EventBus.getDefault().post(new UserInfoUpdateEvent());
            // Set before super.finish so the caller receives RESULT_OK. Without a change, the
            // result stays at its default.
            setResult(RESULT_OK);
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to photoPicker first, whatever its request code, and only then are
        // codes 10 and 12 checked here.
        LogUtils.logError("test", "requestCode=" + requestCode + " ,resultCode=" + resultCode + " ,data=" + data);
        if (photoPicker != null) {
            photoPicker.onActivityResult(photoResultListener, requestCode, resultCode, data);
        }

        // Code 10 is shared by the name, sex and signature editors. Any of them returning
        // RESULT_OK triggers a full reload rather than a local edit of one field.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            userInfoChanged = true;
            requestUserInfo();
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            // For request code 12 the image path comes from PhotoManager.createPhotoFile(true),
            // not from the intent data.
            File photoFile = PhotoManager.getInstance(this).createPhotoFile(true);
            if (null != photoFile) {
                String savedPath = photoFile.getAbsolutePath();
                // The file is registered with the media scanner before the upload starts.
                ImageFileUtils.scanMediaFile(SocietyApplication.getAppContext(), savedPath);
                uploadAvatar(savedPath);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by view id, but the dialog items are matched by reference. Before the
        // avatar dialog exists those fields are null and never equal a non-null v.
        int i = v.getId();
        if (i == R.id.v_portrait) {
            showAvatarDialog();
        } else if (i == R.id.v_user_name) {
            if (null != userInfo)
                startActivityForResult(UserInfoEditActivity.createIntent(this, getString(R.string.user_info_user_name_str),
                        userInfo.getUserName(), 1), 10);

        } else if (i == R.id.v_sex) {
            if (null != userInfo)
                startActivityForResult(UserInfoSexActivity.createIntent(this, userInfo.getSex()), 10);
        } else if (v == albumView) {
            CommonUtils.dismissSafely(avatarDialog);
            PhotoManager.getInstance(this).cropPhoto(this, 1, 1, 186, 186);
        } else if (v == takePictureView) {
            CommonUtils.dismissSafely(avatarDialog);
            PhotoManager.getInstance(this).takePhoto(this);
        } else if (v == cancelView) {
            CommonUtils.dismissSafely(avatarDialog);
        } else if (i == R.id.v_birthday) {
            showBirthdayPicker();
        } else if (i == R.id.v_signature) {
            if (null != userInfo)
                startActivityForResult(UserInfoSignatureActivity.createIntent(this, userInfo.getSignature()), 10);
        } else if (i == R.id.v_city) {
            showCityPicker();
        } else if (i == R.id.v_qrcode) {
            showQrCodeDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Read from the saved bundle or the launching intent under the same key that createIntent
        // and onSaveInstanceState use.
        userInfo = (UserInfo) CommonUtils.getSerializable(savedInstanceState, getIntent(), "user_info");
        photoPicker = PhotoManager.getInstance(this);
        userInfoRequest = new UserApi(this, instanceTag);

        // Views must be bound before showUserInfo runs.
        initViews();
        if (null == userInfo) {
            // The loading dialog shown here is closed by onFinish once the reload ends.
            LoadingDialogManager.getInstance().showLoading(this);
            requestUserInfo();
        } else {
            showUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their replies do not reach a destroyed screen. Open
        // dialogs and popups are then dismissed so their windows are not left attached.
        if (userInfoRequest != null) {
            userInfoRequest.cancel();
        }
        if (avatarUploadTask != null) {
            avatarUploadTask.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(cityPicker);
        CommonUtils.dismissSafely(avatarDialog);
        CommonUtils.dismissSafely(qrCodeDialog);
        CommonUtils.dismissSafely(birthdayPicker);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // Ids 5901, 5902 and 6101 all give the same network_err toast, and any other id is left to
        // the base class.
        if (task == null)
            return;

        switch (task.getId()) {
            case 5901: // load user info
                showShortToast(getString(R.string.network_err));
                break;
            case 5902: // modify user info
                showShortToast(getString(R.string.network_err));
                break;
            case 6101: // upload avatar
                showShortToast(getString(R.string.network_err));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs after every task, whether it succeeded or failed, so each showLoading is paired
        // with this dismiss.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showTip, OKHttpTask task) {
        // showTip only goes to the base class. The three known ids always get the no_net_tip toast
        // here.
        super.onNetUnavailable(showTip, task);
        if (task == null)
            return;

        switch (task.getId()) {
            case 5901:
                showShortToast(getString(R.string.no_net_tip));
                break;
            case 5902:
                showShortToast(getString(R.string.no_net_tip));
                break;
            case 6101:
                showShortToast(getString(R.string.no_net_tip));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != userInfo)
            outState.putSerializable("user_info", userInfo);

        if (null != photoPicker) {
            photoPicker.saveState(outState);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null)
            return;

        switch (task.getId()) {
            case 5901:
                // 5901 is the reload, handled by handleUserInfoResult.
                handleUserInfoResult(result);
                break;
            case 5902:
                // A null result is ignored, a null body shows the generic failure text, and a
                // refused action shows the server's own message. On success the screen is marked
                // changed, reloaded, and a TaskEventBus is posted.
                if (result != null) {
                    CommonDataResult cmResult = (CommonDataResult) result.resultObj;
                    if (cmResult == null) {
                        showShortToast(getString(R.string.user_info_update_fail_tip));
                    } else if (!cmResult.isActionSuccess()) {
                        showShortToast(cmResult.getMsg());
                    } else {
                        if (!userInfoChanged)
                            userInfoChanged = true;
                        requestUserInfo();
                        EventBus.getDefault().post(new TaskEventBus());
                    }
                }
                break;
            case 6101:
                // The upload reply must carry a list whose first entry is non-empty. That first
                // entry is used as the new avatar URL, and anything else stops here with
                // request_err and sends no update.
                if (result != null) {
                    UploadResultData urResult = (UploadResultData) result.resultObj;
                    if (urResult != null && urResult.isSuccess()) {
                        ArrayList<String> path = urResult.getData();
                        if (path == null || path.size() < 1 || TextUtils.isEmpty(path.get(0))) {
                            showShortToast(getString(R.string.request_err));
                            return;
                        }
                        // The new image is shown at once, before updateUserInfo confirms the
                        // change.
                        if (portraitView != null)
                            ImageLoaderHelper.getImageLoader(this).displayImage(path.get(0), portraitView, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
                        // 修改用户信息
                        if (userInfoRequest == null) {
                            userInfoRequest = new UserApi(this, instanceTag);
                        }
                        LoadingDialogManager.getInstance().showLoading(this);
                        // Only the uploaded URL and the signature are filled in. The other slots
                        // get "" or -1, the same values the name and sex editors pass in slots
                        // they don't set, and the signature falls back to "" when no profile is
                        // loaded.
                        userInfoRequest.updateUserInfo(com.zalravex.app.business.login.UserSession.getInstance().getUserId(), "", -1, "", -1L, path.get(0), userInfo != null ? userInfo.getSignature() : "", httpCallback);
                    } else {
                        showShortToast(getString(R.string.request_err));
                    }
                }
                break;
            default:
                break;
        }
    }

}
