/*
 * Shows a two-level product category browser: a list of top categories, a grid of sub-categories
 * for the selected one, and a header with that category's image and name. onCreate builds the
 * status view and widgets, then loadCategories requests the list, and onSuccess routes task 1702
 * to handleCategoriesResult and task 1701 to handleSubCategoryResult. The first category result
 * preselects the row matching the catId extra and triggers a sub-category request, while tapping a
 * row either reuses its embedded submenu or requests one. The categoryId field is shared with the
 * grid click listener, which rewrites it before opening search results.
 */
package com.zalravex.app.business.mall.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.base.fragment.UrlRouter;
import com.zalravex.app.business.mall.category.adapter.CategoryItemHolder;
import com.zalravex.app.business.mall.category.adapter.CategoryListAdapter;
import com.zalravex.app.business.mall.category.adapter.SubCategoryAdapter;
import com.zalravex.app.business.mall.category.request.CategoryRequest;
import com.zalravex.app.business.mall.search.SearchActivity;
import com.zalravex.app.business.mall.search.SearchResultActivity;
import com.zalravex.app.business.mall.search.request.SearchHistoryStore;
import com.zalravex.app.model.mall.search.SearchHistory;
import com.zalravex.app.model.mall.search.filter.FilterCategoryItem;
import com.zalravex.app.model.mall.search.filter.SearchFilterData;

import java.util.List;

/**
 * 分类标签act
 */
public class CategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Builds the launch intent; onCreate reads the catId extra back, and it selects the matching
     * top category once the list arrives.
     */
    public static Intent newIntent(Context context, String catId) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("catId", catId);
        return intent;
    }

    /**
     * 加载状态view
     */
    private LayoutController statusView;

    /**
     * Filled from the first successful category response only and indexed the same as the main
     * adapter, so a row position picks the same item from either.
     */
    private List<FilterCategoryItem> categoryList;

    private DisplayImageOptions imageOptions;

    private UrlRouter linkChecker;
    /**
     * Package-private because CategoryItemClickListener writes it; an empty value means nothing is
     * preselected, which makes loadSubCategories fall back to row 0.
     */
    String categoryId = "";
    /**
     * Sent as the page argument of every sub-category request; no shown code changes it.
     */
    private String pageIndex = "1";
    /**
     * Link of the selected top category, which openLink opens when the title image is tapped.
     */
    private String categoryLink = "";

    private ImageView titleImage;

    private TextView titleText;

    private CategoryRequest categoryPresenter;

    private SearchHistoryStore searchHistoryStore;
    /**
     * 分类搜索key seachEdittext
     */
    EditText searchEditText;
    private ListView categoryListView;
    CategoryListAdapter mainCategoryAdapter;
    SubCategoryAdapter subCategoryAdapter;
    private GridView subCategoryGridView;
    private RelativeLayout brandLayout;
    private GridView brandGridView;

    /**
     * 显示加载中并请求分类列表
     */
    final void loadCategories() {
        if (statusView != null) {
            statusView.showLoading();
        }
        // The request object is created lazily here, in loadSubCategories or in
        // onCategoryTagClick, whichever runs first, and it is then reused so that onDestroy can
        // cancel it.
        if (categoryPresenter == null) {
            categoryPresenter = new CategoryRequest(this, instanceTag);
        }
        categoryPresenter.requestCategories(httpCallback);
    }

    private void handleCategoriesResult(OKResponseResult result) {
        SearchFilterData resultObj;
        // A null result changes nothing on screen, so the loading view stays as it is.
        if (result != null) {
            if ((resultObj = (SearchFilterData) result.resultObj) != null && resultObj.isSuccess()) {
                if (resultObj.getData() == null || resultObj.getData().size() < 1) {
                    if (statusView != null) {
                        statusView.showEmpty();
                    }
                } else {
                    SearchFilterData categoryData = resultObj;
                    // Only the first successful response fills categoryList and the adapter; a
                    // later one, such as after a reload, keeps the existing list and goes straight
                    // on to the sub-category request.
                    if (categoryList == null) {
                        categoryList = categoryData.getData();
                        if (mainCategoryAdapter != null) {
                            mainCategoryAdapter.setCategories(categoryList);
                            if (categoryList != null) {
                                int size = categoryList.size();
                                for (int index = 0; index < size; index++) {
                                    FilterCategoryItem item = categoryList.get(index);
                                    // Preselection example: opened with catId "12" and the item at
                                    // index 3 holding that id, row 3 is selected and scrolled to,
                                    // and its name, link and image fill the header; with no match
                                    // or an empty categoryId, nothing is selected here.
                                    if (item != null && !TextUtils.isEmpty(categoryId) && categoryId.equals(item.getCatId())) {
                                        mainCategoryAdapter.setSelectedPosition(index);
                                        categoryListView.smoothScrollToPosition(index);

                                        titleText.setText(item.getCatName());
                                        categoryLink = item.getLink();
                                        ImageLoaderHelper.getImageLoader(this).displayImage(item.getCatImg(), titleImage, imageOptions);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The first item's id is passed on, but loadSubCategories uses it only while
                    // categoryId is empty; in the example above it requests the sub-categories of
                    // "12" instead.
                    FilterCategoryItem item = categoryData.getData().get(0);

                    // If the first item is null, no sub-category request is made, though the
                    // content view is still shown.
                    if (item != null) {
                        loadSubCategories(item.getCatId());
                    }
                    if (statusView != null) {
                        statusView.showContent();
                    }
                }
            } else {
                // 数据请求失败, 显示重新加载
                if (statusView != null) {
                    statusView.showError();
                }
            }
        }
    }

    private void handleSubCategoryResult(OKResponseResult result, String catId) {
        // The id comes from the task's local object in onSuccess; a null result or an empty id
        // only clears the grid.
        if (result != null && !TextUtils.isEmpty(catId)) {
            SearchFilterData resultObj;
            if ((resultObj = (SearchFilterData) result.resultObj) != null && resultObj.isSuccess()) {
                // A successful response without data clears the grid and leaves the status view
                // unchanged; a failed one also clears the grid and shows a toast.
                if (resultObj.getData() == null) {
                    setSubCategories(null);
                } else {
                    setSubCategories(((SearchFilterData) result.resultObj).getData());
                    if (statusView != null) {
                        statusView.showContent();
                    }
                }
            } else {
                setSubCategories(null);
                showShortToast(getString(R.string.request_err));
            }
        } else {
            setSubCategories(null);
        }
    }

    private void saveSearchHistory(SearchHistory history) {

        if (searchHistoryStore == null) {
            // Created on the first save, with the application context rather than the activity.
            searchHistoryStore = new SearchHistoryStore(SocietyApplication.getAppContext());
        }
        searchHistoryStore.save(history);
    }

    /**
     * A null list clears the grid.
     */
    private void setSubCategories(List<FilterCategoryItem> list) {
        if (subCategoryAdapter != null) {

            subCategoryAdapter.setCategories(list == null ? null : list);
        }
    }

    private void initViews(View view) {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        if (view != null) {
            // The search field is made non-focusable, so a tap reaches onClick, which opens
            // SearchActivity instead of raising the keyboard here.
            view.findViewById(R.id.tv_search_cancel).setVisibility(View.GONE);
            searchEditText = (EditText) view.findViewById(R.id.et_search);
            searchEditText.setFocusable(false);
            searchEditText.setOnClickListener(this);
            searchEditText.setOnKeyListener(new CategorySearchKeyListener(this));

            findViewById(R.id.iv_back).setOnClickListener(this);

            titleImage = (ImageView) findViewById(R.id.iv_title);
            titleText = (TextView) findViewById(R.id.tv_title);
            categoryListView = (ListView) view.findViewById(R.id.lv_category);
            subCategoryGridView = (GridView) view.findViewById(R.id.gv_sub_category);
            brandLayout = (RelativeLayout) view.findViewById(R.id.rl_category_brand);
            brandGridView = (GridView) view.findViewById(R.id.gv_category_brand);
            brandLayout.setVisibility(View.GONE);
            titleImage.setOnClickListener(this);
            // Both adapters start without data; handleCategoriesResult fills the main list and
            // setSubCategories fills the grid.
            mainCategoryAdapter = new CategoryListAdapter(this, this, null);
            subCategoryAdapter = new SubCategoryAdapter(this, null);
            subCategoryGridView.setAdapter(subCategoryAdapter);
            categoryListView.setAdapter(mainCategoryAdapter);
            categoryListView.setDividerHeight(0);
            subCategoryGridView.setOnItemClickListener(new CategoryItemClickListener(this));
        }
    }

    private void openLink(String link) {
        // An empty link does nothing; a link the router does not handle opens in the web viewer
        // with an empty title.
        if (!TextUtils.isEmpty(link) && !linkChecker.handleUrl(link)) {
            startActivity(WebViewerActivity.createIntent(this, "", link));
        }
    }

    /**
     * Returns false only when the search field is missing, so the key listener consumes Enter in
     * every other case. Input of only spaces trims to empty, so the field is refocused after 200
     * ms and a hint toast appears; otherwise the keyboard is hidden, the keyword is saved with the
     * current time and search results open.
     */
    final boolean performSearch() {
        if (searchEditText == null) {
            return false;
        }
        String keyWord = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            searchEditText.postDelayed(new CategorySearchFocusTask(this), 200);
            showShortToast(getString(R.string.search_empty_input_hint));
        } else {
            CommonUtils.hideKeyboard(this, searchEditText);
            saveSearchHistory(new SearchHistory(keyWord, System.currentTimeMillis()));
            startActivity(SearchResultActivity.buildIntent(this, keyWord));
        }
        return true;
    }

    /**
     * Ignores a tap on the row that is already selected. Otherwise it moves the selection and
     * header to the tapped row, then fills the grid from the row's submenu if that has entries, or
     * shows a loading dialog and requests sub-categories; onSuccess or onFinish dismisses the
     * dialog.
     */
    private void onCategoryTagClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof CategoryItemHolder) {
            CategoryItemHolder holder = (CategoryItemHolder) tag;
            if (holder != null && mainCategoryAdapter != null
                    && mainCategoryAdapter.getSelectedPosition() != holder.position) {
                mainCategoryAdapter.setSelectedPosition(holder.position);
                ImageLoaderHelper.getImageLoader(this).displayImage(categoryList.get(holder.position).getCatImg(), titleImage, imageOptions);
                categoryLink = categoryList.get(holder.position).getLink();
                titleText.setText(mainCategoryAdapter.getCategoryItem(holder.position).getCatName()); // 显示顶级标签
                FilterCategoryItem item = mainCategoryAdapter.getCategoryItem(holder.position);
                if (item != null) {
                    // 判断是否有显示子分类
                    if (item.getSubmenu() == null || item.getSubmenu().size() < 1) {
                        if (categoryPresenter == null) {
                            categoryPresenter = new CategoryRequest(this, instanceTag);
                        }
                        LoadingDialogManager.getInstance().showLoading(this);
                        categoryPresenter.requestSubCategories(item.getCatId(), pageIndex, httpCallback);
                    } else {
                        setSubCategories(item.getSubmenu());
                    }
                }
            }
        }
    }

    /**
     * Requests the sub-categories of categoryId. When categoryId is empty, it first selects row 0,
     * copies that row's header data and takes catId as the id, so the parameter matters only in
     * that case; categoryList and mainCategoryAdapter must already be set.
     */
    public void loadSubCategories(String catId) {
        if (categoryPresenter == null) {
            categoryPresenter = new CategoryRequest(this, instanceTag);
        }
        if (TextUtils.isEmpty(categoryId)) {
            mainCategoryAdapter.setSelectedPosition(0);
            ImageLoaderHelper.getImageLoader(this).displayImage(categoryList.get(0).getCatImg(), titleImage, imageOptions);
            categoryId = catId;
            titleText.setText(categoryList.get(0).getCatName()); // 显示头部信息
            categoryLink = categoryList.get(0).getLink();
        }
        categoryPresenter.requestSubCategories(categoryId, pageIndex, httpCallback);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Category rows arrive here with id tv_category; the tap is ignored unless their tag is a
        // CategoryItemHolder.
        if (viewId == R.id.tv_category) {
            onCategoryTagClick(view);
        } else if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.et_search) {
            // Tapping the non-focusable search field opens the separate search screen.
            startActivity(new Intent(this, SearchActivity.class));
        } else if (viewId == R.id.iv_title) {
            openLink(categoryLink);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new LayoutControllerBuilder(this).build();
        statusView.setOnReloadListener(new CategoryReloadListener(this));
        View view = statusView.createContentView(R.layout.fragment_category);
        setStatusBarPlaceholder(view);
        setContentView(view);
        // Read before loadCategories, because the preselection on the first result compares
        // against it.
        categoryId = CommonUtils.getString(savedInstanceState, getIntent(), "catId");
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);
        initViews(view);
        // Created before any tap can reach openLink.
        linkChecker = new UrlRouter(this);
        loadCategories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what this activity created: the pending requests, the URL router and the shared
        // loading dialog.
        if (categoryPresenter != null) {
            categoryPresenter.cancel();
        }
        if (linkChecker != null) {
            linkChecker.release();
            linkChecker = null;
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask httpTask, OKResponseResult result) {
        super.onFailure(httpTask, result);
        if (httpTask != null) {
            // The sub-category and category-list tasks switch the page to the error view.
            if (httpTask.getId() == 1701 || httpTask.getId() == 1702) {
                if (statusView != null) {
                    statusView.showError();
                }
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask httpTask, OKResponseResult result) {
        super.onFinish(httpTask, result);
        // The loading dialog from onCategoryTagClick is closed here as well as in onSuccess.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean showEmpty, OKHttpTask task) {
        super.onNetUnavailable(showEmpty, task);
        if (task != null) {
            // Only the two category tasks replace the page with the no-network view.
            if (task.getId() == 1701 || task.getId() == 1702) {
                if (statusView != null) {
                    statusView.showNoNetwork(getString(R.string.no_net_tip));
                }
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask httpTask, OKResponseResult result) {
        // Dismisses the loading dialog before the result is routed.
        LoadingDialogManager.getInstance().dismiss();
        super.onSuccess(httpTask, result);
        if (httpTask != null) {
            int id = httpTask.getId();
            // Task 1701 is a sub-category reply and carries its category id as the local object;
            // task 1702 is the top-level list.
            if (id == 1701) {
                handleSubCategoryResult(result, (String) httpTask.getLocalObj());
            } else if (id == 1702) {
                handleCategoriesResult(result);
            }
        }
    }
}
