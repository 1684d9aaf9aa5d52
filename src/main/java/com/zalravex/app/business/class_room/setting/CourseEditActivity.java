/*
 * Lets the user rename a course. The screen opens with the current name from the launch intent and
 * keeps the save button enabled only while the text is non-empty and differs from that name. On
 * save it checks the trimmed text and sends it through a lazily created ChatDataLoader. onSuccess,
 * onFailure and onNetUnavailable act only on task id 7211, while onFinish dismisses the shared
 * loading dialog whenever it runs. After a successful reply the screen posts a
 * ClassRoomCourseEvent and returns the trimmed name to its caller under "courseName", then
 * finishes.
 */
package com.zalravex.app.business.class_room.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.classroom.im.loader.ChatDataLoader;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.model.CommonDataResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改课程的名称
 */
public class CourseEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created on the first save and reused for later saves; destroyed in onDestroy if it was ever
     * created.
     */
    private ChatDataLoader imRequest;

    private EditText inputEditText;
    private TextView saveView;

    /**
     * Name the screen was opened with; onTextChanged compares against it, and user edits never
     * change it.
     */
    private String courseName;
    private String courseId;

    /**
     * The extra keys "courseName" and "courseId" are the same keys onCreate reads and
     * onSaveInstanceState writes.
     */
    public static Intent createIntent(Context context, String courseName, String courseId) {
        Intent intent = new Intent(context, CourseEditActivity.class);
        intent.putExtra("courseName", courseName);
        intent.putExtra("courseId", courseId);
        return intent;
    }

    @Override
    public boolean shouldHideStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = LayoutInflater.from(this).inflate(R.layout.activity_edit_course_name, null);
        setContentView(decorView);
        setStatusBarPlaceholder(decorView);
        // Both values are read through CommonUtils.getString from the saved state and the launch
        // intent, so they are available again after recreation once onSaveInstanceState has stored
        // them.
        courseName = CommonUtils.getString(savedInstanceState, getIntent(), "courseName");
        courseId = CommonUtils.getString(savedInstanceState, getIntent(), "courseId");
        initViews();
    }

    private void initViews() {
        if (getActionBarHelper() != null) getActionBarHelper().hideActionBar();
        findViewById(R.id.iv_back).setOnClickListener(this);

        inputEditText = (EditText) findViewById(R.id.et_input);
        saveView = (TextView) findViewById(R.id.tv_save);
        saveView.setOnClickListener(this);

        inputEditText.setFilters(CommonUtils.createInputFilters(inputEditText));
        inputEditText.setText(courseName);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 名称未改动或为空时不可保存
                if (TextUtils.equals(courseName, s)) {
                    saveView.setEnabled(false);
                } else {
                    // The text differs from the original, so save is enabled only if it is
                    // non-empty. The comparison uses the raw text, so "Math" edited to "Math "
                    // counts as changed; submitCourseName trims before its own checks.
                    saveView.setEnabled(!TextUtils.isEmpty(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returns true only for the ENTER key-down event, which consumes it so no line break is
        // inserted; the key-up event and all other keys pass through.
        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 屏蔽回车换行
                return keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
        // This second setText runs after the watcher is attached, so it fires onTextChanged once
        // with text equal to courseName, which disables save until the user edits. The cursor is
        // then moved to the end of the name.
        if (!TextUtils.isEmpty(courseName)) {
            try {
                inputEditText.setText(courseName);
                inputEditText.setSelection(inputEditText.getText().length());
            } catch (Exception e) {
            }
        }
        // The keyboard request is posted to the view's queue with a 100 ms delay rather than made
        // directly inside initViews.
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(CourseEditActivity.this, inputEditText);
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without setting a result; save goes through the checks in
        // submitCourseName.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                submitCourseName();
                break;
        }
    }

    private void submitCourseName() {
        // Both checks use the trimmed text: "  Art  " trims to "Art", 3 characters, and fails the
        // length check, while "Chemistry" passes with 9.
        String name = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast(getString(R.string.course_setting_tip1));
            return;
        }
        if (name.length() < 5) {
            showShortToast(getString(R.string.course_setting_tip2));
            return;
        }
        // This loading dialog is dismissed in onFinish when the request ends, or in onDestroy.
        LoadingDialogManager.getInstance().showLoading(this);
        if (imRequest == null) {
            imRequest = new ChatDataLoader(this, instanceTag);
        }
        // An empty string is passed for the cover argument alongside the new name.
        imRequest.updateCourseInfo(LoginManager.getInstance().getUserId(), courseId, name, "", httpCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty values are stored, so a missing key after recreation means the value was
        // empty or absent.
        if (!TextUtils.isEmpty(courseName)) {
            outState.putSerializable("courseName", this.courseName);
        }
        if (!TextUtils.isEmpty(courseId)) {
            outState.putSerializable("courseId", this.courseId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imRequest != null) {
            imRequest.destroy();
        }
        // Dismissed unconditionally so the loading dialog does not outlive the screen.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) return;
        switch (task.getId()) {
            // Only task 7211 (updateCourseInfo) is handled. Any other id gets only the base class handling.
            case 7211:
                // A null result or a null resultObj falls through to the generic error toast
                // below. A non-null payload returns early, either after finishing or after showing
                // a message.
                if (result != null) {
                    CommonDataResult dataResult = (CommonDataResult) result.resultObj;
                    if (dataResult != null) {
                        if (dataResult.isSuccess() && dataResult.isActionSuccess()) {
                            ClassRoomCourseEvent event = new ClassRoomCourseEvent();
                            event.setCourseId(this.courseId);
                            EventBus.getDefault().post(event);
                            Intent intent = new Intent();
                            // The name is read from the field again and trimmed, which matches
                            // what submitCourseName sent. CourseSettingActivity reads it from this
                            // "courseName" extra.
                            intent.putExtra("courseName", inputEditText.getText().toString().trim());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // Shows the server message when it is present, otherwise the generic
                            // request error text.
                            showShortToast(!TextUtils.isEmpty(dataResult.getMsg()) ? dataResult.getMsg() : getString(R.string.request_err));
                        }
                        return;
                    }
                }
                showShortToast(getString(R.string.request_err));
                break;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task == null) return;
        // The failure toast is limited to the save request's id; other ids get only the base
        // handling.
        switch (task.getId()) {
            case 7211:
                showShortToast(getString(R.string.network_err));
                break;
        }
    }

    @Override
    public void onNetUnavailable(boolean needCacheData, OKHttpTask task) {
        super.onNetUnavailable(needCacheData, task);
        if (task == null) return;
        switch (task.getId()) {
            case 7211:
                showShortToast(getString(R.string.no_net_tip));
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Clears the loading dialog that submitCourseName showed.
        LoadingDialogManager.getInstance().dismiss();
    }
}
