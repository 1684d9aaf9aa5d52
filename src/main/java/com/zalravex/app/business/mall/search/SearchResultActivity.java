/*
 * Shows goods search results for a keyword or a launch category, with sort tabs, a bottom filter
 * dialog, pull-to-refresh paging and a list/grid switch. Every reload goes through loadData, which
 * sends the current keyword, categoryId, price bounds, page, orderBy and sortOrder to
 * SearchRequest. Replies come back through onSuccess, onFailure or onNetUnavailable, keyed by task
 * id: 2901 for goods and 2902 for filter categories. handleSearchResult replaces or appends rows
 * depending on the task's local type, and it caches the parent category that handleFilterResult
 * later preselects. Sort taps update tab styling in handleSortClick before onClick sets the query
 * fields, and the filter confirm writes brandId, categoryId and the price bounds before it
 * reloads.
 */
package com.zalravex.app.business.mall.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.mall.search.adapter.BrandFilterAdapter;
import com.zalravex.app.business.mall.search.adapter.CategoryFilterAdapter;
import com.zalravex.app.business.mall.search.adapter.SearchResultAdapter;
import com.zalravex.app.business.mall.search.adapter.SearchResultAdapter2;
import com.zalravex.app.business.mall.search.adapter.SearchResultHolder;
import com.zalravex.app.business.mall.search.adapter.SearchResultViewHolder;
import com.zalravex.app.business.mall.search.request.SearchHistoryStore;
import com.zalravex.app.business.mall.search.request.SearchRequest;
import com.zalravex.app.common.util.AppPreferences;
import com.zalravex.app.common.util.HtmlColorHelper;
import com.zalravex.app.model.mall.search.SearchHistory;
import com.zalravex.app.model.mall.search.SearchResultBean;
import com.zalravex.app.model.mall.search.SearchResultData;
import com.zalravex.app.model.mall.search.SearchResultItem;
import com.zalravex.app.model.mall.search.filter.FilterCategoryItem;
import com.zalravex.app.model.mall.search.filter.SearchFilterData;

import java.util.List;

/**
 * Serves as the click listener for the sort tabs, the layout switch and the filter dialog buttons,
 * so onClick dispatches every one of them by view id.
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    EditText searchInput;
    private SearchResultAdapter recommendAdapter;
    private GridView recommendGrid;
    private ImageView layoutSwitch;
    private TextView newestText;
    private View priceView;
    private TextView priceText;
    private TextView salesText;
    private View filterView;
    private Dialog filterDialog;
    private View filterPanel;
    EditText minPriceInput;
    EditText maxPriceInput;
    private NoScrollGridView filterCategoryGrid;
    private NoScrollGridView filterBrandGrid;
    private TextView filterResetText;
    private TextView filterOkText;
    private TextView emptyText;
    /**
     * Empty when the screen is opened by category; loadData writes it back into the search box
     * only when it is non-empty.
     */
    private String keyword = "";
    /**
     * onClick sets 1 for newest, 2 for price and 3 for sales; sortOrder only varies between 1 and
     * 2 for the price tab.
     */
    private int orderBy = 1;
    private int sortOrder = 1;
    /**
     * Reset to 1 by every new search, sort change and filter confirm, so the next reply starts the
     * list again.
     */
    int pageNo = 1;
    /**
     * Kept in the form "min-max"; applyFilter compares against it, but loadData sends minPrice and
     * maxPrice instead.
     */
    private String price = "";
    /**
     * Category id that handleFilterResult looks for to preselect a grid cell; resetFilter clears
     * it, and when it is empty handleFilterResult may use cachedParentId.
     */
    String selectedCategoryItem = "";
    private PullToRefreshView refreshView;
    private RecyclerView recyclerView;
    SearchResultAdapter2 resultAdapter;
    CategoryFilterAdapter categoryAdapter;
    BrandFilterAdapter brandAdapter;
    private SearchHistoryStore searchHistoryStore;
    private TextView filterText;
    SearchRequest searchTask;
    /**
     * Parent id from the last successful first-page search reply; it keeps its old value when the
     * reply carries no bean.
     */
    private String cachedParentId = "";
    String categoryId = "";
    String parentId = "";
    /**
     * Chooses which grid handleFilterResult fills: the category grid when true, the brand grid
     * when false. It also makes applyFilter search in initialParentId rather than in the picked
     * category.
     */
    boolean isCategoryMode = true;
    View brandContainer;
    String brandId = "";
    /**
     * Category the screen was launched with; onSaveInstanceState keeps this one, not parentId,
     * which the filter panel clears.
     */
    private String initialParentId = "";
    /**
     * Set on confirm and cleared on reset; when the panel is closed by the filter tab without a
     * confirm, the unconfirmed selections are wiped.
     */
    private boolean filterApplied = false;
    private String minPrice;
    private String maxPrice;
    /**
     * Becomes true once a confirm triggers a reload; updateEmptyTip uses it to decide whether
     * resultContainer stays visible on an empty result.
     */
    private boolean filterActive = false;
    private View resultContainer;
    private LayoutController layoutController;

    /**
     * Keyword entry point; onCreate reads the extra back under the same "key_words" key.
     */
    public static Intent buildIntent(Context context, String data) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("key_words", data);
        return intent;
    }

    /**
     * The second argument is stored under "category_parent_id", which onCreate reads into
     * initialParentId and parentId; categoryId goes under "category_item". The "category_brand"
     * key read in onCreate is not written here.
     */
    public static Intent buildCategoryIntent(Context context, String categoryId, String brandId) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("category_item", categoryId);
        intent.putExtra("category_parent_id", brandId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty layout becomes the controller's empty state, and createContentView hands it
        // the pull-to-refresh view, so the controller's loading, empty, error and content states
        // apply to that view.
        layoutController = new LayoutControllerBuilder(this).build(R.layout.layout_search_result_empty);
        layoutController.setOnRetryListener(new ReloadCallback(this));
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.activity_search_result, null);
        layoutController.createContentView(linearLayout.findViewById(R.id.prv_search));
        resultContainer = linearLayout.findViewById(R.id.ll_container);
        setContentView(linearLayout);
        setStatusBarPlaceholder(linearLayout);

        // Created before the extras are read so that the loadData call at the end of onCreate
        // finds it; loadData also creates it if it is null.
        searchTask = new SearchRequest(this, instanceTag);
        // Each value is read through CommonUtils from savedInstanceState or the launching intent,
        // so a restored activity continues with the saved keyword, category, sort and price.
        // pageNo starts at 1 and minPrice and maxPrice start null because they are not saved.
        initialParentId = CommonUtils.getString(savedInstanceState, getIntent(), "category_parent_id");
        parentId = initialParentId;
        selectedCategoryItem = CommonUtils.getString(savedInstanceState, getIntent(), "category_item");
        // categoryId starts equal to the launch category, so the first search is limited to it.
        categoryId = selectedCategoryItem;
        brandId = CommonUtils.getString(savedInstanceState, getIntent(), "category_brand");
        keyword = CommonUtils.getString(savedInstanceState, getIntent(), "key_words");
        orderBy = CommonUtils.getInt(savedInstanceState, getIntent(), "order_by", 1);
        sortOrder = CommonUtils.getInt(savedInstanceState, getIntent(), "sort_order", 1);
        price = CommonUtils.getString(savedInstanceState, getIntent(), "price");
        LogUtils.logError("test", "-------关键字"+keyword);
        initViews();
        // The first load uses the controller's loading state, so false keeps the loading dialog
        // from showing as well.
        layoutController.showLoading();
        loadData(false);
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        findViewById(R.id.tv_search_cancel).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        searchInput = (EditText) findViewById(R.id.et_search);
        layoutSwitch = (ImageView) findViewById(R.id.iv_switch_layout);
        layoutSwitch.setOnClickListener(this);
        searchInput.setOnKeyListener(new ResultEnterKeyListener(this));
        filterText = (TextView) findViewById(R.id.tv_result_filter);
        newestText = (TextView) findViewById(R.id.tv_result_newest);
        priceView = findViewById(R.id.v_result_price);
        priceText = (TextView) findViewById(R.id.tv_result_price);
        salesText = (TextView) findViewById(R.id.tv_result_sales);
        filterView = findViewById(R.id.v_result_filter);
        newestText.setOnClickListener(this);
        priceView.setOnClickListener(this);
        salesText.setOnClickListener(this);
        filterView.setOnClickListener(this);
        // Newest is the default tab, matching the orderBy default of 1.
        newestText.setSelected(true);

        emptyText = (TextView) findViewById(R.id.tv_search_result_empty);
        recommendGrid = (GridView) findViewById(R.id.gv_search_recommend);
        recommendGrid.setFocusable(false);
        refreshView = (PullToRefreshView) findViewById(R.id.prv_search);
        refreshView.setEnablePullTorefresh(true);
        // Load-more stays off until handleSearchResult receives a first page of at least 20 goods.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new RefreshListener(this));
        refreshView.setOnFooterRefreshListener(new LoadMoreListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_search);
        resultAdapter = new SearchResultAdapter2(this, this, null);
        // The list always starts as a two-column grid with adapter mode 2; the saved preference
        // only sets the switch icon's selected state here.
        boolean viewMode = AppPreferences.isSearchResultList(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        resultAdapter.setViewMode(2);
        layoutSwitch.setSelected(viewMode);
        recyclerView.setAdapter(resultAdapter);
    }

    /**
     * Returns false only when the search box has not been set up yet. An empty entry still returns
     * true, after it shows a hint and refocuses the box 200 ms later.
     */
    final boolean performSearch() {
        if (searchInput == null) {
            return false;
        }
        String tempKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(tempKeyword)) {
            searchInput.postDelayed(new FocusResultInputRunnable(this), 200L);
            showShortToast(getString(R.string.search_empty_input_hint));
            return true;
        }
        CommonUtils.hideKeyboard(this, searchInput);
        if (filterPanel != null) {
            filterPanel.setVisibility(View.GONE);
        }
        // Each accepted keyword is saved to history with the current time before the request goes
        // out.
        SearchHistory searchHistory = new SearchHistory(tempKeyword, System.currentTimeMillis());
        saveSearchHistory(searchHistory);
        keyword = tempKeyword;
        // A new keyword drops the sort, page, price, category and brand chosen for the previous
        // term, so filters picked for one term don't narrow another.
        pageNo = 1;
        orderBy = 1;
        sortOrder = 1;
        // "0-0" is the value meaning no price range; see the filter confirm in applyFilter.
        price = "0-0";
        minPrice = null;
        maxPrice = null;
        // With categoryId cleared, a new keyword searches all categories, even when the screen was
        // opened for one category.
        categoryId = "";
        brandId = "";
        isCategoryMode = true;
        // Moves the tab styling back to Newest; if Newest is already selected, this call changes
        // nothing.
        handleSortClick(R.id.tv_result_newest);
        loadData(true);
        return true;
    }

    /**
     * Changes only tab styling and the filter panel. onClick sets the matching query fields
     * afterwards, and performSearch reuses the Newest branch.
     */
    private void handleSortClick(int id) {
        // The Newest and Sales branches act only when their tab isn't already selected, so tapping
        // a selected tab leaves the styling as it is while onClick still reloads.
        if (id == R.id.tv_result_newest) {
            if (!newestText.isSelected()) {
                newestText.setSelected(true);
                setPriceStyle(R.color.gray3, R.drawable.icon_search_price_n);
                salesText.setSelected(false);
                if (filterPanel != null) {
                    filterPanel.setVisibility(View.GONE);
                }
            }

        } else if (id == R.id.v_result_price) {
            newestText.setSelected(false);
            // The arrow is chosen from the state before the toggle. From unselected, the tab
            // becomes selected with the up icon and onClick then sends sortOrder 2; the next tap
            // gives the down icon and sortOrder 1. Neither of the other branches clears
            // priceText's selected flag, so the direction continues from the last price tap.
            setPriceStyle(R.color.pink, !priceText.isSelected() ? R.drawable.icon_search_price_up : R.drawable.icon_search_price_down);
            priceText.setSelected(!priceText.isSelected());
            salesText.setSelected(false);
            if (filterPanel != null) {
                filterPanel.setVisibility(View.GONE);
            }

        } else if (id == R.id.tv_result_sales) {
            if (!salesText.isSelected()) {
                newestText.setSelected(false);
                setPriceStyle(R.color.gray3, R.drawable.icon_search_price_n);
                salesText.setSelected(true);
                if (filterPanel != null) {
                    filterPanel.setVisibility(View.GONE);
                }
            }

        } else if (id == R.id.v_result_filter) {
            isCategoryMode = true;
            // A dialog that was not showing is rebuilt, and initFilterView hides filterPanel, so
            // the else branch below runs: the panel opens and categories load with an empty
            // parentId and type "1"; categoryId keeps the searched category.
            showFilterDialog();
            // The brand row stays hidden until showSubCategories finds a non-empty submenu for a
            // picked category.
            brandContainer.setVisibility(View.GONE);
            if (filterPanel.getVisibility() != View.GONE) {
                if (filterPanel != null) {
                    filterPanel.setVisibility(View.GONE);
                }

                // Closing the panel with the filter tab, without a confirm, wipes the unconfirmed
                // choices.
                if (!filterApplied) {
                    resetFilter();
                }
            } else {
                // An empty parentId with type "1" asks for the top-level category list; the reply
                // reaches handleFilterResult under task id 2902.
                parentId = "";
                if (filterPanel != null) {
                    filterPanel.setVisibility(View.VISIBLE);
                }
                if (searchTask != null) {
                    searchTask.loadCategories(parentId, "1", httpCallback);
                }
            }
        }
    }

    /**
     * Both arguments are resource ids; the icon is placed on the right-hand side of the price
     * label.
     */
    private void setPriceStyle(int color, int drawableId) {
        if (priceText != null) {
            priceText.setTextColor(SocietyApplication.getAppResources().getColor(color));
            priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        }
    }

    /**
     * Uses the same right-side drawable as the price label; callers pick pink with the _p icon
     * when filterView is selected, which marks an active filter.
     */
    private void updateFilterIcon(int color, int drawableId) {
        filterText.setTextColor(SocietyApplication.getAppResources().getColor(color));
        filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    /**
     * Runs for each newly built dialog, so the adapters and listeners are new every time the
     * dialog opens and grid selections are restored only through handleFilterResult. The panel
     * starts hidden, and handleSortClick relies on that to open it.
     */
    private void initFilterView(View view) {
        filterPanel = view.findViewById(R.id.v_search_filter);
        filterPanel.setVisibility(View.GONE);
        minPriceInput = (EditText) view.findViewById(R.id.et_search_filter_price1);
        maxPriceInput = (EditText) view.findViewById(R.id.et_search_filter_price2);
        filterCategoryGrid = (NoScrollGridView) view.findViewById(R.id.gv_filter_category);
        brandContainer = view.findViewById(R.id.v_filter_brand);
        filterBrandGrid = (NoScrollGridView) view.findViewById(R.id.gv_filter_brand);
        filterResetText = (TextView) view.findViewById(R.id.tv_search_filter_reset);
        filterOkText = (TextView) view.findViewById(R.id.tv_search_filter_ok);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        filterResetText.setOnClickListener(this);
        filterOkText.setOnClickListener(this);
        minPriceInput.addTextChangedListener(new MinPriceWatcher(this));
        maxPriceInput.addTextChangedListener(new MaxPriceWatcher(this));
        filterBrandGrid.setOnItemClickListener(new SortClickListener(this));
        filterCategoryGrid.setOnItemClickListener(new CategoryClickListener(this));
        brandAdapter = new BrandFilterAdapter(this, null);
        categoryAdapter = new CategoryFilterAdapter(this, null);
        filterBrandGrid.setAdapter(brandAdapter);
        filterCategoryGrid.setAdapter(categoryAdapter);
    }

    /**
     * Only non-empty strings are stored, so an empty value is simply absent from the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(keyword)) {
            outState.putString("key_words", keyword);
        }
        if (!TextUtils.isEmpty(selectedCategoryItem)) {
            outState.putString("category_item", selectedCategoryItem);
        }
        if (!TextUtils.isEmpty(initialParentId)) {
            // The launch category is saved rather than parentId, which the filter panel empties.
            outState.putString("category_parent_id", initialParentId);
        }
        if (!TextUtils.isEmpty(brandId)) {
            outState.putString("category_brand", brandId);
        }
        outState.putInt("order_by", orderBy);
        outState.putInt("sort_order", sortOrder);
        if (!TextUtils.isEmpty(price)) {
            outState.putString("price", price);
        }
    }

    /**
     * Clears the grid selections, the price inputs and the filter tab's selected state.
     * categoryId, brandId and the bounds already sent are left alone, so the current results stay
     * until the next confirm.
     */
    private void resetFilter() {
        if (categoryAdapter != null) {
            categoryAdapter.setSelectedPosition(-1);
        }
        if (brandAdapter != null) {
            brandAdapter.setSelectedPosition(-1);
        }
        if (minPriceInput != null) {
            minPriceInput.setText("");
        }
        if (maxPriceInput != null) {
            maxPriceInput.setText("");
        }
        if (filterView != null) {
            filterView.setSelected(false);
        }
        // Emptied so the next category list can preselect cachedParentId instead.
        selectedCategoryItem = "";
    }

    /**
     * Reads the dialog inputs and marks the filter tab, then reloads from page 1 only when the
     * condition below holds; otherwise nothing is sent and the dialog stays open.
     */
    private void applyFilter() {
        filterApplied = true;
        if (filterPanel != null) {
            filterPanel.setVisibility(View.GONE);
        }

        minPrice = minPriceInput.getText().toString().trim();
        maxPrice = maxPriceInput.getText().toString().trim();
        // Example: min "10" and max "" give "10-"; two empty inputs give "-", which becomes "0-0".
        String tempPrice = minPrice + "-" + maxPrice;
        String tempCatId = "";
        String tempBrandId = "";
        if ("-".equals(tempPrice)) {
            tempPrice = "0-0";
        }
        if (categoryAdapter != null) {
            tempCatId = categoryAdapter.getSelectedCatId();
        }
        if (brandAdapter != null) {
            tempBrandId = brandAdapter.getSelectedCatId();
        }
        // Turns nulls into defaults so the equals checks below can't throw.
        if (price == null) {
            price = "0-0";
        }
        if (brandId == null) {
            brandId = "";
        }
        if (categoryId == null) {
            categoryId = "";
        }
        LogUtils.logError("test","tempPrice="+tempPrice+", price="+price);
        LogUtils.logError("test","tempCatId="+tempCatId+", catId="+categoryId);
        LogUtils.logError("test","tempBrandId="+tempBrandId+", brandId="+brandId);
        // The tab counts as active when a price bound, a brand or a category is chosen.
        if (tempPrice.equals("0-0") && TextUtils.isEmpty(tempBrandId) && TextUtils.isEmpty(tempCatId)) {
            filterView.setSelected(false);
        } else {
            filterView.setSelected(true);
        }
        // Reloads when the price string differs from price, or when the chosen brand or category
        // is empty or differs from the current one. It is skipped only when all three match and
        // both ids are non-empty; for example, brand "5" with brandId "5", category "7" with
        // categoryId "7" and the same price sends nothing.
        if (!tempPrice.equals(price) || TextUtils.isEmpty(tempBrandId) || !tempBrandId.equals(brandId)
                || TextUtils.isEmpty(tempCatId) || !tempCatId.equals(categoryId)) {
            pageNo = 1;
            brandId = tempBrandId;
            // In category mode the query stays in the launch category, and the picked category
            // only decides the brand list; otherwise the picked category becomes the query's
            // categoryId.
            if (isCategoryMode) {
                LogUtils.logError("isResetSearch", "2635265");
                categoryId = initialParentId;
            } else {
                LogUtils.logError("isResetSearch", "123456");
                categoryId = tempCatId;
            }
            // loadData sends minPrice and maxPrice, set above, not the combined price string.
            loadData(true);
            filterDialog.dismiss();
            filterActive = true;
            updateFilterIcon(filterView.isSelected() ? R.color.pink : R.color.gray3,
                    filterView.isSelected() ? R.drawable.icon_search_filter_p : R.drawable.icon_search_filter_n);
        }
    }

    /**
     * A dialog that is already showing is kept. Otherwise a new one is inflated, sized to the full
     * screen width, anchored to the bottom with the bottom dialog animation, and shown through
     * CommonUtils.showSafely.
     */
    private void showFilterDialog() {

        if (filterDialog == null || !filterDialog.isShowing()) {
            filterDialog = new Dialog(SearchResultActivity.this, R.style.MyDialog);
            View view = getLayoutInflater().inflate(
                    R.layout.layout_search_result_filter, null);
            initFilterView(view);
            filterDialog.setContentView(view);
            filterDialog.setCanceledOnTouchOutside(true);
            Window window = filterDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = CommonUtils.getScreenWidth(this);
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim_bottom);
            CommonUtils.showSafely(filterDialog);
        }
    }

    /**
     * The store is created on first use with the application context and released in onDestroy.
     */
    private void saveSearchHistory(SearchHistory searchHistory) {
        if (searchHistory != null) {
            if (searchHistoryStore == null) {
                searchHistoryStore = new SearchHistoryStore(SocietyApplication.getAppContext());
            }
            searchHistoryStore.save(searchHistory);
        }
    }

    /**
     * Puts the submenu of the category at pos into the brand grid and preselects the entry whose
     * id equals brandId. The brand row is revealed only when that submenu is non-empty.
     */
    private void showSubCategories(List<FilterCategoryItem> items, int pos) {
        List<FilterCategoryItem> itemData = items.get(pos).getSubmenu();
        LogUtils.logError("test", "----------submenu" + itemData.size());
        brandAdapter.setItems(itemData);
        if (itemData.size() > 0) {
            brandContainer.setVisibility(View.VISIBLE);
        }
        if (items != null && items.size() >= 1) {
            if (brandId == null) {
                brandId = "";
            }
            for (int i = 0; i < itemData.size(); i++) {
                if (brandId.equals(itemData.get(i).getCatId())) {
                    brandAdapter.setSelectedPosition(i);
                    break;
                }
            }
        } else {
            brandAdapter.setSelectedPosition(-1);
        }
    }

    /**
     * Page size is 20, matching the full-page check in handleSearchResult; change both together.
     * minPrice and maxPrice stay null until a filter is confirmed. The loading dialog is dismissed
     * in onFinish.
     */
    void loadData(boolean showLoading) {
        // Makes sure a request object exists before the search is sent.
        if (searchTask == null) {
            searchTask = new SearchRequest(this, instanceTag);
        }
        // Puts the active keyword back into the box so a restored or reloaded search shows its
        // term.
        if (!TextUtils.isEmpty(keyword) && searchInput != null) {
            searchInput.setText(keyword);
        }
        if (showLoading) {
            LoadingDialogManager.getInstance().showLoading(this);
        }

        // The second argument is always empty; the reply arrives under task id 2901.
        searchTask.searchGoods(keyword, "", categoryId, minPrice, maxPrice, pageNo, 20, orderBy, sortOrder, httpCallback);
    }

    /**
     * Cancels the pending request and dismisses both the filter dialog and the shared loading
     * dialog so neither outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchTask != null) {
            searchTask.cancel();
        }
        searchHistoryStore = null;
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * type comes from the task's local object. A value of 1 takes the first-page path, which
     * replaces rows and drives the page state; any other value takes the load-more path, which
     * appends rows and reports through toasts.
     */
    private void handleSearchResult(OKResponseResult result, int type) {
        if (result != null) {
            SearchResultData data = (SearchResultData) result.resultObj;
            if (data == null) {
                // A reply with no parsed body is shown as empty, and both refresh animations are
                // stopped.
                layoutController.showEmpty();
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }
                return;

            } else if (type == 1) {
                if (data == null || !data.isSuccess()) {
                    if (layoutController != null) {
                        layoutController.showError();
                    }

                    return;
                }
                SearchResultBean bean = data.getData();
                // Kept for handleFilterResult, which preselects this id when no other category is
                // chosen.
                cachedParentId = bean != null ? bean.getParentId() : cachedParentId;
                LogUtils.logError("test", "--------------catIdCache" + selectedCategoryItem);
                // When there are no matches but recommendations exist, the empty page is shown and
                // its recommendation grid gets a new SearchResultAdapter. The layout switch is
                // hidden because it only affects resultAdapter.
                if (bean != null && bean.getList().size() == 0 && bean.getRecommendList().size() > 0) {
                    if (layoutController != null) {
                        layoutController.showEmpty();
                        updateEmptyTip();
                        updateEmptyText();
                    }

                    if (recommendGrid != null) {
                        recommendGrid.setFocusable(false);
                        recommendAdapter = new SearchResultAdapter(this, this,
                                bean.getRecommendList() != null ? bean.getRecommendList() : null);
                        recommendGrid.setAdapter(recommendAdapter);
                        layoutSwitch.setVisibility(View.GONE);
                    }

                    return;
                } else {
                    List<SearchResultItem> goods = bean != null ? bean.getList() : null;
                    if (goods == null || goods.size() < 1) {
                        if (layoutController != null) {
                            layoutController.showEmpty();
                            layoutSwitch.setVisibility(View.GONE);
                            updateEmptyTip();
                            updateEmptyText();
                        }

                        return;
                    }

                    // A full page of 20 means more may exist, so load-more is turned on; a shorter
                    // page leaves the previous setting.
                    if (goods.size() >= 20) {
                        if (refreshView != null) {
                            refreshView.setEnablePullLoadMoreDataStatus(true);
                        }
                    }

                    if (resultAdapter != null) {
                        // A first page replaces whatever was shown before.
                        resultAdapter.replaceItems(goods);
                    }
                }

            } else {
                if (data == null || !data.isSuccess()) {
                    showShortToast(getString(R.string.load_data_fail));
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    return;
                }
                // An empty load-more page ends paging: a toast tells the user and load-more is
                // turned off.
                if (data.getData() == null || data.getData().getList().size() < 1) {
                    showShortToast(getString(R.string.load_no_more_data));
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }

                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }

                    return;
                }

                List<SearchResultItem> goods = data.getData().getList();
                if (goods == null || goods.size() < 1) {
                    showShortToast(getString(R.string.load_no_more_data));
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }

                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }

                    if (layoutController != null) {
                        layoutSwitch.setVisibility(View.VISIBLE);
                        layoutController.showContent();
                    }

                    return;
                } else {
                    if (resultAdapter != null) {
                        // Later pages are added after the existing rows.
                        resultAdapter.appendItems(goods);
                    }
                }
            }

            // Reached after rows were replaced or appended; stops both refresh indicators and
            // shows the content state with the switch visible.
            if (refreshView != null) {
                refreshView.finishHeaderRefresh();
                refreshView.finishFooterRefresh();
            }
            if (layoutController != null) {
                layoutSwitch.setVisibility(View.VISIBLE);
                layoutController.showContent();
            }
        }
    }

    /**
     * Fills one of the two filter grids from a 2902 reply; a failed reply or a missing list is
     * ignored without any message.
     */
    private void handleFilterResult(OKResponseResult result) {
        if (result != null) {
            SearchFilterData data = (SearchFilterData) result.resultObj;
            if (data == null || !data.isSuccess()) {
                return;
            }
            List<FilterCategoryItem> categoryData = data.getData();
            if (categoryData == null) {
                return;
            }
            if (categoryAdapter != null && isCategoryMode) {
                categoryAdapter.setItems(categoryData);
                if (isCategoryMode) {
                    if (categoryData != null && categoryData.size() >= 1) {
                        if (selectedCategoryItem == null) {
                            selectedCategoryItem = "";
                        }

                        // When no category was carried in, the parent id cached from the last
                        // search reply is preselected instead, and its submenu is shown in the
                        // brand grid.
                        if (selectedCategoryItem == "" && !TextUtils.isEmpty(cachedParentId)) {
                            selectedCategoryItem = cachedParentId;
                        }
                        for (int i = 0; i < categoryData.size(); i++) {
                            if (selectedCategoryItem.equals(categoryData.get(i).getCatId())) {
                                categoryAdapter.setSelectedPosition(i);
                                showSubCategories(categoryData, i);
                                break;
                            }
                        }
                    } else {
                        categoryAdapter.setSelectedPosition(-1);
                    }
                }

            }
            // Outside category mode, the same list fills the brand grid and the brand row is
            // shown.
            if (brandAdapter != null && !isCategoryMode) {
                brandContainer.setVisibility(View.VISIBLE);
                brandAdapter.setItems(categoryData);
                if (isCategoryMode) {
                    if (categoryData != null && categoryData.size() >= 1) {
                        if (parentId == null) {
                            parentId = "";
                        }
                        for (int i = 0; i < categoryData.size(); i++) {
                            if (parentId.equals(categoryData.get(i).getCatId())) {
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

    /**
     * Result rows may carry either holder type as their tag, and both open the goods detail page
     * for the row's goods id. A tag of another type, or a holder without an item, does nothing.
     */
    private void openGoodsDetail(View view) {
        if (view != null) {
            Object tag = view.getTag();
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
     * Sort taps call handleSortClick first, because price reads the selection it just toggled.
     * Every sort resets the page and reloads within the searched category.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_menu) {
            // the menu button has no action here

        } else if (id == R.id.iv_switch_layout) {
            toggleLayoutMode();

        } else if (id == R.id.v_item_search_result) {
            openGoodsDetail(v);


        } else if (id == R.id.tv_result_newest) {
            handleSortClick(id);
            orderBy = 1;
            sortOrder = 1;
            pageNo = 1;
            loadData(true);

        } else if (id == R.id.v_result_price) {
            handleSortClick(id);
            orderBy = 2;
            // Read after handleSortClick has toggled the tab: a selected tab sends 2, an
            // unselected tab sends 1.
            sortOrder = !priceText.isSelected() ? 1 : 2;
            pageNo = 1;
            loadData(true);

        } else if (id == R.id.tv_result_sales) {
            handleSortClick(id);
            orderBy = 3;
            sortOrder = 1;
            pageNo = 1;
            loadData(true);

        } else if (id == R.id.v_result_filter) {
            handleSortClick(id);

        } else if (id == R.id.tv_search_filter_reset) {
            // Reset keeps the dialog open and only clears the selections; nothing is reloaded
            // until the next confirm.
            filterApplied = false;
            isCategoryMode = true;
            resetFilter();
            brandContainer.setVisibility(View.GONE);

        } else if (id == R.id.tv_search_filter_ok) {
            applyFilter();

        } else if (id == R.id.tv_cancel) {
            // Cancel restores the filter tab style from filterView's selected flag, which only
            // reset and confirm change, and closes the dialog without reloading.
            updateFilterIcon(filterView.isSelected() ? R.color.pink : R.color.gray3,
                    filterView.isSelected() ? R.drawable.icon_search_filter_p : R.drawable.icon_search_filter_n);
            filterDialog.dismiss();
        }
    }

    /**
     * Switches between a two-column grid and a vertical list. When isViewMode() is true, the grid
     * is installed with mode 2 and preference 2; otherwise the list gets mode 1 and preference 1.
     * The switch icon is set to the opposite of isViewMode(), and notifyDataSetChanged rebinds the
     * rows for the new mode.
     */
    private void toggleLayoutMode() {
        if (resultAdapter != null && layoutSwitch != null) {
            boolean isViewMode = resultAdapter.isViewMode();
            AppPreferences.setSearchResultLayout(this, isViewMode ? 2 : 1);
            layoutSwitch.setSelected(!isViewMode);
            RecyclerView.LayoutManager lm = isViewMode ? new GridLayoutManager(this, 2) : new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(lm);
            resultAdapter.setViewMode(!isViewMode ? 1 : 2);
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Task id 2901 is a goods search and 2902 a filter category load; the search's local object
     * carries the type passed to handleSearchResult.
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 2901) {
                int tag = (int) task.getLocalObj();
                handleSearchResult(result, tag);

            } else if (id == 2902) {
                handleFilterResult(result);
            }
        }
    }

    /**
     * Dismisses the loading dialog that loadData may have opened, whichever task has finished.
     */
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Only a failed first-page search replaces the page with the error state. A failed load-more
     * just stops the refresh animations, and category failures are not handled here.
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 2901) {
                int tag = (int) task.getLocalObj();
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }
                if (layoutController != null && tag == 1) {
                    layoutController.showError();
                }
            }
        }
    }

    /**
     * Splits the same way as onFailure: a first-page search shows the no-network page, and a
     * category load shows a toast instead.
     */
    @Override
    public void onNetUnavailable(boolean hasCache, OKHttpTask task) {
        super.onNetUnavailable(hasCache, task);
        if (task != null) {
            int id = task.getId();
            if (id == 2901) {
                int tag = (int) task.getLocalObj();
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }
                if (layoutController != null && tag == 1) {
                    layoutController.showNoNetwork(getString(R.string.no_net_tip));
                }
            } else if (id == 2902) {
                showShortToast(SocietyApplication.getAppResources().getString(R.string.no_net_tip));
            }
        }
    }

    /**
     * resultContainer stays visible on an empty result only after a confirm has triggered a
     * reload.
     */
    private void updateEmptyTip() {
        if (filterActive) {
            resultContainer.setVisibility(View.VISIBLE);
        } else {
            resultContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Without a keyword, a generic empty message is shown. Otherwise the keyword is quoted,
     * colored pink, placed into the string resource and parsed with Html.fromHtml.
     */
    private void updateEmptyText() {
        if (emptyText != null) {
            if (TextUtils.isEmpty(keyword)) {
                emptyText.setText(SocietyApplication.getAppResources().getString(R.string.search_result_empty2));
            } else {
                String content = SocietyApplication.getAppResources().getString(R.string.search_result_empty, HtmlColorHelper.wrapWithColor(this, "\"" + keyword + "\"", R.color.pink));
                emptyText.setText(Html.fromHtml(content));
            }
        }
    }


}
