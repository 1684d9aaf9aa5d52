/*
 * Screen shown after a live stream ends. Given a room id, it fetches the stream's summary (cover,
 * anchor, audience count, follow state) and lets the user follow or unfollow the anchor, open the
 * anchor's profile, or leave. Without a room id, onCreate finishes at once. Otherwise it builds a
 * status layout whose reload calls loadShareInfo, binds the views and starts the fetch. All three
 * request kinds share one lazily created LiveCommonRequest and httpCallback, and the result
 * callbacks branch on task id. shareInfo holds the loaded summary and drives the follow button,
 * which is flipped locally after a follow or unfollow succeeds.
 */
package com.zalravex.app.business.livevideo.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.common.popup.VideoToast;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.livevideo.LiveEndShareInfo;
import com.zalravex.app.model.livevideo.LiveEndShareResult;

/**
 * 视频播放结束页
 */
public class VideoPlayerEndActivity extends BaseActivity {
    /**
     * Content container; initViews replaces its bitmap background with an alpha-adjusted copy.
     */
    private View contentView;
    private ImageView coverView;
    private CircleImageView anchorAvatar;
    private ImageView anchorVipBadge;
    private TextView audienceCountView;
    private TextView anchorNameView;
    private View followButton;
    private ImageView followIcon;
    private TextView followText;
    private TextView homePageView;
    private TextView goHomeView;

    /**
     * Room whose end summary is shown. It is required, and kept across recreation under "room_id".
     */
    private String roomId;
    /**
     * Switches the page among the loading, content, empty, error and no-network states.
     */
    private LayoutController statusLayout;
    /**
     * Last loaded summary, null until the fetch succeeds. Until then the follow and home-page taps
     * do nothing, except that a logged-out follow tap still opens login.
     */
    private LiveEndShareInfo shareInfo;

    /**
     * Created by whichever of loadShareInfo, followAnchor or unfollowAnchor runs first, then
     * reused; cancelled in onDestroy.
     */
    private LiveCommonRequest liveRequest;

    /**
     * 播放结束页入口
     */
    public static Intent createIntent(Context context, String roomId) {
        // A null context gives null. From an Activity only SINGLE_TOP is added. Any other context
        // also gets NEW_TASK, which Android requires when starting an activity from outside an
        // activity.
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, VideoPlayerEndActivity.class);
        if (context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra("room_id", roomId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = CommonUtils.getString(savedInstanceState, getIntent(), "room_id");
        // Without a room id nothing can be fetched, so the activity finishes without building its
        // UI.
        if (TextUtils.isEmpty(roomId)) {
            finish();
        } else {
            statusLayout = new LayoutControllerBuilder(this).build();
            // The reload listener fetches the summary again from the error or no-network page.
            statusLayout.setOnReloadListener(new VideoPlayerEndListener(this));
            final View contentView = statusLayout.createContentView(R.layout.activity_video_play_end);
            setContentView(contentView);
            setStatusBarPlaceholder(contentView);
            setContentView(contentView);
            // initViews binds the views and click listeners, so it must run
            // before loadShareInfo fills them.
            initViews();
            // Passing true makes the status layout show its loading state during the first fetch.
            loadShareInfo(true);
        }
    }

    @Override
    public boolean shouldHideStatusBar() {
        return true;
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        coverView = (ImageView) findViewById(R.id.iv_cover);
        contentView = findViewById(R.id.v_content_contain);
        // Only a BitmapDrawable background is swapped, for a copy passed through
        // BitmapUtils.applyAlpha with 80; other drawable types stay as they are.
        Drawable bg = contentView.getBackground();
        if (bg instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) bg).getBitmap();
            contentView.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.applyAlpha(bmp, 80)));
        }

        anchorAvatar = (CircleImageView) findViewById(R.id.iv_anchor_user_image);
        anchorVipBadge = (ImageView) findViewById(R.id.iv_anchor_vip);
        // The VIP badge is hidden here, and nothing in this class shows it again.
        anchorVipBadge.setVisibility(View.GONE);
        audienceCountView = (TextView) findViewById(R.id.tv_anchor_audience_count);
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_user_name);
        followButton = findViewById(R.id.v_follow_anchor);
        followIcon = (ImageView) findViewById(R.id.iv_follow_add);
        followText = (TextView) findViewById(R.id.tv_anchor_follow);
        homePageView = (TextView) findViewById(R.id.tv_anchor_home_page);
        goHomeView = (TextView) findViewById(R.id.tv_go_home);
        // All three buttons route to this activity's onClick, which branches on view id.
        followButton.setOnClickListener(this);
        homePageView.setOnClickListener(this);
        goHomeView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.v_follow_anchor) {
            // follow anchor
            if (!UserSession.getInstance().hasValidLogin()) {
                Intent intent = new Intent(this, LoginByPswActivity.class);
                startActivity(intent);
            } else {
                if (shareInfo != null) {
                    // When already following, unfollowAnchor sends an unfollow; otherwise
                    // followAnchor sends a follow.
                    if (shareInfo.isFollow()) {
                        unfollowAnchor();
                    } else {
                        followAnchor();
                    }
                }
            }
        } else if (id == R.id.tv_anchor_home_page) {
            // home page
            if (shareInfo != null) {
                // Opens the anchor's profile with the anchor's user id and an empty second
                // argument.
                Intent intent = FriendInfoActivity.buildIntent(this, shareInfo.getUserId(), "");
                startActivity(intent);
            }
        } else if (id == R.id.tv_go_home) {
            // go home
            finish();
        }
    }

    /**
     * Sends a follow only when the summary is loaded, not yet followed and a room id exists. The
     * loading dialog it shows is dismissed in onFinish.
     */
    private void followAnchor() {
        if (shareInfo != null && !shareInfo.isFollow() && !TextUtils.isEmpty(roomId)) {
            if (liveRequest == null) {
                liveRequest = new LiveCommonRequest(this, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(this);
            liveRequest.followAnchor(UserSession.getInstance().getUserId(), shareInfo.getUserId(), roomId, httpCallback);
        }
    }

    /**
     * Returns early on null data or an already destroyed activity, because the response arrives
     * asynchronously. The cover uses display options built with 0, and the avatar falls back to
     * the small default user icon. The follow widgets are refreshed last.
     */
    private void bindShareInfo(LiveEndShareInfo shareInfo) {
        if (shareInfo == null || CommonUtils.isActivityDestroyed(this)) {
            return;
        }
        if (coverView != null) {
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(shareInfo.getCover(), coverView, ImageLoaderHelper.createDisplayOptions(0));
        }
        if (audienceCountView != null) {
            audienceCountView.setText(getString(R.string.live_video_video_user_count, shareInfo.getOnlineNum()));
        }
        if (anchorNameView != null) {
            anchorNameView.setText(shareInfo.getUserName());
        }
        if (anchorAvatar != null) {
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(shareInfo.getAvatar(), anchorAvatar, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
        }
        updateFollowState(shareInfo);
    }

    /**
     * All three follow widgets follow isFollow(). When followed: focused icon, selected button and
     * "following" text. Otherwise: white add icon, unselected button and "follow" text.
     */
    private void updateFollowState(LiveEndShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        if (followIcon != null)
            followIcon.setImageResource(shareInfo.isFollow() ? R.drawable.icon_live_video_focused : R.drawable.icon_live_add_white);
        if (shareInfo.isFollow()) {
            if (followButton != null) followButton.setSelected(true);
            if (followText != null) followText.setText(R.string.live_video_following);
        } else {
            if (followButton != null) followButton.setSelected(false);
            if (followText != null) followText.setText(R.string.live_video_follow);
        }
    }

    /**
     * Package-private so that VideoPlayerEndListener can call it on reload. It returns without a
     * request when roomId is empty. showLoading only decides whether the status layout shows its
     * loading state.
     */
    void loadShareInfo(boolean showLoading) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        if (showLoading && statusLayout != null) {
            statusLayout.showLoading();
        }
        if (liveRequest == null) {
            liveRequest = new LiveCommonRequest(this, instanceTag);
        }
        liveRequest.getLiveEndShareInfo(UserSession.getInstance().getUserId(), roomId, httpCallback);
    }

    /**
     * A null result, a null body or a failed response each show the error page, and a success
     * without data shows the empty page. Only real data is stored in shareInfo, bound to the views
     * and revealed.
     */
    private void onShareInfoResult(OKResponseResult result) {
        if (result == null) {
            if (statusLayout != null) statusLayout.showError();
            return;
        }
        LiveEndShareResult shareResult = (LiveEndShareResult) result.resultObj;
        if (shareResult == null) {
            if (statusLayout != null) statusLayout.showError();
            return;
        }
        if (!shareResult.isSuccess()) {
            if (statusLayout != null) statusLayout.showError();
        } else {
            LiveEndShareInfo shareInfo = shareResult.getData();
            if (shareInfo == null) {
                if (statusLayout != null) statusLayout.showEmpty();
            } else {
                this.shareInfo = shareInfo;
                bindShareInfo(shareInfo);
                if (statusLayout != null) statusLayout.showContent();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty room id is saved, under the key onCreate reads.
        if (!TextUtils.isEmpty(roomId)) {
            outState.putString("room_id", roomId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending work on the shared request object as the screen goes away.
        if (liveRequest != null) {
            liveRequest.cancel();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task == null) return;
        int id = task.getId();
        // A failed summary fetch replaces the page with the error state. A failed follow or
        // unfollow only toasts a network error and keeps the loaded page.
        if (id == 1116) {
            if (statusLayout != null) statusLayout.showError();
        } else if (id == 1107) {
            showShortToastRes(R.string.network_err);
        } else if (id == 1108) {
            showShortToastRes(R.string.network_err);
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Dismisses the loading dialog that follow and unfollow show; loadShareInfo uses the
        // status layout instead of a dialog.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) return;
        int id = task.getId();
        // Routes by task id: 1116 to onShareInfoResult, 1107 to handleFollowResult (follow)
        // and 1108 to handleUnfollowResult (unfollow).
        if (id == 1116) {
            onShareInfoResult(result);
        } else if (id == 1107) {
            handleFollowResult(result);
        } else if (id == 1108) {
            handleUnfollowResult(result);
        }
    }

    /**
     * There are two levels of success. If isSuccess() is false, the server message is toasted. If
     * isSuccess() is true but isActionSuccess() is false, the follow-failed tip is toasted. Only
     * when both are true is isFollow set to 1 locally and the button redrawn, with no new fetch.
     */
    private void handleFollowResult(OKResponseResult result) {
        if (result == null) {
            showShortToastRes(R.string.request_err);
            return;
        }
        CommonDataResult commonDataResult = (CommonDataResult) result.resultObj;
        if (commonDataResult == null) {
            showShortToastRes(R.string.request_err);
            return;
        }
        if (!commonDataResult.isSuccess()) {
            showShortToast(commonDataResult.getMsg());
        } else {
            if (commonDataResult.isActionSuccess()) {
                if (shareInfo != null) {
                    shareInfo.setIsFollow(1);
                }
                VideoToast.showSuccessToast(this, getString(R.string.live_video_follow_anchor_success_tip));
                updateFollowState(shareInfo);
            } else {
                showShortToastRes(R.string.live_video_follow_anchor_fail_tip);
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        if (task == null) return;
        int id = task.getId();
        // Same split as onFailure: the summary fetch shows the no-network page, while follow and
        // unfollow only toast.
        if (id == 1116) {
            if (statusLayout != null)
                statusLayout.showNoNetwork(getString(R.string.no_net_tip));
        } else if (id == 1107) {
            showShortToastRes(R.string.no_net_tip);
        } else if (id == 1108) {
            showShortToastRes(R.string.no_net_tip);
        }
    }

    /**
     * Works like handleFollowResult but sets isFollow to 0, and its success toast uses the
     * application context.
     */
    private void handleUnfollowResult(OKResponseResult result) {
        if (result == null) {
            showShortToastRes(R.string.request_err);
            return;
        }
        CommonDataResult commonDataResult = (CommonDataResult) result.resultObj;
        if (commonDataResult == null) {
            showShortToastRes(R.string.request_err);
            return;
        }
        if (!commonDataResult.isSuccess()) {
            showShortToast(commonDataResult.getMsg());
        } else {
            if (commonDataResult.isActionSuccess()) {
                if (shareInfo != null) {
                    shareInfo.setIsFollow(0);
                }
                VideoToast.showSuccessToast(SocietyApplication.getAppContext(), getString(R.string.live_video_unfollow_anchor_success_tip));
                updateFollowState(shareInfo);
            } else {
                showShortToastRes(R.string.live_video_unfollow_anchor_fail_tip);
            }
        }
    }

    /**
     * Needs a loaded summary that is currently followed and a non-empty anchor user id. Unlike
     * followAnchor, it sends no room id.
     */
    private void unfollowAnchor() {
        if (shareInfo != null && shareInfo.isFollow() && !TextUtils.isEmpty(shareInfo.getUserId())) {
            if (liveRequest == null) {
                liveRequest = new LiveCommonRequest(this, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(this);
            liveRequest.unfollowAnchor(UserSession.getInstance().getUserId(), shareInfo.getUserId(), httpCallback);
        }
    }
}
