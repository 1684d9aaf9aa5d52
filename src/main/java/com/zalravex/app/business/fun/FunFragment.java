/*
 * Shows a paged grid of ZBItem entries for the category passed in the "type" argument, and opens
 * FunEditActivity when an entry is tapped. requestData asks FunApi.requestZbLists for one page of
 * 20; the responses come back to onSuccess, onFailure and onNetUnavailable, which handle only
 * request id 505. The request's local object is read as an Integer option: 1 takes the first-load
 * path (replace items, or show the error, empty or no-network screen), while any other value takes
 * the load-more path (append items, or toast and keep the current content). Header pull, footer
 * pull and the state layout's retry button all reach requestData through small listener classes
 * that set page first.
 */
package com.zalravex.app.business.fun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.fun.adapter.FunGridAdapter;
import com.zalravex.app.business.fun.adapter.FunItemHolder;
import com.zalravex.app.business.fun.api.FunApi;
import com.zalravex.app.model.fun.ZBItem;
import com.zalravex.app.model.fun.ZBListResult;

import java.util.ArrayList;

public class FunFragment extends BaseHttpFragment implements View.OnClickListener {
    /**
     * Sent as the page size on every request; the footer listener passes the literal 20 to
     * getRowCount, so the two values must change together.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Page number sent with the next request: header pull and retry set it to 1, the footer pull
     * sets it from the adapter's row count, and a failed later page steps it back.
     */
    int page = 1;
    private PullToRefreshView refreshView;
    private GridView gridView;
    FunGridAdapter adapter;
    /**
     * Filled from the "type" argument in onCreate; a bundle without that key gives null rather
     * than this empty default.
     */
    private String type = "";
    private int position = -1;
    private LayoutController stateLayout;
    private FunApi loader;

    /**
     * The view passed in is the one wrapped by the state layout; pull-to-load-more starts
     * disabled, and the adapter starts empty and is given this fragment as its click listener.
     */
    private void initViews(View parentView) {
        if (parentView != null) {
            refreshView = parentView.findViewById(R.id.prf_container);
            refreshView.setEnablePullTorefresh(true);
            refreshView.setEnablePullLoadMoreDataStatus(false);
            refreshView.setOnHeaderRefreshListener(new FunFragmentHeaderRefreshListener(this));
            refreshView.setOnFooterRefreshListener(new FunFragmentFooterRefreshListener(this));
            gridView = parentView.findViewById(R.id.gv_fun);
            adapter = new FunGridAdapter(activity, new ArrayList<>(), this);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * The tag must be a FunItemHolder, and its position is checked against the adapter's current
     * count before the item is read, so a holder left over from a longer list is ignored.
     */
    private void onItemClick(View view) {
        if (view != null && !CommonUtils.isActivityDestroyed(getActivity()) && adapter != null) {
            Object itemTag = view.getTag();
            if (itemTag instanceof FunItemHolder) {
                FunItemHolder viewHolder = (FunItemHolder) itemTag;
                if (viewHolder != null) {
                    if (viewHolder.position < adapter.getCount()) {
                        ZBItem zbItem = adapter.getFunItem(viewHolder.position);
                        if (zbItem != null) {
                            if (loader == null) {
                                loader = new FunApi(getActivity(), instanceId);
                            }
                            if (activity != null) {
                                // The editor receives only the item's name and zbId.
                                startActivity(FunEditActivity.newIntent(activity, zbItem.getName(), zbItem.getZbId()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * isUserRequest true puts up the full loading screen; pull refreshes pass false so only the
     * pull indicator shows.
     */
    void requestData(boolean isUserRequest) {
        if (isUserRequest && stateLayout != null) {
            stateLayout.showLoading();
        }

        if (loader == null) {
            loader = new FunApi(getActivity(), instanceId);
        }
        // Clamps a zero or negative page to 1; for example, a footer pull on an empty adapter
        // where getRowCount(20) gives 0 still requests page 1.
        if (page <= 0) {
            page = 1;
        }
        loader.requestZbLists(type, page, PAGE_SIZE, callback);
    }


    /**
     * 返回子类要显示的view
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fun, container, false);

        // The state layout wraps rootView, and the view it returns is the one both initialised and
        // returned, so the error, empty and loading screens sit around the grid.
        stateLayout = new LayoutControllerBuilder(getContext()).build();
        stateLayout.setOnRetryListener(new FunFragmentRetryCallback(this));
        View contentView = stateLayout.createContentView(rootView);

        initViews(contentView);
        return contentView;
    }

    /**
     * 设置加载更多是否可以使用
     **/
    public void setLoadMoreEnabled(boolean isLoadEnabled) {
        // Null-checked because this can run before createView has created the refresh view.
        if (refreshView != null) {
            refreshView.setEnablePullLoadMoreDataStatus(isLoadEnabled);
        }
    }

    @Override
    protected void onVisible() {

        // Each call reloads with the loading screen at the current page; page is not reset to 1
        // here.
        requestData(true);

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
        // Both indicators are stopped because a response may answer either a header or a footer
        // pull.
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only taps on v_fun_contain are handled; other ids fall through.
        switch (vId) {
            case R.id.v_fun_contain:
                onItemClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type and position keep their defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            position = bundle.getInt("position");
        }
    }

    /**
     * the api request fail
     */
    @Override
    public void onFailure(OKHttpTask request, OKResponseResult result) {
        super.onFailure(request, result);
        if (request == null) {
            return;
        }

        // Only request id 505 is handled; other ids get only the base class handling.
        switch (request.getId()) {
            case 505:
                // Option 1 replaces the whole screen with the error state; other options only
                // toast so the items already shown stay visible.
                int option = (Integer) request.getLocalObj();
                if (option == 1) {
                    showLoadError();
                } else {
                    showToastById(R.string.network_err);
                }
                finishRefresh();
                break;
        }
    }

    /**
     * the api request finish
     */
    @Override
    public void onFinish(OKHttpTask request, OKResponseResult result) {
        super.onFinish(request, result);
        // Each finished request dismisses the shared loading dialog, whatever its outcome.
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * network unavailable
     */
    @Override
    public void onNetUnavailable(boolean requestProgress, OKHttpTask request) {
        super.onNetUnavailable(requestProgress, request);
        if (request == null) {
            return;
        }

        switch (request.getId()) {
            case 505:
                // Same split as onFailure: option 1 shows the no-network screen, other options
                // only toast.
                int option = (Integer) request.getLocalObj();
                if (option == 1) {
                    showNoNetwork();
                } else {
                    showToastById(R.string.no_net_tip);
                }
                finishRefresh();
                break;
        }
    }

    /**
     * the api request success
     */
    @Override
    public void onSuccess(OKHttpTask request, OKResponseResult result) {
        super.onSuccess(request, result);
        if (request == null) {
            return;
        }
        switch (request.getId()) {
            case 505:
                handleListResult(((Integer) request.getLocalObj()).intValue(), result);
                break;
        }
    }

    /**
     * A null result does nothing, not even stopping the pull indicator; a non-null result is cast
     * to ZBListResult and handled by option.
     */
    private void handleListResult(int option, OKResponseResult result) {
        if (result != null) {
            ZBListResult listResult = (ZBListResult) result.resultObj;
            // First load: an unsuccessful result shows the error screen, an empty or null list the
            // empty screen, and otherwise the grid's items are replaced.
            if (option == 1) {
                if (listResult == null || !listResult.isSuccess()) {
                    showLoadError();
                    finishRefresh();
                    return;
                } else {
                    if (listResult.getData() == null || listResult.getData().size() < 1) {
                        showEmpty();
                        finishRefresh();
                        return;
                    } else {
                        ArrayList<ZBItem> items = listResult.getData();
                        if (items == null || items.size() < 1) {
                            showEmpty();
                            finishRefresh();
                            return;
                        } else {
                            if (adapter != null) {
                                adapter.replaceItems(items);
                            }
                        }
                    }
                }
            } else {
                // Load-more path: on failure page is set back to option − 1 with a floor of 1, so
                // option 3 gives page 2 and option 0 gives page 1, and the existing content stays
                // shown.
                if (listResult == null || !listResult.isSuccess()) {
                    page = (option - 1) < 1 ? 1 : (option - 1);
                    showToast(getAppString(R.string.load_data_fail));
                    finishRefresh();
                    if (stateLayout != null) {
                        stateLayout.showContent();
                    }
                    return;
                } else {
                    if (listResult.getData() == null || listResult.getData().size() < 1) {
                        // An empty later page turns off pull-to-load-more.
                        setLoadMoreEnabled(false);
                        finishRefresh();
                        if (stateLayout != null) {
                            stateLayout.showContent();
                        }
                        return;
                    } else {
                        ArrayList<ZBItem> items = listResult.getData();
                        if (items == null || items.size() < 1) {
                            setLoadMoreEnabled(false);
                            finishRefresh();
                            if (stateLayout != null) {
                                stateLayout.showContent();
                            }
                            return;
                        } else {
                            if (adapter != null) {
                                adapter.appendItems(items);
                            }
                        }
                    }
                }
            }
            // Reached only after items were replaced or appended; stops the indicators and shows
            // the content.
            finishRefresh();
            if (stateLayout != null) {
                stateLayout.showContent();
            }
        }
    }
}
