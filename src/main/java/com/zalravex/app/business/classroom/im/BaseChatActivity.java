/*
 * Sets up a course's classroom chat in a fixed order. onCreate registers with EventBus, reads the
 * ids, inflates the layout, builds the list and input areas, then requests the course info;
 * onSuccess fills the header from the reply. Messages come from ChatHistoryManager, opened for the
 * course and reported through onMessageAdded, and ChatMessageAdapter shows them from the same
 * list. Voice plays in the bound MediaPlayerService: a row tap plays that message, and each
 * ChatVoicePlayCompletedEvent moves to the next. onDestroy unregisters from EventBus, closes the
 * history, cancels the loader and unbinds the player.
 */
package com.zalravex.app.business.classroom.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtil;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.class_room.setting.ClassRoomCourseEvent;
import com.zalravex.app.business.class_room.setting.ClassRoomExitEvent;
import com.zalravex.app.business.classroom.im.adapter.ChatMessageAdapter;
import com.zalravex.app.business.classroom.im.audio.play.MediaPlayerService;
import com.zalravex.app.business.classroom.im.common.history.store.ChatHistoryManager;
import com.zalravex.app.business.classroom.im.loader.ChatDataLoader;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.model.course.CourseInfoData;
import com.zalravex.app.model.course.CourseInfoResult;
import com.zalravex.app.model.eventbus.chat.ChatVoicePlayCompletedEvent;
import com.zalravex.app.model.im.IMRecMsg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A course's classroom chat: the course header, the message list (voice plays in order through
 * MediaPlayerService) and the input bar and menu that the founder and audience screens fill in.
 */
public abstract class BaseChatActivity extends BaseActivity implements ChatHistoryManager.Listener {

    protected String userId;
    protected String courseId;
    protected String teamId;
    protected int type;
    protected CourseInfoData courseInfo;
    protected ChatDataLoader chatDataLoader;
    /**
     * Takes whatever httpCallback holds when the field initializers run, before onCreate.
     */
    protected OKHttpCallback uploadCallback = httpCallback;
    /**
     * Created for every chat screen, although its methods only accept a FounderChatActivity.
     */
    final ChatPermissionRequester permissionRequester = new ChatPermissionRequester();

    protected ListView messageList;
    protected View listHeaderView;
    protected TextView courseNameView;
    protected TextView startTimeView;
    protected ChatMessageAdapter messageAdapter;
    /** The last message this screen sent. */
    protected IMRecMsg pendingRevokeMsg;
    protected IMRecMsg lastMessage;
    /** Text of the class reminder pushed to the members. */
    protected String selectedFile = "";

    /**
     * Null until onServiceConnected and again after a disconnect; each use checks it, so taps and
     * completion events before binding do nothing.
     */
    private MediaPlayerService playerService;
    private final ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerService = ((MediaPlayerService.LocalBinder) service).getService();
            // Takes messageAdapter, which initView creates before calling bindChatService, so the
            // service is not handed an adapter that was never set.
            playerService.setMessageList(messageAdapter);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerService = null;
        }
    };
    /**
     * True only when bindService reported success; onDestroy unbinds only then, since unbinding a
     * connection that was never bound throws IllegalArgumentException.
     */
    private boolean playerBound;

    /**
     * @param type 1 founder, 2 admin, 3 audience
     */
    public static Intent createIntent(Context context, Class<? extends BaseChatActivity> screen, String userId,
                                      String courseId, String teamId, int type) {
        // The keys must match those read in initData, where type is read from the intent alone,
        // with no saved-state fallback.
        Intent intent = new Intent(context, screen);
        intent.putExtra("user_id", userId);
        intent.putExtra("course_id", courseId);
        intent.putExtra("team_id", teamId);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undone in onDestroy; between the two, the three @Subscribe handlers receive events.
        EventBus.getDefault().register(this);
        // Must run before initView, which opens the chat history with courseId.
        initData(savedInstanceState);
        setContentView(R.layout.activity_classroom_chat);
        initView(savedInstanceState);
        // Sent after initView, so the header views from createHeaderView exist when onSuccess
        // fills them.
        loadCourseInfo();
    }

    protected void initData(Bundle savedInstanceState) {
        // Each id is read through CommonUtils.getString from the saved state and the launch
        // intent.
        userId = CommonUtils.getString(savedInstanceState, getIntent(), "user_id");
        courseId = CommonUtils.getString(savedInstanceState, getIntent(), "course_id");
        teamId = CommonUtils.getString(savedInstanceState, getIntent(), "team_id");
        // A missing extra gives 0, which is none of the roles listed on createIntent.
        type = getIntent().getIntExtra("type", 0);
    }

    protected void initView(Bundle savedInstanceState) {
        messageList = (ListView) findViewById(R.id.lv_message);
        // The header is added as not selectable and before setAdapter; it still takes list
        // positions, so later code subtracts getHeaderViewsCount.
        messageList.addHeaderView(createHeaderView(), null, false);
        // Registers this screen as the history listener for the course; close(this) in onDestroy
        // ends it.
        ChatHistoryManager.getInstance().open(courseId, this);
        // The adapter keeps this list, so messages the history adds show once onMessageAdded calls
        // notifyDataSetChanged.
        messageAdapter = new ChatMessageAdapter(this, ChatHistoryManager.getInstance().getMessages());
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideInputPanels();
                if (playerService != null) {
                    // Converts a list position to a message index: with one header, a tap at
                    // position 3 plays message 2.
                    playerService.playAt(position - messageList.getHeaderViewsCount());
                }
            }
        });
        initInputBar((LinearLayout) findViewById(R.id.ll_input_bar));
        initMenu((LinearLayout) findViewById(R.id.ll_menu));
        // Bound last, after messageAdapter exists, because onServiceConnected passes the adapter
        // to the service.
        bindChatService();
    }

    /**
     * Subclasses build the course header here; onSuccess fills courseNameView and startTimeView
     * only if they were set.
     */
    protected abstract View createHeaderView();

    /**
     * Empty hooks; subclasses fill the input bar and menu rows taken from the layout.
     */
    protected void initInputBar(LinearLayout inputBar) {
    }

    protected void initMenu(LinearLayout menuContainView) {
    }

    /**
     * Binds the voice player service to this screen's messages, and the screen to the class's chat.
     */
    protected void bindChatService() {
        // BIND_AUTO_CREATE starts the service if needed; the returned flag is kept for onDestroy.
        playerBound = bindService(new Intent(this, MediaPlayerService.class), playerConnection, BIND_AUTO_CREATE);
        CommonUtil.bind(this);
    }

    protected void hideInputPanels() {
        hideOtherPanels();
    }

    protected void hideOtherPanels() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The soft keyboard or a panel changed the height of the input area.
     */
    public void onPanelChanged(int persistentKeyboardHeight) {
    }

    /**
     * 分享课程海报到朋友圈
     */
    protected void shareWeixinCircle() {
        // The result comes back to onActivityResult under request code 10086.
        startActivityForResult(ChatShareActivity.createIntent(this, courseId, teamId), 10086);
    }

    private void loadCourseInfo() {
        // Created once and reused by later reloads, such as the one after a matching
        // ClassRoomCourseEvent.
        if (chatDataLoader == null) {
            chatDataLoader = new ChatDataLoader(this, instanceTag);
        }
        // The user id comes from LoginManager, not from the intent's userId; the reply arrives in
        // onSuccess.
        chatDataLoader.getCourseInfo(LoginManager.getInstance().getUserId(), courseId, teamId, httpCallback);
    }

    public void showToast(int resId) {
        showShortToast(getString(resId));
    }

    public void showToastMessage(CharSequence message) {
        showShortToast(message);
    }

    public void runOnMainThread(Runnable runnable) {
        SocietyApplication.postToMainThread(runnable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onMessageAdded(IMRecMsg msg) {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
            // Scrolls to the last row: with 5 messages and 1 header the selection is 5 - 1 + 1 =
            // 5, the fifth message.
            messageList.setSelection(messageAdapter.getCount() - 1 + messageList.getHeaderViewsCount());
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Other task ids and missing results are left to the superclass call above.
        if (task == null || task.getId() != 7204 || result == null) {
            return;
        }
        CourseInfoResult infoResult = (CourseInfoResult) result.resultObj;
        // A failed or empty reply keeps the previous courseInfo and header text.
        if (infoResult == null || !infoResult.isSuccess() || infoResult.getData() == null) {
            return;
        }
        courseInfo = infoResult.getData();
        if (courseNameView != null) {
            courseNameView.setText(courseInfo.getName());
        }
        if (startTimeView != null) {
            // new Date reads getStartTime as milliseconds since the epoch, shown as year-month-day
            // hour:minute.
            startTimeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(courseInfo.getStartTime())));
        }
    }

    @Subscribe
    public void onEvent(ChatVoicePlayCompletedEvent event) {
        // VoicePlayerManager posts this when a message finishes, so the service is asked for the
        // next one.
        if (playerService != null) {
            playerService.playNext();
        }
    }

    @Subscribe
    public void onEvent(ClassRoomCourseEvent event) {
        // Ignores events for other courses, or events that arrive while courseId is null; a match
        // re-requests the info, which refreshes the header.
        if (event != null && courseId != null && courseId.equals(event.getCourseId())) {
            loadCourseInfo();
        }
    }

    @Subscribe
    public void onEvent(ClassRoomExitEvent event) {
        // A match closes this screen.
        if (event != null && courseId != null && courseId.equals(event.getCourseId())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down what onCreate and initView set up: the event bus, the history listener,
        // pending loader requests, then the player binding.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ChatHistoryManager.getInstance().close(this);
        if (chatDataLoader != null) {
            chatDataLoader.cancel();
        }
        if (playerBound) {
            unbindService(playerConnection);
            playerBound = false;
        }
    }
}
