/*
 * Shows a paged list of friends' activity items in a pull-to-refresh list, wrapped by a layout
 * controller that switches between loading, empty, error, no-network and content states. Loading
 * is lazy: onVisible, a NewNoticeEvent and the header, footer and retry listeners all go through
 * refreshData and loadData, which request page pageNo at 30 items per page. Results come back
 * through the BaseHttpFragment callback overrides. There, task id 308 carries the list and task id
 * 4802 a live status, and the task's local object is read as the page number. Page 1 replaces the
 * list and later pages append to it. Tapping an item opens a screen chosen by the item's type, and
 * some live items first request a status before playing.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.util.EventBusHelper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.share.ShareLiveApi;
import com.zalravex.app.business.contact.adapter.ContactItemHolder;
import com.zalravex.app.business.contact.adapter.UserDynamicAdapter;
import com.zalravex.app.business.contact.api.ContactApi;
import com.zalravex.app.business.fans.FansActivity;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_detail.HallTaskDetailActivity;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;
import com.zalravex.app.model.contact.UserDynamic;
import com.zalravex.app.model.contact.UserDynamicContent;
import com.zalravex.app.model.contact.UserDynamicResult;
import com.zalravex.app.model.eventbus.contact.NewNoticeEvent;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusData;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusResult;
import com.zalravex.app.model.livevideo.live_home.LiveStatusItem;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactDynamicFragment extends BaseHttpFragment implements View.OnClickListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    /**
     * Package-private, as is pageNo, because FooterRefreshListener reads the adapter and both
     * refresh listeners set pageNo directly.
     */
    UserDynamicAdapter adapter;
    /**
     * Wraps the inflated layout so it can swap the list for loading, empty, error or no-network
     * views, and it hosts the retry listener.
     */
    private LayoutController emptyView;

    /**
     * Page to request next: it starts at 1, is reset to 1 by pull-down refresh and by onInvisible,
     * and is set from the adapter on load-more.
     */
    int pageNo = 1;
    /**
     * Both APIs are created lazily on first use and cancelled in onDestroy if they exist.
     */
    private ContactApi dynamicApi;
    private ShareLiveApi actionApi;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribes to events such as NewNoticeEvent, and onDestroyView unregisters through
        // EventBus.getDefault().
        EventBusHelper.register(this);
        View mainView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        LayoutControllerBuilder builder = new LayoutControllerBuilder(getContext());
        emptyView = builder.build(R.layout.layout_user_dynamic_empty);
        emptyView.setOnRetryListener(new EmptyRetryListener(this));
        // The controller returns its own wrapper around mainView, so that wrapper is what gets
        // searched for the list views and returned.
        mainView = emptyView.createContentView(mainView);
        initViews(mainView);
        return mainView;
    }

    private void initViews(View mainView) {
        refreshView = (PullToRefreshView) mainView.findViewById(R.id.prf_container);
        listView = (ListView) mainView.findViewById(R.id.lv_dynamic);
        refreshView.setEnablePullTorefresh(true);
        // Load-more stays off until a first page comes back with a full 30 items.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));
        // The adapter starts with no data, and the fragment is passed to it as the
        // View.OnClickListener whose onClick handles v_content_contain taps.
        adapter = new UserDynamicAdapter(activity, null, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Resetting first-load and pageNo makes the next onVisible start again from page 1 instead
        // of continuing from where paging left off.
        setFirstLoad(true);
        pageNo = 1;
    }

    @Override
    protected void onVisible() {
        // The full loading view appears only while loadCount is zero, so later visits reload
        // quietly over the existing content.
        refreshData(loadCount == 0);
    }

    @Override
    public boolean needsLazyLoad() {
        return true;
    }

    /**
     * Every reload path comes through here; when asked, it shows the loading view first, then
     * loadData requests whatever pageNo currently holds.
     */
    void refreshData(boolean isShowLoadingView) {
        if (isShowLoadingView) {
            if (emptyView != null) {
                emptyView.showLoading();
            }
        }
        loadData();
    }

    public void loadData() {
        // The API needs a live activity, so nothing is sent before attach or after detach.
        if (null == activity) {
            return;
        }
        if (dynamicApi == null) {
            dynamicApi = new ContactApi(activity, instanceId);
        }
        // Guards against a page number below 1, for example if load-more set it to 0; the request
        // then asks for page 1.
        if (pageNo < 1) {
            pageNo = 1;
        }
        // The page size of 30 must match the 30 compared in handleDynamicResult and the 30 passed
        // to getPageCount in FooterRefreshListener.
        dynamicApi.fetchFriendsDynamic(UserSession.getInstance().getUserId(), pageNo,
                30, callback);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only taps on the item content container are handled, and other clicks are ignored.
        if (viewId == R.id.v_content_contain){
            handleItemClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog opened by submitContentAction, then cancels pending requests
        // on whichever APIs were created.
        LoadingDialogManager.getInstance().dismiss();
        if (null != dynamicApi) {
            dynamicApi.cancel();
        }
        if (actionApi != null) {
            actionApi.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView while the list still holds the child views whose
        // resources must be released.
        releaseItemViews();
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(NewNoticeEvent event) {
        // Refreshes quietly only while the fragment is visible to the user, since a hidden
        // fragment reloads anyway in onVisible.
        if (event != null && getUserVisibleHint()) {
            refreshData(false);
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null) {
            // 308 is the id that onSuccess routes to handleDynamicResult. The local object is cast
            // to Integer, and 1 means the first page.
            if (308 == task.getId()) {
                int lc = (Integer) task.getLocalObj();
                // A failed first page replaces the screen with the error view, while a failed
                // later page only shows a toast so the loaded items stay visible.
                if (lc == 1) {
                    if (emptyView != null) {
                        emptyView.showError();
                    }
                } else {
                    showToastById(R.string.network_err);
                }
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Dismissed for every finished task, which ends the dialog shown by submitContentAction
        // whatever the outcome.
        LoadingDialogManager.getInstance().dismiss();
        if (task != null) {
            int taskId = task.getId();
            // Stops the header or footer animation however the list request ended.
            if (taskId == 308) {
                finishRefresh();
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean isInitiativeCancel, OKHttpTask task) {
        super.onNetUnavailable(isInitiativeCancel, task);
        if (task != null) {
            if (308 == task.getId()) {
                int lc = (Integer) task.getLocalObj();
                // Same split as onFailure: page 1 gets the full no-network view and later pages
                // get a toast.
                if (lc == 1) {
                    if (emptyView != null) {
                        emptyView.showNoNetwork(getAppString(R.string.no_net_tip));
                    }
                } else {
                    showToastById(R.string.no_net_tip);
                }
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            switch (task.getId()) {
                // 4802 is handled as a live appointment status and 308 as a page of the dynamic
                // list; other ids are ignored.
                case 4802:
                    handleAppointLiveStatus(result);
                    break;
                case 308:
                    handleDynamicResult(result, (Integer) task.getLocalObj());
                    break;
            }
        }
    }


    /**
     * Page 1 replaces the adapter data. Any other value appends to it.
     */
    private void handleDynamicResult(OKResponseResult result, int page) {
        // A null result does nothing here, and onFinish still calls finishRefresh for task 308.
        if (result != null) {
            UserDynamicResult dynamicResult = (UserDynamicResult) result.resultObj;
            if (page == 1) {
                if (dynamicResult != null && dynamicResult.isSuccess()) {
                    ArrayList<UserDynamic> dynamicList = dynamicResult.getData();
                    if (dynamicList != null && dynamicList.size() >= 1) {
                        // A full page means more items may exist. With 30 items load-more is
                        // enabled, while with 12 items it is disabled.
                        if (dynamicList.size() >= 30) {
                            if (refreshView != null) {
                                refreshView.setEnablePullLoadMoreDataStatus(true);
                            }
                        } else {
                            if (refreshView != null) {
                                refreshView.setEnablePullLoadMoreDataStatus(false);
                            }
                        }
                        if (adapter != null) {
                            adapter.setDynamics(dynamicList);
                        }
                    } else {
                        // A successful response with no items shows the empty layout and turns
                        // load-more off, then returns early.
                        if (emptyView != null) {
                            emptyView.showEmpty();
                        }
                        if (refreshView != null) {
                            refreshView.updateLoadMoreState(false, false);
                        }
                        finishRefresh();
                        return;
                    }
                } else {
                    // A failed or missing payload on page 1 shows the error view, whose retry
                    // calls refreshData(true).
                    if (emptyView != null) {
                        emptyView.showError();
                    }
                    finishRefresh();
                    return;
                }
            } else {
                if (dynamicResult != null && dynamicResult.isSuccess()) {
                    ArrayList<UserDynamic> dynamicList = dynamicResult.getData();
                    if (dynamicList != null && dynamicList.size() >= 1) {
                        if (adapter != null) {
                            adapter.appendDynamics(dynamicList);
                        }
                    } else {
                        // An empty later page means the end was reached, so load-more is switched
                        // off and the existing items stay.
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                        finishRefresh();
                        return;
                    }
                } else {
                    // A failed later page keeps the list and only shows a toast. pageNo is not
                    // changed here, so the next load-more recomputes it from the adapter.
                    showToastById(R.string.load_data_fail);
                    finishRefresh();
                    return;
                }
            }
            // Only the successful non-empty paths of both branches reach here, where the content
            // view replaces any loading, empty or error view.
            finishRefresh();
            if (emptyView != null) {
                emptyView.showContent();
            }
        }
    }

    /**
     * Shows the loading dialog and asks for the reserve status of a live item, passing the content
     * id as the live id along with its user id. onFinish and onDestroy dismiss the dialog.
     */
    private void submitContentAction(UserDynamicContent data) {
        if (actionApi == null) {
            actionApi = new ShareLiveApi(activity, instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(activity);
        String liveId = data.getId();
        String userId = data.getUserId();
        actionApi.requestReserveStatus(liveId, userId, callback);
    }

    private void handleAppointLiveStatus(OKResponseResult result) {
        // 处理预约直播的状态
        if (result != null) {
            AppointLiveStatusResult liveStatusResult = (AppointLiveStatusResult) result.resultObj;
            if (liveStatusResult != null && liveStatusResult.isSuccess()) {
                AppointLiveStatusData data = liveStatusResult.getData();
                if (data != null) {
                    // 预约直播
                    LiveStatusItem item = data.getInfo();
                    // A playing item with no video address opens the end screen, and one with an
                    // address is played. A not-playing item opens the end screen only when info is
                    // present.
                    if(data.isPlaying()){
                        /// 播放
                        if(item == null){
                            return;
                        }
                        if(TextUtils.isEmpty(item.getVideo())){
                            Intent intent = VideoPlayerEndActivity.createIntent(activity, item.getId());
                            startActivity(intent);
                        }else{
                            // The player takes a LivesItem, so fields are copied across from
                            // LiveStatusItem one by one, with getLike going into setLikeNumber.
                            LivesItem mItem = new LivesItem();
                            mItem.setUserId(item.getUserId());
                            mItem.setTitle(item.getTitle());
                            mItem.setCover(item.getCover());
                            mItem.setUserName(item.getUserName());
                            mItem.setOnlinePeople(item.getOnlinePeople());
                            mItem.setAvatar(item.getAvatar());
                            mItem.setAddress(item.getAddress());
                            mItem.setIsStar(item.getIsStar());
                            mItem.setUrlShare(item.getUrlShare());
                            mItem.setLikeNumber(item.getLike());
                            mItem.setLiveImg(item.getLiveImg());
                            mItem.setIsFollow(item.getIsFollow());
                            mItem.setId(item.getId());

                            LivePlayerHelper.getInstance().playLiveVideo(activity,item.getUserId(),item.getId(),item.getVideo(),mItem);
                        }
                    }else {
                        // 直播结束
                        if (item != null) {
                            Intent intent = VideoPlayerEndActivity.createIntent(activity, item.getId());
                            startActivity(intent);
                        }

                    }
                }
            }
        }
    }

    private void handleItemClick(View v){
        if (v == null) {
            return;
        }
        Object tag = v.getTag();
        if (!(tag instanceof ContactItemHolder)) {
            return;
        }
        ContactItemHolder holder = (ContactItemHolder) tag;
        // Rejects holders whose position falls outside 0 to getCount() - 1, for example position
        // 30 when only 30 items are loaded.
        if (holder == null || adapter == null || holder.position >= adapter.getCount() || holder.position < 0) {
            return;
        }
        UserDynamic dynamic = adapter.getDynamic(holder.position);
        if (dynamic == null) {
            return;
        }

        // The item type selects the screen to open, and any type other than 1 to 6 is ignored.
        switch (dynamic.getType()){

            case 1:
                UserDynamicContent content = dynamic.getContent();
                // With no content, FansActivity still opens with an empty id. Type 1 passes the
                // content id with 2, while type 3 below passes the content user id with 1.
                String userId = content != null ? content.getId() : "";
                startActivity(FansActivity.newIntent(activity, userId, 2));
                break;

            case 2:
                // 任务
                UserDynamicContent task = dynamic.getContent();
                if(task != null){
                    startActivity(HallTaskDetailActivity.newIntent(activity, task.getId()));
                }
                break;

            case 3:
                // 关注
                UserDynamicContent follow = dynamic.getContent();
                String id = follow != null ? follow.getUserId() : "";
                startActivity(FansActivity.newIntent(activity, id, 1));
                break;

            // Types 4 and 5 share the upgrade center screen through fall-through.
            case 4:
                // 升级中心页面
            case 5:
                startActivity(new Intent(activity, UpgradeCenterActivity.class));
                break;

            case 6:
                UserDynamicContent liveData = dynamic.getContent();
                if (liveData != null) {
                    // A live end status of "1" opens the end screen directly; otherwise
                    // submitContentAction requests the item's current status first.
                    if ("1".equals(liveData.getLiveEndStatus())) {

                        Intent intent = VideoPlayerEndActivity.createIntent(activity, liveData.getId());
                        startActivity(intent);

                    } else {

                        submitContentAction(liveData);

                    }
                }
                break;

        }
    }

    private void finishRefresh() {
        if (refreshView != null) {
            // Makes the container visible and stops both header and footer animations, because the
            // same call ends either a pull-down refresh or a load-more.
            refreshView.setVisibility(View.VISIBLE);
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    // 清除item中的资源
    private void releaseItemViews() {
        // getChildCount counts only the item views currently attached to the ListView, so only
        // those holders have their GIF released.
        if (listView != null) {
            int lvChildCount = listView.getChildCount();
            View itemView;
            Object tag;
            ContactItemHolder holder;
            for (int i = 0; i < lvChildCount; i++) {
                itemView = listView.getChildAt(i);
                if (itemView == null) {
                    continue;
                }
                tag = itemView.getTag();
                if (!(tag instanceof ContactItemHolder)) {
                    continue;
                }
                holder = (ContactItemHolder) tag;
                if (holder != null) {
                    if (holder.playingGif != null) {
                        holder.playingGif.release();
                    }
                }
            }
        }
    }
}
