/*
 * Shows one paged list of account log entries for the current user, filtered by a type string
 * taken from the arguments. loadData asks AccountLogApi for page pageIndex with 20 rows, and the
 * base fragment's callbacks deliver the answer. onSuccess sends only task id 4001 on to
 * handleResult. handleResult replaces the adapter's rows when pageIndex is 1, appends them
 * otherwise, and increments pageIndex while more pages remain. The refresh, load-more and retry
 * listeners all call loadData, and the refresh listener sets pageIndex back to 1 first.
 */
package com.zalravex.app.business.my_commission;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.melrifen.pullrefresh.widget.adapter.FooterManager;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.my_wallet.financial_detail.adapter.FinancialListAdapter;
import com.zalravex.app.business.my_wallet.financial_detail.api.AccountLogApi;
import com.zalravex.app.model.financial.FinancialData;
import com.zalravex.app.model.financial.FinancialItem;

import java.util.ArrayList;

public class CommissionListFragment extends BaseFragment {

	/**
	 * Argument key read in onCreate; its value becomes the type sent with each request.
	 */
	public final static String KEY_ORDER_TYPE = "type";

	private PullToRefreshView refreshView;
	private RecyclerView recyclerView ;
	private LayoutController stateView;
	FinancialListAdapter adapter ;
	private FooterManager pullHelper;
	private View emptyView;

	private AccountLogApi api ;

	/**
	 * Page to request next, starting at 1; the value 1 also tells handleResult to replace the list
	 * rather than append to it.
	 */
	int pageIndex = 1;

	private String type = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// If arguments exist but lack this key, Bundle.getString returns null and type becomes
			// null, not "1".
			type = args.getString(KEY_ORDER_TYPE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_order_commission, container,
							false);

		// The state controller wraps the pull view, so loading, error and no-network screens take
		// its place, and its retry button calls loadData.
		stateView = new LayoutControllerBuilder(getContext()).build();
		stateView.setOnRetryListener(new CommissionRetryListener(this));
		stateView.createContentView(rootView.findViewById(R.id.pv_order_commission));

		// pullHelper must exist before initViews, which attaches it to the recycler only when it
		// is not null.
		pullHelper = new FooterManager();
		initViews(rootView);
		stateView.showContent();
		// The first load shows the full-screen loading state; later loads from the listeners do
		// not.
		loadData(true);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoadingDialogManager.getInstance().dismiss();
		// api is created lazily in loadData, so it is still null if no request was ever sent.
		if (api != null) {
			api.cancel();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Manually intercept global failed callback
	 */
	@Override
	public void onFailure(OKHttpTask httpTask, OKResponseResult result) {
		super.onFailure(httpTask, result);
		if (null != httpTask) {

			if (stateView != null) {
				stateView.showError();
			}
		}
	}

	/**
	 * Manually intercept global finish callback
	 */
	@Override
	public void onFinish(OKHttpTask httpTask, OKResponseResult result) {
		super.onFinish(httpTask, result);
		LoadingDialogManager.getInstance().dismiss();

	}

	/**
	 * Manually intercept global net unavailable callback
	 *
	 * @param isNetAvailable   flag of whether net is available
	 */
	@Override
	public void onNetUnavailable(boolean isNetAvailable, OKHttpTask httpTask) {
		super.onNetUnavailable(isNetAvailable, httpTask);
		if (null != httpTask) {
			if (stateView != null) {
				stateView.showNoNetwork(getString(R.string.no_net_tip));
			}
		}

	}

	/**
	 * Manually intercept global success callback
	 */
	@Override
	public void onSuccess(OKHttpTask httpTask, OKResponseResult result) {
		super.onSuccess(httpTask, result);
		if (null != httpTask) {
			// Only the account-log task id is handled; other ids reaching this shared callback are
			// ignored.
			if (httpTask.getId() == 4001) {
				// pageIndex at response time picks the branch: 1 means a fresh first page,
				// anything larger means an appended page.
				handleResult(result, pageIndex);
			}
		}
	}

	/**
	 * 处理结果
	 */
	private void handleResult(OKResponseResult result, int beforeType) {
		if (null == result) {
			showToast(getString(R.string.request_err));
			return;
		}
		showContent();		// 显示出内容的view
		FinancialData responseResult = (FinancialData) result.resultObj;

		ArrayList<FinancialItem> list = null;

		// First-page branch: a failure shows the error screen, and an empty list hides the pull
		// view behind the empty view.
		if(beforeType == 1){
			if(null == responseResult || !responseResult.isSuccess()){
				if (stateView != null) {
					stateView.showError();
				}
				return;
			}

			if(null == responseResult.getData() || null == responseResult.getData().getLists() || responseResult.getData().getLists().size() < 1){
				showEmpty();
				return;
			}

			list = responseResult.getData().getLists();
			if(null == list || list.size() < 1){
				showEmpty();
				return;
			}
			// Example: with pageCount 3 and pageIndex 1, load-more is enabled and pageIndex
			// becomes 2; once pageIndex reaches 3, load-more is turned off and the end-of-list
			// footer is shown.
			if (responseResult.getData().getPageCount() > pageIndex) {
				if (refreshView != null) {
					refreshView.setEnablePullLoadMoreDataStatus(true);
				}
				if (pullHelper != null) {
					pullHelper.setFooterVisible(false);
				}
				this.pageIndex++;
			} else {
				// 如果是最后一页
				refreshView.setEnablePullLoadMoreDataStatus(false);
				if (pullHelper != null) {
					pullHelper.setFooterVisible(true);
				}
			}

			if (adapter != null) {
				adapter.setItems(list);
				if (pullHelper != null) {
					pullHelper.refreshAdapter();
				}
			}
		} else {
			// A failed later page keeps the rows already shown and leaves pageIndex unchanged, so
			// the next pull-up asks for the same page again.
			if (null == responseResult || !responseResult.isSuccess()) {
				if (refreshView != null) {
					refreshView.finishFooterRefresh();
				}
				showToast(getString(R.string.load_data_fail));
				return;
			}

			// An empty later page is treated as the end: load-more is disabled, the footer is
			// shown and both spinners are stopped before returning.
			if(null == responseResult.getData() || null == responseResult.getData().getLists() || responseResult.getData().getLists().size() < 1){

				// 上拉加载不显示
				if (refreshView != null) {
					refreshView.setEnablePullLoadMoreDataStatus(false);
				}
				if (pullHelper != null) {
					pullHelper.setFooterVisible(true);
				}

				if (refreshView != null) {
					refreshView.finishHeaderRefresh();
					refreshView.finishFooterRefresh();
				}
				if (stateView != null) {
					stateView.showContent();
				}
				return;
			}

			list = responseResult.getData().getLists();
			if (adapter != null) {
				adapter.addItems(list);
				if (pullHelper != null) {
					pullHelper.refreshAdapter();
				}
			}

			// Same page test as the first-page branch, but done after appending, so the new rows
			// are visible before load-more is turned back on.
			if (responseResult.getData().getPageCount() > pageIndex) {
				refreshView.setEnablePullLoadMoreDataStatus(true);
				if (pullHelper != null) {
					pullHelper.setFooterVisible(false);
				}
				this.pageIndex++;
			} else {
				// 如果是最后一页
				refreshView.setEnablePullLoadMoreDataStatus(false);
				if (pullHelper != null) {
					pullHelper.setFooterVisible(true);
				}
			}
		}

		// Both spinners are stopped because this path can follow either a pull-down refresh or a
		// pull-up load.
		if (refreshView != null) {
			refreshView.finishHeaderRefresh();
			refreshView.finishFooterRefresh();
		}
		if (stateView != null) {
			stateView.showContent();
		}
	}

	/**
	 * request data
	 */
	void loadData(boolean isShowRichStateview) {
		// Without an attached activity no request is sent, and any loading state already shown is
		// left alone.
		if (null == activity) {
			return;
		}
		if (stateView != null && isShowRichStateview) {
			stateView.showLoading();
		}
		if (api == null) {
			api = new AccountLogApi(activity, instanceTag);
		}
		// Each request asks for page pageIndex with a fixed page size of "20" rows for the current
		// user and type.
		api.requestAccountLog(UserSession.getInstance().getUserId(), pageIndex+"", "20", type, httpCallback);
	}

	private void initViews(View v) {
		refreshView = (PullToRefreshView) v.findViewById(R.id.pv_order_commission);
		recyclerView = (RecyclerView) v.findViewById(R.id.rv_order_commission);
		// Pull-to-refresh starts enabled but load-more starts disabled; handleResult enables
		// load-more only when more pages exist.
		refreshView.setEnablePullTorefresh(true);
		refreshView.setEnablePullLoadMoreDataStatus(false);
		refreshView.setOnHeaderRefreshListener(new CommissionRefreshListener(this));
		refreshView.setOnFooterRefreshListener(new CommissionLoadMoreListener(this));
		recyclerView.setFocusable(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity,
				LinearLayoutManager.VERTICAL, false));
		// The adapter starts with no items and is filled by handleResult.
		adapter = new FinancialListAdapter(activity, null);

		if(pullHelper != null){
			pullHelper.attachTo(activity, recyclerView, adapter);
		}
		recyclerView.setAdapter(adapter);

		emptyView = v.findViewById(R.id.empty);
		showContent();
	}

	/**
	 * Shows the pull view and hides the empty view; showEmpty below does the opposite.
	 */
	private void showContent() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}

		if (refreshView != null) {
			refreshView.setVisibility(View.VISIBLE);
		}

	}

	private void showEmpty() {
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}

		if (refreshView != null) {
			refreshView.setVisibility(View.GONE);
		}
	}

}
