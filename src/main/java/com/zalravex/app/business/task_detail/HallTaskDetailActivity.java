/*
 * Shows one task's details in a list: a header with publisher, price, title and counts, the steps
 * as rows, a footer with an auto-start entry, and a bottom bar that offers submitting or shows
 * review status. onCreate wires up the views and requests the detail by taskId. The reply comes
 * back through onSuccess, and handleTaskDetail fills the views and caches the detail and share
 * data that the click handlers and shareTask read later. A TaskDetailEventBus event marks the task
 * as submitted, reloads the detail and posts a TaskListRefreshEvent. Registration on the default
 * EventBus in onCreate is undone in onDestroy.
 */
package com.zalravex.app.business.task_detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.task_commit_to_check.TaskCommitToCheckActivity;
import com.zalravex.app.business.task_detail.adapter.TaskStepAdapter;
import com.zalravex.app.business.task_detail.event.TaskDetailApi;
import com.zalravex.app.business.task_detail.event.TaskDetailEventBus;
import com.zalravex.app.business.task_home.event.TaskListRefreshEvent;
import com.zalravex.app.common.image.RoundedBitmapDisplayer2;
import com.zalravex.app.common.share.ShareBuilder;
import com.zalravex.app.common.share.ShareCallback;
import com.zalravex.app.common.share.ShareItem;
import com.zalravex.app.common.share.ShareUtil;
import com.zalravex.app.common.share.SharePlatform;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.task_detail.TaskDetailData;
import com.zalravex.app.model.task_detail.TaskDetailItem;
import com.zalravex.app.model.task_detail.TaskStepsItem;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 任务详情活动
 */
public class HallTaskDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Issues the detail request; it is created in onCreate and recreated by requestTaskDetail if
     * it is ever null.
     */
    private TaskDetailApi loader;
    // 自动开始按钮的底部线
    private View startTaskLine;
    // 任务id
    private String taskId;
    // 是否有任务样例
    private boolean hasDemos;

    // 头部：任务赏金、任务详情等显示相关的控件
    private View headerView;
    /**头部信息点击跳转**/
    private View infoView;
    // 任务发布者头像
    private ImageView avatarImage;
    // 任务发布者名字
    private TextView userNameView;
    // 任务价格
    private TextView priceView;
    // 任务标题
    private TextView titleView;
    // 任务类型
    private TextView typeView;
    // 任务审核时间
    private TextView checkDayView;
    // 任务结束时间
    private TextView endTimeView;
    // 任务个数
    private TextView numView;
    // 查看样例文字与灰色竖线
    private LinearLayout seeDemoLayout;
    /**
     * Grey divider next to the demo entry; it is always shown or hidden together with
     * seeDemoLayout.
     */
    private View seeDemoView;


    /**
     * Inflated apart from the activity layout and attached as the list footer; it holds the
     * auto-start entry and its line.
     */
    private View footerView;
    // 底部：提交审核与查看进度等显示相关的控件
    private LinearLayout statusLayout;
    // 提交审核按钮
    private TextView commitView;
    /**
     * Container of the commit button; it is shown only while the loaded task still needs
     * submitting.
     */
    private View commitLayout;
    // 审核进度状态栏
    private TextView statusTip;
    /**
     * Icon beside statusTip, switched between the success and failure drawables along with the tip
     * text.
     */
    private ImageView statusIcon;
    // 任务步骤
    private ListView stepsList;
    // 任务详情
    private TaskDetailItem taskDetail;
    // 任务步骤适配器
    private TaskStepAdapter stepsAdapter;
    // 自动开始状态栏
    private LinearLayout startTaskLayout;
    // 头像图片显示选项
    private DisplayImageOptions imageOptions;

    // 分享
    private String shareUrl;
    /**
     * The share fields are filled by handleTaskDetail; until then shareUrl is null and shareTask
     * does nothing.
     */
    private String shareTitle;
    private String shareImg;
    private String shareContent;


    /**
     * Puts the id under the "taskId" key, the same key that onCreate reads and onSaveInstanceState
     * writes.
     */
    public static Intent newIntent(Context context, String taskId) {
        Intent intent = new Intent(context, HallTaskDetailActivity.class);
        intent.putExtra("taskId", taskId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_task_detail2, null));
        loader = new TaskDetailApi(this, instanceTag);
        // Lets onEventMainThread receive submit events; it must be matched by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        // Looks up "taskId" using both the saved state and the launching intent;
        // onSaveInstanceState stores it under the same key.
        taskId = CommonUtils.getString(savedInstanceState, getIntent(), "taskId");

        initImageOptions();

        // The views must exist before the request below, because its reply fills them; their click
        // listeners are also attached here.
        initViews();


        // Provisional value; handleTaskDetail overwrites it from the loaded detail.
        hasDemos = true;
        // First load of the detail; the reply is handled in onSuccess.
        requestTaskDetail();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // Only an empty user id counts as logged out and opens the password login screen
                // instead of the commit screen.
                if ("".equals(UserSession.getInstance().getUserId())) {
                    startActivity(new Intent(HallTaskDetailActivity.this, LoginByPswActivity.class));
                    return;
                }
                // 提交任务
                startActivity(TaskCommitToCheckActivity.createIntent(this, taskId));
                break;
            case R.id.ll_start_task:
                // 自动开始任务
                if (taskDetail != null) {
                    // taskDetail stays null until a detail load succeeds, so clicks before that do
                    // nothing.
                    startActivity(WebViewerActivity.createIntent(HallTaskDetailActivity.this,
                            getString(R.string.task_start_title), taskDetail.getTaskUrl()));
                }
                break;

            case R.id.v_info:
                // 头像点击
                if (taskDetail != null) {
                    // Opens the publisher's profile using the user id from the loaded detail.
                    startActivity(FriendInfoActivity.buildIntent(this, taskDetail.getUserId(), ""));

                }
                break;
            case R.id.ll_see_demo:
                // 查看样例
                startActivity(TaskDemoActivity.newIntent(HallTaskDetailActivity.this, taskId));
                break;
        }
    }

    /**
     * 设置头像图片显示选项
     */
    private void initImageOptions() {
        // One default avatar is used while loading, on failure and for an empty address;
        // RoundedBitmapDisplayer2 draws the loaded picture.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.icon_user_default_small) // 加载失败的图片
                .showImageForEmptyUri(R.drawable.icon_user_default_small) // 加载图片的地址为空时候显示的空
                .showImageOnLoading(R.drawable.icon_user_default_small)
                .displayer(new RoundedBitmapDisplayer2(this, 2, -1))
                .build();
    }

    /**
     * Receives posted events whose type is EventBus or a subclass of it; only a TaskDetailEventBus
     * is treated as a successful submission. It shows the submitted tip at once, then reloads the
     * detail from the server.
     */
    @Subscribe
    public void onEventMainThread(EventBus events) {
        if (events instanceof TaskDetailEventBus) {
            commitLayout.setVisibility(View.GONE);
            statusTip.setVisibility(View.VISIBLE);
            statusTip.setText(getString(R.string.task_add_time_tip8));
            statusTip.setTextColor(getResources().getColor(R.color.green_bg));
            statusIcon.setImageResource(R.drawable.icon_task_tjcg);
            requestTaskDetail();
            // Posted on the default bus for subscribers of TaskListRefreshEvent.
            EventBus.getDefault().post(new TaskListRefreshEvent());
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult successObj) {
        super.onSuccess(task, successObj);
        // Responses are told apart by task id: only 5101 is parsed as the detail reply here, and
        // any other id gets only the base class handling.
        if (task != null && task.getId() == 5101) {
            // 拿取任务详情
            handleTaskDetail(successObj);
        }
    }

    /**
     * A null response is ignored without a message. A null or unsuccessful TaskDetailData and a
     * missing detail item both show the load-failed toast.
     */
    private void handleTaskDetail(OKResponseResult successObj) {
        if (successObj != null) {
            // The cast relies on the detail request having produced a TaskDetailData as its result
            // object.
            TaskDetailData data = (TaskDetailData) successObj.resultObj;
            if (data != null && data.isSuccess()) {
                TaskDetailItem detailItem = data.getData();
                if (detailItem == null) {
                    showShortToast(getString(R.string.load_data_fail));
                } else {
                    // 数据获取成功
                    taskDetail = detailItem;
                    // The demo entry and its divider are shown only when the detail reports demos;
                    // both start hidden from initViews.
                    hasDemos = taskDetail.hasDemos();
                    if (hasDemos) {
                        // 存在任务样例
                        seeDemoLayout.setVisibility(View.VISIBLE);
                        seeDemoView.setVisibility(View.VISIBLE);
                    } else {
                        seeDemoLayout.setVisibility(View.GONE);
                        seeDemoView.setVisibility(View.GONE);
                    }

                    // 审核时间
                    checkDayView.setText(getString(R.string.task_add_time_tip12));
                    // 任务个数
                    int num = taskDetail.getMarginNum() < 1 ? 0 : taskDetail.getMarginNum();
                    // Counts below 1 show as 0: for example, a margin count of -2 displays 0,
                    // while 5 displays 5.
                    numView.setText(String.format(getString(R.string.task_num_tip), num));

                    // 任务类型
                    typeView.setText(getString(R.string.task_add_time_tip13)
                            + taskDetail.getCateName());

                    // 任务结束时间
                    endTimeView.setText(getString(R.string.task_add_time_tip14)
                            + taskDetail.getTaskEndTime());

                    // 发布者头像
                    ImageLoaderHelper.getImageLoader(HallTaskDetailActivity.this).displayImage(taskDetail.getAvatar(),
                            avatarImage, imageOptions);

                    // 名称
                    userNameView.setText(taskDetail.getUserName());

                    // 价格
                    priceView.setText(TextFormatter.formatPriceSmallDecimal(this,
                            taskDetail.getUnitPrice(), 12));

                    // 标题
                    titleView.setText(taskDetail.getTitle());

                    /* 状态栏显示开始 */
                    // 自动开始
                    if (!"".equals(taskDetail.getTaskUrl())) {
                        // Only an exactly empty url hides the auto-start entry; any other value,
                        // including null, shows it. The same test drives startTaskLine below.
                        startTaskLayout.setVisibility(View.VISIBLE);
                    } else {
                        startTaskLayout.setVisibility(View.GONE);
                    }

                    // Cached for shareTask: the share title is fixed text, and the content embeds
                    // the task title.
                    shareImg = taskDetail.getShareImg();
                    shareUrl = taskDetail.getShareUrl();
                    shareTitle = getString(R.string.task_red_pac_tip6);
                    shareContent = getString(R.string.task_red_pac_tip5, taskDetail.getTitle());


                    // 审核进度（状态）
                    if (taskDetail.isPublishSuccess()) {
                        // 任务（发布）成功
                        if (!taskDetail.isToCommit() || taskDetail.isFinished()) {
                            // 不需要提交审核或者任务状态为已完成，此时状态栏显示
                            // 1.任务是否通过审核
                            commitLayout.setVisibility(View.GONE);
                            // Reached only for a published task that needs no commit or is already
                            // finished. For an unpublished task neither bar is touched, so both
                            // keep their previous visibility, which is hidden on the first load.
                            statusLayout.setVisibility(View.VISIBLE);
                            // isChecked is tested first, so it shows the submitted tip even if a
                            // success or fail flag is also set.
                            if (taskDetail.isChecked()) {
                                statusTip.setText(getString(R.string.task_add_time_tip8));
                                statusTip.setTextColor(getResources().getColor(R.color.green_bg));
                                statusIcon.setImageResource(R.drawable.icon_task_tjcg);
                            } else {
                                if (taskDetail.isCheckedSuccess()) {
                                    // 审核通过，提示获得的金额
                                    statusTip.setTextColor(getResources().getColor(R.color.green_bg));
                                    // Shows the reward using the unit price, or 0 when the price
                                    // is null.
                                    statusTip.setText(String.format(getString(R.string.task_add_time_tip6),
                                            taskDetail.getUnitPrice() == null ? 0 : taskDetail.getUnitPrice()));
                                    statusIcon.setImageResource(R.drawable.icon_task_tjcg);
                                } else if (taskDetail.isCheckedFail()) {
                                    // 审核失败
                                    statusTip.setTextColor(getResources().getColor(R.color.red));
                                    statusTip.setText(getString(R.string.task_add_time_tip9));
                                    statusIcon.setImageResource(R.drawable.icon_task_mtack_sb);
                                } else {
                                    // 如果都没通过，状态栏隐藏
                                    statusLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // 需要提交任务
                            commitLayout.setVisibility(View.VISIBLE);
                            // The commit bar and the status bar are kept exclusive: showing one
                            // hides the other.
                            statusLayout.setVisibility(View.GONE);
                        }
                    }
                    if (!"".equals(taskDetail.getTaskUrl())) {
                        startTaskLine.setVisibility(View.VISIBLE);
                    } else {
                        startTaskLine.setVisibility(View.GONE);
                    }
                    /* /状态栏设置结束 */

                    // 任务步骤
                    ArrayList<TaskStepsItem> steps = taskDetail.getTaskDesc();
                    // Null and empty step lists both show a toast and get an adapter built with
                    // null. Each load replaces the adapter instead of updating it.
                    if (steps == null || steps.size() < 1) {
                        // 任务步骤为空
                        showShortToast(getString(R.string.task_add_time_tip11));
                        stepsAdapter = new TaskStepAdapter(this, null);
                        stepsList.setAdapter(stepsAdapter);
                    } else {
                        // 任务步骤不为空
                        stepsAdapter = new TaskStepAdapter(this, steps);
                        stepsList.setAdapter(stepsAdapter);
                    }
                }
            } else {
                // Reached when the result object is null or not successful.
                showShortToast(getString(R.string.load_data_fail));
            }
        }
    }

    /**
     * 获取任务详情
     */
    private void requestTaskDetail() {
        // Guards against a null loader, so that reloads triggered from onEventMainThread always
        // have one.
        if (loader == null) {
            loader = new TaskDetailApi(this, instanceTag);
        }
        // The loading dialog shown here is closed in onFinish, and again in onDestroy.
        LoadingDialogManager.getInstance().showLoading(this, false);
        // Sends the current session user id along with taskId, with httpCallback as the listener.
        loader.fetchTaskDesc(UserSession.getInstance().getUserId(), taskId, httpCallback);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 下面两句导航栏
        if (getActionBarHelper() != null) {
            // The action bar gets the title and a right-side image whose clicks open the share
            // panel through ShareClickListener.
            getActionBarHelper().setTitle(getString(R.string.task_detail_title));
            ImageView rightImage = new ImageView(this);
            rightImage.setImageResource(R.drawable.icon_store_right);
            getActionBarHelper().setRightView(rightImage);
            rightImage.setOnClickListener(new ShareClickListener(this));
            getActionBarHelper().setRightView(rightImage);
        }

        // The header and footer layouts are inflated apart from the activity layout, so their
        // children are looked up on headerView and footerView. The bottom bar is found on the
        // activity itself.
        stepsList = (ListView) findViewById(R.id.lv_task_steps);
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_task_detail_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.activity_task_detail_footer, null);

        infoView = headerView.findViewById(R.id.v_info);
        avatarImage = (ImageView) headerView.findViewById(R.id.iv_head);
        userNameView = (TextView) headerView.findViewById(R.id.tv_user_name);
        priceView = (TextView) headerView.findViewById(R.id.tv_price);
        titleView = (TextView) headerView.findViewById(R.id.tv_task_name);

        typeView = (TextView) headerView.findViewById(R.id.tv_task_type);
        checkDayView = (TextView) headerView.findViewById(R.id.tv_check_day);
        endTimeView = (TextView) headerView.findViewById(R.id.tv_end_time);
        numView = (TextView) headerView.findViewById(R.id.tv_num);

        seeDemoLayout = (LinearLayout) headerView.findViewById(R.id.ll_see_demo);
        seeDemoView = headerView.findViewById(R.id.v_see_demo);
        // 查看样例默认隐藏
        seeDemoLayout.setVisibility(View.GONE);
        seeDemoView.setVisibility(View.GONE);

        startTaskLine = footerView.findViewById(R.id.line_start_task);
        startTaskLayout = (LinearLayout) footerView.findViewById(R.id.ll_start_task);

        commitView = (TextView) findViewById(R.id.tv_commit);
        commitLayout = findViewById(R.id.ll_commit);
        statusTip = (TextView) findViewById(R.id.tv_status_tip);
        statusLayout = (LinearLayout) findViewById(R.id.ll_status);
        statusIcon = (ImageView) findViewById(R.id.iv_status);

        commitView.setOnClickListener(this);
        seeDemoLayout.setOnClickListener(this);
        startTaskLayout.setOnClickListener(this);
        infoView.setOnClickListener(this);

        // Every dynamic part starts hidden; handleTaskDetail decides what to show once data
        // arrives.
        startTaskLine.setVisibility(View.GONE);
        startTaskLayout.setVisibility(View.GONE);
        commitLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);

        // The header and footer are added before any adapter is set in handleTaskDetail, which
        // older ListView versions require.
        stepsList.addHeaderView(headerView);
        stepsList.addFooterView(footerView);
    }

    /**
     * 弹出分享面板
     */
    final void shareTask() {
        // Does nothing until a detail load has set shareUrl to a non-empty value.
        if (!TextUtils.isEmpty(shareUrl)) {
            // The dialog is built from the cached share content, title, url and image, with no
            // file and no callback.
            ShareBuilder shareBuilder = ShareUtil.createShareDialog((Activity) this, "task",
                    shareContent, shareTitle, shareUrl, shareImg, (File) null, (ShareCallback) null);
            // Offers seven targets in a fixed order, adds a cancel option and sets the panel title
            // before showing it.
            if (shareBuilder != null) {
                ArrayList<ShareItem> items = new ArrayList<>();
                items.add(shareBuilder.createItem(SharePlatform.WEIXIN_FRIEND, null));
                items.add(shareBuilder.createItem(SharePlatform.WEIXIN_CIRCLE, null));
                items.add(shareBuilder.createItem(SharePlatform.QQ_FRIEND, null));
                items.add(shareBuilder.createItem(SharePlatform.QQ_ZONE, null));
                items.add(shareBuilder.createItem(SharePlatform.SINA_WEIBO, null));
                items.add(shareBuilder.createItem(SharePlatform.SHORT_MESSAGE, null));
                items.add(shareBuilder.createItem(SharePlatform.COPY_LINK, null));
                shareBuilder.setTitle(this.getString(R.string.call_up_tip21));
                shareBuilder.setShowCancel(true);
                shareBuilder.setItems(items);
                ShareUtil.showShareDialog(this, shareBuilder);
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean isUseCache, OKHttpTask task) {
        super.onNetUnavailable(isUseCache, task);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult successObj) {
        super.onFinish(task, successObj);
        // Closes the dialog opened in requestTaskDetail once a request finishes.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult errorObj) {
        super.onFailure(task, errorObj);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        // Matches the register call in onCreate; without it the default bus would keep delivering
        // events to, and holding on to, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty id is stored, under the key that onCreate reads back.
        if (!TextUtils.isEmpty(taskId)) {
            outState.putString("taskId", taskId);
        }
    }
}
