/*
 * Chat screen for a course founder, built on BaseChatActivity. It adds a list header with
 * push-notice and share actions, a text input, an image picker and a voice recorder limited to 60
 * seconds. Text passes a sensitive-word filter. Images and recordings are uploaded through a
 * lazily created ChatDataLoader with uploadCallback, and onSuccess routes finished tasks by id to
 * handlers that build the message into pendingRevokeMsg. Recording runs as a view state machine:
 * idle, then recording while a CountDownTimer writes recordAudioDuration, then an end state where
 * the user sends or cancels. initMenu must run before the input and recording methods, because
 * those views are only looked up there and most of these methods return early while they are null.
 */
package com.zalravex.app.business.classroom.im;

import com.melrifen.base.util.ImageFileUtils;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.util.FileUtils;
import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.util.LogUtil;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.classroom.im.audio.play.VoicePlayerManager;
import com.zalravex.app.business.classroom.im.audio.record.AudioRecordListener;
import com.zalravex.app.business.classroom.im.audio.record.AudioRecorder;
import com.zalravex.app.business.classroom.im.common.helper.ChatMessageSender;
import com.zalravex.app.business.classroom.im.common.util.RecordFilePaths;
import com.zalravex.app.business.classroom.im.common.message.builder.ChatMessageBuilder;
import com.zalravex.app.business.classroom.im.common.view.ChatNoticeDialog;
import com.zalravex.app.business.classroom.im.file.AudioFileRenamer;
import com.zalravex.app.business.classroom.im.loader.ChatDataLoader;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.zalravex.app.common.util.ActivityUtil;
import com.zalravex.app.common.util.ResourceUtils;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.chat.ChatRecordAudioStopEvent;
import com.zalravex.app.model.eventbus.chat.ChatVoicePlayPauseEvent;
import com.zalravex.app.model.im.IMUploadData;
import com.zalravex.app.model.im.IMUploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.PermissionRequest;

public class FounderChatActivity extends BaseChatActivity {

    /**
     * Header item that opens the push-notice dialog; it is found in createHeaderView and
     * dispatched through onClick.
     */
    private View pushNoticeView;// 通知推送
    /**
     * Header item whose click runs shareWeixinCircle and then reports the share with
     * ActivityUtil.onShareCourse.
     */
    private View wxCircleNoticeView;// 微信圈SHARE

    // menu
    private View chatMenuView;// 功能面板（图片、语音）
    /**
     * Hidden while a recording is in progress and shown again by showVoiceIdleState, so the image
     * and voice buttons are out of reach mid-recording.
     */
    private View chatMenuButtonView;// 功能面板（图片、语音）按钮面板
    /**
     * Opens and closes the audio panel. Its icon switches between the voice tab and record tab
     * drawables, and it is hidden whenever the input holds text so that sendMsgView takes its
     * place.
     */
    private ImageView recordVoiceMenuView;// 语音输入按钮
    private ImageView imageMenuView;// 图片按钮

    // input
    private View chatInputView;// 输入面板
    private ClearEditText inputEditText;// 文本输入
    private TextView sendMsgView;// 文本发送

    // audio
    private View audioPanelView;// 语音输入面板
    /**
     * Visible only from the start of a recording until idle is restored; hideInputPanels reads its
     * visibility to decide whether the audio panel may be closed.
     */
    private View recordProgressContainView;// 录音进度条
    private ProgressBar recordProgressBar;// 录音进度条
    /**
     * Shows elapsed seconds, worked out in updateRecordProgress as 60 minus the seconds remaining.
     */
    private TextView recordTimeView;// 录音倒计时
    /**
     * Starts or stops recording through the permission check, and is hidden in the end state.
     */
    private ImageView recordAudioButton;// 录音按钮
    private TextView recordStateView;// 录音状态文本面板
    private View recordAudioActionView;// 录音操作面板
    /**
     * Holds the send and cancel actions once a recording stops; its visibility also stops
     * showVoiceEndState from running twice.
     */
    private View recordFinishView;// 录音结束
    private TextView sendVoiceView;// 发送语音
    private TextView cancelVoiceView;// 取消语音

    // dialog
    private ChatNoticeDialog pushNoticeDialog;

    // 录音时间相关
    private CountDownTimer recordAudioTimer;
    /**
     * Length of the current recording in ms. The timer ticks set it, a stop reads it (under 2000
     * is rejected), and the audio message reads it for its duration in seconds.
     */
    private long recordAudioDuration = 0;//ms

    // permission tip
    private SimpleDialog permissionTipDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    /**
     * The header is inflated with attachToRoot false, so it is returned to the caller rather than
     * added to messageList here; courseNameView and startTimeView are inherited fields filled from
     * it.
     */
    @Override
    protected View createHeaderView() {
        listHeaderView = LayoutInflater.from(FounderChatActivity.this).inflate(R.layout.layout_chat_founder_header, messageList, false);

        courseNameView = (TextView) listHeaderView.findViewById(R.id.tv_course_title);
        startTimeView = (TextView) listHeaderView.findViewById(R.id.tv_course_time);
        pushNoticeView = listHeaderView.findViewById(R.id.v_push_notice);
        wxCircleNoticeView = listHeaderView.findViewById(R.id.v_wxcircle_notice);

        // The activity itself listens, and onClick dispatches by view id.
        pushNoticeView.setOnClickListener(this);
        wxCircleNoticeView.setOnClickListener(this);
        return listHeaderView;
    }

    /**
     * Calls super first, then inflates the founder menu into the container. Every input and audio
     * view is looked up on the activity, not on the container.
     */
    @Override
    protected void initMenu(LinearLayout menuContainView) {
        super.initMenu(menuContainView);
        // Without a container nothing is inflated and the menu fields stay null, so the later null
        // checks make those methods return early.
        if (menuContainView == null) {
            return;
        }
        LayoutInflater.from(FounderChatActivity.this).inflate(R.layout.layout_chat_founder_menu, menuContainView);
        chatMenuView = findViewById(R.id.v_chat_menu);
        chatMenuButtonView = findViewById(R.id.v_chat_menu_btn);
        recordVoiceMenuView = (ImageView) findViewById(R.id.iv_record_voice_menu);
        imageMenuView = (ImageView) findViewById(R.id.iv_image_menu);
        // input
        chatInputView = findViewById(R.id.v_chat_input);
        inputEditText = (ClearEditText) findViewById(R.id.et_input);
        sendMsgView = (TextView) findViewById(R.id.tv_send_msg);
        // audio
        audioPanelView = findViewById(R.id.v_chat_audio);
        recordProgressContainView = findViewById(R.id.v_progress_contain);
        recordProgressBar = (ProgressBar) findViewById(R.id.pb_record_audio);
        recordTimeView = (TextView) findViewById(R.id.tv_record_audio_time);
        // The record timer text uses a font loaded from the app assets each time the menu is set
        // up.
        Typeface teamTypeface = Typeface.createFromAsset(SocietyApplication.getAppContext().getAssets(),"fonts/cyrillic.ttf");
        recordTimeView.setTypeface(teamTypeface);
        recordAudioActionView= findViewById(R.id.v_record_audio_action);
        recordStateView = (TextView) findViewById(R.id.tv_record_state);
        recordAudioButton = (ImageView) findViewById(R.id.iv_record_audio);
        recordAudioButton.setImageResource(R.drawable.selector_chat_record_voice_start);
        recordFinishView = findViewById(R.id.v_record_finish);
        sendVoiceView = (TextView) findViewById(R.id.tv_send_voice);
        cancelVoiceView = (TextView) findViewById(R.id.tv_cancel_voice);

        // Re-evaluates the send button around each edit, so the send action appears only while
        // trimmed text is present.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateSendButtonState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButtonState();
            }
        });

        recordVoiceMenuView.setOnClickListener(this);
        imageMenuView.setOnClickListener(this);
        sendMsgView.setOnClickListener(this);
        recordAudioButton.setOnClickListener(this);
        sendVoiceView.setOnClickListener(this);
        cancelVoiceView.setOnClickListener(this);

        // Starts in the idle layout: the menu buttons are shown, the audio panel is hidden and the
        // record button carries its start icon.
        chatMenuButtonView.setVisibility(View.VISIBLE);
        audioPanelView.setVisibility(View.GONE);
        // 更新输入面板
        updateSendButtonState();
    }

    /**
     * Swaps sendMsgView and the voice menu button. With input "  hi " the trimmed text is
     * non-empty, so send is enabled and shown and the voice button hidden; spaces alone count as
     * empty and reverse this. It does nothing until initMenu has found all three views.
     */
    private void updateSendButtonState() {
        if (inputEditText == null || sendMsgView == null || recordVoiceMenuView == null) {
            return;
        }
        boolean isContainContent = !TextUtils.isEmpty(inputEditText.getText().toString().trim());
        sendMsgView.setEnabled(isContainContent);
        sendMsgView.setVisibility(isContainContent ? View.VISIBLE : View.GONE);
        recordVoiceMenuView.setVisibility(isContainContent ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    /**
     * Closes the audio panel and restores the record tab icon; if the panel is already hidden it
     * leaves everything as is.
     */
    private void hideAudioPanel() {
        if (audioPanelView == null) {
            return;
        }
        if (audioPanelView.getVisibility() == View.VISIBLE) {
            audioPanelView.setVisibility(View.GONE);
            recordVoiceMenuView.setImageResource(R.drawable.selector_chat_record_voice_tab);
        }
    }

    /**
     * While the recording progress is visible, the audio panel stays open so the recording views
     * remain on screen. The panel is also left alone if that view is null. The keyboard is hidden
     * in every case.
     */
    @Override
    protected void hideInputPanels() {
        // 录音中不收起语音面板
        if (recordProgressContainView != null && recordProgressContainView.getVisibility() != View.VISIBLE) {
            if (audioPanelView == null) {
                return;
            }
            hideAudioPanel();
        }
        CommonUtils.hideKeyboard(FounderChatActivity.this);
    }

    /**
     * Any panel change reported by the base class closes the audio panel, so it does not stay open
     * alongside the new panel.
     */
    @Override
    public void onPanelChanged(int persistentKeyboardHeight) {
        super.onPanelChanged(persistentKeyboardHeight);
        hideAudioPanel();
    }

    /**
     * Hides the keyboard first. Opening the panel calls hideOtherPanels before showing it, so the
     * audio panel does not share space with another bottom panel.
     */
    private void toggleAudioPanel() {
        if (audioPanelView == null) {
            return;
        }

        CommonUtils.hideKeyboard(FounderChatActivity.this);

        if (audioPanelView.getVisibility() == View.VISIBLE) {
            audioPanelView.setVisibility(View.GONE);
            recordVoiceMenuView.setImageResource(R.drawable.selector_chat_record_voice_tab);
        } else {
            hideOtherPanels();
            audioPanelView.setVisibility(View.VISIBLE);
            recordVoiceMenuView.setImageResource(R.drawable.selector_chat_voice_tab);
        }
    }

    // 录音相关
    private void pauseVoicePlayer() {
        VoicePlayerManager.getInstance().pause();
        EventBus.getDefault().post(new ChatVoicePlayPauseEvent(VoicePlayerManager.getInstance().getCurrentPlaying()));
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityUtil.onPagePause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityUtil.onPageResume();
    }

    /**
     * 开始/结束录音
     */
    void toggleRecording() {
        // Works as a toggle on AudioRecorder's recording flag. A running recording is stopped;
        // otherwise a new one starts in the record directory and file name that RecordFilePaths
        // gives for courseId.
        if (recordProgressBar == null || recordFinishView == null
                || recordAudioButton == null || recordStateView == null || recordProgressBar == null) {
            return;
        }

        if (recordAudioButton == null) {
            return;
        }

        // The timer is cancelled right after stopRecord so that its onFinish cannot stop the
        // recorder again or change the views later. With recordAudioDuration at 1000 the views
        // return to idle with a time-limit toast; at 2000 or more the end state offers send and
        // cancel.
        if (AudioRecorder.getInstance().isRecording()) { // 正在录音, 执行停止
            AudioRecorder.getInstance().stopRecord(true);
            setRecordTimerRunning(false);
            if (recordAudioDuration < 2000l) {
                showVoiceIdleState();
                showToast(R.string.chat_audio_time_limit);
            } else {
                showVoiceEndState();
            }
            return;
        }

        // 开始录音
        pauseVoicePlayer();

        // 更新状态
        chatMenuButtonView.setVisibility(View.GONE);
        recordFinishView.setVisibility(View.GONE);
        recordProgressContainView.setVisibility(View.VISIBLE);
        // The bar runs from 0 to 100 and is then driven by updateRecordProgress on each timer
        // tick.
        recordProgressBar.setMax(100);
        recordProgressBar.setProgress(0);
        recordStateView.setText(R.string.chat_record_state_ing_str);
        recordAudioButton.setImageResource(R.drawable.selector_chat_record_voice_stop);

        // 初始化录音文件并开始录音
        try {
            // The timer is started only from onRecordStart, so time is counted from when the
            // recorder reports it has begun. On a recorder error the timer is cancelled and any
            // loading dialog is dismissed on the main thread.
            AudioRecorder.getInstance().startRecord(SocietyApplication.getAppContext(), RecordFilePaths.getInstance().getRecordDir(courseId).getAbsolutePath(), RecordFilePaths.getInstance().getRecordFileName(courseId), new AudioRecordListener() {
                @Override
                public void onRecordStart(String path) {
                    setRecordTimerRunning(true);
                }

                @Override
                public void onRecordError(String path, Exception e) {
                    setRecordTimerRunning(false);
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogManager.getInstance().dismiss();
                        }
                    });
                }

                @Override
                public void onRecordFinish(String path) {
                    LogUtil.log("chat", "onRecordFinish>>> fileName=" + path);
                }
            });
        } catch (Exception e) {
            // If startRecord throws, the recording views set just above are put back to idle with
            // an error toast.
            showToastMessage((CharSequence) getString(R.string.chat_record_audio_error));
            // 更新状态
            showVoiceIdleState();
        }
    }

    /**
     * The argument is seconds remaining, as every caller passes: 60, millisUntilFinished / 1000 or
     * 0. With 45 s left the text receives 60 - 45 = 15 and the bar gets (1 - 45000/60000) * 100 =
     * 25, so it fills as time passes. Posts to the main thread because it changes views.
     */
    private void updateRecordProgress(final long currentMs) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (recordTimeView != null) {
                    recordTimeView.setText(getString(R.string.chat_audio_time, 60 - currentMs));
                }
                if (recordProgressBar != null) {
                    recordProgressBar.setProgress((int)((1 - currentMs * 1000f / 60000f) * 100));
                }
            }
        });
    }

    // 启动/停止定时器
    private void setRecordTimerRunning(boolean isRunning) {
        // Starting replaces any existing timer, so only one CountDownTimer drives the progress.
        // Stopping just cancels and drops it, leaving recordAudioDuration at its last value for
        // the caller to read.
        try {
            if (isRunning) {
                // 如果计时器已存在，则清除
                if (recordAudioTimer != null) {
                    recordAudioTimer.cancel();
                    recordAudioTimer = null;
                }
                // Draws the 0-second, empty-bar state before the first tick arrives.
                updateRecordProgress(60);
                // Counts down 60 s with ticks every 1000 ms; this sets the 60 s recording limit.
                recordAudioTimer = new CountDownTimer(60 * 1000l, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        LogUtil.log("chat", "mRecordAudioTimer >>>" + millisUntilFinished);
                        // Duration is elapsed time plus one tick. With 58000 ms left it is (60000
                        // - 58000) + 1000 = 3000 ms, and any tick with 59000 ms or less left
                        // already reaches the 2000 ms minimum.
                        recordAudioDuration = (60 * 1000l - millisUntilFinished) + 1000l;
                        updateRecordProgress(millisUntilFinished / 1000);
                    }

                    @Override
                    public void onFinish() {
                        // When the 60 s run out, the duration is fixed at 60000 and the recorder
                        // is stopped if it is still running. The end state is then shown on the
                        // main thread so the user can send or cancel.
                        recordAudioDuration = 60 * 1000l;
                        updateRecordProgress(0);
                        if (AudioRecorder.getInstance().isRecording()) {
                            AudioRecorder.getInstance().stopRecord(true);
                        }
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showVoiceEndState();
                            }
                        });
                    }
                };
                // Reset before starting, so the new recording is not measured from the previous
                // one's duration.
                recordAudioDuration = 0l;
                recordAudioTimer.start();
            } else {
                if (recordAudioTimer != null) {
                    recordAudioTimer.cancel();
                    recordAudioTimer = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新状态
     */
    private void showVoiceIdleState() {
        // Idle state: the progress and finish panels are hidden, and the menu buttons and start
        // button with its start label are shown. It is reached after cancel, a too-short
        // recording, a start failure and a successful audio upload. It changes views only and
        // leaves the recorder and timer as they are.
        if (recordProgressBar == null || recordFinishView == null
                || recordAudioButton == null || recordStateView == null) {
            return;
        }
        recordProgressContainView.setVisibility(View.GONE);
        recordFinishView.setVisibility(View.GONE);
        chatMenuButtonView.setVisibility(View.VISIBLE);
        recordAudioButton.setVisibility(View.VISIBLE);
        // 更新状态
        recordAudioButton.setImageResource(R.drawable.selector_chat_record_voice_start);
        recordStateView.setText(R.string.chat_record_state_start_str);
    }

    /**
     * Returns early when the finish panel is already shown, so a manual stop and the timer's
     * onFinish do not apply it twice. The progress panel stays visible, which also keeps
     * hideInputPanels from closing the audio panel while the user decides.
     */
    private void showVoiceEndState() {
        if (recordProgressBar == null || recordFinishView == null
                || recordAudioButton == null || recordStateView == null) {
            return;
        }
        if (recordFinishView.getVisibility() == View.VISIBLE) {
            return;
        }
        // 更新状态
        recordStateView.setText(R.string.chat_record_state_end_str);
        recordFinishView.setVisibility(View.VISIBLE);
        recordAudioButton.setVisibility(View.GONE);
    }

    /**
     * Blocks repeat taps on the send button for 3000 ms, then sends the file AudioRecorder last
     * wrote. A missing file gives the record-error toast. An existing file is registered with the
     * media scanner before the upload.
     */
    private void sendRecordedAudio() {
        CommonUtils.preventRepeatClick(sendVoiceView, null, 3 * 1000l);

        File audioFile = AudioRecorder.getInstance().getRecordFile();
        if (audioFile == null || !audioFile.exists()) {
            showToast(R.string.chat_record_audio_error);
            return;
        }

        ImageFileUtils.scanMediaFile(FounderChatActivity.this, audioFile.getAbsolutePath());
        LogUtil.log("chat", "send audio>>> file=" + audioFile.getAbsolutePath());

        sendAudioFile(audioFile);
    }

    /**
     * Creates the ChatDataLoader with teamId on first use, shows a loading dialog and uploads the
     * audio for the current user and courseId through uploadCallback.
     */
    private void sendAudioFile(File audioFile) {
        if (audioFile == null || !audioFile.exists()) {
            return;
        }

        if (chatDataLoader == null) {
            chatDataLoader = new ChatDataLoader(FounderChatActivity.this, teamId);
        }
        LoadingDialogManager.getInstance().showLoading(this, getString(R.string.chat_send_msging), true);

        chatDataLoader.uploadAudio(LoginManager.getInstance().getUserId(), courseId, audioFile, uploadCallback);
    }

    /**
     * Empty content gets the input hint and a false result. Otherwise the input is cleared at
     * once, before filtering finishes, and the filtered text is built into pendingRevokeMsg on the
     * main thread. A true result means only that the content was accepted.
     */
    private boolean sendTextMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.chat_input_hint);
            return false;
        }

        if (inputEditText != null) {
            inputEditText.setText("");
        }
        ChatMessageSender.getInstance().filterSensitiveWords(content, new ChatMessageSender.SensitiveWordCallback() {
            @Override
            public void onSensitiveWordChecked(String originContent, final String newContent) {
                LogUtil.log("test", "live words originContent=" + originContent);
                LogUtil.log("test", "live words newContent=" + newContent);
                SocietyApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        pendingRevokeMsg = ChatMessageBuilder.getInstance().buildTextMessage(newContent);
                    }
                });
            }
        });
        return true;
    }

    /**
     * Stops a recording when a ChatRecordAudioStopEvent is posted, with the same 2000 ms rule as
     * toggleRecording. The recording check runs inside the main-thread runnable, so an event that
     * arrives after the recording has stopped does nothing.
     */
    @Subscribe
    public void onEvent(ChatRecordAudioStopEvent event) {
        if (event == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!AudioRecorder.getInstance().isRecording()) {
                    return;
                }
                AudioRecorder.getInstance().stopRecord(true);
                setRecordTimerRunning(false);
                if (recordAudioDuration < 2000l) {
                    showVoiceIdleState();
                    showToastMessage((CharSequence) "录音时间小于2s");
                } else {
                    showVoiceEndState();
                }
            }
        });
    }

    /**
     * Both branches pass each returned path to compressAndSendImage, which compresses and uploads
     * it separately. Request 233 matches the code openPhotoPicker passes to PhotoPicker and reads
     * SELECTED_PHOTOS; the 1002 branch reads select_result. A null or empty list ends the method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1002 &&
                resultCode == RESULT_OK && null != data) {

            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths == null || paths.isEmpty()) {
                return;
            }
            for (String path : paths) {
                LogUtil.log("test", "path" + paths);
                compressAndSendImage(path);
            }
        }

        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {

            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");

            if (photos == null) {
                return;
            }
            if (photos.isEmpty()) {
                return;
            }
            for (String path : photos) {
                LogUtil.log("test", "path" + photos);
                compressAndSendImage(path);

            }
        }

    }

    /**
     * Sends the push notice with the inherited selectedFile through uploadCallback. In this file
     * it is called only from the push-notice dialog's confirm button.
     */
    protected void sendSelectedFile() {
        if (chatDataLoader == null) {
            chatDataLoader = new ChatDataLoader(this, teamId);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        chatDataLoader.sendPushNotice(LoginManager.getInstance().getUserId(), courseId, selectedFile, uploadCallback);
    }

    /**
     * super.onClick runs first so the base class handles its own views; the id then picks the
     * action. Recording and the photo picker go through permissionRequester's permission-check
     * calls instead of calling toggleRecording or openPhotoPicker directly.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_record_voice_menu) {
            // 录音视图
            toggleAudioPanel();
        } else if (id == R.id.iv_record_audio) {
            // 开始录音
            permissionRequester.toggleRecordingWithPermissionCheck(this);
        } else if (id == R.id.iv_image_menu) {
            // 发送图片
            permissionRequester.openPhotoPickerWithPermissionCheck(this);
        } else if (id == R.id.tv_send_msg) {
            // Sends the trimmed text; sendTextMessage rejects it when only spaces were typed.
            if (inputEditText == null) {
                return;
            }
            // 发送文本消息
            sendTextMessage(inputEditText.getText().toString().trim());
        } else if (id == R.id.tv_send_voice) {
            // 发送录音消息
            sendRecordedAudio();
        } else if (id == R.id.tv_cancel_voice) {
            // 取消录音
            showVoiceIdleState();
        } else if (id == R.id.v_push_notice) {
            // 推送提醒
            showPushNoticeDialog();

        } else if (id == R.id.v_wxcircle_notice) {
            // 微信圈提醒(SHARE)
          shareWeixinCircle();
            // Reports the share for courseId after the share action has run.
            ActivityUtil.onShareCourse(courseId);

        }
    }

    /**
     * Allows at most two push notices, counted by courseInfo's noticeNum; at 2 or more a toast
     * says none are left. The dialog is created once and reused, and its title is refreshed on
     * each show with the remaining count, so noticeNum 1 gives 2 - 1 = 1. Nothing happens until
     * courseInfo is set.
     */
    private void showPushNoticeDialog() {
        if (courseInfo == null) {
            return;
        }

        // check count
        if (courseInfo.getNoticeNum() >= 2) {
            showToast(R.string.chat_push_notice_no_time);
            return;
        }

        // A dialog already on screen is dismissed and then shown again with the updated title.
        if (pushNoticeDialog != null && pushNoticeDialog.isShowing()) {
            CommonUtils.dismissSafely(pushNoticeDialog);
        }

        if (pushNoticeDialog == null) {
            pushNoticeDialog = new ChatNoticeDialog(FounderChatActivity.this, 0);
            pushNoticeDialog.setTipText(getString(R.string.chat_push_notice_tip, 2));
            pushNoticeDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.dismissSafely(pushNoticeDialog);
                }
            });
            pushNoticeDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.dismissSafely(pushNoticeDialog);
                    // Confirm closes the dialog and sends the notice. noticeNum rises only when
                    // handlePushNoticeResult sees a successful action.
                    sendSelectedFile();
                }
            });
        }
        pushNoticeDialog.setTitleText((CharSequence) ResourceUtils.getFormattedString(R.string.chat_push_notice_title, 2 - courseInfo.getNoticeNum()));
        CommonUtils.showSafely(pushNoticeDialog);
    }

    /**
     * Releases the AudioRecorder and cancels the countdown, so that its onFinish cannot stop the
     * recorder or touch views after the activity is gone. It then closes the loading and push
     * dialogs and drops the dialog reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioRecorder.getInstance().release();
        setRecordTimerRunning(false);
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(pushNoticeDialog);
        pushNoticeDialog = null;
    }

    /*----------------------------------------------------------------------------------------------------------------*/

    // permission: audio
    void showAudioRationale() {
        // The rationale, denial and denied-request cases for audio all show the same audio
        // permission tip.
        showPermissionTip(ResourceUtils.getString(R.string.permission_storage_audio_tip));
    }

    void showAudioDenied() {
        showPermissionTip(ResourceUtils.getString(R.string.permission_storage_audio_tip));
    }

    /**
     * Continues the pending permission request when one is given, then shows the audio tip.
     */
    void onAudioPermissionDenied(PermissionRequest request) {
        if (request != null) {
            request.proceed();
        }
        showPermissionTip(ResourceUtils.getString(R.string.permission_storage_audio_tip));
    }


    /**
     * Opens PhotoPicker for a single image with the camera option, no GIFs and no preview, under
     * request code 233, which onActivityResult checks.
     */
    void openPhotoPicker() {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, 233);
    }

    // permission: camera
    void showCameraRationale() {
        // The camera cases mirror the audio ones but use the camera permission tip.
        showPermissionTip(ResourceUtils.getString(R.string.permission_storage_camera_tip));
    }

    void showCameraDenied() {
        showPermissionTip(ResourceUtils.getString(R.string.permission_storage_camera_tip));
    }

    void onCameraPermissionDenied(PermissionRequest request) {
        if (request != null) {
            request.proceed();
        }
        showPermissionTip(ResourceUtils.getString(R.string.permission_storage_camera_tip));
    }

    /**
     * Passes the grant results to permissionRequester, which settles the pending permission check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequester.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Closes any tip already showing, then builds a new SimpleDialog on each call; an empty
     * message leaves no tip shown. OK closes the dialog and opens the app's permission settings.
     */
    private void showPermissionTip(String message) {
        if (permissionTipDialog != null && permissionTipDialog.isShowing()) {
            CommonUtils.dismissSafely(permissionTipDialog);
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        permissionTipDialog = new SimpleDialog(FounderChatActivity.this, 0);
        permissionTipDialog.setTitleText(ResourceUtils.getString(R.string.permission_tip_title));
        permissionTipDialog.setMessage(message);
        permissionTipDialog.setCancelText(getString(R.string.cancel));
        permissionTipDialog.setOkText(getString(R.string.go_set_permission));
        permissionTipDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(permissionTipDialog);
            }
        });
        permissionTipDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(permissionTipDialog);
                CommonUtils.openAppPermissionSettings(FounderChatActivity.this);
            }
        });
        CommonUtils.showSafely(permissionTipDialog);
    }

    /*----------------------------------------------------------------------------------------------------------------*/

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        // Routes a successful task by id. 7201 goes to the audio handler and 7202 to the image
        // handler, each with the task's local object cast to File; 7206 goes to the push-notice
        // handler. Other ids get only the base class handling.
        super.onSuccess(task, result);

        if (task == null) {
            return;
        }
        int tag = task.getId();// TASK_ID

        if (tag == 7201) {
            handleAudioUploadResult(result, (File)task.getLocalObj());
        } else if (tag == 7202) {
            handleImageUploadResult(result, (File)task.getLocalObj());
        } else if (tag == 7206) {
            handlePushNoticeResult(result);
        }
    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask task) {
        // Only the three task ids handled in onSuccess get the no-network toast here.
        super.onNetUnavailable(isNetAvailable, task);
        if (task == null) {
            return;
        }
        int tag = task.getId();// TASK_ID
        if (tag == 7201
                || tag == 7202
                || tag == 7206) {
            showToast(R.string.no_net_tip);
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        // Same three ids as onSuccess; they get a generic request-error toast on failure.
        super.onFailure(task, result);
        if (task == null) {
            return;
        }
        int tag = task.getId();// TASK_ID
        if (tag == 7201
                || tag == 7202
                || tag == 7206) {
            showToast(R.string.request_err);
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        // Dismisses the loading dialog for every finished task, whatever its id.
        super.onFinish(task, result);

        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Checks run in order. A missing result or body gives a request error, an unsuccessful
     * response shows the server message, and a failed action shows the notice-failed toast. Only
     * full success raises noticeNum by one locally, so the limit in showPushNoticeDialog counts
     * this notice without reloading courseInfo.
     */
    private void handlePushNoticeResult(OKResponseResult result) {
        if (result == null) {
            showToast(R.string.request_err);
            return;
        }
        CommonDataResult dataResult = (CommonDataResult)result.resultObj;
        if (dataResult == null) {
            showToast(R.string.request_err);
            return;
        }

        if (!dataResult.isSuccess()) {
            showToastMessage((CharSequence) dataResult.getMsg());
            return;
        }

        if (!dataResult.isActionSuccess()) {
            showToast(R.string.chat_push_notice_fail);
            return;
        }

        if (courseInfo != null) {
            courseInfo.setNoticeNum(courseInfo.getNoticeNum()+1);
        }
        showToast(R.string.chat_push_notice_success);
    }

    /**
     * A missing file URL shows the send-audio-fail toast and leaves the end state in place, so
     * send can be tapped again. On success the local file is renamed from the URL and the message
     * is built with the duration in seconds: recordAudioDuration 3000 gives Math.round(3.0f) = 3,
     * alongside the file size in bytes.
     */
    private void handleAudioUploadResult(OKResponseResult result, File audioFile) {
        if (result == null || audioFile == null) {
            showToast(R.string.request_err);
            return;
        }

        IMUploadResult uploadResult = (IMUploadResult)result.resultObj;
        if (uploadResult == null) {
            showToast(R.string.request_err);
            return;
        }

        if (!uploadResult.isSuccess()) {
            showToastMessage((CharSequence) uploadResult.getMsg());
            return;
        }

        IMUploadData uploadData = uploadResult.getData();
        if (uploadData == null
                || uploadData.getFile() == null
                || TextUtils.isEmpty(uploadData.getFile().getUrl())) {
            showToast(R.string.chat_send_audio_fail);
            return;
        }

        // The rename result is only logged; the message is built whether or not the rename
        // succeeded.
        boolean isRenamed = AudioFileRenamer.rename(audioFile
                , courseId
                , uploadData.getFile().getUrl());
        LogUtil.log("chat", "voice file rename result =" + isRenamed);

        // cache
        pendingRevokeMsg = ChatMessageBuilder.getInstance().buildAudioMessage(courseId
                , uploadData.getFile().getUrl()
                , Math.round(recordAudioDuration/1000f) // s
                , FileUtils.getFileSize(audioFile)); // size = b

        // Idle is restored only after a successful audio upload.
        showVoiceIdleState();
    }

    /**
     * Runs the same checks as the audio handler. On success it reads the two size values of the
     * compressed file from BitmapUtils.getImageSize and builds an image message from the full and
     * resized URLs into pendingRevokeMsg. No views are changed here.
     */
    private void handleImageUploadResult(OKResponseResult result, File imageFile) {
        if (result == null || imageFile == null) {
            showToast(R.string.request_err);
            return;
        }

        IMUploadResult uploadResult = (IMUploadResult)result.resultObj;
        if (uploadResult == null) {
            showToast(R.string.request_err);
            return;
        }

        if (!uploadResult.isSuccess()) {
            showToastMessage((CharSequence) uploadResult.getMsg());
            return;
        }

        IMUploadData uploadData = uploadResult.getData();
        if (uploadData == null
                || uploadData.getFile() == null
                || TextUtils.isEmpty(uploadData.getFile().getUrl())) {
            showToast(R.string.request_err);
            return;
        }

        int[] wh = BitmapUtils.getImageSize(imageFile);
        // cache
        pendingRevokeMsg = ChatMessageBuilder.getInstance().buildImageMessage(uploadData.getFile().getUrl()
                , uploadData.getFile().getResizeUrl()
                , wh[0], wh[1]);
    }


    // 传入本地的本地路径，进行压缩，大小为1M之内
    private void compressAndSendImage(final String imagePath) {
        // Compresses off the main thread into a cache file named from imagePath.hashCode(), with 1
        // * 1024 * 1024 = 1048576 as the size argument. An empty path, a compression exception or
        // a missing output file ends the method without a toast or upload.
        SocietyApplication.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(imagePath)) {
                    return;
                }
                // 压缩图片
                File imageFile = null;
                try {
                    imageFile = BitmapUtils.compressImage(SocietyApplication.getAppContext(), imagePath,
                            FileUtils.getCacheFilePath(SocietyApplication.getAppContext(), String.valueOf(imagePath.hashCode()), true), 1 * 1024 * 1024);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (imageFile == null || !imageFile.exists()) {
                    return;
                }

                final File uploadFile = imageFile;
                // Creating chatDataLoader, showing the loading dialog and starting the upload all
                // run on the main thread, as in the audio path.
                SocietyApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chatDataLoader == null) {
                            chatDataLoader = new ChatDataLoader(FounderChatActivity.this, teamId);
                        }
                        LoadingDialogManager.getInstance().showLoading(FounderChatActivity.this, getString(R.string.chat_send_msging), true);
                        // 发送图片
                        chatDataLoader.uploadImage(LoginManager.getInstance().getUserId(), courseId, uploadFile, uploadCallback);
                    }
                });
            }
        });
    }

}
