/*
 * Shows one team's details: its name, team number, first few members, member count and the
 * join-approval switch. It also offers actions to rename the team, view or add members, copy the
 * team number, open admin settings, invite through WeChat, and leave or dissolve the team.
 * onCreate reads the team id and founder flag, builds views whose visibility depends on the user's
 * role, paints cached data from preferences and then requests fresh data. Network replies arrive
 * through the shared onSuccess, onFailure and onNetUnavailable callbacks, which dispatch on the
 * task id to handler methods. teamInfo holds the last data shown and is what the switch is
 * restored from.
 */
package com.zalravex.app.business.myteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.SpannableBuilder;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.kyleduo.switchbutton.SwitchButton;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.home.EditTeamActivity;
import com.zalravex.app.business.home.event.TeamChangedEvent;
import com.zalravex.app.business.invite.api.InviteShareRequest;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.adapter.MemberAdapter;
import com.zalravex.app.business.myteam.request.TeamInfoRequest;
import com.zalravex.app.common.dialog.ConfirmDialog;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.util.ActivityUtil;
import com.zalravex.app.common.util.ResourceUtils;
import com.zalravex.app.common.util.AppPreferences;

import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.home.TeamPopuInfoResult;
import com.zalravex.app.model.invite.TeamInviteShareWeixin;
import com.zalravex.app.model.invite.TeamInviteShareWeixinResult;
import com.zalravex.app.model.myteam.TeamInfoData;
import com.zalravex.app.model.myteam.TeamInfoResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 团队信息.
 */
public class TeamInfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
    /**
     * Required: onCreate finishes the activity when it is empty, so every later method can assume
     * it is set.
     */
    private String teamId;
    private TextView teamNameText;
    private TextView teamIdText;
    private TextView memberTotalText;
    private SwitchButton joinNeedAgreeSwitch;
    private RecyclerView memberRecyclerView;
    private MemberAdapter memberAdapter;
    private ConfirmDialog confirmDialog;
    /**
     * Read once at creation. It decides whether the rename, admin and switch rows show, the exit
     * button's label, and whether confirming exit dissolves the team or leaves it.
     */
    private boolean isFounder;

    /**
     * Latest team data. It is first set from the local cache, then replaced only by a successful
     * server reply that carries info, and stays null if neither exists.
     */
    private TeamInfoData teamInfo;
    /**
     * Created lazily by whichever of loadTeamInfo, requestDismissTeam, requestExitTeam or
     * updateJoinNeedAgree runs first, then shared by all of them. onDestroy cancels it.
     */
    private TeamInfoRequest teamInfoRequest;
    private InviteShareRequest inviteShareRequest;
    /**
     * Share content from the first successful invite-share reply. Once set, shareToWeixin reuses
     * it for the rest of this screen's life without another request.
     */
    private TeamInviteShareWeixin shareWeixin;

    /**
     * The extra keys must match the ones onCreate reads back.
     */
    public static Intent createIntent(Context context, String teamId, boolean isFounder) {
        Intent intent = new Intent(context, TeamInfoActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("isFounder", isFounder);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);

        // The CommonUtils helpers are given both savedInstanceState and the intent, and they
        // decide which source supplies the value.
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "teamId");
        isFounder = CommonUtils.getBoolean(savedInstanceState, getIntent(), "isFounder", false);
        if (TextUtils.isEmpty(teamId)) {
            finish();
            return;
        }
        initViews();
        // Cached data is shown first so the screen has content while the network request, with its
        // loading dialog, runs.
        loadLocalTeamInfo();
        loadTeamInfo(true);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled so their callbacks do not reach views after the activity
        // is destroyed.
        if (null != teamInfoRequest) {
            teamInfoRequest.cancel();
        }
        if (null != inviteShareRequest) {
            inviteShareRequest.cancel();
        }
        CommonUtils.dismissSafely(confirmDialog);

        // The loading dialog comes from a singleton, so it is dismissed here in case a request
        // showed it and never finished.
        LoadingDialogManager.getInstance().dismiss();
        super.onDestroy();
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onSuccess(okHttpTask, result);
        if (null == okHttpTask) {
            return;
        }
        // The task id selects the handler. For 4323 the task's local object holds the switch state
        // that was requested; it is unboxed to a boolean and handed to handleJoinSwitchResult.
        int requestId = okHttpTask.getId();
        if (requestId == 4317) {
            handleTeamInfoResult(result);
        } else if (requestId == 908) {
            handleInviteShareResult(result);
        } else if (requestId == 4310) {
            handleExitResult(result);
        } else if (requestId == 4309) {
            handleQuitResult(result);
        } else if (requestId == 4323) {
            boolean enable = (boolean) okHttpTask.getLocalObj();
            handleJoinSwitchResult(enable, result);
        }
    }

    @Override
    public void onFinish(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onFinish(okHttpTask, result);
        // This runs after both success and failure, so any request that opened the loading dialog
        // gets it closed here.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onFailure(okHttpTask, result);
        if (null == okHttpTask) {
            return;
        }
        int requestId = okHttpTask.getId();
        // These four ids share a network-error toast. 4323 instead reverts the switch, and
        // restoreSwitchState shows its own toast.
        if (requestId == 4317 || requestId == 908 ||
                requestId == 4310 || requestId == 4309) {
            showShortToast(getString(R.string.network_err));
        } else if (requestId == 4323) {
            restoreSwitchState();
        }
    }

    @Override
    public void onNetUnavailable(boolean first, OKHttpTask okHttpTask) {
        super.onNetUnavailable(first, okHttpTask);
        if (null == okHttpTask) {
            return;
        }
        int requestId = okHttpTask.getId();
        // The same split as onFailure, but the four ids show the no-network tip.
        if (requestId == 4317 || requestId == 908 ||
                requestId == 4310 || requestId == 4309) {
            showShortToast(getString(R.string.no_net_tip));
        } else if (requestId == 4323) {
            restoreSwitchState();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // iv_member_head and iv_add_member get no listener in initViews or initMemberList; this
        // activity is passed to MemberAdapter's constructor.
        switch (v.getId()) {
            case R.id.v_team_name:
                // Request code 1 pairs with the onActivityResult branch that saves and shows the
                // new name.
                startActivityForResult(
                        EditTeamActivity.createIntent(this, teamId, teamNameText.getText().toString()), 1);
                break;

            case R.id.iv_member_head:
            case R.id.v_team_member:
                openMemberList();
                break;

            case R.id.iv_add_member:
                openAddMember();
                break;

            case R.id.v_team_invite_weixin_friends:
                shareToWeixin();
                break;

            case R.id.v_team_id:
                // Copies whatever the view currently displays, which is empty text before any data
                // has loaded.
                CommonUtils.copyToClipboard(this, teamIdText.getText().toString());
                showShortToast(getString(R.string.team_info_click_to_copy_team_id_success));
                break;

            case R.id.v_team_admin_setting:
                openAdminSetting();
                break;

            case R.id.tv_exit_team:
                showExitDialog();
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is rename, 2 is the member list, 3 is add member, and 4 is admin
        // settings, whose result is ignored.
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode && null != data) {
                    String teamName = data.getStringExtra("teamName");
                    // The name is also saved because setTeamName's fallback and loadLocalTeamInfo
                    // both read the saved name, not the cache.
                    AppPreferences.saveTeamName(this, teamName);
                    setTeamName(teamName);
                }
                break;

            case 2:
            case 3:
                if (resultCode == RESULT_OK) {
                    // Member changes are announced on EventBus, then the team is reloaded without
                    // the loading dialog.
                    EventBus.getDefault().post(new TeamChangedEvent());
                    loadTeamInfo(false);
                }
                break;

            case 4:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user toggles reach this listener, because every programmatic update uses
        // setCheckedNoEvent and so sends no request.
        if (buttonView == joinNeedAgreeSwitch) {
            updateJoinNeedAgree(isChecked);
        }
    }

    /**
     * 初始化.
     */
    private void initViews() {
        // The title has no member count until showTeamInfo supplies one.
        updateTitle(null);
        teamNameText = (TextView) findViewById(R.id.tv_team_name);
        ImageView teamNameNextIv = (ImageView) findViewById(R.id.iv_team_name_next);
        View v1 = findViewById(R.id.v_team_name);
        v1.setOnClickListener(this);
        // Only founders can open the rename screen; for others the row is disabled and its arrow
        // hidden.
        v1.setEnabled(isFounder);
        teamNameNextIv.setVisibility(isFounder ? View.VISIBLE : View.GONE);

        memberTotalText = (TextView) findViewById(R.id.tv_member_total);

        // An ordinary member is a non-founder whose stored team role is 1; such members do not see
        // the count label.
        if (isOrdinaryMember()) {
            memberTotalText.setVisibility(View.GONE);
        }
        initMemberList();

        findViewById(R.id.v_team_invite_weixin_friends).setOnClickListener(this);

        teamIdText = (TextView) findViewById(R.id.tv_team_id);
        v1 = findViewById(R.id.v_team_id);
        v1.setOnClickListener(this);

        v1 = findViewById(R.id.v_team_admin_setting);
        v1.setOnClickListener(this);
        v1.setVisibility(isFounder ? View.VISIBLE : View.GONE);

        findViewById(R.id.v_team_admin_setting_divider).setVisibility(isFounder ? View.VISIBLE : View.GONE);

        TextView exitTeamTv = (TextView) findViewById(R.id.tv_exit_team);
        exitTeamTv.setOnClickListener(this);
        exitTeamTv.setText(isFounder ? R.string.team_info_delete_exit_team : R.string.team_info_exit_team);

        // 创建者可直接编辑
        findViewById(R.id.v_team_join_need_agree_switch).setVisibility(isFounder ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_team_join_need_agree_divider).setVisibility(isFounder ? View.VISIBLE : View.GONE);
        joinNeedAgreeSwitch = (SwitchButton) findViewById(R.id.cb_team_join_need_agree_switch);
        // The listener is attached before any data arrives, but showTeamInfo sets the state with
        // setCheckedNoEvent, so loading never triggers a request.
        joinNeedAgreeSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * 设置队名.
     */
    private void setTeamName(String teamName) {
        // A null name falls back to the saved one. showTeamInfo passes names through nullToEmpty,
        // so the fallback only applies when onActivityResult gets no teamName extra.
        if (null == teamName) {
            teamName = AppPreferences.getTeamName(this);
        }
        teamNameText.setText(teamName);
    }

    /**
     * 加载团队信息.
     */
    private void loadTeamInfo(boolean showLoading) {
        if (null == teamInfoRequest) {
            teamInfoRequest = new TeamInfoRequest(this, instanceTag);
        }

        if (showLoading) {
            LoadingDialogManager.getInstance().showLoading(this);
        }

        // The reply comes back through httpCallback to onSuccess, onFailure or onNetUnavailable.
        teamInfoRequest.getTeamInfo(LoginManager.getInstance().getUserId(), teamId, 0, httpCallback);
    }

    /**
     * 加载本地缓存队伍信息.
     */
    private void loadLocalTeamInfo() {
        // The cache is keyed by teamId, but the name always comes from preferences.
        String teamCache = AppPreferences.getTeamCache(SocietyApplication.getAppContext(), teamId);
        String teamName = AppPreferences.getTeamName(this);
        // With no cache, nothing is shown and teamInfo stays null until the server replies.
        if (!TextUtils.isEmpty(teamCache)) {
            TeamPopuInfoResult teamInfoResult = JsonUtils.fromJson(teamCache, TeamPopuInfoResult.class);
            TeamInfoData.Info info = new TeamInfoData.Info();
            teamInfo = new TeamInfoData();
            teamInfo.setInfo(info);
            info.setName(teamName);
            // If the cached JSON does not parse or has no data, teamInfo carries only the name, so
            // the title has no count and the team number is blank.
            if (null != teamInfoResult && null != teamInfoResult.getData()) {
                info.setTeamId(teamId);
                info.setIsGroupOwner(isFounder ? 1 : 0);
                info.setTeamNumber(teamInfoResult.getData().getTeamNumber());
                info.setMemberTotal(teamInfoResult.getData().getMemberCount());
            }

            showTeamInfo(teamInfo);
        }
    }

    /**
     * 显示队伍信息.
     */
    private void showTeamInfo(TeamInfoData team) {
        if (null == team || null == team.getInfo()) {
            return;
        }
        TeamInfoData.Info info = team.getInfo();
        // A non-empty member total adds a coloured "(n)" suffix to the title.
        updateTitle(info.getMemberTotal());
        setTeamName(nullToEmpty(info.getName()));

        List members = team.getMemberLists();
        // Only the first four members go into the horizontal strip; for example, 7 members show
        // indices 0 to 3. subList returns a view of the original list rather than a copy.
        if (null != members && members.size() > 4) {
            members = members.subList(0, 4);
        }
        memberAdapter.setData(members);
        memberTotalText.setText(getString(R.string.team_member_count, nullToEmpty(info.getMemberTotal())));

        teamIdText.setText(info.getTeamNumber());
        // The switch is on only when isCheck is 1; any other value shows it off.
        joinNeedAgreeSwitch.setCheckedNoEvent(info.getIsCheck() == 1 ? true : false);
    }

    /**
     * 处理队伍信息.
     */
    private void handleTeamInfoResult(OKResponseResult result) {
        if (null == result) {
            return;
        }
        TeamInfoResult infoResult = (TeamInfoResult) result.resultObj;
        if (null == infoResult || !infoResult.isSuccess()) {
            showShortToast(getString(R.string.request_err));
        } else {
            TeamInfoData team = infoResult.getData();
            // A successful reply without info counts as an error and leaves the data shown
            // earlier, for example from the cache, in place.
            if (null != team && team.getInfo() != null) {
                teamInfo = team;
                showTeamInfo(teamInfo);
            } else {
                showShortToast(getString(R.string.request_err));
            }
        }
    }

    /**
     * 打开队伍成员列表.
     */
    private void openMemberList() {
        Intent intent = MyTeamMemberActivity.createIntent(this, teamId);
        startActivityForResult(intent, 2);
    }

    /**
     * 跳转添加成员.
     */
    private void openAddMember() {
        Intent intent = AddMemberActivity.createIntent(this, teamId);
        startActivityForResult(intent, 3);
    }

    /**
     * 跳转队伍管理员设置.
     */
    private void openAdminSetting() {
        // parseInt defaults to 0, so a missing or non-numeric total counts as no other members. A
        // total of "1" means the founder is alone and gets the toast.
        boolean hasOtherMember = teamInfo != null && teamInfo.getInfo() != null &&
                CommonUtils.parseInt(teamInfo.getInfo().getMemberTotal(), 0) > 1;
        if (hasOtherMember) {
            startActivityForResult(TeamAdminSettingActivity.newIntent(this, teamId), 4);
        } else {
            showShortToastRes(R.string.team_info_no_other_members);
        }
    }

    /**
     * 初始化队伍成员列表.
     */
    private void initMemberList() {
        memberRecyclerView = (RecyclerView) findViewById(R.id.rv_member);
        // A single-span horizontal layout makes the member heads one scrolling row.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        memberRecyclerView.setLayoutManager(gridLayoutManager);
        memberAdapter = new MemberAdapter(SocietyApplication.getAppContext(), true, null, this);
        memberRecyclerView.setAdapter(memberAdapter);

        View v = findViewById(R.id.v_team_member);
        v.setOnClickListener(this);
        View divider = findViewById(R.id.v_team_member_bottom_divider);
        // Ordinary members see neither the member row nor its divider.
        if (isOrdinaryMember()) {
            v.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * 退出/解散队伍请求.
     */
    private void requestDismissTeam() {
        if (null == teamInfoRequest) {
            teamInfoRequest = new TeamInfoRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // The loading dialog shown above is closed by onFinish once the reply arrives.
        teamInfoRequest.dismissTeam(LoginManager.getInstance().getUserId(), teamId, httpCallback);
    }

    /**
     * 退出/解散队伍请求.
     */
    private void requestExitTeam() {
        if (null == teamInfoRequest) {
            teamInfoRequest = new TeamInfoRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        teamInfoRequest.exitTeam(LoginManager.getInstance().getUserId(), teamId, httpCallback);
    }

    /**
     * 处理队伍成员操作结果.
     */
    private void handleExitResult(OKResponseResult result) {
        if (null == result) {
            return;
        }
        // The class of resultObj follows from the request; a null one means there is no parsed
        // body.
        CommonDataResult commonDataResult = (CommonDataResult) result.resultObj;
        if (null == commonDataResult) {
            showShortToast(getString(R.string.request_err));
        } else if (!commonDataResult.isSuccess()) {
            // The server's message is preferred, with the generic error text as fallback.
            showShortToast(TextUtils.isEmpty(commonDataResult.getMsg()) ? getString(R.string.request_err) :
                    commonDataResult.getMsg());
        } else {
            showShortToast(getString(R.string.team_info_exit_success));
            // On success the stored team id is cleared and other screens are notified before this
            // screen closes.
            AppPreferences.saveTeamId(this, "");
            EventBus.getDefault().post(new TeamChangedEvent());
            finish();
        }
    }

    /**
     * 显示退出确认框.
     */
    private void showExitDialog() {
        // Keeps a second dialog from stacking on one that is still visible.
        if (null != confirmDialog && confirmDialog.isShowing()) {
            return;
        }
        // A fresh dialog is built each time; the field keeps the latest so onDestroy can dismiss
        // it.
        confirmDialog = new ConfirmDialog(this, 0);
        confirmDialog.setMessage(getString(isFounder ? R.string.team_info_delete_exit_team_confirm :
                R.string.team_info_exit_team_confirm));
        confirmDialog.setOkText(getString(R.string.confirm));

        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(confirmDialog);
            }
        });
        confirmDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(confirmDialog);
                // Founders dissolve the team; others leave it, and ActivityUtil.onExitTeam runs
                // right after the request is sent, before any reply.
                if (isFounder) {
                    requestDismissTeam();
                } else {
                    requestExitTeam();
                    ActivityUtil.onExitTeam();
                }
            }
        });

        CommonUtils.showSafely(confirmDialog);
    }

    /**
     * 处理退出队伍操作结果.
     */
    private void handleQuitResult(OKResponseResult result) {
        if (null == result) {
            return;
        }
        CommonDataResult commonDataResult = (CommonDataResult) result.resultObj;
        if (null == commonDataResult) {
            showShortToast(getString(R.string.request_err));
        } else if (!commonDataResult.isSuccess()) {
            showShortToast(TextUtils.isEmpty(commonDataResult.getMsg()) ? getString(R.string.request_err) :
                    commonDataResult.getMsg());
        } else {
            showShortToast(getString(R.string.team_info_exit_success));
            AppPreferences.saveTeamId(this, "");
            EventBus.getDefault().post(new TeamChangedEvent());
            finish();
        }
    }

    /**
     * 转空字符串.
     */
    private static String nullToEmpty(String text) {
        return null == text ? "" : text;
    }

    /**
     * 更新标题.
     */
    private void updateTitle(String memberTotal) {
        CharSequence title;
        // A null or empty total gives the plain title.
        if (TextUtils.isEmpty(memberTotal)) {
            title = getString(R.string.team_info_title);
        } else {
            SpannableBuilder builder = new SpannableBuilder();
            builder.append(getString(R.string.team_info_title));
            // Only the "(n)" part is coloured, because the span starts after the base title is
            // appended.
            builder.startSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.common_yellow_btn_normal)));
            builder.append("(").append(memberTotal).append(")");
            builder.endSpan();
            title = builder.build();
        }

        // With no action bar helper, the title is not set.
        if (null != getActionBarHelper()) {
            getActionBarHelper().setTitle(title);
        }
    }

    /**
     * 是否是普通个体.
     */
    private boolean isOrdinaryMember() {
        // The role is read from preferences on each call, not cached.
        return !isFounder && AppPreferences.getTeamRole(this) == 1;
    }

    /**
     * 分享到微信.
     */
    private void shareToWeixin() {
        // With cached content the share opens at once, with no request and no loading dialog.
        if (null != shareWeixin) {
            doShareWeixin();
            return;
        }
        if (null == inviteShareRequest) {
            // Unlike TeamInfoRequest, this request object takes the callback in its constructor
            // and the instance tag per call.
            inviteShareRequest = new InviteShareRequest(this, httpCallback);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        inviteShareRequest.getWeixinShareInfo(LoginManager.getInstance().getUserId(), teamId, instanceTag);
    }

    /**
     * 处理邀请分享结果信息.
     */
    private void handleInviteShareResult(OKResponseResult result) {
        if (null == result) {
            return;
        }
        TeamInviteShareWeixinResult shareResult =
                (TeamInviteShareWeixinResult) result.resultObj;
        if (null == shareResult) {
            showShortToast(getString(R.string.request_err));
        } else if (!shareResult.isSuccess() || null == shareResult.getData()) {
            showShortToast(TextUtils.isEmpty(shareResult.getMsg()) ? getString(R.string.request_err) :
                    shareResult.getMsg());
        } else {
            shareWeixin = shareResult.getData();
            doShareWeixin();
        }
    }

    /**
     * 分享到微信.
     */
    private void doShareWeixin() {
        TeamInviteShareWeixin shareInfo = shareWeixin;
        if (null == shareInfo) {
            return;
        }
        // Opens the share for the WeChat friends platform using the title, content, URL and image
        // from the server.
        ShareUtil.share(this, Wechat.NAME, shareInfo.getTitle(), shareInfo.getContent(),
                shareInfo.getShareUrl(), shareInfo.getImg(), null);
    }

    /**
     * 更新加入需要批准状态.
     */
    private void updateJoinNeedAgree(boolean isChecked) {
        if (null == teamInfoRequest) {
            teamInfoRequest = new TeamInfoRequest(this, instanceTag);
        }

        // No loading dialog is shown here. The switch has already moved on screen, and
        // handleJoinSwitchResult either confirms that state or reverts it.
        teamInfoRequest.setJoinNeedAgree(LoginManager.getInstance().getUserId(), teamId, isChecked, httpCallback);
    }

    /**
     * 处理加入需要批准状态切换操作.
     */
    private void handleJoinSwitchResult(boolean isChecked, OKResponseResult result) {
        if (null == result) {
            return;
        }
        CommonDataResult commonDataResult = (CommonDataResult) result.resultObj;
        String tip;
        if (null == commonDataResult) {
            tip = getString(R.string.request_err);
            // Reverts to the state recorded in teamInfo, or to off when there is no info.
            joinNeedAgreeSwitch.setCheckedNoEvent(teamInfo != null && teamInfo.getInfo() != null && teamInfo.getInfo().getIsCheck() == 1);
        } else if (!commonDataResult.isSuccess()) {
            tip = TextUtils.isEmpty(commonDataResult.getMsg()) ? getString(R.string.request_err) :
                    commonDataResult.getMsg();
            joinNeedAgreeSwitch.setCheckedNoEvent(teamInfo != null && teamInfo.getInfo() != null && teamInfo.getInfo().getIsCheck() == 1);
        } else {
            if (null != teamInfo && null != teamInfo.getInfo()) {
                // teamInfo is updated so that later reverts restore the new state.
                teamInfo.getInfo().setIsCheck(isChecked ? 1 : 0);
            }
            joinNeedAgreeSwitch.setCheckedNoEvent(isChecked);
            tip = getString(R.string.team_info_action_success);
        }

        showShortToast(tip);
    }

    /**
     * 恢复开关状态.
     */
    private void restoreSwitchState() {
        showShortToast(getString(R.string.network_err));

        // Recomputes the last confirmed state the same way as the failure branches of
        // handleJoinSwitchResult, so a toggle that never reached the server is undone.
        boolean switchState = teamInfo != null && teamInfo.getInfo() != null && teamInfo.getInfo().getIsCheck() == 1;
        joinNeedAgreeSwitch.setCheckedNoEvent(switchState);

    }
}
