/*
 * Report form for a course. createIntent carries the course id and the report type, and onCreate
 * reads them back and builds a reason box capped at 200 characters, whose submit button is enabled
 * whenever the box is non-empty. Submitting needs at least five characters after trimming, shows a
 * loading dialog and calls ClassRoomPresenter.reportCourse. Task 5557 in onSuccess goes to
 * handleReportResult, which shows a toast and closes the form on success, and onFinish dismisses
 * the dialog.
 */
package com.zalravex.app.business.class_room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.model.CommonDataResult;

/**
 * 举报
 */
public class CourseReportActivity extends BaseActivity {
    private EditText reasonEdit;
    private TextView commitText;
    private String courseId;
    private String reportType;
    private com.zalravex.app.business.class_room.presenter.ClassRoomPresenter presenter;

    public static Intent createIntent(Context context, String courseId, String reportType) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, CourseReportActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("type", reportType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match the extras written by createIntent; this class writes nothing to the
        // saved state.
        courseId = CommonUtils.getString(savedInstanceState, getIntent(), "course_id");
        reportType = CommonUtils.getString(savedInstanceState, getIntent(), "type");
        setContentView(R.layout.activity_course_report);
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_commit:
                submitReport();
                break;
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            // Only task id 5557 is handled; other successful tasks reach only the parent handler.
            case 5557:
                handleReportResult(result);
                break;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        showShortToast(getString(R.string.request_err));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter exists only if a report was submitted, since submitReport creates it
        // lazily.
        if (presenter != null) {
            presenter.cancel();
        }
    }

    @Override
    public void onNetUnavailable(boolean isIgnored, OKHttpTask task) {
        super.onNetUnavailable(isIgnored, task);
        showShortToastRes(R.string.no_net_tip);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.course_report_title));
        }

        reasonEdit = (EditText) findViewById(R.id.et_reason);
        commitText = (TextView) findViewById(R.id.tv_commit);
        commitText.setOnClickListener(this);
        commitText.setSelected(true);
        commitText.setEnabled(false);
        // Caps input at 200 characters; with the five-character minimum in submitReport, this
        // bounds the length of the reason that is sent.
        reasonEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(200)
        });
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the untrimmed text, so three spaces enable the button; submitReport then
                // trims them to length 0 and shows the count tip instead of sending.
                commitText.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void handleReportResult(OKResponseResult result) {
        if (result == null) {
            return;
        }
        // The cast assumes the response parses into CommonDataResult; a null result returns
        // without a toast and leaves the screen open.
        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
        if (dataResult == null) {
            return;
        }
        if (!dataResult.isSuccess()) {
            showShortToast(dataResult.getMsg());
            return;
        }
        // Only a success response closes the form.
        showShortToast(getString(R.string.course_report_success_tip));
        finish();
    }

    private void submitReport() {
        String reason = reasonEdit.getText().toString().trim();
        // Example: "ab cd" has a trimmed length of 5 and is sent, while " abc " trims to 3 and is
        // rejected.
        if (reason.length() < 5) {
            showShortToastRes(R.string.course_report_count_tip);
            return;
        }
        if (presenter == null) {
            presenter = new com.zalravex.app.business.class_room.presenter.ClassRoomPresenter(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // The trimmed reason is sent, not the raw text.
        presenter.reportCourse(LoginManager.getInstance().getUserId(), courseId, reason, reportType, httpCallback);
    }
}
