/*
 * Shows one team's profile and lets the user act on it. onCreate reads the team id, finishes at
 * once when it is empty, wraps the layout in a loading controller, wires the views and requests
 * the team info. The HTTP callbacks inherited from BaseActivity pass task 4304 to
 * handleTeamInfoResult. That method switches the loading controller between error, empty and
 * content, and binds the fields. onClick then dispatches to the edit screen (members only), the
 * member screen, sharing, group chat or a help dialog. A RESULT_OK back from the edit screen
 * reloads the data without the loading view.
 */
package com.zalravex.app.business.myteam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.ui.HorizontalListView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.AppUrls;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.myteam.adapter.TeamMemberItemAdapter;
import com.zalravex.app.business.myteam.api.TeamRequest;
import com.zalravex.app.business.user.api.UserManager;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.myteam.MyTeamInfo;
import com.zalravex.app.model.myteam.MyTeamInfoResult;
import com.zalravex.app.model.myteam.TeamMemberItem;

import java.util.ArrayList;

public class MyTeamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Never empty once onCreate gets past its check, because onCreate finishes the activity
     * otherwise. It is written back in onSaveInstanceState so a recreated activity can find it
     * again.
     */
    String teamId = "";

    private View teamInfoView;
    private View editView;
    private View helpButton;

    private CircleImageView portraitView;
    private TextView nameView, descView;

    private View countContainer;
    private TextView countView;

    private View memberListContainer;
    private HorizontalListView memberList;

    private View inviteView;
    private View sendMsgView;

    /**
     * Data from the last successful load, null until then. onClick ignores taps on the team info
     * row while it is null, since the edit screen needs its name, avatar and introduction.
     */
    private MyTeamInfo teamInfo;

    private TeamRequest memberApi;
    private LayoutController loadingView;

    /**
     * Returns null for a null context, so callers must check the result before starting it.
     */
    public static Intent newIntent(Context context, String teamId) {
        if (context == null) return null;
        Intent intent = new Intent(context, MyTeamActivity.class);
        intent.putExtra("team_id", teamId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up in both the saved bundle and the launch intent, so the id is found after
        // recreation as well as on first launch.
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "team_id");
        if (TextUtils.isEmpty(teamId)) {
            showShortToast(getString(R.string.team_member_is_not_exists_tip));
            finish();
            return;
        }

        // The controller builds the content view that becomes the activity's layout. Its
        // showLoading, showError, showEmpty and showContent calls then switch states inside that
        // view.
        loadingView = new LayoutControllerBuilder(this).build();
        loadingView.setOnReloadListener(new MyTeamReloadListener(this));
        View contentView = loadingView.createContentView(R.layout.activity_my_team);
        setContentView(contentView);
        setStatusBarPlaceholder(contentView);
        // Must follow setContentView, because initViews finds its views in the layout set there.
        initViews();
        requestTeamInfo(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(teamId)) {
            outState.putString("team_id", teamId);
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().reset();
        }

        View backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new BackClickListener(this));

        teamInfoView = findViewById(R.id.v_team_info);
        editView = findViewById(R.id.iv_my_team_edit_next);
        helpButton = findViewById(R.id.iv_help);

        portraitView = (CircleImageView) findViewById(R.id.iv_team_portrait);
        nameView = (TextView) findViewById(R.id.tv_team_name);
        descView = (TextView) findViewById(R.id.tv_team_desc);

        countContainer = findViewById(R.id.v_my_team_count);
        countView = (TextView) findViewById(R.id.tv_my_team_count);

        memberList = (HorizontalListView) findViewById(R.id.lv_member);
        memberListContainer = findViewById(R.id.v_list_member);

        inviteView = findViewById(R.id.v_invite_member);

        sendMsgView = findViewById(R.id.v_send_group_msg);

        // The member strip and group chat row stay hidden until bindTeamInfo decides from loaded
        // data whether to show them.
        memberListContainer.setVisibility(View.GONE);
        sendMsgView.setVisibility(View.GONE);

        helpButton.setOnClickListener(this);
        countContainer.setOnClickListener(this);
        // The list, its container and the count row all lead to the same member screen in onClick.
        memberList.setOnClickListener(this);
        memberListContainer.setOnClickListener(this);
        inviteView.setOnClickListener(this);
        sendMsgView.setOnClickListener(this);
    }

    /**
     * Passing false is used after an edit, so the current content stays on screen while it
     * refreshes. The request object is created once, reused, and cancelled in onDestroy; its
     * result comes back through httpCallback into onSuccess, onFailure or onNetUnavailable.
     */
    void requestTeamInfo(boolean showLoading) {
        if (showLoading && loadingView != null) {
            loadingView.showLoading();
        }
        if (memberApi == null) {
            memberApi = new TeamRequest(this, instanceTag);
        }
        memberApi.requestTeamInfo(LoginManager.getInstance().getUserId(), teamId, httpCallback);
    }

    /**
     * Only the team info task changes the loading view here; failures of other tasks are left to
     * the superclass.
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);

        // 4304: team info request
        if (task != null && task.getId() == 4304) {
            if (loadingView != null) {
                loadingView.showError();
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

    @Override
    public void onNetUnavailable(boolean backgroundThread, OKHttpTask task) {
        super.onNetUnavailable(backgroundThread, task);

        if (task != null && task.getId() == 4304) {
            if (loadingView != null) {
                loadingView.showNoNetwork(getString(R.string.no_net_tip));
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null && task.getId() == 4304) {
            handleTeamInfoResult(result);
        }
    }

    /**
     * Checks run in order. A null result returns without touching the loading view. A missing
     * parsed object or an unsuccessful flag shows the error state, and success without data shows
     * the empty state. Only a full result is bound and then shown as content.
     */
    private void handleTeamInfoResult(OKResponseResult result) {
        if (result == null) return;
        // The cast relies on task 4304 being parsed into a MyTeamInfoResult.
        MyTeamInfoResult infoResult = (MyTeamInfoResult) result.resultObj;
        if (infoResult == null) {
            if (loadingView != null) {
                loadingView.showError();
            }
            return;
        }
        if (!infoResult.isSuccess()) {
            if (loadingView != null) {
                loadingView.showError();
            }
            return;
        }
        teamInfo = infoResult.getData();
        if (teamInfo == null) {
            if (loadingView != null) {
                loadingView.showEmpty();
            }
            return;
        }

        bindTeamInfo(teamInfo);
        if (loadingView != null) {
            loadingView.showContent();
        }
    }

    private void bindTeamInfo(MyTeamInfo teamInfo) {
        // A response can arrive after the activity is destroyed; binding is skipped then.
        if (teamInfo == null || CommonUtils.isActivityDestroyed(this)) {
            return;
        }
        // Non-members lose the info row click, the edit arrow and the invite row.
        updateEditVisibility(teamInfo.isMember());

        // The group chat row is shown for the teams that openGroupChat has a group for.
        if (sendMsgView != null) {
            // Uses the same two UserSession checks that openGroupChat uses to pick a group id.
            boolean hasGroup = UserSession.getInstance().isMyTeamId(teamId)
                    || UserSession.getInstance().isMyParentTeamId(teamId);
            sendMsgView.setVisibility(hasGroup ? View.VISIBLE : View.GONE);
        }

        // Kept for shareTeam; until a load succeeds it is null, and shareTeam then passes "".
        shareUrl = teamInfo.getShareUrl();

        if (portraitView != null) {
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(teamInfo.getAvatar(), portraitView, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_big));
        }

        if (nameView != null) {
            nameView.setText(teamInfo.getName());
        }

        if (descView != null) {
            String desc = teamInfo.getIntroduce();
            if (TextUtils.isEmpty(desc)) {
                descView.setText(R.string.my_team_signature_default);
            } else {
                descView.setText(desc);
            }
        }

        if (countView != null) {
            // The number is concatenated with "" to make a string format argument, so 5 becomes
            // "5".
            countView.setText(getString(R.string.count_str, teamInfo.getNumber() + ""));
        }

        ArrayList<TeamMemberItem> members = teamInfo.getMemberList();
        // A null or empty list hides the strip and clears the adapter, so a reload with no members
        // does not leave old members showing.
        if (members == null || members.size() < 1) {
            if (memberListContainer != null) {
                memberListContainer.setVisibility(View.GONE);
            }
            if (memberList != null) {
                memberList.setAdapter(null);
            }
        } else {
            if (memberListContainer != null) {
                memberListContainer.setVisibility(View.VISIBLE);
            }
            if (memberList != null) {
                TeamMemberItemAdapter adapter = new TeamMemberItemAdapter(this, members);
                memberList.setAdapter(adapter);
            }
        }
    }

    Dialog helpDialog;

    private void showHelpDialog() {
        // Prevents stacking a second help dialog while one is showing.
        if (helpDialog != null && helpDialog.isShowing()) {
            return;
        }

        helpDialog = new Dialog(this, R.style.MyDialog);
        int layoutId = R.layout.dialog_superior_team_help;
        // Only the user's own team gets the my-team help layout; any other team, including the
        // parent team, gets the superior-team layout.
        if (UserSession.getInstance().isMyTeamId(teamId)) {
            layoutId = R.layout.dialog_my_team_help;
        }
        View dialogView = getLayoutInflater().inflate(layoutId, null);
        TextView know = (TextView) dialogView.findViewById(R.id.tv_know);
        know.setOnClickListener(new CopyClickListener(this));

        helpDialog.setContentView(dialogView);
        helpDialog.setCanceledOnTouchOutside(true);
        Window window = helpDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width, anchored to the bottom with a slide animation.
        params.width = CommonUtils.getScreenWidth(this);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_bottom);
        CommonUtils.showSafely(helpDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8: the team edit screen, reload without the loading view
        if (resultCode == RESULT_OK && requestCode == 8) {
            requestTeamInfo(false);
        }
    }

    private void updateEditVisibility(boolean isMember) {
        if (teamInfoView != null) {
            // Passing null removes the listener, so non-members cannot open the edit screen.
            teamInfoView.setOnClickListener(isMember ? this : null);
        }

        if (editView != null) {
            // INVISIBLE keeps the arrow's space in the row, while GONE collapses the invite row
            // entirely.
            editView.setVisibility(isMember ? View.VISIBLE : View.INVISIBLE);
        }

        if (inviteView != null) {
            inviteView.setVisibility(isMember ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_team_info) {
            if (TextUtils.isEmpty(teamId) || teamInfo == null) {
                return;
            }
            // Passes the current values so the edit screen starts pre-filled; a RESULT_OK under
            // request code 8 reloads this screen.
            Intent intent = MyTeamEditActivity.newIntent(this, teamId, teamInfo.getName(),
                    teamInfo.getAvatar(), teamInfo.getIntroduce());
            startActivityForResult(intent, 8);

        } else if (v.getId() == R.id.v_my_team_count
                || v.getId() == R.id.v_list_member
                || v.getId() == R.id.lv_member) {
            if (TextUtils.isEmpty(teamId)) {
                return;
            }
            Intent intent = MyTeamMemberActivity.createIntent(this, teamId);
            startActivity(intent);

        } else if (v.getId() == R.id.v_invite_member) {
            shareTeam();

        } else if (v.getId() == R.id.v_send_group_msg) {
            openGroupChat();

        } else if (v.getId() == R.id.iv_help) {
            showHelpDialog();

        }
    }

    private void openGroupChat() {
        String groupId = "";
        String groupName = "";
        // The own team is checked before the parent team. If neither matches, groupId stays empty
        // and the login branch below runs with an empty id.
        if (UserSession.getInstance().isMyTeamId(teamId)) {
            groupId = LoginManager.getInstance().getHxGroupId();
            groupName = UserSession.getInstance().getIdentityName();
        } else if (UserSession.getInstance().isMyParentTeamId(teamId)) {
            groupId = LoginManager.getInstance().getHxParentGroupId();
            groupName = UserSession.getInstance().getOtherItemName();
        }
        LogUtils.logError("test", "my team >>>groupId =" + groupId +", teamName="+ groupName);
        // The chat screen opens directly only when the chat client has a previous login and a
        // group id was found. Any open ChatActivity is finished first, so only one chat screen is
        // on the stack.
        if (EMClient.getInstance().isLoggedInBefore() && !TextUtils.isEmpty(groupId)) {
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(ChatActivity.class);
            // 2: group chat
            startActivity(ChatActivity.createIntent(this, 2,
                    groupId, groupName));
        } else {
            // Otherwise a chat login is requested, and the callback is handed the chosen group id
            // and name.
            UserManager.getInstance().requestHxLogin(new ChatTargetCallback(this, groupId, groupName));
        }
    }

    private String shareUrl;

    private void shareTeam() {
        String title = getString(R.string.my_team_share_title, LoginManager.getInstance().getUserName());
        String content = getString(R.string.my_team_share_content);
        // Replaces a null or empty share URL with "".
        String url = (TextUtils.isEmpty(shareUrl) ? "" : shareUrl);
        String imageUrl = AppUrls.INVITE_IMAGE_URL;

        ShareBuilder shareBuilder = ShareUtil.createShareDialog(this, "share",
                title, content, url, imageUrl,
                null, new TeamShareCallback(this, title, content, url, imageUrl));

        // createShareDialog can return null, in which case nothing is shown.
        if (shareBuilder != null) {
            // Seven share targets are offered, in this order.
            ArrayList<ShareItem> items = new ArrayList<>();
            items.add(shareBuilder.createItem(SharePlatform.WEIXIN_FRIEND, null));
            items.add(shareBuilder.createItem(SharePlatform.WEIXIN_CIRCLE, null));
            items.add(shareBuilder.createItem(SharePlatform.QQ_FRIEND, null));
            items.add(shareBuilder.createItem(SharePlatform.QQ_ZONE, null));
            items.add(shareBuilder.createItem(SharePlatform.SINA_WEIBO, null));
            items.add(shareBuilder.createItem(SharePlatform.SHORT_MESSAGE, null));
            items.add(shareBuilder.createItem(SharePlatform.COPY_LINK, null));
            shareBuilder.setItems(items);
            shareBuilder.setShowTitle(true);
            shareBuilder.setTitle(getString(R.string.my_team_info_inivite_member_str));
            shareBuilder.setCancelable(true);
            ShareUtil.showShareDialog(this, shareBuilder);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending team request and dismisses the help dialog so neither outlives the
        // activity.
        super.onDestroy();
        if (memberApi != null) {
            memberApi.cancel();
        }
        CommonUtils.dismissSafely(helpDialog);
    }
}
