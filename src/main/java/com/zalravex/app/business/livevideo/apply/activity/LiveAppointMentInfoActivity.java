/*
 * Shows one reserved live broadcast and lets the current user act on it: the anchor who reserved
 * it can start it or re-apply, and any other user can follow or unfollow the anchor, while both
 * can share it. onCreate decides the role by comparing the anchor id from the intent with the
 * session user, lays out the buttons for that role, then sends a cover request and a reserve-info
 * request; only the anchor also starts locating here. Every request passes the shared
 * httpCallback, so onSuccess routes each reply by task id to a handle*Result method, and onFinish
 * hides the loading dialog. handleInfoResult fills the state that later steps read: reserveTime
 * for the start check, the share texts, applyInfo, and a server-side liveId that replaces the one
 * from the intent.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.apply.dialog.StartTipDialog;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.popup.LocationHelper;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareCallback;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;
import com.zalravex.app.model.livevideo.apply.ApplyInfo;
import com.zalravex.app.model.livevideo.apply.ApplyInfoResult;
import com.zalravex.app.model.livevideo.apply.SeeVideoData;
import com.zalravex.app.model.livevideo.apply.SeeVideoResult;
import com.zalravex.app.model.livevideo.apply.StartLiveData;
import com.zalravex.app.model.livevideo.apply.StartLiveResult;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener for the six buttons registered in initViews.
 */
public class LiveAppointMentInfoActivity extends BaseActivity implements View.OnClickListener {
    View infoView;
    ImageView backgroundView;
    private TextView titleTipView;
    private TextView nameView;
    private TextView descView;
    private TextView timeOutTipView;
    private TextView startTimeTipView;
    private TextView alreadyFocusView;
    private TextView toFocusView;
    private TextView startLiveView;
    private TextView reApplyView;
    private TextView bottomTipView;

    private ImageView headView;

    private ImageView shareView;
    private ImageView closeView;

    private DisplayImageOptions avatarOptions;
    private ApplyLiveVideoApi applyApi;
    private LiveCommonRequest liveCommonRequest;

    /**
     * Location values sent by submitLiveStart; these three are package-visible and never assigned
     * in this class, so they stay null unless set from outside it.
     */
    String longitude;
    String latitude;
    String city;
    private String shareUrl;
    private String shareTitle;
    private String shareText;
    /**
     * Read from the intent extra keyed "is_anchor"; when it equals the session user id, isAnchor
     * becomes true.
     */
    private String anchorUserId;
    private boolean isAnchor = false;
    /**
     * Starts as the intent extra "liveId" and is overwritten by applyInfo.getId() once reserve
     * info arrives, so the start request, the re-apply screen and playback all use the latest
     * value.
     */
    private String liveId;
    /**
     * Reserved start in epoch seconds, 0 until handleInfoResult stores it; it is multiplied by
     * 1000 before any comparison with millisecond clock values.
     */
    private long reserveTime = 0L;

    /**
     * Last successful reserve-info payload; handleSeeVideoResult copies its fields into the player
     * item, or leaves that item empty while this is still null.
     */
    private ApplyInfo applyInfo;
    /**
     * Keeps the most recently built confirmation dialog so onDestroy can dismiss it.
     */
    StartTipDialog startTipDialog;

    /**
     * Stores the first argument under "is_anchor" and the second under "liveId"; onCreate reads
     * them back as anchorUserId and liveId, so the first argument has to be the anchor's user id
     * for the role check to work.
     */
    public static Intent getStartIntent(Context context, String live_id, String room_id) {
        Intent intent = new Intent(context, LiveAppointMentInfoActivity.class);
        intent.putExtra("is_anchor", live_id);
        intent.putExtra("liveId", room_id);
        return intent;
    }

    /** Same as getStartIntent; the name that the screens opening this one use. */
    public static Intent createIntent(Context context, String anchorUserId, String liveId) {
        return getStartIntent(context, anchorUserId, liveId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_appointment_info);
        // CommonUtils.getString is given both the saved state and the intent, and
        // onSaveInstanceState writes these same two keys, so the values can come back after
        // recreation.
        anchorUserId = CommonUtils.getString(savedInstanceState, getIntent(), "is_anchor");
        liveId = CommonUtils.getString(savedInstanceState, getIntent(), "liveId");
        // isAnchor has to be settled before initViews and the requests below, since all of them
        // branch on it.
        if (anchorUserId.equals(UserSession.getInstance().getUserId())) {
            isAnchor = true;
        }
        initViews();
        // Both requests go out together and share httpCallback; their replies are told apart in
        // onSuccess by task id, not by arrival order.
        requestLastCover();
        requestReserveInfo();
        if (isAnchor) {
            startLocating();
        }
        initDisplayOptions();
    }

    private void initDisplayOptions() {
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .showImageForEmptyUri(R.drawable.icon_user_default_small)
                .showImageOnFail(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(this, 2, Color.WHITE))
                .build();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty values are not written; the keys match the ones onCreate reads.
        if (!TextUtils.isEmpty(anchorUserId)) {
            outState.putString("is_anchor", anchorUserId);
        }
        if (!TextUtils.isEmpty(liveId)) {
            outState.putString("liveId", liveId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests sent through applyApi are cancelled here; follow and unfollow go through
        // liveCommonRequest.
        if (applyApi != null) {
            applyApi.cancel();
        }
        // Stopped for either role, because startLocating may have run from onCreate or from
        // onActivityResult.
        LocationHelper.getInstance().stopLocation();
        CommonUtils.dismissSafely(startTipDialog);
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        infoView = findViewById(R.id.v_info);
        backgroundView = (ImageView) findViewById(R.id.iv_bg);
        titleTipView = (TextView) findViewById(R.id.tv_title_tip);
        nameView = (TextView) findViewById(R.id.tv_name);
        descView = (TextView) findViewById(R.id.tv_user_dec);
        timeOutTipView = (TextView) findViewById(R.id.tv_time_out_tip);
        startTimeTipView = (TextView) findViewById(R.id.tv_start_time_tip);
        alreadyFocusView = (TextView) findViewById(R.id.tv_already_focus);
        toFocusView = (TextView) findViewById(R.id.tv_to_focus);
        startLiveView = (TextView) findViewById(R.id.tv_start_live);
        reApplyView = (TextView) findViewById(R.id.tv_re_apply);
        bottomTipView = (TextView) findViewById(R.id.tv_bottom_tip);

        headView = (ImageView) findViewById(R.id.iv_head);

        shareView = (ImageView) findViewById(R.id.iv_share);
        closeView = (ImageView) findViewById(R.id.iv_close);

        startTimeTipView.setVisibility(View.VISIBLE);

        shareView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        reApplyView.setOnClickListener(this);
        startLiveView.setOnClickListener(this);
        toFocusView.setOnClickListener(this);
        alreadyFocusView.setOnClickListener(this);

        // Initial layout per role; handleInfoResult sets these views again, with time-dependent
        // tips, once reserve info arrives.
        if (isAnchor) {
            titleTipView.setText(getString(R.string.live_appointment_tip111));
            bottomTipView.setText(getString(R.string.live_appointment_tip10));
            startLiveView.setVisibility(View.VISIBLE);
            reApplyView.setVisibility(View.VISIBLE);
            alreadyFocusView.setVisibility(View.GONE);
            toFocusView.setVisibility(View.GONE);
        } else {
            titleTipView.setText(getString(R.string.live_appointment_tip1));
            bottomTipView.setText(getString(R.string.live_appointment_tip5));
            startLiveView.setVisibility(View.GONE);
            reApplyView.setVisibility(View.GONE);
            alreadyFocusView.setVisibility(View.VISIBLE);
            toFocusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_live:
                if (isAnchor) {
                    // reserveTime is in seconds, so it is scaled to milliseconds and compared with
                    // now plus five minutes. For a 12:00 reservation, a tap at 11:50 opens the
                    // dialog, and from 11:55 on the start request goes out directly. While
                    // reserveTime is still 0, before info arrives, the start request also goes out
                    // directly.
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.add(Calendar.MINUTE, 5);
                    // Starting more than five minutes early asks for confirmation first
                    if (reserveTime * 1000 > mCalendar.getTime().getTime()) {
                        showStartTipDialog();
                    } else {
                        submitLiveStart();
                    }
                }
                break;

            case R.id.iv_close:
                finish();
                break;

            case R.id.iv_share:
                share();
                break;
            // The follow buttons act only for viewers; for the anchor, initViews and
            // handleInfoResult also hide them.
            case R.id.tv_already_focus:
                if (!isAnchor) {
                    unfollowAnchor();
                }
                break;
            case R.id.tv_to_focus:
                if (!isAnchor) {
                    followAnchor();
                }
                break;
            case R.id.tv_re_apply:
                // Opens the setup screen with the current liveId, which may already be the
                // server's id, and finishes this screen so it is not left on the back stack.
                Intent intent = SetLiveActivity.getStartIntent(this, liveId);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void showStartTipDialog() {
        // A new dialog is built on every tap, replacing the reference that onDestroy dismisses.
        startTipDialog = new StartTipDialog(this, 0);
        startTipDialog.setTitleText(getString(R.string.live_appointment_tip16));
        startTipDialog.setCancelText(getString(R.string.live_appointment_tip14));
        startTipDialog.setOkText(getString(R.string.live_appointment_tip15));
        startTipDialog.setOnCancelClickListener(new LiveAppointMentCopyClickListener(LiveAppointMentInfoActivity.this));
        startTipDialog.setOnOkClickListener(new LiveAppointMentSubmitClickListener(LiveAppointMentInfoActivity.this));
        startTipDialog.show();
    }

    private void share() {
        // The share text, title and URL are filled only by handleInfoResult, so a tap before that
        // reply passes nulls.
        ShareBuilder shareDialog = ShareUtil.createShareDialog((Activity) this, "reserve", shareText, shareTitle, shareUrl,
                (String) null, (File) null, (ShareCallback) null);
        // The seven platform items are added only if a share dialog could be created; otherwise
        // the tap does nothing.
        if (shareDialog != null) {
            ArrayList<ShareItem> list = new ArrayList<>();
            list.add(shareDialog.createItem(SharePlatform.WEIXIN_FRIEND, null));
            list.add(shareDialog.createItem(SharePlatform.WEIXIN_CIRCLE, null));
            list.add(shareDialog.createItem(SharePlatform.QQ_FRIEND, null));
            list.add(shareDialog.createItem(SharePlatform.QQ_ZONE, null));
            list.add(shareDialog.createItem(SharePlatform.SINA_WEIBO, null));
            list.add(shareDialog.createItem(SharePlatform.SHORT_MESSAGE, null));
            list.add(shareDialog.createItem(SharePlatform.COPY_LINK, null));
            shareDialog.setItems(list);
            ShareUtil.showShareDialog(this, shareDialog);
        }
    }

    private void startLocating() {
        LocationHelper.getInstance().startLocation(new LiveAppointMentLocationListener(LiveAppointMentInfoActivity.this));
    }

    private void followAnchor() {
        // Created on first use and reused afterwards; the loading dialog shown below is hidden in
        // onFinish when the reply ends.
        if (liveCommonRequest == null) {
            liveCommonRequest = new LiveCommonRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // Follow also sends liveId and unfollow does not; onSuccess routes their replies to
        // handleFollowResult and handleUnfollowResult by task id.
        liveCommonRequest.followAnchor(UserSession.getInstance().getUserId(), anchorUserId, liveId, httpCallback);
    }

    private void unfollowAnchor() {
        if (liveCommonRequest == null) {
            liveCommonRequest = new LiveCommonRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        liveCommonRequest.unfollowAnchor(UserSession.getInstance().getUserId(), anchorUserId, httpCallback);
    }

    private void requestReserveInfo() {
        if (applyApi == null) {
            applyApi = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // In both roles this sends the anchor's id, because isAnchor is only true when the session
        // id equals anchorUserId.
        applyApi.fetchReserveLiveInfo(liveId, isAnchor ? UserSession.getInstance().getUserId() : anchorUserId, httpCallback);
    }

    /**
     * Package-visible rather than private, so other classes in this package, such as the dialog
     * listeners given this activity, are able to call it.
     */
    final void submitLiveStart() {
        if (applyApi == null) {
            applyApi = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // Sends whatever location fix is held at the moment of the call. liveId may
        // already have been replaced by the id from the reserve-info reply.
        applyApi.setLiveStart(UserSession.getInstance().getUserId(), liveId, longitude, latitude, city, httpCallback);
    }

    private void requestLastCover() {
        if (applyApi == null) {
            applyApi = new ApplyLiveVideoApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // The same anchor-id choice as in requestReserveInfo applies here.
        applyApi.fetchLastLiveCover(isAnchor ? UserSession.getInstance().getUserId() : anchorUserId, httpCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK reacts: it starts locating whatever the role and
        // then reloads the reserve info.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (applyApi == null) {
                applyApi = new ApplyLiveVideoApi(this, instanceTag);
            }
            startLocating();
            requestReserveInfo();
        }
    }

    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onFailure(okHttpTask, result);
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onSuccess(okHttpTask, result);
        // Task ids map to handlers: 1006 reserve info, 1004 start live, 1008 playback, 1107
        // follow, 1108 unfollow; any other id falls through unhandled.
        int id = okHttpTask.getId();
        if (id == 1006) {
            handleInfoResult(result);
        } else if (id == 1004) {
            // The task's local object is cast to AnchorRoomInfo; a null here is tolerated, because
            // handleStartLiveResult then skips the push.
            AnchorRoomInfo livesEntity = (AnchorRoomInfo) okHttpTask.getLocalObj();
            handleStartLiveResult(result, livesEntity);
        } else if (id == 1008) {
            handleSeeVideoResult(result);
        } else if (id == 1107) {
            handleFollowResult(result);
        } else if (id == 1108) {
            handleUnfollowResult(result);
        }
    }

    @Override
    public void onFinish(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onFinish(okHttpTask, result);
        // Hides the loading dialog that each request method shows before sending.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask okHttpTask) {
        super.onNetUnavailable(showNoNetTip, okHttpTask);
        showShortToast(getString(R.string.no_net_tip));
    }

    private void handleInfoResult(OKResponseResult result) {
        // Each layer of the reply (result, wrapper, data) is null-checked in turn; a failed
        // wrapper shows the server's message, and any other gap shows the generic error.
        if (result == null) {
            showShortToast(getString(R.string.request_err));
        } else {
            ApplyInfoResult data = (ApplyInfoResult) result.resultObj;
            if (data == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!data.isSuccess()) {
                showShortToast(data.getMsg());
            } else {
                applyInfo = data.getData();
                if (applyInfo == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    nameView.setText(applyInfo.getUserName());
                    ImageLoaderHelper.getImageLoader(LiveAppointMentInfoActivity.this)
                            .displayImage(applyInfo.getAvatar(), headView, avatarOptions);
                    loadCover(applyInfo.getCover());
                    // Stored for the five-minute check in onClick; until this runs that check sees
                    // 0.
                    reserveTime = applyInfo.getReserveTime();
                    shareUrl = applyInfo.getUrlShare();
                    shareTitle = getString(R.string.live_appointment_share_tip1);
                    // The share sentence depends on whether the session user owns the reservation;
                    // equals returns false for a null owner id, which selects the second text.
                    if (UserSession.getInstance().getUserId().equals(applyInfo.getUserId())) {
                        shareText = getString(R.string.live_appointment_share_tip2, applyInfo.getTitle());
                    } else {
                        shareText = getString(R.string.live_appointment_share_tip3, applyInfo.getTitle());
                    }
                    descView.setText(applyInfo.getTitle());

                    // The pattern gives month, the 月 marker, day, the 日 marker, then 24-hour time
                    // and a trailing space, in the default time zone; seconds are scaled to
                    // milliseconds for Date.
                    SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm ");
                    String timeText = format.format(new Date(applyInfo.getReserveTime() * 1000L));
                    if (isAnchor) {
                        timeOutTipView.setVisibility(View.GONE);
                        reApplyView.setVisibility(View.GONE);
                        startLiveView.setVisibility(View.VISIBLE);
                        toFocusView.setVisibility(View.GONE);
                        alreadyFocusView.setVisibility(View.GONE);
                        // The anchor threshold here is ten minutes, separate from onClick's five.
                        // With a 12:00 reservation, info arriving at 11:45 leaves the time-out tip
                        // invisible, while info arriving at 11:52 shows it along with the re-apply
                        // button.
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.add(Calendar.MINUTE, 10);
                        // Reserved time still more than ten minutes ahead: no time-out tip, no re-apply
                        if (applyInfo.getReserveTime() * 1000L > mCalendar.getTime().getTime()) {
                            // INVISIBLE rather than GONE keeps the tip's space in the layout.
                            timeOutTipView.setVisibility(View.INVISIBLE);
                            reApplyView.setVisibility(View.GONE);
                            startLiveView.setVisibility(View.VISIBLE);
                            bottomTipView.setText(getString(R.string.live_appointment_tip10));
                            startTimeTipView.setText(getString(R.string.live_appointment_tip2, timeText));
                        } else {
                            timeOutTipView.setVisibility(View.VISIBLE);
                            reApplyView.setVisibility(View.VISIBLE);
                            startLiveView.setVisibility(View.VISIBLE);
                            bottomTipView.setText(getString(R.string.live_appointment_tip11));
                            startTimeTipView.setText(getString(R.string.live_appointment_tip2, timeText));
                        }
                    } else {
                        timeOutTipView.setVisibility(View.GONE);
                        reApplyView.setVisibility(View.GONE);
                        startLiveView.setVisibility(View.GONE);
                        // The viewer's buttons start from the server's isFollowed flag; the follow
                        // and unfollow handlers later toggle them locally.
                        if (applyInfo.isFollowed()) {
                            toFocusView.setVisibility(View.GONE);
                            alreadyFocusView.setVisibility(View.VISIBLE);
                        } else {
                            toFocusView.setVisibility(View.VISIBLE);
                            alreadyFocusView.setVisibility(View.GONE);
                        }
                        // Before the reserved moment the formatted start time is shown; once that
                        // moment has passed, a fixed tip takes its place.
                        if (applyInfo.getReserveTime() * 1000L > System.currentTimeMillis()) {
                            startTimeTipView.setText(getString(R.string.live_appointment_tip2, timeText));
                            bottomTipView.setText(getString(R.string.live_appointment_tip5));
                        } else {
                            startTimeTipView.setText(getString(R.string.live_appointment_tip6));
                            bottomTipView.setText(getString(R.string.live_appointment_tip5));
                        }
                    }
                    // From here on, submitLiveStart, re-apply and playback use the server's id
                    // instead of the intent's.
                    liveId = applyInfo.getId();
                }
            }
        }
    }

    private void loadCover(String cover) {
        // A null cover is reported as an error, an empty string is skipped silently, and any other
        // value is handed to LiveAppointMentBlurTask.
        if (cover == null) {
            showShortToast(getString(R.string.request_err));
        } else if (!TextUtils.isEmpty(cover)) {
            Thread thread = new Thread(new LiveAppointMentBlurTask(this, cover));    // load the cover on a worker thread
            thread.start();
        }
    }

    private void handleSeeVideoResult(OKResponseResult result) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
        } else {
            SeeVideoResult data = (SeeVideoResult) result.resultObj;
            if (data == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!data.isSuccess()) {
                showShortToast(data.getMsg());
            } else {
                SeeVideoData videoData = data.getData();
                if (videoData == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    // The player item is filled from applyInfo when it exists; without it, only
                    // liveId and the rtmp URL describe the stream, and this screen closes either
                    // way.
                    String url = videoData.getRtmp();
                    LivesItem livesItem = new LivesItem();
                    if (applyInfo != null) {
                        livesItem.setId(applyInfo.getId());
                        livesItem.setUserId(applyInfo.getUserId());
                        livesItem.setCover(applyInfo.getCover());
                        livesItem.setTitle(applyInfo.getTitle());
                        livesItem.setUrlShare(applyInfo.getUrlShare());
                        livesItem.setUserName(applyInfo.getUserName());
                    }
                    LivePlayerHelper.getInstance().playLiveVideo(this, UserSession.getInstance().getUserId(), liveId, url, livesItem);
                    finish();
                }
            }
        }
    }

    private void handleStartLiveResult(OKResponseResult result, AnchorRoomInfo livesEntity) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
        } else {
            StartLiveResult data = (StartLiveResult) result.resultObj;
            if (data == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!data.isSuccess()) {
                showShortToast(data.getMsg());
            } else {
                StartLiveData startLiveData = data.getData();
                if (startLiveData == null) {
                    showShortToast(getString(R.string.request_err));
                } else if (!TextUtils.isEmpty(startLiveData.getRtmp()) && livesEntity != null) {
                    // The server's URL, share link, cover and title overwrite the entity's before
                    // the push starts; this screen then closes.
                    livesEntity.setVideoUrl(startLiveData.getRtmp());
                    livesEntity.setShareUrl(startLiveData.getUrlShare());
                    livesEntity.setCover(startLiveData.getCover());
                    livesEntity.setTitle(startLiveData.getTitle());
                    LivePlayerHelper.getInstance().startPush(this, liveId, startLiveData.getRtmp(), livesEntity);
                    finish();
                }
            }
        }
    }

    private void handleFollowResult(OKResponseResult result) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
        } else {
            CommonDataResult data = (CommonDataResult) result.resultObj;
            if (data == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!data.isSuccess()) {
                showShortToast(data.getMsg());
            } else {
                showShortToast(getString(R.string.live_appointment_tip12));
                // The buttons are swapped locally, without fetching the reserve info again.
                alreadyFocusView.setVisibility(View.VISIBLE);
                toFocusView.setVisibility(View.GONE);
            }
        }
    }

    private void handleUnfollowResult(OKResponseResult result) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
        } else {
            CommonDataResult data = (CommonDataResult) result.resultObj;
            if (data == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!data.isSuccess()) {
                showShortToast(data.getMsg());
            } else {
                showShortToast(getString(R.string.live_appointment_tip13));
                // The buttons are swapped back locally, mirroring handleFollowResult.
                toFocusView.setVisibility(View.VISIBLE);
                alreadyFocusView.setVisibility(View.GONE);
            }
        }
    }
}
