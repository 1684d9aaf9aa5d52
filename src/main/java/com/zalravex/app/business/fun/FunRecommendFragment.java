/*
 * Shows one unpaged list of ZBRecommendData in a ListView and opens FunEditActivity for a tapped
 * item. loadData asks FunApi.requestRecommendLists for the whole list; onSuccess, onFailure and
 * onNetUnavailable handle only request id 504 and switch the state layout between content, empty,
 * error and no-network screens. Position 0 loads in onCreateView; any other position waits for
 * setUserVisibleHint to report it visible, which clears needLoad so later view creations load at
 * once. onDestroy cancels the loader.
 */
package com.zalravex.app.business.fun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.fun.adapter.FunItemHolder;
import com.zalravex.app.business.fun.adapter.RecommendAdapter;
import com.zalravex.app.business.fun.api.FunApi;
import com.zalravex.app.model.fun.ZBItem;
import com.zalravex.app.model.fun.ZBRecommendData;
import com.zalravex.app.model.fun.ZBRecommendListResult;

import java.util.ArrayList;

public class FunRecommendFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    private int position = -1;
    /**
     * Stays true until a tab other than position 0 has loaded once on becoming visible.
     */
    private boolean needLoad = true;
    private LayoutController stateLayout;
    private RecommendAdapter adapter;
    private FunApi loader;

    /**
     * Only a header pull is wired; load-more stays disabled and no footer listener is set.
     */
    private void initViews(View parentView) {
        if (parentView != null) {
            refreshView = parentView.findViewById(R.id.prf_container);
            refreshView.setEnablePullTorefresh(true);
            refreshView.setEnablePullLoadMoreDataStatus(false);
            refreshView.setOnHeaderRefreshListener(new FunRecommendHeaderRefreshListener(this));
            listView = parentView.findViewById(R.id.lv_recommend);
            adapter = new RecommendAdapter(activity, new ArrayList<>(), this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The item is read straight from the holder, with no position lookup in the adapter.
     */
    private void onItemClick(View view) {
        if (view != null && !CommonUtils.isActivityDestroyed(getActivity())) {
            Object itemTag = view.getTag();
            if (itemTag instanceof FunItemHolder) {
                FunItemHolder viewHolder = (FunItemHolder) itemTag;
                ZBItem zbItem = viewHolder.item;
                if (zbItem != null) {
                    if (activity != null) {
                        startActivity(FunEditActivity.newIntent(activity, zbItem.getName(), zbItem.getZbId()));
                    }
                }
            }
        }
    }

    /**
     * loading the list data
     */
    void loadData(boolean isUserRequest) {

        if (isUserRequest && stateLayout != null) {
            stateLayout.showLoading();
        }

        if (loader == null) {
            loader = new FunApi(getActivity(), instanceTag);
        }

        // No page or size is passed; the whole list is requested each time and the responses
        // arrive through the inherited httpCallback.
        loader.requestRecommendLists(httpCallback);

    }

    /**
     * 显示联网失败的界面
     */
    public void showNoNetwork() {
        if (stateLayout != null) {
            stateLayout.showNoNetwork(getAppString(R.string.no_net_tip));
        }
    }

    /**
     * 显示加载异常
     */
    public void showLoadError() {
        if (stateLayout != null) {
            stateLayout.showError();
        }
    }

    /**
     * 显示空
     */
    public void showEmpty() {
        if (stateLayout != null) {
            stateLayout.showEmpty();
        }
    }

    /**
     * 暂停刷新
     */
    public void finishRefresh() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.v_fun_contain:
                onItemClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fun_recommend, container, false);

        stateLayout = new LayoutControllerBuilder(getContext()).build();
        stateLayout.setOnRetryListener(new FunRecommendRetryCallback(this));
        View contentView = stateLayout.createContentView(rootView);
        this.initViews(contentView);

        // Position 0 loads every time its view is created; another tab loads here only after
        // setUserVisibleHint has cleared needLoad, e.g. tab 2 shown once and then rebuilt.
        if (position == 0) {
            loadData(true);
        } else if (!needLoad) {
            loadData(true);
        }
        return contentView;
    }


    /**
     * 在此方法中你可以进行最后的全局变量清理或其他资源释放工作，以避免<br>
     * 内存泄露。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader exists only once loadData has run, hence the null check.
        if (loader != null) {
            loader.cancel();
        }
    }

    @Override
    public void onFailure(OKHttpTask request, OKResponseResult result) {
        super.onFailure(request, result);
        if (request == null) {
            return;
        }

        switch (request.getId()) {
            // Any failure of request 504 shows the error screen, even if items are already listed.
            case 504:
                showLoadError();
                finishRefresh();
                break;
        }
    }

    @Override
    public void onNetUnavailable(boolean requestProgress, OKHttpTask request) {
        super.onNetUnavailable(requestProgress, request);
        if (request == null) {
            return;
        }

        switch (request.getId()) {
            case 504:
                showNoNetwork();
                finishRefresh();
                break;
        }
    }

    @Override
    public void onSuccess(OKHttpTask request, OKResponseResult result) {
        super.onSuccess(request, result);
        if (request == null) {
            return;
        }
        switch (request.getId()) {
            case 504:
                handleRecommendListResult(result);
                break;
        }
    }

    /**
     * A null result does nothing; otherwise a missing or unsuccessful payload shows the error
     * screen, an empty list the empty screen, and a non-empty list replaces the adapter's data and
     * shows the content.
     */
    private void handleRecommendListResult(OKResponseResult result) {
        if (result != null) {
            ZBRecommendListResult recommendResult = (ZBRecommendListResult) result.resultObj;
            if (recommendResult != null && recommendResult.isSuccess()) {
                if (recommendResult.getData() == null || recommendResult.getData().size() < 1) {
                    showEmpty();
                    finishRefresh();
                } else {
                    ArrayList<ZBRecommendData> items = recommendResult.getData();
                    if (items == null || items.size() < 1) {
                        showEmpty();
                        finishRefresh();
                        return;
                    }
                    if (adapter != null) {
                        adapter.replaceRecommends(items);
                    }

                    finishRefresh();
                    if (stateLayout != null) {
                        stateLayout.showContent();
                    }
                }
            } else {
                showLoadError();
                finishRefresh();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Position 0 is skipped because it already loads in onCreateView; other tabs load once
        // here, and clearing needLoad stops repeat loads on later visibility changes.
        if (isVisibleToUser && needLoad) {
            if (position != 0) {
                loadData(true);
                needLoad = false;
            }
        }
    }
}
