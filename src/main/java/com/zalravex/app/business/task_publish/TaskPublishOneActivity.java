/*
 * Collects the first page of a new task: title, category, quantity, unit price, a deadline picked
 * from a date popup, and pictures from the inherited picker. On create it reuses the category list
 * cached in LocalPrefs under "task_category" and asks the server only when that cache is missing
 * or empty; a good reply refills the cache. submitTask checks the fields and sends the publish
 * request. Its success reply keeps the returned task id and opens either the step list or the step
 * editor. A loading dialog is shown before each request and closed in onFinish, and the screen
 * finishes itself when a TaskPublishBus message is delivered.
 */
package com.zalravex.app.business.task_publish;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.SlidingPaneLayout;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_home.api.MyTasksPresenter;
import com.zalravex.app.business.task_publish.api.TaskPublishApi;
import com.zalravex.app.business.task_publish.api.TaskPublishBus;
import com.zalravex.app.business.task_publish.base.SelectPicturesActivity;
import com.zalravex.app.business.task_publish.datepicker.DatePickerPopup;
import com.zalravex.app.common.util.LocalPrefs;
import com.zalravex.app.model.task.category.TaskCategoryData;
import com.zalravex.app.model.task.category.TaskCategoryItem;
import com.zalravex.app.model.task_publish.TaskPublishData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskPublishOneActivity extends SelectPicturesActivity implements View.OnClickListener {

    private View navView;
    EditText titleInput;
    private TextView typeView;
    TextView numTipView;
    EditText numInput;
    EditText priceInput;
    TextView totalView;
    private TextView timeView;
    private ImageView demoTipView;
    private ImageView totalTipView;

    private MyTasksPresenter categoryRequest;
    private TaskPublishApi publishRequest;
    /**
     * Id of the chosen category. It stays empty until the type picker returns a result, and
     * submitTask will not send while it is empty.
     */
    private String categoryId = "";
    /**
     * The dialogs are kept in fields so that onDestroy can cancel them and so that a tap while one
     * is showing does not open a second copy.
     */
    Dialog moneyTipDialog;
    Dialog demoTipDialog;

    private ArrayList<String> pictures;
    private DatePickerPopup datePopup;
    /**
     * Task id from the last successful publish reply. It is sent back with the next publish
     * request, so a second submit from this screen passes the id already issued instead of an
     * empty string.
     */
    private String taskId2 = "";

    /**
     * Builds the category request on first use and reuses it afterwards. The loading dialog shown
     * here is closed by onFinish, whether the request succeeds or fails.
     */
    private void loadCategories() {
        if (categoryRequest == null) {
            categoryRequest = new MyTasksPresenter(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        categoryRequest.loadCategories(httpCallback);
    }

    /**
     * Checks the fields in a fixed order (title, category, quantity, price, deadline) and shows
     * the toast for the first one that fails, so each attempt shows at most one message. Pictures
     * fall back to an empty list when the picker has none.
     */
    void submitTask() {
        String title = titleInput.getText().toString().trim();
        String num = numInput.getText().toString().trim();
        String price = priceInput.getText().toString().trim();
        String time = timeView.getText().toString().trim();
        pictures = getPictureUrls() == null ? new ArrayList<String>() : getPictureUrls();
        if (TextUtils.isEmpty(title)) {
            showShortToast((CharSequence) getString(R.string.task_publish_next_tip3));
        } else if (TextUtils.isEmpty(categoryId)) {
            showShortToast((CharSequence) getString(R.string.task_publish_next_tip5));
        } else if (TextUtils.isEmpty(num)) {
            showShortToast((CharSequence) getString(R.string.task_publish_next_tip7));
        } else {
            // A price that does not parse counts as zero. For example, "" or "abc" throws, becomes
            // 0 and is rejected, just like "0" or "0.00"; "1.5" passes. The trimmed text, not the
            // parsed number, is what gets sent.
            double singlePrice;
            try {
                singlePrice = Double.parseDouble(price);
            } catch (Exception e) {
                e.printStackTrace();
                singlePrice = 0d;
            }
            if (TextUtils.isEmpty(price) || singlePrice == 0d) {
                showShortToast((CharSequence) getString(R.string.task_publish_next_tip9));
            } else if (TextUtils.isEmpty(time) || "0".equals(time)) {
                showShortToast((CharSequence) getString(R.string.task_publish_next_tip12));
            } else {
                // Reaching this point means the deadline label is neither empty nor "0". Its date
                // is not compared with today here, unlike in validateInput.
                if (publishRequest == null) {
                    publishRequest = new TaskPublishApi(this, instanceTag);
                }
                LoadingDialogManager.getInstance().showLoading(this);
                publishRequest.publishTask(UserSession.getInstance().getUserId(),
                        title, pictures, categoryId, price, num, time, taskId2, httpCallback);
            }
        }
    }

    /**
     * Puts a green text button into the action bar as the submit trigger; it exists only when the
     * action bar helper is present. Then binds the form views and routes taps on the category
     * label, the deadline label and both tip icons to onClick.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.task_publish_title));
            TextView textView = new TextView(this);
            textView.setText(this.getString(R.string.task_publish_next_tip));
            textView.setLayoutParams(new SlidingPaneLayout.LayoutParams(SlidingPaneLayout.LayoutParams.WRAP_CONTENT, SlidingPaneLayout.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(getResources().getColor(R.color.green_bg));
            textView.setTextSize(15f);
            getActionBarHelper().setRightView(textView);

            textView.setOnClickListener(new TaskPublishOneSubmitListener(this));
        }

        navView = findViewById(R.id.v_nav);
        titleInput = (EditText) findViewById(R.id.et_title);
        typeView = (TextView) findViewById(R.id.tv_type);
        numTipView = (TextView) findViewById(R.id.tv_num_tip);
        numInput = (EditText) findViewById(R.id.et_num);
        priceInput = (EditText) findViewById(R.id.et_price);
        totalView = (TextView) findViewById(R.id.tv_total);
        timeView = (TextView) findViewById(R.id.tv_time);
        demoTipView = (ImageView) findViewById(R.id.iv_demo_tip);
        totalTipView = (ImageView) findViewById(R.id.iv_total_tip);
        totalTipView.setOnClickListener(this);
        demoTipView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        // Initial counter text for the title field, shown before any input arrives.
        numTipView.setText("0/40");
        numInput.addTextChangedListener(new TaskPublishOneAmountWatcher(this));
        priceInput.addTextChangedListener(new TaskPublishOneAmountSwapWatcher(this));
        titleInput.addTextChangedListener(new TaskPublishOneTitleWatcher(this));
        // Sets up the inherited picture picker with the values 3 and "task_gallery".
        init(3, "task_gallery");
    }

    /**
     * 数据校验
     */
    final boolean validateInput(){
        // Checks only that title, quantity and price are non-empty; there is no category check and
        // no numeric check. After that it rejects a deadline earlier than today.
        String title = titleInput.getText().toString().trim();
        String num = numInput.getText().toString().trim();
        String price = priceInput.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            showShortToast((CharSequence) getString(R.string.task_publish_next_tip3));
            return false;
        } else if (TextUtils.isEmpty(num)) {
            showShortToast((CharSequence) getString(R.string.task_publish_next_tip7));
            return false;
        } else if(TextUtils.isEmpty(price)){
            showShortToast((CharSequence) getString(R.string.task_publish_next_tip9));
            return false;
        } else {
            boolean enableTime = true;
            // Formatting now and parsing it back gives midnight of today, so the dates are
            // compared by day. A deadline of today equals that midnight and passes, while
            // yesterday is earlier and fails. Label text not in yyyy-MM-dd form throws
            // ParseException and leaves enableTime true.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date time = sdf.parse(timeView.getText().toString().trim());
                Date d = sdf.parse(sdf.format(new Date()));
                if (time.getTime() < d.getTime()) {
                    enableTime = false;
                }
            } catch (ParseException e) {
                // a date that cannot be parsed is not checked
            }
            if (!enableTime) {
                showShortToast((CharSequence) getString(R.string.task_red_pac_tip4));
                return false;
            }
        }
        return true;
    }

    private void showMoneyTipDialog() {
        // A new dialog is built unless one is showing right now. A second tap while it is visible
        // does nothing, and a tap after it is dismissed builds a fresh one.
        if (moneyTipDialog == null || !moneyTipDialog.isShowing()) {
            moneyTipDialog = new Dialog(this, R.style.MyDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_money_tip, null);
            TextView know = (TextView) view.findViewById(R.id.tv_know);
            know.setOnClickListener(new TaskPublishOneFirstFieldListener(this));
            moneyTipDialog.setContentView(view);
            moneyTipDialog.setCanceledOnTouchOutside(true);
            // The window spans the full screen width, is 300dp tall, sits at the bottom edge and
            // uses the bottom animation style.
            Window dialogWindow = moneyTipDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = CommonUtils.getScreenWidth(this);
            lp.height = CommonUtils.dpToPx(this, 300f);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
            CommonUtils.showSafely(moneyTipDialog);
        }
    }

    private void showDemoTipDialog() {
        // Follows the same reuse rule and window setup as the money tip dialog, but is 250dp tall.
        if (demoTipDialog == null || !demoTipDialog.isShowing()) {
            demoTipDialog = new Dialog(this, R.style.MyDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_demo_tip, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_know);
            textView.setOnClickListener(new TaskPublishOneSecondFieldListener(this));

            demoTipDialog.setContentView(view);
            demoTipDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = demoTipDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = CommonUtils.getScreenWidth(this);
            lp.height = CommonUtils.dpToPx(this, 250f);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
            CommonUtils.showSafely(demoTipDialog);
        }
    }

    private void showDatePicker() {
        // The popup is created once, seeded with today's date as yyyy-MM-dd, and reused on later
        // taps together with any state it holds.
        if (datePopup == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String time = sdf.format(new Date());
            datePopup = new DatePickerPopup(this, time);
        }
        // The popup is anchored to the nav view at offset 0,0.
        datePopup.showAtLocation(navView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Writes the chosen deadline into the label that submitTask and validateInput later read back
     * as text.
     */
    public void setTime(String time) {
        timeView.setText(time);
    }

    /**
     * Hook called by the inherited picture flow. It runs submitTask, which reads the picture URLs
     * at that moment.
     */
    @Override
    protected void onPicturesUploaded() {
        submitTask();
    }

    @Override
    public boolean isPreviewEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from the type picker launched in onClick. The returned "TYPE"
        // item supplies both the shown name and categoryId; a null item leaves both unchanged.
        if (requestCode == 100
                && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            TaskCategoryItem item = (TaskCategoryItem) bundle.getSerializable("TYPE");
            if (item != null) {
                typeView.setText(item.getCateName());
                categoryId = item.getCateId();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_type:
                // Passes the current categoryId, which is empty before the first choice, and waits
                // for result code 100.
                startActivityForResult(SelectTaskTypeActivity.createIntent(this, categoryId), 100);
                break;
            case R.id.iv_total_tip:
                showMoneyTipDialog();
                break;
            case R.id.iv_demo_tip:
                showDemoTipDialog();
                break;
            case R.id.tv_time:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate and is undone in onDestroy. This lets a
        // TaskPublishBus posted from a later screen finish this one while it sits in the back
        // stack.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_publish_task_1, null);
        setContentView(view);
        initViews();

        // Reads the cached category JSON. A missing, unparseable or empty list triggers the
        // network load; otherwise no request is made.
        LocalPrefs localPrefs = new LocalPrefs();
        String dataString = localPrefs.getString("task_category");
        TaskCategoryData data = JsonUtils.fromJson(dataString, TaskCategoryData.class);
        if (data == null || data.getData() == null || data.getData().size() < 1) {
            loadCategories();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading manager is a shared instance, so this closes any loading dialog still open
        // from a request in flight when the screen goes away.
        LoadingDialogManager.getInstance().dismiss();
        EventBus.getDefault().unregister(this);
        if (moneyTipDialog != null) {
            moneyTipDialog.cancel();
        }
        if (demoTipDialog != null) {
            demoTipDialog.cancel();
        }
    }

    @Subscribe
    public void onEventMainThread(EventBus message) {
        // Only a TaskPublishBus closes the screen; TaskPublishTwoActivity posts one after the task
        // is finished.
        if (message instanceof TaskPublishBus) {
            finish();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Every request here shows the loading dialog first, so it is closed in this method for
        // success and failure alike.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask task) {
        super.onNetUnavailable(isNetAvailable, task);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int tag = task.getId();
            // Category reply. An error or an empty list shows the server message, or a generic
            // error if there is none, and leaves the cache untouched. A non-empty list is saved as
            // JSON under the key that onCreate reads.
            if (tag == 5202) {
                TaskCategoryData data = (TaskCategoryData) result.resultObj;
                if (data == null || !data.isSuccess() || data.getData() == null
                        || data.getData().size() < 1) {
                    if (data != null && data.getMsg() != null) {
                        showShortToast((CharSequence) data.getMsg());
                    } else {
                        showShortToast((CharSequence) getString(R.string.request_err));
                    }
                } else {
                    LocalPrefs localPrefs = new LocalPrefs();
                    localPrefs.putString("task_category", JsonUtils.toJson(data));
                }
            } else if (tag == 5501) {
                // Publish reply. A null result or a null body shows a generic error, and a body
                // without data shows the server message when present.
                if (result == null) {
                    showShortToast((CharSequence) getString(R.string.request_err));
                } else {
                    TaskPublishData data = (TaskPublishData) result.resultObj;
                    if (data == null) {
                        showShortToast((CharSequence) getString(R.string.request_err));
                    } else {
                        if (data.getData() == null) {
                            if (data.getMsg() != null) {
                                showShortToast((CharSequence) data.getMsg());
                            } else {
                                showShortToast((CharSequence) getString(R.string.request_err));
                            }
                        } else {
                            // The returned id is kept for a later resubmit and handed to the next
                            // screen. If the reply says the task has steps, the step list opens;
                            // otherwise the step editor opens at position 0 for the first step.
                            taskId2 = data.getData().getTaskId();
                            if (data.getData().isHasStep()) {
                                Intent t2 = TaskPublishTwoActivity.createIntent(this, taskId2);
                                startActivityForResult(t2, 101);
                            } else {
                                Intent t3 = TaskPublishThirdActivity.createIntent(this, taskId2, 0);
                                startActivityForResult(t3, 101);
                            }
                        }
                    }
                }
            }
        }
    }

}
