/*
 * Shows a tabbed screen of categories. onCreate wraps the layout in a loading controller and at
 * once asks FunApi for the category list, passing the activity's shared httpCallback. Replies come
 * back through onSuccess, onFailure and onNetUnavailable, which react only to task id 501. A
 * successful reply builds one fragment per category behind a fixed recommend page and binds them
 * to the ViewPager and tab strip. Failure or no network switches the controller to its error or
 * no-network view. requestCategories can run again because it reuses the requester and first
 * resets the view to loading.
 */
package com.zalravex.app.business.fun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.fun.adapter.CategoryPagerAdapter;
import com.zalravex.app.business.fun.api.FunApi;
import com.zalravex.app.model.fun.ZBCateResult;
import com.zalravex.app.model.fun.ZBCategory;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 工具首页
 */
public class FunActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab strip that mirrors viewPager. The ViewPagerIndicator library rejects setViewPager on a
     * pager with no adapter, so handleCategories binds it only after setAdapter.
     */
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * Switches the screen between loading, error, no-network, empty and content views. It is built
     * first thing in onCreate.
     */
    private LayoutController loadingLayout;

    /**
     * Created on the first request and kept, so repeated requests reuse it and onDestroy has a
     * single object to cancel.
     */
    private FunApi categoryRequester;

    /**
     * Pager pages: the recommend fragment first, then one per non-null category. Cleared and
     * refilled on each successful load, so a repeated load does not stack pages.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.fun_title));
        }
        tabIndicator = (TabPageIndicator) findViewById(R.id.v_page_indicator);
        viewPager = (ViewPager) findViewById(R.id.v_viewpager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before setContentView because the view handed to setContentView is the one the
        // controller creates around activity_fun.
        loadingLayout = new LayoutControllerBuilder(this).build();
        loadingLayout.setOnRetryListener(new FunActivityRetryCallback(this));
        setContentView(loadingLayout.createContentView(R.layout.activity_fun));
        initViews();
        requestCategories();
    }

    /**
     * Shows the loading view, then sends the request; the result reaches the callbacks below
     * through httpCallback.
     */
    final void requestCategories() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }

        if (categoryRequester == null) {
            categoryRequester = new FunApi(this, instanceTag);
        }
        categoryRequester.requestCategories(httpCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (categoryRequester != null) {
            categoryRequester.cancel();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult error) {
        // Only task id 501 changes the layout; any other id gets just the base handling.
        super.onFailure(task, error);
        if (task == null) {
            return;
        }
        int id = task.getId();
        if (id == 501 && loadingLayout != null) {
            loadingLayout.showError();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult error) {
        super.onFinish(task, error);
    }

    @Override
    public void onNetUnavailable(boolean forRequest, OKHttpTask task) {
        super.onNetUnavailable(forRequest, task);
        if (task == null) {
            return;
        }
        int id = task.getId();
        if (id == 501 && loadingLayout != null) {
            loadingLayout.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult success) {
        super.onSuccess(task, success);
        if (task == null) {
            return;
        }
        int id = task.getId();
        if (id == 501) {
            // Only id 501 is treated as a category list; other successes are left to the base
            // class.
            handleCategories(success);
        }
    }

    /**
     * A missing level at any depth ends in the empty view: a null result, null resultObj, or a
     * null or empty list. Otherwise it rebuilds the pages, adds a recommend title to the list and
     * binds the pager. Example: categories [A, B] give fragments [recommend, A, B] and titles
     * [recommend, A, B].
     */
    private void handleCategories(OKResponseResult success) {
        if (success == null) {
            if (loadingLayout != null) {
                loadingLayout.showEmpty();
            }
            return;
        }
        ZBCateResult zbCateResult = (ZBCateResult) success.resultObj;
        if (zbCateResult == null) {
            if (loadingLayout != null) {
                loadingLayout.showEmpty();
            }
            return;
        }
        ArrayList<ZBCategory> data = zbCateResult.getData();
        if (data == null || data.size() < 1) {
            if (loadingLayout != null) {
                loadingLayout.showEmpty();
            }
            return;
        }

        fragments.clear();
        FunRecommendFragment recommendFragment = new FunRecommendFragment();
        Bundle bundle = new Bundle();
        // The recommend page is position 0, and category i gets i + 1, so positions follow tab
        // order.
        bundle.putInt("position", 0);
        recommendFragment.setArguments(bundle);
        fragments.add(recommendFragment);
        for (int i = 0, size = data.size(); i < size; i++) {
            ZBCategory item = data.get(i);
            if (item == null) {
                continue;
            }
            FunFragment frag = new FunFragment();
            bundle = new Bundle();
            bundle.putString("type", item.getCateId());
            bundle.putInt("position", i + 1);
            frag.setArguments(bundle);
            fragments.add(frag);
        }

        // Title-only entry for the recommend tab; it carries no category id because its page is
        // FunRecommendFragment.
        ZBCategory item = new ZBCategory();
        item.setName(getString(R.string.fun_recommend_title));

        // Inserted after the loop so the loop's indices still refer to the server categories. This
        // changes the list held by zbCateResult.
        data.add(0, item);

        // The adapter gets the fragments and the titles as two parallel lists.
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments, data);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter: the indicator reads the pager's adapter to build its tabs.
        tabIndicator.setViewPager(viewPager);

        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }
}
