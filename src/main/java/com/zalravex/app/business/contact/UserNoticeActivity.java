/*
 * Notification center that loads the user's notices page by page into a pull-to-refresh list and
 * acts on taps according to the notice type. onCreate builds a LayoutController that shows the
 * loading, error, empty and no-network states, wires the refresh and load-more listeners, then
 * requests a page with the loading view shown. Responses for task id 309 carry their page number
 * as the task's local object. That number decides whether the list is replaced or appended, and
 * whether errors take the whole screen or show as a toast. Taps find the notice by the position in
 * the view's holder and open the upgrade center, the group chat or the wallet.
 */
package com.zalravex.app.business.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.contact.adapter.NoticeAdapter;
import com.zalravex.app.business.contact.adapter.NoticeItemHolder;
import com.zalravex.app.business.contact.api.ContactApi;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.my_wallet.MyWalletActivity;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;
import com.zalravex.app.business.user.api.UserManager;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.contact.UserNotice;
import com.zalravex.app.model.contact.UserNoticeResult;

import java.util.ArrayList;

/**
 * 消息通知中心
 */
public class UserNoticeActivity extends BaseActivity implements View.OnClickListener {

    private LayoutController loadingView;
    private PullToRefreshView refreshLayout;
    private ListView noticeListView;

    /**
     * Page sent by requestNotices. It is package-visible, only raised to 1 when below 1, and never
     * advanced in this class.
     */
    int pageIndex = 1;

    private ContactApi friendApi;

    /**
     * Created empty in initViews, filled by handleNoticeResult and read by handleNoticeAction.
     */
    NoticeAdapter noticeAdapter;

    /**
     * 初始化标题栏和通知列表
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.user_notice_title));
        }

        refreshLayout = (PullToRefreshView)findViewById(R.id.prf_container);
        noticeListView = (ListView)findViewById(R.id.lv_notice);

        // Pull-down refresh is on from the start; load-more stays off until a first page comes
        // back with 20 or more items.
        refreshLayout.setEnablePullTorefresh(true);
        refreshLayout.setEnablePullLoadMoreDataStatus(false);
        refreshLayout.setOnHeaderRefreshListener(new UserNoticeRefreshListener(this));
        refreshLayout.setOnFooterRefreshListener(new UserNoticeLoadMoreListener(this));

        // The activity itself is given to the adapter as a click listener; onClick expects the
        // views it receives to carry a NoticeItemHolder tag.
        noticeAdapter = new NoticeAdapter(this, null, this);
        noticeListView.setAdapter(noticeAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids lead to the same handling, because the holder tag on the view, not the id,
        // picks the notice.
        if (id == R.id.v_item_contain) {
            handleNoticeAction(v);
        } else if (id == R.id.tv_action) {
            handleNoticeAction(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller wraps the layout, so it must exist before setContentView and before
        // initViews looks up views.
        loadingView = new LayoutControllerBuilder(this).build();
        loadingView.setOnReloadListener(new UserNoticeRetryListener(this));

        View root = loadingView.createContentView(R.layout.activity_user_notice);
        setContentView(root);

        initViews();

        // true shows the full-screen loading state for the first load.
        requestNotices(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (friendApi != null) {
            friendApi.cancel();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task == null) return;

        switch (task.getId()) {
            case 309:
                // The page number is read back from the task, so each reply can tell a first load
                // from load-more even if pageIndex has changed since.
                int page = (Integer)task.getLocalObj();
                // A page-1 failure puts the error view over the screen; a later page keeps the
                // list, shows a toast and stops the refresh spinners. If loadingView is null on
                // page 1, neither branch runs.
                if (loadingView != null && page == 1) {
                    loadingView.showError();
                } else if (page != 1) {
                    showShortToast(getString(R.string.load_data_fail));
                    finishRefreshAndShowContent();
                }
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

    @Override
    public void onNetUnavailable(boolean flag, OKHttpTask task) {
        super.onNetUnavailable(flag, task);
        if (task == null) return;

        switch (task.getId()) {
            case 309:
                int page = (Integer)task.getLocalObj();
                // Page 1 shows the full-screen no-network state; any other page only gets a toast.
                if (loadingView != null && page == 1) {
                    loadingView.showNoNetwork(getString(R.string.no_net_tip));
                } else {
                    showShortToast(getString(R.string.no_net_tip));
                }
                break;
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) return;

        switch (task.getId()) {
            case 309:
                handleNoticeResult(result, (Integer)task.getLocalObj());
                break;
        }
    }

    /**
     * 处理通知列表的请求结果
     */
    private void handleNoticeResult(OKResponseResult result, int page) {
        // Page 1 replaces the list and later pages append. A failed or empty first page shows the
        // error or empty view and returns early. Every later-page path ends in finishRefreshAndShowContent.
        if (result == null) return;

        // resultObj is read as a UserNoticeResult for page 1 and later pages alike.
        UserNoticeResult contactResult = (UserNoticeResult)result.resultObj;

        if (page == 1) {
            if (contactResult == null || !contactResult.isSuccess()) {
                if (loadingView != null) {
                    loadingView.showError();
                }
                // finishRefresh ends the spinners but does not call showContent, so the error or
                // empty state stays visible.
                finishRefresh();
                return;
            }

            ArrayList<UserNotice> notices = contactResult.getData();

            if (notices == null || notices.size() < 1) {
                if (loadingView != null) {
                    loadingView.showEmpty();
                }
                finishRefresh();
                return;
            } else if (notices.size() >= 20) {
                if (refreshLayout != null) {
                    refreshLayout.setEnablePullLoadMoreDataStatus(true);
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setEnablePullLoadMoreDataStatus(false);
                }
            }

            if (noticeAdapter != null) {
                // setNotices replaces what was shown before, so a first-page reload starts the
                // list over.
                noticeAdapter.setNotices(notices);
            }
        } else {
            if (contactResult == null || !contactResult.isSuccess()) {
                showShortToast(getString(R.string.load_data_fail));
                finishRefreshAndShowContent();
                return;
            }

            ArrayList<UserNotice> notices = contactResult.getData();
            // An empty later page means there is no more data, so load-more is switched off.
            if (notices == null || notices.size() < 1) {
                if (refreshLayout != null) {
                    refreshLayout.setEnablePullLoadMoreDataStatus(false);
                }
                finishRefreshAndShowContent();
                return;
            }

            if (noticeAdapter != null) {
                noticeAdapter.appendNotices(notices);
            }
        }

        // Reached only after a non-empty page has been placed in the adapter.
        finishRefreshAndShowContent();
    }

    /**
     * 请求通知列表
     */
    void requestNotices(boolean needShowLoading) {
        // With false, the screen state is left as it is while the request runs.
        if (needShowLoading) {
            if (loadingView != null) {
                loadingView.showLoading();
            }
        }

        if (friendApi == null) {
            // Created once and reused; cancelled in onDestroy.
            friendApi = new ContactApi(this, instanceTag);
        }

        // A page of 0 or below is raised to 1, so the first page is requested.
        if (pageIndex < 1) {
            pageIndex = 1;
        }

        // 20 items per page; the >= 20 check in handleNoticeResult must stay in step with this.
        friendApi.fetchUserNotices(LoginManager.getInstance().getUserId(), pageIndex, 20, httpCallback);
    }

    /**
     * Used on the page-1 error and empty paths: ends both spinners and makes the refresh container
     * visible without switching to content.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.finishHeaderRefresh();
            refreshLayout.finishFooterRefresh();
        }
    }

    /**
     * Used once list content exists: ends both spinners and switches the controller back to the
     * content view.
     */
    private void finishRefreshAndShowContent() {
        if (refreshLayout != null) {
            refreshLayout.finishHeaderRefresh();
            refreshLayout.finishFooterRefresh();
        }

        if (loadingView != null) {
            loadingView.showContent();
        }
    }

    private void openGroupChat() {
        String groupId = LoginManager.getInstance().getHxGroupId();
        // The chat opens directly only when the chat SDK reports an earlier login and a group id
        // is known; otherwise the chat login is requested with UserNoticeChatCallback.
        if (EMClient.getInstance().isLoggedInBefore() && !TextUtils.isEmpty(groupId)) {
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(ChatActivity.class);
            startActivity(ChatActivity.createIntent(this, 2, groupId, UserSession.getInstance().getIdentityName()));
        } else {
            UserManager.getInstance().requestHxLogin(new UserNoticeChatCallback(this));
        }
    }

    private void handleNoticeAction(View v) {
        // Each early return is silent: no adapter, a view without a NoticeItemHolder tag, a
        // position at or past the adapter count, or a null notice.
        if (noticeAdapter == null) return;
        Object tag = v.getTag();
        if (!(tag instanceof NoticeItemHolder)) return;
        NoticeItemHolder holder = (NoticeItemHolder)tag;

        if (noticeAdapter.getCount() <= holder.position) return;
        UserNotice notice = noticeAdapter.getNotice(holder.position);
        if (notice == null) return;

        // Types 7 and 8 both open the upgrade center, 9 opens the group chat and 10 opens the
        // wallet; any other type is only logged.
        switch (notice.getRemindType()) {
            case 7:
            case 8:
                // 跳转到升级中心
                startActivity(new Intent(this, UpgradeCenterActivity.class));
                break;
            case 9:
                openGroupChat();
                break;
            case 10:
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
            default:
                LogUtils.logError("test", "item content is expire!!!!!");
                break;
        }
    }
}
