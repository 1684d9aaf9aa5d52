/*
 * Forwards an existing material, identified by fcId, to one or more of the user's teams. onCreate
 * finishes at once without an fcId; otherwise it loads the team list, and onSuccess routes each
 * response by task id. Tapping a team row toggles its selection, and OK is enabled while at least
 * one team is selected. OK submits the joined team ids; on success a MaterialChangedEvent is
 * posted and the screen closes, while cancel or back post a RepeatedMaterialEvent instead.
 */
package com.zalravex.app.business.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.home.adapter.TeamAdapter;
import com.zalravex.app.business.home.event.MaterialChangedEvent;
import com.zalravex.app.business.home.presenter.TeamListPresenter;
import com.zalravex.app.business.home.presenter.TeamSubmitPresenter;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.RepeatedMaterialEvent;
import com.zalravex.app.model.home.TeamInfo;
import com.zalravex.app.model.home.TeamListResult;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RepeatedMaterialActivity extends BaseActivity {

    private String fcId;
    private TextView cancelView;
    private TextView okView;
    private View teamContainer;
    private View emptyView;
    private TeamListPresenter teamListPresenter;
    private TeamSubmitPresenter teamSubmitPresenter;
    private RecyclerView teamRecycler;
    private TeamAdapter teamAdapter;

    public static Intent newIntent(Context context, String fcId) {
        Intent i = new Intent(context, RepeatedMaterialActivity.class);
        i.putExtra("fcId", fcId);
        return i;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        okView = (TextView) findViewById(R.id.tv_ok);
        // Stays disabled until toggleTeamSelection counts at least one selected team.
        okView.setEnabled(false);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        teamContainer = findViewById(R.id.v_sv_team);
        emptyView = findViewById(R.id.tv_empty_tip);
        teamRecycler = (RecyclerView) findViewById(R.id.rv_team);
        // The activity is passed in as a listener. onClick handles v_team rows by reading a
        // TeamViewHolder from the view tag.
        teamAdapter = new TeamAdapter(this, null, this);
        teamRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        teamRecycler.setAdapter(teamAdapter);
    }

    /**
     * Requires both the request-level and the action-level success flags. A null result does
     * nothing, while a failing body shows a toast and keeps the screen open.
     */
    private void onPublishResult(OKResponseResult result) {
        if (result == null) {
            return;
        }

        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
        if (dataResult == null || !dataResult.isSuccess() || !dataResult.isActionSuccess()) {
            showShortToastRes(R.string.request_err);
            return;
        }

        // Posts true here, whereas PublishVideoMaterialActivity posts false after a local save.
        EventBus.getDefault().post(new MaterialChangedEvent(true));
        finish();
    }

    private void loadTeams() {
        // The loading dialog is dismissed in onFinish.
        LoadingDialogManager.getInstance().showLoading(this);
        if (teamListPresenter == null) {
            teamListPresenter = new TeamListPresenter(this, instanceTag);
        }
        // The presenter is created on first use and reused afterwards.
        teamListPresenter.requestTeams(LoginManager.getInstance().getUserId(), "1", httpCallback);
    }

    /**
     * Flips the checkbox, copies its state into the TeamInfo as 1 or 0, and recounts all teams.
     * For example, two selected teams with one then deselected leave a count of 1, so OK stays
     * enabled.
     */
    private void toggleTeamSelection(View v) {
        Object object = v.getTag();
        // Views whose tag is not a TeamViewHolder are ignored.
        if (object instanceof TeamAdapter.TeamViewHolder) {
            TeamAdapter.TeamViewHolder vh = (TeamAdapter.TeamViewHolder) object;
            vh.checkBox.setSelected(!vh.checkBox.isSelected());
            vh.teamInfo.setIsSelect(vh.checkBox.isSelected() ? 1 : 0);
            teamAdapter.notifyItemChanged(vh.position);

            int selectNum = 0;
            for (TeamInfo info : teamAdapter.getTeams()) {
                if (info.isSelect()) {
                    selectNum += 1;
                }
            }

            okView.setEnabled(selectNum > 0);
        }
    }

    private void onTeamListResult(OKResponseResult result) {
        if (result == null) {
            showShortToastRes(R.string.request_err);
            return;
        }

        TeamListResult listResult = (TeamListResult) result.resultObj;
        if (listResult == null) {
            showShortToastRes(R.string.request_err);
            return;
        }

        // An empty list shows the empty tip and leaves the team container as the layout set it. A
        // failing body shows the server message, or a generic error when that message is empty.
        if (listResult.isSuccess() && listResult.getData() != null) {
            if (listResult.getData().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                teamContainer.setVisibility(View.VISIBLE);
                teamAdapter.setTeams(listResult.getData());
            }
        } else {
            showShortToast(TextUtils.isEmpty(listResult.getMsg()) ? getString(R.string.request_err) : listResult.getMsg());
        }
    }

    private void submitTeams() {
        // Without an fcId nothing is submitted and no loading dialog is shown.
        if (TextUtils.isEmpty(fcId)) {
            return;
        }

        LoadingDialogManager.getInstance().showLoading(this, false);
        if (teamSubmitPresenter == null) {
            teamSubmitPresenter = new TeamSubmitPresenter(this, instanceTag);
        }

        // comma-separated ids of the selected teams
        StringBuilder sb = new StringBuilder();
        if (teamAdapter != null) {
            ArrayList<TeamInfo> teams = teamAdapter.getTeams();
            if (teams != null && teams.size() > 0) {
                for (int i = 0; i < teams.size(); i++) {
                    TeamInfo info = teams.get(i);
                    if (info != null && info.isSelect()) {
                        // Every id is followed by a comma, so teams A and B give "A,B," with a
                        // trailing comma. No selection gives an empty string, but OK is disabled
                        // in that case.
                        sb.append(info.getTeamId());
                        sb.append(",");
                    }
                }
            }
        }

        teamSubmitPresenter.submit(LoginManager.getInstance().getUserId(), sb.toString(), fcId, httpCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel and back both go through notifyAndFinish, so each posts the same event.
                notifyAndFinish();
                break;
            case R.id.tv_ok:
                submitTeams();
                break;
            case R.id.v_team:
                toggleTeamSelection(v);
                break;
        }
    }

    private void notifyAndFinish() {
        EventBus.getDefault().post(new RepeatedMaterialEvent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same key that newIntent and onSaveInstanceState use.
        fcId = CommonUtils.getString(savedInstanceState, getIntent(), "fcId");

        if (TextUtils.isEmpty(fcId)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_repeated_material);
        initViews();
        loadTeams();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(fcId)) {
            outState.putString("fcId", fcId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (teamListPresenter != null) {
            // Cancels any request still pending through each presenter that was created.
            teamListPresenter.cancel();
        }
        if (teamSubmitPresenter != null) {
            teamSubmitPresenter.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyAndFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetUnavailable(boolean useCache, OKHttpTask task) {
        super.onNetUnavailable(useCache, task);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs for every task, so the loading dialog from either request is closed here.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        int taskId = task.getId();
        // Task 814 is handled as the team list response and 1008 as the submit response. Any other
        // id is ignored.
        if (taskId == 814) {
            onTeamListResult(result);
        } else if (taskId == 1008) {
            onPublishResult(result);
        }
    }
}
