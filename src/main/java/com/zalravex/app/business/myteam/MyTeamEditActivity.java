/*
 * Edits a team's avatar, name and introduction. onCreate restores the team id (finishing if it is
 * empty) and the starting values from saved state or the intent, builds the views with a save
 * button in the action bar, and shows the current avatar. Choosing an avatar goes through a bottom
 * dialog to the photo manager. The chosen file is scaled, saved again and uploaded as task 6101,
 * and the returned URL becomes avatarUrl. Saving validates the fields and sends task 4302; success
 * sets RESULT_OK and finishes. A loading dialog shown before each request is dismissed in
 * onFinish.
 */
package com.zalravex.app.business.myteam;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.TextView;

import com.melrifen.base.ui.CircleImageView;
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
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.fans.net.PhotoManager;
import com.zalravex.app.business.fans.net.PhotoSelectionListener;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.api.TeamRequest;
import com.zalravex.app.common.api.UploadApi;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.upload.UploadResultData;

import java.io.File;
import java.util.ArrayList;

public class MyTeamEditActivity extends BaseActivity implements View.OnClickListener {

    private String teamId = "";
    /**
     * Starts as the avatar passed by the caller and is replaced by the uploaded URL after a
     * successful upload.
     */
    private String avatar = "";
    private String name = "";
    private String desc;
    /**
     * The avatar URL that saveTeamInfo sends; saving is refused while it is empty.
     */
    private String avatarUrl = "";
    /**
     * Path of the last scaled copy prepared for upload. It is only carried through saved state and
     * is not read by the save path.
     */
    private String localAvatarPath = "";

    private View avatarContainer;
    private CircleImageView avatarView;
    private ClearEditText nameEdit;
    private EditText descEdit;
    private TextView saveButton;

    /**
     * Shows the introduction length out of 30, starting at "0/30".
     */
    TextView descCountView;

    private TeamRequest teamApi;

    // fields for image pick and upload
    private TextView dialogTitleView, takePictureView, albumView, cancelView;
    private Dialog pictureDialog;
    private PhotoManager pictureSelector;
    private UploadApi avatarUploader;

    /**
     * Returns null for a null context. The extras carry the values the screen pre-fills on first
     * launch.
     */
    public static Intent newIntent(Context context, String teamId, String name, String avatar, String desc) {
        if (context == null) return null;
        Intent intent = new Intent(context, MyTeamEditActivity.class);
        intent.putExtra("team_id", teamId);
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        intent.putExtra("desc", desc);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_edit);

        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "team_id");
        if (TextUtils.isEmpty(teamId)) {
            showShortToast(getString(R.string.team_member_is_not_exists_tip));
            finish();
            return;
        }
        name = CommonUtils.getString(savedInstanceState, getIntent(), "name");
        avatar = CommonUtils.getString(savedInstanceState, getIntent(), "avatar");
        desc = CommonUtils.getString(savedInstanceState, getIntent(), "desc");
        // These two keys are only written by onSaveInstanceState. On first launch avatarUrl is
        // empty and falls back to avatar, so an unchanged avatar can still be saved.
        localAvatarPath = CommonUtils.getString(savedInstanceState, getIntent(), "avatar_local");
        avatarUrl = CommonUtils.getString(savedInstanceState, getIntent(), "avatar_url");
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = avatar;
        }

        // Needed before any photo result arrives in onActivityResult.
        pictureSelector = PhotoManager.getInstance(this);
        initViews();
        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty values are not written, so after recreation they come back from the intent lookup
        // instead.
        if (!TextUtils.isEmpty(localAvatarPath)) {
            outState.putString("avatar_local", localAvatarPath);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            outState.putString("avatar_url", avatarUrl);
        }
        if (!TextUtils.isEmpty(teamId)) {
            outState.putString("team_id", teamId);
        }
        if (!TextUtils.isEmpty(name)) {
            outState.putString("name", name);
        }
        if (!TextUtils.isEmpty(avatar)) {
            outState.putString("avatar", avatar);
        }
        if (!TextUtils.isEmpty(desc)) {
            outState.putString("desc", desc);
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.my_team_edit_title));
            // The save control exists only when the action bar helper does. Without it saveButton
            // stays null and onClick never reaches saveTeamInfo.
            saveButton = new TextView(this);
            saveButton.setTextSize(16f);
            saveButton.setTextColor(getResources().getColor(R.color.text_color_green));
            saveButton.setText(R.string.save);
            saveButton.setOnClickListener(this);
            getActionBarHelper().setRightView(saveButton);
        }
        Resources res = getResources();
        redColor = res.getColor(R.color.red);
        textColor2 = res.getColor(R.color.text_color_2);

        avatarContainer = findViewById(R.id.v_portrait);
        avatarView = (CircleImageView) findViewById(R.id.iv_portrait);
        nameEdit = (ClearEditText) findViewById(R.id.et_team_name);
        descEdit = (EditText) findViewById(R.id.et_team_desc);
        descCountView = (TextView) findViewById(R.id.tv_desc_count);

        // The filter caps typed and set text at 30 characters, matching saveTeamInfo's limit. The
        // watcher is attached before restoreState sets the stored text, so a pre-filled
        // introduction also passes through it.
        descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        descCountView.setText("0/30");
        descEdit.addTextChangedListener(new DescriptionLengthWatcher(this));

        avatarContainer.setOnClickListener(this);
    }

    /**
     * On first launch the caller's avatar, name and introduction are shown. After recreation only
     * the avatar is redrawn, preferring avatarUrl since it may be a newly uploaded image; Android
     * restores the EditText contents itself.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                        .displayImage(avatar, avatarView, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
            }
            if (!TextUtils.isEmpty(name)) {
                nameEdit.setText(name);
            }
            if (!TextUtils.isEmpty(desc)) {
                descEdit.setText(desc);
            }
        } else {
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                        .displayImage(avatarUrl, avatarView, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
            } else if (!TextUtils.isEmpty(avatar)) {
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                        .displayImage(avatar, avatarView, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);

        // 4302: team info update, 6101: image upload
        if (task != null) {
            int taskId = task.getId();
            if (taskId == 4302) {
                showShortToast(getString(R.string.submit_fail_tip));
            } else if (taskId == 6101) {
                showShortToast(getString(R.string.upload_image_fail_tip));
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs after every task, closing the loading dialog that uploadPickedImage or saveTeamInfo
        // opened.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean backgroundThread, OKHttpTask task) {
        super.onNetUnavailable(backgroundThread, task);

        if (task != null) {
            int taskId = task.getId();
            if (taskId == 4302) {
                showShortToast(getString(R.string.no_net_tip));
            } else if (taskId == 6101) {
                showShortToast(getString(R.string.no_net_tip));
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);

        if (task != null) {
            int taskId = task.getId();
            if (taskId == 4302) {
                handleSaveResult(result);
            } else if (taskId == 6101) {
                // A null result, an unsuccessful flag or an empty URL list all count as a failed
                // upload. Only the first URL is used, so ["u1","u2"] gives avatarUrl "u1". Setting
                // avatar as well keeps saved state on the new image.
                if (result == null) {
                    showShortToast(getString(R.string.upload_image_fail_tip));
                    return;
                }
                UploadResultData resultObj = (UploadResultData) result.resultObj;
                if (resultObj == null || !resultObj.isSuccess()) {
                    showShortToast(getString(R.string.upload_image_fail_tip));
                    return;
                }
                ArrayList<String> pics = resultObj.getData();
                if (pics == null || pics.size() < 1) {
                    showShortToast(getString(R.string.upload_image_fail_tip));
                } else {
                    showShortToast(getString(R.string.upload_image_success_tip));
                    avatarUrl = pics.get(0);
                    avatar = avatarUrl;
                    if (!TextUtils.isEmpty(avatarUrl) && avatarView != null) {
                        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                                .displayImage(avatarUrl, avatarView, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
                    }
                }
            }
        }
    }

    /**
     * A server-side failure adds its message after a colon. Success sets RESULT_OK and finishes,
     * which makes the team screen reload its data.
     */
    private void handleSaveResult(OKResponseResult result) {
        if (result == null) {
            showShortToast(getString(R.string.submit_fail_tip));
            return;
        }
        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
        if (dataResult == null) {
            showShortToast(getString(R.string.submit_fail_tip));
            return;
        }
        if (!dataResult.isSuccess()) {
            showShortToast(getString(R.string.submit_fail_tip) + ":" + dataResult.getMsg());
            return;
        }
        showShortToast(getString(R.string.submit_success_tip));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "requestCode=" + requestCode + " ,resultCode=" + resultCode + " ,data=" + data);
        // Every result goes to the photo manager first, together with pictureCallback. Request
        // code 12 is then handled here as well.
        if (pictureSelector != null) {
            pictureSelector.onActivityResult(pictureCallback, requestCode, resultCode, data);
        }

        // 12: the picture is read back from the photo manager's file
        if (requestCode == 12 && resultCode == RESULT_OK) {
            // The file is registered with the media scanner before upload so it appears in the
            // gallery.
            File file = PhotoManager.getInstance(this).createPhotoFile(true);
            if (file != null) {
                String filePath = file.getAbsolutePath();
                ImageFileUtils.scanMediaFile(SocietyApplication.getAppContext(), filePath);
                uploadPickedImage(filePath);
            }
        }
    }

    /**
     * Loads a scaled bitmap and saves a copy named by the current time in milliseconds, then
     * recycles the bitmap. Nothing is uploaded if loading or saving fails. Only a saved copy is
     * recorded in localAvatarPath and sent; the uploader is created once and reused.
     */
    void uploadPickedImage(String filePath) {
        LogUtils.logError("test", " select filepath=" + filePath);
        if (TextUtils.isEmpty(filePath) || avatarView == null) return;

        Bitmap bitmap = BitmapUtils.loadScaledBitmap(filePath);
        String outputPath = "";
        if (bitmap != null) {
            outputPath = ImageFileUtils.saveBitmap(this, bitmap, System.currentTimeMillis() + "");
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        if (TextUtils.isEmpty(outputPath)) {
            return;
        }
        LogUtils.logError("test", " select filepath=" + outputPath);
        localAvatarPath = outputPath;
        if (avatarUploader == null) {
            avatarUploader = new UploadApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        avatarUploader.uploadFile(LoginManager.getInstance().getUserId(), "team", new File(outputPath), httpCallback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_portrait) {
            showPictureDialog();

        } else if (v == saveButton) {
            saveTeamInfo();

        } else if (v == albumView) {
            // The picture dialog is dismissed before the photo manager takes over the screen.
            CommonUtils.dismissSafely(pictureDialog);
            PhotoManager.getInstance(this).cropPhoto(this, 1, 1,
                    186, 186);

        } else if (v == takePictureView) {
            CommonUtils.dismissSafely(pictureDialog);
            PhotoManager.getInstance(this).takePhoto(this);

        } else if (v == cancelView) {
            CommonUtils.dismissSafely(pictureDialog);

        }
    }

    /**
     * Created with the activity and handed to the photo manager on every onActivityResult.
     */
    private PhotoSelectionListener pictureCallback = new PhotoPickCallback(this);

    int redColor;
    int textColor2;

    /**
     * Validation runs in order: avatar URL, then trimmed name of 1 to 12 characters, then trimmed
     * introduction of 1 to 30 characters. For example, "  Alpha  " trims to "Alpha" (5 characters)
     * and passes, while a 13-character name is rejected. Only the trimmed values are sent.
     */
    private void saveTeamInfo() {
        if (TextUtils.isEmpty(avatarUrl)) {
            showShortToast(getString(R.string.my_team_edit_avatar_is_empty_hint));
            return;
        }
        String teamName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(teamName) || teamName.length() > 12) {
            showShortToast(getString(R.string.my_team_name_input_hint));
            return;
        }

        String desc = descEdit.getText().toString().trim();
        if (TextUtils.isEmpty(desc) || desc.length() > 30) {
            this.showShortToast(getString(R.string.my_team_desc_input_tip));
            return;
        }

        if (teamApi == null) {
            teamApi = new TeamRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        teamApi.updateTeamInfo(LoginManager.getInstance().getUserId(), teamId, avatarUrl, teamName, desc, httpCallback);
    }

    private void showPictureDialog() {
        if (pictureDialog != null && pictureDialog.isShowing()) {
            return;
        }

        // A new dialog is built each time, and the option view fields are reassigned, so onClick
        // compares against the views of the current dialog.
        pictureDialog = new Dialog(this, R.style.MyDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_select_picture, null);
        dialogTitleView = (TextView) dialogView.findViewById(R.id.tv_title);
        takePictureView = (TextView) dialogView.findViewById(R.id.tv_take_picture);
        albumView = (TextView) dialogView.findViewById(R.id.tv_album);
        cancelView = (TextView) dialogView.findViewById(R.id.tv_cancel);

        dialogTitleView.setText(R.string.my_team_edit_select_portrait);
        takePictureView.setBackgroundResource(R.drawable.selector_dialog_item_no_corner);

        takePictureView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        pictureDialog.setContentView(dialogView);
        pictureDialog.setCanceledOnTouchOutside(true);
        Window window = pictureDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 90% of screen width, so a 1080-pixel screen gives 972.
        params.width = (int) (CommonUtils.getScreenWidth(this) * 0.9);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_bottom);
        try {
            pictureDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels both kinds of pending request and closes the loading and picture dialogs so none
        // outlives the activity.
        if (teamApi != null) {
            teamApi.cancel();
        }
        if (avatarUploader != null) {
            avatarUploader.cancel();
        }

        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(pictureDialog);
    }
}
