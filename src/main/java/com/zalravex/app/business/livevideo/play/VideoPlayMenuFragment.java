/*
 * Runs the overlay menu drawn over a live video: the anchor bar at the top, the viewer list, the
 * like button with its bubbles, the chat list and input bar, and the gift and share actions.
 * onCreate reads the room arguments, onCreateView inflates and wires the views, and onViewCreated
 * attaches the parent dialog's keyboard monitor before initData starts the chat client, the anchor
 * and location requests and the polling timers. Every HTTP request goes through the one lazily
 * built LiveCommonRequest in followRequest, and its callbacks come back to onSuccess, onFailure
 * and onNetUnavailable, which route by task id to handlers that update shared fields such as
 * anchorInfo, giftList and the like counters. EventBus events drive the end-of-video, retry, login
 * and keyboard cases, and release() stops the timers, the chat client, the goods and message
 * managers and the dialogs.
 */
package com.zalravex.app.business.livevideo.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.view.BubblingView;
import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.ui.HorizontalListView;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.charge.ChargeActivity;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.common.popup.AnchorInfoDialog2;
import com.zalravex.app.business.livevideo.common.popup.AutoScrollTask;
import com.zalravex.app.business.livevideo.common.popup.GiftDialog;
import com.zalravex.app.business.livevideo.common.popup.LiveChatClient;
import com.zalravex.app.business.livevideo.common.popup.RecommendGoodsManager;
import com.zalravex.app.business.livevideo.common.popup.VideoRecListener;
import com.zalravex.app.business.livevideo.common.popup.VideoToast;
import com.zalravex.app.business.livevideo.common.message.CartFocusShareMsgManager;
import com.zalravex.app.business.livevideo.common.view.KeyboardHeightMonitor;
import com.zalravex.app.business.livevideo.common.view.gift.GiftLayout;
import com.zalravex.app.business.livevideo.play.adapter.RankAdapter;
import com.zalravex.app.business.livevideo.push.chat.ChatAdapter;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.common.util.TextFormatter;

import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.StringDataResult;
import com.zalravex.app.model.eventbus.livevideo.HideSoftInputEvent;
import com.zalravex.app.model.eventbus.livevideo.LiveVideoLoginEvent;
import com.zalravex.app.model.eventbus.livevideo.LiveVideoRetryEvent;
import com.zalravex.app.model.eventbus.livevideo.PlayVideoCompleteEvent;
import com.zalravex.app.model.eventbus.livevideo.SwitchSurfaceEvent;
import com.zalravex.app.model.livevideo.AnchorGift;
import com.zalravex.app.model.livevideo.AnchorGiftResult;
import com.zalravex.app.model.livevideo.AnchorInfo;
import com.zalravex.app.model.livevideo.AnchorInfoResult;
import com.zalravex.app.model.livevideo.AnchorRecommendData;
import com.zalravex.app.model.livevideo.AnchorRecommendGoodsResult;
import com.zalravex.app.model.livevideo.GetLikeResult;
import com.zalravex.app.model.livevideo.LikeData;
import com.zalravex.app.model.livevideo.LineUserInfo;
import com.zalravex.app.model.livevideo.LineUserInfoResult;
import com.zalravex.app.model.livevideo.RecommendGoodsItem;
import com.zalravex.app.model.livevideo.VideoRecMsg;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One onClick serves every view that registers this fragment as its listener. Most actions first
 * check UserSession.hasValidLogin() and, when there is no valid login, show the register/login
 * overlay instead of acting.
 */
public class VideoPlayMenuFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;

    //顶部部分--start
    private View topContainView;
    private TextView roomTitleView;
    private ImageView webShareView;
    private ImageView closeView;

    private View anchorInfoView;
    private View anchorInfoInnerView;
    private ImageView avatarView;
    private ImageView followView;
    private TextView userNameView;
    private TextView locationView;
    private ImageView vipView;
    private HorizontalListView userListView;
    ImageView followTipFingerView;
    private TextView userCountView;
    private RankAdapter userListAdapter;
    private View shoppingMsgView;

    private View retryView;
    private ImageView coverView;
    //顶部部分--end

    private View bottomContainView;
    GiftLayout giftLayout;
    private RelativeLayout giftShoppingContainer;

    private View goodsContainView;

    //消息列表---start

    private ListView chatListView;

    ClearEditText inputEdit;

    private View giftButton;

    //消息列表---end

    private TextView inputHintView;

    //直播间信息
    private String videoUrl;
    /**
     * userId is the anchor's id taken from the arguments. It is the target of the follow, gift and
     * anchor info requests and of the profile page, while the viewer's own id is always read from
     * UserSession; roomId keys the chat, follow, gift and location requests.
     */
    String userId;
    String roomId;
    private LivesItem livesItem;

    /**
     * Both animator sets are replaced by a new instance on each hideTopPanel or showTopPanel call,
     * so these initial instances only serve until the first call.
     */
    private com.nineoldandroids.animation.AnimatorSet panelHideAnimator = new com.nineoldandroids.animation.AnimatorSet();
    private com.nineoldandroids.animation.AnimatorSet panelShowAnimator = new com.nineoldandroids.animation.AnimatorSet();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every room field stays null. Then loadAnchorInfo, loadRoomInfo,
        // followAnchor and unfollowAnchor return without a request, because each checks userId or
        // roomId for emptiness first.
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoUrl = bundle.getString("video_url");
            userId = bundle.getString("user_id");
            roomId = bundle.getString("room_id");
            livesItem = (LivesItem) bundle.getSerializable("video_item");
        }
    }

    /**
     * Registers with EventBus here and unregisters in onDestroyView. BaseFragment.onCreate has
     * already registered it the first time, so this goes through EventBusHelper.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        com.melrifen.base.util.EventBusHelper.register(this);
        rootView = inflater.inflate(R.layout.fragment_video_play_menu, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views already exist here because onCreateView ran initViews. setupParentDialog goes
        // before initData so the keyboard listener is in place before the chat client and the
        // timers start.
        super.onViewCreated(view, savedInstanceState);

        setupParentDialog();
        initData();
    }

    @Override
    public void onDestroyView() {
        // Only the EventBus registration, the shared request and the loading dialog are cleaned up
        // here. The timers, the chat client, the managers and the dialogs are stopped by
        // release().
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (followRequest != null) {
            // Cancelling and clearing followRequest means the next loader call builds a new
            // LiveCommonRequest rather than reusing a cancelled one.
            followRequest.cancel();
            followRequest = null;
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    public void hideKeyboard() {
        if (this.activity != null) {
            // The window token comes from inputEdit, so this only hides a keyboard opened on the
            // chat input's window.
            InputMethodManager imm = ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    @Subscribe
    public void onEvent(PlayVideoCompleteEvent event) {
        // When playback completes, the end screen opens for this roomId and the hosting activity
        // finishes, so the player is not left on the back stack behind it.
        if (event != null) {
            LogUtils.logError("test", "PlayVideoCompleteEvent....");
            if (activity != null) {
                startActivity(VideoPlayerEndActivity.createIntent(activity, roomId));
                activity.finish();
            }
        }
    }

    @Subscribe
    public void onEvent(HideSoftInputEvent event) {
        // This only collapses the input bar when it is showing. toggleInputBar(false) then brings
        // back the bottom menu and hides the keyboard.
        if (event != null && inputBarView != null && (inputBarView.getVisibility() == View.VISIBLE)) {
            toggleInputBar(false);
        }
    }

    @Subscribe
    public void onEvent(LiveVideoLoginEvent event) {
        // After a login the chat client starts again through reloadData, with the current
        // session's user id and name in its params, and the anchor info is reloaded. The like and
        // user list timers keep running and are not restarted.
        if (event != null) {
            LogUtils.logError("videoPlayer", "LiveVideoLoginEvent init data>>>>>>>>>>>>");
            reloadData();
        }
    }

    @Subscribe
    public void onEvent(SwitchSurfaceEvent event) {
        if (event != null) {
            LogUtils.logError("test", "SwitchSurfaceEvent isSmallVideo="+event.isSmallVideo);
            if (event.isSmallVideo) {
            }
        }
    }

    @Subscribe
    public void onEvent(LiveVideoRetryEvent event) {
        if (event != null) {
            // The retry overlay follows the event's isShowCover flag: true shows the cover with
            // the retry and see-other buttons, false hides it.
            setRetryVisible(event.isShowCover);
        }
    }

    public void release() {
        // Each timer is cancelled and set to null, so its start method creates a new Timer later.
        // A cancelled java.util.Timer cannot take new tasks.
        if (floatTimer != null) {
            floatTimer.cancel();
            floatTimer = null;
        }
        CommonUtils.setAnimationRunning(shoppingButton, false);
        // giftLayout is set to null here, so a gift send that succeeds afterwards skips both the
        // gift animation and the chat entry in handleGiftSendResult.
        if (giftLayout!=null){
            giftLayout.release();
            giftLayout = null;
        }

        LiveChatClient.getInstance().stop();
        RecommendGoodsManager.getInstance().release();
        releaseChat();
        if (followRequest != null) {
            followRequest.cancel();
        }
        if (likeTimer != null) {
            likeTimer.cancel();
            likeTimer = null;
        }

        if (anchorRefreshTimer != null) {
            anchorRefreshTimer.cancel();
            anchorRefreshTimer = null;
        }
        if (bubbleTimer != null) {
            bubbleTimer.cancel();
            bubbleTimer = null;
        }

        if (userListTimer != null) {
            userListTimer.cancel();
            userListTimer = null;
        }

        if (viewerTimer != null) {
            viewerTimer.cancel();
            viewerTimer = null;
        }

        CartFocusShareMsgManager.getInstance().release();
        if (anchorInfoPopup != null) {
            anchorInfoPopup.dismiss();
            anchorInfoPopup = null;
        }
        if (giftPanel != null) {
            giftPanel.dismissAllDialogs();
            giftPanel = null;
        }
    }

    private boolean isFullScreen() {
        // Full screen means the host is a MainVideoPlayerActivity that reports its surfaces as
        // switched. Any other host always counts as not full screen.
        if (activity instanceof MainVideoPlayerActivity) {
            return ((MainVideoPlayerActivity) activity).isSurfaceSwitched();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_like) {
            if (!UserSession.getInstance().hasValidLogin()) {
                setRegisterLoginVisible(true);
            } else {
                sendLike();
            }
        } else if (id == R.id.iv_close) {
            // In full screen the close button switches the surfaces back instead of finishing, so
            // the first tap leaves full screen and a second tap closes.
            if (isFullScreen()) {
                switchSurface();
            } else if (activity != null) {
                activity.finish();
            }
        } else if (id == R.id.iv_follow) {
            if (!UserSession.getInstance().hasValidLogin()) {
                setRegisterLoginVisible(true);
            } else {
                // fromAnchorPanel=false makes the follow handlers show a success toast. The
                // popup's follow button sets it to true, and then the toast is left out.
                fromAnchorPanel = false;
                followAnchor();
            }
        } else if (id == R.id.iv_web_share) {
            share();
        } else if (id == R.id.tv_input) {
            if (!UserSession.getInstance().hasValidLogin()) {
                setRegisterLoginVisible(true);
            } else {
                toggleInputBar(true);
            }
        } else if (id == R.id.iv_shopping) {
            if (!UserSession.getInstance().hasValidLogin()) {
                setRegisterLoginVisible(true);
            } else {
                // This switches the video surface and then asks a MainVideoDialogFragment parent
                // to show its goods list. Despite the name, dismissParent opens that list and does
                // not dismiss anything.
                switchSurface();
                dismissParent();
            }
        } else if(id == R.id.iv_gift) {
            if (!UserSession.getInstance().hasValidLogin()) {
                setRegisterLoginVisible(true);
            } else {
                // The first tap only requests the list, and handleGiftListResult then opens the
                // panel. Later taps reuse the cached giftList, which is kept even when empty, and
                // only request again if the last response had no list at all.
                if (giftList == null) {
                    requestGiftList();
                } else if (CommonUtils.isNetworkAvailable(activity)) {
                    if (giftPanel == null) {
                        giftPanel = new GiftDialog();
                    }
                    giftPanel.showAnchorGiftDialog(activity, giftList, this);
                }
            }
        } else if (id == R.id.tv_send_msg) {
            if (!UserSession.getInstance().hasValidLogin()) {
                setRegisterLoginVisible(true);
            } else {
                sendChatMessage(inputEdit.getText().toString().trim());
            }
        } else if (id == R.id.v_anchor_info_contain){
            // Tapping the anchor area loads the anchor info with the loading dialog. The silent
            // loads in initData and reloadData pass false instead.
            loadAnchorInfo(true);
        } else if (id == R.id.iv_anchor_info_close) {
            if (anchorInfoPopup !=null ) {
                anchorInfoPopup.dismiss();
            }
        } else if (id == R.id.iv_anchor_info_report) {
            if (!UserSession.getInstance().hasValidLogin()) {
                if (anchorInfoPopup !=null ) {
                    anchorInfoPopup.dismiss();
                }
                setRegisterLoginVisible(true);
            } else {
                openComplain();
            }
        } else if (id == R.id.tv_anchor_follow) {
            if (!UserSession.getInstance().hasValidLogin()) {
                if (anchorInfoPopup !=null ) {
                    anchorInfoPopup.dismiss();
                }
                setRegisterLoginVisible(true);
            } else if (anchorInfo != null){
                // fromAnchorPanel=true hides the success toast, since the popup shows the new
                // state itself through setFollowed. The cached anchorInfo decides whether this tap
                // unfollows or follows.
                fromAnchorPanel = true;
                if (anchorInfo.isFollow()) {
                    unfollowAnchor();
                } else {
                    followAnchor();
                }
            }
        } else if (id == R.id.tv_anchor_home_page) {
            if (!UserSession.getInstance().hasValidLogin()) {
                if (anchorInfoPopup !=null ) {
                    anchorInfoPopup.dismiss();
                }
                setRegisterLoginVisible(true);
            } else if (activity != null) {
                // Any FriendInfoActivity already on the stack is finished first, then the anchor's
                // profile page is opened for userId.
                ActivityStackManager.getInstance(SocietyApplication.getAppContext())
                        .finishActivity(FriendInfoActivity.class);
                activity.startActivity(FriendInfoActivity.buildIntent(activity, userId, ""));
            }
        } else if (id == R.id.tv_at_anchor) {
            if (!UserSession.getInstance().hasValidLogin()) {
                if (anchorInfoPopup !=null ) {
                    anchorInfoPopup.dismiss();
                }
                setRegisterLoginVisible(true);
            } else {
                showInputBar();
            }
        } else if (id == R.id.tv_send_gift) {
            if (!UserSession.getInstance().hasValidLogin()) {
                if (giftPanel!=null){
                    giftPanel.dismissAnchorGiftDialog();
                }
                setRegisterLoginVisible(true);
            } else {
                sendGift();
            }
        } else if (id == R.id.tv_gift_charge_money) {
            if (activity != null) {
                if (giftPanel!=null){
                    giftPanel.dismissMoneyNotEnoughDialog();
                }
                if (!UserSession.getInstance().hasValidLogin()) {
                    setRegisterLoginVisible(true);
                } else {
                    startActivity(new Intent(activity, ChargeActivity.class));
                }
            }
        } else if (id == R.id.tv_gift_money_cancel) {
            if (giftPanel!=null){
                giftPanel.dismissMoneyNotEnoughDialog();
            }
        } else if (id == R.id.v_video_goods_contain) {
            if (activity != null) {
                // The goods container carries the item to open in its tag. Only a
                // RecommendGoodsItem tag opens the goods detail page, together with the anchor and
                // room ids.
                Object tag = v.getTag();
                if (tag instanceof RecommendGoodsItem) {
                    RecommendGoodsItem rec = (RecommendGoodsItem) tag;
                    if (rec != null) {
                        startActivity(GoodsDetailActivity.buildIntent(activity, rec.getGoodsId(), userId, roomId));
                    }
                }
            }
        }
    }

    public void setRetryVisible(boolean visible) {
        if (retryView != null) {
            retryView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {
        super.onSuccess(okHttpTask, okResponseResult);
        if (okHttpTask != null) {
            // The id set when the request was built picks the handler. Some tasks also carry a
            // local object: a Boolean popup flag for anchor info, the Integer like count for a
            // sent like, and the AnchorGift for a sent gift.
            int taskId = okHttpTask.getId();
            if (taskId == TASK_ID_ANCHOR_INFO) { //主播信息
                handleAnchorInfoResult(okResponseResult, (Boolean)okHttpTask.getLocalObj());
            } else if (taskId == TASK_ID_LINE_USERS) {
                handleLineUserResult(okResponseResult);
            } else if (taskId == TASK_ID_GET_LIKE_COUNT) {
                handleLikeCountResult(okResponseResult);
            } else if (taskId == TASK_ID_SEND_LIKE) {
                handleLikeResult(okResponseResult, (Integer)okHttpTask.getLocalObj());
            } else if (taskId == TASK_ID_FOLLOW) {
                handleFollowResult(okResponseResult);
            } else if (taskId == TASK_ID_UNFOLLOW) {
                handleUnfollowResult(okResponseResult);
            } else if (taskId == TASK_ID_GIFT_LIST) {
                handleGiftListResult(okResponseResult);
            } else if (taskId == TASK_ID_SEND_GIFT) {
                handleGiftSendResult(okResponseResult, (AnchorGift)okHttpTask.getLocalObj());
            } else if (taskId == TASK_ID_ANCHOR_RECOMMEND_GOODS) {
                handleRecommendGoodsResult(okResponseResult);
            } else if (taskId == TASK_ID_ANCHOR_LOCATION) {
                handleAnchorLocationResult(okResponseResult);
            }
        }
    }

    /**
     * Only the listed tasks toast on failure. The like count, send like, recommend goods and
     * TASK_ID_ANCHOR_LOCATION tasks fail silently.
     */
    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {
        super.onFailure(okHttpTask, okResponseResult);
        if (okHttpTask != null) {
            int taskId = okHttpTask.getId();
            if (taskId == TASK_ID_ANCHOR_INFO) { //主播信息
                showToastRes(R.string.network_err);
            } else if (taskId == TASK_ID_LINE_USERS) {
                showToastRes(R.string.network_err);
            } else if (taskId == TASK_ID_FOLLOW) {
                showToastRes(R.string.network_err);
            } else if (taskId == TASK_ID_UNFOLLOW) {
                showToastRes(R.string.network_err);
            } else if (taskId == TASK_ID_GIFT_LIST) {
                showToastRes(R.string.network_err);
            } else if (taskId == TASK_ID_SEND_GIFT) {
                showToastRes(R.string.network_err);
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask okHttpTask, OKResponseResult okResponseResult) {
        super.onFinish(okHttpTask, okResponseResult);
        // Every finished task dismisses the shared loading dialog, so any loading shown by
        // followAnchor, unfollowAnchor, sendGift or requestGiftList closes whatever the result
        // was.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask okHttpTask) {
        super.onNetUnavailable(showNoNetTip, okHttpTask);
        if (okHttpTask != null) {
            // This toasts the no-network tip for the same six tasks that toast network_err in
            // onFailure. The background like, goods and location tasks stay silent.
            int taskId = okHttpTask.getId();
            if (taskId == TASK_ID_ANCHOR_INFO) { //主播信息
                showToastRes(R.string.no_net_tip);
            } else if (taskId == TASK_ID_LINE_USERS) {
                showToastRes(R.string.no_net_tip);
            } else if (taskId == TASK_ID_FOLLOW) {
                showToastRes(R.string.no_net_tip);
            } else if (taskId == TASK_ID_UNFOLLOW) {
                showToastRes(R.string.no_net_tip);
            } else if (taskId == TASK_ID_GIFT_LIST) {
                showToastRes(R.string.no_net_tip);
            } else if (taskId == TASK_ID_SEND_GIFT) {
                showToastRes(R.string.no_net_tip);
            }
        }
    }

    private Handler uiHandler = new PlayHandler(this);

    //顶部操作区域--start

    /**
     * 隐藏顶部
     */
    final void hideTopPanel() {
        // The values run translationY from 0 to minus the bar's height. Before layout the height
        // is 0, so both ends are 0. While suppressPanelAnim is set, the new animator is set up
        // but not started.
        if (topContainView != null) {
            com.nineoldandroids.animation.ObjectAnimator translateAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(topContainView, "translationY", new float[]{0.0F, - topContainView.getHeight()});
            panelHideAnimator = new com.nineoldandroids.animation.AnimatorSet();
            panelHideAnimator.playTogether(translateAnim);
            panelHideAnimator.setDuration(300);
            panelHideAnimator.addListener(new AnimatingFlagListenerCopy(this));
            if (!suppressPanelAnim) {
                panelHideAnimator.start();
            }
        }
    }

    //显示顶部
    final void showTopPanel() {
        if (topContainView != null) {
            // This mirrors hideTopPanel. With a 120 px bar, translationY goes from -120 back to 0
            // over 300 ms, and the animator is only started when suppressPanelAnim is false.
            com.nineoldandroids.animation.ObjectAnimator translateAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(topContainView, "translationY", new float[]{-topContainView.getHeight(), 0.0F});
            panelShowAnimator = new com.nineoldandroids.animation.AnimatorSet();
            panelShowAnimator.playTogether(translateAnim);
            panelShowAnimator.setDuration(300);
            panelShowAnimator.addListener(new AnimatingFlagListener(this));
            if (!suppressPanelAnim) {
                panelShowAnimator.start();
            }
        }
    }

    private void switchSurface() {
        // This only acts when the host is MainVideoPlayerActivity; under any other host the tap
        // does nothing.
        if (activity instanceof MainVideoPlayerActivity) {
            ((MainVideoPlayerActivity) activity).switchSurface();
        }
    }

    //顶部操作区域--end

    private boolean fromAnchorPanel = false;

    /**
     * The same listener instance is passed to LiveChatClient.start from both initData and
     * reloadData.
     */
    private VideoRecListener chatListener = new RoomMessageListener(this);

    //主播信息面板
    private AnchorInfoDialog2 anchorInfoPopup;
    /**
     * anchorInfo holds the last anchor info that loaded successfully. The follow handlers update
     * its follow flag in place, so the header, the popup and the next follow tap all read the same
     * state.
     */
    AnchorInfo anchorInfo;
    /**
     * One request object serves every call in this fragment. Each caller builds it lazily with the
     * activity and instanceTag, and each call passes httpCallback, so every response comes back
     * through onSuccess, onFailure and onNetUnavailable.
     */
    LiveCommonRequest followRequest;
    /**
     * Each constant tags one kind of request so that the three callback methods can tell the
     * responses apart. The values only need to differ from one another.
     */
    protected static final int TASK_ID_ANCHOR_INFO = 1103;
    private static final int TASK_ID_LINE_USERS = 1105;
    private static final int TASK_ID_FOLLOW = 1107;
    private static final int TASK_ID_UNFOLLOW = 1108;
    private static final int TASK_ID_GIFT_LIST = 1106;
    private static final int TASK_ID_SEND_GIFT = 1109;
    private static final int TASK_ID_GET_LIKE_COUNT = 1102;
    private static final int TASK_ID_SEND_LIKE = 1104;
    private static final int TASK_ID_ANCHOR_RECOMMEND_GOODS = 1110;
    private static final int TASK_ID_ANCHOR_LOCATION = 1114;

    private void loadAnchorInfo(boolean withLoading) {
        // With no anchor id nothing is sent. withLoading is passed through to getAnchorInfo, and
        // the click path passes true where the silent loads pass false.
        if (!TextUtils.isEmpty(userId)) {
            if (followRequest == null) {
                followRequest = new LiveCommonRequest(activity, instanceTag);
            }
            followRequest.getAnchorInfo(UserSession.getInstance().getUserId(), userId,
                    withLoading, httpCallback);
        }
    }

    private void handleAnchorInfoResult(OKResponseResult okResponseResult, boolean needAnchorPopup) {
        // A null response, a null result, or a success without data each toast request_err. A
        // result marked unsuccessful toasts the server's own message instead.
        if (okResponseResult == null) {
            showToastRes(R.string.request_err);
        } else {
            AnchorInfoResult anchorInfoResult = (AnchorInfoResult)okResponseResult.resultObj;
            if (anchorInfoResult == null) {
                showToastRes(R.string.request_err);
            } else if (!anchorInfoResult.isSuccess()) {
                showToast(anchorInfoResult.getMsg());
            } else {
                AnchorInfo anchorInfo = anchorInfoResult.getData();
                if (anchorInfo == null) {
                    showToastRes(R.string.request_err);
                } else {
                    // The field is replaced only on full success. A failed reload keeps the
                    // previous anchorInfo, and with it the follow state.
                    this.anchorInfo = anchorInfo;
                    // The popup flag is passed as noBind, so the header views are filled only by
                    // the silent load. The click load opens the popup and leaves the header alone.
                    bindAnchorInfo(anchorInfo, needAnchorPopup);
                    if (needAnchorPopup) {
                        showAnchorInfoPopup();
                    }
                }
            }
        }
    }

    private void showInputBar() {
        // Unlike toggleInputBar(true), this also dismisses the anchor popup first and focuses
        // through FocusInputRunnable2. It is the path taken by the popup's mention button.
        if (anchorInfoPopup != null) {
            anchorInfoPopup.dismiss();
        }
        if (inputMenuView != null) {
            inputMenuView.setVisibility(View.GONE);
        }
        if (inputBarView != null) {
            inputBarView.setVisibility(View.VISIBLE);
        }
        if (inputEdit != null) {
            // The focus runnable is posted 200 ms after the bar is made visible, not run inline.
            inputEdit.postDelayed(new FocusInputRunnable2(this), 200);
        }
    }

    private void showAnchorInfoPopup() {
        // One AnchorInfoDialog2 is reused across taps. It is shown with the current anchorInfo and
        // this fragment as its click listener, so its buttons come back into onClick.
        if (anchorInfoPopup == null) {
            anchorInfoPopup = new AnchorInfoDialog2();
        }
        anchorInfoPopup.show(activity, anchorInfo, this);
    }

    private void  bindAnchorInfo(AnchorInfo anchorInfo, boolean noBind) {
        // The header is only bound when the network is available, and is otherwise left as it was.
        // roomTitleView is not changed here; bindRoomInfo sets it from livesItem.
        if (!noBind && anchorInfo != null && CommonUtils.isNetworkAvailable(activity)) {
            if (roomTitleView != null) {
            }
            if (userNameView != null) {
                userNameView.setText(anchorInfo.getUserName());
            }
            if (avatarView != null) {
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(
                        anchorInfo.getAvatar(), avatarView,
                        ImageLoaderHelper.createRoundedDisplayOptions(R.drawable.icon_user_default_small,
                        SocietyApplication.getAppResources().getDimensionPixelSize(R.dimen.live_video_user_avatar_size)));
            }
            if (vipView != null) {
                vipView.setVisibility(anchorInfo.isVip() ? View.VISIBLE : View.GONE);
            }
            if (userCountView != null) {
                // This sets the popularity count into userCountView. bindLineUsers and
                // bindRoomInfo also write this view, so whichever runs last decides what is shown.
                userCountView.setText(getFormattedAppString(R.string.count_num_str, new Object[]{anchorInfo.getPopularityCount()}));
            }
            if (followView != null) {
                followView.setVisibility(anchorInfo.isFollow() ? View.GONE : View.VISIBLE);
            }
            if (anchorInfoInnerView != null) {
                anchorInfoInnerView.setBackgroundResource(anchorInfo.isFollow()
                        ? R.drawable.icon_video_user_info_bg2 : R.drawable.icon_video_user_info_bg);
            }
            // Each bind of an anchor that is not followed restarts the anchor refresh timer, which
            // ticks at once and then every 300000 ms, that is five minutes.
            if (!anchorInfo.isFollow()) {
                startAnchorRefreshTimer(); //每隔5分钟执行一次
            }
        }
    }

    //关注一个主播
    private void followAnchor() {
        // A follow request is only sent when the cached state says not followed and both ids are
        // present, so a second tap before the state updates still sends again, while a tap after
        // success does nothing.
        if (anchorInfo != null && !anchorInfo.isFollow() && !TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(roomId)) {
            if (followRequest == null) {
                followRequest = new LiveCommonRequest(activity, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(activity);
            followRequest.followAnchor(UserSession.getInstance().getUserId(), userId, roomId, httpCallback);
        }
    }

    private void handleFollowResult(OKResponseResult okResponseResult) {
        // The checks go in layers: a missing response or result shows request_err, a result marked
        // unsuccessful shows the server's message, and a result whose isActionSuccess() is false
        // shows the follow-fail tip. The local state changes only when all of them pass.
        if (okResponseResult == null) {
            showToast(getAppString(R.string.request_err));
        } else {
            CommonDataResult commonDataResult = (CommonDataResult) okResponseResult.resultObj;
            if (commonDataResult == null) {
                showToast(getAppString(R.string.request_err));
            } else if (!commonDataResult.isSuccess()) {
                showToast(commonDataResult.getMsg());
            } else {
                if (!commonDataResult.isActionSuccess()) {
                    showToast(getAppString(R.string.live_video_follow_anchor_fail_tip));
                } else {
                    if (anchorInfo != null) {
                        // Setting the flag to 1 marks the cached anchor as followed. The header
                        // follow button and the tip finger are then hidden and the background
                        // switched to the followed drawable.
                        anchorInfo.setIsFollow(1);
                    }
                    if (!fromAnchorPanel) {
                        VideoToast.showSuccessToast(activity, getAppString(R.string.live_video_follow_anchor_success_tip));
                    }
                    if (followView != null) {
                        followView.setVisibility(View.GONE);
                    }
                    if (followTipFingerView != null) {
                        followTipFingerView.setVisibility(View.GONE);
                    }
                    if (anchorInfoInnerView != null) {
                        anchorInfoInnerView.setBackgroundResource(anchorInfo.isFollow()
                                ? R.drawable.icon_video_user_info_bg2 : R.drawable.icon_video_user_info_bg);
                    }

                    if (anchorInfoPopup != null && anchorInfo != null) {
                        // The popup is kept in step with the new state even when the follow was
                        // started from the header and not from the popup.
                        anchorInfoPopup.setFollowed(anchorInfo.isFollow());
                    }
                }
            }
        }
    }

    //取消关注
    private void unfollowAnchor() {
        // This is the reverse of followAnchor: it requires the cached state to be followed. The
        // unfollow call sends only the viewer and anchor ids, while roomId is still checked here.
        if (anchorInfo != null && anchorInfo.isFollow() && !TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(roomId)) {
            if (followRequest == null) {
                followRequest = new LiveCommonRequest(activity, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(activity);
            followRequest.unfollowAnchor(UserSession.getInstance().getUserId(), userId, httpCallback);
        }
    }

    private void handleUnfollowResult(OKResponseResult okResponseResult) {
        if (okResponseResult == null) {
            showToast(getAppString(R.string.request_err));
        } else {
            CommonDataResult commonDataResult = (CommonDataResult) okResponseResult.resultObj;
            if (commonDataResult == null) {
                showToast(getAppString(R.string.request_err));
            } else if (!commonDataResult.isSuccess()) {
                showToast(commonDataResult.getMsg());
            } else {
                if (!commonDataResult.isActionSuccess()) {
                    showToast(getAppString(R.string.live_video_unfollow_anchor_fail_tip));
                } else {
                    if (anchorInfo != null) {
                        // Setting the flag to 0 brings the header follow button back. The tip
                        // finger stays hidden, since only the follow path touches it.
                        anchorInfo.setIsFollow(0);
                    }
                    if (!fromAnchorPanel) {
                        VideoToast.showSuccessToast(activity, getAppString(R.string.live_video_unfollow_anchor_success_tip));
                    }
                    if (followView != null) {
                        followView.setVisibility(View.VISIBLE);
                    }
                    if (anchorInfoInnerView != null) {
                        anchorInfoInnerView.setBackgroundResource(anchorInfo.isFollow()
                                ? R.drawable.icon_video_user_info_bg2 : R.drawable.icon_video_user_info_bg);
                    }

                    if (anchorInfoPopup != null && anchorInfo != null) {
                        anchorInfoPopup.setFollowed(anchorInfo.isFollow());
                    }
                }
            }
        }
    }

    //投诉
    private void openComplain() {
        if (activity != null) {
            activity.startActivity(LiveComplainActivity.createIntent(activity, userId));
        }
    }

    //分享
    private void share() {
        if (activity != null && livesItem != null) {
            // The share title wraps the live title in a formatted string, and the link and image
            // come from livesItem, so sharing does nothing until the room arguments supplied a
            // LivesItem.
            String title = getFormattedAppString(R.string.push_video_share_title, new Object[]{livesItem.getTitle()});
            String content = getAppString(R.string.push_video_share_content);
            String link = livesItem.getUrlShare();
            String img = livesItem.getCover();
            ShareBuilder builder = ShareUtil.createShareDialog(activity, "live", title, content, link, img, null, new ShareClickListener(this, title, content, link, img));
            if (builder != null) {
                // The share dialog lists seven platforms in the order added here. Each item is
                // created by the builder with no extra data.
                ArrayList<ShareItem> items = new ArrayList<ShareItem>();
                items.add(builder.createItem(SharePlatform.WEIXIN_FRIEND, null)); // 微信好友
                items.add(builder.createItem(SharePlatform.WEIXIN_CIRCLE, null)); // 微信朋友圈
                items.add(builder.createItem(SharePlatform.QQ_FRIEND, null)); // QQ好友
                items.add(builder.createItem(SharePlatform.QQ_ZONE, null)); // QQ空间
                items.add(builder.createItem(SharePlatform.SINA_WEIBO, null)); // 微博
                items.add(builder.createItem(SharePlatform.SHORT_MESSAGE, null)); // 短信
                items.add(builder.createItem(SharePlatform.COPY_LINK, null)); // 复制链接
                builder.setItems(items);
                builder.setShowTitle(true);
                builder.setTitle(getAppString(R.string.live_video_share_title));
                builder.setShowCancel(true);
                ShareUtil.showShareDialog(activity, builder);
            }
        }
    }

    //赠送礼物
    private GiftDialog giftPanel;
    /**
     * giftList caches the last gift list the server returned, including an empty one. onClick uses
     * it to skip the request on later taps.
     */
    private ArrayList<AnchorGift> giftList;
    private void sendGift() {
        if (activity != null) {
            if (giftPanel == null) {
                giftPanel = new GiftDialog();
            }
            // The gift comes from the panel's selection. If the panel was only just created here,
            // that selection comes from the new instance and not from the one the user picked
            // from.
            AnchorGift gift = giftPanel.getSelectedGift();
            if (gift == null) {
                showToast(getAppString(R.string.live_video_select_gift_tip));
            } else {
                LogUtils.logError("test", "select gift=" + gift);
                // The balance check is local. For example, a balance of 5.0 and a gift priced "8"
                // closes the gift dialog and opens the money-not-enough dialog without sending
                // anything.
                if (com.zalravex.app.common.util.UserSession.getInstance().getUserMoneyValue()
                        < CommonUtils.parseDoubleOrZero(gift.getMoney())) { //余额不足,打开充值面板
                    giftPanel.dismissAnchorGiftDialog();
                    giftPanel.showMoneyNotEnoughDialog(activity, this);
                } else {
                    giftPanel.dismissAnchorGiftDialog();
                    if (followRequest == null) {
                        followRequest = new LiveCommonRequest(activity, instanceTag);
                    }
                    LoadingDialogManager.getInstance().showLoading(activity);
                    // The gift request carries the viewer, anchor and room ids. onSuccess passes
                    // the task's AnchorGift local object to handleGiftSendResult.
                    followRequest.sendGift(UserSession.getInstance().getUserId(),
                            userId, roomId, gift, httpCallback);
                }
            }
        }
    }

    private void requestGiftList() {
        if (activity != null) {
            if (followRequest == null) {
                followRequest = new LiveCommonRequest(activity, instanceTag);
            }
            // The loading dialog shown here is closed by onFinish, and handleGiftListResult opens
            // the gift panel.
            LoadingDialogManager.getInstance().showLoading(activity);
            followRequest.getGiftList(httpCallback);
        }
    }

    private void handleGiftListResult(OKResponseResult okResponseResult) {
        if (okResponseResult == null) {
            showToast(getAppString(R.string.request_err));
        } else {
            AnchorGiftResult anchorGiftResult = (AnchorGiftResult) okResponseResult.resultObj;
            if (anchorGiftResult == null) {
                showToast(getAppString(R.string.request_err));
            } else if (!anchorGiftResult.isSuccess()) {
                showToast(anchorGiftResult.getMsg());
            } else {
                ArrayList<AnchorGift> gifts = anchorGiftResult.getData();
                // The list is cached before the empty check. An empty list shows its toast but
                // still opens the panel, empty, and is reused on later taps.
                giftList = gifts;
                if (gifts == null || gifts.size() < 1) {
                    //暂时无礼物
                    showToast(getAppString(R.string.live_video_gifs_is_empty));
                }
                // The panel only opens while the network is available. Otherwise the cached list
                // waits for the next gift tap.
                if (CommonUtils.isNetworkAvailable(activity)) { //打开礼物面板
                    if (giftPanel == null) {
                        giftPanel = new GiftDialog();
                    }
                    giftPanel.showAnchorGiftDialog(activity, gifts, this);
                }
            }
        }
    }

    private void handleGiftSendResult(OKResponseResult okResponseResult, AnchorGift anchorGift) {
        // Without the gift that was sent, taken from the task's local object, the response is
        // ignored completely, errors included.
        if (anchorGift != null) {
            if (okResponseResult == null) {
                showToast(getAppString(R.string.request_err));
            } else {
                CommonDataResult commonDataResult = (CommonDataResult) okResponseResult.resultObj;
                if (commonDataResult == null) {
                    showToast(getAppString(R.string.request_err));
                } else if (!commonDataResult.isSuccess()) {
                    showToast(commonDataResult.getMsg());
                } else {
                    if (!commonDataResult.isActionSuccess()) {
                        showToast(getAppString(R.string.live_video_send_gifts_fail_tip));
                    } else {
                        Object data = commonDataResult.getData();
                        // A data value of "2" opens the money-not-enough dialog instead of
                        // charging. Any other data counts as a completed gift.
                        if ("2".equals(data)) {
                            if (giftPanel == null) {
                                giftPanel = new GiftDialog();
                            }
                            if (activity != null) {
                                giftPanel.showMoneyNotEnoughDialog(activity, this);
                            }
                        } else {
                            // The local balance is lowered by the gift price so the next balance
                            // check in sendGift works without a refresh. For example, 20.0 minus
                            // "8" leaves 12.0.
                            com.zalravex.app.common.util.UserSession.getInstance().setMoney(com.zalravex.app.common.util.UserSession.getInstance().getUserMoneyValue()
                                    - CommonUtils.parseDoubleOrZero(anchorGift.getMoney()));
                            // The gift appears both as a gift animation and as a chat entry. The
                            // message is marked as the viewer's own and stamped with the current
                            // time before it is added.
                            if (giftLayout != null) {
                                VideoRecMsg msg = LiveChatClient.getInstance().buildGiftMessage(
                                        UserSession.getInstance().getUserName(),
                                        anchorGift.getName(),
                                        com.zalravex.app.common.util.UserSession.getInstance().getAvatar(),
                                        anchorGift.getImg());
                                if (msg != null) {
                                    msg.setCurrentUser(true);
                                    msg.setTime(System.currentTimeMillis());
                                }
                                giftLayout.addGift(msg);
                                appendChatMessage(msg);
                            }
                        }
                    }
                }
            }
        }
    }

    //发送聊天消息内容
    boolean sendChatMessage(String msg) {
        boolean result = false;
        // Unlike the click gates, a missing login here opens the password login screen directly.
        // The method returns false in that case and for a blank message.
        if (!UserSession.getInstance().hasValidLogin()) {
            if (activity != null) {
                activity.startActivity(new Intent(activity, LoginByPswActivity.class));
            }
        } else if (TextUtils.isEmpty(msg)) {
            showToast("请输入聊天内容");
        } else {
            // Only a non-blank message gets here. The bar is collapsed and the field cleared, then
            // the locally built message is appended and the list moves to its last row; the return
            // value is true only on this path.
            toggleInputBar(false);
            if (inputEdit != null) {
                inputEdit.setText("");
            }
            VideoRecMsg myMsg = LiveChatClient.getInstance().buildChatMessage(
                    UserSession.getInstance().getUserName(), msg);
            appendChatMessage(myMsg);
            if (chatListView != null && chatAdapter != null) {
                chatListView.setSelection(chatAdapter.getCount() - 1);
            }
            result = true;
        }
        return result;
    }

    void toggleInputBar(boolean on) {
        // Nothing happens without an attached activity. Turning on swaps the bottom menu for the
        // input bar and focuses the field 200 ms later, while turning off swaps them back and
        // hides the keyboard.
        if (this.activity != null) {
            if (on) {
                if (inputMenuView != null) {
                    inputMenuView.setVisibility(View.GONE);
                }
                if (inputBarView != null) {
                    inputBarView.setVisibility(View.VISIBLE);
                }
                if (inputEdit != null) {
                    inputEdit.postDelayed(new FocusInputRunnable(this), 200);
                }
            } else {
                if (inputMenuView != null) {
                    inputMenuView.setVisibility(View.VISIBLE);
                }
                if (inputBarView != null) {
                    inputBarView.setVisibility(View.GONE);
                }
                if (inputEdit != null) {
                    CommonUtils.hideKeyboard(activity, inputEdit);
                }
            }
        }
    }

    void setRegisterLoginVisible(boolean visible) {
        // This is the overlay that each login gate in onClick shows. Its own close, register and
        // login buttons are wired in initRegisterLoginView.
        if (registerLoginView != null) {
            registerLoginView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void dismissParent() {
        if (getParentFragment() instanceof MainVideoDialogFragment) {
            ((MainVideoDialogFragment) getParentFragment()).showGoodsList();
        }
    }

    private void setupParentDialog() {
        // The keyboard monitor is only attached when the parent is a DialogFragment, and it
        // watches that dialog's window. Under any other parent no keyboard listener is set.
        Fragment parent = getParentFragment();
        if (parent instanceof DialogFragment) {
            KeyboardHeightMonitor.attach(((DialogFragment) parent).getDialog().getWindow(), new MenuKeyboardListener(this));
        }
    }

    private void initViews() {
        // Top views come before the chat part, because initTopViews also sets up the retry and
        // login overlays that the later click handlers show.
        initTopViews();
        initChatAndInput();
    }

    /**
     * The chat client starts with chatListener before the anchor info, which is loaded without a
     * popup, and before the pollers. reloadData leaves the like and user list timers out.
     */
    private void initData() {
        LogUtils.logError("videoPlayer", "videoPlayMenu  init data .............");
        // The chat client's params carry the anchor id, the room id and the viewer's current id
        // and name. So reloadData starting it again after a login refreshes the identity the
        // client uses.
        LiveChatClient.getInstance()
                .start(LiveChatClient.buildParams(userId, roomId,
                UserSession.getInstance().getUserId(),
                UserSession.getInstance().getUserName()),
                chatListener);
        loadAnchorInfo(false);
        startLikeSyncTimer();
        startUserListTimer();
        loadRoomInfo();
        startViewerCountTimer();
        CartFocusShareMsgManager.getInstance().attach(shoppingMsgView);
        startFloatTimer();
    }

    private void reloadData() {
        LogUtils.logError("videoPlayer", "videoPlayMenu  init data .............");
        // This repeats the chat start and the silent anchor load, and restarts only the viewer
        // count timer. The like, user list, float and room location work started by initData keeps
        // running.
        LiveChatClient.getInstance()
                .start(LiveChatClient.buildParams(userId, roomId,
                        UserSession.getInstance().getUserId(),
                        UserSession.getInstance().getUserName()),
                chatListener);
        loadAnchorInfo(false);
        startViewerCountTimer();
    }

    //顶部区域----start
    private Timer anchorRefreshTimer;
    /**
     * Each poller keeps its own Timer and TimerTask pair. A java.util.Timer cannot be used again
     * after cancel() and a TimerTask can be scheduled only once, so the start methods build new
     * instances as needed.
     */
    private TimerTask anchorRefreshTask;
    private Timer userListTimer;
    private TimerTask userListTask;
    private Timer viewerTimer;
    private TimerTask viewerTask;
    private Timer likeTimer;
    private TimerTask likeTask;
    Timer bubbleTimer;
    TimerTask bubbleTask;
    private Timer floatTimer;

    private void startFloatTimer() {
        if (floatTimer == null) {
            floatTimer = new Timer();
        }
        // Each call adds one more PostToAppTask to the same timer, first after 1 s and then every
        // 2.8 s. Calling it twice leaves two tasks running side by side.
        floatTimer.schedule(new PostToAppTask(this), 1000, 2800);
    }

    private void startLikeSyncTimer() {
        if (likeTimer == null) {
            likeTimer = new Timer();
        }
        if (likeTask != null) {
            likeTask.cancel();
        }
        likeTask = new SendPollTask(this);
        // The like poller keeps its timer, cancels the old task and schedules a new one. It first
        // runs after 20 s and then every 5 s.
        likeTimer.schedule(likeTask, 20000, 5000);
    }

    private void startViewerCountTimer() {
        // a TimerTask cannot be scheduled twice, so restart with a fresh timer and task
        if (viewerTimer != null) {
            viewerTimer.cancel();
            viewerTimer = null;
            viewerTask = null;
        }
        if (viewerTimer == null) {
            viewerTimer = new Timer();
        }
        if (viewerTask == null) {
            viewerTask = new RemoteFetchTask(this);
        }
        // Ticks at once and then every 10 s. Because the timer and task are rebuilt above, each
        // call leaves exactly one viewer task running.
        viewerTimer.schedule(viewerTask, 0, 10000);
    }

    /**
     * The first refresh runs after 5 s, then every 5 s. A TimerTask can be scheduled only once, so
     * a fresh task replaces the previous one.
     */
    private void startUserListTimer() {
        if (userListTimer == null) {
            userListTimer = new Timer();
        }
        if (userListTask != null) {
            userListTask.cancel();
        }
        userListTask = new RefreshTask(this);
        userListTimer.schedule(userListTask, 5000, 5000);
    }

    private void startAnchorRefreshTimer() {
        // cancelAnchorRefreshTimer clears both the timer and the task, so the null checks below
        // always build new ones. The new task then ticks at once and every five minutes.
        cancelAnchorRefreshTimer();
        if (anchorRefreshTimer == null) {
            anchorRefreshTimer = new Timer();
        }
        if (anchorRefreshTask == null) {
            anchorRefreshTask = new FollowHintTask(this);
        }
        anchorRefreshTimer.schedule(anchorRefreshTask, 0, 300000);
    }

    private void cancelAnchorRefreshTimer() {
        if (anchorRefreshTimer != null) {
            anchorRefreshTimer.cancel();
            anchorRefreshTimer = null;
            anchorRefreshTask = null;
        }
    }

    private void loadRoomInfo() {
        // Despite the name, this only requests the anchor's location for roomId. onSuccess routes
        // that result to handleAnchorLocationResult, which fills locationView.
        if (activity != null && !TextUtils.isEmpty(roomId)) {
            if (followRequest == null) {
                followRequest = new LiveCommonRequest(activity, instanceTag);
            }
            followRequest.getAnchorLocation(roomId, httpCallback);
        }
    }

    private void handleAnchorLocationResult(OKResponseResult okResponseResult) {
        if (okResponseResult != null) {
            StringDataResult result = (StringDataResult) okResponseResult.resultObj;
            // The location view stays hidden unless the result succeeds. Failures of this task
            // show no toast either, because onFailure leaves this id out.
            if (result != null && result.isSuccess()) {
                String city = result.getData();
                if (locationView != null) {
                    locationView.setVisibility(View.VISIBLE);
                    locationView.setText(city);
                }
            }
        }
    }

    private void bindRoomInfo() {
        // This is called once from initTopViews. It fills the title and the online count from the
        // arguments' LivesItem, and later data from bindAnchorInfo or bindLineUsers replaces the
        // count.
        if (livesItem != null) {
            if (roomTitleView != null) {
                roomTitleView.setText(livesItem.getTitle());
            }
            if (userCountView != null) {
                userCountView.setText(livesItem.getOnlinePeople());
            }
        }
    }

    private void handleLineUserResult(OKResponseResult okResponseResult) {
        // Each null layer toasts request_err, and a result marked unsuccessful toasts the server's
        // message. So every failed refresh of this task shows a toast.
        if (okResponseResult == null) {
            showToastRes(R.string.request_err);
        } else {
            LineUserInfoResult lineUserInfoResult = (LineUserInfoResult) okResponseResult.resultObj;
            if (lineUserInfoResult == null) {
                showToastRes(R.string.request_err);
            } else if (!lineUserInfoResult.isSuccess()) {
                showToast(lineUserInfoResult.getMsg());
            } else {
                LineUserInfo lineUserInfo = lineUserInfoResult.getData();
                if (lineUserInfo == null) {
                    showToastRes(R.string.request_err);
                } else {
                    bindLineUsers(lineUserInfo);
                }
            }
        }
    }

    private void bindLineUsers(LineUserInfo lineUserInfo) {
        // When the network is unavailable nothing is bound, and the adapter and count keep their
        // last values.
        if (lineUserInfo != null && CommonUtils.isNetworkAvailable(activity)) {
            if (userListAdapter != null) {
                // The adapter gets both the line list and the top list in a single refresh call;
                // it was created with null lists in initTopViews.
                userListAdapter.refreshData(lineUserInfo.getLineLists(), lineUserInfo.getTopLists());
            }
            if (userCountView != null) {
                // The count view starts hidden in initTopViews. The first successful user list
                // shows it and fills it with the server's number.
                if (userCountView.getVisibility() != View.VISIBLE) {
                    userCountView.setVisibility(View.VISIBLE);
                }
                userCountView.setText(getFormattedAppString(R.string.count_num_str, new Object[]{lineUserInfo.getNumber()}));
            }
        }
    }

    /**
     * Bubble images for the like animation, picked in turn through likeDrawableIndex.
     */
    int[] likeDrawables = new int[] {
            R.drawable.icon_live_like_1,
            R.drawable.icon_live_like_2,
            R.drawable.icon_live_like_3,
            R.drawable.icon_live_like_4,
            R.drawable.icon_live_like_5,
            R.drawable.icon_live_like_6,
            R.drawable.icon_live_like_7
    };

    /**
     * This runnable is posted on likeBubbleView 2 s after each like tap, and every new tap removes
     * the pending one first.
     */
    private Runnable removeBubbleRunnable = new ResetFlagRunnable(this);

    private com.nineoldandroids.animation.AnimatorSet likeGrowAnimator = null;
    com.nineoldandroids.animation.AnimatorSet likeShrinkAnimator = null;

    /**
     * sendLike sets this flag to true on every tap.
     */
    boolean likeInProgress;

    /**
     * The bubble timer starts only once: while bubbleTimer is set, further calls do nothing. Its
     * CountdownTask runs at once and then every 6 s until release() cancels it.
     */
    private synchronized void startLikeBubbleTimer() {
        if (bubbleTimer == null) {
            if (bubbleTimer == null) {
                bubbleTimer = new Timer();
            }
            if (bubbleTask == null) {
                bubbleTask = new CountdownTask(this);
            }
            bubbleTimer.schedule(bubbleTask, 0, 6000);
        }
    }

    int likeDrawableIndex = 0;

    /**
     * sentLikeCount counts the taps in sendLike. confirmedLikeCount grows by the count each
     * successful like response carries, while it is below sentLikeCount. likeTotal is the base
     * that animateLikeIncrease adds to.
     */
    int confirmedLikeCount = 0;
    int likeTotal = 0;
    int sentLikeCount = 0;
    private void sendLike() {
        // Both animator sets are built once, on the first tap, against likeButton, and are reused
        // on later taps. Only the grow set gets an end listener.
        if (likeGrowAnimator == null) {
            likeGrowAnimator = new com.nineoldandroids.animation.AnimatorSet();
            com.nineoldandroids.animation.ObjectAnimator scaleXAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(likeButton, "scaleX", new float[]{0.9f, 1.2f});
            scaleXAnim.setDuration(200);
            scaleXAnim.setRepeatCount(0);
            com.nineoldandroids.animation.ObjectAnimator scaleYAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(likeButton, "scaleY", new float[]{0.9f, 1.2f});
            scaleYAnim.setDuration(200);
            scaleYAnim.setRepeatCount(0);
            likeGrowAnimator.playTogether(scaleXAnim, scaleYAnim);
            likeGrowAnimator.addListener(new AnimationEndListener(this));
        }

        if (likeShrinkAnimator == null) {
            likeShrinkAnimator = new com.nineoldandroids.animation.AnimatorSet();
            com.nineoldandroids.animation.ObjectAnimator scaleXAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(likeButton, "scaleX", new float[]{1.2f, 1.0f});
            scaleXAnim.setDuration(200);
            scaleXAnim.setRepeatCount(0);
            com.nineoldandroids.animation.ObjectAnimator scaleYAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(likeButton, "scaleY", new float[]{1.2f, 1.0f});
            scaleYAnim.setDuration(200);
            scaleYAnim.setRepeatCount(0);
            likeShrinkAnimator.playTogether(scaleXAnim, scaleYAnim);
        }
        if (likeButton != null) {
            likeGrowAnimator.start();
        }
        likeInProgress = true;
        sentLikeCount++;
        // The shown count goes up right away from the value kept in the view's tag. For example, a
        // tag of 41 shows 42; setLikeCountText never lets it fall below the tag.
        int newCount = getLikeCount() + 1;
        setLikeCountText(newCount);

        if (likeBubbleView != null) {
            likeBubbleView.removeCallbacks(removeBubbleRunnable);
            // Reposting with removeCallbacks first delays the runnable until 2 s after the last
            // tap of a burst, not the first.
            likeBubbleView.postDelayed(removeBubbleRunnable, DateUtils.SECOND_IN_MILLIS * 2);
        }
        if (likeBubbleView != null || likeDrawables == null || likeDrawables.length < 1) {
            // The drawable index keeps growing and is taken modulo the array length. For example,
            // index 9 gives 9 % 7 = 2, which is icon_live_like_3.
            likeBubbleView.addBubblingItem(likeDrawables[(likeDrawableIndex++) % likeDrawables.length]);
        }
        // This starts the bubble timer on the first like. Later calls find bubbleTimer set and
        // return.
        startLikeBubbleTimer();
    }

    private void setLikeCountText(int newCount) {
        if (likeCountView != null) {
            // The tag keeps the shown count as an Integer, so getLikeCount and clampLikeCount can
            // read it back without parsing the formatted text.
            newCount = clampLikeCount(newCount);
            likeCountView.setTag(newCount);
            likeCountView.setText(TextFormatter.formatCountWan(newCount));
        }
    }

    int clampLikeCount(int newCount) {
        if (likeCountView != null) {
            try {
                // The count never falls. With a tag of 120 and a new value of 100, 120 is kept; a
                // missing or non-Integer tag throws, the exception is caught, and the new value
                // passes through unchanged.
                int oldCount = (Integer)likeCountView.getTag();
                newCount = Math.max(oldCount, newCount);
            } catch (Exception e) {}
        }
        return newCount;
    }

    final int getLikeCount() {
        int retval = 0;
        if (likeCountView != null) {
            try {
                // A null tag fails on unboxing and a tag of another type fails the cast. Both
                // exceptions are caught, so the count reads as 0, and initChatAndInput sets the
                // tag to 0 up front.
                retval = (Integer) likeCountView.getTag();
            } catch (Exception e) {

            }
        }
        return retval;
    }

    LikeData likeData;
    private void handleLikeCountResult(OKResponseResult okResponseResult) {
        if (okResponseResult != null) {
            GetLikeResult result = (GetLikeResult) okResponseResult.resultObj;
            if (result != null && result.isSuccess()) {
                // A successful result replaces likeData, even with null. The update is only posted
                // when both the data and likeCountView exist.
                likeData = result.getData();
                if (likeData != null && likeCountView != null) {
                    // Posting to likeCountView moves the update from the network callback onto the
                    // view's UI thread.
                    likeCountView.post(new LikeCountUpdater(this));
                }
            }
        }
    }

    private void handleLikeResult(OKResponseResult okResponseResult, int likeCount) {
        if (okResponseResult != null) {
            CommonDataResult result = (CommonDataResult)okResponseResult.resultObj;
            if (result != null && result.isSuccess() && result.isActionSuccess()) {
                // The count from the task's local object is added only while the confirmed total
                // is below the sent total. For example, with 5 sent and 3 confirmed, a response
                // for 4 brings it to 7, and a further response then adds nothing.
                if (confirmedLikeCount < sentLikeCount) {
                    confirmedLikeCount += likeCount;
                }
            }
        }
    }

    // 按新增点赞数分批投放气泡，间隔由总时长10秒平分
    void animateLikeIncrease(int added) {
        boolean withBubble = true;
        int index = 0;
        if (added > 0) {
            if (likeBubbleView == null) {
                // Without a bubble view the count jumps at once to likeTotal plus added, never
                // below the current tag. For example, a total of 300 with 25 added shows 325.
                int total = likeTotal + added;
                if (likeCountView != null) {
                    int count = clampLikeCount(total);
                    likeCountView.setTag(count);
                    likeCountView.setText(TextFormatter.formatCountWan(count));
                }
                for (; index < 20; index++) {
                    long delay = index * 100;
                    if (likeBubbleView == null) {
                        return;
                    }
                    likeBubbleView.postDelayed(new BubbleRunnable(this), delay);
                }
                return;
            }
            int steps;
            if (added < 1) {
                steps = 1;
            } else {
                steps = added;
            }
            // Integer division spreads the steps over about 10 s. For example, 40 added gives 250
            // ms steps posted at 0, 250, and so on up to 9750 ms; 3 added gives 3333 ms. From 200
            // added the step is 50 ms or less and nothing is posted.
            long interval = 10000 / steps;
            if (interval > 50L) {
                // Once the running total reaches 10000 the steps are posted with withBubble=false.
                // Each BubbleAddRunnable still receives the added count and its own step index.
                if (likeTotal >= 10000) {
                    withBubble = false;
                }
                for (; index < steps; index++) {
                    long delay = index * interval;
                    if (likeBubbleView == null) {
                        return;
                    }
                    likeBubbleView.postDelayed(new BubbleAddRunnable(this, withBubble, added, index), delay);
                }
            }
        }
    }
    //顶部区域--end

    //聊天列表---start
    private Timer chatTimer;
    AutoScrollTask chatScrollTask;
    ChatAdapter chatAdapter;
    private void releaseChat() {
        // The chat timer is cancelled and dropped first. The scroll task is then released, but the
        // field keeps it until initChatAndInput replaces it.
        if (chatTimer != null) {
            chatTimer.cancel();
            chatTimer = null;
        }
        if (chatScrollTask != null) {
            chatScrollTask.release();
        }
    }

    void appendChatMessage(VideoRecMsg msg) {
        // On the main thread the message is added straight away and auto-scroll is unpaused so the
        // list follows it. From any other thread the same work goes through runOnUiThread, and
        // without an activity the message is dropped.
        if (CommonUtils.isMainThread()) {
            if (chatScrollTask != null) {
                chatScrollTask.setPaused(false);
            }
            if (chatAdapter != null) {
                chatAdapter.addMessage(msg);
            }
        } else if (activity != null) {
            activity.runOnUiThread(new NotifyUpdateRunnable(this, msg));
        }
    }

    //聊天列表---end

    //聊天输入框相关部分---start
    private View inputBarView;
    private View inputMenuView;
    private TextView sendView;
    //聊天输入框相关部分---end

    View likeButton;
    TextView likeCountView;
    BubblingView likeBubbleView;
    /**
     * While this is true, hideTopPanel and showTopPanel still replace their animator sets but do
     * not start them, so the top bar stays where it is.
     */
    boolean suppressPanelAnim;
    ImageView shoppingButton;

    //商品部分start
    //商品相关
    private void handleRecommendGoodsResult(OKResponseResult okResponseResult) {
        if (okResponseResult != null) {
            AnchorRecommendGoodsResult result = (AnchorRecommendGoodsResult) okResponseResult.resultObj;
            if (result != null && result.isSuccess()) {
                AnchorRecommendData data = result.getData();
                if (data != null) {
                    ArrayList<RecommendGoodsItem> goods = data.getGoodsList();
                    ArrayList<RecommendGoodsItem> recGoods = data.getRecommendList();
                    // The anchor's own goods list is used when it is not empty and is flagged
                    // true. Otherwise the recommend list is passed with false, even if null, and
                    // the manager is attached to the goods container and the chat list every time.
                    if (goods != null && goods.size() >= 1) {
                        RecommendGoodsManager.getInstance().setGoods(goods, true);
                    } else {
                        RecommendGoodsManager.getInstance().setGoods(recGoods, false);
                    }
                    RecommendGoodsManager.getInstance().attach(goodsContainView, chatListView);
                }
            }
        }
    }
    //商品部分end

    private void initTopViews() {
        // The retry and login overlays are set up first. Both start hidden and are only shown by
        // setRetryVisible and setRegisterLoginVisible.
        initRetryView();
        initRegisterLoginView();
        topContainView = rootView.findViewById(R.id.v_video_top_contain);
        roomTitleView = (TextView)rootView.findViewById(R.id.tv_room_title);
        webShareView = (ImageView)rootView.findViewById(R.id.iv_web_share);
        closeView = (ImageView)rootView.findViewById(R.id.iv_close);

        anchorInfoView = rootView.findViewById(R.id.v_anchor_info_contain);
        anchorInfoInnerView = rootView.findViewById(R.id.v_anchor_info_contain_inner);
        avatarView = (ImageView)rootView.findViewById(R.id.iv_user_image);
        followView = (ImageView)rootView.findViewById(R.id.iv_follow);
        userNameView = (TextView)rootView.findViewById(R.id.tv_user_name);
        locationView = (TextView)rootView.findViewById(R.id.tv_location);
        vipView = (ImageView)rootView.findViewById(R.id.iv_vip);
        userListView = (HorizontalListView)rootView.findViewById(R.id.lv_user_list);
        followTipFingerView = (ImageView)rootView.findViewById(R.id.iv_follow_tip_finger);
        userCountView = (TextView)rootView.findViewById(R.id.tv_user_count);
        // These views start hidden. userCountView is shown by bindLineUsers, locationView by
        // handleAnchorLocationResult, and vipView and followView by bindAnchorInfo, depending on
        // the anchor's state.
        userCountView.setVisibility(View.GONE);
        followTipFingerView.setVisibility(View.GONE);
        locationView.setVisibility(View.GONE);
        vipView.setVisibility(View.GONE);
        followView.setVisibility(View.GONE);

        webShareView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        followView.setOnClickListener(this);
        anchorInfoView.setOnClickListener(this);

        // The adapter starts with null lists and is filled later by bindLineUsers through
        // refreshData.
        userListAdapter = new RankAdapter(activity, null, null);
        userListView.setAdapter(userListAdapter);

        bindRoomInfo();
    }

    private void initRetryView() {
        retryView = rootView.findViewById(R.id.v_retry_contain);
        coverView = (ImageView)rootView.findViewById(R.id.iv_video_cover);
        // The cover is only loaded when the LivesItem has a non-empty cover URL; otherwise
        // coverView shows whatever the layout gives it.
        if (livesItem != null && !TextUtils.isEmpty(livesItem.getCover())) {
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(
                    livesItem.getCover(),coverView, ImageLoaderHelper.createDisplayOptions(0));
        }

        TextView msgView = (TextView)retryView.findViewById(R.id.tv_msg);
        // Inside this method the local retryView is the OK button and this.retryView is the
        // overlay, so the two names must not be swapped when editing.
        TextView retryView = (TextView)this.retryView.findViewById(R.id.tv_ok);
        TextView seeOtherView = (TextView)this.retryView.findViewById(R.id.tv_cancel);

        retryView.setOnClickListener(new NoNetRetryClickListener(this));
        seeOtherView.setOnClickListener(new CloseClickListener(this));

        msgView.setText(R.string.live_video_retry_connect_tip);
        retryView.setText(R.string.live_video_retry);
        seeOtherView.setText(R.string.live_video_see_other);

        // The overlay starts hidden. LiveVideoRetryEvent toggles it through setRetryVisible.
        this.retryView.setVisibility(View.GONE);
    }

    private View registerLoginView;
    private void initRegisterLoginView() {
        registerLoginView = rootView.findViewById(R.id.v_register_login_contain);
        TextView registerView = (TextView)registerLoginView.findViewById(R.id.tv_register);
        TextView loginView = (TextView)registerLoginView.findViewById(R.id.tv_login);
        View closeView = registerLoginView.findViewById(R.id.iv_close);

        // The register, login and close buttons each get a listener holding this fragment, instead
        // of going through onClick.
        registerView.setOnClickListener(new RegisterClickListener(this));
        loginView.setOnClickListener(new LoginClickListener(this));
        closeView.setOnClickListener(new DismissClickListener(this));

        this.registerLoginView.setVisibility(View.GONE);
    }

    private void initChatAndInput() {
        giftShoppingContainer = (RelativeLayout) rootView.findViewById(R.id.v_gift_shopping_msg_contain);
        giftLayout = (GiftLayout)rootView.findViewById(R.id.v_gift_msg);
        // The gift layout is cleared each time the view is created, and the shopping message view
        // starts INVISIBLE, so it still takes up its layout space.
        giftLayout.clearGifts();

        shoppingMsgView = rootView.findViewById(R.id.v_shopping_msg);
        shoppingMsgView.setVisibility(View.INVISIBLE);
        goodsContainView = rootView.findViewById(R.id.v_video_goods_contain);
        goodsContainView.setVisibility(View.GONE);

        bottomContainView = rootView.findViewById(R.id.v_bottom_contain_1);

        inputMenuView = rootView.findViewById(R.id.v_bottom_contain_menu);
        inputBarView = rootView.findViewById(R.id.v_input_msg_contain);
        inputHintView = (TextView)rootView.findViewById(R.id.tv_input);
        // Touches on the root view and on the chat list each get their own listener, and keys and
        // text changes on the input field are handled by SendOnKeyListener and MentionTextWatcher.
        rootView.setOnTouchListener(new HideSoftInputTouchListener(this));
        inputEdit = (ClearEditText) rootView.findViewById(R.id.et_input);
        sendView = (TextView)rootView.findViewById(R.id.tv_send_msg);
        inputEdit.setOnKeyListener(new SendOnKeyListener(this));
        inputEdit.addTextChangedListener(new MentionTextWatcher(this));

        chatListView = (ListView)rootView.findViewById(R.id.lv_message);
        // 设置chatListView滑动到顶部或底部禁止出现阴影
        chatListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        chatListView.setOnTouchListener(new InputFocusTouchListener(this));
        chatAdapter = new ChatAdapter(activity, null);
        chatListView.setAdapter(chatAdapter);
        if (chatTimer == null) {
            chatTimer = new Timer();
        }
        // A previous scroll task is cancelled before a new one replaces it, because a TimerTask
        // cannot be scheduled twice. The new one first runs after 50 ms and then every 50 ms on
        // chatTimer.
        if (chatScrollTask != null) {
            chatScrollTask.cancel();
        }
        chatScrollTask = new AutoScrollTask(chatListView);
        chatTimer.schedule(chatScrollTask, 50, 50);

        likeButton = rootView.findViewById(R.id.iv_like);
        likeCountView = (TextView)rootView.findViewById(R.id.tv_like_count);
        likeBubbleView = (BubblingView)rootView.findViewById(R.id.v_bubbling);

        // The bubble view takes mode 1, keeps at most 30 children, and starts its bubbles 35 dp in
        // from the right edge of the screen, next to the like button.
        likeBubbleView.setOverMode(1);
        likeBubbleView.setMaxChildCount(30);
        likeBubbleView.setStartX(CommonUtils.getScreenWidth(SocietyApplication.getAppContext()) - CommonUtils.dpToPx(35.0F));
        shoppingButton = (ImageView)rootView.findViewById(R.id.iv_shopping);
        giftButton = rootView.findViewById(R.id.iv_gift);
        // Setting the tag to 0 starts the like counter from zero, and getLikeCount, clampLikeCount
        // and sendLike all read this tag. The count view itself starts hidden.
        likeCountView.setTag(0);
        likeCountView.setVisibility(View.GONE);

        shoppingButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        inputHintView.setOnClickListener(this);
        sendView.setOnClickListener(this);

        // The goods container goes through onClick, which opens the detail page for the
        // RecommendGoodsItem stored in its tag.
        goodsContainView.setOnClickListener(this);
    }
}
