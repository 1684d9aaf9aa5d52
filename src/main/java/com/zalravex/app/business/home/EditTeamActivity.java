/*
 * Lets the user rename a team. The team id and current name arrive as extras built by
 * createIntent, or from saved state, and the name is prefilled in the input. The confirm button is
 * enabled only while the trimmed text is non-empty and differs from that name. Confirm runs
 * submit, which sends editTeamName through a TeamInfoRequest behind a loading dialog. A successful
 * reply under task id 4311 sets RESULT_OK with a "teamName" extra, posts TeamChangedEvent and
 * closes. Failures only toast, and the dialog is dismissed in onFinish and onDestroy.
 */
package com.zalravex.app.business.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.home.event.TeamChangedEvent;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.request.TeamInfoRequest;
import com.zalravex.app.model.CommonDataResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改团队名称
 */

public class EditTeamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The original id and name; teamName stays the baseline the text watcher compares against and
     * is not changed by typing.
     */
    private String teamId;
    private String teamName;
    /**
     * Created in initViews only when getActionBarHelper() returns a helper.
     */
    private View confirmView;
    private ClearEditText nameInput;

    /**
     * Created on the first submit and reused for later ones; cancelled in onDestroy.
     */
    private TeamInfoRequest teamJoinTask;

    public EditTeamActivity() {}

    /**
     * The extra keys "teamId" and "teamName" must match those read in onCreate and written in
     * onSaveInstanceState.
     */
    public static Intent createIntent(Context context, String teamId, String teamName) {
        Intent intent = new Intent(context, EditTeamActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("teamName", teamName);
        return intent;
    }

    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_team);
        // Reads each value from the saved bundle or the launching intent, so the values survive
        // recreation through onSaveInstanceState.
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "teamId");
        teamName = CommonUtils.getString(savedInstanceState, getIntent(), "teamName");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending rename request before the loading dialog is dismissed.
        if (teamJoinTask != null) {
            teamJoinTask.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                submit();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty ids and names are skipped rather than written to the bundle.
        if (!TextUtils.isEmpty(teamId)) {
            outState.putString("teamId", teamId);
        }
        if (!TextUtils.isEmpty(teamName)) {
            outState.putString("teamName", teamName);
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(R.string.team_create_title1);
            View cancelView = LayoutInflater.from(this).inflate(R.layout.layout_cancel, null);
            getActionBarHelper().setLeftView(cancelView);
            cancelView.setOnClickListener(this);
            confirmView = LayoutInflater.from(this).inflate(R.layout.layout_finish, null);
            getActionBarHelper().setRightView(confirmView);
            confirmView.setOnClickListener(this);
            // The confirm button starts disabled, and only the text watcher below enables it.
            confirmView.setEnabled(false);
        }
        nameInput = (ClearEditText) findViewById(R.id.et_name);
        // Input filters from CommonUtils limit what can be typed into the name field.
        nameInput.setFilters(CommonUtils.createInputFilters(nameInput));
        nameInput.setText(teamName);
        if (!TextUtils.isEmpty(teamName)) {
            // Moves the cursor after the prefilled name; any exception is swallowed so the rest of
            // the setup still runs.
            try {
                nameInput.setSelection(nameInput.getText().length());
            } catch (Exception e) {}
        }
        // Shows the keyboard from a runnable posted 50 ms later, after onCreate has returned.
        nameInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(EditTeamActivity.this, nameInput);
            }
        }, 50);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newName = nameInput.getText().toString().trim();
                // Example with teamName "Alpha": typing " Alpha " trims to "Alpha" and stays
                // disabled, "Alpha2" enables confirm, and all spaces disables it.
                confirmView.setEnabled(!TextUtils.isEmpty(newName) && !TextUtils.equals(newName, teamName));
            }
        });
    }

    @Override
    public void onSuccess(OKHttpTask data, OKResponseResult message) {
        super.onSuccess(data, message);
        if (data == null) {
            return;
        }
        switch (data.getId()) {
            // Only task id 4311 is handled; replies for any other id are ignored.
            case 4311:
                if (message == null) {
                    showShortToast(getString(R.string.request_err));
                    return;
                }
                // A null result gives the generic error; an unsuccessful one shows the server
                // message, or the generic error when that message is empty.
                CommonDataResult result = (CommonDataResult) message.resultObj;
                if (result == null) {
                    showShortToastRes(R.string.request_err);
                } else if (!result.isSuccess()) {
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        showShortToast(result.getMsg());
                    } else {
                        showShortToastRes(R.string.request_err);
                    }
                } else {
                    showShortToast(getString(R.string.team_edit_success));
                    // This local shadows the field and takes the task's local object, which is
                    // returned to the caller under "teamName".
                    String teamName = (String) data.getLocalObj();
                    Intent intent = new Intent();
                    intent.putExtra("teamName", teamName);
                    setResult(RESULT_OK, intent);
                    // Lets EventBus subscribers know the team changed before this screen closes.
                    EventBus.getDefault().post(new TeamChangedEvent());
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(OKHttpTask data, OKResponseResult message) {
        super.onFailure(data, message);
        // Failure only toasts, so the screen stays open and the user can confirm again.
        showShortToast(getString(R.string.request_err));
    }

    @Override
    public void onNetUnavailable(boolean isAutoRefresh, OKHttpTask data) {
        super.onNetUnavailable(isAutoRefresh, data);
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onFinish(OKHttpTask data, OKResponseResult message) {
        super.onFinish(data, message);
        LoadingDialogManager.getInstance().dismiss();
    }

    private void submit() {
        // Checks the trimmed name again; empty input shows the hint toast and sends nothing, but
        // an unchanged name is not rejected here.
        String teamName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(teamName)) {
            showShortToastRes(R.string.team_create_title_hint);
            return;
        }
        if (teamJoinTask == null) {
            teamJoinTask = new TeamInfoRequest(this, instanceTag);
        }
        // The dialog is shown before the request is sent, and onFinish dismisses it.
        LoadingDialogManager.getInstance().showLoading(this, getString(R.string.team_join_acting), true);
        // Sends the current user id from LoginManager with the team id and trimmed name; replies
        // come back through httpCallback.
        teamJoinTask.editTeamName(LoginManager.getInstance().getUserId(), teamId, teamName, httpCallback);
    }

}
