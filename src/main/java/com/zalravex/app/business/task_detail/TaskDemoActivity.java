/*
 * Shows the demo images of one task in a list. onCreate reads the task id, finds the list and
 * requests the gallery. The reply arrives in onSuccess, where id 5102 is passed to handleDemos.
 * handleDemos adds the header and sets an adapter with the demos, or with null when there are
 * none. The loading dialog shown for the request is closed in onFinish and in onDestroy.
 */
package com.zalravex.app.business.task_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.task_detail.adapter.DemoImageAdapter;
import com.zalravex.app.business.task_detail.event.TaskDetailApi;
import com.zalravex.app.model.task_detail.TaskDemoData;
import com.zalravex.app.model.task_detail.TaskDemoItem;

import java.util.ArrayList;

/**
 * 任务样例（查看任务文档）活动
 */
public class TaskDemoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Issues the gallery request; it is recreated in requestDemos if it is null.
     */
    private TaskDetailApi loader;
    // Demo 集合
    private ListView listView;
    private DemoImageAdapter adapter;
    // 任务ID
    private String taskId;
    // 头部
    private View headerView;
    /**
     * Stores the id under "taskId", the key that onCreate reads and onSaveInstanceState writes.
     */
    public static Intent newIntent(Context context, String taskId) {
        Intent intent = new Intent(context, TaskDemoActivity.class);
        intent.putExtra("taskId", taskId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_task_demo, null));
        loader = new TaskDetailApi(this, instanceTag);
        // Inflated now, but attached to the list only when a reply is handled in handleDemos.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_task_demo_head, null);

        taskId = CommonUtils.getString(savedInstanceState, getIntent(), "taskId");
        initViews();
        // initViews must run first, so that listView exists when the reply arrives.
        requestDemos();
    }

    /**
     * 获取任务样例
     */
    private void requestDemos() {
        if (loader == null) {
            loader = new TaskDetailApi(this, instanceTag);
        }
        // Dismissed again in onFinish and in onDestroy.
        LoadingDialogManager.getInstance().showLoading(this, false);
        // Unlike the detail request, only taskId is passed.
        loader.fetchTaskGallery(taskId, httpCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * A null response changes nothing. Otherwise the header is attached first, and the list then
     * gets an adapter for every outcome: null with a load-failed toast, null with an empty-demo
     * toast, or the demo list.
     */
    private void handleDemos(OKResponseResult successObj) {
        if (successObj != null) {
            listView.addHeaderView(headerView);
            TaskDemoData data = (TaskDemoData) successObj.resultObj;
            if (data == null || !data.isSuccess()) {
                showShortToast(getString(R.string.load_data_fail));
                adapter = new DemoImageAdapter(this, null);
                listView.setAdapter(adapter);
                return;
            }
            // 获取成功
            ArrayList<TaskDemoItem> demoLists = data.getData();
            if (demoLists == null || demoLists.size() < 1) {
                // 样例为空
                showShortToast(getString(R.string.task_add_time_tip17));
                adapter = new DemoImageAdapter(this, null);
                listView.setAdapter(adapter);
            } else {
                // 设置样例
                adapter = new DemoImageAdapter(TaskDemoActivity.this, demoLists);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult successObj) {
        super.onSuccess(task, successObj);
        // Only task id 5102 is treated as the gallery reply; any other id gets only the base class
        // handling.
        if (task != null && task.getId() == 5102) {
            // 拿取任务DEMO
            handleDemos(successObj);
        }
    }

    @Override
    public void onNetUnavailable(boolean isUseCache, OKHttpTask task) {
        super.onNetUnavailable(isUseCache, task);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult successObj) {
        super.onFinish(task, successObj);
        // Closes the loading dialog shown in requestDemos.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult errorObj) {
        super.onFailure(task, errorObj);
    }

    private void initViews() {
        // 下面两句导航栏
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.task_demo_title));
        }
        // Must be found before handleDemos runs, because that method adds the header and the
        // adapter to this list.
        listView = (ListView) findViewById(R.id.lv_demos);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here as well, in case the activity closes while the request is still pending.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty id is stored, under the same key that newIntent uses.
        if (!TextUtils.isEmpty(taskId)) {
            outState.putString("taskId", taskId);
        }
    }
}
