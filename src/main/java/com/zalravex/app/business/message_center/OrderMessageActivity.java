/*
 * Lists the messages of one type with pull-to-refresh and load-more, and opens the screen a tapped
 * message points to. The type comes from the "type" extra. Type "1" uses OrderMessageAdapter and
 * any other type uses OtherMessageAdapter. requestMessages sends two requests back to back: a page
 * of messages (id 3702) and an official-encrypt lookup (id 3703) whose secret is kept in a field.
 * onSuccess routes each response by id. pageIndex, pageSize, requestMessages, openRemindTarget and
 * openUrl are package-private, so other classes in this package can drive paging and navigation.
 */
package com.zalravex.app.business.message_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.base.fragment.UrlRouter;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.order_detail.OrderDetailActivity;
import com.zalravex.app.business.mall.order_detail.ShipDetailActivity;
import com.zalravex.app.business.mall.refund.ApplyForSaleActivity;
import com.zalravex.app.business.message_center.adapter.OrderMessageAdapter;
import com.zalravex.app.business.message_center.adapter.OtherMessageAdapter;
import com.zalravex.app.business.message_center.notice.NoticeApi;
import com.zalravex.app.business.my_wallet.MyWalletActivity;
import com.zalravex.app.business.my_wallet.withdraw_deposit.record.WithdrawRecordActivity;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;
import com.zalravex.app.business.user.api.UserManager;

import com.zalravex.app.model.messagecenter.MessageListData;
import com.zalravex.app.model.messagecenter.MessageListInfo;
import com.zalravex.app.model.messagecenter.MessageListResult;

import java.util.List;

/**
 * 消息列表
 */
public class OrderMessageActivity extends BaseActivity implements View.OnClickListener {
    private LayoutController layoutController;

    private PullToRefreshView refreshView;
    private ListView listView;

    /**
     * The page number is 1-based. Page 1 replaces the adapter's messages and decides whether
     * load-more is enabled, while later pages append.
     */
    int pageIndex = 1;
    /**
     * The page size of 20 is sent with every request. A first page with at least this many items
     * enables load-more.
     */
    int pageSize = 20;
    /**
     * Only one of the two adapters is created in initViews, depending on messageType. The other
     * stays null.
     */
    OrderMessageAdapter noticeAdapter;
    OtherMessageAdapter orderAdapter;
    private NoticeApi messageApi;
    String messageType;
    /**
     * openUrl uses this router and falls back to the web viewer when the router does not handle a
     * URL.
     */
    private UrlRouter urlChecker;
    /**
     * The secret is set by handleSecretResult. A response without data leaves the previous value
     * in place.
     */
    String secret;

    /**
     * from is the message type string stored under "type", for example "7" for the fifth row of
     * the message center.
     */
    public static Intent createIntent(Context context, String from) {
        Intent intent = new Intent(context, OrderMessageActivity.class);
        intent.putExtra("type", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutController = new LayoutControllerBuilder(this).build();
        layoutController.setOnRetryListener(new OrderMessageRetryListener(this));
        setContentView(layoutController.createContentView(R.layout.activity_my_focus));
        // messageType must be read before initViews, which uses it to pick the title and the
        // adapter.
        messageType = CommonUtils.getString(savedInstanceState, getIntent(), "type");
        urlChecker = new UrlRouter(this);
        initViews();
        requestMessages();

    }

    final void requestMessages() {
        if (messageApi == null) {
            messageApi = new NoticeApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // The two requests share one callback and one loading dialog. Whichever response arrives
        // first dismisses the dialog.
        messageApi.fetchNoticeList(UserSession.getInstance().getUserId(), messageType, pageIndex, pageSize, httpCallback);
        messageApi.fetchOfficialEncrypt(UserSession.getInstance().getUserId(), httpCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (messageApi != null) {
            messageApi.cancel();
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        LoadingDialogManager.getInstance().dismiss();
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        // 3702 carries the message page and 3703 carries the secret. Other ids are ignored.
        switch (task.getId()) {
            case 3702:
                handleMessageListResult(result);
                break;
            case 3703:
                handleSecretResult(result);
                break;
            default:
                break;
        }
    }

    private void handleSecretResult(OKResponseResult result) {
        if (result == null) {
            return;
        }
        // Unlike the message list, the secret result is stored without checking isSuccess. Only
        // null results or null data are skipped.
        MessageListResult messageResult = (MessageListResult) result.resultObj;
        if (messageResult == null) {
            return;
        }

        MessageListData data = messageResult.getData();
        if (data == null) {
            return;
        }
        secret = data.getSecret();
    }

    /*处理消息*/
    private void handleMessageListResult(OKResponseResult result) {
        if (result == null) {
            return;
        }
        MessageListResult messageListResult = (MessageListResult) result.resultObj;
        if (messageListResult != null && messageListResult.isSuccess()) {
            MessageListData data = messageListResult.getData();
            // When a successful response has no data, the refresh indicators are stopped and a
            // failure toast is shown. The layout state is not changed.
            if (data == null) {
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }
                showShortToast(getString(R.string.load_data_fail));
                return;
            }
            if (pageIndex == 1) {
                List<MessageListInfo> messages = data.getListData();
                // An empty first page switches to the empty state and returns before the adapter
                // is touched.
                if (messages == null || messages.size() < 1) {
                    if (layoutController != null) {
                        layoutController.showEmpty();
                    }
                    return;
                }
                // For example, 20 messages with pageSize 20 enable load-more, while 12 messages
                // leave the load-more state as it was.
                if (messages.size() >= pageSize) {
                    if (refreshView != null)
                        refreshView.setEnablePullLoadMoreDataStatus(true);
                }
                // noticeAdapter is non-null only when messageType is "1". Every other type goes to
                // orderAdapter.
                if (noticeAdapter != null && "1".equals(messageType)) {
                    noticeAdapter.setMessages(messages);
                } else {
                    orderAdapter.setMessages(messages);
                }
            } else {
                List<MessageListInfo> messages = data.getListData();
                // An empty later page means the end of the list has been reached. It shows the
                // no-more-data toast, disables load-more, stops both refresh indicators and keeps
                // the content visible.
                if (messages == null || messages.size() < 1) {
                    showShortToast(getString(R.string.load_no_more_data));
                    if (refreshView != null)
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    if (layoutController != null) {
                        layoutController.showContent();
                    }

                    return;
                }
                if (noticeAdapter != null && "1".equals(messageType)) {
                    noticeAdapter.appendMessages(messages);
                } else {
                    orderAdapter.appendMessages(messages);
                }
            }
            // The refresh indicators are finished and content is shown after any page that brought
            // messages.
            if (refreshView != null) {
                refreshView.finishHeaderRefresh();
                refreshView.finishFooterRefresh();
            }
            if (layoutController != null) {
                layoutController.showContent();
            }
        } else {
            // A null or unsuccessful result stops the refresh indicators and shows a toast without
            // changing the layout state.
            if (refreshView != null) {
                refreshView.finishHeaderRefresh();
                refreshView.finishFooterRefresh();
            }
            showShortToast(getString(R.string.load_data_fail));
        }
    }


    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        LoadingDialogManager.getInstance().dismiss();
        if (layoutController != null) {
            // The whole screen switches to the error state for a failure of either request.
            layoutController.showError();
        }
    }

    @Override
    public void onNetUnavailable(boolean firstTime, OKHttpTask task) {
        super.onNetUnavailable(firstTime, task);
        LoadingDialogManager.getInstance().dismiss();
        if (layoutController != null) {
            // The no-network state carries the no_net_tip text.
            layoutController.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Dismissing here as well closes the dialog whichever terminal callback runs.
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            // messageType must be non-null here, because switching on a null String throws
            // NullPointerException. Each listed type sets an empty title, and other types leave
            // the title untouched.
            switch (messageType) {
                case "1":
                    getActionBarHelper().setTitle("");
                    break;
                case "2":
                    getActionBarHelper().setTitle("");
                    break;

                case "3":
                    getActionBarHelper().setTitle("");
                    break;
                case "4":
                    getActionBarHelper().setTitle("");
                    getActionBarHelper().setTitle("");
                    break;
                case "7":
                    getActionBarHelper().setTitle("");
                    break;
            }
        }

        listView = (ListView) findViewById(R.id.lv_focus);
        refreshView = (PullToRefreshView) findViewById(R.id.pv_orders);
        // Pull-to-refresh is enabled from the start. Load-more stays off until
        // handleMessageListResult sees a full first page.
        refreshView.setEnablePullTorefresh(true);
        refreshView.setOnHeaderRefreshListener(new OrderMessageRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new OrderMessageLoadMoreListener(this));

        // The adapter chosen here must agree with the type checks in handleMessageListResult,
        // which also test "1".equals(messageType).
        if ("1".equals(messageType)) {
            noticeAdapter = new OrderMessageAdapter(this, this, null);
            listView.setAdapter(noticeAdapter);
        } else {
            orderAdapter = new OtherMessageAdapter(this, this, null);
            listView.setAdapter(orderAdapter);
        }

        listView.setOnItemClickListener(new OrderMessageItemClickListener(this));

    }

    /**
     * Each remindType opens a different screen: "1" opens order detail and "2" shipping, both by
     * orderId. "3" and "4" open after-sale by recId, "5" and "6" the withdraw record, and "7" and
     * "8" the upgrade center. "9" opens the group chat and "10" the wallet. Any other value does
     * nothing. A null remindType would throw NullPointerException in this switch.
     */
    void openRemindTarget(MessageListInfo messageListInfo) {
        if (messageListInfo == null) {
            return;
        }
        switch (messageListInfo.getRemindType()) {
            case "1":
                startActivity(OrderDetailActivity.createIntent(this, messageListInfo.getOrderId()));
                break;
            case "2":
                startActivity(ShipDetailActivity.newIntent(this, messageListInfo.getOrderId()));
                break;
            case "3":
            case "4":
                startActivity(ApplyForSaleActivity.createIntent(this, messageListInfo.getRecId()));
                break;
            case "5":
            case "6":
                startActivity(new Intent(this, WithdrawRecordActivity.class));
                break;
            case "7":
            case "8":
                startActivity(UpgradeCenterActivity.createIntent(
                        this, false));
                break;
            case "9":
                openGroupChat();
                break;

            case "10":
                // Whether a card is bound is read from the UserSession in common.util, a different
                // class from the login UserSession imported above.
                startActivity(MyWalletActivity.createIntent(this, com.zalravex.app.common.util.UserSession.getInstance().isBindCard()));
                break;
        }
    }

    /**
     * The chat opens directly only when EMClient reports an earlier login and the group id from
     * the login session is non-empty. Otherwise an Hx login is requested and
     * OrderMessageChatStarter is passed as its listener.
     */
    private void openGroupChat() {
        String groupId = UserSession.getInstance().getHxGroupId();
        if (EMClient.getInstance().isLoggedInBefore() && !TextUtils.isEmpty(groupId)) {
            // Any ChatActivity already in the stack is finished first, so only the newly started
            // chat screen remains.
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(ChatActivity.class);
            startActivity(ChatActivity.createIntent(this,
                    2, groupId, com.zalravex.app.common.util.UserSession.getInstance().getIdentityName()));
        } else {
            UserManager.getInstance().requestHxLogin(new OrderMessageChatStarter(this));
        }
    }

    void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // An empty URL is ignored. A URL that UrlRouter does not handle opens in
            // WebViewerActivity with an empty title.
            if (!urlChecker.handleUrl(url)) {
                startActivity(WebViewerActivity.createIntent(this, "", url));
            }
        }
    }
}
