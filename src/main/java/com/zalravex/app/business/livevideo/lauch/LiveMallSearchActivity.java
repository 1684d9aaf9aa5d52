/*
 * Android screen that searches live-mall goods by keyword, sort tab, price range, category and
 * brand, and lets the user add or remove each listed item through the goods API. onCreate reads
 * the query fields from saved state or intent extras, builds the views, then calls loadGoods. Each
 * response comes back through onSuccess, which uses the task id to pick the list, filter-data, add
 * or remove handler. Sort tabs, the search box and the filter OK button change the shared query
 * fields (keyword, orderBy, sortOrder, pageIndex, categoryId, brandId, minPrice, maxPrice) and
 * call loadGoods again. The filter dialog's views and adapters exist only after showFilterDialog
 * has run, so the handlers that use them depend on it having been called first.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.lauch.adapter.LiveGoodsAdapter;
import com.zalravex.app.business.livevideo.lauch.adapter.LiveGoodsViewHolder;
import com.zalravex.app.business.livevideo.lauch.goods.LiveGoodsApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.mall.search.adapter.BrandFilterAdapter;
import com.zalravex.app.business.mall.search.adapter.CategoryFilterAdapter;
import com.zalravex.app.business.mall.search.adapter.SearchResultHolder;
import com.zalravex.app.business.mall.search.adapter.SearchResultViewHolder;
import com.zalravex.app.business.mall.search.request.SearchRequest;
import com.zalravex.app.common.util.HtmlColorHelper;
import com.zalravex.app.common.util.ToastUtils;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.livevideo.launch.LiveGoodsItem;
import com.zalravex.app.model.livevideo.launch.LiveMallResult;
import com.zalravex.app.model.livevideo.launch.LiveMallResultData;
import com.zalravex.app.model.mall.search.filter.FilterCategoryItem;
import com.zalravex.app.model.mall.search.filter.SearchFilterData;

import java.util.List;

public class LiveMallSearchActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshView refreshView;
    private LiveGoodsApi goodsTask;
    LiveGoodsAdapter goodsAdapter;
    private GridView recommendGrid;
    private RecyclerView resultList;
    private TextView searchEmptyView;
    private LayoutController layoutController;

    private TextView newestSortView;
    private TextView priceSortText;
    private View priceSortView;
    private TextView salesSortView;
    private View filterButton;

    private Dialog filterDialog;
    private View filterPanel;
    EditText priceMinInput;
    EditText priceMaxInput;
    private NoScrollGridView categoryGrid;
    View brandSection;
    private NoScrollGridView brandGrid;
    private TextView filterResetView;
    private TextView filterOkView;
    EditText searchEdit;

    private ImageView switchLayoutIcon;
    private TextView cartCountView;

    /**
     * Empty means no keyword. showEmptyHint chooses its message from this value, and loadGoods
     * copies it back into the search box.
     */
    private String keyword = "";
    /**
     * Sort column: the click handler maps the newest tab to 1, the price tab to 2 and the sales
     * tab to 3.
     */
    private int orderBy = 1;
    /**
     * Only varies with the price tab: 2 while the price text is selected (shown with the up icon),
     * otherwise 1.
     */
    private int sortOrder = 1;
    /**
     * Each new query (sort tap, search, changed filter) sets this back to 1.
     */
    int pageIndex = 1;
    /**
     * Price range as "min-max", with "0-0" when both inputs are empty. applyFilter compares it to
     * detect a change; the request itself sends minPrice and maxPrice instead.
     */
    private String priceRange = "";
    /**
     * Category id taken from the launch intent or saved state. onFilterDataResult uses it to
     * preselect a category cell, and resetFilterState clears it.
     */
    private String initialCategoryId = "";

    /**
     * Category id actually sent with each request; every sort tab clears it.
     */
    String categoryId = "";
    String selectedParentId = "";
    /**
     * Parent category from the launch intent; in category mode applyFilter sends it as categoryId.
     */
    private String categoryParentId = "";
    private String brandId = "";

    /**
     * Decides which grid, category or brand, receives the next filter-data response.
     */
    boolean isCategoryMode = true;
    CategoryFilterAdapter categoryAdapter;
    BrandFilterAdapter brandAdapter;

    SearchRequest searchRequest;

    /**
     * Raw text of the price inputs, null when nothing has been entered; both are sent with every
     * list request and kept in saved state.
     */
    private String maxPrice;
    private String minPrice;

    /**
     * While false, closing the filter panel clears its selections and inputs, so unapplied edits
     * do not carry over.
     */
    private boolean filterApplied = false;

    /**
     * Hides the action bar, binds views and listeners, and marks the sort tab that matches the
     * restored orderBy and sortOrder, so it must run after onCreate has read them.
     */
    private void setupViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        cartCountView = (TextView) findViewById(R.id.tv_bag_goods_count);
        searchEdit = (EditText) findViewById(R.id.et_search);
        switchLayoutIcon = (ImageView) findViewById(R.id.iv_switch_layout);
        findViewById(R.id.v_bag).setOnClickListener(this);
        switchLayoutIcon.setOnClickListener(this);
        searchEdit.setOnKeyListener(new EnterKeyListener(this));
        newestSortView = (TextView) findViewById(R.id.tv_result_newest);
        priceSortView = findViewById(R.id.v_result_price);
        priceSortText = (TextView) findViewById(R.id.tv_result_price);
        salesSortView = (TextView) findViewById(R.id.tv_result_sales);
        filterButton = findViewById(R.id.v_result_filter);
        newestSortView.setOnClickListener(this);
        priceSortView.setOnClickListener(this);
        salesSortView.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        // The highlighted tab matches the current orderBy, which may come from saved state.
        newestSortView.setSelected(orderBy == 1);
        salesSortView.setSelected(orderBy == 3);
        // The price style is set only for orderBy 2; for other sorts the price text keeps its
        // layout default look.
        if (orderBy == 2) {
            priceSortText.setSelected(sortOrder == 2);
            setPriceStyle(R.color.pink, sortOrder == 2 ? R.drawable.icon_search_price_up : R.drawable.icon_search_price_down);
        }
        searchEmptyView = (TextView) findViewById(R.id.tv_search_result_empty);
        recommendGrid = (GridView) findViewById(R.id.gv_search_recommend);
        recommendGrid.setFocusable(false);
        refreshView = (PullToRefreshView) findViewById(R.id.prv_search);
        refreshView.setEnablePullTorefresh(true);
        // Load-more stays off until a first page comes back with a full 20 items.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));
        resultList = (RecyclerView) findViewById(R.id.rv_search);
        // The adapter starts with no goods; setGoods fills it once the first response arrives.
        goodsAdapter = new LiveGoodsAdapter(this, this, null);
        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        resultList.setAdapter(goodsAdapter);
    }

    /**
     * Dispatches by view id; taps on iv_menu are ignored. Each sort tab calls handleSortClick
     * before setting fields, because the price branch toggles the price text's selection and
     * sortOrder is read afterwards. For example, unselected price text becomes selected, so
     * sortOrder = 2; the next tap deselects it, giving 1.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId != R.id.iv_menu) {
            if (viewId == R.id.v_item_search_result) {
                onGoodsItemClick(view);
            } else if (viewId == R.id.tv_result_newest) {
                handleSortClick(viewId);
                orderBy = 1;
                sortOrder = 1;
                pageIndex = 1;
                categoryId = "";
                loadGoods(true);
            } else if (viewId == R.id.v_result_price) {
                handleSortClick(viewId);
                orderBy = 2;
                sortOrder = priceSortText.isSelected() ? 2 : 1;
                pageIndex = 1;
                categoryId = "";
                loadGoods(true);
            } else if (viewId == R.id.tv_result_sales) {
                handleSortClick(viewId);
                orderBy = 3;
                sortOrder = 1;
                pageIndex = 1;
                categoryId = "";
                loadGoods(true);
            } else if (viewId == R.id.v_result_filter) {
                handleSortClick(viewId);
            } else if (viewId == R.id.tv_search_filter_reset) {
                filterApplied = false;
                isCategoryMode = true;
                resetFilterState();
            } else if (viewId == R.id.tv_search_filter_ok) {
                applyFilter();
            } else if (viewId == R.id.tv_cancel) {
                // This listener is set only in initFilterViews, after the dialog has been created,
                // so filterDialog is non-null here.
                filterDialog.dismiss();
            }  else if (viewId == R.id.tv_add_goods) {
                addGoodsToCart(view);
            } else if (viewId == R.id.tv_already_add_goods) {
                removeGoodsFromCart(view);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout controller wraps the pull-to-refresh area, so loading, empty, error and
        // no-network states replace the list region.
        layoutController = new LayoutControllerBuilder(this).buildWithEmptyLayout(R.layout.layout_search_result_empty);
        layoutController.setOnReloadListener(new LiveMallSearchReloadListener(this));

        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_live_goods_search, null);
        layoutController.createContentView(layout.findViewById(R.id.prv_search));
        setContentView(layout);
        setStatusBarPlaceholder(layout);

        goodsTask = new LiveGoodsApi(this, instanceTag);

        // Each value comes from the saved-state bundle or the launch intent under the same key
        // that onSaveInstanceState writes.
        categoryParentId = CommonUtils.getString(savedInstanceState, getIntent(), "category_parent_id");
        selectedParentId = categoryParentId;
        initialCategoryId = CommonUtils.getString(savedInstanceState, getIntent(), "category_item");
        categoryId = initialCategoryId;
        brandId = CommonUtils.getString(savedInstanceState, getIntent(), "category_brand");
        keyword = CommonUtils.getString(savedInstanceState, getIntent(), "key_words");
        orderBy = CommonUtils.getInt(savedInstanceState, getIntent(), "order_by", 1);
        sortOrder = CommonUtils.getInt(savedInstanceState, getIntent(), "sort_order", 1);
        priceRange = CommonUtils.getString(savedInstanceState, getIntent(), "price");
        // The price bounds are read only from saved state, never from the intent.
        if (savedInstanceState != null) {
            minPrice = savedInstanceState.getString("min_price");
            maxPrice = savedInstanceState.getString("max_price");
        }
        setupViews();
        layoutController.showLoading();
        // No blocking dialog here, because the layout controller is already showing its loading
        // state.
        loadGoods(false);
    }

    /**
     * Cancels pending requests and closes the filter and loading dialogs so no callback or window
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (goodsTask != null) {
            goodsTask.cancel();
        }
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Empty strings are not written. The launch category (initialCategoryId) is saved under
     * "category_item", so after a restore categoryId starts from it again rather than from the
     * last applied filter.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(keyword)) {
            outState.putString("key_words", keyword);
        }

        if (!TextUtils.isEmpty(initialCategoryId)) {
            outState.putString("category_item", initialCategoryId);
        }

        if (!TextUtils.isEmpty(categoryParentId)) {
            outState.putString("category_parent_id", categoryParentId);
        }

        if (!TextUtils.isEmpty(brandId)) {
            outState.putString("category_brand", brandId);
        }

        outState.putInt("order_by", orderBy);
        outState.putInt("sort_order", sortOrder);
        if (!TextUtils.isEmpty(priceRange)) {
            outState.putString("price", priceRange);
        }
        if (!TextUtils.isEmpty(minPrice)) {
            outState.putString("min_price", minPrice);
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            outState.putString("max_price", maxPrice);
        }
    }

    /**
     * Returns false only when the search box is missing. An empty entry refocuses the box after
     * 200 ms, shows a hint and returns true without sending a request. Otherwise every query field
     * goes back to its default, the newest tab is highlighted and page 1 is loaded.
     */
    final boolean search() {
        if (searchEdit == null) {
            return false;
        }

        String searchKey = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            searchEdit.postDelayed(new FocusRequestRunnable(this), 200);
            showShortToast(getString(R.string.search_empty_input_hint));
            return true;
        }

        CommonUtils.hideKeyboard(this, searchEdit);

        if (filterPanel != null) {
            filterPanel.setVisibility(View.GONE);
        }

        keyword = searchKey;
        pageIndex = 1;
        orderBy = 1;
        sortOrder = 1;
        // The range reads "0-0" while both bounds are null, which matches the empty-filter value
        // that applyFilter compares against.
        priceRange = "0-0";
        minPrice = null;
        maxPrice = null;
        categoryId = "";
        brandId = "";
        isCategoryMode = true;
        handleSortClick(R.id.tv_result_newest);
        loadGoods(true);
        return true;
    }

    /**
     * Only updates visuals, except in the filter branch, which also opens the panel and requests
     * category data. The newest and sales branches do nothing if their tab is already selected.
     * They restore the grey price icon but leave the price text's selection, so the next price tap
     * continues alternating from that state.
     */
    private void handleSortClick(int viewId) {
        if (viewId == R.id.tv_result_newest) {
            if (!newestSortView.isSelected()) {
                newestSortView.setSelected(true);
                setPriceStyle(R.color.gray3, R.drawable.icon_search_price_n);
                salesSortView.setSelected(false);
                if (filterPanel != null) {
                    filterPanel.setVisibility(View.GONE);
                }
            }
        } else if (viewId == R.id.v_result_price) {
            newestSortView.setSelected(false);
            // The icon is chosen from the state before the toggle: unselected gives the up icon,
            // then the text becomes selected, pairing up with sortOrder 2.
            setPriceStyle(R.color.pink, !priceSortText.isSelected() ? R.drawable.icon_search_price_up : R.drawable.icon_search_price_down);
            priceSortText.setSelected(!priceSortText.isSelected());
            salesSortView.setSelected(false);
            if (filterPanel != null) {
                filterPanel.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.tv_result_sales) {
            if (!salesSortView.isSelected()) {
                newestSortView.setSelected(false);
                setPriceStyle(R.color.gray3, R.drawable.icon_search_price_n);
                salesSortView.setSelected(true);
                if (filterPanel != null) {
                    filterPanel.setVisibility(View.GONE);
                }
            }
        } else if (viewId == R.id.v_result_filter) {
            // showFilterDialog must run first because it creates brandSection and filterPanel. A
            // newly built dialog always starts with the panel GONE, so that case takes the open
            // path.
            isCategoryMode = true;
            showFilterDialog();
            brandSection.setVisibility(View.GONE);
            if (filterPanel.getVisibility() == View.GONE) {
                selectedParentId = "";
                String filterCategoryId = "2";
                if (filterPanel != null) {
                    filterPanel.setVisibility(View.VISIBLE);
                }
                if (searchRequest == null) {
                    searchRequest = new SearchRequest(this, instanceTag);
                }
                if (searchRequest != null) {
                    // Categories are requested with an empty parent id and the fixed argument "2";
                    // the reply comes back as task 2902.
                    searchRequest.loadCategories(selectedParentId, filterCategoryId, httpCallback);
                }
            } else {
                if (filterPanel != null) {
                    filterPanel.setVisibility(View.GONE);
                }
                // The panel is being closed without an applied filter, so unsaved selections and
                // inputs are discarded.
                if (!filterApplied) {
                    resetFilterState();
                }
            }
        }
    }

    /**
     * Sets the price tab's text colour and its right-hand compound drawable together.
     */
    private void setPriceStyle(int colorRes, int iconRes) {
        if (priceSortText != null) {
            priceSortText.setTextColor(SocietyApplication.getAppResources().getColor(colorRes));
            priceSortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        }
    }

    /**
     * freshType 1 replaces the list and reports failures through the layout controller (error or
     * empty page). Any other value appends a page and reports problems with toasts. Both success
     * paths end at the shared step below, which stops both refresh indicators and shows the
     * content.
     */
    private void onGoodsListResult(OKResponseResult resp, int freshType) {
        if (resp != null) {
            LiveMallResult result = (LiveMallResult) resp.resultObj;
            if (freshType == 1) {
                if(result == null || !result.isSuccess()) {
                    if (layoutController != null) {
                        layoutController.showError();
                    }
                    return;
                }

                LiveMallResultData data = result.getData();
                // A page with no goods but some recommendations counts as an empty result.
                if (data == null || (data.getGoodsList().size() == 0 && data.getRecommendList().size() > 0)) {
                    if (layoutController != null) {
                        layoutController.showEmpty();
                        showEmptyHint();
                    }
                    return;
                }
                cartCountView.setText(data.getAddCount());
                List<LiveGoodsItem> itemList = data.getGoodsList();
                if (itemList == null || itemList.size() < 1) {
                    if (layoutController != null) {
                        layoutController.showEmpty();
                        showEmptyHint();
                    }
                    return;
                }

                // Exactly a full page of 20 means more may exist, so load-more is enabled. A
                // shorter first page turns it off.
                if (refreshView != null) {
                    refreshView.setEnablePullLoadMoreDataStatus(itemList.size() >= 20);
                }

                if (goodsAdapter != null) {
                    goodsAdapter.setGoods(itemList);
                }
            } else {
                // Load-more page: an empty page turns load-more off for this query.
                if (result != null && result.isSuccess()) {
                    if (result.getData() == null || result.getData().getGoodsList().size() < 1) {
                        showShortToast(getString(R.string.load_no_more_data));
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                            refreshView.finishFooterRefresh();
                        }
                        return;
                    }

                    List<LiveGoodsItem> itemList = result.getData().getGoodsList();
                    if (itemList == null || itemList.size() < 1) {
                        showShortToast(getString(R.string.load_no_more_data));
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(false);
                        }

                        if (refreshView != null) {
                            refreshView.finishHeaderRefresh();
                            refreshView.finishFooterRefresh();
                        }
                        if (layoutController != null) {
                            layoutController.showContent();
                        }
                        return;
                    }
                    if (goodsAdapter != null) {
                        goodsAdapter.appendGoods(itemList);
                    }
                }else {
                    showShortToast(getString(R.string.load_data_fail));
                    if (refreshView != null) {
                        refreshView.finishFooterRefresh();
                    }
                    return;
                }
            }

            // Reached only after a successful first page or an appended page.
            if (refreshView != null) {
                refreshView.finishHeaderRefresh();
                refreshView.finishFooterRefresh();
            }

            if (layoutController != null) {
                layoutController.showContent();
            }
        }
    }

    /**
     * Without a keyword a plain message is shown. With one, the keyword is put in quotes, coloured
     * pink as HTML and placed in a formatted string: for shoes the inserted text is "shoes" in
     * pink.
     */
    private void showEmptyHint() {
        if (searchEmptyView != null) {
            if (TextUtils.isEmpty(keyword)) {
                searchEmptyView.setText(SocietyApplication.getAppResources().getString(R.string.search_result_empty2));
            } else {
                searchEmptyView.setText(Html.fromHtml(SocietyApplication.getAppResources().getString(R.string.search_result_empty,
                        HtmlColorHelper.wrapWithColor(this, "\"" + keyword + "\"", R.color.pink))));
            }
        }
    }

    /**
     * Error message comes from the server when the result says failure, or is generic when there
     * is no result. On success the list is requested again with the current fields, including
     * pageIndex, and without a blocking dialog.
     */
    private void onAddGoodsResult(OKResponseResult resp) {
        if (resp != null) {
            CommonDataResult result = (CommonDataResult) resp.resultObj;
            if (result == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!result.isSuccess()) {
                showShortToast(result.getMsg());
            } else {
                ToastUtils.showToast(this, getString(R.string.order_add_goods_success));
                loadGoods(false);
            }
        }
    }

    /**
     * Mirrors onAddGoodsResult for the remove request, with its own success message.
     */
    private void onRemoveGoodsResult(OKResponseResult resp) {
        if (resp != null) {
            CommonDataResult result = (CommonDataResult) resp.resultObj;
            if (result == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!result.isSuccess()) {
                showShortToast(result.getMsg());
            } else {
                ToastUtils.showToast(this, getString(R.string.order_cancel_goods_success));
                loadGoods(false);
            }
        }
    }

    /**
     * isLoading controls only the blocking dialog; the request is the same either way. The page
     * size of 20 matches the full-page check in onGoodsListResult.
     */
    void loadGoods(boolean isLoading) {
        // Created again on demand in case the field is null.
        if (goodsTask == null) {
            goodsTask = new LiveGoodsApi(this, instanceTag);
        }

        // Writes the active keyword into the box so that a restored or launch keyword is visible
        // to the user.
        if (!TextUtils.isEmpty(keyword) && searchEdit != null) {
            searchEdit.setText(keyword);
        }

        if (isLoading) {
            LoadingDialogManager.getInstance().showLoading(this);
        }
        // The reply arrives in onSuccess as task 1301, carrying its refresh type as the task's
        // local object.
        goodsTask.getAnchorRecommendList(UserSession.getInstance().getUserId(), keyword, brandId, categoryId, minPrice, maxPrice, pageIndex, 20, orderBy, sortOrder, httpCallback);
    }

    /**
     * Task ids map as follows: 1301 goods list, 2902 filter data, 1302 add, 1303 remove. Other ids
     * are left to the base class.
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult resp) {
        super.onSuccess(task, resp);
        if (task != null) {
            int taskId = task.getId();
            if (taskId == 1301) {
                // The list task must carry an Integer local object; unboxing a null here would
                // throw.
                int freshType = (int) task.getLocalObj();
                onGoodsListResult(resp, freshType);
            } else if (taskId == 2902) {
                onFilterDataResult(resp);
            } else if (taskId == 1302) {
                onAddGoodsResult(resp);
            } else if (taskId == 1303) {
                onRemoveGoodsResult(resp);
            }
        }
    }

    /**
     * The same response type feeds either the category grid or the brand grid, depending on
     * isCategoryMode when the reply arrives. After the items are loaded, the cell whose id equals
     * initialCategoryId (categories) or brandId (brands) is selected. If no id matches, the
     * selection stays as it was.
     */
    private void onFilterDataResult(OKResponseResult resp) {
        if (resp != null) {
            SearchFilterData result = (SearchFilterData) resp.resultObj;
            if (result != null && result.isSuccess()) {
                List<FilterCategoryItem> itemList = result.getData();
                if (itemList != null) {
                    if (categoryAdapter != null && isCategoryMode) {
                        categoryAdapter.setItems(itemList);
                        if (isCategoryMode) {
                            if (itemList == null || itemList.size() < 1) {
                                categoryAdapter.setSelectedPosition(-1);
                                return;
                            }
                            if (initialCategoryId == null) {
                                initialCategoryId = "";
                            }
                            for (int i = 0; i < itemList.size(); i++) {
                                FilterCategoryItem item = itemList.get(i);
                                if (initialCategoryId.equals(item.getCatId())) {
                                    categoryAdapter.setSelectedPosition(i);
                                    break;
                                }
                            }
                        }
                    }
                    // The brand section is made visible only when brand data arrives, because the
                    // filter branch of handleSortClick hides it each time.
                    if (brandAdapter != null && !isCategoryMode) {
                        brandSection.setVisibility(View.VISIBLE);
                        brandAdapter.setItems(itemList);
                        if (!isCategoryMode) {
                            if (itemList == null || itemList.size() < 1) {
                                brandAdapter.setSelectedPosition(-1);
                                return;
                            }
                            if (brandId == null) {
                                brandId = "";
                            }
                            for (int i = 0; i < itemList.size(); i++) {
                                FilterCategoryItem item = itemList.get(i);
                                if (brandId.equals(item.getCatId())) {
                                    brandAdapter.setSelectedPosition(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a failed first page shows the error page; a failed load-more leaves the list as it is.
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult resp) {
        super.onFailure(task, resp);
        if (task != null && task.getId() == 1301) {
            int freshType = (int) task.getLocalObj();
            if (layoutController != null && freshType == 1) {
                layoutController.showError();
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        if (task != null) {
            int taskId = task.getId();
            if (taskId == 1301) {
                int freshType = (int) task.getLocalObj();
                if (layoutController != null && freshType == 1) {
                    layoutController.showNoNetwork(getString(R.string.no_net_tip));
                }
            } else if (taskId == 2902) {
                showShortToast(SocietyApplication.getAppResources().getString(R.string.no_net_tip));
            }
        }
    }

    /**
     * Runs after every task, so any loading dialog opened by loadGoods(true) is closed whatever
     * the outcome.
     */
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult resp) {
        super.onFinish(task, resp);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * holder.position indexes the adapter's current list and is also sent with the request. A
     * position outside the list makes get throw.
     */
    private void addGoodsToCart(View parentView) {
        if (parentView != null && goodsAdapter != null) {
            Object holderObj = parentView.getTag();
            if (holderObj instanceof LiveGoodsViewHolder) {
                LiveGoodsViewHolder holder = (LiveGoodsViewHolder) holderObj;
                LiveGoodsItem item = goodsAdapter.getGoodsList().get(holder.position);
                if (item != null) {
                    goodsTask.addGoods(UserSession.getInstance().getUserId(), item.getGoodsId(), holder.position, httpCallback);
                }
            }
        }
    }

    private void removeGoodsFromCart(View parentView) {
        if (parentView != null && goodsAdapter != null) {
            Object holderObj = parentView.getTag();
            if (holderObj instanceof LiveGoodsViewHolder) {
                LiveGoodsViewHolder holder = (LiveGoodsViewHolder) holderObj;
                LiveGoodsItem item = goodsAdapter.getGoodsList().get(holder.position);
                if (item != null) {
                    goodsTask.deleteGoods(UserSession.getInstance().getUserId(), item.getGoodsId(), holder.position, httpCallback);
                }
            }
        }
    }

    /**
     * Result rows may be tagged with either of two mall search holder types; both open the goods
     * detail page for the row's goods id.
     */
    private void onGoodsItemClick(View v) {
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof SearchResultViewHolder) {
                SearchResultViewHolder holder = (SearchResultViewHolder) tag;
                if (holder.item != null) {
                    startActivity(GoodsDetailActivity.buildIntent(this, holder.item.getGoodsId()));
                }
            } else if (tag instanceof SearchResultHolder) {
                SearchResultHolder holder = (SearchResultHolder) tag;
                if (holder.item != null) {
                    startActivity(GoodsDetailActivity.buildIntent(this, holder.item.getGoodsId()));
                }
            }
        }
    }

    /**
     * Builds a fresh dialog whenever none is showing. Views and adapters are therefore recreated,
     * previous grid selections are lost, and selection is restored only through the preselect step
     * in onFilterDataResult. The dialog is full screen width and anchored to the bottom.
     */
    private void showFilterDialog() {
        if (filterDialog == null || !filterDialog.isShowing()) {
            filterDialog = new Dialog(this, R.style.MyDialog);
            View v = getLayoutInflater().inflate(R.layout.layout_search_result_filter, null);
            initFilterViews(v);
            filterDialog.setContentView(v);
            filterDialog.setCanceledOnTouchOutside(true);
            //获取窗体属性
            Window window = filterDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            //设置窗体宽度
            wlp.width = CommonUtils.getScreenWidth(this);
            //应用窗体属性
            window.setAttributes(wlp);
            window.setGravity(Gravity.BOTTOM);
            //设置动画
            window.setWindowAnimations(R.style.dialog_anim_bottom);
            CommonUtils.showSafely(filterDialog);
        }
    }

    /**
     * The panel starts GONE, which handleSortClick relies on to tell opening from closing. New
     * adapters replace the fields, so categoryAdapter and brandAdapter always refer to the current
     * dialog's grids.
     */
    private void initFilterViews(View parentView) {
        filterPanel = parentView.findViewById(R.id.v_search_filter);
        filterPanel.setVisibility(View.GONE);
        priceMinInput = (EditText) parentView.findViewById(R.id.et_search_filter_price1);
        priceMaxInput = (EditText) parentView.findViewById(R.id.et_search_filter_price2);
        categoryGrid = (NoScrollGridView) parentView.findViewById(R.id.gv_filter_category);
        brandSection = parentView.findViewById(R.id.v_filter_brand);
        brandGrid = (NoScrollGridView) parentView.findViewById(R.id.gv_filter_brand);
        filterResetView = (TextView) parentView.findViewById(R.id.tv_search_filter_reset);
        filterOkView = (TextView) parentView.findViewById(R.id.tv_search_filter_ok);
        parentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        filterResetView.setOnClickListener(this);
        filterOkView.setOnClickListener(this);

        priceMinInput.addTextChangedListener(new MinPriceTextWatcher(this));
        priceMaxInput.addTextChangedListener(new MaxPriceTextWatcher(this));
        brandGrid.setOnItemClickListener(new FilterItemClickListener(this));
        categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));

        brandAdapter = new BrandFilterAdapter(this, null);
        categoryAdapter = new CategoryFilterAdapter(this, null);
        brandGrid.setAdapter(brandAdapter);
        categoryGrid.setAdapter(categoryAdapter);
    }

    /**
     * Clears grid selections and price inputs and unhighlights the filter button. It also clears
     * initialCategoryId so that later category loads no longer preselect the launch category.
     * Query fields and the list are left unchanged.
     */
    private void resetFilterState() {
        if (categoryAdapter != null) {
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
        if (filterButton != null) {
            filterButton.setSelected(false);
        }
        initialCategoryId = "";
    }

    /**
     * minPrice and maxPrice take the input text right away, so they go out with the next request
     * even if no reload happens here. For example, "10" and "" give "10-"; two empty inputs give
     * "-", stored as "0-0".
     */
    private void applyFilter() {
        filterApplied = true;
        if (filterPanel != null) {
            filterPanel.setVisibility(View.GONE);
        }

        minPrice = priceMinInput.getText().toString().trim();
        maxPrice = priceMaxInput.getText().toString().trim();
        String tempPrice = minPrice + "-" + maxPrice;
        if ("-".equals(tempPrice)) {
            tempPrice = "0-0";
        }
        String tempCatId = "";
        String tempBrandId = "";
        if (categoryAdapter != null) {
            tempCatId = categoryAdapter.getSelectedCatId();
        }
        if (brandAdapter != null) {
            tempBrandId = brandAdapter.getSelectedCatId();
        }

        if (priceRange == null) {
            priceRange = "0-0";
        }

        if (brandId == null) {
            brandId = "";
        }

        if (categoryId == null) {
            categoryId = "";
        }

        LogUtils.logError("test", "tempPrice=" + tempPrice + ", price=" + priceRange);
        LogUtils.logError("test", "tempCatId=" + tempCatId + ", catId=" + categoryId);
        LogUtils.logError("test", "tempBrandId=" + tempBrandId + ", brandId=" + brandId);

        // The filter button stays highlighted while any price, brand or category choice is active.
        if (tempPrice.equals("0-0") && TextUtils.isEmpty(tempBrandId) && TextUtils.isEmpty(tempCatId)) {
            filterButton.setSelected(false);
        } else {
            filterButton.setSelected(true);
        }

        // A reload is skipped only when the price is unchanged and both brand and category are
        // chosen and equal to the current ones. For example, "10-50" after "0-0" reloads page 1.
        if (!tempPrice.equals(priceRange) || TextUtils.isEmpty(tempBrandId) || !tempBrandId.equals(brandId) ||
                TextUtils.isEmpty(tempCatId) || !tempCatId.equals(categoryId)) {
            pageIndex = 1;
            brandId = tempBrandId;
            priceRange = tempPrice;
            // In category mode the parent category is sent instead of the selected cell's id.
            if (isCategoryMode) {
                LogUtils.logError("isResetSearch", "2635265");
                categoryId = categoryParentId;
            } else {
                LogUtils.logError("isResetSearch", "123456");
                categoryId = tempCatId;
            }
            loadGoods(true);
        }
    }
}
