/*
 * Lists the current user's recommended goods during a push broadcast and lets them remove goods or
 * open the search to add more. Loading is lazy on onVisible: when loadCount is 0 the
 * RecommendGoodsManager cache is reused, otherwise LiveCommonRequest is called and its replies
 * return to onSuccess, onFailure, onNetUnavailable and onFinish keyed by task id. emptyView wraps
 * the list container and is switched between loading, content, empty, error and no-network by
 * those handlers. Refresh gestures, retry and PushGoodsUpdateEvent all funnel into loadGoods, and
 * the close button is shown or hidden by delayed runnables on visibility changes.
 */
package com.zalravex.app.business.livevideo.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.common.popup.RecommendGoodsManager;
import com.zalravex.app.business.livevideo.lauch.LiveMallSearchActivity2;
import com.zalravex.app.business.livevideo.play.adapter.PushVideoGoodsAdapter;
import com.zalravex.app.business.livevideo.play.adapter.PushVideoGoodsHolder;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.mall.goodsdetail.presenter.GoodsDetailApi;
import com.zalravex.app.common.util.ToastUtils;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuListView;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.livevideo.PushGoodsUpdateEvent;
import com.zalravex.app.model.livevideo.AnchorRecommendData;
import com.zalravex.app.model.livevideo.AnchorRecommendGoodsResult;
import com.zalravex.app.model.livevideo.RecommendGoodsItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PushVideoGoodsFragment extends BaseHttpFragment implements View.OnClickListener {
    private View coverView;
    private GoodsDetailApi goodsDetailHelper;
    private PullToRefreshView refreshView;
    /**
     * Created lazily by loadGoods or removeGoodsAt and shared by both requests, so both report to
     * this fragment's callback; onDestroy cancels and clears it.
     */
    private LiveCommonRequest goodsRequest;
    private TextView recommendView;
    private TextView goodsCountView;
    private TextView addGoodsView;
    private ImageView closeView;
    private SwipeMenuListView goodsListView;
    private View rootView;
    /**
     * Wraps the list container; the result handlers set its loading, content, empty, error or
     * no-network state.
     */
    private LayoutController emptyView;
    private String roomId;
    private PushVideoGoodsAdapter goodsAdapter;
    private String videoUrl;

    /**
     * Registration here is undone in onDestroyView. container.getContext() is used for the empty
     * layout, so container must not be null.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        com.melrifen.base.util.EventBusHelper.register(this);
        this.rootView = inflater.inflate(R.layout.fragment_push_video_goods, container, false);
        this.emptyView = new LayoutControllerBuilder(container.getContext()).build(R.layout.layout_push_video_goods_empty);
        this.emptyView.setOnRetryListener(new EmptyStateCallback(this));
        this.emptyView.createContentView(this.rootView.findViewById(R.id.v_goods_list_contain));
        bindViews(this.rootView);
        return this.rootView;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        setFirstLoad(true);
    }

    @Override
    protected void onVisible() {
        // Example: on the first visit loadCount is 0, so showLoading is true; later visits refresh
        // without the loading view.
        boolean showLoading = false;
        if (this.loadCount == 0) {
            showLoading = true;
        }
        loadGoods(showLoading);
        // The close button appears 2000 ms after the fragment becomes visible.
        SocietyApplication.postToMainThreadDelayed(new ShowGoodsRunnable(this), 2000);
    }

    /**
     * Cases: a null result does nothing; a missing or failed result object shows error; success
     * without data shows empty; an empty or null list resets the count to 0, clears the adapter
     * and shows empty; otherwise the list and count are shown.
     */
    private void handleRecommendGoodsResult(OKResponseResult result) {
        if (result != null) {
            AnchorRecommendGoodsResult recommendGoodsResult = (AnchorRecommendGoodsResult) result.resultObj;
            if (recommendGoodsResult != null && recommendGoodsResult.isSuccess()) {
                AnchorRecommendData data = recommendGoodsResult.getData();
                if (data == null) {
                    if (this.emptyView != null) {
                        this.emptyView.showEmpty();
                    }
                    showEmptyState();
                    return;
                }
                ArrayList<RecommendGoodsItem> recommendGoodsList = data.getGoodsList();
                // The manager receives the list before the emptiness check, so it is updated even
                // when the reply is null or empty.
                RecommendGoodsManager.getInstance().setGoods(recommendGoodsList, true);
                if (recommendGoodsList == null || recommendGoodsList.size() < 1) {
                    setGoodsCount(0);
                    if (this.goodsAdapter != null) {
                        this.goodsAdapter.setData(new ArrayList<RecommendGoodsItem>());
                    }
                    if (this.emptyView != null) {
                        this.emptyView.showEmpty();
                    }
                    showEmptyState();
                    return;
                }
                if (this.refreshView != null) {
                    // Load more stays off, since the request takes no page and the whole list
                    // arrives in one reply.
                    this.refreshView.setEnablePullLoadMoreDataStatus(false);
                }
                LogUtils.logError("test", "recommend count=" + data.getCount());
                // The count shown is the server's getCount(), which can differ from the list size;
                // the cache path in loadGoods uses the list size instead.
                setGoodsCount(data.getCount());
                if (this.goodsAdapter != null) {
                    this.goodsAdapter.setData(recommendGoodsList);
                }
                hideLoading();
            } else {
                if (this.emptyView != null) {
                    this.emptyView.showError();
                }
                showEmptyState();
            }
        }
    }

    private void handleCancelGoodsResult(OKResponseResult result, String goodsId) {
        // goodsId comes from the task's local object; an empty one is treated like a null result.
        if (result == null || TextUtils.isEmpty(goodsId)) {
            showToast(getAppString(R.string.request_err));
            return;
        }
        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
        if (dataResult == null) {
            showToast(getAppString(R.string.request_err));
        } else if (dataResult.isSuccess() && dataResult.isActionSuccess()) {
            ToastUtils.showToast(SocietyApplication.getAppContext(), getAppString(R.string.live_video_cancel_add_goods_success_tip));
            loadGoods(false);
        } else {
            // Any other reply shows the server's message.
            showToast(dataResult.getMsg());
        }
    }

    private void bindViews(View rootView) {
        // A null root is skipped; otherwise every lookup assumes the layout holds these ids.
        if (rootView != null) {
            this.recommendView = (TextView) rootView.findViewById(R.id.tv_goods_recommend);
            this.recommendView.setOnClickListener(this);
            this.coverView = rootView.findViewById(R.id.v_surface_small_cover);
            this.closeView = (ImageView) rootView.findViewById(R.id.iv_goods_close);
            // ShowGoodsRunnable and HiddenChangeRunnable make it visible later.
            this.closeView.setVisibility(View.GONE);
            this.goodsCountView = (TextView) rootView.findViewById(R.id.tv_recommend_goods_count);
            this.goodsCountView.setText("0");
            this.addGoodsView = (TextView) rootView.findViewById(R.id.tv_video_add_goods);
            this.refreshView = (PullToRefreshView) rootView.findViewById(R.id.prf_container);
            this.refreshView.setEnablePullTorefresh(true);
            // Only pull-down refresh is enabled; load more is turned off here and again after each
            // successful load.
            this.refreshView.setEnablePullLoadMoreDataStatus(false);
            this.refreshView.setOnHeaderRefreshListener(new RefreshHeaderListener(this));
            this.refreshView.setOnFooterRefreshListener(new RefreshFooterListener(this));
            initGoodsList(rootView);
            this.coverView.setOnClickListener(this);
            this.closeView.setOnClickListener(this);
            this.addGoodsView.setOnClickListener(this);
        }
    }

    /**
     * Example: loadCount 0 with 5 cached goods shows a count of 5 and sends no request; an empty
     * cache or any later call requests the list as task 1110, passing the current user id as both
     * ids. Without an activity nothing happens.
     */
    void loadGoods(boolean showViewLoading) {
        ArrayList<RecommendGoodsItem> listGoods = RecommendGoodsManager.getInstance().getGoodsList();
        // on the first load, reuse goods that are already cached
        if (this.loadCount == 0 && listGoods != null && listGoods.size() > 0) {
            LogUtils.logError("videoPlayer", "video goods use old data>>>>>>");
            if (this.refreshView != null) {
                this.refreshView.setEnablePullLoadMoreDataStatus(false);
            }
            LogUtils.logError("pushVideo", "recommend count=" + listGoods.size());
            setGoodsCount(listGoods.size());
            if (this.goodsAdapter != null) {
                this.goodsAdapter.setData(listGoods);
            }
            hideLoading();
        } else if (this.activity != null) {
            // showViewLoading only applies on the request path; the cache path ignores it.
            if (showViewLoading && this.emptyView != null) {
                this.emptyView.showLoading();
            }
            if (this.goodsRequest == null) {
                this.goodsRequest = new LiveCommonRequest(this.activity, this.instanceId);
            }
            this.goodsRequest.getRecommendGoods(UserSession.getInstance().getUserId(), UserSession.getInstance().getUserId(), this.callback);
        }
    }

    void removeGoodsAt(int i) {
        // The bounds check guards the adapter lookup, so an out-of-range row does nothing.
        if (this.activity != null && this.goodsAdapter != null && this.goodsAdapter.getCount() > i && i >= 0) {
            RecommendGoodsItem item = this.goodsAdapter.getGoodsItem(i);
            if (item != null) {
                if (this.goodsRequest == null) {
                    this.goodsRequest = new LiveCommonRequest(this.activity, this.instanceId);
                }
                // The modal loading dialog shown here is dismissed in onFinish; the reply arrives
                // as task 1115.
                LoadingDialogManager.getInstance().showLoading(this.activity);
                this.goodsRequest.cancelRecommendGoods(UserSession.getInstance().getUserId(), item.getGoodsId(), this.callback);
            }
        }
    }

    private void initGoodsList(View rootView) {
        this.goodsListView = (SwipeMenuListView) rootView.findViewById(R.id.lv_goods);
        // The adapter starts with no data and receives this fragment, whose onClick handles the
        // row id v_item_video_goods.
        this.goodsAdapter = new PushVideoGoodsAdapter(this.activity, null, this);
        this.goodsListView.setAdapter(this.goodsAdapter);
        this.goodsListView.setMenuCreator(new GoodsMenuCreator(this));
        this.goodsListView.setOnMenuItemClickListener(new GoodsMenuItemListener(this));
    }

    /**
     * Does nothing until bindViews has set closeView.
     */
    void setCloseVisible(boolean visible) {
        if (this.closeView != null) {
            this.closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setGoodsCount(int count) {
        if (this.goodsCountView != null) {
            // Negative counts are clamped, so -3 shows "0".
            if (count < 0) {
                count = 0;
            }
            this.goodsCountView.setText(count + "");
        }
    }

    private void onGoodsItemClick(View view) {
        // The tag must be a PushVideoGoodsHolder whose position lies within the adapter; then the
        // goods detail screen opens for that item's id.
        if (view != null && this.activity != null) {
            Object tag = view.getTag();
            if (tag instanceof PushVideoGoodsHolder) {
                PushVideoGoodsHolder holder = (PushVideoGoodsHolder) tag;
                if (this.goodsAdapter != null && this.goodsAdapter.getCount() > holder.position) {
                    RecommendGoodsItem item = this.goodsAdapter.getGoodsItem(holder.position);
                    if (item != null) {
                        startActivity(GoodsDetailActivity.buildIntent(this.activity, item.getGoodsId()));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cover and close buttons act alike: hide the close button, ask PushVideoActivity to
        // switch surfaces, then tell the parent main fragment to show the video.
        if (id == R.id.v_surface_small_cover) {
            setCloseVisible(false);
            switchSurface();
            notifyParentSwitch();
        } else if (id == R.id.iv_goods_close) {
            setCloseVisible(false);
            switchSurface();
            notifyParentSwitch();
        } else if (id == R.id.tv_video_add_goods) {
            if (this.activity != null) {
                // Both add buttons open the goods search with an empty query under request code
                // 20; it is started from the activity, so the activity receives the result.
                this.activity.startActivityForResult(LiveMallSearchActivity2.createIntent(this.activity, ""), 20);
            }
        } else if (id == R.id.v_item_video_goods) {
            onGoodsItemClick(v);
        } else if (id == R.id.tv_goods_recommend && this.activity != null) {
            this.activity.startActivityForResult(LiveMallSearchActivity2.createIntent(this.activity, ""), 20);
        }
    }

    private void notifyParentSwitch() {
        // Only a PushVideoMainFragment parent is told; any other parent, or none, is skipped.
        if (getParentFragment() instanceof PushVideoMainFragment) {
            ((PushVideoMainFragment) getParentFragment()).showVideo();
        }
    }

    @Override
    public boolean needsLazyLoad() {
        return true;
    }

    // task 1110 loads the recommended goods, task 1115 cancels one of them
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult error) {
        super.onFailure(task, error);
        if (task != null) {
            switch (task.getId()) {
                case 1110:
                    // A failed list load ends any refresh animation and shows the error layout; a
                    // failed cancel only shows a toast.
                    showEmptyState();
                    if (this.emptyView != null) {
                        this.emptyView.showError();
                        return;
                    }
                    return;
                case 1115:
                    showToast(getAppString(R.string.request_err));
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            switch (task.getId()) {
                case 1110:
                    handleRecommendGoodsResult(result);
                    return;
                case 1115:
                    // The cancel task carries the goods id as its local object, cast to String
                    // here.
                    handleCancelGoodsResult(result, (String) task.getLocalObj());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        if (task != null) {
            switch (task.getId()) {
                case 1110:
                    // Same split as onFailure, but the list shows the no-network state with its
                    // tip.
                    showEmptyState();
                    this.emptyView.showNoNetwork(getAppString(R.string.no_net_tip));
                    return;
                case 1115:
                    showToast(getAppString(R.string.network_err));
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog after any task finishes, including list loads, which never
        // open it.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, videoUrl and roomId stay null.
        if (bundle != null) {
            this.videoUrl = bundle.getString("video_url");
            this.roomId = bundle.getString("room_id");
        }
    }

    /**
     * Keeps the refresh view visible and ends header and footer refreshes without touching
     * emptyView; callers set that state themselves.
     */
    private void showEmptyState() {
        if (this.refreshView != null) {
            this.refreshView.setVisibility(View.VISIBLE);
            this.refreshView.finishHeaderRefresh();
            this.refreshView.finishFooterRefresh();
        }
    }

    /**
     * Ends refresh animations and switches the empty layout to the list content.
     */
    private void hideLoading() {
        if (this.refreshView != null) {
            this.refreshView.finishHeaderRefresh();
            this.refreshView.finishFooterRefresh();
        }
        if (this.emptyView != null) {
            this.emptyView.showContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Outstanding requests are cancelled and their references dropped.
        if (this.goodsDetailHelper != null) {
            this.goodsDetailHelper.cancel();
            this.goodsDetailHelper = null;
        }
        if (this.goodsRequest != null) {
            this.goodsRequest.cancel();
            this.goodsRequest = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void switchSurface() {
        if (this.activity instanceof PushVideoActivity) {
            ((PushVideoActivity) this.activity).switchSurface();
        }
    }

    @Subscribe
    public void onEvent(PushGoodsUpdateEvent event) {
        if (event != null) {
            loadGoods(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding hides the close button after 100 ms; showing shows it after 2000 ms, the same
        // delay onVisible uses.
        SocietyApplication.postToMainThreadDelayed(new HiddenChangeRunnable(this, hidden), hidden ? 100 : 2000);
    }
}
