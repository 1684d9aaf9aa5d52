/*
 * Test screen that lists live videos and opens one for playback. onCreate builds the views and
 * loads the list at once, and pulling the header reloads it. The list request and the watch
 * request both report through the shared httpCallback. The callback overrides route task id 1113
 * to list handling and 1008 to watch handling. A loading dialog is shown before each request and
 * dismissed in onFinish, and both request helpers are created on first use.
 */
package com.zalravex.app.business.livevideo;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.common.popup.LivePlayerHelper;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.LiveListResult;
import com.zalravex.app.model.livevideo.LiveVideoItem;
import com.zalravex.app.model.livevideo.apply.SeeVideoData;
import com.zalravex.app.model.livevideo.apply.SeeVideoResult;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import java.util.ArrayList;

public class VideoListTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built during field initialization with this activity; it reads videos directly, so videos
     * must remain the same list object.
     */
    BaseAdapter adapter = new VideoListAdapter(this);

    /**
     * Backing list for both the adapter and the item click listener; it is cleared and refilled in
     * place on each successful load and never reassigned.
     */
    ArrayList<LiveVideoItem> videos = new ArrayList<LiveVideoItem>();

    private PullToRefreshView refreshView;
    private ListView listView;

    // 获取直播列表
    private LiveCommonRequest listApi;
    private ApplyLiveVideoApi applyApi;


    @Override
    protected void onDestroy() {
        // Each helper exists only if its request was made at least once, hence the null checks
        // before cancelling.
        super.onDestroy();
        if (listApi != null) {
            listApi.cancel();
        }
        if (applyApi != null) {
            applyApi.cancel();
        }
    }

    private void initViews() {
        this.refreshView = (PullToRefreshView) findViewById(R.id.prf_container);
        this.listView = (ListView) findViewById(R.id.lv_videos);
        this.refreshView.setEnablePullTorefresh(true);
        // Load-more is switched off, so the header refresh is the only reload path.
        this.refreshView.setEnablePullLoadMoreDataStatus(false);
        this.refreshView.setOnHeaderRefreshListener(new VideoListRefreshListener(this));
        this.listView.setOnItemClickListener(new VideoItemClickListener(this));
        listView.setAdapter(adapter);
    }

    /**
     * 处理直播列表结果
     */
    private void handleLiveListResult(OKResponseResult responseResult) {
        if (responseResult != null) {
            // The cast assumes the list request's result builder produced a LiveListResult.
            LiveListResult liveListResult = (LiveListResult) responseResult.resultObj;
            if(liveListResult != null && liveListResult.isSuccess()){
                ArrayList<LiveVideoItem> lists = liveListResult.getData();
                // A null or empty data list is handled like a failure: the old rows stay on screen
                // and only the refresh indicators are stopped.
                if(lists == null || lists.size() < 1){
                    showLoadFailed();
                }
                else {
                    if (this.refreshView != null) {
                        // Load-more is switched off again after a successful load.
                        this.refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (videos != null) {
                        // The contents are replaced in place so the adapter and click listener,
                        // which both read this list, see the new items.
                        videos.clear();
                        videos.addAll(lists);
                        adapter.notifyDataSetChanged();
                    }
                    finishRefresh();
                }
            }
            else{
                showLoadFailed();
            }
        }
    }

    /**
     * 打开直播
     */
    private void handleSeeVideo(OKResponseResult responseResult, LivesItem livesItem) {
        // Every failure path ends in a toast. A missing response, result or data gives the generic
        // request error, while a result that reports failure shows the server's own message.
        if (responseResult == null) {
            showShortToast(getString(R.string.request_err));
        }
        else {
            SeeVideoResult seeVideoResult = (SeeVideoResult) responseResult.resultObj;
            if (seeVideoResult == null) {
                showShortToast(getString(R.string.request_err));
            }
            else {
                if (!seeVideoResult.isSuccess()) {
                    showShortToast(seeVideoResult.getMsg());
                }
                else {
                    SeeVideoData seeVideoData = seeVideoResult.getData();
                    if (seeVideoData == null) {
                        showShortToast(getString(R.string.request_err));
                    }
                    else {

                        String rtmp = seeVideoData.getRtmp();
                        LivePlayerHelper helper = LivePlayerHelper.getInstance();
                        // livesItem is the item given to openLive, recovered from the task's local
                        // object in onSuccess. Its user id and id are passed along with the
                        // returned rtmp address.
                        helper.playLiveVideo(this, livesItem.getUserId(), livesItem.getId(), rtmp, livesItem);
                    }
                }
            }
        }
    }

    /**
     * 请求观看直播
     */
    void openLive(LivesItem item) {
        if (item != null) {
            // Created on first use; onDestroy cancels it only if it exists.
            if (applyApi == null) {
                applyApi = new ApplyLiveVideoApi(this, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(this);
            // The item is also passed to lookLive; onSuccess later reads the task's local object
            // back as a LivesItem for handleSeeVideo.
            applyApi.lookLive(item.getId(), item, httpCallback);
        }
    }

    /**
     * Does what finishRefresh does and also makes the refresh container visible.
     */
    private void showLoadFailed() {
        if (this.refreshView != null) {
            this.refreshView.setVisibility(View.VISIBLE);
            this.refreshView.finishHeaderRefresh();
            this.refreshView.finishFooterRefresh();
        }
    }

    private void finishRefresh() {
        if (this.refreshView != null) {
            this.refreshView.finishHeaderRefresh();
            this.refreshView.finishFooterRefresh();
        }
    }

    final void loadLiveList() {
        if (this.listApi == null) {
            this.listApi = new LiveCommonRequest(this, instanceTag);
        }
        // 获取直播列表
        LoadingDialogManager.getInstance().showLoading(this);
        // The list is replaced wholesale on success rather than appended, so every refresh repeats
        // this request with the same arguments.
        this.listApi.getLiveList(UserSession.getInstance().getUserId(), "0", 1, 10000, httpCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list_test);
        initViews();
        loadLiveList();
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip,task);
        if (task != null) {
            int taskId = task.getId();
            // Only the two known task ids get a network-error toast; any other id is left to the
            // base class alone.
            switch (taskId){
                case 1113:
                    showShortToast(getString(R.string.network_err));
                    break;
                case 1008:
                    showShortToast(getString(R.string.network_err));
                    break;
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
        if (task != null) {
            int taskId = task.getId();
            switch (taskId){
                case 1113:
                    showShortToast(getString(R.string.request_err));
                    break;
                case 1008:
                    showShortToast(getString(R.string.request_err));
                    break;
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        if (task != null) {
            int taskId = task.getId();
            // Routes each successful task to its handler by id: 1113 to the list handler and 1008
            // to the watch handler.
            switch (taskId){
                case 1113:
                    handleLiveListResult(responseResult);
                    break;
                case 1008:
                    handleSeeVideo(responseResult, (LivesItem)task.getLocalObj());
                    break;
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult responseResult) {
        super.onFinish(task, responseResult);
        // Dismisses the dialog that loadLiveList or openLive showed before posting.
        LoadingDialogManager.getInstance().dismiss();
    }
}
