/*
 * Screen for writing one task step's text and pictures and sending it to the server. It is opened
 * with createIntent and, in onCreate, restores its task id, step and position before filling the
 * views. The action-bar submit view then calls submitStep, which sends the step through
 * TaskPublishApi with httpCallback. onSuccess handles the reply to request 5502 and on success
 * finishes with RESULT_OK. The loading dialog opened for submitting is closed in submitStep,
 * onFinish or onDestroy.
 */
package com.zalravex.app.business.task_publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.SelectMultiPictures3Activity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_publish.api.TaskPublishApi;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.task_detail.TaskStepsItem;

import java.util.ArrayList;

public class TaskStepEditActivity extends SelectMultiPictures3Activity implements View.OnClickListener {

    /**
     * Built in onCreate with instanceTag and rebuilt in submitStep if it is null.
     */
    private TaskPublishApi publishRequest;

    private String taskId;
    /**
     * Null when a new step is being added; otherwise the step being edited, whose text and images
     * fill the form.
     */
    private TaskStepsItem stepItem;
    /**
     * Zero-based index of the step, shown as position + 1 and sent as the step id when stepItem is
     * present.
     */
    private int position;

    private TextView stepNumView;
    private EditText contentEdit;

    /**
     * These three extra keys must match the ones onCreate reads and onSaveInstanceState writes, or
     * a recreated screen loses its step.
     */
    public static Intent createIntent(Context context, String taskId, TaskStepsItem stepItem, int position) {
        Intent intent = new Intent(context, TaskStepEditActivity.class);
        intent.putExtra("taskStepItem", stepItem);
        intent.putExtra("taskId", taskId);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    public boolean isPreviewEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(this).inflate(R.layout.activity_edit_task_step, null);
        setContentView(layout);

        publishRequest = new TaskPublishApi(this, instanceTag);
        // Each value is read through CommonUtils from both the saved bundle and the launching
        // intent under the same key.
        taskId = CommonUtils.getString(savedInstanceState, getIntent(), "taskId");
        stepItem = (TaskStepsItem) CommonUtils.getSerializable(savedInstanceState, getIntent(), "taskStepItem");
        position = CommonUtils.getInt(savedInstanceState, getIntent(), "position");

        // initViews must run first, because showStepInfo writes into stepNumView and contentEdit,
        // which are only looked up there.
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
        // Closes the loading dialog opened for the request once that request finishes.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean refresh, OKHttpTask task) {
        super.onNetUnavailable(refresh, task);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            switch (task.getId()) {
                // publish step request
                case 5502:
                    CommonDataResult dataResult = (CommonDataResult) result.resultObj;
                    // No parsed result, or a failure with no message, gives the generic error
                    // toast, and a server message is shown as is. Only success with non-null data
                    // shows the saved tip, returns RESULT_OK and closes the screen.
                    if (dataResult == null) {
                        showShortToast((CharSequence) getString(R.string.request_err));
                    } else {
                        if (dataResult.isSuccess() && dataResult.getData() != null) {
                            showShortToast((CharSequence) getString(R.string.task_publish_next_tip234));
                            setResult(RESULT_OK);
                            finish();
                        } else if (dataResult.getMsg() == null) {
                            showShortToast((CharSequence) getString(R.string.request_err));
                        } else {
                            showShortToast((CharSequence) dataResult.getMsg());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty taskId and a null stepItem are left out of the bundle, while position is always
        // written.
        if (!TextUtils.isEmpty(taskId)) {
            outState.putString("taskId", taskId);
        }
        outState.putInt("position", position);
        if (stepItem != null) {
            outState.putSerializable("taskStepItem", stepItem);
        }
    }

    private void initViews() {
        // The title and the green submit text view are set only when an action bar helper exists,
        // and the submit listener is attached only inside this branch.
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.task_publish_title));
            final TextView view = new TextView(this);
            view.setText(getString(R.string.task_publish_next_tip2992));
            view.setTextColor(getResources().getColor(R.color.green_bg));
            view.setTextSize(15);
            getActionBarHelper().setRightView(view);
            view.setOnClickListener(new TaskStepEditSubmitListener(this));
        }

        stepNumView = (TextView) findViewById(R.id.tv_step_num);
        contentEdit = (EditText) findViewById(R.id.et_content);
    }

    private void showStepInfo() {
        // The step number shown is position + 1 passed through numberToChinese, so position 0
        // gives the first step's label.
        stepNumView.setText(String.format(getString(R.string.task_add_time_tip15), CommonUtils.numberToChinese(position + 1)));
        // For a new step the text stays empty and no remote pictures or picture grid are set up.
        if (stepItem != null) {
            contentEdit.setText(stepItem.getTitle());
            addRemoteUrls(stepItem.getImages());
            initPictures(3, "task_desc");
        }
    }

    final void submitStep() {
        if (publishRequest == null) {
            publishRequest = new TaskPublishApi(this, instanceTag);
        }

        // A null list of uploaded URLs is replaced by an empty one, so the request is never given
        // a null list.
        ArrayList<String> pathList = getUploadedPictureUrls() == null ?
                new ArrayList<String>() : getUploadedPictureUrls();

        // only an existing step being edited sends its position
        String id = "";
        if (stepItem != null) {
            // For example, editing the step at position 2 sends "2", and a new step sends "".
            id = "" + position;
        }
        String desc = contentEdit.getText().toString().trim();
        // Text made only of whitespace counts as empty: the submit listener's loading dialog is
        // closed, a toast is shown and no request is sent.
        if (TextUtils.isEmpty(desc)) {
            LoadingDialogManager.getInstance().dismiss();
            showShortToast((CharSequence) getString(R.string.task_publish_next_tip22));
        } else {
            // Loading stays on while the request is in flight; the reply arrives in onSuccess and
            // onFinish through httpCallback.
            LoadingDialogManager.getInstance().showLoading(this);
            String userId = UserSession.getInstance().getUserId();
            publishRequest.publishTaskStep(userId, taskId, desc, pathList, id, httpCallback);
        }
    }
}
