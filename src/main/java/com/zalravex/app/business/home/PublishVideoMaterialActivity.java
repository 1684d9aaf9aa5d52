/*
 * Lets the user attach a short video with text and a recommend flag, re-encode it with ffmpeg and
 * store the result as a local material. onCreate reads its arguments and finishes at once if no
 * video path is given. Otherwise initViews shows the first frame as the cover and saves a
 * compressed thumbnail. Picking another video passes a storage-permission check, then the system
 * picker, whose result is accepted only if it lasts at most twelve seconds. Publishing runs ffmpeg
 * into a new DCIM file, and only on success does publishMaterial save a LocalMaterial, post a
 * MaterialChangedEvent and finish.
 */
package com.zalravex.app.business.home;

import com.melrifen.base.util.ImageFileUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.DateUtils;
import com.melrifen.util.FileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.util.LogUtil;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.home.event.MaterialChangedEvent;
import com.zalravex.app.business.home.media.ffmpeg.ExecutorCallback;
import com.zalravex.app.business.home.media.ffmpeg.ExecutorLoadListener;
import com.zalravex.app.business.home.media.ffmpeg.FfmpegExecutor;
import com.zalravex.app.business.home.store.LocalMaterialStore;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.common.dialog.ConfirmDialog;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.zalravex.app.common.util.ResourceUtils;
import com.zalravex.app.common.util.VideoPickerUtils;
import com.zalravex.app.model.home.LocalMaterial;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PublishVideoMaterialActivity extends BaseActivity {

    /**
     * Path of the source video. The delete button sets it to an empty string, which the back key,
     * cancel and the cover tap all treat as no video attached.
     */
    private String videoPath;
    private String teamId;
    private String content;
    private String materialId;
    /**
     * Kept as 0 or 1 by the recommend toggle. Any non-zero value read at start shows as checked.
     */
    private int recommend;
    private TextView cancelView;
    private TextView publishView;
    private EditText contentEdit;
    private CheckedTextView recommendCheck;
    private ImageView videoImageView;
    private ImageView playView;
    private ImageView deleteView;
    private ConfirmDialog exitDialog;
    private SimpleDialog permissionDialog;
    private TextView titleView;
    /**
     * Picks the title and button texts in updateTitle: 1 is publish, 2 is edit and 3 is forward.
     * onCreate reads it with 1 as the fallback.
     */
    private int type;
    /**
     * File path of the last saved cover thumbnail, stored by publishMaterial as the material's
     * video image.
     */
    private String videoImgPath;

    /**
     * Stores the arguments under the same keys that onCreate reads and onSaveInstanceState writes,
     * so a recreated activity finds them again.
     */
    public static Intent newIntent(Context context, String videoPath, String teamId,
                                   String materialId, String content,
                                   int recommend, int type) {
        Intent i = new Intent(context, PublishVideoMaterialActivity.class);
        i.putExtra("video_path", videoPath);
        i.putExtra("team_id", teamId);
        i.putExtra("material_id", materialId);
        i.putExtra("content", content);
        i.putExtra("recommend", recommend);
        i.putExtra("type", type);
        return i;
    }

    /**
     * Switches the play and delete buttons and the enabled state of publish together, so publish
     * is clickable only while those controls show.
     */
    private void setControlsVisible(boolean visible) {
        deleteView.setVisibility(visible ? View.VISIBLE : View.GONE);
        playView.setVisibility(visible ? View.VISIBLE : View.GONE);
        publishView.setEnabled(visible);
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        publishView = (TextView) findViewById(R.id.tv_publish);
        titleView = (TextView) findViewById(R.id.tv_publish_material_title);
        // Must run after publishView is looked up, because updateTitle also sets the publish
        // button's text.
        updateTitle();

        publishView.setEnabled(false);
        cancelView.setOnClickListener(this);
        publishView.setOnClickListener(this);

        // content
        contentEdit = (EditText) findViewById(R.id.et_content);
        // video cover
        videoImageView = (ImageView) findViewById(R.id.iv_video_image);
        // extractFrame returns null for an unreadable file, which leaves the image view empty.
        videoImageView.setImageBitmap(extractFrame(videoPath));
        videoImageView.setOnClickListener(this);
        // Decodes the frame a second time for the stored thumbnail, so recycling that copy never
        // touches the bitmap shown on screen.
        saveVideoThumbnail();
        // play
        playView = (ImageView) findViewById(R.id.iv_play);
        playView.setOnClickListener(this);
        // delete
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        deleteView.setOnClickListener(this);

        contentEdit.setText(TextUtils.isEmpty(content) ? "" : content);
        // Publish is enabled here without calling setControlsVisible, so play and delete keep the
        // visibility the layout gives them.
        publishView.setEnabled(!TextUtils.isEmpty(videoPath));
        recommendCheck = (CheckedTextView) findViewById(R.id.ctv_recommend);
        recommendCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 and 1. A starting value such as 2 becomes 0 on the first tap.
                recommend = recommend == 0 ? 1 : 0;
                recommendCheck.setChecked(recommend != 0);
            }
        });
        recommendCheck.setChecked(recommend != 0);
    }

    private void saveVideoThumbnail() {
        // When the compressed bitmap is null, nothing is saved and videoImgPath keeps its earlier
        // value.
        Bitmap bitmap = BitmapUtils.compressToMaxSize(extractFrame(videoPath));
        if (bitmap != null) {
            // The current time in milliseconds is passed as the file name argument.
            videoImgPath = ImageFileUtils.saveBitmap(this, bitmap, "" + System.currentTimeMillis());
            // The bitmap is recycled right after saving, because only the file path is kept.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private void updateTitle() {
        // Any other type leaves the default texts from the layout.
        switch (type) {
            case 1:
                titleView.setText(R.string.publish_material_title);
                publishView.setText(R.string.publish_material_publish);
                break;
            case 2:
                titleView.setText(R.string.publish_material_edit_title);
                publishView.setText(R.string.publish_material_edit_commit);
                break;
            case 3:
                titleView.setText(R.string.publish_material_forward_title);
                publishView.setText(R.string.publish_material_forward_commit);
                break;
        }
    }

    /**
     * Created by initExecutor in onCreate before any view exists, and used by every publish tap.
     */
    private FfmpegExecutor ffmpegExecutor;
    /**
     * Set on each publish tap to a new timestamped file. On success, videoId takes the same value.
     */
    private String outputPath;
    private String videoId;
    private String[] ffmpegCommand;

    /**
     * Only a library load failure is reported, as a toast. This must run before runFfmpeg, which
     * dereferences ffmpegExecutor.
     */
    private void initExecutor() {
        ffmpegExecutor = new FfmpegExecutor(this);
        ffmpegExecutor.setLoadListener(new ExecutorLoadListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailure(String error) {
                showShortToastRes(R.string.video_material_load_library_error);
            }
        });
    }

    private void runFfmpeg(String[] command) {
        // Removes any file already at the output path before encoding. With a millisecond-stamped
        // name, this matters only when two taps fall in the same millisecond.
        File outFile = new File(outputPath);
        if (outFile.exists()) {
            outFile.delete();
        }
        ffmpegExecutor.execute(command, new ExecutorCallback() {
            @Override
            public void onExecSuccess(String output) {
                LogUtil.log("test", "onExecSuccess " + output);
                // The re-encoded output file, not the picked video, becomes both the video path
                // and the video id of the material.
                videoId = outputPath;
                publishMaterial();
            }

            @Override
            public void onExecFailure(String output) {
                // On failure only the loading dialog closes. The activity stays open with publish
                // still enabled.
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onExecProgress(String output) {
                LogUtil.log("test", "onExecProgress " + output);
            }
        });
    }

    /**
     * Builds the material from the current screen state: the text comes from the edit box rather
     * than the content extra, and the recommend flag is used as toggled.
     */
    private void publishMaterial() {
        LocalMaterial localMaterial = new LocalMaterial();
        localMaterial.setUserId(LoginManager.getInstance().getUserId());
        localMaterial.setTeamId(teamId);
        localMaterial.setContent(contentEdit.getText().toString());
        // Video materials carry an empty image list.
        localMaterial.setImagesJson("");
        localMaterial.setVideoPath(videoId);
        localMaterial.setVideoImg(videoImgPath);
        localMaterial.setVideoId(videoId);
        localMaterial.setRecommend(recommend);
        localMaterial.setShowTime(DateUtils.formatTime(System.currentTimeMillis()));
        localMaterial.setTime(System.currentTimeMillis());
        // Set only when an existing material id was passed in; otherwise LocalMaterial keeps its
        // default.
        if (!TextUtils.isEmpty(materialId)) {
            localMaterial.setFcId(materialId);
        }
        // Without a network the material is still saved locally but marked SEND_FAILED; otherwise
        // its status keeps its default.
        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            localMaterial.setStatus(LocalMaterial.SEND_FAILED);
        }

        LocalMaterialStore.getInstance().saveMaterial(localMaterial, new LocalMaterialStore.MaterialSaveCallback() {
            @Override
            public void onSaveResult(int result, Object object) {
                // A result of 1 means saved. The event carries the stored object with its id, and
                // after finish the loading dialog is closed by onDestroy.
                if (result == 1) {
                    LocalMaterial target = (LocalMaterial) object;
                    LogUtil.log("test", "LocalMaterial id === " + target.getId());
                    MaterialChangedEvent event = new MaterialChangedEvent(false);
                    event.setMaterial(target);
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    // A failed save only closes the loading dialog and keeps the screen open.
                    LoadingDialogManager.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * Reuses one ConfirmDialog. If it is already showing it is dismissed first, then its texts and
     * listeners are set again and it is shown.
     */
    private void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            CommonUtils.dismissSafely(exitDialog);
        }

        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this, 0);
        }
        exitDialog.setCancelText(getString(R.string.publish_material_cancel));
        exitDialog.setMessage(getString(R.string.publish_material_tip));
        exitDialog.setOkText(getString(R.string.publish_material_ok));
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(exitDialog);
                // Confirming discards the attached video and closes without publishing.
                finish();
            }
        });
        exitDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(exitDialog);
            }
        });
        CommonUtils.showSafely(exitDialog);
    }

    /**
     * Returns the frame at time 0, or null on any runtime error such as an empty or missing path.
     * The finally block releases the retriever on every path.
     */
    public Bitmap extractFrame(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            // The time is in microseconds, so 0 asks for a frame at the very start.
            return mmr.getFrameAtTime(0);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read through the CommonUtils helper from the saved bundle and the intent,
        // under the keys newIntent uses.
        videoPath = CommonUtils.getString(savedInstanceState, getIntent(), "video_path");
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "team_id");
        content = CommonUtils.getString(savedInstanceState, getIntent(), "content");
        recommend = CommonUtils.getInt(savedInstanceState, getIntent(), "recommend");
        materialId = CommonUtils.getString(savedInstanceState, getIntent(), "material_id");
        type = CommonUtils.getInt(savedInstanceState, getIntent(), "type", 1);

        // With no video the screen finishes before setContentView, so no views or executor are
        // created.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_publish_video_material);
        initExecutor();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Strings are saved only when non-empty, while recommend and type are always written.
        if (!TextUtils.isEmpty(videoPath)) {
            outState.putString("video_path", videoPath);
        }
        if (!TextUtils.isEmpty(teamId)) {
            outState.putString("team_id", teamId);
        }
        if (!TextUtils.isEmpty(content)) {
            outState.putString("content", content);
        }
        if (!TextUtils.isEmpty(materialId)) {
            outState.putString("material_id", materialId);
        }
        outState.putInt("recommend", recommend);
        outState.putInt("type", type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared loading dialog in case publishing is still in progress.
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(exitDialog);
        if (permissionDialog != null) {
            CommonUtils.dismissSafely(permissionDialog);
            permissionDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the same permissions dispatcher class that onClick uses to open
        // the picker.
        PublishVideoMaterialActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a video attached, back asks for confirmation. super is never called for the
            // back key, so only this handling applies.
            if (!TextUtils.isEmpty(videoPath)) {
                showExitDialog();
                return false;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_image:
                // A cover tap passes through the storage permission check before openVideoPicker
                // runs.
                PublishVideoMaterialActivityPermissionsDispatcher.openVideoPickerWithCheck(this);
                break;
            case R.id.iv_play:
                if (TextUtils.isEmpty(videoPath)) {
                    return;
                }
                startActivity(SmallVideoPlayActivity.createPathIntent(this, videoPath));
                break;
            case R.id.iv_delete:
                // Clearing resets only the view and the path. videoImgPath stays until a new video
                // is picked.
                setControlsVisible(false);
                videoImageView.setImageResource(R.drawable.icon_publish_material_add);
                videoPath = "";
                break;
            case R.id.tv_publish:
                LoadingDialogManager.getInstance().showLoading(this);
                // The millisecond timestamp gives each publish its own output file in the public
                // DCIM folder.
                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
                        + "/qbsapp_" + System.currentTimeMillis() + ".mp4";
                // re-encode the picked video before saving it as a material
                ffmpegCommand = new String[]{"-i", videoPath, "-c:v", "libx264", "-preset:v", "superfast", "-crf", "28", outputPath};
                // Publishing continues in the ffmpeg callbacks. The loading dialog stays up until
                // the save succeeds or a step fails.
                runFfmpeg(ffmpegCommand);
                break;
            case R.id.tv_cancel:
                if (!TextUtils.isEmpty(videoPath)) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 3000 is the request code that openVideoPicker starts the picker with.
            case 3000:
                if (Activity.RESULT_OK == resultCode) {
                    // Queries the file path and the stored duration for the picked URI.
                    Uri uri = data.getData();
                    String[] projection = new String[]{MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION};
                    Cursor cursor = getContentResolver().query(uri,
                            projection, null, null, null);

                    if (null != cursor) {
                        cursor.moveToFirst();
                        int column_index = cursor.getColumnIndex(projection[0]);
                        int dur_index = cursor.getColumnIndex(projection[1]);
                        long durationTime = cursor.getLong(dur_index);
                        // The duration is measured with a prepared MediaPlayer when the store
                        // reports 0 or the helper asks for it. If that fails, durationTime keeps
                        // the stored value.
                        if (durationTime == 0 || VideoPickerUtils.shouldMeasureDuration()) {
                            MediaPlayer mediaPlayer = null;
                            try {
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setDataSource(cursor.getString(column_index));
                                mediaPlayer.prepare();
                                durationTime = mediaPlayer.getDuration();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                }
                            }
                        }
                        // only videos of at most 12 seconds are accepted
                        long minutes = durationTime / 1000;
                        // At 12500 ms, minutes is 12 and second is 500, so the video is rejected.
                        // 12000 gives 12 and 0 and passes, and 11999 gives 11 and also passes.
                        long second = durationTime % 1000;
                        if (minutes > 12 || (minutes == 12 && second > 0)) {
                            cursor.close();
                            showShortToastRes(R.string.material_select_video_error);
                            return;
                        }
                        // The path is read before the cursor closes. The new cover and thumbnail
                        // then replace the old ones and the controls reappear.
                        videoPath = cursor.getString(column_index);
                        cursor.close();
                        videoImageView.setImageBitmap(extractFrame(videoPath));
                        saveVideoThumbnail();
                        setControlsVisible(true);
                    }
                }
                break;
        }
    }

    /**
     * With a video already attached, a cover tap plays it instead of picking. A new one can be
     * chosen only after delete clears the path.
     */
    public void openVideoPicker() {
        if (!TextUtils.isEmpty(videoPath)) {
            startActivity(SmallVideoPlayActivity.createPathIntent(this, videoPath));
            return;
        }

        try {
            // A failure to launch the picker, such as having no matching activity, is only logged.
            startActivityForResult(VideoPickerUtils.createPickIntent(this), 3000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Denied and never-ask-again both show the same dialog, which offers the app settings. These
     * handlers are package-private, so the dispatcher class in this package can reach them.
     */
    void onStorageDenied() {
        showPermissionDialog(ResourceUtils.getString(R.string.permission_storage_tip));
    }

    void onStorageNeverAskAgain() {
        showPermissionDialog(ResourceUtils.getString(R.string.permission_storage_tip));
    }

    /**
     * The rationale step goes straight on to the system request without showing any explanation.
     */
    void onStorageRationale(permissions.dispatcher.PermissionRequest request) {
        if (null != request) {
            request.proceed();
        }
    }

    /**
     * Does nothing while the dialog is showing or when the message is empty. Otherwise it builds a
     * fresh dialog each time.
     */
    private void showPermissionDialog(String message) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        permissionDialog = new SimpleDialog(this, 0);
        permissionDialog.setTitleText(ResourceUtils.getString(R.string.permission_tip_title));
        permissionDialog.setMessage(message);
        permissionDialog.setCancelText(getString(R.string.cancel));
        permissionDialog.setOkText(getString(R.string.go_set_permission));
        permissionDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(permissionDialog);
            }
        });
        permissionDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(permissionDialog);
                CommonUtils.openAppPermissionSettings(PublishVideoMaterialActivity.this);
            }
        });
        CommonUtils.showSafely(permissionDialog);
    }
}
