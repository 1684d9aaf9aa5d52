/*
 * Shows a goods search page where the user types keywords, switches between three sort tabs,
 * narrows results through a bottom filter dialog, and adds or removes goods through LiveGoodsApi
 * while a counter tracks how many are added. Search, sort and filter actions all write to shared
 * query fields (keywords, sort mode and direction, price bounds, category and brand ids, page
 * index) and then call loadGoods, which sends those fields in one request. Each request reports to
 * the inherited callback, and onSuccess routes results by task id to the list, filter, add or
 * remove handler. onFinish closes the loading dialog that loadGoods, addGoods and removeGoods
 * open, and query fields survive recreation through onSaveInstanceState and onCreate.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollGridView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.livevideo.lauch.adapter.LiveGoodsAdapter;
import com.zalravex.app.business.livevideo.lauch.adapter.LiveGoodsViewHolder;
import com.zalravex.app.business.livevideo.lauch.goods.LiveGoodsApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.mall.search.adapter.BrandFilterAdapter;
import com.zalravex.app.business.mall.search.adapter.CategoryFilterAdapter;
import com.zalravex.app.business.mall.search.adapter.SearchResultHolder;
import com.zalravex.app.business.mall.search.request.SearchRequest;
import com.zalravex.app.common.util.HtmlColorHelper;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.livevideo.launch.LiveGoodsItem;
import com.zalravex.app.model.livevideo.launch.LiveMallResult;
import com.zalravex.app.model.livevideo.launch.LiveMallResultData;
import com.zalravex.app.model.mall.search.filter.FilterCategoryItem;
import com.zalravex.app.model.mall.search.filter.SearchFilterData;

import java.util.List;

/**
 * Acts as the one click listener for the sort tabs, filter dialog buttons and bag view, and, since
 * the adapter is built with this fragment, for row views too; onClick dispatches on view id.
 */
public class LiveGoodsSearchFragment extends BaseHttpFragment implements
		View.OnClickListener {

	private LayoutController stateView;

	private PullToRefreshView refreshView;

	private RecyclerView goodsListView;

	private TextView emptyResultView;

	LiveGoodsAdapter goodsAdapter;

	private String keyWords = "";

	/**
	 * Sort mode sent with each list request; restored in onCreate and read by initViews to pick
	 * the highlighted tab, so it must be set before the views are built.
	 */
	private int orderBy = 1;

	/**
	 * Sort direction; for price sorting 2 goes with the selected price text and up icon, 1 with
	 * the unselected state and down icon.
	 */
	private int sortOrder = 1;

	/**
	 * 页数
	 */
	int pageIndex = 1;

	/**
	 * Combined "min-max" string kept only to tell whether the price filter changed in applyFilter;
	 * the request itself sends priceMin and priceMax.
	 */
	private String priceRange = "";

	/**
	 * Category from arguments or saved state; used to preselect the matching entry in the filter
	 * category grid and saved back on recreation, separate from selectedCategoryId, which is what
	 * requests send.
	 */
	private String categoryId = "";

	/**
	 * 当前选中的商品分类ID
	 */
	String selectedCategoryId = "";

	/**
	 * 父级分类ID
	 */
	String parentCategoryId = "";

	/**
	 * 初始父级ID
	 */
	private String initialParentCategoryId = "";

	/**
	 * Brand id sent with list requests and compared against the brand grid selection in
	 * applyFilter; also used to preselect a brand entry when brand results arrive.
	 */
	private String brandId = "";

	/**
	 * 是否重置了搜索分类和品牌的位置
	 */
	boolean resetFilter = true;

	/**
	 * 品牌筛选的视图容器
	 */
	View brandPanel;

	/**
	 * 价格排序
	 */
	private View sortPriceView;

	private TextView sortNewestView;

	private TextView sortSalesView;

	/**
	 * Holds the price direction as its selected flag, which switchSortTab flips and onClick reads
	 * to compute sortOrder.
	 */
	private TextView sortPriceText;

	/**
	 * 已添加商品数量
	 */
	private TextView goodsCountView;

	EditText searchInput;

	RelativeLayout searchLayout;

	/**
	 * 价格区间
	 */
	EditText priceMinInput;

	EditText priceMaxInput;

	/**
	 * 筛选部分
	 */
	CategoryFilterAdapter categoryAdapter;

	BrandFilterAdapter brandAdapter;

	private NoScrollGridView categoryGridView;

	private NoScrollGridView brandGridView;

	/**
	 * 重置筛选条件
	 */
	private TextView filterResetButton;

	private TextView filterOkButton;

	/**
	 * 需要筛选的选项
	 */
	private View filterPanel;

	/**
	 * 标识是否应用了过滤措施
	 */
	private boolean filterApplied = false;

	/**
	 * 分类列表请求
	 */
	SearchRequest filterCategoryRequest;

	/**
	 * 最小价格
	 */
	private String priceMin;

	/**
	 * 最大价格
	 */
	private String priceMax;

	private ImageView switchLayoutIcon;

	/**
	 * Created in createView, recreated on demand by callers that find it null, and cancelled in
	 * onDestroy.
	 */
	private LiveGoodsApi liveGoodsRequest;

	private View bagView;

	/**
	 * Set from the server count on each successful first page, then moved by one for each
	 * confirmed add or remove.
	 */
	private int addedGoodsCount;

	/**
	 * 筛选菜单项的容器
	 */
	private View filterEntryView;

	/**
	 * 筛选窗口
	 */
	private Dialog filterDialog;

	// BEGIN 初始化视图
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The state controller wraps the pull-to-refresh view, so loading, empty and error layouts
		// replace only the list area while the search bar and sort tabs stay visible; the API
		// object is created before initViews so later requests find it ready.
		stateView = new LayoutControllerBuilder(container.getContext())
				.build(R.layout.layout_live_search_result_empty);
		stateView.setOnRetryListener(new LiveLaunchRetryListener(this));
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.
				activity_live_goods_search,container, false);
		stateView.createContentView(contentView.findViewById(R.id.prv_search));
		// 请求
		liveGoodsRequest = new LiveGoodsApi(activity, instanceId);
		initViews(contentView);
		return contentView;
	}

	private void initViews(View rootView) {
		if (getActionBarHelper() != null) {
			getActionBarHelper().hideActionBar();
		}
		rootView.findViewById(R.id.iv_back).setOnClickListener(new BackClickListener2(this));
		goodsCountView= (TextView) rootView.findViewById(R.id.tv_bag_goods_count);
		searchInput = (EditText) rootView.findViewById(R.id.et_search);
		searchLayout = (RelativeLayout) rootView.findViewById(R.id.relative_search);

		// The search icon is scaled to 15 dp square before being placed left of the text, because
		// setCompoundDrawables uses the bounds as set on the drawable.
		Drawable dw = getResources().getDrawable(R.drawable.icon_search_mall);
		dw.setBounds(0, 0, CommonUtils.dpToPx(15.0F), CommonUtils.dpToPx(15.0F));
		searchInput.setCompoundDrawables(dw, null, null, null);
		searchInput.post(new LayoutCenterRunnable(this));
		switchLayoutIcon = (ImageView) rootView.findViewById(R.id.iv_switch_layout);
		bagView= rootView.findViewById(R.id.v_bag);
		bagView.setOnClickListener(this);

		searchInput.setOnKeyListener(new EnterKeyListener2(this));
		sortNewestView = (TextView) rootView.findViewById(R.id.tv_result_newest);
		sortPriceView = rootView.findViewById(R.id.v_result_price);
		sortPriceText = (TextView) rootView.findViewById(R.id.tv_result_price);
		sortSalesView = (TextView) rootView.findViewById(R.id.tv_result_sales);
		filterEntryView = rootView.findViewById(R.id.v_result_filter);
		sortNewestView.setOnClickListener(this);
		sortPriceView.setOnClickListener(this);
		sortSalesView.setOnClickListener(this);
		filterEntryView.setOnClickListener(this);
		// The highlighted tab matches the current orderBy, which may come from saved state.
		sortNewestView.setSelected(orderBy == 1);
		sortSalesView.setSelected(orderBy == 3);
		// Price tab styling is restored only when price sorting was active; for other modes the
		// price text keeps its default look.
		if (orderBy == 2) {
			sortPriceText.setSelected(sortOrder == 2);
			setPriceSortStyle(R.color.pink, sortOrder == 2 ? R.drawable.icon_search_price_up : R.drawable.icon_search_price_down);
		}

		// emptyResultView
		emptyResultView = (TextView) rootView.findViewById(R.id.tv_search_result_empty);
		// prv
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.prv_search);
		// 开启下拉刷新
		refreshView.setEnablePullTorefresh(true);
		// 开始时是没有数据的，因此不可以上拉加载更多
		refreshView.setEnablePullLoadMoreDataStatus(false);
		// 监听刷新
		refreshView.setOnHeaderRefreshListener(new LiveLaunchRefreshListener(this));
		// 监听加载更多
		refreshView.setOnFooterRefreshListener(new LiveLaunchLoadMoreListener(this));

		// goodsListView
		goodsListView = (RecyclerView) rootView.findViewById(R.id.rv_search);
		// adapter
		goodsAdapter = new LiveGoodsAdapter(activity, this, null);
		// The adapter starts with null goods; rows arrive later from onGoodsListResult through
		// setGoods and appendGoods.
		goodsListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		goodsListView.setAdapter(goodsAdapter);
	}

	// END 初始化视图

	final boolean search() {
		// Returns false only when the views are not built; both the empty-input path and the
		// searching path report true.
		if (searchInput == null) {
			return false;
		}
		String words = searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(words)) {
			// Focus is requested again after a 200 ms delay, and a toast tells the user that input
			// is needed.
			searchInput.postDelayed(new FocusRequestRunnable2(this), 200);
			showToast(this
					.getAppString(R.string.search_empty_input_hint));
			return true;
		} else {
			CommonUtils.hideKeyboard(activity, searchInput);
			if (filterPanel != null) {
				filterPanel.setVisibility(View.GONE);
			}
			// A new keyword search drops earlier sort and filter choices and restarts at page 1;
			// priceRange becomes "0-0", the value applyFilter uses for no price limit, so an empty
			// price in the dialog compares equal to it.
			keyWords = words;
			pageIndex = 1;
			// 排序方式 1-最新 2-价格 3-销量
			orderBy = 1;
			// 排序方向
			sortOrder = 1;
			// 价格区间
			priceRange = "0-0";
			priceMin = null;
			priceMax = null;
			selectedCategoryId = "";
			// 品牌ID
			brandId = "";
			// 重置搜索分类和品牌的位置
			resetFilter = true;
			// Highlights the newest tab to match orderBy 1 before the request goes out with the
			// modal loading dialog.
			switchSortTab(R.id.tv_result_newest);
			loadGoods(true);
			return true;
		}
	}

	/**
	 * Becoming visible reloads with the in-page loading layout rather than the modal dialog.
	 */
	@Override
	protected void onVisible() {
		loadGoods(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each query value comes through CommonUtils from the saved state or the fragment
		// arguments, under the same keys that onSaveInstanceState writes.
		Bundle bundle = getArguments();
		initialParentCategoryId = CommonUtils.getString(savedInstanceState,
				bundle, "category_parent_id");
		// The parent category starts equal to the initial one; applyFilter falls back to
		// initialParentCategoryId whenever resetFilter is set.
		parentCategoryId = initialParentCategoryId;
		categoryId = CommonUtils.getString(savedInstanceState, bundle,
				"category_item");
		selectedCategoryId = categoryId;
		brandId = CommonUtils.getString(savedInstanceState, bundle,
				"category_brand");
		keyWords = CommonUtils.getString(savedInstanceState, bundle,
				"key_words");
		orderBy = CommonUtils.getInt(savedInstanceState, bundle, "order_by", 1);
		sortOrder = CommonUtils.getInt(savedInstanceState, bundle, "sort_order",
				1);
		priceRange = CommonUtils.getString(savedInstanceState, bundle, "price");
		// Price bounds are read only from saved state, never from arguments.
		if (savedInstanceState != null) {
			priceMin = savedInstanceState.getString("min_price");
			priceMax = savedInstanceState.getString("max_price");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled and any open dialog closed so callbacks and windows do
		// not outlive the fragment.
		if (liveGoodsRequest != null) {
			liveGoodsRequest.cancel();
		}
		if (filterDialog != null && filterDialog.isShowing()) {
			filterDialog.dismiss();
		}
		LoadingDialogManager.getInstance().dismiss();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		// One handler serves page controls, filter dialog buttons and list rows; each sort branch
		// resets to page 1 and clears selectedCategoryId before reloading.
		int id = view.getId();
		if (id == R.id.iv_menu) {
		} else if (id == R.id.v_item_search_result) {
			openGoodsDetail(view);
		} else if (id == R.id.tv_result_newest) {
			switchSortTab(id);
			// 排序方式 1-最新 2-价格 3-销量
			orderBy = 1;
			// 排序方向
			sortOrder = 1;
			pageIndex = 1;
			selectedCategoryId = "";
			loadGoods(true);
		} else if (id == R.id.v_result_price) {
			// switchSortTab must run first, because it flips sortPriceText's selected flag and
			// sortOrder is derived from the new value. First tap: unselected becomes selected, up
			// icon, sortOrder 2; second tap: back to unselected, down icon, sortOrder 1.
			switchSortTab(id);
			// 排序方式 1-最新 2-价格 3-销量
			orderBy = 2;
			// 排序方向
			sortOrder = (!sortPriceText.isSelected()) ? 1 : 2;
			pageIndex = 1;
			selectedCategoryId = "";
			loadGoods(true);
		} else if (id == R.id.tv_result_sales) {
			switchSortTab(id);
			// 排序方式 1-最新 2-价格 3-销量
			orderBy = 3;
			// 排序方向
			sortOrder = 1;
			pageIndex = 1;
			selectedCategoryId = "";
			loadGoods(true);
		} else if (id == R.id.v_result_filter) {
			// The filter tab does not reload the list; it only opens the dialog and requests
			// filter categories.
			switchSortTab(id);
		} else if (id == R.id.tv_search_filter_reset) {
			// Reset clears the dialog inputs and selections but leaves the applied query fields
			// unchanged until the next confirm.
			filterApplied = false;
			resetFilter = true;
			resetFilterState();

		} else if (id == R.id.tv_search_filter_ok) {
			// Confirm applies the dialog values, which may reload the list, and then closes the
			// dialog.
			applyFilter();
			filterDialog.dismiss();
		} else if (id == R.id.tv_cancel) {
			filterDialog.dismiss();
		}else if(id == R.id.tv_add_goods){
			addGoods(view);
		}else if(id==R.id.tv_already_add_goods){
			removeGoods(view);
		}else if(id==R.id.v_bag){
			// Request code 0 is the value onActivityResult checks to reload the list on return.
			startActivityForResult(new Intent(getActivity(),
					MyLiveGoodsActivity.class), 0);
		}
	}

	/**
	 * Sets the price tab's text color and trailing icon, resolving the color through the
	 * application context.
	 */
	private void setPriceSortStyle(int color, int drawableRes) {
		if (sortPriceText != null) {
			sortPriceText.setTextColor(SocietyApplication.getAppContext().getColor(color));
			sortPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					drawableRes, 0);
		}
	}

	/**
	 * Updates tab highlights for the tapped id. Newest and sales act only when not already
	 * selected, while price toggles its direction on every tap. Leaving price resets its color and
	 * icon but not sortPriceText's selected flag, so the next price tap continues alternating from
	 * the last direction.
	 */
	private void switchSortTab(int id) {
		if (id == R.id.tv_result_newest) {
			if (!sortNewestView.isSelected()) {
				sortNewestView.setSelected(true);
				setPriceSortStyle(R.color.gray3,R.drawable.icon_search_price_n);
				sortSalesView.setSelected(false);
				if (filterPanel != null) {
					filterPanel.setVisibility(View.GONE);
				}
			}
		} else if (id == R.id.v_result_price) {
			sortNewestView.setSelected(false);
			setPriceSortStyle(R.color.pink,
					!sortPriceText.isSelected() ? R.drawable.icon_search_price_up:R.drawable.icon_search_price_down);
			sortPriceText.setSelected(!sortPriceText.isSelected());
			sortSalesView.setSelected(false);
			if (filterPanel != null) {
				filterPanel.setVisibility(View.GONE);
			}
		} else if (id == R.id.tv_result_sales) {
			if (!sortSalesView.isSelected()) {
				sortNewestView.setSelected(false);
				setPriceSortStyle(R.color.gray3,R.drawable.icon_search_price_n);
				sortSalesView.setSelected(true);
				if (filterPanel != null) {
					filterPanel.setVisibility(View.GONE);
				}
			}
		} else if (id == R.id.v_result_filter) {
			resetFilter = true;//点击 搜索筛选 按钮，弹框时初始化一级分类
			// showFilterDialog inflates the filter views, so brandPanel and filterPanel are
			// assigned only after this call.
			showFilterDialog();
			brandPanel.setVisibility(View.GONE);
			// A freshly built dialog starts with filterPanel GONE, so the else branch runs and
			// loads categories; the first branch applies only when the panel is already visible,
			// hiding it and clearing inputs that were never confirmed.
			if (filterPanel.getVisibility() != View.GONE) {
				if (filterPanel != null) {
					filterPanel.setVisibility(View.GONE);
				}
				if (!filterApplied) {
					resetFilterState();
				}
			} else {

				// 每次都要加载筛选的内容
				parentCategoryId = "";
				// Sent with an empty parent id to load the first level of categories; the result
				// comes back as task 2902 to onFilterDataResult.
				String filterCategoryId = "2";
				if (filterPanel != null) {
					filterPanel.setVisibility(View.VISIBLE);
				}
				// The category request is created once and reused each time the dialog opens.
				if (filterCategoryRequest == null) {
					filterCategoryRequest = new SearchRequest(activity,
							instanceId);
				}
				if (filterCategoryRequest != null) {
					filterCategoryRequest.loadCategories(parentCategoryId,
							filterCategoryId, callback);
				}
			}

		}
	}

	/**
	 * Binds the newly inflated dialog views; it runs for each new dialog, so both adapters are
	 * rebuilt empty and filled later by onFilterDataResult.
	 */
	private void initFilterViews(View view) {
		filterPanel = view.findViewById(R.id.v_search_filter);
		filterPanel.setVisibility(View.GONE);
		priceMinInput = (EditText) view
				.findViewById(R.id.et_search_filter_price1);
		priceMaxInput = (EditText) view
				.findViewById(R.id.et_search_filter_price2);
		categoryGridView = (NoScrollGridView) view
				.findViewById(R.id.gv_filter_category);
		brandPanel = view.findViewById(R.id.v_filter_brand);
		brandGridView = (NoScrollGridView) view
				.findViewById(R.id.gv_filter_brand);
		filterResetButton = (TextView) view
				.findViewById(R.id.tv_search_filter_reset);
		filterOkButton = (TextView) view
				.findViewById(R.id.tv_search_filter_ok);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);

		filterResetButton.setOnClickListener(this);
		filterOkButton.setOnClickListener(this);
		// The minimum and maximum price inputs each get their own watcher.
		priceMinInput.addTextChangedListener(new FirstPriceTextWatcher(this));
		priceMaxInput.addTextChangedListener(new SecondPriceTextWatcher(this));
		// brandPanel
		brandGridView.setOnItemClickListener(new CategoryItemClickListener2(this));
		// categoryPanel
		categoryGridView.setOnItemClickListener(new CategoryLoadClickListener(this));
		// Both adapters start with null items.
		brandAdapter = new BrandFilterAdapter(activity, null);
		categoryAdapter = new CategoryFilterAdapter(activity, null);
		brandGridView.setAdapter(brandAdapter);
		categoryGridView.setAdapter(categoryAdapter);
	}

	/**
	 * Sends every current query field with a fixed page size of 20; onGoodsListResult uses the
	 * same 20 to decide whether more pages may exist.
	 */
	void loadGoods(boolean isShowLoading) {
		if (activity == null) {
			return;
		}
		if (liveGoodsRequest == null) {
			liveGoodsRequest = new LiveGoodsApi(activity, instanceId);
		}
		// Writes the stored keywords back into the input, so keywords restored or passed as
		// arguments appear in the search box.
		if(!TextUtils.isEmpty(keyWords)&&searchInput!=null){
			searchInput.setText(keyWords);
		}
		// true shows the modal loading dialog, which onFinish closes; false shows the state view's
		// loading layout over the list.
		if (isShowLoading) {
			LoadingDialogManager.getInstance().showLoading(activity);
		} else {
			if (stateView != null)
				stateView.showLoading();
		}
		liveGoodsRequest.getAnchorRecommendList(UserSession.getInstance().getUserId(), keyWords, brandId,
				selectedCategoryId, priceMin, priceMax, pageIndex,
				20, this.orderBy, this.sortOrder,callback);
	}

	/**
	 * 添加商品到直播间
	 */
	private void addGoods(View view){
		if (view == null || goodsAdapter == null || activity == null) {
			return;
		}
		// The tapped view carries its LiveGoodsViewHolder as the tag; holder.position indexes the
		// adapter's list and is handed to the request so onAddGoodsResult can update the same row.
		Object object = view.getTag();
		if (object instanceof LiveGoodsViewHolder) {
			LiveGoodsViewHolder holder = (LiveGoodsViewHolder) object;
			LiveGoodsItem item = goodsAdapter.getGoodsList().get(holder.position);
			if(item!=null){
				if (liveGoodsRequest == null) {
					liveGoodsRequest = new LiveGoodsApi(activity, instanceId);
				}
				LoadingDialogManager.getInstance().showLoading(activity);
				liveGoodsRequest.addGoods(UserSession.getInstance().getUserId(),item.getGoodsId(),holder.position,callback);
			}
		}
	}
	/**
	 * 删除已经添加到直播间的商品
	 */
	private void removeGoods(View view){
		if (view == null || goodsAdapter == null || activity == null) {
			return;
		}
		// Mirrors addGoods but calls deleteGoods; the result goes to onRemoveGoodsResult with the
		// same row position.
		Object object = view.getTag();
		if (object instanceof LiveGoodsViewHolder) {
			LiveGoodsViewHolder holder = (LiveGoodsViewHolder) object;
			LiveGoodsItem item = goodsAdapter.getGoodsList().get(holder.position);
			if(item!=null){
				if (liveGoodsRequest == null) {
					liveGoodsRequest = new LiveGoodsApi(activity, instanceId);
				}
				LoadingDialogManager.getInstance().showLoading(activity);
				liveGoodsRequest.deleteGoods(UserSession.getInstance().getUserId(),item.getGoodsId(),holder.position,callback);
			}
		}
	}

	private void openGoodsDetail(View v) {
		if(activity==null||v==null)return;
		Object object = v.getTag();

		// Rows may be tagged with either holder type; both open the goods detail screen by goods
		// id and ignore holders without an item.
		if(object instanceof LiveGoodsViewHolder){
			LiveGoodsViewHolder holder= (LiveGoodsViewHolder) object;
			if(holder.item!=null){
				startActivity(GoodsDetailActivity.buildIntent(activity, holder.item.getGoodsId()));
			}
		}else if(object instanceof SearchResultHolder){
			SearchResultHolder holder= (SearchResultHolder) object;
			if(holder.item!=null){
				startActivity(GoodsDetailActivity.buildIntent(activity, holder.item.getGoodsId()));
			}
		}
	}

	/**
	 * 应用筛选条件到搜索结果
	 */
	private void applyFilter() {
		// Marks the filter as applied so reopening the dialog does not clear its inputs, then
		// reads the price bounds, which loadGoods passes on as these trimmed strings, empty ones
		// included.
		filterApplied = true;
		if (filterPanel != null) {
			filterPanel.setVisibility(View.GONE);
		}
		priceMin = priceMinInput.getText().toString().trim();
		priceMax = priceMaxInput.getText().toString().trim();

		// Price is combined as "min-max". Both inputs empty gives "-", which is turned into "0-0";
		// min 10 with max empty gives "10-".
		String tempPrice = priceMin + "-"
				+ priceMax;
		if (("-").equals(tempPrice)) {
			tempPrice = "0-0";
		}

		String tempCatId = "";
		if (categoryAdapter != null) {
			tempCatId = categoryAdapter.getSelectedCatId();
		}
		String tempBrandId = "";
		if (brandAdapter != null) {
			tempBrandId = brandAdapter.getSelectedCatId();
		}

		// Nulls from restored state are replaced so the string comparisons below never run against
		// null.
		if (priceRange == null) {
			priceRange = "0-0";
		}
		if (brandId == null) {
			brandId = "";
		}
		if (selectedCategoryId == null) {
			selectedCategoryId = "";
		}
		// 根据筛选的数据进行更新，但当价格不变，品牌不变，分类不变时，不刷新
		LogUtils.logError("test", "tempPrice=" + tempPrice + ", price="
				+ priceRange);
		LogUtils.logError("test", "tempCatId=" + tempCatId + ", catId="
				+ selectedCategoryId);
		LogUtils.logError("test", "tempBrandId=" + tempBrandId + ", brandId="
				+ brandId);

		// The filter tab stays highlighted while any of price, brand or category is set.
		if (tempPrice.equals("0-0")
				&& TextUtils.isEmpty(tempBrandId)
				&& TextUtils.isEmpty(tempCatId)) {
			filterEntryView.setSelected(false);

		} else {
			filterEntryView.setSelected(true);
		}
		// A reload happens when the price string differs, when the brand or category selection
		// differs, or when either selection is empty. Example: price "0-0" unchanged with no brand
		// chosen still reloads, because the empty brand alone meets the condition.
		if (!tempPrice.equals(priceRange) || TextUtils.isEmpty(tempBrandId)
				|| !tempBrandId.equals(brandId) || TextUtils.isEmpty(tempCatId)
				|| !tempCatId.equals(selectedCategoryId)) {

			pageIndex = 1;
			priceRange = tempPrice;
			// 品牌ID
			brandId = tempBrandId;

			// With resetFilter set, the request uses initialParentCategoryId instead of the grid's
			// selection.
			if (resetFilter) {
				LogUtils.logError("isResetSearch", "2635265");
				selectedCategoryId = initialParentCategoryId;
			} else {
				LogUtils.logError("isResetSearch", "123456");
				selectedCategoryId = tempCatId;
			}

			loadGoods(true);
		}

	}

	/**
	 * 显示筛选底部对话框类型的视图
	 */
	private void showFilterDialog() {
		// A new dialog is built whenever none is showing, so its filter views start without
		// earlier input; it spans the screen width, sits at the bottom and uses the bottom dialog
		// animation style.
		if (activity != null && (filterDialog == null || !filterDialog.isShowing())) {
			filterDialog = new Dialog(activity, R.style.MyDialog);
			View view = activity.getLayoutInflater().inflate(
					R.layout.layout_search_result_filter, null);
			initFilterViews(view);

			filterDialog.setContentView(view);
			filterDialog.setCanceledOnTouchOutside(true);

			Window window = filterDialog.getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();

			attributes.width = CommonUtils.getScreenWidth(SocietyApplication
					.getAppContext());
			window.setAttributes(attributes);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialog_anim_bottom);
			CommonUtils.showSafely(filterDialog);
		}
	}

	private void updateEmptyText() {
		if (emptyResultView != null) {
			// Without keywords a generic empty message is shown; otherwise the keyword is quoted,
			// colored pink through HtmlColorHelper and inserted into the formatted string, which
			// Html.fromHtml renders.
			if(TextUtils.isEmpty(keyWords)){
				emptyResultView.setText(SocietyApplication.getAppContext().getString(R.string.search_result_empty2));
			}else {
				String keywords = HtmlColorHelper.wrapWithColor(
						SocietyApplication.getAppContext(), "\"" + keyWords + "\"",
						R.color.pink);
				emptyResultView.setText(Html.fromHtml(SocietyApplication.getAppContext()
						.getString(R.string.search_result_empty, keywords)));
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the request code used when opening MyLiveGoodsActivity; the list and added count
		// reload whatever result code comes back.
		if (requestCode == 0) {
			loadGoods(true);
		}
	}

	@Override
	public void onSuccess(OKHttpTask task, OKResponseResult result) {
		super.onSuccess(task, result);
		if (task != null) {
			// Task ids route results: 1301 list, 2902 filter data, 1302 add, 1303 remove. The
			// task's local object is cast to Integer and used as the page for lists and the row
			// position for add and remove.
			int taskId = task.getId();
			if (taskId == 1301) { // 商品列表
				onGoodsListResult(result, (Integer) task.getLocalObj());
			} else if (taskId == 2902) { // 筛选
				onFilterDataResult(result);
			} else if (taskId == 1302) { // 添加直播商品
				onAddGoodsResult(result, (Integer) task.getLocalObj());
			} else if (taskId == 1303) {//删除已经添加直播的商品
				onRemoveGoodsResult(result, (Integer) task.getLocalObj());
			}
		}
	}

	/**
	 * Only a successful result toggles the row and raises the counter; null data shows a generic
	 * error and a failed result shows the server message.
	 */
	private void onAddGoodsResult(OKResponseResult result, int position) {
		if(result!=null){
			CommonDataResult data= (CommonDataResult) result.resultObj;
			if(data==null){
				showToast(getAppString(R.string.request_err));
			}else if(!data.isSuccess()){
				showToast(data.getMsg());
			}else{
				goodsAdapter.toggleAddState(position);
				addedGoodsCount++;
				goodsCountView.setText(""+addedGoodsCount);
			}
		}
	}

	/**
	 * Same handling as onAddGoodsResult, but the counter drops by one.
	 */
	private void onRemoveGoodsResult(OKResponseResult result, int position) {
		if(result!=null){
			CommonDataResult data= (CommonDataResult) result.resultObj;
			if(data==null){
				showToast(getAppString(R.string.request_err));
			}else if(!data.isSuccess()){
				showToast(data.getMsg());
			}else{
				goodsAdapter.toggleAddState(position);
				addedGoodsCount--;
				goodsCountView.setText(""+addedGoodsCount);
			}
		}
	}

	/**
	 * Page 1 replaces the list or shows the error or empty layout; later pages append or stop
	 * paging. Paths that reach the end close the refresh header and footer and show the content
	 * layout.
	 */
	private void onGoodsListResult(OKResponseResult result, int page) {
		if (result != null) {
			LiveMallResult data = (LiveMallResult) result.resultObj;
			if (page == 1) {
				if (data == null || !data.isSuccess()) {
					if (stateView != null) {
						stateView.showError();
					}
					return;
				}else{
					LiveMallResultData resultData = data.getData();
					if (resultData == null) {
						if (stateView != null) {
							stateView.showEmpty();
							updateEmptyText();
						}
						return;
					}
					// The bag count comes from every successful first page, overriding earlier
					// local changes.
					addedGoodsCount = resultData.getAddCount();
					goodsCountView.setText(""+addedGoodsCount);
					// An empty goods list with recommendations still shows the empty layout, not
					// the recommendations.
					if(resultData!=null&&resultData.getGoodsList().size()==0&&resultData.getRecommendList().size()>0){
						if(stateView!=null){
							stateView.showEmpty();
							updateEmptyText();
						}
						return;
					}else{
						List<LiveGoodsItem> goodsItems = resultData.getGoodsList();
						if (goodsItems == null || goodsItems.size() < 1) {
							if (stateView != null) {
								stateView.showEmpty();
								updateEmptyText();
							}
							return;
						}
						if (refreshView != null) {
							// Paging is enabled only when the first page is full: 20 items enables
							// load more, 13 disables it.
							refreshView.setEnablePullLoadMoreDataStatus(goodsItems.size() >= 20);
						}
						if (goodsAdapter != null) {
							goodsAdapter.setGoods(goodsItems);
						}
					}
				}
			} else {
				// A failure on a later page keeps the existing rows and only closes the footer.
				if (data == null || !data.isSuccess()) {
					showToast(getAppString(R.string.load_data_fail));
					if (refreshView != null) {
						refreshView.finishFooterRefresh();
					}
					return;
				} else {
					// An empty later page means the end was reached, so load more is switched off.
					if (data.getData() == null
							|| data.getData().getGoodsList()
									.size() < 1) {
						showToast(getAppString(R.string.load_no_more_data));
						// 将上拉加载禁用
						if (refreshView != null) {
							refreshView.setEnablePullLoadMoreDataStatus(false);
						}
						// 停止刷新，回弹
						if (refreshView != null) {
							refreshView.finishHeaderRefresh();
							refreshView.finishFooterRefresh();
						}
						return;
					}
					List<LiveGoodsItem> goodsEntities = data.getData().getGoodsList();
					if (goodsEntities == null || goodsEntities.size() < 1) {
						showToast(getAppString(R.string.load_no_more_data));
						// 将上拉加载禁用
						if (refreshView != null) {
							refreshView.setEnablePullLoadMoreDataStatus(false);
						}
						// 停止刷新，回弹
						if (refreshView != null) {
							refreshView.finishHeaderRefresh();
							refreshView.finishFooterRefresh();
						}
						if (stateView != null) {
							stateView.showContent();
						}
						return;
					}
					if (goodsAdapter != null) {
						goodsAdapter.appendGoods(goodsEntities);
					}
				}
			}
			if (refreshView != null) {
				refreshView.finishHeaderRefresh();
				refreshView.finishFooterRefresh();
			}
			if (stateView != null) {
				stateView.showContent();
			}

		}
	}

	@Override
	public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
		super.onNetUnavailable(showNoNetTip, task);
		if (task != null) {
			int taskId = task.getId();
			// Only a first-page list failure swaps in the error layout, so later pages keep their
			// rows; filter loading reports by toast instead.
			if (taskId == 1301) {
				int page = (Integer) task.getLocalObj();
				if (stateView != null && page == 1) {
					stateView.showError(getAppString(R.string.no_net_tip));
				}
			} else if (taskId == 2902) {
				showToast(SocietyApplication.getAppContext().getString(R.string.no_net_tip));
			}
		}
	}

	@Override
	public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
		super.onFailure(task, responseResult);
		if (task != null) {
			int requestCode = task.getId();
			// Only first-page list failures show the error layout.
			if (requestCode == 1301) {
				int page = (Integer) task.getLocalObj();
				if (stateView != null && page == 1) {
					stateView.showError();
				}
			}
		}
	}

	@Override
	public void onFinish(OKHttpTask task, OKResponseResult responseResult) {
		super.onFinish(task, responseResult);
		// Each task's end closes the modal loading dialog, whatever its result.
		LoadingDialogManager.getInstance().dismiss();
	}

	// 重置筛选条件
	private void resetFilterState() {
		// 重置选定，价格，品牌，清除editText 的两个输入框的内容
		if (categoryAdapter != null) {
			// Position -1 clears the selection in both grids.
			categoryAdapter.setSelectedPosition(-1);
		}
		if (brandAdapter != null) {
			brandAdapter.setSelectedPosition(-1);
		}
		if (priceMinInput != null) {
			priceMinInput.setText("");
		}
		if (priceMaxInput != null) {
			priceMaxInput.setText("");
		}
		if (filterEntryView != null) {
			filterEntryView.setSelected(false);
		}
		// Clearing categoryId stops onFilterDataResult from preselecting the original category.
		categoryId = "";
	}

	private void onFilterDataResult(OKResponseResult result) {
		if (result != null) {
			SearchFilterData data = (SearchFilterData) result.resultObj;
			// The same filter response fills either grid: with resetFilter set it becomes the
			// category list, preselecting the entry whose id equals categoryId; otherwise it
			// becomes the brand list, brandPanel is shown and the entry equal to brandId is
			// preselected.
			if (data != null && data.isSuccess()) {
				List<FilterCategoryItem> categoryEntities = data.getData();
				if (categoryEntities != null) {
					if (categoryAdapter != null && resetFilter) {
						// 分类
						categoryAdapter.setItems(categoryEntities);
						// 设置选中的位置
						if (resetFilter) {
							// 设置选中的位置
							if (categoryEntities != null
									&& categoryEntities.size() >= 1) {
								if (categoryId == null) {
									categoryId = "";
								}
								// Stops at the first matching id; if none matches, the adapter's
								// selection is left as it was.
								for (int i = 0; i < categoryEntities.size(); i++) {
									String temp = categoryEntities.get(i)
											.getCatId();
									if (categoryId.equals(temp)) {
										categoryAdapter.setSelectedPosition(i);
										break;
									}
								}
							} else {
								categoryAdapter.setSelectedPosition(-1);
							}
						}

					}
					if (brandAdapter != null) {
						if (!resetFilter) {
							// 品牌
							brandPanel.setVisibility(View.VISIBLE);
							brandAdapter.setItems(categoryEntities);
							if (!resetFilter) {
								// 设置选中的位置
								if (categoryEntities != null
										&& categoryEntities.size() >= 1) {
									if (brandId == null) {
										brandId = "";
									}
									for (int i = 0; i < categoryEntities.size(); i++) {
										String temp = categoryEntities.get(i)
												.getCatId();
										if (brandId.equals(temp)) {
											brandAdapter.setSelectedPosition(i);
											break;
										}
									}
								} else {
									brandAdapter.setSelectedPosition(-1);
								}
							}
						}
					}
				}

			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Empty strings are not saved, so onCreate finds those keys absent; sort mode and
		// direction are saved in every case.
		if (!TextUtils.isEmpty(keyWords)) {
			outState.putString("key_words", keyWords);
		}
		if (!TextUtils.isEmpty(categoryId)) {
			outState.putString("category_item", categoryId);
		}
		if (!TextUtils.isEmpty(initialParentCategoryId)) {
			outState.putString("category_parent_id", initialParentCategoryId);
		}

		if (!TextUtils.isEmpty(brandId)) {
			outState.putString("category_brand", brandId);
		}
		outState.putInt("order_by", orderBy);
		outState.putInt("sort_order", sortOrder);
		if (!TextUtils.isEmpty(priceRange)) {
			outState.putString("price", priceRange);
		}
		if (!TextUtils.isEmpty(priceMin)) {
			outState.putString("min_price", priceMin);
		}
		if (!TextUtils.isEmpty(priceMax)) {
			outState.putString("max_price", priceMax);
		}
	}

}
