/*
 * Shows the new-task list and an auto-rotating ad banner. onCreate and onResume request the task
 * list; each successful list response (id 5401) fills the task adapter and requests the ads again.
 * A tap on a task's reward, through TaskSelectListener, stores its code and calls requestReward,
 * and a successful reward (5402) shows the amount and reloads the list. The ad response (801)
 * drives showAds, which builds the pages and dots and posts AutoScrollTask on a handler. adItems,
 * adPager and currentAdIndex are package-visible because AutoScrollTask and AdClickListener read
 * and change them.
 */
package com.zalravex.app.business.task_new_join;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.home.api.AdvertRequest;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.task_home.widget.AdDotView;
import com.zalravex.app.business.task_new_join.adapter.NewTaskAdapter;
import com.zalravex.app.business.task_new_join.api.TaskApi;
import com.zalravex.app.common.util.ToastUtils;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.fans.ad.AdResultData;
import com.zalravex.app.model.fans.ad.AdResultItem;
import com.zalravex.app.model.task_new.NewTaskData;
import com.zalravex.app.model.task_new.NewTaskItem;

import java.util.ArrayList;
import java.util.List;

public class TaskStartZoneActivity extends BaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    private TaskApi taskRequest;
    /**
     * Set by TaskSelectListener just before requestReward, which sends it with the reward request.
     */
    String selectedTaskCode;

    private NewTaskAdapter taskAdapter;

    private RecyclerView recyclerView;

    ViewPager adPager;
    private LinearLayout adDotLayout;

    /**
     * Shared with AdPagerAdapter as its page list; showAds empties and refills it.
     */
    ArrayList<ImageView> adImageViews = new ArrayList<ImageView>();
    private DisplayImageOptions adImageOptions;
    /**
     * Filled only when there is more than one ad, so with a single ad onPageSelected has no dots
     * to toggle.
     */
    private List<View> dotViews = new ArrayList<View>();
    /**
     * Created in showAds the first time ads are shown. The page listener is also registered there,
     * and the handler exists before that method returns, so the page callbacks find it set.
     */
    private Handler handler;
    List<AdResultItem> adItems;
    /**
     * Index of the banner page that AutoScrollTask moves from; onPageSelected keeps it equal to
     * the visible page, and showAds restores it on each rebuild.
     */
    int currentAdIndex = 0;
    private Runnable autoScrollTask = new AutoScrollTask(this);

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.new_task_title));
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_new_task);
        // Not focusable, so the list does not take focus when the screen opens.
        recyclerView.setFocusable(false);
        taskAdapter = new NewTaskAdapter(this, new TaskSelectListener(this), null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(taskAdapter);

        adPager = (ViewPager) findViewById(R.id.vp_ad);
        adDotLayout = (LinearLayout) findViewById(R.id.ll_ad_dot);
        // Ad images are cached in memory, stretched exactly to the view and decoded as ARGB_8888.
        adImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

    }

    /**
     * Fills the adapter only for a successful response with at least one task; an unsuccessful or
     * empty response shows the new_task_tip2 toast, and a null result does nothing.
     */
    private void handleNewTasks(OKResponseResult result) {
        if (result != null) {
            NewTaskData resultObj = (NewTaskData) result.resultObj;
            if (resultObj != null && resultObj.isSuccess()) {
                if (resultObj.getData() != null && resultObj.getData().size() >= 1) {
                    ArrayList<NewTaskItem> taskItems = resultObj.getData();
                    if (taskItems != null && taskItems.size() >= 1) {
                        if (taskAdapter != null) {
                            taskAdapter.setItems(taskItems);
                        }
                    } else {
                        showShortToast(getString(R.string.new_task_tip2));
                    }
                } else {
                    showShortToast(getString(R.string.new_task_tip2));
                }
            } else {
                showShortToast(getString(R.string.new_task_tip2));
            }
        }
    }

    /**
     * The response comes back to onSuccess with task id 801; the loading dialog is dismissed in
     * onFinish.
     */
    private void requestAds() {
        AdvertRequest adRequest = new AdvertRequest(this, this.instanceTag);
        LoadingDialogManager.getInstance().showLoading(this);
        adRequest.getAdList("newAreaAdvert", -1, this.httpCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View root = LayoutInflater.from(this).inflate(
                R.layout.activity_new_join_task, null);
        setContentView(root);

        // The first request is sent before initViews creates the adapter; handleNewTasks skips the
        // adapter when it is still null.
        taskRequest = new TaskApi(this, this.instanceTag);
        requestNewTasks();
        initViews();
    }

    private void requestNewTasks() {
        // Creates the API object if it does not exist yet, so this works no matter when it is
        // called.
        if (taskRequest == null) {
            taskRequest = new TaskApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        taskRequest.loadNewTasks(UserSession.getInstance().getUserId(), this.httpCallback);
    }

    final void requestReward() {
        if (taskRequest == null) {
            taskRequest = new TaskApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);

        taskRequest.receiveReward(UserSession.getInstance().getUserId(), selectedTaskCode, this.httpCallback);
    }

    @Override
    public void onDestroy() {
        // Dismisses the loading dialog, cancels pending requests and removes the queued scroll
        // step, so the runnable does not run after the screen is destroyed.
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (taskRequest != null) {
            taskRequest.cancel();
        }
        if (handler != null) {
            this.handler.removeCallbacks(autoScrollTask);
            autoScrollTask = null;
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

    @Override
    public void onNetUnavailable(boolean fromDB, OKHttpTask task) {
        super.onNetUnavailable(fromDB, task);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll callback pushes the next automatic step back to 3000 ms after the latest
        // movement. The pager's own scroll after AutoScrollTask calls setCurrentItem also lands
        // here, which keeps the rotation going.
        handler.removeCallbacks(autoScrollTask);
        this.handler.postDelayed(autoScrollTask, 3000L);
    }

    @Override
    public void onPageSelected(int position) {
        // Example with 3 ads: the user swipes to page 2, so currentAdIndex becomes 2; the next
        // AutoScrollTask raises it to 3, which is not below the size 3, so it wraps to page 0.
        currentAdIndex = position;
        handler.removeCallbacks(autoScrollTask);
        this.handler.postDelayed(autoScrollTask, 3000L);
        // Marks only the dot at the selected position as active; dot index i matches page i.
        for (int i = 0; i < dotViews.size(); i++) {
            AdDotView dotView = (AdDotView) dotViews.get(i);
            if (i == position) {
                dotView.setActive(true);
            } else {
                dotView.setActive(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so a first start sends two task-list requests.
        requestNewTasks();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {

            int taskId = task.getId();
            // 5401: new task list, 5402: reward received, 801: ad list
            if (taskId == 5401) {
                // Ads are fetched again after every task-list response, including the reload after
                // a reward.
                requestAds();
                handleNewTasks(result);
            } else if (taskId == 5402) {
                if (result != null) {
                    CommonDataResult data = (CommonDataResult) result.resultObj;

                    if (!data.isSuccess()) {
                        showShortToast(data.getMsg());
                    } else {
                        // An empty reward amount is shown as "0". The toast colours the hint from
                        // index 7 to its end.
                        String volumnCount = data.getData();
                        if (volumnCount == null || TextUtils.isEmpty(volumnCount)) {
                            volumnCount = "0";
                        }
                        String hint = getString(R.string.new_task_tip1, volumnCount);
                        ToastUtils.showColoredToast(SocietyApplication.getAppContext(), hint, 7, hint.length(), R.color.col_ffc600);
                        // Reloads the task list after a reward, which in turn refreshes the ads.
                        requestNewTasks();
                    }
                }
            } else if (taskId == 801) {
                if (result == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    AdResultData resultObj = (AdResultData) result.resultObj;
                    if (resultObj == null) {
                        showShortToast(getString(R.string.request_err));
                    } else {
                        if (!resultObj.isSuccess()) {
                            showShortToast(resultObj.getMsg());
                        } else {
                            // Null data becomes an empty list, so showAds builds no pages and no
                            // dots; AutoScrollTask then wraps the index to 0 each time.
                            this.adItems = resultObj.getData();
                            if (adItems == null) {
                                adItems = new ArrayList<AdResultItem>();
                            }
                            showAds();
                        }
                    }
                }
            }
        }
    }

    private void showAds() {
        // Clears the shared page list, the dot list and the dot layout before rebuilding, so
        // repeated ad responses never pile up views.
        adImageViews.clear();
        this.dotViews.clear();
        adDotLayout.removeAllViews();
        int size = adItems.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            ImageLoaderHelper.getImageLoader(this).displayImage(
                    adItems.get(i).getImg(), imageView, adImageOptions);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            adImageViews.add(imageView);
            AdDotView dotView = new AdDotView(this);
            // The first dot starts active because the pager starts on page 0 unless currentAdIndex
            // says otherwise.
            if (i == 0) {
                dotView.setActive(true);
            }
            // Dots are only shown when there is more than one ad.
            if (adItems.size() > 1) {
                adDotLayout.addView(dotView);
                this.dotViews.add(dotView);
            }
        }
        AdPagerAdapter adPagerAdapter = new AdPagerAdapter(this, adImageViews);
        this.adPager.setAdapter(adPagerAdapter);
        this.adPager.setCurrentItem(this.currentAdIndex);
        this.adPager.setOnPageChangeListener(this);
        // Any scroll step already queued is removed before the new one is posted, so only one is
        // pending at a time.
        if (handler != null) {
            this.handler.removeCallbacks(autoScrollTask);
        } else {
            this.handler = new Handler();
        }
        this.handler.postDelayed(autoScrollTask, 3000L);
    }

}
