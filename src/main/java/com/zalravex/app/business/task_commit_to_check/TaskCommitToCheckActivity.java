/*
 * Lets the user attach pictures and submit them for a task. Tapping commit shows a loading dialog,
 * disables the button for 500 ms and calls uploadPictures from the base activity;
 * onPicturesChanged then calls submitTask, which sends the user id, task id and picture urls. In
 * onSuccess the task with id 5001 goes to handleCommitResult, where success posts a
 * TaskDetailEventBus event and closes the screen and anything else shows a toast. onFinish
 * dismisses the loading dialog, and the task id survives recreation through saved state.
 */
package com.zalravex.app.business.task_commit_to_check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.SelectMultiPictures2Activity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_commit_to_check.submit.SubmitTaskRequest;
import com.zalravex.app.business.task_detail.event.TaskDetailEventBus;
import com.zalravex.app.model.BaseResult;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TaskCommitToCheckActivity extends SelectMultiPictures2Activity implements View.OnClickListener {

    /**
     * Package-private so that EnableButtonRunnable can re-enable it.
     */
    TextView commitButton;
    private String taskId;
    private SubmitTaskRequest submitApi;
    private ArrayList<String> pictures;

    /*-------------------------------方法区------------------------------*/
    public static Intent createIntent(Context context, String taskId) {
        // "taskId" is the same key that onCreate reads and onSaveInstanceState writes.
        Intent intent = new Intent(context, TaskCommitToCheckActivity.class);
        intent.putExtra("taskId", taskId);
        return intent;
    }

    private void handleCommitResult(OKResponseResult result) {
        if (result == null) {
            return;
        }
        // The parsed result is cast to BaseResult; a null result object counts as a failure and
        // shows the tip toast.
        BaseResult baseResult = (BaseResult) result.resultObj;
        if (baseResult != null && baseResult.isSuccess()) {
            EventBus.getDefault().post(new TaskDetailEventBus());
            finish();
        } else {
            showShortToast(getString(R.string.task_commit_tip3));
        }
    }

    private void submitTask() {
        // onCreate already creates the request object, so this only builds one if it is still
        // null.
        if (submitApi == null) {
            submitApi = new SubmitTaskRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        pictures = getPictureUrls();
        // With no picture urls no request is sent, so the dialog is dismissed here because
        // onFinish will not run for it.
        if (pictures == null) {
            showShortToast(getString(R.string.task_commit_tip2));
            LoadingDialogManager.getInstance().dismiss();
        } else {
            submitApi.submit(UserSession.getInstance().getUserId(), taskId, pictures, httpCallback);
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.task_commit_title));
        }
        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
        // Passes 3 and "task_submit" to the base picture helper.
        initPictures(3, "task_submit");
    }

    /*------------------------------监听区-------------------------------*/
    @Override
    public boolean isPreviewEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_commit:
                // The dialog is closed later by onFinish, or by submitTask when there are no urls.
                LoadingDialogManager.getInstance().showLoading(this);
                // 防止重复点击，500ms后恢复按钮
                commitButton.setEnabled(false);
                // The button comes back after 500 ms whatever the upload outcome, so only taps
                // within that window are blocked.
                commitButton.postDelayed(new EnableButtonRunnable(this), 500);
                uploadPictures();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_task_commit_to_check, null);
        setContentView(v);
        submitApi = new SubmitTaskRequest(this, instanceTag);
        // Reads "taskId" from the saved bundle and the intent through CommonUtils, matching what
        // onSaveInstanceState writes.
        taskId = CommonUtils.getString(savedInstanceState, getIntent(), "taskId");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here too so the dialog is not left showing after the screen goes away.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onFailure(okHttpTask, result);
    }

    @Override
    public void onFinish(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onFinish(okHttpTask, result);
        // Runs after any finished request, so the dialog closes on both success and failure.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isRetry, OKHttpTask okHttpTask) {
        super.onNetUnavailable(isRetry, okHttpTask);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty or null task id is not written, so a recreated screen then reads it from the
        // intent instead.
        if (!TextUtils.isEmpty(taskId)) {
            outState.putString("taskId", taskId);
        }
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onSuccess(okHttpTask, result);
        // A null task cannot be routed by id, so it is ignored.
        if (okHttpTask == null) {
            return;
        }

        switch (okHttpTask.getId()) {
            case 5001:
                handleCommitResult(result);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPicturesChanged() {
        // Every call here starts a submission with the current picture urls.
        submitTask();
    }
}
