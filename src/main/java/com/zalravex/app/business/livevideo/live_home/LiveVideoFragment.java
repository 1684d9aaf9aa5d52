/*
 * Builds the live-video tab pager. Creating the view shows a loading dialog and fetches the live
 * categories. A successful response is cached as JSON in LocalPrefs and becomes three fixed tabs
 * followed by one LiveHomeFragment4 per category, bound to the ViewPager and TabPageIndicator. The
 * static tabPosition from selectTab is shared by every instance and picks the tab shown after the
 * first load, and a network-available event retries the fetch while no categories are held.
 */
package com.zalravex.app.business.livevideo.live_home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.EventBusHelper;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.common.media.FragmentStateTabAdapter;
import com.zalravex.app.common.util.LocalPrefs;
import com.zalravex.app.model.eventbus.NetworkStateEvent;
import com.zalravex.app.model.livevideo.apply.LiveCategoryItem;
import com.zalravex.app.model.livevideo.apply.LiveCategoryResult;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播列表
 */

public class LiveVideoFragment extends BaseFragment {

    private View rootView;
    private ApplyLiveVideoApi categoryLoader;
    private ArrayList<LiveCategoryItem> categories;
    private boolean isFirst;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabPageIndicator tabIndicator;
    private int tabCount;
    public static int tabPosition;
    private static int pendingTabCount;
    long[] clickTimestamps = new long[2];

    public LiveVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here (BaseFragment.onCreate may have registered it already) and unregistered
        // in onDestroyView.
        EventBusHelper.register(this);
        // Inflating through an inflater cloned with this theme gives the layout's tab indicator
        // the custom indicator style.
        Context contextThemedWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_CustomTabPageIndicator5);
        inflater = inflater.cloneInContext(contextThemedWrapper);
        rootView = inflater.inflate(R.layout.fragment_live_video, container, false);
        categoryLoader = new ApplyLiveVideoApi(getActivity(), this.instanceTag);
        initViews(rootView);
        // The next successful category load is treated as the first for this view, so the stored
        // tabPosition is applied once.
        this.isFirst = true;
        loadCategories();
        adjustNavLayout(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is normally closed in onFinish; closing it here as well covers a fragment
        // destroyed before that runs.
        LoadingDialogManager.getInstance().dismiss();
        if (this.categoryLoader != null) {
            this.categoryLoader.cancel();
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Only task id 1009 is routed to the category handling; other tasks get just the base
        // behaviour.
        if (task != null && task.getId() == 1009) {
            handleCategoryResult(result);
        }
    }

    private void handleCategoryResult(OKResponseResult result) {
        LiveCategoryResult categoryResult = (LiveCategoryResult) result.resultObj;
        // A null result, a failed status, or a missing or empty list ends with a toast showing the
        // server message, or request_err when none is given. categories is not assigned, so
        // onEvent can retry if nothing was loaded before.
        if (categoryResult == null || !categoryResult.isSuccess() || categoryResult.getData() == null || categoryResult.getData().size() < 1) {
            if (categoryResult == null || categoryResult.getMsg() == null) {
                showToast(getString(R.string.request_err));
                return;
            } else {
                showToast(categoryResult.getMsg());
                return;
            }
        }
        new LocalPrefs().putString("live_category", JsonUtils.toJson(categoryResult));
        this.categories = categoryResult.getData();
        // Removing null entries keeps the titles and fragments built below in step with the list
        // size.
        this.categories.removeAll(Collections.singleton(null));
        // The fixed tabs take indices 0 to 2, marked by the cat values -3, -2 and -1 in place of a
        // server category id.
        LiveHomeFragment follow = new LiveHomeFragment();
        Bundle args = new Bundle();
        args.putString("cat", "-3");
        follow.setArguments(args);
        this.fragments.add(0, follow);
        LiveHomeFragment3 hot = new LiveHomeFragment3();
        args = new Bundle();
        args.putString("cat", "-2");
        hot.setArguments(args);
        this.fragments.add(1, hot);
        LiveHomeFragment2 nearby = new LiveHomeFragment2();
        args = new Bundle();
        args.putString("cat", "-1");
        nearby.setArguments(args);
        this.fragments.add(2, nearby);
        // Three fixed labels plus one per category: two categories give five titles, and category
        // i sits at index i + 3, matching its fragment.
        String[] titles = new String[((this.categories == null ? 0 : this.categories.size()) + 3)];
        titles[0] = "关注";
        titles[1] = "热门";
        titles[2] = "附近";
        if (this.categories != null && this.categories.size() > 0) {
            for (int i = 0; i < this.categories.size(); i++) {
                LiveCategoryItem cate = this.categories.get(i);
                if (cate != null) {
                    titles[i + 3] = cate.getCateName();
                    LiveHomeFragment4 findFragment = new LiveHomeFragment4();
                    Bundle bundle = new Bundle();
                    bundle.putString("cat", cate.getId());
                    findFragment.setArguments(bundle);
                    this.fragments.add(i + 3, findFragment);
                }
            }
        }
        FragmentStateTabAdapter adapter = new FragmentStateTabAdapter(getFragmentManager(), this.fragments, titles);
        if (this.viewPager != null) {
            this.viewPager.setAdapter(adapter);
        }
        if (this.tabIndicator != null) {
            this.tabIndicator.setViewPager(this.viewPager);
        }
        // selectTab compares against this count before switching tabs directly.
        this.tabCount = this.categories.size() + 3;
        if (this.isFirst) {
            LogUtils.logError("test", "tempPosition" + tabPosition);
            this.isFirst = false;
            // Steps the indicator through each tab from 0 up to tabPosition, ending on the stored
            // tab: for 2 it selects 0, then 1, then 2.
            for (int j = 0; j < tabPosition + 1; j++) {
                this.tabIndicator.setCurrentItem(j);
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    private void loadCategories() {
        if (this.categoryLoader == null) {
            this.categoryLoader = new ApplyLiveVideoApi(getActivity(), this.instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(getActivity());
        this.categoryLoader.fetchLiveCategories(this.httpCallback);
    }

    public void selectTab(int selectTabPosition, int tabs) {
        // The tab moves now only when the caller's count matches the tabs already built. The
        // position is stored in any case, so a first load still pending applies it.
        if (this.tabCount == tabs) {
            this.tabIndicator.setCurrentItem(selectTabPosition);
        }
        tabPosition = selectTabPosition;
        pendingTabCount = tabs;
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(NetworkStateEvent event) {
        // Retries only while no categories are held, so a network change after a successful load
        // does not rebuild the tabs.
        if (event != null && event.isNetAvailable && (this.categories == null || this.categories.size() < 1)) {
            LogUtils.logError("test", "NetworkStateEvent initCategory().........");
            loadCategories();
        }
    }

    private void initViews(View view) {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        this.tabIndicator = (TabPageIndicator) view.findViewById(R.id.tab_indicator);
        this.viewPager = (ViewPager) view.findViewById(R.id.vp_lives);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.logError("test", "LiveVideoFragment onHiddenChanged hidden=" + hidden);
        // The image memory cache is cleared on every show and hide of this fragment.
        ImageLoaderHelper.clearMemoryCacheAndDisplayedUrls();
    }
}
