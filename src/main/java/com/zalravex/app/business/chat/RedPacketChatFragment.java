/*
 * Chat screen built on the EaseUI chat fragment that adds red packets to group chats. An
 * extend-menu entry launches packet creation, and the returned Intent is turned into a sent
 * message. Tapping a packet bubble fetches packet info from the server, then opens either the
 * detail screen or the open screen. The fragment is its own chat helper and, through
 * ChatHttpCallback, its own HTTP listener, and it tells requests apart by task id 4604. Outgoing
 * messages carry the logged-in user's id, name and avatar. Responses with error 2009 or 130004 log
 * the user out.
 */
package com.zalravex.app.business.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.ToastUtils;
import com.melrifen.http.json.gson.GsonUtil;
import com.melrifen.http.okhttp.callback.IOKHttpCallback;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.chat.redpacket.RedPacketMessages;
import com.zalravex.app.business.login.activity.LoginActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.redpacket.CreateRedPacketActivity;
import com.zalravex.app.business.redpacket.OpenRedPacketActivity;
import com.zalravex.app.business.redpacket.RedPacketInfoActivity;
import com.zalravex.app.business.redpacket.network.RedPacketRequest;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.eventbus.HXMessageUpdateEvent;
import com.zalravex.app.model.redpacket.RedPacketInfo;
import com.zalravex.app.model.redpacket.RedPacketInfoResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天页面
 */
public class RedPacketChatFragment extends EaseChatFragment implements EaseChatFragment
        .EaseChatFragmentHelper, IOKHttpCallback {

    /**
     * Created lazily on the first packet tap, reused for later taps, and cancelled in onDestroy.
     */
    private RedPacketRequest redPacketRequest;
    /**
     * Per-instance tag built from the hash code and handed to RedPacketRequest when it is created.
     */
    protected final String requestTag = "" + hashCode();
    /**
     * Sends results back into this fragment's IOKHttpCallback methods, running the auth-error
     * check before onSuccess.
     */
    protected OKHttpCallback httpCallback = new ChatHttpCallback(this);

    /**
     * Reached through MessageListRefresher, which is posted onto messageList.
     */
    final void refreshMessageList() {
        messageList.refresh();
    }

    @Override
    protected void setUpView() {
        // Registers this fragment as the helper that receives bubble, avatar, extend-menu and
        // message-attribute callbacks.
        setChatFragmentListener(this);
        super.setUpView();
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            // Only group chats get the input text watcher.
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new ChatInputTextWatcher(this));
        }
    }

    /**
     * 设置扩展项
     */
    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        //群聊才显示红包入口
        if (chatType == EaseConstant.CHATTYPE_GROUP && inputMenu != null) {
            // Item id 16 is the same value handled in onExtendMenuItemClick and checked as the
            // request code in onActivityResult.
            inputMenu.registerExtendMenuItem(R.string.im_red_packet,
                    R.drawable.em_chat_red_packet_selector, 16, extendMenuItemClickListener);
        }
    }

    /** 扩展菜单栏点击事件 */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        switch (itemId) {
            case 16:
                // Request code 16 routes the created packet data back to onActivityResult, which
                // turns it into a message.
                startActivityForResult(CreateRedPacketActivity.createIntent(
                        getActivity(), toChatUsername), 16);
                break;
            default:
                break;
        }
        // Returns false for every item, including the handled red packet item.
        return false;
    }

    /**
     * 扩展用户属性
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // The sender attributes are added only while a valid login exists; otherwise the message
        // goes out without them.
        if (message != null && LoginManager.getInstance().hasValidLogin()) {
            message.setAttribute("78s_user_id", LoginManager.getInstance().getUserId());
            message.setAttribute("78s_user_name", com.zalravex.app.common.util.UserSession.getInstance().getUserName());
            message.setAttribute("78s_user_avatar", com.zalravex.app.common.util.UserSession.getInstance().getAvatar());
        }
    }

    /**
     * 头像点击事件
     */
    @Override
    public void onAvatarClick(String username) {

    }

    /**
     * 头像长按事件
     */
    @Override
    public void onAvatarLongClick(String username) {
        inputAtUsername(username);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Only red packet messages return true; every other bubble returns false.
        boolean result = false;
        if (message != null) {
            if (message.getBooleanAttribute("78s_is_red_packet_msg", false)) {
                // The attribute getters that take no default can throw when an attribute is
                // absent. In that case the trace is printed and no request is made, but the tap is
                // still reported as handled.
                try {
                    requestRedPacket(message, message.getStringAttribute("78s_red_packet_id"),
                            message.getIntAttribute("78s_red_packet_type"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * 请求红包信息
     */
    private void requestRedPacket(EMMessage message, String packetId, int redPacketType) {
        // An empty or null packet id shows the not-exist toast and makes no request.
        if (TextUtils.isEmpty(packetId)) {
            ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getResources
                    ().getString(R.string
                    .red_packet_not_exist_tip));
        } else {
            if (redPacketRequest == null) {
                redPacketRequest = new RedPacketRequest(getActivity(), requestTag);
            }
            // The loading dialog is dismissed in onFinish, or in onDestroy if the fragment goes
            // away first.
            LoadingDialogManager.getInstance().showLoading(getActivity(), false);
            // The packet id, type and message travel with the request, and handleRedPacketResult
            // reads them back from the task's obj1, obj2 and local object.
            redPacketRequest.getRedPacketInfo(LoginManager.getInstance().getUserId(), packetId, redPacketType, message, httpCallback);
        }
    }

    /**
     * Checks the task, the result, the parsed result, its success flag and its data in turn. Each
     * failed check shows a toast and stops: the server message when isSuccess is false, the
     * generic request error otherwise.
     */
    private void handleRedPacketResult(OKHttpTask task, OKResponseResult result) {
        if (result == null || task == null) {
            ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getResources
                    ().getString(R.string.request_err));
            return;
        }
        // Assumes resultObj was parsed as RedPacketInfoResult for task 4604.
        RedPacketInfoResult infoResult = (RedPacketInfoResult) result.resultObj;
        if (infoResult == null) {
            ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getResources
                    ().getString(R.string.request_err));
            return;
        }

        if (!infoResult.isSuccess()) {
            ToastUtils.showToast(SocietyApplication.getAppContext(), infoResult.getMsg());
            return;
        }

        RedPacketInfo info = infoResult.getData();
        if (info == null) {
            ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getResources
                    ().getString(R.string.request_err));
            return;
        }

        // Nothing is launched once the host activity is finishing.
        if (CommonUtils.isActivityFinishing(getActivity())) {
            return;
        }

        String packetId = (String) task.getObj1();
        // Stays -1 when obj2 is null or not an Integer, because the cast or the unboxing throws
        // and the exception is swallowed.
        int redPacketType = -1;
        try {
            redPacketType = (Integer) task.getObj2();
        } catch (Exception e) {
        }
        EMMessage message = (EMMessage) task.getLocalObj();

        if (TextUtils.isEmpty(packetId)) {
            ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getResources
                    ().getString(R.string
                    .red_packet_not_exist_tip));
            return;
        }

        // An already-claimed packet goes straight to the detail screen instead of the open screen.
        if (info.isGet()) {
            // 已领取过，查看详情
            startActivity(RedPacketInfoActivity.createIntent(getActivity(), packetId, true));
            return;
        }

        // Ended or used-up packets and still-open packets both launch OpenRedPacketActivity with
        // the same arguments.
        if (info.isEnd() || info.isOver()) {
            //红包被抢完了
            startActivity(OpenRedPacketActivity.createIntent(getActivity(), packetId, redPacketType, info, chatType, toChatUsername, message));
        } else {
            startActivity(OpenRedPacketActivity.createIntent(getActivity(), packetId, redPacketType, info, chatType, toChatUsername, message));
        }
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // A new provider is built on each call, each bound to this fragment.
        return new RedPacketChatRowProvider(this);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        for (EMMessage message : list) {
            // The cast assumes every message in the list has a command body.
            EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
            String action = body.action();//获取自定义action
            if (action.equals("refresh_group_red_packet_action")) {//领取的是群红包
                //领取红包，缓存起来
                RedPacketMessages.saveTakeRedPacketRecord(message);
                //刷新ui
                if (messageList != null) {
                    // Each matching message posts its own refresh onto the list's thread; nothing
                    // is posted when the list view is null.
                    messageList.post(new MessageListRefresher(this));
                }
            }
        }
        // The base handling runs after this fragment's own processing of each command message.
        super.onCmdMessageReceived(list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; it is needed for onEvent to receive
        // HXMessageUpdateEvent.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logError("test", "onActivityResult request");
        // A message is sent only when the result is RESULT_OK for request 16 with non-null data,
        // and createRedPacketMessage returns a non-null message.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 16:
                    if (data != null) {
                        //发送红包
                        EMMessage message = RedPacketMessages.createRedPacketMessage(getActivity(), data, toChatUsername);
                        if (message != null) {
                            sendMessage(message);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request started through redPacketRequest, then hides a loading dialog that
        // may still be showing.
        if (redPacketRequest != null) {
            redPacketRequest.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(HXMessageUpdateEvent event) {
        // Refreshes only when the event is non-null and the list view exists.
        if (event != null && messageList != null) {
            messageList.refresh();
        }
    }

    /**
     * Parses the raw response body as BaseResult and returns true only for error 2009 or 130004.
     * Example: 130004 logs out, finishes MainActivity, opens LoginActivity and posts the blacklist
     * toast, returning true. Error 0, or an unparsable body, returns false.
     */
    final boolean handleAuthError(OKResponseResult result) {
        if (result == null) {
            return false;
        }

        BaseResult baseResult = GsonUtil.fromJson(result.result, BaseResult.class);
        if (baseResult == null) {
            return false;
        }

        int errorCode = baseResult.getError();
        if (errorCode == 2009 || errorCode == 130004) {
            LoginManager.getInstance().logout();
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(MainActivity.class);
            Intent intent = new Intent(SocietyApplication.getAppContext(), LoginActivity.class);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SocietyApplication.getAppContext().startActivity(intent);
            if (130004 == errorCode) {
                // Only 130004 adds the blacklist toast; 2009 just redirects to login.
                SocietyApplication.postToMainThread(new BlackListTipTask(this));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onStart(OKHttpTask task) {

    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        // Only tasks with id 4604 are handled here; results of other tasks are ignored.
        if (task != null && task.getId() == 4604) {
            handleRedPacketResult(task, result);
        }
    }

    @Override
    public void onProgress(OKHttpTask task, long progress, long totalProgress) {

    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        // The network-error toast is limited to task 4604, and the loading dialog is closed
        // separately in onFinish.
        if (task != null && task.getId() == 4604) {
            ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getResources
                    ().getString(R.string.network_err));
        }
    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask task) {
        if (task != null && task.getId() == 4604) {
            // Shows the no-network toast only for task 4604.
            ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getResources
                    ().getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        // Dismisses the loading dialog for every finished task, whatever its id.
        LoadingDialogManager.getInstance().dismiss();
    }
}
