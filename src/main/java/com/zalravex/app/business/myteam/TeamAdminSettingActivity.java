/*
 * Lists a team's admins in a five-column grid and lets the user remove one after confirming, or
 * open AddAdminActivity to add more. requestAdmins fetches the list (task 4318 in the callbacks),
 * and handleAdminsResult stores it in both the admins field and the adapter; deleteAdmin sends a
 * removal (task 4320), and a confirmed success fetches the list again. admins stays null until a
 * list first loads, so an add tap made before then sets addPending and refetches, and onSuccess
 * calls onAddClick again once the list arrives. Every task's onFinish dismisses the shared loading
 * dialog.
 */
package com.zalravex.app.business.myteam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.adapter.AdminAdapter;
import com.zalravex.app.business.myteam.request.TeamInfoRequest;
import com.zalravex.app.common.dialog.ConfirmDialog;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.myteam.TeamAdminItem;
import com.zalravex.app.model.myteam.TeamAdminsResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeamAdminSettingActivity extends BaseActivity implements AdminAdapter.AdminActionListener {

    private String teamId;
    /**
     * Null until the first successful fetch; onAddClick uses null to mean the list is not yet
     * known.
     */
    private List<TeamAdminItem> admins;
    /**
     * Read from an integer resource in onCreate before initViews, because the adapter receives it
     * when it is created.
     */
    private int maxAdmins;

    private TextView adminCountView;
    private RecyclerView adminList;
    private AdminAdapter adminAdapter;

    private ConfirmDialog confirmDialog;
    private TeamInfoRequest adminRequest;
    /**
     * Set when an add tap had to wait for the list; it stops repeated taps from sending more
     * fetches and makes the fetch reopen the add screen.
     */
    private boolean addPending;

    public static Intent newIntent(Context context, String teamId) {
        Intent intent = new Intent(context, TeamAdminSettingActivity.class);
        // The "teamId" key matches the one read in onCreate.
        intent.putExtra("teamId", teamId);
        return intent;
    }

    private void requestAdmins(boolean showLoadingDialog) {
        if (adminRequest == null) {
            adminRequest = new TeamInfoRequest(this, instanceTag);
        }

        if (showLoadingDialog) {
            LoadingDialogManager.getInstance().showLoading(this);
        }
        adminRequest.getTeamAdmins(LoginManager.getInstance().getUserId(), teamId, httpCallback);
    }

    /**
     * Returns true only for a successful response with a non-null list; an empty list still
     * counts, showing a count of 0 and making admins non-null.
     */
    private boolean handleAdminsResult(OKResponseResult result) {
        if (result == null) return false;
        TeamAdminsResult ret = (TeamAdminsResult) result.resultObj;
        if (ret != null && ret.isSuccess()) {
            List<TeamAdminItem> list = ret.getData();
            if (list != null) {
                adminCountView.setText(getString(R.string.team_admin_list_with_num, list.size()));
                admins = list;
                adminAdapter.setData(list);
                return true;
            }
        }
        showShortToast(getString(R.string.request_err));
        return false;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(R.string.team_admin_title);
        }
        adminCountView = (TextView) findViewById(R.id.tv_team_admin_list);
        adminList = (RecyclerView) findViewById(R.id.rv_member);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        adminList.setLayoutManager(layoutManager);
        adminAdapter = new AdminAdapter(this, maxAdmins, this);
        adminList.setAdapter(adminAdapter);
    }

    private void handleDeleteResult(OKResponseResult result) {
        if (result == null) return;
        CommonDataResult ret = (CommonDataResult) result.resultObj;
        // Failures are reported at three levels: no parsed result gives a generic error, a failed
        // response shows the server's message, and a failed action shows the delete-failure text.
        if (ret == null) {
            showShortToastRes(R.string.request_err);
        } else {
            if (!ret.isSuccess()) {
                showShortToast(ret.getMsg());
            } else {
                if (!ret.isActionSuccess()) {
                    showShortToastRes(R.string.team_admin_delete_fail);
                } else {
                    showShortToastRes(R.string.team_admin_delete_success);
                    // Only a full success reloads the list, and it does so without the loading
                    // dialog.
                    requestAdmins(false);
                }
            }
        }
    }

    private void showDeleteConfirm(final TeamAdminItem item) {
        if (item == null) return;
        // A dialog that is already showing blocks a second one, so repeated delete taps cannot
        // stack confirmations.
        if (confirmDialog != null && confirmDialog.isShowing()) return;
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
                // The dialog is dismissed before the request starts, so the loading dialog from
                // deleteAdmin is not shown behind it.
                CommonUtils.dismissSafely(confirmDialog);
                deleteAdmin(item);
            }
        });
        confirmDialog.setMessage(getString(R.string.team_admin_delete_admin_confirm));
        confirmDialog.setTitle("");
        confirmDialog.setOkText(getString(R.string.ok));
        confirmDialog.setCancelText(getString(R.string.not_for_now));
        CommonUtils.showSafely(confirmDialog);
    }

    private void deleteAdmin(TeamAdminItem admin) {
        if (admin == null) return;
        if (TextUtils.isEmpty(teamId)) {
            return;
        }

        if (adminRequest == null) {
            adminRequest = new TeamInfoRequest(this, instanceTag);
        }

        LoadingDialogManager.getInstance().showLoading(this);
        // The API takes a list of user ids; one removal sends a single-element list.
        List<String> ids = Collections.singletonList(admin.getUserId());
        adminRequest.deleteTeamAdmins(LoginManager.getInstance().getUserId(), teamId, ids, httpCallback);
    }

    @Override
    public void onAddClick() {
        // Example: the first tap with no list sets addPending and fetches with the loading dialog,
        // and a second tap before the reply does nothing. When the reply succeeds, onSuccess calls
        // this again and now opens the add screen.
        if (admins == null) {
            if (!addPending) {
                addPending = true;
                // 重新拉取一下数据
                requestAdmins(true);
            }
        } else {
            addPending = false;
            // The add screen gets a copy of the current admins; request code 1 matches the check
            // in onActivityResult.
            startActivityForResult(AddAdminActivity.createIntent(this, teamId, new ArrayList<TeamAdminItem>(admins)), 1);
        }
    }

    @Override
    public void onDeleteClick(TeamAdminItem data) {
        showDeleteConfirm(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // 添加了管理员
            if (resultCode == Activity.RESULT_OK) {
                // Passes RESULT_OK on to this screen's caller and reloads the list to show the new
                // admins.
                setResult(Activity.RESULT_OK);
                requestAdmins(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_admin_setting);
        // The id comes from the saved bundle when present, otherwise from the launching intent.
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "teamId");
        if (TextUtils.isEmpty(teamId)) {
            finish();
        }
        maxAdmins = getResources().getInteger(R.integer.team_config_max_admin_limit);
        initViews();
        requestAdmins(true);
    }

    @Override
    protected void onDestroy() {
        // The pending request is cancelled and both dialogs are dismissed before the base class
        // tears the activity down.
        if (adminRequest != null) {
            adminRequest.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(confirmDialog);
        super.onDestroy();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult error) {
        super.onFailure(task, error);
        if (task == null) return;
        int id = task.getId();
        switch (id) {
            case 4318:
                // Clearing the flag after a failed fetch lets a later add tap try the fetch again.
                addPending = false;
                showShortToast(getString(R.string.network_err));
                break;
            case 4320:
                showShortToastRes(R.string.request_err);
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask task) {
        super.onNetUnavailable(isNetAvailable, task);
        if (task == null) return;
        int id = task.getId();
        switch (id) {
            case 4318:
                addPending = false;
                showShortToast(getString(R.string.no_net_tip));
                break;
            case 4320:
                showShortToast(getString(R.string.no_net_tip));
                break;
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) return;
        int id = task.getId();
        switch (id) {
            case 4318:
                // The add screen reopens only if the list loaded, an add was waiting, and the
                // activity is still alive; the flag is cleared either way.
                if (handleAdminsResult(result) && addPending && CommonUtils.isActivityAlive(this)) {
                    onAddClick();
                }
                addPending = false;
                break;
            case 4320:
                handleDeleteResult(result);
                break;
        }
    }
}
