/*
 * Edits one step of a task: its text and its pictures. createIntent carries the task id and
 * position. onCreate reads those, plus an optional existing step, from the saved state or the
 * intent, and then fills the form. The inherited picture flow calls onPicturesChanged, which runs
 * submitStep to send the step. On success the screen replaces any open step list with a fresh one
 * for the same task and closes itself.
 */
package com.zalravex.app.business.task_publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.ui.SlidingPaneLayout;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.SelectMultiPictures2Activity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_publish.api.TaskPublishApi;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.task_detail.TaskStepsItem;

import java.util.ArrayList;

public class TaskPublishThirdActivity extends SelectMultiPictures2Activity implements View.OnClickListener {

    private TextView stepNumView;
    TextView numTipView;
    EditText contentInput;

    private TaskPublishApi publishRequest;
    /**
     * Existing step being edited, or null for a new step. It decides whether a step id is sent and
     * what the form starts with.
     */
    private TaskStepsItem stepItem;
    /**
     * Zero-based step index; it is shown to the user as position + 1.
     */
    private int position = 0;
    /**
     * Task the step belongs to. It is read in onCreate and written again in onSaveInstanceState so
     * it survives recreation.
     */
    private String taskId;

    /**
     * Sets only taskId and position, so a screen opened this way has a null stepItem unless the
     * saved state supplies one.
     */
    public static Intent createIntent(Context context, String taskId, int position) {
        Intent intent = new Intent(context, TaskPublishThirdActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("position", position);
        return intent;
    }

    private void showStepInfo() {
        // The header shows numberToChinese of position + 1. For example, position 0 is shown as
        // step one and position 2 as step three.
        stepNumView.setText(String.format(getString(R.string.task_add_time_tip15),
                CommonUtils.numberToChinese(position + 1)));
        if (stepItem != null) {
            contentInput.setText(stepItem.getTitle());
            setPictureUrls(stepItem.getImages());
        }
        // Runs after the optional prefill, passing 3 and "task_desc" to the inherited picture
        // setup.
        initPictures(3, "task_desc");
    }

    void submitStep() {
        if (publishRequest == null) {
            publishRequest = new TaskPublishApi(this, instanceTag);
        }
        ArrayList<String> pictures = getPictureUrls() == null ? new ArrayList<String>() : getPictureUrls();
        String id = "";
        // The id sent is the position as text only when an existing step is being edited; for
        // example, position 2 gives "2". A new step sends "".
        if (stepItem != null) {
            id = position + "";
        }
        String content = contentInput.getText().toString().trim();
        // Empty text blocks the request even if pictures are present, and closes the submit
        // listener's loading dialog.
        if (TextUtils.isEmpty(content)) {
            LoadingDialogManager.getInstance().dismiss();
            showShortToast(getString(R.string.task_publish_next_tip22));
        } else {
            LoadingDialogManager.getInstance().showLoading(this);
            publishRequest.publishTaskStep(UserSession.getInstance().getUserId(),
                    taskId, content, pictures, id, httpCallback);
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.task_publish_title));
            TextView textView = new TextView(this);
            textView.setText(this.getString(R.string.task_publish_next_tip2992));
            textView.setLayoutParams(new SlidingPaneLayout.LayoutParams(SlidingPaneLayout.LayoutParams.WRAP_CONTENT, SlidingPaneLayout.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(getResources().getColor(R.color.green_bg));
            textView.setTextSize(15f);
            getActionBarHelper().setRightView(textView);

            // The right-hand action bar button goes through a debounce listener that also receives
            // the button view.
            textView.setOnClickListener(new TaskPublishThirdDebounceListener(this, textView));
        }
        numTipView = (TextView) findViewById(R.id.tv_num_tip);
        stepNumView = (TextView) findViewById(R.id.tv_step_num);
        contentInput = (EditText) findViewById(R.id.et_content);
        // Initial counter text for the content field, shown before any input arrives.
        numTipView.setText("0/140");
        contentInput.addTextChangedListener(new TaskPublishThirdContentWatcher(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_publish_task_3, null);
        setContentView(view);
        publishRequest = new TaskPublishApi(this, instanceTag);

        // These keys match the ones written by createIntent and onSaveInstanceState.
        // "taskStepItem" is present only when the saved state or the launching intent carries it.
        taskId = CommonUtils.getString(savedInstanceState, getIntent(), "taskId");
        stepItem = (TaskStepsItem) CommonUtils.getSerializable(savedInstanceState, getIntent(), "taskStepItem");
        position = CommonUtils.getInt(savedInstanceState, getIntent(), "position");

        initViews();
        showStepInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask task) {
        super.onNetUnavailable(isNetAvailable, task);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(taskId)) {
            outState.putString("taskId", taskId);
        }
        outState.putInt("position", position);
        if (stepItem != null) {
            outState.putSerializable("taskStepItem", stepItem);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int tag = task.getId();
            if (tag == 5502) {
                CommonDataResult data = (CommonDataResult) result.resultObj;
                if (data == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    // On success the screen shows a toast and sets RESULT_OK for its caller. It
                    // then finishes any TaskPublishTwoActivity on the activity stack and starts a
                    // new one for the same taskId, so the step list is rebuilt and fetches its
                    // steps again. Finally this screen closes.
                    if (data.isSuccess() && data.getData() != null) {
                        showShortToast(getString(R.string.task_publish_next_tip234));
                        setResult(RESULT_OK);
                        ActivityStackManager manager = ActivityStackManager.getInstance(SocietyApplication.getAppContext());
                        manager.finishActivity(TaskPublishTwoActivity.class);
                        Intent intent = TaskPublishTwoActivity.createIntent(TaskPublishThirdActivity.this, taskId);
                        startActivity(intent);
                        finish();
                    } else {
                        // A failed reply shows the server message, or a generic error if there is
                        // none.
                        if (data.getMsg() == null) {
                            showShortToast(getString(R.string.request_err));
                        } else {
                            showShortToast(data.getMsg());
                        }
                    }
                }
            }
        }
    }

    /**
     * Hook from the inherited picture flow. Each call runs submitStep with the current picture
     * URLs and text.
     */
    @Override
    protected void onPicturesChanged() {
        submitStep();
    }
}
