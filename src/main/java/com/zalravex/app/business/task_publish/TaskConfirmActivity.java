/*
 * Shows a summary of a task before payment, filled from a TaskConfirmData passed in the intent
 * together with its taskId. The pay button starts PayActivity for a result with request code 888,
 * and a RESULT_OK reply opens PaySuccessActivity for this taskId and closes this screen. Back,
 * through either onBackPressed or onKeyDown, opens MyTaskActivity and finishes instead of
 * returning to the previous screen.
 */
package com.zalravex.app.business.task_publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.pay.PayActivity;
import com.zalravex.app.business.task_manager.MyTaskActivity;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.task_publish.TaskConfirmData;

public class TaskConfirmActivity extends BaseActivity implements View.OnClickListener {

    private TextView taskNameView;//任务名
    private TextView taskTypeView;//任务类型
    private TextView priceView;//单价
    private TextView totalNumView;//数量
    private TextView totalPriceView;//总价
    private TextView endTimeView;//截止时间
    private TextView payButton;//去支付
    private String taskId;
    private TaskConfirmData confirmData;

    public static Intent createIntent(Context context, String taskId, TaskConfirmData data) {
        Intent intent = new Intent(context, TaskConfirmActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("data", data);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.task_publish_confirm_title));
        }

        taskTypeView = ((TextView) findViewById(R.id.tv_task_type));
        priceView = ((TextView) findViewById(R.id.tv_price));
        taskNameView = ((TextView) findViewById(R.id.tv_task_name));
        totalPriceView = ((TextView) findViewById(R.id.tv_total_price));
        endTimeView = ((TextView) findViewById(R.id.tv_end_time));
        totalNumView = ((TextView) findViewById(R.id.tv_total_num));
        payButton = (TextView) findViewById(R.id.tv_pay);
        payButton.setOnClickListener(this);

        // A null confirmData leaves every field at its layout default.
        if (confirmData != null) {
            taskNameView.setText(confirmData.getTitle());
            // The unit price and the total go through the same formatter, with 11 and 15 as its
            // last argument.
            priceView.setText(TextFormatter.formatPriceSmallDecimal(this, confirmData.getUnitPrice(), 11));
            totalPriceView.setText(TextFormatter.formatPriceSmallDecimal(this, confirmData.getTotalPrice(), 15));
            endTimeView.setText(getString(R.string.task_add_time_tip) + confirmData.getTaskEndTime());
            // The count line is skipped when getTaskNum is null.
            if (confirmData.getTaskNum() != null) {
                SpannableString content = new SpannableString(String.format(getString(R.string.task_manage_tip141),confirmData.getTaskNum()));
                // Every character except the first and last is colored; a 6-character string gets
                // characters 1 to 4 in green_bg.
                content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_bg)), 1, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalNumView.setText(content);
            }
            taskTypeView.setText(confirmData.getCateName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other request code or result keeps this screen open.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            // RESULT_OK is passed on to whoever started this screen before it finishes.
            setResult(RESULT_OK);
            // Uses the taskId overload, so the success screen runs in its non-shop mode with the
            // colored tip.
            startActivity(PaySuccessActivity.createIntent(this, getString(R.string.task_publish_next_tip15),
                    getString(R.string.task_publish_next_tip17), getString(R.string.task_publish_next_tip16, taskId), taskId));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MyTaskActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                // 888 must match the check in onActivityResult.
                startActivityForResult(PayActivity.createIntent(this, taskId, "task"), 888);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout mContentView = (LinearLayout) inflater.inflate(R.layout.activity_task_confirm, null);
        setContentView(mContentView);

        // taskId and data are read before initViews fills the views from confirmData.
        taskId = CommonUtils.getString(savedInstanceState, getIntent(), "taskId");
        confirmData = (TaskConfirmData) CommonUtils.getSerializable(savedInstanceState, getIntent(), "data");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still showing when the screen is destroyed.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is handled here on key down without calling super, and false is returned.
        // Both this path and onBackPressed open MyTaskActivity and finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MyTaskActivity.class);
            startActivity(intent);
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // taskId is stored as a Serializable String under the same key onCreate reads; it is
        // skipped only when it equals "".
        if (!"".equals(taskId)) {
            outState.putSerializable("taskId", taskId);
        }
        // confirmData is saved under data so that getSerializable in onCreate can restore it.
        if (null != confirmData) {
            outState.putSerializable("data", confirmData);
        }
    }
}
