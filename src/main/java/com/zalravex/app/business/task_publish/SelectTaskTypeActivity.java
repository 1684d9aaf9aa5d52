/*
 * Lets the user pick a task category from a list and returns the choice to the caller. onCreate
 * takes the category id to preselect from the TYPE extra, finds the list view, and then shows
 * categories from the JSON cached in LocalPrefs under task_category, or requests them when that
 * cache is empty. A request shows a loading dialog; a reply with task id 5202 is cached and shown,
 * and onFinish closes the dialog. The next button returns RESULT_OK with the chosen
 * TaskCategoryItem under the same TYPE key.
 */
package com.zalravex.app.business.task_publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.task_home.api.MyTasksPresenter;
import com.zalravex.app.business.task_publish.adapter.TaskCategoryAdapter;
import com.zalravex.app.common.util.LocalPrefs;
import com.zalravex.app.model.task.category.TaskCategoryData;
import com.zalravex.app.model.task.category.TaskCategoryItem;

import java.util.ArrayList;

public class SelectTaskTypeActivity extends BaseActivity implements View.OnClickListener {

    private ListView typeList;
    private MyTasksPresenter categoryApi;
    private TaskCategoryAdapter adapter;
    private TextView nextButton;
    /**
     * The category id to preselect: TYPE arrives as this String, while the result's TYPE extra
     * carries the TaskCategoryItem in selectedItem.
     */
    String type = "";
    TaskCategoryItem selectedItem;

    public static Intent createIntent(Context context, String type) {
        Intent intent = new Intent(context, SelectTaskTypeActivity.class);
        intent.putExtra("TYPE", type);
        return intent;
    }

    private void showCategories() {
        // This cache is written by onSuccess after a successful reply.
        String category = new LocalPrefs().getString("task_category");
        TaskCategoryData taskCategoryData = JsonUtils.fromJson(category, TaskCategoryData.class);

        // A missing cache, a null data list or an empty list all fall through to the network
        // request.
        if (taskCategoryData == null || taskCategoryData.getData() == null || taskCategoryData.getData().size() < 1) {
            requestCategories();
        } else {
            adapter = new TaskCategoryAdapter(this, new SelectTaskTypeItemListener(this), taskCategoryData.getData());
            // Marks the incoming TYPE id as selected in the list.
            adapter.setSelectedCateId(type);
            typeList.setAdapter(adapter);
        }
    }

    private void requestCategories() {
        // 获取分类内容
        if (categoryApi == null)
            categoryApi = new MyTasksPresenter(this, instanceTag);
        // The dialog stays up until onFinish or onDestroy dismisses it.
        LoadingDialogManager.getInstance().showLoading(this);
        categoryApi.loadCategories(httpCallback);
    }

    /**
     * Must run before showCategories, which sets the adapter on the typeList found here.
     */
    private void initViews(){
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.task_publish_next_tip20));
            getActionBarHelper().setLeftVisible(true);
            nextButton = new TextView(this);
            nextButton.setTextSize(15);
            nextButton.setTextColor(getResources().getColor(R.color.green_bg));
            nextButton.setText(getString(R.string.task_publish_next_tip21));
            nextButton.setOnClickListener(this);
            getActionBarHelper().setRightView(nextButton);
        }

        typeList = (ListView) findViewById(R.id.lv_type);

    }

    @Override
    public void onClick(View v) {
        // Only a default branch exists; the nextButton check inside it does the work.
        switch (v.getId()) {
            default:
                if (v == nextButton) {
                    // An empty type blocks leaving and shows a tip; otherwise selectedItem is sent
                    // back to the caller and the screen closes.
                    if (TextUtils.isEmpty(type))
                        showShortToast(getString(R.string.task_publish_next_tip5));
                    else {
                        Intent intent = new Intent();
                        intent.putExtra("TYPE", selectedItem);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_task_type);
        categoryApi = new MyTasksPresenter(this, instanceTag);
        type = CommonUtils.getString(savedInstanceState, getIntent(), "TYPE");
        // Order matters: initViews looks up typeList, which showCategories needs.
        initViews();
        showCategories();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The category request is cancelled through categoryApi on the way out, and any loading
        // dialog still up is closed.
        if (categoryApi != null)
            categoryApi.cancel();
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // The base handler runs first either way; the toast appears only when a task is given.
        if (task != null) {
            showShortToast(getString(R.string.network_err));
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Dismisses the loading dialog shown by requestCategories.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showTip, OKHttpTask task) {
        super.onNetUnavailable(showTip, task);
        // As in onFailure, the no-network tip is shown only when a task is given.
        if (task != null) {
            showShortToast(getString(R.string.no_net_tip));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that the selection can be restored from savedInstanceState when onCreate runs
        // again.
        if (!TextUtils.isEmpty(type))
            outState.putString("TYPE", type);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // 5202 marks the category reply; replies to any other task pass through untouched.
        if (task != null && task.getId() == 5202) {

            TaskCategoryData taskCategoryData = (TaskCategoryData) result.resultObj;
            // Only a successful reply with at least one item is cached and shown. Otherwise the
            // server message is toasted, or a generic error when there is no message.
            if (taskCategoryData != null && taskCategoryData.isSuccess() && taskCategoryData.getData() != null && taskCategoryData.getData().size() >= 1) {
                // 记录到本地
                new LocalPrefs().putString("task_category", JsonUtils.toJson(taskCategoryData));

                ArrayList<TaskCategoryItem> items = taskCategoryData.getData();
                // Same listener as the cached path, so a pick is recorded.
                adapter = new TaskCategoryAdapter(this, new SelectTaskTypeItemListener(this), items);
                // Preselects the id passed in TYPE, as the cached path does.
                adapter.setSelectedCateId(type);
                typeList.setAdapter(adapter);
            } else if (taskCategoryData != null && taskCategoryData.getMsg() != null) {
                showShortToast(taskCategoryData.getMsg());
            } else {
                showShortToast(getString(R.string.request_err));
            }
        }
    }
}
