/*
 * Builds and runs the broadcaster's overlay during a live push: the anchor header, online-viewer
 * strip, chat list, gift and shopping areas, like counter with bubbles, text input, menu popup and
 * close dialog. onCreate reads the room id and room info, onCreateView inflates and wires the
 * views and starts the chat client and chat auto-scroller, and onViewCreated attaches the keyboard
 * monitor and starts the anchor-info request and the periodic timers. Network replies return
 * through onSuccess keyed by request id and update the views. Timer tasks and the chat listener
 * call back into the package-private fields and methods. All teardown is gathered in
 * releaseResources.
 */
package com.zalravex.app.business.livevideo.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.view.BubblingView;
import com.melrifen.base.ui.CircleImageView;
import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.ui.HorizontalListView;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.livevideo.common.popup.AnchorInfoDialog;
import com.zalravex.app.business.livevideo.common.popup.AutoScrollTask;
import com.zalravex.app.business.livevideo.common.popup.GiftDialog;
import com.zalravex.app.business.livevideo.common.popup.LiveChatClient;
import com.zalravex.app.business.livevideo.common.popup.RecommendGoodsManager;
import com.zalravex.app.business.livevideo.common.popup.VideoRecListener;
import com.zalravex.app.business.livevideo.common.message.CartFocusShareMsgManager;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.common.view.KeyboardHeightMonitor;
import com.zalravex.app.business.livevideo.common.view.gift.GiftLayout;
import com.zalravex.app.business.livevideo.history.GiftActivity;
import com.zalravex.app.business.livevideo.play.adapter.RankAdapter;
import com.zalravex.app.business.livevideo.push.chat.ChatAdapter;
import com.zalravex.app.business.livevideo.push.recorder.LiveRecorder;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.eventbus.livevideo.HideSoftInputEvent;
import com.zalravex.app.model.eventbus.livevideo.LiveVideoRetryEvent;
import com.zalravex.app.model.eventbus.livevideo.SwitchSurfaceEvent;
import com.zalravex.app.model.livevideo.AnchorInfo;
import com.zalravex.app.model.livevideo.AnchorInfoResult;
import com.zalravex.app.model.livevideo.AnchorRecommendData;
import com.zalravex.app.model.livevideo.AnchorRecommendGoodsResult;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;
import com.zalravex.app.model.livevideo.GetLikeResult;
import com.zalravex.app.model.livevideo.LikeData;
import com.zalravex.app.model.livevideo.LineUserInfo;
import com.zalravex.app.model.livevideo.LineUserInfoResult;
import com.zalravex.app.model.livevideo.RecommendGoodsItem;
import com.zalravex.app.model.livevideo.VideoRecMsg;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PushVideoMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the "room_id" argument; passed to the chat client, the gift list screen and the
     * end screen, and may be null when no arguments were given.
     */
    String roomId;
    boolean skipAnimation = false;
    /**
     * Read from the "address_url" argument and may be null; each use below checks for null before
     * reading address, cover, title or share URL.
     */
    AnchorRoomInfo roomInfo;
    LiveCommonRequest anchorInfoRequester;
    /**
     * Set only by a successful anchor-info reply, and handed to AnchorInfoDialog when the dialog
     * path runs.
     */
    AnchorInfo anchorInfo;
    private RankAdapter lineUserAdapter;
    ChatAdapter messageAdapter;
    /**
     * Scrolls messageList on messageTimer. It is replaced in initBottomViews and released in
     * stopTimers.
     */
    AutoScrollTask messageScroller;

    private HorizontalListView userListView;
    private View topContainer;
    private View rootView;
    private RelativeLayout giftContainer;
    GiftLayout giftLayout;
    private View shoppingMsgView;
    private View goodsContainer;
    private View bottomContainer;
    private View bottomMenu;
    View inputContainer;
    private View inputCoverView;
    ClearEditText inputEdit;
    private TextView inputTextView;
    private TextView sendView;
    private CircleImageView userImage;
    private ImageView vipIcon;
    private TextView userNameView;
    private TextView locationView;
    private TextView userCountView;
    private ListView messageList;
    ImageView shoppingIcon;
    private View menuIcon;
    private View retryContainer;
    private ImageView coverView;
    private View anchorInfoContainer;
    private View closeIcon;
    TextView likeCountView;
    BubblingView bubblingView;

    private AnchorInfoDialog anchorInfoDialog;
    private PopupWindow menuPopup;
    private GiftDialog shareHelper;
    private Dialog closeDialog;
    private Handler handler = new FragmentMessageHandler(this);
    /**
     * Both sets are replaced by a fresh AnimatorSet on every showTopBar or hideTopBar call, so the
     * instances created here are never started.
     */
    private com.nineoldandroids.animation.AnimatorSet hideAnimator = new com.nineoldandroids.animation.AnimatorSet();
    private com.nineoldandroids.animation.AnimatorSet showAnimator = new com.nineoldandroids.animation.AnimatorSet();

    // Timer tasks
    private Timer giftTimer;
    /**
     * Each TimerTask field holds the task last scheduled on its Timer, so a restart can cancel it
     * before scheduling a new one.
     */
    private TimerTask giftTask;
    private Timer userListTimer;
    private TimerTask userListTask;
    private Timer likeTimer;
    private TimerTask likeTask;
    private Timer messageTimer;
    private Timer bubbleTimer;

    int[] likeIcons = new int[] {
            R.drawable.icon_live_like_1,
            R.drawable.icon_live_like_2,
            R.drawable.icon_live_like_3,
            R.drawable.icon_live_like_4,
            R.drawable.icon_live_like_5,
            R.drawable.icon_live_like_6,
            R.drawable.icon_live_like_7
    };

    int iconIndex = 0;
    int likeBaseCount = 0;
    /**
     * Compared with 10000 in showLikeBubbles to choose the flag passed to each delayed bubble
     * task.
     */
    int likeCount = 0;
    int likeTotal = 0;
    /**
     * The like-counter fields are package-private so that tasks and listeners built with this
     * fragment can read and change them.
     */
    boolean pendingLike = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values stay null when the fragment has no arguments, and the init code tolerates
        // that.
        Bundle arguments = getArguments();
        if (arguments != null) {
            roomId = arguments.getString("room_id");
            roomInfo = (AnchorRoomInfo) arguments.getSerializable("address_url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering before inflating lets events posted during view setup reach this fragment.
        com.melrifen.base.util.EventBusHelper.register(this);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_push_video_menu, container, false);
        // Runs after onCreate, so roomInfo is already set when the location text and cover image
        // are chosen.
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new HideOnClickListener(this));
        // Must run after the views exist, because startTasks starts timers whose tasks touch those
        // views.
        setupDialogWindow();
        startTasks();
    }

    @Override
    public void onDestroyView() {
        // Only the event bus is released here. Timers, the chat client and dialogs are stopped in
        // releaseResources.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(final HideSoftInputEvent event) {
        // Acts only while the input bar is open, so the event does nothing when the bottom menu is
        // already showing.
        if (event != null && inputContainer != null && inputContainer.getVisibility() == View.VISIBLE) {
            setInputVisible(false);
        }
    }

    @Subscribe
    public void onEvent(LiveVideoRetryEvent event) {
        if (event != null) {
            // The event's flag drives the retry overlay directly: true shows it and false hides
            // it.
            setRetryVisible(event.isShowCover);
        }
    }

    @Subscribe
    public void onEvent(final SwitchSurfaceEvent event) {
        if (event != null) {
            LogUtils.logError("test", "SwitchSurfaceEvent isSmallVideo=" + event.isSmallVideo);
            if (event.isSmallVideo) {
            }
        }
    }

    /**
     * Dispatches on the request id: 1103 is anchor info, 1105 is online users, 1102 is likes and
     * 1110 is recommended goods. Any other id only reaches the base class.
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int requestId = task.getId();
            if (requestId == 1103) {
                // The request's local object is read as a Boolean and decides whether the reply
                // opens the anchor dialog (true) or fills the header (false).
                onAnchorInfoResult(result, ((Boolean) task.getLocalObj()).booleanValue());
            } else if (requestId == 1105) {
                onLineUserResult(result);
            } else if (requestId == 1102) {
                onLikeResult(result);
            } else if (requestId == 1110) {
                // The 1110 response is the recommended goods list, handled in onRecommendGoodsResult.
                onRecommendGoodsResult(result);
            }
        }
    }

    private void onRecommendGoodsResult(OKResponseResult result) {
        if (result != null) {
            AnchorRecommendGoodsResult data = (AnchorRecommendGoodsResult) result.resultObj;
            if (data != null && data.isSuccess()) {
                AnchorRecommendData recommendData = data.getData();
                if (recommendData != null) {
                    // Replaces the goods list held by the shared manager, which is then bound to
                    // the goods container and the chat list.
                    RecommendGoodsManager.getInstance().setGoods(recommendData.getGoodsList(), true);
                    RecommendGoodsManager.getInstance().attach(goodsContainer, messageList);
                }
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        // Only the anchor-info and online-user requests show a network error toast. Failures of
        // the other ids pass silently to the base class.
        super.onFailure(task, result);
        if (task != null) {
            int requestId = task.getId();
            if (requestId == 1103) {
                showToastRes(R.string.network_err);
            } else if (requestId == 1105) {
                showToastRes(R.string.network_err);
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs for every request id, so any loading dialog that was shown is closed whether the
        // call succeeded or failed.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        // Shows the no-network toast for four request ids, 1103, 1105, 1106 and 1109. Likes and
        // goods stay silent.
        if (task != null) {
            int requestId = task.getId();
            if (requestId == 1103) {
                showToastRes(R.string.no_net_tip);
            } else if (requestId == 1105) {
                showToastRes(R.string.no_net_tip);
            } else if (requestId == 1106) {
                showToastRes(R.string.no_net_tip);
            } else if (requestId == 1109) {
                showToastRes(R.string.no_net_tip);
            }
        }
    }

    private void startTasks() {
        // Passing false makes the reply update the header views instead of opening the anchor
        // dialog.
        requestAnchorInfo(false);
        startLikeTimer();
        startUserListTimer();
        startGiftTimer();
        // Hands the shopping message view to the shared manager. CartFocusShareMsgManager.release
        // in releaseResources undoes this.
        CartFocusShareMsgManager.getInstance().attach(shoppingMsgView);
        startBubbleTimer();
    }

    private void startGiftTimer() {
        if (giftTimer == null) {
            giftTimer = new Timer();
        }

        if (giftTask != null) {
            giftTask.cancel();
        }
        giftTask = new LikeSyncTimerTask(this);
        // A TimerTask can be scheduled only once, so a fresh task replaces the previous one.
        // Scheduling on a Timer that was cancelled throws IllegalStateException. The first run
        // is immediate, then every 10 s.
        giftTimer.schedule(giftTask, 0, 10000);
    }

    private void startUserListTimer() {
        if (userListTimer == null) {
            userListTimer = new Timer();
        }

        if (userListTask != null) {
            userListTask.cancel();
        }
        userListTask = new PollMessageTimerTask(this);
        // Runs first after 5 s, then every 5 s. The same single-schedule rule applies, so a fresh
        // task is made.
        userListTimer.schedule(userListTask, 5000, 5000);
    }

    private void startLikeTimer() {
        if (likeTimer == null) {
            likeTimer = new Timer();
        }

        if (likeTask != null) {
            likeTask.cancel();
        }
        likeTask = new PollStatusTimerTask(this);
        // Uses the same fresh-task pattern as the other timers. The first run comes 20 s after
        // start, then every 5 s.
        likeTimer.schedule(likeTask, 20000, 5000);
    }

    private void startBubbleTimer() {
        if (bubbleTimer == null) {
            bubbleTimer = new Timer();
        }

        // No reference to the scheduled task is kept, so nothing cancels it except
        // bubbleTimer.cancel, and each call adds another recurring task to the same timer.
        bubbleTimer.schedule(new DelayedShowTask(this), 1000, 2800);
    }

    private void requestAnchorInfo(boolean showInProgress) {
        if (anchorInfoRequester == null) {
            anchorInfoRequester = new LiveCommonRequest(activity, instanceTag);
        }
        // The logged-in user id is passed for both user arguments because the broadcaster is the
        // current user.
        anchorInfoRequester.getAnchorInfo(UserSession.getInstance().getUserId(), UserSession.getInstance().getUserId(), showInProgress, httpCallback);
    }

    private void initViews() {
        initTopViews();
        initBottomViews();
    }

    private void initTopViews() {
        initRetryView();
        topContainer = rootView.findViewById(R.id.v_video_top_contain);
        anchorInfoContainer = rootView.findViewById(R.id.v_anchor_info_contain);
        userImage = (CircleImageView) rootView.findViewById(R.id.iv_user_image);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        locationView = (TextView) rootView.findViewById(R.id.tv_location);
        vipIcon = (ImageView) rootView.findViewById(R.id.iv_vip);
        userListView = (HorizontalListView) rootView.findViewById(R.id.lv_user_list);
        userCountView = (TextView) rootView.findViewById(R.id.tv_user_count);
        // The viewer count and VIP badge stay hidden until showLineUsers and showAnchorInfo get
        // data.
        userCountView.setVisibility(View.GONE);
        vipIcon.setVisibility(View.GONE);
        anchorInfoContainer.setOnClickListener(this);
        // Starts with no data. refreshData fills the adapter with the line and top lists from each
        // online-user reply.
        lineUserAdapter = new RankAdapter(activity, null, null);
        userListView.setAdapter(lineUserAdapter);
        if (locationView != null) {
            // A missing roomInfo or an empty address both fall back to the fixed string resource.
            String address = roomInfo != null ? roomInfo.getAddress() : "";
            if (!TextUtils.isEmpty(address)) {
                locationView.setText(address);
            } else {
                locationView.setText(R.string.push_video_moon_str);
            }
        }
    }

    private void initRetryView() {
        retryContainer = rootView.findViewById(R.id.v_retry_contain);
        coverView = (ImageView) rootView.findViewById(R.id.iv_video_cover);
        // The cover image loads only when the room has a non-empty cover URL. Otherwise the view
        // keeps its layout default.
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getCover())) {
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(roomInfo.getCover(), coverView, ImageLoaderHelper.createDisplayOptions(0));
        }

        TextView tip = (TextView) retryContainer.findViewById(R.id.tv_msg);
        TextView ok = (TextView) retryContainer.findViewById(R.id.tv_ok);
        TextView cancel = (TextView) retryContainer.findViewById(R.id.tv_cancel);
        ok.setOnClickListener(new GetPushUrlClickListener(this));
        cancel.setOnClickListener(new PushVideoEndClickListener(this));

        tip.setText(R.string.live_video_retry_connect_tip);
        ok.setText(R.string.live_video_retry);
        cancel.setText(R.string.live_video_restart);
        // Hidden at start. It appears only when a LiveVideoRetryEvent arrives with its cover flag
        // set.
        retryContainer.setVisibility(View.GONE);
    }

    private void initBottomViews() {
        // messageListener is declared at the end of the class, but field initializers run in the
        // constructor, so it is already set when the chat client starts here.
        LiveChatClient.getInstance().start(
                LiveChatClient.buildParams(UserSession.getInstance().getUserId(), roomId, UserSession.getInstance().getUserId(), UserSession.getInstance().getUserName()),
                messageListener
        );

        // Init gift container
        giftContainer = (RelativeLayout) rootView.findViewById(R.id.v_gift_shopping_msg_contain);
        giftLayout = (GiftLayout) rootView.findViewById(R.id.v_gift_msg);
        // Clears any gifts left in the layout before this session's messages arrive.
        giftLayout.clearGifts();

        // Init shopping container
        shoppingMsgView = rootView.findViewById(R.id.v_shopping_msg);
        // INVISIBLE keeps the view's space in the layout, while the goods container uses GONE and
        // takes no space until filled.
        shoppingMsgView.setVisibility(View.INVISIBLE);
        goodsContainer = rootView.findViewById(R.id.v_video_goods_contain);
        goodsContainer.setVisibility(View.GONE);

        // Init bottom container
        bottomContainer = rootView.findViewById(R.id.v_bottom_contain_1);
        bottomMenu = rootView.findViewById(R.id.v_bottom_contain_menu);
        inputContainer = rootView.findViewById(R.id.v_input_msg_contain);
        inputCoverView = rootView.findViewById(R.id.v_input_msg_top_cover);
        inputTextView = (TextView) rootView.findViewById(R.id.tv_input);

        // Touches on the whole overlay go to a listener built with this fragment.
        rootView.setOnTouchListener(new TouchHideKeyboardListener(this));
        inputEdit = (ClearEditText) rootView.findViewById(R.id.et_input);
        sendView = (TextView) rootView.findViewById(R.id.tv_send_msg);
        inputEdit.setOnKeyListener(new EnterKeySubmitListener(this));
        inputEdit.addTextChangedListener(new MentionTextWatcher(this));
        messageList = (ListView) rootView.findViewById(R.id.lv_message);
        // Over-scroll effects are disabled because the list is scrolled by a timer as well as by
        // touch.
        messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        messageList.setOnTouchListener(new InputTouchListener(this));
        messageAdapter = new ChatAdapter(activity, null);
        messageList.setAdapter(messageAdapter);

        if (messageTimer == null) {
            messageTimer = new Timer();
        }
        if (messageScroller != null) {
            messageScroller.cancel();
        }
        messageScroller = new AutoScrollTask(messageList);
        // The auto-scroller runs every 100 ms after a 50 ms delay, on its own Timer thread.
        // stopTimers cancels it.
        messageTimer.schedule(messageScroller, 50, 100);


        closeIcon = rootView.findViewById(R.id.iv_live_push_close);
        likeCountView = (TextView) rootView.findViewById(R.id.tv_like_count);
        bubblingView = (BubblingView) rootView.findViewById(R.id.v_bubbling);
        // The bubbling view uses overlay mode 1 and holds at most 30 bubbles at once.
        bubblingView.setOverMode(1);
        bubblingView.setMaxChildCount(30);
        // Bubbles start 35 dp in from the right screen edge. On a 1080 px wide screen where 35 dp
        // is 105 px, that is x = 975.
        bubblingView.setStartX(CommonUtils.getScreenWidth(SocietyApplication.getAppContext()) - CommonUtils.dpToPx(35f));
        shoppingIcon = (ImageView) rootView.findViewById(R.id.iv_shopping);
        menuIcon = rootView.findViewById(R.id.iv_video_menu);
        // The like counter stays hidden here. Code that updates the like count sets its text and
        // tag.
        likeCountView.setVisibility(View.GONE);

        shoppingIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        inputTextView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        goodsContainer.setOnClickListener(this);
        inputCoverView.setOnClickListener(this);
    }

    /**
     * A missing reply, missing body or missing data each show the generic request error. A reply
     * flagged as unsuccessful shows the server's own message instead.
     */
    private void onAnchorInfoResult(OKResponseResult result, boolean withDialog) {
        if (result == null) {
            showToastRes(R.string.request_err);
            return;
        }
        AnchorInfoResult data = (AnchorInfoResult) result.resultObj;
        if (data == null) {
            showToastRes(R.string.request_err);
        } else {
            if (!data.isSuccess()) {
                showToast((CharSequence) data.getMsg());
            } else {
                AnchorInfo anchorInfo = data.getData();
                if (anchorInfo == null) {
                    showToastRes(R.string.request_err);
                } else {
                    // The field is stored before either display path runs, because
                    // showAnchorInfoDialog reads the field rather than a parameter.
                    this.anchorInfo = anchorInfo;
                    showAnchorInfo(anchorInfo, withDialog);
                    // For a dialog request, showAnchorInfo returns at once and only the dialog
                    // shows the data.
                    if (withDialog) {
                        showAnchorInfoDialog();
                    }
                }
            }
        }
    }

    /**
     * Uses the same error ladder as onAnchorInfoResult: generic error for missing parts and the
     * server message for an unsuccessful reply.
     */
    private void onLineUserResult(OKResponseResult result) {
        if (result == null) {
            showToastRes(R.string.request_err);
            return;
        }

        LineUserInfoResult data = (LineUserInfoResult) result.resultObj;
        if (data == null) {
            showToastRes(R.string.request_err);
        } else {
            if (!data.isSuccess()) {
                showToast((CharSequence) data.getMsg());
            } else {
                LineUserInfo lineUsers = data.getData();
                if (lineUsers == null) {
                    showToastRes(R.string.request_err);
                } else {
                    showLineUsers(lineUsers);
                }
            }
        }
    }

    /**
     * Like replies fail silently. Nothing is shown unless the reply carries data and the counter
     * view exists.
     */
    private void onLikeResult(OKResponseResult result) {
        if (result != null) {
            GetLikeResult data = (GetLikeResult) result.resultObj;
            if (data != null && data.isSuccess()) {
                LikeData likeData = data.getData();
                if (likeData != null && likeCountView != null) {
                    // The update is posted to the counter view, so UpdateLikeCountTask runs on the
                    // UI thread.
                    likeCountView.post(new UpdateLikeCountTask(this, likeData));
                }
            }
        }
    }

    private void showAnchorInfo(AnchorInfo anchorInfo, boolean withDialog) {
        // Dialog requests leave the header untouched.
        if (withDialog) {
            return;
        }

        // Skips view updates once the host activity is destroyed, since the reply can arrive after
        // the screen has closed.
        if (anchorInfo == null || CommonUtils.isActivityDestroyed(activity)) {
            return;
        }

        if (userNameView != null) {
            userNameView.setText(anchorInfo.getUserName());
        }
        if (userImage != null) {
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(anchorInfo.getAvatar(), userImage, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small));
        }
        if (vipIcon != null) {
            vipIcon.setVisibility(anchorInfo.isVip() ? View.VISIBLE : View.GONE);
        }
    }

    private void showLineUsers(LineUserInfo lineUsers) {
        if (lineUsers == null || CommonUtils.isActivityDestroyed(activity)) {
            return;
        }

        if (lineUserAdapter != null) {
            // The adapter gets both the line list and the top list from the same reply.
            lineUserAdapter.refreshData(lineUsers.getLineLists(), lineUsers.getTopLists());
        }

        if (userCountView != null) {
            String number = lineUsers.getNumber();
            // The count string is parsed as a number. For example, "12" shows the view with the
            // formatted "12", while "0" or a value that parses to zero hides it.
            if (CommonUtils.parseDoubleOrZero(number) > 0) {
                if (userCountView.getVisibility() != View.VISIBLE) {
                    userCountView.setVisibility(View.VISIBLE);
                }
                userCountView.setText(getFormattedAppString(R.string.count_num_str, new Object[]{number}));
            } else {
                userCountView.setVisibility(View.GONE);
            }
        }
    }

    void showMessage(final VideoRecMsg message) {
        // Chat callbacks may come from a background thread. Off the main thread, the same message
        // is sent through runOnUiThread, and that is skipped when activity is null.
        if (CommonUtils.isMainThread()) {
            if (messageScroller != null) {
                // The scroller is unpaused before the message is added, so the list follows the
                // new entry.
                messageScroller.setPaused(false);
            }
            if (messageAdapter != null) {
                messageAdapter.addMessage(message);
            }
        } else {
            if (activity != null) {
                activity.runOnUiThread(new DispatchMessageTask(this, message));
            }
        }
    }

    /**
     * Does nothing without an activity, because hiding the keyboard needs the activity.
     */
    void setInputVisible(boolean show) {
        if (activity == null) {
            return;
        }

        // The bottom menu and the input bar swap places: showing one hides the other.
        if (show) {
            if (bottomMenu != null) {
                bottomMenu.setVisibility(View.GONE);
            }
            if (inputContainer != null) {
                inputContainer.setVisibility(View.VISIBLE);
            }
            if (inputEdit != null) {
                // Focus is requested 200 ms after the input bar becomes visible, so the request
                // reaches a view that is already shown.
                inputEdit.postDelayed(new RequestInputFocusTask(this), 200);
            }
        } else {
            if (bottomMenu != null) {
                bottomMenu.setVisibility(View.VISIBLE);
            }
            if (inputContainer != null) {
                inputContainer.setVisibility(View.GONE);
            }
            if (inputEdit != null) {
                CommonUtils.hideKeyboard(activity, inputEdit);
            }
        }
    }

    final void showTopBar() {
        if (topContainer != null) {
            // Slides the top bar from one bar-height above its place back to 0 over 300 ms. If the
            // bar has not been laid out, its height is 0 and nothing moves.
            com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(topContainer, "translationY", new float[]{-topContainer.getHeight(), 0.0F});
            showAnimator = new com.nineoldandroids.animation.AnimatorSet();
            showAnimator.playTogether(new com.nineoldandroids.animation.Animator[]{animator});
            showAnimator.setDuration(300);
            showAnimator.addListener(new FirstAnimationListener(this));
            // When skipAnimation is set, the set is built but never started, so the attached
            // listener never fires.
            if (!skipAnimation) {
                showAnimator.start();
            }
        }
    }

    final void hideTopBar() {
        if (topContainer != null) {
            // Mirrors showTopBar: slides from 0 up to minus the bar's height over 300 ms, with its
            // own listener.
            com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(topContainer, "translationY", new float[]{0.0F, -topContainer.getHeight()});
            hideAnimator = new com.nineoldandroids.animation.AnimatorSet();
            hideAnimator.playTogether(new com.nineoldandroids.animation.Animator[]{animator});
            hideAnimator.setDuration(300);
            hideAnimator.addListener(new SecondAnimationListener(this));
            if (!skipAnimation) {
                hideAnimator.start();
            }
        }
    }

    /**
     * Returns false and shows a fixed toast for null or empty content. Callers pass trimmed text,
     * so whitespace-only input is rejected too.
     */
    boolean sendMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast((CharSequence) "请输入聊天内容");
            return false;
        } else {
            // The input bar closes and the edit text is cleared before the message is built, so
            // the next open starts empty.
            setInputVisible(false);
            if (inputEdit != null) {
                inputEdit.setText("");
            }
            // The message is built with the current user name and added to this fragment's own
            // chat list.
            VideoRecMsg chatMessage = LiveChatClient.getInstance().buildChatMessage(UserSession.getInstance().getUserName(), content);
            showMessage(chatMessage);
            if (messageList != null && messageAdapter != null) {
                // Scrolls to the last row. With an empty adapter this would select index -1, but a
                // message has just been added.
                messageList.setSelection(messageAdapter.getCount() - 1);
            }
            return true;
        }
    }

    private void shareLive() {
        // Sharing needs roomInfo for its title, link and cover, so it does nothing without it.
        if (activity == null || roomInfo == null) {
            return;
        }
        String title = getFormattedAppString(R.string.push_video_share_title, new Object[]{roomInfo.getTitle()});
        String content = getAppString(R.string.push_video_share_content);
        String link = roomInfo.getShareUrl();
        String img = roomInfo.getCover();
        // The room title is formatted into the share title. ShareRequestHandler gets the same four
        // values as the dialog.
        ShareBuilder shareDialog = ShareUtil.createShareDialog(activity, "live", title, content, link, img, null, new ShareRequestHandler(this, title, content, link, img));
        if (shareDialog != null) {
            // Seven share targets are offered, in this order: two WeChat, two QQ, Weibo, SMS and
            // copy link.
            ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
            shareItems.add(shareDialog.createItem(SharePlatform.WEIXIN_FRIEND, null));
            shareItems.add(shareDialog.createItem(SharePlatform.WEIXIN_CIRCLE, null));
            shareItems.add(shareDialog.createItem(SharePlatform.QQ_FRIEND, null));
            shareItems.add(shareDialog.createItem(SharePlatform.QQ_ZONE, null));
            shareItems.add(shareDialog.createItem(SharePlatform.SINA_WEIBO, null));
            shareItems.add(shareDialog.createItem(SharePlatform.SHORT_MESSAGE, null));
            shareItems.add(shareDialog.createItem(SharePlatform.COPY_LINK, null));
            shareDialog.setItems(shareItems);
            shareDialog.setShowTitle(true);
            shareDialog.setTitle(getAppString(R.string.live_video_share_title));
            shareDialog.setShowCancel(true);
            ShareUtil.showShareDialog(activity, shareDialog);
        }
    }

    private void notifyParentClosed() {
        // Only acts when the parent fragment is PushVideoMainFragment. Any other parent ignores
        // the shopping click.
        Fragment parentFragment = this.getParentFragment();
        if (parentFragment instanceof PushVideoMainFragment) {
            ((PushVideoMainFragment) parentFragment).showGoods();
        }
    }

    private void switchSurface() {
        // Delegates to the host only when it is PushVideoActivity.
        if (activity instanceof PushVideoActivity) {
            ((PushVideoActivity) activity).switchSurface();
        }
    }

    private void showAnchorInfoDialog() {
        // The dialog object is created once and reused. Each call shows it with the latest
        // anchorInfo and with this fragment as its click listener.
        if (anchorInfoDialog == null) {
            anchorInfoDialog = new AnchorInfoDialog();
        }
        anchorInfoDialog.showAnchorInfoDialog(activity, anchorInfo, this);
    }

    public void showCloseDialog(Activity context) {
        if (context == null) {
            return;
        }

        // A dialog that exists but is hidden is simply shown again. Otherwise a new dialog is
        // built and stored.
        if (closeDialog != null && !closeDialog.isShowing()) {
            CommonUtils.showSafely(closeDialog);
            return;
        }

        closeDialog = new Dialog(context, R.style.MyDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_push_video_close, null);
        TextView ok = (TextView) view.findViewById(R.id.btn_push_video_ok);
        TextView cancel = (TextView) view.findViewById(R.id.btn_push_video_cancel);
        // Both buttons report to this fragment's onClick, which matches btn_push_video_ok and
        // btn_push_video_cancel.
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        closeDialog.setContentView(view);
        closeDialog.setCanceledOnTouchOutside(true);

        Window window = closeDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 90% of the screen minus 61 dp. On a 1080 px screen where 61 dp is 183 px,
        // that is 972 - 183 = 789 px.
        params.width = (int)(CommonUtils.getScreenWidth(context) * 0.9) - CommonUtils.dpToPx(61f);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(closeDialog);
    }

    private void setupDialogWindow() {
        Fragment parentFragment = getParentFragment();
        // Keyboard monitoring is attached only when the parent is a DialogFragment, whose dialog
        // window must already exist here.
        if (parentFragment instanceof DialogFragment) {
            Window window = ((DialogFragment) parentFragment).getDialog().getWindow();
            KeyboardHeightMonitor.attach(window, new KeyboardVisibilityHandler(this));
        }
    }

    public void hideKeyboard() {
        if (activity != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Needs inputEdit to be set, because its window token identifies the window whose
            // keyboard is hidden.
            manager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    void showLikeBubbles(final int count) {
        // Zero or negative counts return at once, so later code can divide by the count.
        if (count <= 0) {
            return;
        }

        if (bubblingView == null) {
            // This path adds the new likes to likeCount and shows the total. resolveLikeCount
            // keeps the shown number from dropping below the current tag.
            int total = likeCount + count;
            if (likeCountView != null) {
                total = resolveLikeCount(total);
                likeCountView.setTag(total);
                likeCountView.setText(TextFormatter.formatCountWan(total));
            }

            for (int i = 0; i < 20; i++) {
                long delay = i * 100;
                if (bubblingView == null) {
                    break;
                } else {
                    bubblingView.postDelayed(new AddBubbleTask(this), delay);
                }
            }
        } else {
            // count is at least 1 here, so show always equals count.
            int show = count < 1 ? 1 : count;
            // Spreads the bubbles over 10 s. For example, count 4 gives a 2500 ms gap, with
            // bubbles at 0, 2500, 5000 and 7500 ms.
            long showDelay = 10000 / show;
            // Integer division limits this branch: counts up to 196 give a gap above 50 ms, while
            // 197 or more give 50 or less and post no bubbles.
            if (showDelay > 50) {
                // Read once before the loop, so every task from this call gets the same flag.
                boolean isBaseCount = likeCount < 10000;
                for (int i = 0; i < show; i++) {
                    final long delay = i * showDelay;
                    if (bubblingView == null) {
                        break;
                    } else {
                        bubblingView.postDelayed(new AddBubbleDelayedTask(this, isBaseCount, count, i), delay);
                    }
                }
            }
        }
    }

    /**
     * Returns the larger of the given total and the Integer tag on the counter. A missing or
     * non-integer tag throws, and the given total is returned unchanged.
     */
    final int resolveLikeCount(int total) {
        if (likeCountView != null) {
            try {
                int tag = (int) likeCountView.getTag();
                total = Math.max(tag, total);
            } catch (Exception e) {
            }
        }
        return total;
    }

    public void showMenu(final Context context, final View anchor) {
        if (context == null || anchor == null) {
            return;
        }

        // A second tap while the popup is open is ignored.
        if (menuPopup != null && menuPopup.isShowing()) {
            return;
        }

        if (menuPopup == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View menu = layoutInflater.inflate(R.layout.popu_menu_push_video, null);
            // The popup is focusable. The background drawable set below is what lets outside
            // touches dismiss it on older platform versions.
            menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            menuPopup.setTouchable(true);
            menuPopup.setBackgroundDrawable(new BitmapDrawable());
            menuPopup.setOutsideTouchable(true);
            menuPopup.setTouchInterceptor(new NoopTouchListener(this));
            TextView shareView = (TextView) menu.findViewById(R.id.tv_menu_share);
            TextView cameraView = (TextView) menu.findViewById(R.id.tv_menu_camera);
            TextView rankView = (TextView) menu.findViewById(R.id.tv_menu_gift);
            // The three menu items report to onClick, which dismisses the popup before acting.
            shareView.setOnClickListener(this);
            cameraView.setOnClickListener(this);
            rankView.setOnClickListener(this);
        }

        int[] location = new int[2];
        bottomMenu.getLocationOnScreen(location);
        // The popup's top is placed 175 dp above the bottom menu's position on screen, and its
        // left edge 157 dp in from the right screen edge.
        int y = location[1] - CommonUtils.dpToPx(175f);
        int x = CommonUtils.getScreenWidth(SocietyApplication.getAppContext()) - CommonUtils.dpToPx(SocietyApplication.getAppContext(), 157f);
        LogUtils.logError("test", "location y =" + y + ", location x=" + x + ", popu height=" + menuPopup.getContentView().getMeasuredHeight());
        // bottomMenu only supplies the window token, because NO_GRAVITY makes x and y absolute
        // screen coordinates.
        menuPopup.showAtLocation(bottomMenu, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Safe to call before views exist: with no retry container nothing happens.
     */
    public void setRetryVisible(boolean show) {
        if (retryContainer != null) {
            retryContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stops what onViewCreated and initBottomViews started. onDestroyView only unregisters from
     * EventBus, so timers, the chat client and dialogs stay alive until this runs.
     */
    public void releaseResources() {
        // The host must call this method, because several of these resources are singletons shared
        // beyond this fragment.
        if (bubbleTimer != null) {
            bubbleTimer.cancel();
            bubbleTimer = null;
        }

        // 停止右下角购物车闪动
        CommonUtils.setAnimationRunning(shoppingIcon, false);

        // Release gift
        if (giftLayout != null) {
            // The gift layout is released and nulled, so a later call skips this step.
            giftLayout.release();
            giftLayout = null;
        }

        // Release IM client
        LiveChatClient.getInstance().stop();

        // Dismiss dialog
        CommonUtils.dismissSafely(closeDialog);

        // Stop timer
        stopTimers();

        // release requester
        if (anchorInfoRequester != null) {
            // Cancels the anchor-info requester only if one was created, which happens in
            // requestAnchorInfo.
            anchorInfoRequester.cancel();
        }

        // Stop timer
        if (likeTimer != null) {
            // Each cancelled Timer is nulled, so a later start method creates a fresh Timer
            // instead of scheduling on a cancelled one.
            likeTimer.cancel();
            likeTimer = null;
        }

        // Stop user list
        if (userListTimer != null) {
            userListTimer.cancel();
            userListTimer = null;
        }

        if (giftTimer != null) {
            giftTimer.cancel();
            giftTimer = null;
        }

        // Stop focus / share msg
        CartFocusShareMsgManager.getInstance().release();

        if (anchorInfoDialog != null) {
            // The dialog objects are dismissed and dropped, so a later use creates new ones.
            anchorInfoDialog.dismissAnchorInfoDialog();
            anchorInfoDialog = null;
        }

        if (shareHelper != null) {
            shareHelper.dismissAllDialogs();
            shareHelper = null;
        }
    }

    private void stopTimers() {
        // Cancelling the Timer stops future runs, and release is then called on the scroller
        // itself.
        if (messageTimer != null) {
            messageTimer.cancel();
        }

        if (messageScroller != null) {
            messageScroller.release();
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves the overlay, the popup menu items, the close dialog buttons and the
        // anchor dialog's close button, so dispatch is by view id.
        int viewId = view.getId();
        if (viewId == R.id.iv_live_push_close) {
            if (activity != null) {
                showCloseDialog(activity);
            }
        } else if (viewId == R.id.iv_video_menu) {
            if (activity != null) {
                showMenu(activity, bottomMenu);
            }
        } else if (viewId == R.id.tv_menu_share) {
            // Each popup item dismisses the popup before doing its action.
            CommonUtils.dismissSafely(menuPopup);
            shareLive();
        } else if (viewId == R.id.tv_menu_camera) {
            CommonUtils.dismissSafely(menuPopup);
            LiveRecorder.getInstance().switchCamera();
        } else if (viewId == R.id.tv_menu_gift) {
            CommonUtils.dismissSafely(menuPopup);
            if (activity != null) {
                Intent intent = GiftActivity.createIntent(activity, roomId);
                startActivity(intent);
            }
        } else if (viewId == R.id.tv_input) {
            setInputVisible(true);
        } else if (viewId == R.id.v_input_msg_top_cover) {
            setInputVisible(false);
        } else if (viewId == R.id.iv_shopping) {
            // Switches the surface first, then tells the parent fragment to show goods.
            switchSurface();
            notifyParentClosed();
        } else if (viewId == R.id.tv_send_msg) {
            // The text is trimmed first, so sendMessage rejects input that is only spaces.
            sendMessage(inputEdit.getText().toString().trim());
        } else if (viewId == R.id.v_anchor_info_contain) {
            requestAnchorInfo(true);
        } else if (viewId == R.id.iv_anchor_info_close) {
            if (anchorInfoDialog != null) {
                anchorInfoDialog.dismissAnchorInfoDialog();
            }
        } else if (viewId == R.id.btn_push_video_ok) {
            // Confirming close opens the end screen for this room and finishes the current
            // activity.
            if (activity != null) {
                Intent intent = PushVideoEndActivity.createIntent(activity, roomId);
                startActivity(intent);
                activity.finish();
            }
        } else if (viewId == R.id.btn_push_video_cancel) {
            CommonUtils.dismissSafely(closeDialog);
        } else if (viewId == R.id.v_video_goods_contain) {
            if (activity != null) {
                // The goods container acts only when its tag holds a RecommendGoodsItem, whose
                // goods id opens the detail screen.
                Object tag = view.getTag();
                if (tag instanceof RecommendGoodsItem) {
                    RecommendGoodsItem item = (RecommendGoodsItem) tag;
                    if (item != null) {
                        Intent intent = GoodsDetailActivity.buildIntent(activity, item.getGoodsId());
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Initialized during construction, before initBottomViews passes it to LiveChatClient.start.
     */
    private VideoRecListener messageListener = new VideoRecMsgHandler(this);

    /**
     * Reads the like count back from the counter's tag. A missing tag makes unboxing throw, and
     * the method returns 0.
     */
    final int getLikeCount() {
        int count = 0;
        if (likeCountView != null) {
            try {
                count = (int) likeCountView.getTag();
            } catch (Exception e) {

            }
        }
        return count;
    }
}
