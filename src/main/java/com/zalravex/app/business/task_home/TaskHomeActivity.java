/*
 * Hosts the task hall screen: a category list, a paged list of hall tasks with pull-to-refresh and
 * load-more, a red packet countdown, and buttons that open the publishing, joining and my-task
 * screens behind login and rank checks. onResume and TaskListRefreshEvent both reset the page to 1
 * and fire the category, hall list and red packet status requests through presenters that share
 * this activity's httpCallback. Replies come back to onSuccess, which routes them by task id to
 * handleCategories, showHallTasks and handleRedPacketStatus; a hall list reply also fires the
 * reward-state and red packet requests. A poll timer runs only between onResume and onPause, and
 * onDestroy cancels the timers, the countdown and pending requests.
 */
package com.zalravex.app.business.task_home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.melrifen.pullrefresh.widget.adapter.FooterManager;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.grabredpacket.GrabRedPacketActivity;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.red_packet_wars.RedWarInfoActivity;
import com.zalravex.app.business.red_packet_wars.api.RedPacketApi;
import com.zalravex.app.business.task_home.adapter.HallTaskAdapter;
import com.zalravex.app.business.task_home.adapter.TaskCategoryAdapter;
import com.zalravex.app.business.task_home.api.MyTasksPresenter;
import com.zalravex.app.business.task_home.event.TaskListRefreshEvent;
import com.zalravex.app.business.task_home.widget.popup.TaskMorePopup;
import com.zalravex.app.business.task_manager.MyTaskActivity;
import com.zalravex.app.business.task_new_join.TaskStartZoneActivity;
import com.zalravex.app.business.task_publish.TaskPublishOneActivity;
import com.zalravex.app.common.util.LocalPrefs;

import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.task.category.TaskCategoryData;
import com.zalravex.app.model.task.category.TaskCategoryItem;
import com.zalravex.app.model.task.list.hall_list.HallTasksData;
import com.zalravex.app.model.task.list.hall_list.TasksItem;
import com.zalravex.app.model.task.red_status.RedPacItem;
import com.zalravex.app.model.task.red_status.RedPacStatusData;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts with no items; handleCategories fills it with the synthetic entry followed by the
     * server categories.
     */
    TaskCategoryAdapter categoryAdapter;
    HallTaskAdapter hallTaskAdapter;

    private FooterManager refreshHelper;
    private PullToRefreshView refreshView;
    private RecyclerView hallRecycler;
    RecyclerView categoryRecycler;

    private View rootView;
    private ImageView backView;
    private View emptyView;
    private View joinView;
    private ImageView menuView;
    View addView;
    TextView actingTipView;

    private TaskMorePopup addPopup;

    private Timer timer = new Timer();
    /**
     * Replaced by a fresh Timer on every startPolling and set to null by stopPolling, so a null
     * value means polling is stopped.
     */
    private Timer pollTimer = new Timer();
    private TimerTask pollTask;
    private TextView redTipView;

    /**
     * "0" is the id given to the synthetic "全部" entry that handleCategories puts first, so the
     * default selection is that entry.
     */
    String categoryId = "0";
    View countLayout;
    private TextView tvHourTens;
    private TextView tvHourOnes;
    private TextView tvMinuteTens;
    private TextView tvMinuteOnes;
    private TextView tvSecondTens;
    private TextView tvSecondOnes;

    /**
     * Next page to ask for. onResume and the refresh event set it to 1, and showHallTasks sets it
     * to one past the page that a reply answered.
     */
    int pageIndex = 1;

    // 倒计时
    private CountDownTimer countDownTimer;
    // 弹窗
    Dialog upgradeDialog;
    Dialog expireDialog;
    private View redPacView;

    /**
     * Created lazily by loadRedPacWarStatus and cancelled in onDestroy.
     */
    private RedPacketApi redPacPresenter;
    private MyTasksPresenter presenter;
    /**
     * Sends pageIndex as a string with a page size of "20", the same count showHallTasks uses to
     * decide whether more pages may exist. The loading dialog shown here is dismissed in onFinish,
     * which runs for every request.
     */
    final void requestHallTasks() {
        if (presenter == null) {
            presenter = new MyTasksPresenter(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        presenter.loadHallTasks(categoryId, pageIndex + "", "20", httpCallback);
    }

    /**
     * ActivityMessageCallback receives the messages; onDestroy drops any pending message with what
     * 1.
     */
    Handler handler = new Handler(new ActivityMessageCallback(this));

    /**
     * A null response is ignored without a toast. When the reply says acting, the countdown row is
     * hidden and the acting tip shown; otherwise getCountDown() is taken as seconds, a new
     * countdown is started, and the countdown row replaces the tip.
     */
    private void handleRedPacketStatus(OKResponseResult responseResult) {
        if (responseResult != null) {
            RedPacStatusData data = (RedPacStatusData) responseResult.resultObj;
            if (data == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!data.isSuccess()) {
                showShortToast(data.getMsg());
            } else {
                RedPacItem appointItem = data.getData();
                if (appointItem == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    if (appointItem.isActing()) {
                        countLayout.setVisibility(View.GONE);
                        actingTipView.setVisibility(View.VISIBLE);
                    } else {
                        startCountDown(appointItem.getCountDown());
                        countLayout.setVisibility(View.VISIBLE);
                        actingTipView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The pageIndex parameter is the page the reply answers, read back from the task in onSuccess,
     * and it shadows the field, which is written only through this.pageIndex. Page 1 replaces the
     * adapter items and later pages append. Every path finishes both the header and the footer
     * refresh so that neither spinner stays up.
     */
    private void showHallTasks(OKResponseResult responseResult, int pageIndex) {
        if (responseResult == null) {
            emptyView.setVisibility(View.VISIBLE);
            hallRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            hallRecycler.setVisibility(View.VISIBLE);

            HallTasksData listData = (HallTasksData) responseResult.resultObj;

            // A failed or empty page 1 shows the empty view, hides the list and turns load-more
            // off.
            if (pageIndex == 1) {
                if (listData == null || !listData.isSuccess()) {
                    emptyView.setVisibility(View.VISIBLE);
                    hallRecycler.setVisibility(View.GONE);
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    showShortToast(getString(R.string.load_data_fail));
                    return;
                }
                if (listData.getData() == null || listData.getData().size() < 1) {
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    hallRecycler.setVisibility(View.GONE);
                    return;
                }

                ArrayList<TasksItem> listItems = listData.getData();
                if (listItems == null || listItems.size() < 1) {
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    hallRecycler.setVisibility(View.GONE);
                    return;
                } else if (listItems.size() >= 20) {
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(true);
                    }
                    if (refreshHelper != null) {
                        refreshHelper.setFooterVisible(false);
                    }
                    this.pageIndex = pageIndex + 1;
                } else {
                    // Fewer than 20 items on page 1 leaves the load-more flag untouched and only
                    // shows the footer.
                    if (refreshHelper != null) {
                        refreshHelper.setFooterVisible(true);
                    }
                }

                if (hallTaskAdapter != null) {
                    // setItems replaces whatever earlier pages had put in the adapter.
                    hallTaskAdapter.setItems(listItems);
                }
                if (refreshHelper != null) {
                    refreshHelper.refreshAdapter();
                }
            } else {
                // A failed later page keeps the items already shown, reports the error and stops
                // the footer spinner.
                if (listData == null || !listData.isSuccess()) {
                    showShortToast(getString(R.string.load_data_fail));
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    return;
                }

                // An empty later page turns load-more off but keeps the items already shown.
                if (listData.getData() == null || listData.getData().size() < 1) {
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    return;
                }

                ArrayList<TasksItem> listItems = listData.getData();

                if (listItems == null || listItems.size() < 1) {
                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    if (refreshHelper != null) {
                        refreshHelper.setFooterVisible(true);
                    }
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                    return;
                } else {
                    // Any non-empty later page is appended and advances the page, whatever its
                    // size. Example: a reply to page 2 with 5 items appends them and sets
                    // pageIndex to 3.
                    if (refreshHelper != null) {
                        refreshHelper.setFooterVisible(false);
                    }
                    if (hallTaskAdapter != null) {
                        hallTaskAdapter.addItems(listItems);
                    }
                    if (refreshHelper != null) {
                        refreshHelper.refreshAdapter();
                    }
                    this.pageIndex = pageIndex + 1;
                    refreshView.setEnablePullLoadMoreDataStatus(true);
                }
            }

            // Reached only after page 1 or a later page was handled without an early return.
            if (refreshView != null) {
                refreshView.finishHeaderRefresh();
                refreshView.finishFooterRefresh();
            }
        }
    }

    /**
     * Sends nothing without a valid login; like the other request methods, it creates the
     * presenter lazily.
     */
    private void requestNewerRewardState() {
        if (presenter == null) {
            presenter = new MyTasksPresenter(this, instanceTag);
        }
        if (UserSession.getInstance().hasValidLogin()) {
            presenter.requestNewerRewardState(UserSession.getInstance().getUserId(), httpCallback);
        }
    }

    /**
     * Cancels any running countdown first so that only one ticks. Converts seconds to milliseconds
     * with a one-second tick; for example, 90 becomes 90000 ms with ticks every 1000 ms.
     */
    private void startCountDown(long second) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountdownTimerListener(this, second * 1000, 1000).start();
    }

    /**
     * The countdown row and the acting tip both start hidden until handleRedPacketStatus picks
     * one, and the empty view stays hidden until a hall reply arrives.
     */
    private void initViews(View rootView) {
        if (getActionBarHelper() != null) getActionBarHelper().hideActionBar();
        emptyView = rootView.findViewById(R.id.view_empty);
        emptyView.setVisibility(View.GONE);
        backView = (ImageView) rootView.findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        countLayout = rootView.findViewById(R.id.ll_count);
        redTipView = (TextView) rootView.findViewById(R.id.tv_red_tip);
        actingTipView = (TextView) rootView.findViewById(R.id.tv_acting_tip);
        tvHourTens = (TextView) rootView.findViewById(R.id.tv_text_1);
        tvHourOnes = (TextView) rootView.findViewById(R.id.tv_text_2);
        tvMinuteTens = (TextView) rootView.findViewById(R.id.tv_text_3);
        tvMinuteOnes = (TextView) rootView.findViewById(R.id.tv_text_4);
        tvSecondTens = (TextView) rootView.findViewById(R.id.tv_text_5);
        tvSecondOnes = (TextView) rootView.findViewById(R.id.tv_text_6);
        redPacView = rootView.findViewById(R.id.v_red_pac);
        actingTipView.setVisibility(View.GONE);
        countLayout.setVisibility(View.GONE);
        redPacView.setOnClickListener(this);

        // 设置部分文字颜色
        SpannableString ss = new SpannableString(getString(R.string.task_red_pac_tip));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.col_ffe256));  // 这里是要设置成什么颜色
        // Colours the characters from index 4 up to, but not including, index 8 of the tip string,
        // so the string resource must be at least 8 characters long or setSpan throws.
        ss.setSpan(colorSpan, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        redTipView.setText(ss);

        menuView = (ImageView) rootView.findViewById(R.id.iv_menu);
        menuView.setOnClickListener(this);
        joinView = rootView.findViewById(R.id.ll_join);
        joinView.setOnClickListener(this);
        addView = rootView.findViewById(R.id.iv_add);
        addView.setOnClickListener(this);

        // The two lists are set up last, after every other view is bound.
        initCategoryList(rootView);
        initHallList(rootView);
    }

    // 刷新左边列表
    private void handleCategories(OKResponseResult result) {
        TaskCategoryData cateData = (TaskCategoryData) result.resultObj;
        // Accepts the reply only when it succeeded with at least one category; otherwise the
        // server message, or a generic error, is shown and the adapter keeps its current items.
        if (cateData != null && cateData.isSuccess() && cateData.getData() != null && cateData.getData().size() >= 1) {
            LocalPrefs localPrefs = new LocalPrefs();
            // Saves the whole reply as JSON under "task_category" before categoryList is cleared
            // below, so the cached copy still holds the server categories.
            localPrefs.putString("task_category", JsonUtils.toJson(cateData));

            ArrayList<TaskCategoryItem> categoryList = cateData.getData();
            ArrayList<TaskCategoryItem> full = new ArrayList<>();

            // Loops one past the server list. Index 0 gets the synthetic entry, stamped with the
            // current time and sort 0, and each later index i takes server item i - 1. Example:
            // server [A, B] gives [synthetic, A, B].
            for (int i = 0; i < categoryList.size() + 1; i++) {
                if (i== 0) {
                    TaskCategoryItem cate = new TaskCategoryItem();
                    cate.setAddTime(new Date().getTime());
                    cate.setCateId("0");
                    cate.setCateName("全部");
                    cate.setSort(0);
                    full.add(0, cate);
                } else {
                    full.add(i, categoryList.get(i - 1));
                }
            }

            // Clears the server-owned list after its items were copied into full; the adapter
            // holds only full.
            categoryList.clear();
            if (categoryAdapter != null) categoryAdapter.setItems(full);
        } else {
            if (cateData != null && cateData.getMsg() != null) {
                showShortToast(cateData.getMsg());
            } else {
                showShortToast(getString(R.string.request_err));
            }
        }
    }

    /**
     * Load-more stays off until a first page of 20 or more items turns it on. The hall adapter is
     * handed to refreshHelper instead of being set on the recycler here, and only if refreshHelper
     * exists, which onCreate ensures by creating it before initViews.
     */
    private void initHallList(View rootView) {
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.pv_hall_task);
        refreshView.setEnablePullTorefresh(true);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new ActivityRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new ActivityLoadMoreListener(this));

        hallRecycler = (RecyclerView) rootView.findViewById(R.id.rv_hall_task);
        hallRecycler.setFocusable(false);
        hallRecycler.setLayoutManager(new NonScrollLinearLayoutManager(this, this, LinearLayoutManager.VERTICAL, false));
        hallTaskAdapter = new HallTaskAdapter(this, null);
        if (refreshHelper != null) {
            refreshHelper.attachTo(this, hallRecycler, hallTaskAdapter);
        }
    }

    /**
     * The adapter starts with no items; CategorySelectListener receives the taps and
     * handleCategories supplies the list.
     */
    private void initCategoryList(View rootView) {
        categoryRecycler = (RecyclerView) rootView.findViewById(R.id.rv_category);
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setLayoutManager(new NonScrollStaggeredLayoutManager(this, 1, 0));

        categoryAdapter = new TaskCategoryAdapter(this, new CategorySelectListener(this), null);
        categoryRecycler.setAdapter(categoryAdapter);
    }

    /**
     * Uses the same lazy presenter setup and loading dialog as requestHallTasks; the reply goes
     * through httpCallback to onSuccess.
     */
    final void requestCategories() {
        if (presenter == null) {
            presenter = new MyTasksPresenter(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        presenter.loadCategories(httpCallback);
    }

    /**
     * Creates and sizes the popup once and reuses it, setting the dismiss listener again on each
     * show. This activity is passed to show, and the add-task ids handled in onClick are not bound
     * anywhere in initViews.
     */
    private void showAddPopup() {
        if (addPopup == null) {
            addPopup = new TaskMorePopup(TaskHomeActivity.this);
            addPopup.updateSize();
        }
        addPopup.setOnDismissListener(new PopupDismissListener(this));
        View layoutView = getWindow().getDecorView();
        addPopup.show(layoutView, 100, this);
    }

    /**
     * Returns true when the caller must stop. With an empty user id it opens the login screen;
     * otherwise it shows the upgrade dialog unless one of the two UserSession classes reports rank
     * 2, and then shows the expire dialog if the common session is expired. It returns false only
     * for a logged-in, rank 2, unexpired user.
     */
    private boolean checkLoginAndPermission() {
        boolean isUpgrade = false;
        if (!"".equals(UserSession.getInstance().getUserId())) {
            if (2 != com.zalravex.app.common.util.UserSession.getInstance().getUserRank() &&
                    2 != UserSession.getInstance().getUserRank()) {
                isUpgrade = true;
                showUpgradeDialog();
            } else {
                if (com.zalravex.app.common.util.UserSession.getInstance().isExpired()) {
                    isUpgrade = true;
                    showExpireDialog();
                } else {
                    isUpgrade = false;
                }
            }
        } else {
            isUpgrade = true;
            startActivity(new Intent(TaskHomeActivity.this, LoginByPswActivity.class));
        }

        return isUpgrade;
    }

    /**
     * 显示升级提示弹窗
     */
    private void showUpgradeDialog() {
        // Builds a new dialog only when none exists or the last one is closed, so repeated taps do
        // not stack dialogs.
        if (upgradeDialog == null || !upgradeDialog.isShowing()) {
            upgradeDialog = new Dialog(TaskHomeActivity.this, R.style.MyDialog);
            View view = LayoutInflater.from(TaskHomeActivity.this).inflate(R.layout.dialog_task_upgrade_tip, null);
            ImageView ivClose = (ImageView) view.findViewById(R.id.iv_upgrade_close);
            TextView tvUpgrade = (TextView) view.findViewById(R.id.tv_upgrade_shopkeeper);
            tvUpgrade.setOnClickListener(new UpgradeClickListener(this));
            ivClose.setOnClickListener(new BadgeClickListener(this));
            upgradeDialog.setContentView(view);
            upgradeDialog.setCanceledOnTouchOutside(true);
            Window window = upgradeDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Fixes the width at 275 dp, converted to pixels for this screen's density.
            lp.width = CommonUtils.dpToPx(TaskHomeActivity.this, 275.0F);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            CommonUtils.showSafely(upgradeDialog);
        }
    }

    /**
     * Follows the same build-only-when-not-showing rule and 275 dp width as showUpgradeDialog,
     * with the expire layout and its own click listeners.
     */
    private void showExpireDialog() {
        if (expireDialog == null || !expireDialog.isShowing()) {
            expireDialog = new Dialog(TaskHomeActivity.this, R.style.MyDialog);
            View view = LayoutInflater.from(TaskHomeActivity.this).inflate(R.layout.dialog_expire_shopkeeper, null);
            ImageView ivClose = (ImageView) view.findViewById(R.id.iv_expire_close);
            TextView tvCharge = (TextView) view.findViewById(R.id.tv_charge_shopkeeper);
            tvCharge.setOnClickListener(new BadgeUpgradeClickListener(this));
            ivClose.setOnClickListener(new ActivityClickListener(this));
            expireDialog.setContentView(view);
            expireDialog.setCanceledOnTouchOutside(true);
            Window window = expireDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = CommonUtils.dpToPx(TaskHomeActivity.this, 275.0F);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            CommonUtils.showSafely(expireDialog);
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, and a TimerTask cannot be scheduled
     * twice, so each start cancels the old pair and builds a new timer and task. The first run
     * comes after 2000 ms, then every 5000 ms, and calling this while polling already runs still
     * leaves only one timer.
     */
    private void startPolling() {
        stopPolling();
        this.pollTimer = new Timer();
        createPollTask();
        this.pollTimer.schedule(this.pollTask, 2000, 5000);
    }

    /**
     * A second call does nothing, since pollTimer is already null after the first.
     */
    private void stopPolling() {
        if (this.pollTimer != null) {
            if (this.pollTask != null) {
                this.pollTask.cancel();
            }
            this.pollTimer.cancel();
            this.pollTimer = null;
        }
    }

    private void createPollTask() {
        pollTask = new ActivityTimerTask(this);
    }

    /**
     * Lazily creates the red packet presenter; the reply is handled through httpCallback.
     */
    final void loadRedPacWarStatus() {
        if (redPacPresenter == null) {
            redPacPresenter = new RedPacketApi(this, instanceTag);
        }
        redPacPresenter.getRedPacketStatus(httpCallback);
    }

    /**
     * Splits a count of seconds into two-digit hours, minutes and seconds, with each digit in its
     * own view. Hours wrap at 24 because of the modulo. Example: 3725 gives 01:02:05, and 90000
     * gives 01:00:00.
     */
    public void updateCountDownView(long second) {
        int hour = (int)((second % (24 * 3600)) / 3600);
        int minute = (int)((second % 3600) / 60);
        int total = (int)(second % 60);

        // Values below 10 get a leading "0" in the tens view.
        if (hour < 10) {
            tvHourTens.setText("0");
            tvHourOnes.setText(hour + "");
        } else {
            tvHourTens.setText((hour / 10) + "");
            tvHourOnes.setText((hour % 10) + "");
        }

        if (minute < 10) {
            tvMinuteTens.setText("0");
            tvMinuteOnes.setText(minute + "");
        } else {
            tvMinuteTens.setText((minute / 10) + "");
            tvMinuteOnes.setText((minute % 10) + "");
        }

        if (total < 10) {
            tvSecondTens.setText("0");
            tvSecondOnes.setText(total + "");
        } else {
            tvSecondTens.setText((total / 10) + "");
            tvSecondOnes.setText((total % 10) + "");
        }
    }

    @Override
    public void onClick(View v) {
        // Views that need a login compare the user id with the empty string and send users without
        // one to the login screen.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            // Both add-task entries show addView again, which iv_add hid while the popup was open,
            // and dismiss the popup whether or not the permission check lets the publish screen
            // open.
            case R.id.tv_add_wk_task:
                addView.setVisibility(View.VISIBLE);
                boolean result = checkLoginAndPermission();
                if (result) {
                    addPopup.dismiss();
                } else {
                    Intent intent = new Intent(this, TaskPublishOneActivity.class);
                    startActivity(intent);
                    addPopup.dismiss();
                }
                break;
            case R.id.tv_add_rp_task:
                addView.setVisibility(View.VISIBLE);
                boolean res = checkLoginAndPermission();
                if (res) {
                    addPopup.dismiss();
                } else {
                    Intent intent = new Intent(this, GrabRedPacketActivity.class);
                    startActivity(intent);
                    addPopup.dismiss();
                }
                break;
            case R.id.iv_menu:
                if (!"".equals(UserSession.getInstance().getUserId())) {
                    startActivity(new Intent(this, MyTaskActivity.class));
                } else {
                    startActivity(new Intent(this, LoginByPswActivity.class));
                }
                break;
            // Hides the add button while the popup is up; the add-task cases above show it again.
            case R.id.iv_add:
                addView.setVisibility(View.GONE);
                showAddPopup();
                break;
            case R.id.ll_join:
                if (!"".equals(UserSession.getInstance().getUserId())) {
                    startActivity(new Intent(this, TaskStartZoneActivity.class));
                } else {
                    startActivity(new Intent(this, LoginByPswActivity.class));
                }
                break;
            case R.id.v_red_pac:
                if (!"".equals(UserSession.getInstance().getUserId())) {
                    startActivity(new Intent(this, RedWarInfoActivity.class));
                } else {
                    startActivity(new Intent(this, LoginByPswActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole life of
        // the activity, including while it is paused.
        EventBus.getDefault().register(this);

        // refreshHelper and presenter are created before initViews, which uses them; onResume,
        // which always follows, loads the categories and the first page.
        rootView = LayoutInflater.from(this).inflate(R.layout.fragment_hall_task, null);
        setContentView(rootView);
        refreshHelper = new FooterManager();
        presenter = new MyTasksPresenter(this, instanceTag);
        initViews(rootView);
        setStatusBarPlaceholder(rootView);

        // onResume restarts polling right after this, and startPolling cancels this first timer,
        // so only one keeps running.
        startPolling();
    }

    /**
     * Cancels pending requests, both timers, the countdown and message 1 on handler. Unregisters
     * from EventBus to balance the register in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (presenter != null) {
            presenter.cancel();
        }

        if (handler != null) {
            handler.removeMessages(1);
        }

        if (pollTimer != null) {
            pollTimer.cancel();
        }

        if (timer != null) {
            timer.cancel();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (redPacPresenter != null) {
            redPacPresenter.cancel();
        }

        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(TaskListRefreshEvent event) {
        // Performs the same reloads as onResume, so a TaskListRefreshEvent refreshes the screen
        // while it stays open.
        loadRedPacWarStatus();
        pageIndex = 1;
        requestHallTasks();

        // pollTimer is null while paused, so polling restarts only in the foreground.
        if (pollTimer != null) {
            startPolling();
        }

        requestCategories();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // pageIndex is left as is: it advances only after a successful load.
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs after every request, including the red packet and reward-state ones that never
        // showed the dialog.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isFirstRequest, OKHttpTask task) {
        super.onNetUnavailable(isFirstRequest, task);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Polling stops whenever the screen leaves the foreground; onResume starts it again.
        stopPolling();
    }

    /**
     * Reloads the hall list from page 1 and the categories.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The loads run side by side through the shared httpCallback. pageIndex is reset before
        // requestHallTasks so that the reply replaces the list instead of appending to it.
        loadRedPacWarStatus();

        pageIndex = 1;
        requestHallTasks();

        startPolling();

        requestCategories();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult item) {
        super.onSuccess(task, item);
        // A null task carries no id to route on, so nothing is handled.
        if (task == null) {
            return;
        }

        switch (task.getId()) {
            // This hall list response also triggers the my-tasks request (only when logged in) and
            // the red packet status request. It is handled as the page that it answers.
            case 5201:
                requestNewerRewardState();

                loadRedPacWarStatus();

                // The page number comes back as a String in the task's local object and is parsed
                // here; a non-numeric value would throw NumberFormatException.
                showHallTasks(item, Integer.parseInt((String) task.getLocalObj()));
                break;
            case 5202:
                handleCategories(item);
                break;
            // joinView shows only when the reply succeeded and isActionSuccess is false; a null
            // reply, a null result or a failure hides it.
            case 5204:
                if (item == null) {
                    joinView.setVisibility(View.GONE);
                } else {
                    CommonDataResult dataResult = (CommonDataResult) item.resultObj;
                    if (dataResult == null || !dataResult.isSuccess()) {
                        joinView.setVisibility(View.GONE);
                    } else {
                        if (dataResult.isActionSuccess()) {
                            joinView.setVisibility(View.GONE);
                        } else {
                            joinView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 4501:
                handleRedPacketStatus(item);
                break;
            default:
                break;
        }
    }
}
