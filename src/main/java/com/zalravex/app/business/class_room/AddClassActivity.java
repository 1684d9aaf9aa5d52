/*
 * Form for creating a class in a team: the user enters a name, picks a start time and ticks a
 * protocol checkbox, and the submit button stays disabled until all three are set. Submitting
 * checks the name length, shows a loading dialog and asks ClassRoomPresenter to add the class.
 * Task 5556 in onSuccess goes to handleAddResult, and onFinish closes the dialog. On success the
 * returned data string is passed to FounderChatActivity and this screen finishes.
 */
package com.zalravex.app.business.class_room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.classroom.im.FounderChatActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.common.util.ResourceUtils;
import com.zalravex.app.model.StringDataResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 新增一堂课
 */
public class AddClassActivity extends BaseActivity {
    private EditText nameEdit;
    private TextView timeText;
    private TextView commitText;
    private String className;
    /**
     * Chosen start time in seconds since the epoch; 0 means nothing has been picked yet, which
     * keeps submit disabled.
     */
    private long classTime;
    private com.zalravex.app.business.class_room.presenter.ClassRoomPresenter presenter;
    private String teamId;
    /**
     * Minimum trimmed name length; it is checked only on submit, not when enabling the button.
     */
    private final int minNameLength = 5;
    private String description = "";
    private String remark = "";
    private com.bigkoo.pickerview.view.TimePickerView timePicker;
    private boolean timeSelected = false;
    private com.zalravex.app.business.class_room.view.ProtocolChecker agreementBox;

    /**
     * Returns null when context is null, so callers must check the result before starting the
     * activity.
     */
    public static Intent createIntent(Context context, String teamId) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, AddClassActivity.class);
        intent.putExtra("teamId", teamId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class);
        // Uses the same "teamId" key that createIntent and onSaveInstanceState write.
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "teamId");
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_commit:
                submitClass();
                break;
            case R.id.tv_class_time:
                // 点击时间选择前隐藏软键盘
                CommonUtils.hideKeyboard(this);
                dismissPicker();
                break;
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        // Only task id 5556 is handled; other successful tasks reach only the parent handler.
        switch (task.getId()) {
            case 5556:
                handleAddResult(result);
                break;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        showShortToast(getString(R.string.request_err));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // The loading dialog opened in submitClass is dismissed here.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isIgnored, OKHttpTask task) {
        super.onNetUnavailable(isIgnored, task);
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
        }
        // Errors from tearing down the picker are swallowed so they cannot interrupt destruction.
        try {
            if (timePicker != null) {
                timePicker.dismiss();
                timePicker = null;
            }
        } catch (Throwable e) {
            /* do nothing */
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only teamId survives recreation; the typed name and the chosen time are not saved.
        if (!TextUtils.isEmpty(teamId)) {
            outState.putString("teamId", teamId);
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.class_add));
        }

        nameEdit = (EditText) findViewById(R.id.et_class_name);
        timeText = (TextView) findViewById(R.id.tv_class_time);
        commitText = (TextView) findViewById(R.id.tv_commit);
        // Starts disabled; updateCommitState enables it once a name, a time and the agreement are
        // all present.
        commitText.setSelected(true);
        commitText.setEnabled(false);

        TextView protocolText = (TextView) findViewById(R.id.tv_protocol);

        commitText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        nameEdit.setFilters(CommonUtils.createInputFilters(nameEdit));
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a name made only of spaces counts as empty.
                className = s.toString().trim();
                updateCommitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        agreementBox = new com.zalravex.app.business.class_room.view.ProtocolChecker();
        // Toggling the agreement re-evaluates the button, just as typing does.
        agreementBox.bind(protocolText, true, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCommitState();
            }
        });
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // 显示的时间精确到分钟
                long time = TimeUnit.MILLISECONDS.toMinutes(date.getTime());
                time = TimeUnit.MINUTES.toMillis(time);
                timeSelected = true;
                if (timeText != null) {
                    timeText.setText(formatTime(time));
                }
                // 以秒为单位
                classTime = date.getTime() / 1000;
                updateCommitState();
            }
        }).setCancelColor(ResourceUtils.getColor(R.color.gray3)).setSubmitColor(ResourceUtils.getColor(R.color.text_color_1))
                .setSubCalSize(15).setTitleSize(17).setBgColor(ResourceUtils.getColor(R.color.gray_bg))
                .setContentTextSize(19).setLabel(ResourceUtils.getString(R.string.year), ResourceUtils.getString(R.string.month),
                ResourceUtils.getString(R.string.day), "", "", "")
                .setType(new boolean[]{true, true, true, true, true, false})
                .setDate(getSelectedDate())
                .setRangDate(getMinPickerDate(), getMaxPickerDate())
                .build();
    }

    private void handleAddResult(OKResponseResult result) {
        if (result == null) {
            return;
        }
        // The cast assumes the presenter's request parses into StringDataResult.
        StringDataResult dataResult = (StringDataResult) result.resultObj;
        if (dataResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        if (!dataResult.isSuccess()) {
            showShortToast(dataResult.getMsg());
            return;
        }
        // A successful response with empty data is still treated as a failure.
        if (TextUtils.isEmpty(dataResult.getData())) {
            showShortToastRes(R.string.class_add_fail);
            return;
        }
        showShortToastRes(R.string.class_add_success);
        // The returned data string, the team id and the current user id go to the chat screen, and
        // finish closes this form.
        startActivity(FounderChatActivity.createIntent(this, FounderChatActivity.class,
                LoginManager.getInstance().getUserId(), dataResult.getData(), teamId, 1));
        finish();
    }

    private String formatTime(long time) {
        String str = "";
        try {
            // Non-positive times and formatting errors both produce an empty string.
            if (time <= 0) {
                return str;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(ResourceUtils.getString(R.string.add_class_time_format));
            str = sdf.format(new Date(time));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 给时间选择器设置最小时间
     */
    private Calendar getMinPickerDate() {
        Calendar calendar = Calendar.getInstance();
        long scopeTime = TimeUnit.MINUTES.toMillis(6);
        calendar.setTimeInMillis(calendar.getTimeInMillis() + scopeTime);
        return calendar;
    }

    /**
     * 时间选择器可选择最大时间
     */
    private Calendar getMaxPickerDate() {
        Calendar calendar = Calendar.getInstance();
        long scopeTime = TimeUnit.DAYS.toMillis(7);
        calendar.setTimeInMillis(calendar.getTimeInMillis() + scopeTime);
        return calendar;
    }

    /**
     * 再次进入时间选择器时，需要显示选择时间
     * 如果显示的时间之前没有设置过，则显示给定的初始时间
     */
    private Calendar getSelectedDate() {
        // classTime is in seconds, so it is multiplied by 1000 to get milliseconds back.
        if (classTime <= 0) {
            // 初始时间
            return getMinPickerDate();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(classTime * 1000);
            return calendar;
        }
    }

    /**
     * Shows the picker; any error from show is printed rather than thrown.
     */
    private void dismissPicker() {
        try {
            if (timePicker != null) {
                timePicker.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void updateCommitState() {
        // All three conditions are required, and the name check uses the trimmed text.
        if (!TextUtils.isEmpty(className) && classTime > 0 && agreementBox.isChecked()) {
            commitText.setEnabled(true);
        } else {
            commitText.setEnabled(false);
        }
    }

    private void submitClass() {
        if (TextUtils.isEmpty(className)) {
            showShortToast(getString(R.string.class_add_tip));
            return;
        }
        // A four-character name such as "abcd" passes the button check but stops here with a tip.
        if (className.length() < minNameLength) {
            showShortToast(getString(R.string.class_add_tip2));
            return;
        }
        if (presenter == null) {
            // Created lazily on the first submit and then reused; onDestroy cancels it.
            presenter = new com.zalravex.app.business.class_room.presenter.ClassRoomPresenter(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // classTime is sent in seconds, as set by the picker callback.
        presenter.addClass(LoginManager.getInstance().getUserId(), teamId, className, classTime, httpCallback);
    }
}
