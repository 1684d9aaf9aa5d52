/*
 * Shows the steps of a task being published and lets the user add steps or finish the task. The
 * step list is fetched on create and again whenever the step editor returns RESULT_OK for request
 * code 150 or 160. Each reply rebuilds the adapter and updates stepCount, hasSteps and the label
 * of the add button. The add button opens TaskPublishThirdActivity at position stepCount, so the
 * new step goes after the existing ones. Finishing posts a TaskPublishBus, which closes
 * TaskPublishOneActivity, then opens TaskConfirmActivity and closes this screen.
 */
package com.zalravex.app.business.task_publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollListView;
import com.melrifen.base.ui.SlidingPaneLayout;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_publish.adapter.TaskStepAdapter;
import com.zalravex.app.business.task_publish.api.TaskPublishApi;
import com.zalravex.app.business.task_publish.api.TaskPublishBus;
import com.zalravex.app.model.task_publish.TaskPublishFinalData;
import com.zalravex.app.model.task_publish.TaskStepData;

import org.greenrobot.eventbus.EventBus;

public class TaskPublishTwoActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollListView stepListView;
    private TextView addStepView;

    private TaskPublishApi stepRequest;
    private TaskStepAdapter stepAdapter;
    String taskId;
    /**
     * Number of steps in the last successful list reply, used as the position of the next new
     * step. For example, with 2 steps the editor opens at position 2 and shows step three.
     */
    private int stepCount = 0;
    /**
     * True only after a reply with at least one step. It is reset to false on create and at the
     * start of every list reply, so an error reply leaves it false.
     */
    boolean hasSteps = false;

    public static Intent createIntent(Context context, String taskId) {
        Intent intent = new Intent(context, TaskPublishTwoActivity.class);
        intent.putExtra("taskId", taskId);
        return intent;
    }

    /**
     * Builds the request on first use. The loading dialog shown here is closed in onFinish.
     */
    private void requestSteps() {
        if (stepRequest == null) {
            stepRequest = new TaskPublishApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        stepRequest.fetchTaskSteps(UserSession.getInstance().getUserId(), taskId, httpCallback);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.task_publish_title));
            TextView textView = new TextView(this);
            textView.setText(this.getString(R.string.task_publish_next_tip29));
            textView.setLayoutParams(new SlidingPaneLayout.LayoutParams(SlidingPaneLayout.LayoutParams.WRAP_CONTENT, SlidingPaneLayout.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(getResources().getColor(R.color.green_bg));
            textView.setTextSize(15f);
            getActionBarHelper().setRightView(textView);

            // The action bar button gets a listener that holds this activity and the button view.
            textView.setOnClickListener(new TaskPublishTwoPayListener(this, textView));
        }
        stepListView = (NoScrollListView) findViewById(R.id.lv_step);
        addStepView = (TextView) findViewById(R.id.tv_add);
        addStepView.setOnClickListener(this);
    }

    /**
     * Unlike requestSteps, this shows no loading dialog. Its reply arrives in onSuccess with tag
     * 5504.
     */
    final void finishTask() {
        if (stepRequest == null) {
            stepRequest = new TaskPublishApi(this, instanceTag);
        }
        stepRequest.finishTask(UserSession.getInstance().getUserId(), taskId, httpCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result codes are handled the same way: the label switches to the has-steps text at
        // once and the list is requested again. A cancelled editor changes nothing.
        if (requestCode == 150
                && resultCode == RESULT_OK) {
            addStepView.setText(getString(R.string.task_publish_next_tip28));
            requestSteps();
        } else if (requestCode == 160
                && resultCode == RESULT_OK) {
            addStepView.setText(getString(R.string.task_publish_next_tip28));
            requestSteps();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add:
                // The next step index equals the current count, e.g. 0 when the list is empty.
                Intent t3 = TaskPublishThirdActivity.createIntent(this, taskId, stepCount);
                startActivityForResult(t3, 150);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_publish_task_2, null);
        setContentView(view);
        stepRequest = new TaskPublishApi(this, instanceTag);
        taskId = CommonUtils.getString(savedInstanceState, getIntent(), "taskId");
        hasSteps = false;
        initViews();
        requestSteps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (stepRequest != null) {
            stepRequest.cancel();
        }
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only taskId is saved; the steps are fetched again after recreation because onCreate
        // always calls requestSteps.
        if (!TextUtils.isEmpty(taskId)) {
            outState.putString("taskId", taskId);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int tag = task.getId();
            // Step list reply. On success a new adapter wraps the returned list, with a step
            // listener tied to this activity. An empty list sets the count to 0 and shows the
            // tip27 label; otherwise the count is the list size and the label is tip28. An error
            // keeps the old adapter and shows a message.
            if (tag == 5503) {
                hasSteps = false;
                TaskStepData data = (TaskStepData) result.resultObj;
                if (data == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    if (data.isSuccess() && data.getData() != null) {
                        stepAdapter = new TaskStepAdapter(this, data.getData(), new TaskPublishTwoStepListener(this), true);
                        stepListView.setAdapter(stepAdapter);
                        if (data.getData().size() < 1) {
                            hasSteps = false;
                            stepCount = 0;
                            addStepView.setText(getString(R.string.task_publish_next_tip27));
                        } else {
                            hasSteps = true;
                            stepCount = data.getData().size();
                            addStepView.setText(getString(R.string.task_publish_next_tip28));
                        }
                    } else {
                        if (data.getMsg() == null) {
                            showShortToast(getString(R.string.request_err));
                        } else {
                            showShortToast(data.getMsg());
                        }
                    }
                }
            } else if (tag == 5504) {
                // Finish reply; a null result is ignored without a message. On success the bus
                // event is posted before the confirm screen opens with the returned data, then
                // this screen closes.
                if (result != null) {
                    TaskPublishFinalData data = (TaskPublishFinalData) result.resultObj;
                    if (data == null) {
                        showShortToast(getString(R.string.request_err));
                    } else {
                        if (data.isSuccess() && data.getData() != null) {
                            TaskPublishBus bus = new TaskPublishBus();
                            EventBus.getDefault().post(bus);
                            startActivity(TaskConfirmActivity.createIntent(this, taskId, data.getData()));
                            finish();
                        } else {
                            showShortToast(data.getMsg());
                        }
                    }
                }
            }
        }
    }
}
