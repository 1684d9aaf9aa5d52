/*
 * Hosts a live push session. On create it requests camera and microphone permissions through
 * PermissionHelper with a PushVideoPermissionCallback, registers a NetworkChangeWatcher, and locks
 * the orientation from the screen_orientation flag. attachFragments places a PushVideoFragment in
 * the v_fl_contain container and shows PushVideoMainFragment as a dialog, each with a copy of the
 * intent extras. It is not called from onCreate, but it must run after setContentView so the
 * container exists. Back presses go to the main fragment's exit flow. onDestroy tears down the
 * LiveRecorder singleton, the watcher, the permission dialog and the main fragment's resources.
 */
package com.zalravex.app.business.livevideo.push;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrifen.base.permission.PermissionCallback;
import com.melrifen.base.permission.PermissionHelper;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.common.popup.NetworkChangeWatcher;
import com.zalravex.app.business.livevideo.push.recorder.LiveRecorder;
import com.zalravex.app.model.eventbus.livevideo.PushGoodsUpdateEvent;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播后台推流的页面
 */
public class PushVideoActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private PushVideoFragment playFragment;
    private PushVideoMainFragment mainFragment;

    private NetworkChangeWatcher helper;

    /**
     * Does nothing when context or builder is null. The builder supplies the target; room_id and
     * the AnchorRoomInfo, under the address_url key, are added as extras that attachFragments
     * later copies into both fragments. A non-Activity context also gets FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when starting an activity from outside an activity.
     */
    public static void startActivity2(Context context, PushVideoIntentBuilder builder,
                                      String roomId, AnchorRoomInfo info) {
        if (context != null && builder != null) {
            final Intent intent = builder.buildIntent(context);
            intent.putExtra("room_id", roomId);
            intent.putExtra("address_url", info);
            if (context instanceof Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Read once in onCreate from saved state or the intent, with false as the default, and used
     * only by setupScreen to choose the orientation.
     */
    private boolean landscape = false;

    boolean switched = false;

    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    @Override
    public boolean shouldHideStatusBar() {
        return true;
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**
     * Only a successful result for request code 20 posts a PushGoodsUpdateEvent. Every other code,
     * and every canceled result, gets only the superclass handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 20) {
                //通知刷新商品
                EventBus.getDefault().post(new PushGoodsUpdateEvent());
            }
        }
    }

    /**
     * super is not called, so back never finishes the activity here. With a null main fragment
     * back does nothing; otherwise the main fragment's exit flow decides what happens.
     */
    @Override
    public void onBackPressed() {
        if (mainFragment != null) {
            mainFragment.exitPushVideo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logError("pushVideo", "PushVideoActivity onCreate()>>>>>>>>>>>>>");

        // Request code 110 ties this request to onRequestPermissionsResult, which passes the
        // results to the same permissionCallback.
        PermissionHelper.requestPermissions(this, 110, permissionCallback, permissions);

        // Created once per instance; onDestroy unregisters it and clears the field.
        if (helper == null) {
            helper = new NetworkChangeWatcher();
        }
        helper.register(this);

        landscape = CommonUtils.getBoolean(savedInstanceState, getIntent(), "screen_orientation", false);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_push_video, null);
        setContentView(rootView);
        setStatusBarPlaceholder(rootView);
        setupScreen();
    }

    /**
     * Built as a field initializer, before onCreate runs, so the request in onCreate and the
     * results in onRequestPermissionsResult share one callback instance.
     */
    private PermissionCallback permissionCallback = new PushVideoPermissionCallback(this);

    /**
     * Both camera and audio recording are requested together in onCreate.
     */
    static String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onDestroy() {
        // The recorder is a singleton; it is destroyed first, ahead of the main fragment's release
        // call.
        LiveRecorder.getInstance().destroy();

        if (helper != null) {
            helper.unregister(this);
            helper = null;
        }

        CommonUtils.dismissSafely(permissionDialog);
        if (mainFragment != null) {
            mainFragment.release();
        }

        super.onDestroy();
    }

    /**
     * Holds at most one tip dialog. showPermissionTip dismisses any visible one before replacing
     * it, and onDestroy dismisses it.
     */
    Dialog permissionDialog;

    /**
     * Never written in this class; isPermissionGranted returns it as it stands.
     */
    boolean permissionGranted;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    /**
     * Replaces any visible tip with a new dialog inflated from dialog_push_video_permission_tip.
     * Cancel gets a PushVideoClickListener and OK gets a PushVideoCloseListener, both given this
     * activity. Tapping outside cancels the dialog. On a 1080 px wide screen the width works out
     * to (int) 648.0 = 648 px.
     */
    final void showPermissionTip(String title, String content) {
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        }
        permissionDialog = new Dialog(PushVideoActivity.this, R.style.MyDialog);
        LayoutInflater layoutInflater = getLayoutInflater();
        View reportDialogView = layoutInflater
                .inflate(R.layout.dialog_push_video_permission_tip, null);
        TextView titleView = (TextView) reportDialogView.findViewById(R.id.jbf__sd_title);
        TextView contentView = (TextView) reportDialogView.findViewById(R.id.jbf__sd_message);
        TextView cancelBtn = (TextView) reportDialogView.findViewById(R.id.jbf__sd_cancel);
        TextView okBtn = (TextView) reportDialogView.findViewById(R.id.jbf__sd_ok);
        titleView.setText(title);
        contentView.setText(content);
        cancelBtn.setOnClickListener(new PushVideoClickListener(this));
        okBtn.setOnClickListener(new PushVideoCloseListener(this));
        permissionDialog.setContentView(reportDialogView);
        permissionDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = permissionDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (CommonUtils.getScreenWidth(PushVideoActivity.this) * 0.6);// 宽度60%窗口宽度
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(permissionDialog);
    }

    /**
     * Each fragment gets its own copy of the intent extras in a fresh Bundle. Fragments that the
     * fragment manager restored are kept rather than added again.
     */
    final void attachFragments() {
        // Bundle.putAll throws on null, so this depends on the intent carrying extras, such as
        // those startActivity2 adds.
        final Bundle extras = getIntent().getExtras();

        //播放器
        playFragment = (PushVideoFragment) getSupportFragmentManager().findFragmentById(R.id.v_fl_contain);
        if (playFragment == null) {
            playFragment = new PushVideoFragment();
            Bundle args = new Bundle();
            args.putAll(extras);
            playFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.v_fl_contain,
                    playFragment).commit();
        }

        // The main fragment is found by tag, not by container id, because show() adds it as a
        // dialog. The same simple class name is used for both the lookup and show().
        mainFragment = (PushVideoMainFragment) getSupportFragmentManager().findFragmentByTag(PushVideoMainFragment.class.getSimpleName());
        if (mainFragment == null) {
            mainFragment = new PushVideoMainFragment();
            Bundle mainArgs = new Bundle();
            mainArgs.putAll(extras);
            mainFragment.setArguments(mainArgs);
            mainFragment.show(getSupportFragmentManager(), PushVideoMainFragment.class.getSimpleName());
        }
    }

    /**
     * Hides the action bar only when the base class provides a helper, then requests landscape or
     * portrait from the landscape flag.
     */
    private void setupScreen() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Forwards to the player fragment; before attachFragments runs, playFragment is null and the
     * call does nothing.
     */
    public void switchSurface() {
        if (playFragment != null) {
            playFragment.switchSurface();
        }
    }
}
