/*
 * Builds the message tab's list: an optional notice header record of type -1, followed by one
 * type-2 record per chat conversation. loadData queues a LoadDataRunnable on a one-thread
 * executor. Under the fragment's lock, that runnable clears records, optionally rebuilds the
 * header from the parent ContactFragment's notice data, and appends the conversations. The adapter
 * sees the result only when refreshList posts UpdateListRunnable to the main looper. Chat SDK
 * callbacks, NewNoticeEvent bus events, pull-to-refresh, retry and a finished login all lead back
 * to loadData or refreshList.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.util.EventBusHelper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtil;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.contact.adapter.MessageAdapter;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.business.user.api.UserManager;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.zalravex.app.common.im.ChatHelper;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuListView;
import com.zalravex.app.model.contact.NewNoticeData;
import com.zalravex.app.model.contact.UserMessageContent;
import com.zalravex.app.model.contact.UserMessageData;
import com.zalravex.app.model.eventbus.contact.NewNoticeEvent;
import com.zalravex.app.model.message.MessageRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactMessageFragment extends BaseHttpFragment implements View.OnClickListener {

    PullToRefreshView refreshView;
    SwipeMenuListView listView;
    MessageAdapter adapter;
    LayoutController statusView;

    /**
     * Created on the first loadData call with a single thread, so queued load runs execute one at
     * a time in order. It is shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Main-looper handler for view work posted from the worker thread or from SDK callbacks. It is
     * re-created on demand if null.
     */
    private Handler handler;
    private SimpleDialog resourceHolder;

    private EMMessageListener messageListener;

    /**
     * Loader runs clear and refill this list. UpdateListRunnable hands the same list to the
     * adapter. Every use holds the fragment's lock, as the loader runs on the executor.
     */
    ArrayList<MessageRecord> records = new ArrayList<MessageRecord>();
    /**
     * Holds at most one record, the type -1 notice header. updateHeadData reuses its first element
     * and moves it to index 0 of records.
     */
    private ArrayList<MessageRecord> headRecords = new ArrayList<MessageRecord>();

    public ContactMessageFragment() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Walks the loaded messages from the end of the list back to the start. It returns the first
     * one whose sender is userId and whose "78s_user_id" attribute is non-empty. It returns null
     * for a null conversation, an empty userId, no messages or no match. Example: for the list [A
     * from u with the attribute, B from another sender, C from u without it], it checks C, then B,
     * then returns A.
     */
    private EMMessage findLastUserMessage(String userId, EMConversation conversation) {
        if (conversation == null || TextUtils.isEmpty(userId)) return null;
        EMMessage result = null;
        List<EMMessage> messageList = conversation.getAllMessages();
        if (messageList == null || messageList.size() < 1) return null;
        EMMessage msg;
        for (int i = messageList.size() - 1; i >= 0; i--) {
            msg = messageList.get(i);
            if (msg != null && userId.equals(msg.getFrom()) && !TextUtils.isEmpty(msg.getStringAttribute("78s_user_id", ""))) {
                result = msg;
                break;
            }
        }
        return result;
    }

    /**
     * Routes a tapped record by type. Type -1, the notice header, opens UserNoticeActivity; type 2
     * opens its conversation; other types do nothing. position is not read. Nothing happens for a
     * null record or a destroyed activity.
     */
    void handleRecordClick(final int position, final MessageRecord record) {
        if (record == null || CommonUtils.isActivityDestroyed(activity)) return;
        switch (record.getType()) {
            case -1:
                startActivity(new Intent(activity, UserNoticeActivity.class));
                break;
            case 2:
                openConversation(record);
                break;
            default:
                break;
        }
    }

    /**
     * Notices without a message are dropped; otherwise the header is rewritten and a list refresh
     * is posted.
     */
    private void handleNewNotice(NewNoticeData data) {
        if (data == null || data.getMessage() == null) return;
        updateHeadData(data.getMessage());
        refreshList();
    }

    /**
     * Synchronized on the fragment, the same lock that LoadDataRunnable and UpdateListRunnable
     * hold. The placeholder header is created even for empty data, but it reaches records only
     * when the data has non-empty content text. In that case its unread total and content are set,
     * and removeAll drops the same header object if records already holds it. The header is then
     * re-added at index 0, so repeated calls keep one header first. Exceptions from these list
     * edits are swallowed.
     */
    synchronized void updateHeadData(UserMessageData userMessageData) {
        if (headRecords == null) {
            headRecords = new ArrayList<>();
        }
        if (headRecords.size() < 1) {
            MessageRecord record = new MessageRecord();
            record.setType(-1); // user notice header entry
            headRecords.add(record);
        }
        if (userMessageData == null || userMessageData.getContent() == null
                || TextUtils.isEmpty(userMessageData.getContent().getContent())) {
            return;
        }
        MessageRecord record = headRecords.get(0);
        if (record != null) {
            record.setTotal(userMessageData.getNoRead());
            UserMessageContent content = userMessageData.getContent();
            if (content != null) {
                record.setContent(content);
            }
            try {
                records.removeAll(headRecords);
                headRecords.clear();
                headRecords.add(record);
                records.addAll(0, headRecords);
                LogUtils.logError("test", " refreshHeadData : add headData=" + headRecords);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Chat type is 2 for GroupChat and 1 for every other type. With a prior SDK login, any running
     * ChatActivity is finished and a new one is started with the conversation's user name and the
     * record's nickname. Without one, a chat login is requested, and OpenChatCallback opens the
     * chat when the login reports back.
     */
    private void openConversation(final MessageRecord record) {
        if (CommonUtils.isActivityDestroyed(activity) || record == null) return;
        EMConversation conversation = record.getConversation();
        if (conversation == null) return;
        // 1: single chat, 2: group chat
        final int chatType = (conversation.getType() == EMConversation.EMConversationType.Chat) ? 1 : (conversation.getType() == EMConversation.EMConversationType.GroupChat ? 2 : 1);
        LogUtils.logError("test", "click UserId=" + conversation.getUserName() + ", NickName=" + record.getNickName());
        if (EMClient.getInstance().isLoggedInBefore()) {
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(ChatActivity.class);
            startActivity(ChatActivity.createIntent(activity, chatType, conversation.getUserName(), record.getNickName()));
        } else {
            // 再登陆一次
            UserManager.getInstance().requestHxLogin(new OpenChatCallback(this, conversation, record, chatType));
        }
    }

    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new ConversationTimeComparator(this));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the inflated layout in a LayoutController built with the empty-state layout, which
        // UpdateListRunnable switches between content and empty. Its retry calls loadData(true,
        // true). The wrapper, not the inflated view, is returned.
        View view = inflater.inflate(R.layout.fragment_message, container, false /* attachToRoot */);
        statusView = new LayoutControllerBuilder(getContext())
                .build(R.layout.layout_message_empty);
        statusView.setOnRetryListener(new RetryListener(this));
        View wrap = statusView.createContentView(view);
        initRefreshView(wrap);
        return wrap;
    }

    /**
     * Sets the base class first-load flag again each time the fragment is hidden.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        setFirstLoad(true);
    }

    /**
     * Reloads on each show and rebuilds the header. The loading step is requested only while the
     * base class loadCount is 0.
     */
    @Override
    protected void onVisible() {
        loadData(loadCount == 0, true);
    }

    @Override
    public boolean needsLazyLoad() {
        return true;
    }

    /**
     * showLoading only posts a StopLoadingRunnable, which puts the status view into its content
     * state. showError is passed to LoadDataRunnable, where true also rebuilds the notice header.
     * The load always runs on the executor, so this method returns at once and the result arrives
     * later through refreshList.
     */
    void loadData(final boolean showLoading, final boolean showError) {
        if (showLoading) {
            if (handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new StopLoadingRunnable(this));
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }
        executor.execute(new LoadDataRunnable(this, showError));
    }

    private void initRefreshView(View view) {
        refreshView = (PullToRefreshView) view.findViewById(R.id.prf_container);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener2(this));
        initListView(view);
    }

    /**
     * Callable from the worker thread and from SDK callbacks because the adapter update is posted
     * to the main looper.
     */
    public void refreshList() {
        if (handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new UpdateListRunnable(this));
    }

    /**
     * Returns only conversations with at least one loaded message, class groups aside, newest first. Each pair caches
     * the last message time so the sort does not query messages again.
     */
    protected List<EMConversation> getConversations() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (EMClient.getInstance()) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0 && !conversation.conversationId().startsWith(CommonUtil.CLASS_GROUP)) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the stack trace is printed and the list keeps the map's iteration
        // order.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }


    /**
     * Returns the message part of the parent ContactFragment's notice data. It returns null when
     * the parent is absent or of another type, or when the parent has no notice data.
     */
    final UserMessageData getDynamicData() {
        Fragment pf = getParentFragment();
        if (pf instanceof ContactFragment) {
            NewNoticeData data = ((ContactFragment) pf).getNoticeData();
            LogUtils.logError("test", "getDynamicData: " + data);
            return data == null ? null : data.getMessage();
        }
        return null;
    }

    /**
     * True only when that message has content with non-empty text, the same test updateHeadData
     * applies before inserting the header.
     */
    final boolean hasDynamicData() {
        UserMessageData dynamicData = getDynamicData();
        LogUtils.logError("test", "hasDynamicData= " + dynamicData);
        return dynamicData != null && dynamicData.getContent() != null
                && !TextUtils.isEmpty(dynamicData.getContent().getContent());
    }

    /**
     * Runs under the fragment's lock from LoadDataRunnable and appends after any header already in
     * records. Without a prior SDK login, it only requests one and adds nothing;
     * LoginResultListener then queues a fresh load. Each non-null conversation yields a type-2
     * record holding its unread count, its id and the conversation itself.
     */
    final void loadConversations() {
        // 环信未登录先登录
        if (!EMClient.getInstance().isLoggedInBefore()) {
            UserManager.getInstance().requestHxLogin(new LoginResultListener(this));
        } else {
            List<EMConversation> conversations = getConversations();
            if (conversations != null && conversations.size() > 0) {
                for (EMConversation conversation : conversations) {
                    if (conversation != null) {
                        MessageRecord record = new MessageRecord();
                        record.setType(2);
                        record.setTotal(conversation.getUnreadMsgCount());
                        record.setConversationId(conversation.conversationId());
                        String userId = conversation.getUserName();
                        // Single chats take nickname and avatar through ChatHelper, using the
                        // peer's last message that carries the user-id attribute; that message may
                        // be null.
                        if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                            record.setTeam(false);
                            EMMessage msg = findLastUserMessage(userId, conversation);
                            EaseUser user = ChatHelper.getInstance().getEaseUserFromMessage(userId, msg);
                            if (user != null) {
                                LogUtils.logError("test", "nickname=" + user.getNickname() + ", avatar=" + user.getAvatar());
                                record.setNickName(user.getNickname());
                                record.setAvatar(user.getAvatar());
                            }
                        } else if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                            record.setTeam(true);
                            // 设置头像昵称
                            String identityGroupId = LoginManager.getInstance().getHxGroupId();
                            String otherGroupId = LoginManager.getInstance().getHxParentGroupId();
                            if (!TextUtils.isEmpty(identityGroupId) && identityGroupId.equals(userId)) {
                                record.setNickName(com.zalravex.app.common.util.UserSession.getInstance().getIdentityName());
                                record.setAvatar(com.zalravex.app.common.util.UserSession.getInstance().getIdentityAvatar());
                            } else if (!TextUtils.isEmpty(otherGroupId) && otherGroupId.equals(userId)) {
                                record.setNickName(com.zalravex.app.common.util.UserSession.getInstance().getOtherItemName());
                                record.setAvatar(com.zalravex.app.common.util.UserSession.getInstance().getOtherAvatar());
                            }
                        }
                        record.setConversation(conversation);
                        records.add(record);
                    }
                }
            }
        }
    }

    private void initListView(View view) {
        listView = (SwipeMenuListView) view.findViewById(R.id.lv_message);
        listView.setRequestDisallowInterceptTouchEvent(true);
        adapter = new MessageAdapter(activity, null);
        listView.setAdapter(adapter);
        MessageSwipeMenuCreator creator = new MessageSwipeMenuCreator(this);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * position indexes records directly, so index 0 may be the notice header. The header has no
     * conversation and is ignored, like out-of-range positions. The SDK deletes by user name, with
     * false as its second argument. Only on success is the record removed and records handed to
     * the adapter again; otherwise a failure toast shows.
     */
    synchronized void deleteRecord(int position) {
        if (records == null || position < 0 || position >= records.size()) {
            return;
        }
        MessageRecord record = records.get(position);
        if (record == null || record.getConversation() == null) {
            return;
        }
        EMConversation conversation = record.getConversation();
        if (conversation != null) {
            EMChatManager chatManager = EMClient.getInstance().chatManager();
            if (chatManager == null) {
                return;
            }
            // 是否保留聊天记录
            if (chatManager.deleteConversation(conversation.getUserName(), false)) {
                showToastById(R.string.message_delete_success_tip);
                records.remove(position);
                if (adapter != null) {
                    adapter.setRecords(records);
                }
            } else {
                showToastById(R.string.message_delete_fail_tip);
            }
        }
    }

    private void registerMessageListener() {
        messageListener = new ChatMessageListener(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.v_new_friend:
                startActivity(new Intent(activity, NewFriendActivity.class));
                break;
            case R.id.v_find_new_friend:
                if (activity != null) {
                    startActivity(new Intent(activity, FindNewFriendActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerMessageListener();
        EventBusHelper.register(this);
    }

    /**
     * shutdown lets a queued or running load finish but accepts no new task. The chat listener and
     * the event bus subscription added in onCreate are removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            executor.shutdown();
        }
        CommonUtils.dismissSafely(resourceHolder);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * No thread mode is given, so this runs on the posting thread. handleNewNotice still reaches
     * the adapter only through the main-looper post.
     */
    @Subscribe
    public void onEvent(NewNoticeEvent event) {
        if (event != null) {
            handleNewNotice(event.getNewNoticeData());
        }
    }
}
