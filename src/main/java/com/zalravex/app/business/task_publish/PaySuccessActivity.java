/*
 * Shows a payment-success screen whose title, button label and tip text all come from intent
 * extras. Callers build the intent with one of two createIntent overloads: one carries is_shop and
 * the other a taskId. onCreate reads the extras and then initViews applies them; when isShop is
 * false, the tip is redrawn with one colored range. onSaveInstanceState writes the non-empty
 * values back under the same keys so that onCreate can read them again after the activity is
 * recreated.
 */
package com.zalravex.app.business.task_publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;

public class PaySuccessActivity extends BaseActivity {

    private Button confirmButton;
    private TextView tipView;
    private TextView taskTipView;
    String taskId;
    private String title = "";
    private String btnText = "";
    private String tipText = "";
    Boolean isShop = false;

    /**
     * The shop variant sets is_shop and no taskId.
     */
    public static Intent createIntent(Context activity, String title, String btnText, String tipText, Boolean isShop) {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("btn_text", btnText);
        intent.putExtra("tip_text", tipText);
        intent.putExtra("is_shop", isShop);
        return intent;
    }

    /**
     * The task variant sets taskId and no is_shop, so isShop falls back to false and the tip gets
     * its colored range.
     */
    public static Intent createIntent(Context activity, String title, String btnText, String tipText, String taskId) {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("btn_text", btnText);
        intent.putExtra("tip_text", tipText);
        intent.putExtra("taskId", taskId);
        return intent;
    }

    private void initViews() {
        // The title and the right-hand text view are set only when the base activity supplies an
        // action bar helper.
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(title);
            TextView textView = new TextView(this);
            textView.setText(getString(R.string.task_publish_next_tip18));
            textView.setTextColor(getResources().getColor(R.color.green_bg));
            textView.setTextSize(15);
            getActionBarHelper().setRightView(textView);
            textView.setOnClickListener(new PaySuccessFinishListener(this));
        }
        confirmButton = (Button) findViewById(R.id.btn_to_my_order);
        tipView = (TextView) findViewById(R.id.tv_tip);
        taskTipView = (TextView) findViewById(R.id.tv_task_tip);
        confirmButton.setText(btnText);
        confirmButton.setTextColor(getResources().getColor(R.color.green_bg));
        tipView.setText(tipText);
        // Shop mode hides the task tip row and keeps the plain tip text set just above.
        if (isShop) {
            taskTipView.setVisibility(View.GONE);
        } else {
            // In this branch the spannable text replaces the plain tip set above.
            SpannableString content = new SpannableString(tipText);
            // Characters 27 to 36 are colored only when the tip is longer than 38 characters,
            // because the end index 37 is exclusive. A 40-character tip gets 10 colored
            // characters; a 30-character tip gets none.
            if (tipText != null && tipText.length() > 38) {
                content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_4)), 27, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tipView.setText(content);
        }

        confirmButton.setOnClickListener(new PaySuccessDetailListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout mContentView = (LinearLayout) inflater.inflate(R.layout.activity_pay_sucess, null);
        setContentView(mContentView);

        // Extras are read before initViews, which uses title, btnText, tipText and isShop.
        taskId = CommonUtils.getString(savedInstanceState, getIntent(), "taskId");
        title = CommonUtils.getString(savedInstanceState, getIntent(), "title");
        btnText = CommonUtils.getString(savedInstanceState, getIntent(), "btn_text");
        tipText = CommonUtils.getString(savedInstanceState, getIntent(), "tip_text");
        // false is given as the fallback for a missing is_shop key.
        isShop = CommonUtils.getBoolean(savedInstanceState, getIntent(), "is_shop",false);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Null or empty values are not written to the state bundle.
        if (!TextUtils.isEmpty(btnText)) {
            outState.putString("btn_text", btnText);
        }
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(tipText)) {
            outState.putString("tip_text", tipText);
        }
        if (!TextUtils.isEmpty(taskId)) {
            outState.putString("taskId", taskId);
        }
        // Only true is stored; a missing key reads back as false through the getBoolean fallback
        // in onCreate.
        if (isShop) {
            outState.putBoolean("is_shop", isShop);
        }
    }

}
