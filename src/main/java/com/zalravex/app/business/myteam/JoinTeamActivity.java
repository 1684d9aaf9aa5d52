/*
 * Lets the user type a team id, checks it with the server and, after a confirmation dialog, joins
 * that team and stores its details locally. The confirm button in the action bar stays disabled
 * until the trimmed input is non-empty, and tapping it calls checkTeam, whose response under task
 * 4315 carries the team name shown by showJoinConfirm. Confirming calls joinTeam, and its response
 * under task 4308 opens an error dialog, toasts a failure, or saves the team to AppPreferences and
 * finishes with RESULT_OK. Both requests share one TeamInfoRequest and show the loading dialog
 * that onFinish dismisses.
 */
package com.zalravex.app.business.myteam;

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
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.request.TeamInfoRequest;
import com.zalravex.app.common.dialog.ConfirmDialog;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.zalravex.app.common.util.AppPreferences;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.home.TeamInfo;
import com.zalravex.app.model.myteam.CreateTeamResult;

/**
 * 加入团队
 */
public class JoinTeamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created by whichever request runs first and reused for both; cancelled in onDestroy.
     */
    private TeamInfoRequest teamApi;

    private ClearEditText teamIdEdit;
    private View confirmButton;

    private ConfirmDialog confirmDialog;
    private SimpleDialog errorDialog;

    /**
     * The cancel and confirm views are inflated into the action bar, and both send clicks to
     * onClick, which tells them apart by view id.
     */
    private void initViews() {
        if (null != getActionBarHelper()) {
            getActionBarHelper().setTitle(R.string.team_join_title);
            View cancelView = LayoutInflater.from(this).inflate(R.layout.layout_cancel, null);
            getActionBarHelper().setLeftView(cancelView);
            cancelView.setOnClickListener(this);

            confirmButton = LayoutInflater.from(this).inflate(R.layout.layout_confirm, null);
            getActionBarHelper().setRightView(confirmButton);
            confirmButton.setOnClickListener(this);
            // Disabled until the text watcher sees non-blank input.
            confirmButton.setEnabled(false);
        }
        teamIdEdit = (ClearEditText) findViewById(R.id.et_team_id);
        // 延迟弹出键盘
        teamIdEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(JoinTeamActivity.this, teamIdEdit);
            }
        }, 50);
        teamIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input keeps the button disabled, matching the trim in checkTeam
                // and joinTeam.
                confirmButton.setEnabled(!TextUtils.isEmpty(teamIdEdit.getText().toString().trim()));
            }
        });
    }

    /**
     * At most one confirm dialog is shown at a time; each call builds a new dialog with teamName
     * filled into the tip string.
     */
    private void showJoinConfirm(String teamName) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }

        confirmDialog = new ConfirmDialog(this, 0);
        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(confirmDialog);
            }
        });

        confirmDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before joinTeam shows the loading dialog.
                CommonUtils.dismissSafely(confirmDialog);
                joinTeam();
            }
        });

        confirmDialog.setMessage(getString(R.string.home_join_confirm_title));
        confirmDialog.setMessage(getString(R.string.home_join_confirm_tip, teamName));
        confirmDialog.setOkText(getString(R.string.confirm));
        confirmDialog.setCancelText(getString(R.string.cancel));
        CommonUtils.showSafely(confirmDialog);
    }

    /**
     * Sends whatever the field holds now, trimmed, with the same empty-input toast as checkTeam.
     */
    private void joinTeam() {
        String teamId = teamIdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(teamId)) {
            showShortToastRes(R.string.team_join_title_hint);
            return;
        }

        if (teamApi == null) {
            teamApi = new TeamInfoRequest(this, instanceTag);
        }

        LoadingDialogManager.getInstance().showLoading(this);
        teamApi.joinTeam(LoginManager.getInstance().getUserId(), teamId, "", httpCallback);
    }

    /**
     * At most one error dialog is shown at a time. Only the cancel button gets text and a
     * listener, and tapping it dismisses the dialog and finishes this screen with RESULT_OK, the
     * same result as a successful join.
     */
    private void showErrorDialog(String errorMsg) {
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        errorDialog = new SimpleDialog(this, 0);
        errorDialog.setMessage(errorMsg);
        errorDialog.setCancelText(getString(R.string.know2));
        errorDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(errorDialog);
                setResult(RESULT_OK);
                finish();
            }
        });
        errorDialog.setOkText("");
        CommonUtils.showSafely(errorDialog);
    }

    /**
     * First of the two requests; its response under task 4315 supplies the team name for the
     * confirm dialog.
     */
    private void checkTeam() {
        String teamId = teamIdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(teamId)) {
            showShortToastRes(R.string.team_join_title_hint);
            return;
        }

        if (teamApi == null) {
            teamApi = new TeamInfoRequest(this, instanceTag);
        }

        LoadingDialogManager.getInstance().showLoading(this);
        teamApi.checkTeam(LoginManager.getInstance().getUserId(), teamId, "1", httpCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_team);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // 检查团队，拿到团队信息后弹出确认框
                checkTeam();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * Cancels the request object and dismisses the loading dialog and both dialogs, so none of
     * them outlives the activity window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (teamApi != null) {
            teamApi.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(confirmDialog);
        CommonUtils.dismissSafely(errorDialog);
    }

    protected boolean isTitleShown() {
        return false;
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult resultData) {
        // Failure and no network only toast; the input stays, so confirm can be tapped again.
        super.onFailure(task, resultData);
        showShortToast(getString(R.string.request_err));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult resultData) {
        super.onFinish(task, resultData);
        // Dismisses the loading dialog shown by checkTeam or joinTeam, for every task this
        // activity receives.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask task) {
        super.onNetUnavailable(isNetAvailable, task);
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult resultData) {
        super.onSuccess(task, resultData);
        if (task == null) {
            return;
        }
        int taskId = task.getId();

        // Join response, read as CreateTeamResult. A result accepted by
        // TeamInfoRequest.shouldShowDialog opens the error dialog before success is checked; other
        // failures toast the server message or a generic error.
        if (taskId == 4308) {
            if (resultData == null) {
                showShortToast(getString(R.string.request_err));
                return;
            }
            CreateTeamResult result = (CreateTeamResult) resultData.resultObj;
            if (result == null) {
                showShortToastRes(R.string.request_err);
                return;
            }
            if (TeamInfoRequest.shouldShowDialog(result)) {
                showErrorDialog(result.getMsg());
                return;
            }

            if (!result.isSuccess()) {
                if (!TextUtils.isEmpty(result.getMsg())) {
                    showShortToast(result.getMsg());
                } else {
                    showShortToastRes(R.string.request_err);
                }
                return;
            }

            // A success without team data saves nothing but still finishes with RESULT_OK.
            TeamInfo teamInfo = result.getData();
            if (teamInfo != null) { // 保存团队信息
                AppPreferences.saveTeamId(this, teamInfo.getTeamId());
                AppPreferences.saveTeamUserId(this, teamInfo.getUserId());
                AppPreferences.saveIsSpecialTeam(this, teamInfo.getIsSpecialTeam());
                AppPreferences.saveTeamName(this, teamInfo.getName());
                AppPreferences.saveTeamStatus(this, "0");
            }

            setResult(RESULT_OK);
            finish();
        } else if (taskId == 4315) {
            // 验证信息
            if (resultData == null) {
                showShortToast(getString(R.string.request_err));
                return;
            }
            // Check response, read as CommonDataResult whose data is the team name; a success
            // without a name counts as an error.
            CommonDataResult result = (CommonDataResult) resultData.resultObj;
            if (result == null) {
                showShortToast(getString(R.string.request_err));
                return;
            }
            if (!result.isSuccess()) {
                showShortToast(!TextUtils.isEmpty(result.getMsg()) ? result.getMsg() :
                        getString(R.string.request_err));
                return;
            }
            String teamName = result.getData();
            if (TextUtils.isEmpty(teamName)) {
                showShortToast(getString(R.string.request_err));
                return;
            }
            // 弹出确认框
            showJoinConfirm(teamName);
        }
    }
}
