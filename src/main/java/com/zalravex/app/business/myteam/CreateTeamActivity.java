/*
 * Lets the user name and create a team. The action-bar confirm view stays disabled until the
 * trimmed name is non-empty, and submitting calls TeamInfoRequest.createTeam. A successful
 * task-4307 response stores the new team's id, user id, special flag and name in AppPreferences.
 * The is_first_login flag is read from the intent or the saved state and saved again on
 * recreation, and it decides the exit: in the first-login flow MainActivity is opened after
 * success and on back, while other callers receive RESULT_OK.
 */
package com.zalravex.app.business.myteam;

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
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.request.TeamInfoRequest;
import com.zalravex.app.common.util.AppPreferences;
import com.zalravex.app.model.home.TeamInfo;
import com.zalravex.app.model.myteam.CreateTeamResult;

/**
 * 创建团队 Activity
 */
public class CreateTeamActivity extends BaseActivity implements View.OnClickListener {
    private View confirmView;
    private ClearEditText nameEditText;
    /**
     * True when launched from the first-login flow; it changes where success and back lead.
     */
    private boolean isFirstLogin = false;
    private TeamInfoRequest teamPresenter;

    /**
     * Returns null for a null context.
     */
    public static Intent createIntent(Context context, boolean isFirstLogin) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, CreateTeamActivity.class);
        intent.putExtra("is_first_login", isFirstLogin);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team);
        // False is passed as the fallback value for the flag.
        isFirstLogin = CommonUtils.getBoolean(savedInstanceState, getIntent(), "is_first_login", false);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (teamPresenter != null) {
            teamPresenter.cancel();
        }
        // Cancels a pending create request and dismisses a loading dialog that may still be up.
        LoadingDialogManager.getInstance().dismiss();
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(R.string.team_create_title);
            View cancelView = LayoutInflater.from(this).inflate(R.layout.layout_cancel, null);
            getActionBarHelper().setLeftView(cancelView);
            cancelView.setOnClickListener(this);

            confirmView = LayoutInflater.from(this).inflate(R.layout.layout_confirm, null);
            getActionBarHelper().setRightView(confirmView);
            confirmView.setOnClickListener(this);
            // Confirm starts disabled because the name field starts empty.
            confirmView.setEnabled(false);
        }
        nameEditText = (ClearEditText) findViewById(R.id.et_name);
        nameEditText.setFilters(CommonUtils.createInputFilters(nameEditText));
        // The keyboard is requested 50 ms later through a posted runnable rather than directly
        // during onCreate.
        nameEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(CreateTeamActivity.this, nameEditText);
            }
        }, 50);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before the check, so a name of only spaces keeps confirm
                // disabled.
                boolean enable = !TextUtils.isEmpty(nameEditText.getText().toString().trim());
                confirmView.setEnabled(enable);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // An exception thrown from onBackPressed is only printed, so the cancel tap cannot
                // crash the screen.
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_confirm:
                submitCreateTeam();
                break;
        }
    }

    private void submitCreateTeam() {
        // The trimmed name is what gets sent, and an empty one is rejected here as well.
        String teamName = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(teamName)) {
            showShortToastRes(R.string.team_create_title_hint);
            return;
        }
        if (teamPresenter == null) {
            teamPresenter = new TeamInfoRequest(this, instanceTag);
        }
        // The loading dialog shown here is dismissed in onFinish, after success or failure.
        LoadingDialogManager.getInstance().showLoading(this, getString(R.string.team_create_acting), true);
        teamPresenter.createTeam(LoginManager.getInstance().getUserId(), teamName, httpCallback);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        showShortToast(getString(R.string.request_err));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isLocalNetEnable, OKHttpTask task) {
        super.onNetUnavailable(isLocalNetEnable, task);
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            case 4307:
                // Each failure path shows the server message when there is one, else the generic
                // error, and leaves the screen open for another try.
                if (result == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    CreateTeamResult teamResult = (CreateTeamResult) result.resultObj;
                    if (teamResult == null) {
                        showShortToastRes(R.string.request_err);
                    } else {
                        if (!teamResult.isSuccess()) {
                            if (!TextUtils.isEmpty(teamResult.getMsg())) {
                                showShortToast(teamResult.getMsg());
                            } else {
                                showShortToastRes(R.string.request_err);
                            }
                        } else {
                            TeamInfo teamInfo = teamResult.getData();
                            // Preferences are written only when data is present, but the toast and
                            // the navigation below run either way.
                            if (teamInfo != null) {
                                AppPreferences.saveTeamId(this, teamInfo.getTeamId());
                                AppPreferences.saveTeamUserId(this, teamInfo.getUserId());
                                AppPreferences.saveIsSpecialTeam(this, teamInfo.getIsSpecialTeam());
                                AppPreferences.saveTeamName(this, teamInfo.getName());
                                // The has-team flag is stored as the string "1".
                                AppPreferences.saveHasTeam(this, "1");
                            }
                            showShortToast(getString(R.string.team_create_success));
                            if (isFirstLogin) {
                                // MainActivity opens the tab given in "position"; other
                                // callers get RESULT_OK instead.
                                Intent intent = new Intent(this, MainActivity.class);
                                intent.putExtra("position", 2);
                                startActivity(intent);
                            } else {
                                setResult(RESULT_OK);
                            }
                            finish();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In the first-login flow MainActivity is started before the normal back handling closes
        // this screen, without the tab extra used after a successful create.
        if (isFirstLogin) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * Reports swipe-back as off for this screen.
     */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated screen keeps the same exit behaviour.
        outState.putBoolean("is_first_login", isFirstLogin);
    }
}
