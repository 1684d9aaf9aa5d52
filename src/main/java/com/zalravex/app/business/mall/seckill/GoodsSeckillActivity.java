/*
 * Hosts the seckill screen: an auto-flipping ad banner above two tabs that each show a
 * `SeckillListFragment`, one created with type "on" and one with type "yes". Every network request
 * (list, ads, subscribe, cancel subscribe) is sent from here through a lazily created
 * `SeckillApi`. All responses come back through `onSuccess`, `onFailure` or `onNetUnavailable`,
 * which dispatch on the task id. List and subscription results are then handed to whichever tab
 * fragment is current at that moment. Fragments call back into this activity to load, page and
 * subscribe, so the activity and its fragments share the paging state across these calls.
 */
package com.zalravex.app.business.mall.seckill;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import android.support.v4.app.FragmentTabHost;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.widget.viewflow.CircleFlowIndicator;
import com.melrifen.base.widget.viewflow.ViewFlow;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.base.fragment.UrlRouter;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.mall.seckill.adapter.AdImageAdapter;
import com.zalravex.app.business.mall.seckill.adapter.AdImageHolder;
import com.zalravex.app.business.mall.seckill.request.SeckillApi;
import com.zalravex.app.model.fans.ad.AdResultData;
import com.zalravex.app.model.fans.ad.AdResultItem;

import java.util.ArrayList;

/**
 * Description: 秒杀页面
 */
public class GoodsSeckillActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the parameters of the next list request. `loadNextPage` overwrites both from the
     * current tab ("on" for index 0, "yes" for index 1), and `loadSeckillList` and `refreshData`
     * send them as they stand.
     */
    private String type = "on";
    private int page = 1;

    /**
     * Tab的实例
     */
    FragmentTabHost tabHost;

    /**
     * 操作Tab中Fragment的管理类
     */
    private FragmentManager fragmentManager;

    /**
     * Both tabs host the same fragment class and differ only by the "type" argument set in
     * `initTabs`. The tab loop and the highlight loop in `TabHighlightListener` run over this
     * array's length, so it has to match `tabTitles`.
     */
    Class<?>[] tabClasses = {SeckillListFragment.class
            , SeckillListFragment.class};

    /**
     * The titles also serve as tab tags, and `FragmentTabHost` uses the tab tag as the fragment
     * tag. That is why `getTabIndex`, `getTabFragment` and `getCurrentFragment` all look tabs up
     * by these strings.
     */
    private String[] tabTitles = {
            SocietyApplication.getAppResources().getString(R.string.group_buy_ing)
            , SocietyApplication.getAppResources().getString(R.string.group_buy_soon)

    };

    /**
     * This is the index of the highlighted tab. It starts at 0, so `createTabView` highlights the
     * first indicator, and `TabHighlightListener` updates it on every switch.
     */
    int currentTab = 0;

    /**
     * Each request method creates this on first use; `onDestroy` cancels it.
     */
    private SeckillApi seckillPresenter;

    private ViewFlow adFlow;
    private CircleFlowIndicator flowIndicator;
    private AdImageAdapter adAdapter;

    /**
     * Created on the first ad click and released and cleared in `onDestroy`.
     */
    private UrlRouter webViewer;

    /**
     * Page size sent with every list request.
     */
    private int pageSize = 10;

    /**
     * Each `createTabView` call overwrites this field, so after `initTabs` it holds the last tab's
     * title view.
     */
    private TextView tabTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy);
        // `initView` looks views up, so the content view has to be set first.
        initView();
    }

    private void initView() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.group_buy));
        }

        adFlow = (ViewFlow) findViewById(R.id.vf_ad);
        flowIndicator = (CircleFlowIndicator) findViewById(R.id.vf_indicator);
        adFlow.setFlowIndicator(flowIndicator);
        initTabs();
    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        fragmentManager = getSupportFragmentManager();
        // `setup` must run before any `addTab`; tab fragments are placed into the `fl_content`
        // container.
        tabHost.setup(this, fragmentManager, R.id.fl_content);

        // API Level 11以上的版本去掉分割线
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }

        for (int i = 0, len = tabClasses.length; i < len; i++) {
            String tabName = tabTitles[i];
            // 根据tab的索引创建TabSpec
            View tabView = createTabView(i);
            TabHost.TabSpec spec = tabHost.newTabSpec(tabName).setIndicator(tabView);
            // 跳转所传递的参数
            Bundle bundle = null;
            // The fragment reads "type" from this bundle in its `onCreate`. An index with no
            // branch here would get a null bundle, and its fragment would keep its default "on".
            if (i == 0) {
                bundle = new Bundle();
                bundle.putString("type", "on");
            } else if (i == 1) {
                bundle = new Bundle();
                bundle.putString("type", "yes");
            }
            tabHost.addTab(spec, tabClasses[i], bundle);
        }

        // 添加Tab状态改变的监听事件
        tabHost.setOnTabChangedListener(new TabHighlightListener(this));
    }

    /**
     * 创建某一个tab对应的操作按钮，包括背景和文本
     *
     * @param position 当前位置
     * @return Tab View
     */
    private View createTabView(int position) {
        View groupBuyTabView = LayoutInflater.from(this).inflate(R.layout.item_group_buy_tab, null);
        // Only the indicator matching `currentTab` (0 while the tabs are built) gets the
        // highlighted background.
        if (position == currentTab) {
            groupBuyTabView.setBackgroundResource(R.drawable.icon_tab_seckill);
        } else {
            groupBuyTabView.setBackgroundResource(R.drawable.icon_tab_seckill_bg);
        }
        tabTitleView = (TextView) groupBuyTabView.findViewById(R.id.tv_home_bottom_menu);
        tabTitleView.setText(tabTitles[position]);
        return groupBuyTabView;
    }

    /**
     * Maps a tab tag (a title) back to its index and falls back to 0 for an unknown tag.
     */
    int getTabIndex(String tabTag) {
        for (int i = 0; i < tabTitles.length; i++) {
            if (tabTitles[i].equals(tabTag)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A null response, missing views, a failed result or an empty list all return early, so the
     * banner keeps whatever it showed before.
     */
    private void onAdsResult(OKResponseResult response) {
        if (response == null || adFlow == null || flowIndicator == null) {
            return;
        }

        AdResultData result = (AdResultData) response.resultObj;
        if (result == null || !result.isSuccess()) {
            return;
        }

        ArrayList<AdResultItem> items = result.getData();
        if (items == null || items.size() < 1) {
            return;
        }

        // The running flip timer is stopped before the flow is reconfigured, and it is restarted
        // only once the new adapter is in place.
        adFlow.stopAutoFlowTimer();
        // The side buffer equals the ad count, and the start position is ten times that. For
        // example, 3 ads give buffer 3 and start position 30, with 4500 ms between flips.
        int sideBuffer = items.size();
        adFlow.setFlowIndicator(flowIndicator);
        adFlow.setmSideBuffer(sideBuffer);
        adFlow.setSelection(sideBuffer * 10);
        adFlow.setTimeSpan(4500L);

        // The activity is passed as the click listener, so ad taps land in `onClick`.
        adAdapter = new AdImageAdapter(this, this, items);
        adFlow.setAdapter(adAdapter);
        adFlow.startAutoFlowTimer();
    }

    /**
     * The result goes to the current tab's fragment, which updates the row at `position`.
     */
    private void onCancelSubscribeResult(OKResponseResult response, int position) {
        if (response == null) {
            return;
        }

        SeckillListFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }

        fragment.onCancelSubscribeResult(response, position);
    }

    /**
     * `position` here is the page number carried in the task's local object, and `type` is the tab
     * type the request was sent for. The fragment drops results whose type is not its own.
     */
    private void onSeckillListResult(OKResponseResult response, int position, String type) {
        if (response == null) {
            return;
        }

        SeckillListFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        fragment.handleListResult(type, position, response);
    }

    private void onSubscribeResult(OKResponseResult response, int position) {
        if (response == null) {
            return;
        }

        SeckillListFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        fragment.onSubscribeResult(response, position);
    }

    /**
     * Returns null before `initTabs` has run or when `position` is past the last title.
     */
    private SeckillListFragment getTabFragment(int position) {
        if (tabHost == null || position >= tabTitles.length) {
            return null;
        }
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return (SeckillListFragment) fragmentManager.findFragmentByTag(tabTitles[position]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending for this screen.
        if (seckillPresenter != null) {
            seckillPresenter.cancel();
        }
        // Stops the list rows' countdown timers.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.zalravex.app.model.eventbus.groupbuy.GroupBuyCancelEvent());

        if (webViewer != null) {
            webViewer.release();
            webViewer = null;
        }

        // Any exception from stopping the banner timer is swallowed, so destruction always
        // finishes.
        try {
            if (adFlow != null) {
                adFlow.stopAutoFlowTimer();
            }
        } catch (Exception ex) {

        }

    }

    @Override
    public void onNetUnavailable(boolean checkRet, OKHttpTask task) {
        super.onNetUnavailable(checkRet, task);

        if (task == null) {
            return;
        }
        // Only list requests whose local object is page 1 switch the fragment to the no-network
        // layout. A failed later page leaves the layout unchanged.
        if (task.getId() == 3001 && (Integer) task.getLocalObj() == 1) {
            SeckillListFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.showNoNet();
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task == null) {
            return;
        }

        // Same rule as in `onNetUnavailable`: only a failed first page shows the error layout.
        if (task.getId() == 3001 && (Integer) task.getLocalObj() == 1) {
            SeckillListFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.showError();
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);

        if (task == null) {
            return;
        }

        // Dispatches on the task id. Task 3001 (list) carries the page in the local object and the
        // type in `obj1`. Tasks 3003 and 3004 carry the row position in the local object.
        int nTaskId = task.getId();
        if (nTaskId == 3001) {
            onSeckillListResult(result, (Integer) task.getLocalObj(), (String) task.getObj1());
        } else if (nTaskId == 3002) {// 获取轮播图
            onAdsResult(result);
        } else if (nTaskId == 3003) {
            onSubscribeResult(result, (Integer) task.getLocalObj());
        } else if (nTaskId == 3004) {
            onCancelSubscribeResult(result, (Integer) task.getLocalObj());
        }
    }

    /**
     * Resolves the fragment of the currently selected tab by its tag, or returns null before
     * `initTabs` has run.
     */
    private SeckillListFragment getCurrentFragment() {
        if (tabHost == null) {
            return null;
        }

        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        return (SeckillListFragment) fragmentManager.findFragmentByTag(tabHost.getCurrentTabTag());
    }

    /**
     * Loads the next page for the selected tab. The tab's page and type are copied into the
     * activity fields that the request sends.
     */
    public void loadNextPage() {
        if (tabHost == null) {
            return;
        }

        int position = tabHost.getCurrentTab();
        SeckillListFragment fragment = getTabFragment(position);
        if (fragment == null) {
            return;
        }

        page = fragment.getNextPage();
        if (position == 0) {
            type = "on";
        } else if (position == 1) {
            type = "yes";
        }

        // `refreshData` reloads the ad banner along with the list page.
        refreshData();
    }

    /**
     * `remindId` and `position` are passed through so the result can update the right row.
     */
    public void subscribeGoods(String goodsId, String remindId, int position) {
        if (seckillPresenter == null) {
            seckillPresenter = new SeckillApi(this, instanceTag);
        }

        // 判断用户是否已经登录
        String userId = UserSession.getInstance().getUserId();
        // When no user id is stored, the login screen opens and no request is sent. The user has
        // to tap again after logging in.
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(this, LoginByPswActivity.class);
            startActivity(intent);
            return;
        }
        seckillPresenter.subscribe(goodsId, userId, remindId, position, httpCallback);
    }

    /**
     * Unlike `refreshData`, ads are requested only when `loadAds` is true. The page and page size
     * come from this activity's fields.
     */
    public void loadSeckillList(String type, boolean loadAds) {
        if (seckillPresenter == null) {
            seckillPresenter = new SeckillApi(this, instanceTag);
        }

        if (loadAds) {
            seckillPresenter.loadHomeAds(httpCallback);
        }
        seckillPresenter.loadSeckillList(UserSession.getInstance().getUserId(), type, page, pageSize, httpCallback);
    }

    /**
     * Always requests both ads and the list, using the current `type` and `page` fields.
     */
    public void refreshData() {
        if (seckillPresenter == null) {
            seckillPresenter = new SeckillApi(this, instanceTag);
        }

        seckillPresenter.loadHomeAds(httpCallback);
        seckillPresenter.loadSeckillList(UserSession.getInstance().getUserId(), type, page, pageSize, httpCallback);
    }

    /**
     * Same login rule as `subscribeGoods`: without a user id, the login screen opens instead of
     * sending the request.
     */
    public void cancelSubscribe(String goodsId, String remindId, int position) {
        if (seckillPresenter == null) {
            seckillPresenter = new SeckillApi(this, instanceTag);
        }
        // 判断用户是否已经登录
        String userId = UserSession.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(this, LoginByPswActivity.class);
            startActivity(intent);
            return;
        }
        seckillPresenter.cancelSubscribe(goodsId, userId, remindId, position, httpCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_image:
                Object tag = v.getTag();
                if (!(tag instanceof AdImageHolder)) {
                    return;
                }

                AdImageHolder holder = (AdImageHolder) tag;
                if (adAdapter == null) {
                    return;
                }
                // The holder stored in the image's tag gives the adapter position of the tapped
                // ad.
                AdResultItem item = adAdapter.getAdItem(holder.position);
                if (item == null) {
                    return;
                }
                if (webViewer == null) {
                    webViewer = new UrlRouter(this);
                }

                LogUtils.logError("test","webView url ="+item.getLink());
                // The link is offered to `UrlRouter` first. If it does not handle the link, a web
                // viewer opens with the ad's name and link.
                if (webViewer == null || !webViewer.handleUrl(item.getLink())) {
                    startActivity(WebViewerActivity.createIntent(this, item.getName(), item.getLink()));
                }
                break;
        }
    }
}
