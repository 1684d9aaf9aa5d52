/*
 * Shows one tab of the seckill screen: a pull-to-refresh list of items of a single type ("on" or
 * "yes") inside a layout controller that switches between loading, empty, error, no-network and
 * content layouts. It never talks to the network itself. `loadData` and the subscribe buttons call
 * into `GoodsSeckillActivity`, and the activity hands results back through `handleListResult`,
 * `onSubscribeResult` and `onCancelSubscribeResult`. Row countdown updates arrive as
 * `SeckillUpdateEvent` through EventBus, which the fragment joins in `onAttach` and leaves in
 * `onDetach`. Its `page`, `listView`, `listAdapter` and `ignoreUpdates` fields are package-visible
 * because the listener and runnable classes work on them directly.
 */
package com.zalravex.app.business.mall.seckill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.mall.seckill.adapter.GroupBuyAdapter;
import com.zalravex.app.business.mall.seckill.adapter.GroupBuyHolder;
import com.zalravex.app.common.util.ToastUtils;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.mall.seckill.GroupBuyResultItem;
import com.zalravex.app.model.mall.seckill.MallSeckillResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SeckillListFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Wraps the content view and switches between the loading, empty, error, no-network and
     * content layouts.
     */
    private LayoutController emptyView;

    private PullToRefreshView refreshView;
    ListView listView;
    GroupBuyAdapter listAdapter;

    /**
     * The tab type from the arguments. It is compared against the type of each list response and
     * each update event.
     */
    private String type = "on";
    int page = 1;
    /**
     * While true, update events and already-posted row updates are both dropped.
     */
    boolean ignoreUpdates = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // A missing key defaults to "on"; with no arguments at all, the field keeps "on".
        type = bundle.getString("type", "on");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_buy, container, false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        listView = (ListView) rootView.findViewById(R.id.lv_group_buy);

        // Retry reloads through `EmptyRetryListener` without the loading layer.
        emptyView = new LayoutControllerBuilder(getContext()).buildWithEmptyLayout(R.layout.layout_mall_seckill_empty);
        emptyView.setOnRetryListener(new EmptyRetryListener(this));
        // The wrapped view is what the fragment returns and what `initView` searches, so its ids
        // must be reachable from it.
        View showView = emptyView.createContentView(rootView);
        initView(showView);
        // The first load shows the loading layer before the request goes out.
        loadData(true);
        return showView;
    }

    private void initView(View rootView) {
        if (rootView == null) {
            return;
        }

        rootView.findViewById(R.id.tv_go_home).setOnClickListener(this);

        refreshView = (PullToRefreshView) rootView.findViewById(R.id.prf_container);
        refreshView.setEnablePullTorefresh(true);
        // Load more stays off until `handleListResult` receives a first page of 20 or more items.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));

        listAdapter = new GroupBuyAdapter(activity, this, new ArrayList<GroupBuyResultItem>());
        listAdapter.setType(type);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

    }

    /**
     * Ads are requested only for the "on" tab. Nothing happens if the host is not a
     * `GoodsSeckillActivity`.
     */
    void loadData(boolean showLayer) {
        if (showLayer && emptyView != null) {
            emptyView.showLoading();
        }

        if (activity instanceof GoodsSeckillActivity) {
            ((GoodsSeckillActivity) activity).loadSeckillList(type, "on".equals(type));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upcoming:
                onSubscribeClick(v);
                break;
            case R.id.tv_go_home:
                Intent intent = new Intent(getActivity(),MainActivity.class);
                // Opens the main screen with "position" 1.
                intent.putExtra("position",1);
                startActivity(intent);
                break;
        }
    }

    private void onSubscribeClick(View v) {
        if (v == null) {
            return;
        }

        Object tag = v.getTag();
        if (!(tag instanceof GroupBuyHolder)) {
            return;
        }

        GroupBuyHolder holder = (GroupBuyHolder) v.getTag();
        // "1" means the row is subscribed, so the tap cancels; any other value, including null,
        // subscribes. The item id is sent as the remind id.
        if ("1".equals(holder.item.getIsSubscribe())) {
            if (activity instanceof GoodsSeckillActivity) {
                ((GoodsSeckillActivity) activity).cancelSubscribe(holder.item.getGoodsId(), holder.item.getId(), holder.position);
            }
        } else {
            if (activity instanceof GoodsSeckillActivity) {
                ((GoodsSeckillActivity) activity).subscribeGoods(holder.item.getGoodsId(), holder.item.getId(), holder.position);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with `unregister` in `onDetach`. EventBus throws if the same subscriber registers
        // twice, so a second attach without a detach would fail.
        EventBus.getDefault().register(this);
    }

    /**
     * The update is posted to the list view, so it runs on the UI thread. It is skipped when there
     * are no rows.
     */
    protected synchronized void refreshItemStatus(int position, String goodsId) {
        if (listView == null || listAdapter == null || listAdapter.getCount() < 1) {
            return;
        }
        listView.post(new UpdateItemRunnable(this, position, goodsId));
    }

    /**
     * A null result object switches the whole tab to the empty layout. A failure toasts the server
     * message. Success toasts and flips the subscribe state of the row at `position`.
     */
    public void onSubscribeResult(OKResponseResult response, int position) {
        if (response == null) {
            return;
        }

        CommonDataResult result = (CommonDataResult) response.resultObj;
        if (result == null) {
            emptyView.showEmpty();
            return;
        }
        if (!result.isSuccess()) {
            showToast(result.getMsg());
        } else {
            ToastUtils.showToast(getActivity(), getString(R.string.remiander));
            listAdapter.toggleSubscribe(position);
        }
    }

    /**
     * Mirrors `onSubscribeResult`, with the cancel-reminder toast.
     */
    public void onCancelSubscribeResult(OKResponseResult response, int position) {
        if (response == null) {
            return;
        }
        CommonDataResult result = (CommonDataResult) response.resultObj;
        if (result == null) {
            emptyView.showEmpty();
            return;
        }
        if (!result.isSuccess()) {
            showToast(result.getMsg());
        } else {
            ToastUtils.showToast(getActivity(), getString(R.string.remiander_cancel));
            listAdapter.toggleSubscribe(position);
        }
    }

    /**
     * Responses for both tabs are routed to the current fragment, so the type check is what keeps
     * one tab's data out of the other.
     */
    public void handleListResult(String type, int page, OKResponseResult response) {
        LogUtils.logError("test","-----------------"+listAdapter);
        LogUtils.logError("test","-----------------listview"+listView);
        if (!type.equals(this.type)) {
            return;
        }
        if (response == null) {
            return;
        }
        MallSeckillResult result = (MallSeckillResult) response.resultObj;
        // Page 1 replaces the rows, and its failures change the whole layout to error or empty.
        if (page == 1) {
            if (result == null || !result.isSuccess()) {
                showError();
                return;
            }
            if (result.getData() == null || result.getData().size() < 1) {
                showEmpty();
                return;
            }


            List<GroupBuyResultItem> items = result.getData();
            if (items == null || items.size() < 1) {
                showEmpty();
                return;
            }

            // A first page of 20 or more items turns load more on.
            if (items.size() >= 20) {
                setLoadMoreEnabled(true);
            }

            if (listAdapter != null) {
                listAdapter.setItems(items);
            }
        } else {
            // For later pages, a failure only toasts and keeps the rows already shown.
            if (result == null || !result.isSuccess()) {
                showToast(getAppString(R.string.load_data_fail));
                finishRefresh();
                if (emptyView != null) {
                    emptyView.showContent();
                }
                return;
            }
            // An empty later page turns load more off, so no further footer pulls load data.
            if (result.getData() == null || result.getData().size() < 1) {
                showToast(getAppString(R.string.load_no_more_data));
                setLoadMoreEnabled(false);
                finishRefresh();
                if (emptyView != null) {
                    emptyView.showContent();
                }
                return;
            }


            List<GroupBuyResultItem> items = result.getData();
            if (items == null || items.size() < 1) {
                showToast(getAppString(R.string.load_no_more_data));
                setLoadMoreEnabled(false);
                finishRefresh();
                if (emptyView != null) {
                    emptyView.showContent();
                }
                return;
            }

            if (listAdapter != null) {
                // Later pages are appended after the existing rows.
                listAdapter.appendItems(items);
            }
        }

        // Every path that adds rows ends here. Both header and footer spinners stop, and the
        // content layout is shown.
        finishRefresh();
        if (emptyView != null) {
            emptyView.showContent();
        }
    }

    public void showNoNet() {
        if (emptyView != null) {
            emptyView.showNoNetwork(getAppString(R.string.no_net_tip));
        }
    }

    public void showError() {
        if (emptyView != null) {
            emptyView.showError();
        }
    }

    public void showEmpty() {
        if (emptyView != null) {
            emptyView.showEmpty();
        }
    }


    public void setLoadMoreEnabled(boolean enabled) {
        if (refreshView != null) {
            refreshView.setEnablePullLoadMoreDataStatus(enabled);
        }
    }

    public void finishRefresh() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    /**
     * Delegates to the adapter with 20 items per page, or returns 1 when there is no adapter yet.
     */
    public int getNextPage() {
        return listAdapter != null ? listAdapter.countPages(20) : 1;
    }

    public void clearAdapter() {
        if (listAdapter != null) {
            listAdapter.cancelTimers();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Row timers are stopped and the subscription removed before the fragment leaves its
        // activity.
        clearAdapter();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the posting thread by default, which is why the row update is posted
     * to the list view.
     */
    @Subscribe
    public void onEvent(SeckillUpdateEvent updateEvent) {
        if (ignoreUpdates || updateEvent == null) {
            return;
        }

        // Events for the other tab's type are ignored.
        if (!updateEvent.getType().equals(type)) {
            return;
        }
        // The event's goods id string is handed to the runnable as its text.
        refreshItemStatus(updateEvent.getPosition(), updateEvent.getGoodsId());
    }

}
