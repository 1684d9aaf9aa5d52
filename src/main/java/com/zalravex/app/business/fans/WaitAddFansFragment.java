/*
 * Shows today's fan ranking for the logged-in user, plus an open-bomb button whose label and
 * selection follow the user's seniority and the bomb state. loadData asks FansApi for the ranking,
 * and the overridden onSuccess, onFailure and onNetUnavailable act only on task id 403, moving
 * statusView between loading, error, empty and content. Loaded data is kept in rankData, which the
 * button click and the two EventBus handlers read and update. The host FansActivity holds a
 * separate added flag, read through isOpenBomb and written through setActivityFansAdded.
 * Non-senior users get an upgrade dialog instead of navigation.
 */
package com.zalravex.app.business.fans;

import com.melrifen.base.util.EventBusHelper;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.fans.adapter.FansRankAdapter;
import com.zalravex.app.business.fans.net.FansApi;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.eventbus.WaitAddOpenBombFansEvent;
import com.zalravex.app.model.eventbus.WaitOpenAddFansEvent;
import com.zalravex.app.model.fans.rank.FansRankData;
import com.zalravex.app.model.fans.rank.FansRankItem;
import com.zalravex.app.model.fans.rank.FansRankResult;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 待添加粉丝列表
 */
public class WaitAddFansFragment extends BaseHttpFragment implements View.OnClickListener {
    /**
     * Wraps the pull-to-refresh container so the screen can switch between loading, error, empty
     * and content; its reload calls loadData(true).
     */
    private LayoutController statusView;
    // 给粉丝排名
    private TextView fansCountInfoView;
    // 列表
    private PullToRefreshView pullRefreshView;
    private ListView fansListView;
    /**
     * Starts with no items; showRankData fills it, and an empty list in a later response leaves
     * the old items in place.
     */
    private FansRankAdapter fansAdapter;
    // 开启炸弹功能
    private TextView openBombView;
    // fragment请首先声明所use的api
    private FansApi fansPresenter;
    // 排行列表数据
    private FansRankData rankData;
    // 升级店主弹出框
    Dialog upgradeDialog;
    private ImageView upgradeCloseView; // 关闭按钮
    private TextView upgradeTipView; // 提示文本
    private TextView upgradeShopkeeperView; // "升级店主"按钮

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the fragment for its two @Subscribe onEvent handlers; onDestroyView
        // unregisters it.
        EventBusHelper.register(this);
        View layoutView = inflater.inflate(R.layout.fragment_wait_add_fans, container, false);
        statusView = new LayoutControllerBuilder(getContext()).build();
        statusView.setOnReloadListener(new ReloadListener(this));
        // createContentView takes the prf_container view, the same view that initViews later casts
        // to PullToRefreshView.
        statusView.createContentView(layoutView.findViewById(R.id.prf_container));
        initViews(layoutView);
        return layoutView;
    }

    /**
     * 生成界面视图
     *
     * @param rootView 主界面视图
     */
    private void initViews(View rootView) {
        fansCountInfoView = (TextView) rootView.findViewById(R.id.tv_fans_count_info);
        pullRefreshView = (PullToRefreshView) rootView.findViewById(R.id.prf_container);
        fansListView = (ListView) rootView.findViewById(R.id.lv_fans);

        // Pull-down refresh is on and pull-up loading is off; a pull runs loadData(false), leaving
        // progress to the header indicator rather than the status view.
        pullRefreshView.setEnablePullTorefresh(true);
        pullRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullRefreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));

        // 设置listview
        fansAdapter = new FansRankAdapter(activity, null);
        fansListView.setAdapter(fansAdapter);

        openBombView = (TextView) rootView.findViewById(R.id.tv_open_bomb);
        // The fragment handles this click itself, and onClick dispatches on the view id.
        openBombView.setOnClickListener(this);
    }

    /**
     * 加载界面数据
     *
     * @param showStatus 是否显示状态
     */
    final void loadData(boolean showStatus) {
        // Without an attached activity, no request is made and no state changes.
        if (activity == null) {
            return;
        }

        // showStatus is true from onVisible and the error reload, and false from pull-down
        // refresh.
        if (statusView != null && showStatus) {
            statusView.showLoading();
        }

        // FansApi is created once and reused; onDestroy cancels it.
        if (fansPresenter == null) {
            fansPresenter = new FansApi(activity, instanceId);
        }
        // The request carries the logged-in user's id; the response handlers below act only on
        // task id 403.
        fansPresenter.getTodayTopInfo(LoginManager.getInstance().getUserId(), callback);
    }


    /**
     * 处理网络响应
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }

        // Only task id 403 is handled; other ids get just the base class handling.
        switch (task.getId()) {
            case 403:
                handleRankResult(result);
                break;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // A failed ranking request shows the network error text and ends both refresh indicators.
        if (task != null && task.getId() == 403) {
            if (statusView != null) {
                statusView.showError(getAppString(R.string.network_err));
            }
            stopRefresh();
        }
    }

    @Override
    public void onNetUnavailable(boolean isNetUnavailable, OKHttpTask httpTask) {
        super.onNetUnavailable(isNetUnavailable, httpTask);
        // Same as onFailure, but with the no-network tip.
        if (httpTask != null && httpTask.getId() == 403) {
            if (statusView != null) {
                statusView.showError(getAppString(R.string.no_net_tip));
            }
            stopRefresh();
        }
    }

    /**
     * 处理排行数据的返回结果
     *
     * @param result 结果类
     */
    private void handleRankResult(OKResponseResult result) {
        // Three outcomes: a null result or null resultObj gives the error state, null data gives
        // the empty state, and otherwise the data is stored and shown; resultObj is expected to be
        // a FansRankResult.
        if (result == null) {
            if (statusView != null) {
                statusView.showError();
            }
            stopRefresh();
        } else {
            FansRankResult rankResult = (FansRankResult) result.resultObj;
            if (rankResult == null) {
                if (statusView != null) {
                    statusView.showError();
                }
                stopRefresh();
            } else {
                FansRankData data = rankResult.getData();
                if (data == null) {
                    if (statusView != null) {
                        statusView.showEmpty();
                    }
                    stopRefresh();
                } else {
                    // Kept so that onOpenBombClicked and the event handlers can use the last
                    // loaded ranking.
                    rankData = data;
                    showRankData(rankData);
                }
            }
        }
    }

    /**
     * 显示当前的排行数据
     *
     * @param rankData 数据数据类
     */
    private void showRankData(FansRankData rankData) {
        if (rankData != null) {
            // Refresh indicators stop before the list is checked, so they end on both the empty
            // and the content path.
            stopRefresh();
            if (fansCountInfoView != null) {
                // The header text is set even when the list turns out empty.
                fansCountInfoView.setText(rankData.getTopMsg());
            }
            ArrayList<FansRankItem> rankItems = rankData.getLists();
            if (rankItems != null && rankItems.size() >= 1) {
                if (fansAdapter != null) {
                    fansAdapter.setRankItems(rankItems);
                }
                if (openBombView != null) {
                    // Button state: a non-senior user, or a senior user with the bomb off, sees
                    // the unselected default; with the bomb on, the host's added flag picks
                    // unselected open_added when true and selected close_added when false. Both
                    // onEvent handlers repeat this table and must stay in step with it.
                    if (!UserSession.getInstance().isSenior()) {
                        openBombView.setSelected(false);
                        openBombView.setText(R.string.wait_add_fans_open_bomb_str);
                    } else if (rankData.isOpenBomb()) {
                        if (isOpenBomb()) {
                            openBombView.setSelected(false);
                            openBombView.setText(R.string.wait_add_fans_open_bomb_open_added_str);
                        } else {
                            openBombView.setSelected(true);
                            openBombView.setText(R.string.wait_add_fans_open_bomb_close_added_str);
                        }
                    } else {
                        openBombView.setSelected(false);
                        openBombView.setText(R.string.wait_add_fans_open_bomb_str);
                    }
                }
                if (statusView != null) {
                    statusView.showContent();
                }
            } else {
                if (statusView != null) {
                    statusView.showEmpty();
                }
            }
        }
    }

    /**
     * 停止下拉刷新
     */
    private void stopRefresh() {
        // Ends both header and footer refresh, although footer loading is disabled in initViews.
        if (pullRefreshView != null) {
            pullRefreshView.finishHeaderRefresh();
            pullRefreshView.finishFooterRefresh();
        }
    }

    /**
     * 点击当前项
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_bomb:
                onOpenBombClicked();
                break;
        }
    }

    /**
     * 开启炸弹功能
     */
    private void onOpenBombClicked() {
        // Non-senior users get the upgrade dialog. For senior users the click is ignored until
        // rankData has loaded; then, with the bomb on, it opens WaitAddFansInfoActivity, and
        // otherwise WaitAddOpenBombActivity with the number from rankData.
        if (!UserSession.getInstance().isSenior()) {
            showUpgradeDialog();
        } else {
            if (activity == null || rankData == null) {
                return;
            }
            if (rankData.isOpenBomb()) {
                startActivity(new Intent(activity, WaitAddFansInfoActivity.class));
            } else {
                startActivity(WaitAddOpenBombActivity.createIntent(activity, rankData.getNumber()));
            }
        }
    }

    /**
     * 用户身份非店主时弹出的提示框
     */
    private void showUpgradeDialog() {
        // A dialog that is showing is not rebuilt, so repeated taps do not stack dialogs; a
        // dismissed one is replaced by a fresh Dialog.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            return;
        }
        if (activity == null) {
            return;
        }

        upgradeDialog = new Dialog(activity, R.style.MyDialog);
        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_upgrade_shopkeeper, null);
        upgradeCloseView = (ImageView) rootView.findViewById(R.id.iv_upgrade_close);
        upgradeTipView = (TextView) rootView.findViewById(R.id.tv_upgrade_tip);
        upgradeTipView.setText(R.string.wait_add_fans_update_shopkeeper_tip);
        upgradeShopkeeperView = (TextView) rootView.findViewById(R.id.tv_upgrade_shopkeeper);
        upgradeShopkeeperView.setOnClickListener(new UpgradeShopkeeperClickListener(this));
        upgradeCloseView.setOnClickListener(new UpgradeCloseClickListener(this));

        upgradeDialog.setContentView(rootView);
        upgradeDialog.setCanceledOnTouchOutside(true);
        // 设置显示
        Window window = upgradeDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the dialog window width to 275 dp converted to pixels for this activity, then
        // centres the window.
        lp.width = CommonUtils.dpToPx(activity, 275f);
        window.setAttributes(lp);
        // 设置显示位置
        window.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(upgradeDialog);
    }

    /**
     * 获取 FansActivity 中的开启状态
     *
     * @return FansActivity 返回的状态，否则为 false
     */
    public boolean isOpenBomb() {
        // The added flag lives in FansActivity; under any other host, this returns false.
        if (activity instanceof FansActivity) {
            return ((FansActivity) activity).isOpenFansAdded();
        }
        return false;
    }

    /**
     * 被销毁的时候
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending FansApi requests and dismisses the upgrade dialog, so the dialog does
        // not outlive the fragment.
        if (fansPresenter != null) {
            fansPresenter.cancel();
        }
        CommonUtils.dismissSafely(upgradeDialog);
    }

    /**
     * 设置显示状态
     *
     * @param isAdded 是否开启过新加粉丝
     */
    public void setActivityFansAdded(boolean isAdded) {
        // Does nothing when the host is not a FansActivity.
        if (activity instanceof FansActivity) {
            ((FansActivity) activity).setOpenFansAdded(isAdded);
        }
    }

    /**
     * 当fragment被销毁后处理的事件
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in createView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 当fragment成为可见状态时
     */
    @Override
    protected void onVisible() {
        // When the base class reports the fragment visible, the ranking reloads with the loading
        // state shown.
        loadData(true);
    }

    public void openAddFansPage() {
        // Only senior users with an attached activity navigate. The target depends on the host's
        // added flag, not on rankData: when the flag is set it opens WaitAddFansInfoActivity, and
        // when unset it opens WaitAddFansEditActivity.
        if (activity != null && UserSession.getInstance().isSenior()) {
            if (isOpenBomb()) {
                startActivity(new Intent(activity, WaitAddFansInfoActivity.class));
            } else {
                startActivity(new Intent(activity, WaitAddFansEditActivity.class));
            }
        }
    }

    /**
     * 处理事件
     *
     * @param event 事件对象
     */
    @Subscribe
    public void onEvent(WaitAddOpenBombFansEvent event) {
        if (event != null) {
            if (rankData != null) {
                // Stores the event into rankData as 1 or 0 so that onOpenBombClicked sees the new
                // bomb state; this is skipped if nothing has loaded yet.
                rankData.setIsOpenBomb(event.isOpenBomb ? 1 : 0);
            }
            if (openBombView != null) {
                // Runs even without rankData, using event.isOpenBomb where showRankData uses
                // rankData.isOpenBomb(); otherwise it follows the same state table.
                if (!UserSession.getInstance().isSenior()) {
                    openBombView.setSelected(false);
                    openBombView.setText(R.string.wait_add_fans_open_bomb_str);
                } else if (event.isOpenBomb) {
                    if (isOpenBomb()) {
                        openBombView.setSelected(false);
                        openBombView.setText(R.string.wait_add_fans_open_bomb_open_added_str);
                    } else {
                        openBombView.setSelected(true);
                        openBombView.setText(R.string.wait_add_fans_open_bomb_close_added_str);
                    }
                } else {
                    openBombView.setSelected(false);
                    openBombView.setText(R.string.wait_add_fans_open_bomb_str);
                }
            }
        }
    }

    /**
     * 开启新加粉丝打开炸弹事件
     *
     * @param event 事件对象
     */
    @Subscribe
    public void onEvent(WaitOpenAddFansEvent event) {
        // Ignored until the ranking has loaded, and when the event is null.
        if (rankData == null || event == null) {
            return;
        }

        // The host flag is stored first, so later isOpenBomb calls and openAddFansPage see the
        // event's value.
        setActivityFansAdded(event.isOpenFansAdded);
        if (openBombView != null) {
            if (!UserSession.getInstance().isSenior()) {
                openBombView.setSelected(false);
                openBombView.setText(R.string.wait_add_fans_open_bomb_str);
            } else if (rankData.isOpenBomb()) {
                // Uses the event's flag directly where showRankData calls isOpenBomb(); after
                // setActivityFansAdded, both give the same value when the host is a FansActivity.
                if (event.isOpenFansAdded) {
                    openBombView.setSelected(false);
                    openBombView.setText(R.string.wait_add_fans_open_bomb_open_added_str);
                } else {
                    openBombView.setSelected(true);
                    openBombView.setText(R.string.wait_add_fans_open_bomb_close_added_str);
                }
            } else {
                openBombView.setSelected(false);
                openBombView.setText(R.string.wait_add_fans_open_bomb_str);
            }
        }
    }
}
