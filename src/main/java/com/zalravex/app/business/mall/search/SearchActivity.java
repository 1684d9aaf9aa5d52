/*
 * Runs a search screen that shows hot keywords fetched over HTTP and a list of recent searches
 * kept in a local store. onCreate wraps the layout in a LayoutController, binds views in
 * initViews, then requests hot words; the reply arrives through onSuccess or onFailure. A
 * successful reply with keywords fills the grid and refreshes the history panel. A typed search is
 * trimmed, saved to history, shown in the refreshed list and opened in SearchResultActivity. The
 * store is created lazily by whichever method needs it first and is shared by saving and
 * refreshing.
 */
package com.zalravex.app.business.mall.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.mall.search.adapter.HotWordAdapter;
import com.zalravex.app.business.mall.search.adapter.SearchHistoryAdapter;
import com.zalravex.app.business.mall.search.request.SearchHistoryStore;
import com.zalravex.app.business.mall.search.request.SearchHotRequest;
import com.zalravex.app.model.mall.search.SearchHistory;
import com.zalravex.app.model.mall.search.SearchHotData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private LayoutController stateView;

    EditText searchInput;

    private GridView hotGrid;

    private View searchHistoryView;

    private ListView historyList;

    private TextView cancelText;

    private View clearHistoryView;

    private View backgroundView;

    HotWordAdapter hotAdapter;

    SearchHistoryAdapter historyAdapter;

    private SearchHotRequest hotPresenter;

    SearchHistoryStore searchHistoryDao;

    /**
     * The request object is created once and reused, so a retry from the state view sends a new
     * request through the same object. Its replies reach onSuccess or onFailure through
     * httpCallback.
     */
    final void loadHotWords() {
        if (stateView != null) {
            stateView.showLoading();
        }
        if (hotPresenter == null) {
            hotPresenter = new SearchHotRequest(this, instanceTag);
        }
        hotPresenter.loadHotWords(httpCallback);
    }

    /**
     * A null response changes nothing, so the loading view stays. A successful result with at
     * least one keyword fills the grid, refreshes history and shows content. A successful result
     * with a null or empty list shows the empty view, and a failed result or null resultObj shows
     * the error view. History is refreshed here only in the first of these cases.
     */
    private void handleHotWordsResult(OKResponseResult responseResult) {
        if (responseResult != null) {
            SearchHotData result = (SearchHotData) responseResult.resultObj;
            if (result != null && result.isSuccess()) {
                if (result.getData() != null && result.getData().size() >= 1) {
                    ArrayList<String> data = result.getData();
                    if (hotAdapter != null) {
                        hotAdapter.setKeywords(data);
                    }
                    refreshHistory();
                    if (stateView != null) {
                        stateView.showContent();
                    }
                } else {
                    if (stateView != null) {
                        stateView.showEmpty();
                    }
                }
            } else {
                if (stateView != null) {
                    stateView.showError();
                }
            }
        }
    }

    /**
     * The store is built with the application context and reused by refreshHistory.
     */
    void saveHistory(SearchHistory data) {
        if (searchHistoryDao == null) {
            searchHistoryDao = new SearchHistoryStore(SocietyApplication.getAppContext());
        }
        searchHistoryDao.save(data);
    }

    void openSearchResult(String keyword) {
        startActivity(SearchResultActivity.buildIntent(this, keyword));
    }

    /**
     * Binds views, adapters and listeners. It runs before loadHotWords in onCreate because
     * refreshHistory uses backgroundView without a null check.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setOnKeyListener(new SearchEnterListener(this));
        backgroundView = findViewById(R.id.v_bg);

        cancelText = (TextView) findViewById(R.id.tv_search_cancel);
        hotGrid = (GridView) findViewById(R.id.gv_list);

        searchHistoryView = findViewById(R.id.v_search_history);
        // The history panel stays hidden until refreshHistory finds stored entries.
        searchHistoryView.setVisibility(View.GONE);

        historyList = (ListView) findViewById(R.id.lv_search_history);
        clearHistoryView = findViewById(R.id.v_clear_search_history);
        clearHistoryView.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        hotAdapter = new HotWordAdapter(this, null);
        hotGrid.setAdapter(hotAdapter);

        historyAdapter = new SearchHistoryAdapter(this, null);
        historyList.setAdapter(historyAdapter);

        hotGrid.setOnItemClickListener(new KeywordClickListener(this));
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        searchInput.requestFocus();
        CommonUtils.showKeyboard(this, searchInput);
    }

    /**
     * Returns false only when searchInput is not bound yet, and true for empty and non-empty
     * input. For example, "  shoes " is trimmed to "shoes", saved with the current time, shown in
     * the refreshed history and opened as a result search. Input of only spaces trims to empty,
     * shows a hint toast and refocuses the field after 200 ms.
     */
    final boolean performSearch() {
        if (searchInput == null) {
            return false;
        }
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            searchInput.postDelayed(new FocusSearchInputRunnable(this), 200l);
            showShortToastRes(R.string.search_empty_input_hint);
            return true;
        } else {
            CommonUtils.hideKeyboard(this, searchInput);
            saveHistory(new SearchHistory(keyword, System.currentTimeMillis()));
            refreshHistory();         //新增加搜索结果历史关键词
            openSearchResult(keyword);
            return true;
        }
    }

    /**
     * Passes 10 to loadRecent. A null or empty list hides both the history panel and the
     * background view. Otherwise both are shown.
     */
    final void refreshHistory() {
        if (searchHistoryDao == null) {
            searchHistoryDao = new SearchHistoryStore(SocietyApplication.getAppContext());
        }
        List<SearchHistory> data = searchHistoryDao.loadRecent(10L);
        LogUtils.logError("test", "data history=" + (data != null ? data.size() : 0));
        if (data != null && data.size() >= 1) {
            if (searchHistoryView != null) {
                searchHistoryView.setVisibility(View.VISIBLE);
            }
            if (historyAdapter != null) {
                // The selected position is reset to -1 before the new items are set, so an index
                // from the old list does not carry over to the new one.
                historyAdapter.setSelectedPosition(-1);
                historyAdapter.setHistoryItems(data);
            }
            backgroundView.setVisibility(View.VISIBLE);
        } else {
            if (searchHistoryView != null) {
                searchHistoryView.setVisibility(View.GONE);
            }
            backgroundView.setVisibility(View.GONE);
        }
    }

    /**
     * The panel and background are hidden at once, before the DataLoadThread started below runs.
     */
    private void clearHistory() {
        if (searchHistoryView != null) {
            searchHistoryView.setVisibility(View.GONE);
        }
        backgroundView.setVisibility(View.GONE);
        new DataLoadThread(this).start();
    }

    @Override
    public void onClick(View v) {
        // The two ids are checked separately, and each matches at most one of the listened views.
        int id = v.getId();
        if (id == R.id.v_clear_search_history) {
            clearHistory();
        }
        if (id == R.id.tv_search_cancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state controller must exist before the content view, because it builds the content
        // view from the layout and handles retries.
        stateView = new LayoutControllerBuilder(this).build();
        stateView.setOnRetryListener(new SearchActivityCallback(this));
        View contentView = stateView.createContentView(R.layout.activity_search);
        setContentView(contentView);
        setStatusBarPlaceholder(contentView);
        initViews();
        loadHotWords();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Calls cancel on the request object from loadHotWords, but only if one was created.
        if (hotPresenter != null) {
            hotPresenter.cancel();
        }
        // Only the reference is dropped; saveHistory and refreshHistory create a new store if
        // they are called later.
        if (searchHistoryDao != null) {
            searchHistoryDao = null;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
        // Any failed task switches the screen to the error view, which offers a retry through
        // SearchActivityCallback.
        if (stateView != null) {
            stateView.showError();
        }
    }

    @Override
    public void onNetUnavailable(boolean first, OKHttpTask task) {
        super.onNetUnavailable(first, task);
        // Only a toast is shown and the state view is left as it is.
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        if (task == null) {
            return;
        }
        final int id = task.getId();
        // Only the task with this id is handed to handleHotWordsResult, and replies from other
        // tasks are ignored here.
        if (id == 2801) {
            handleHotWordsResult(responseResult);
        }
    }
}
