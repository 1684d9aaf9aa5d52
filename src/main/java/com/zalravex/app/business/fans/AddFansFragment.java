/*
 * Loads fans from FansApi, filtered by region, sex and consume type, and shows them in a list. The
 * user can then add them or delete contacts that were imported earlier. Each request passes the
 * same callback field, and onSuccess, onFailure and onNetUnavailable route the replies by task id:
 * 407 to the list, 406 to the filter options and 418 to the add result. The add and delete buttons
 * first call FansActivity.requestContactPermissions; confirmAction then branches on addMode, which
 * those taps set. Adding is a chain: addFans sends the ids, a positive count in the reply calls
 * startAdding, and the contact writes run on a one-thread executor that deleteFans also uses.
 */
package com.zalravex.app.business.fans;

import com.melrifen.base.util.EventBusHelper;
import android.app.Dialog;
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
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.fans.adapter.FansListAdapter;
import com.zalravex.app.business.fans.net.FansApi;
import com.zalravex.app.business.fans.picker.FilterConsumeDialog;
import com.zalravex.app.business.fans.picker.LoadingDialogHelper;
import com.zalravex.app.business.fans.picker.RegionFilterPickerDialog;
import com.zalravex.app.business.fans.picker.SexFilterDialog;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.common.contacts.ContactsHelper;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.CountDataResult;
import com.zalravex.app.model.eventbus.OpenBombFansSuccessEvent;
import com.zalravex.app.model.fans.active.AddFansResult;
import com.zalravex.app.model.fans.active.FansItem;
import com.zalravex.app.model.fans.active.FansListData;
import com.zalravex.app.model.fans.active.FansListResult;
import com.zalravex.app.model.fans.active.FilterConditionData;
import com.zalravex.app.model.fans.active.FilterConditionResult;
import com.zalravex.app.model.fans.active.FilterConsumeType;
import com.zalravex.app.model.fans.active.FilterSex;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddFansFragment extends BaseHttpFragment implements View.OnClickListener {


    /**
     * Shows data.getUserNumber() from each list reply, including a reply whose list is empty.
     */
    private TextView countText;

    private View regionView;

    TextView regionText;

    private View sexView;

    TextView sexText;

    private View consumeTypeView;

    TextView consumeTypeText;

    private TextView refreshText;

    private TextView addText;

    private TextView deleteText;

    private PullToRefreshView pullToRefreshView;

    private ListView listView;

    /**
     * Created with no items in bindViews and refilled by setItems on each list reply;
     * refreshAddText reads its count.
     */
    FansListAdapter adapter;

    /**
     * Built around the prf_container view and switched between loading, empty and content states;
     * only loadFans(true, ...) uses its in-layout loading state.
     */
    private LayoutController loadingHelper;

    /**
     * Created by whichever of addFans, loadFans or requestFilterConditions runs first, then
     * reused; onDestroy cancels it.
     */
    private FansApi fansModel;

    private RegionFilterPickerDialog regionDialog;

    private SexFilterDialog sexDialog;

    private FilterConsumeDialog consumeTypeDialog;

    /**
     * Last list data that arrived non-null; addFans returns at once until one has arrived, then
     * reads its limit flag and item ids.
     */
    private FansListData fansListData;

    /**
     * Replaced with a new Dialog only when it is null or no longer showing, so repeated taps never
     * stack two copies.
     */
    Dialog deleteDialog;

    Dialog upgradeDialog;

    /**
     * Filter ids sent with every list request; all of them start as empty strings.
     */
    String regionId = "";

    String sexId = "";

    String consumeTypeId = "";

    String keyword = "";

    private String regionName = "";

    private String sexName = "";

    private String consumeTypeName = "";

    private String filterSummary = "";

    /**
     * Holds the "top_id" argument from onCreate; loadFans clears it after sending, so it reaches
     * only the first list request.
     */
    private String topUserId = "";

    /**
     * Set by the tap that asked for filter options and read when the 406 reply arrives, to pick
     * the sex dialog or the consume-type dialog; if both are tapped before a reply, the last tap
     * decides for every reply.
     */
    private boolean sexMode = false;

    /**
     * Sent as the page with each list request; the fans-opened event sets it to 1 and the refresh
     * button sets it to 0.
     */
    int pageIndex = 1;

    /**
     * Created on first use by startAdding or deleteFans with a single thread, so add and delete
     * jobs run one at a time in the order they were submitted.
     */
    private ExecutorService executor;

    /**
     * Set by the add or delete tap before permissions are requested, and read later by
     * confirmAction.
     */
    private boolean addMode = true;

    /**
     * Registers with EventBus before inflating, so onEvent can arrive from then on; the list
     * itself is not requested here but in onVisible.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // EventBus Register
        EventBusHelper.register(this);

        View view = inflater.inflate(R.layout.fragment_active_add_fans, container, false);
        loadingHelper = new LayoutControllerBuilder(getContext())
                .build();
        loadingHelper.setOnReloadListener(new ActiveFansReloadListener(this));
        // The loading controller wraps the same prf_container view that bindViews later casts to
        // PullToRefreshView.
        loadingHelper.createContentView(view.findViewById(R.id.prf_container));
        bindViews(view);
        return view;
    }

    /**
     * Requests the list with the in-layout loading state on every onVisible call, using the
     * filters and page that are current.
     */
    @Override
    protected void onVisible() {
        loadFans(true, true);
    }


    private void bindViews(View view) {
        countText = (TextView) view.findViewById(R.id.tv_fans_count_info);
        regionView = view.findViewById(R.id.v_region);
        regionText = (TextView) view.findViewById(R.id.tv_region);
        sexView = view.findViewById(R.id.v_sex);
        sexText = (TextView) view.findViewById(R.id.tv_sex);
        consumeTypeView = view.findViewById(R.id.v_consume_type);
        consumeTypeText = (TextView) view.findViewById(R.id.tv_consume_type);
        regionView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        consumeTypeView.setOnClickListener(this);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.prf_container);
        listView = (ListView) view.findViewById(R.id.lv_fans);
        // Both pull gestures are switched off; the list reloads through onVisible, the buttons and
        // the event instead.
        pullToRefreshView.setEnablePullTorefresh(false);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        adapter = new FansListAdapter(activity, null);
        listView.setAdapter(adapter);
        refreshText = (TextView) view.findViewById(R.id.tv_fans_refresh);
        addText = (TextView) view.findViewById(R.id.tv_fans_add);
        deleteText = (TextView) view.findViewById(R.id.tv_fans_delete);
        refreshText.setOnClickListener(this);
        addText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    /**
     * Unregisters when the view goes away; createView registers again on each new view, so
     * registration follows the view's lifetime.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // EventBus Unregister
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the action chosen by the last add or delete tap: sending the add request, or opening
     * the delete confirmation.
     */
    public void confirmAction() {
        if (addMode) {
            addFans();
        } else {
            showDeleteDialog();
        }
    }

    /**
     * After the fans-opened event, goes back to page 1 and reloads using the dialog loader instead
     * of the in-layout one.
     */
    @Subscribe
    public void onEvent(OpenBombFansSuccessEvent event) {
        if (null != event) {
            pageIndex = 1;
            loadFans(false, true);
        }
    }

    /**
     * Only acts for senior users whose add button exists; with an empty adapter the button falls
     * back to the action2 text.
     */
    public void refreshAddText() {
        if (UserSession.getInstance().isSenior() && null != addText) {
            String addString = addText.getText().toString();
            int count = adapter != null ? adapter.getCount() : 0;

            if (count <= 0) {
                addText.setText(R.string.active_add_fans_action2);
                return;
            }

            if (!addString.contains("")) {
                addText.setText(formatString(R.string.active_add_fans_action, new Object[]{}));
            }
        }
    }

    /**
     * Sex and consume type share one filter-options request, and sexMode records which dialog the
     * reply should open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_region:
                showRegionDialog();
                break;
            case R.id.v_sex:
                sexMode = true;
                requestFilterConditions();
                break;
            case R.id.v_consume_type:
                sexMode = false;
                requestFilterConditions();
                break;
            case R.id.tv_fans_refresh:
                // The refresh button reloads from page index 0 using the dialog loader.
                pageIndex = 0;
                loadFans(false, false);
                break;
            case R.id.tv_fans_add:
                // The add and delete buttons do nothing unless the host is FansActivity, and they
                // act only through its permission request.
                if (activity instanceof FansActivity) {
                    addMode = true;
                    ((FansActivity) activity).requestContactPermissions();
                }
                break;
            case R.id.tv_fans_delete:
                if (activity instanceof FansActivity) {
                    addMode = false;
                    ((FansActivity) activity).requestContactPermissions();
                }
                break;
        }
    }

    /**
     * The picker is built once and reused, so the same instance comes back on each tap; a copy
     * that is already showing is dismissed first.
     */
    private void showRegionDialog() {
        if (null == activity) {
            return;
        }

        try {
            if (null != regionDialog) {
                regionDialog.dismiss();
            }

            if (null == regionDialog) {
                regionDialog = new RegionFilterPickerDialog(activity, 0);
                regionDialog.setListener(new RegionFilterCallback(this));
            }
            regionDialog.show();
        } catch (Exception e) {
        }
    }

    // 执行添加好友
    public void startAdding() {
        // Shows the LoadingDialogHelper loader and then runs AddFansToContactsRunnable on the
        // executor; onFinish does not close this loader, because onFinish dismisses only
        // LoadingDialogManager.
        if (null == activity) {
            return;
        }

        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }

        LoadingDialogHelper.getInstance().showLoading(activity,
                getAppString(R.string.active_fans_adding));
        executor.execute(new AddFansToContactsRunnable(this));
    }

    /**
     * The sex list and title are set only when the dialog is first built; later calls reuse it and
     * ignore the newly fetched list.
     */
    private void showSexDialog(ArrayList<FilterSex> sexs) {
        if (null == activity) {
            return;
        }

        try {
            CommonUtils.dismissSafely(sexDialog);

            if (null == sexDialog) {
                sexDialog = new SexFilterDialog(activity, 0);
                sexDialog.setSexList(sexs);
                sexDialog.setDialogTitle(getAppString(R.string.active_add_fans_select_sex_title));
                sexDialog.setListener(new SexFilterCallback(this));
            }

            sexDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * As with the sex dialog, the consume types passed on later calls are ignored once the dialog
     * exists.
     */
    private void showConsumeTypeDialog(ArrayList<FilterConsumeType> consumeTypes) {
        if (null == activity) {
            return;
        }

        try {
            CommonUtils.dismissSafely(consumeTypeDialog);

            if (null == consumeTypeDialog) {
                consumeTypeDialog = new FilterConsumeDialog(activity, 0);
                consumeTypeDialog.setDialogTitle(
                        getAppString(R.string.active_add_fans_select_consume_type_title));
                consumeTypeDialog.setConsumeTypes(consumeTypes);
                consumeTypeDialog.setListener(new ConsumeFilterCallback(this));
            }

            consumeTypeDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Posts DeleteContactSuccessRunnable with the given position to run 1000 ms later on
     * deleteText's UI queue; does nothing before the views are bound.
     */
    void refreshDelayed(int position) {
        if (null != deleteText) {
            deleteText.postDelayed(new DeleteContactSuccessRunnable(this, position), 1000L);
        }
    }

    /**
     * Checks run in order: a loaded list, then the network, then the limit; a limited list for a
     * non-senior user opens the upgrade dialog instead of sending, and otherwise every id in the
     * current list goes out as task 418.
     */
    private void addFans() {
        if (null == activity || null == fansListData) {
            return;
        }

        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            showToast(getAppString(R.string.no_net_tip));
        } else {
            if (fansListData.isAddFansLimit() && !UserSession.getInstance().isSenior()) {
                showUpgradeDialog();
            } else {
                if (null == fansModel) {
                    fansModel = new FansApi(activity, instanceId);
                }

                fansModel.addFans(LoginManager.getInstance().getUserId(),
                        AddFansResult.getFansIds(fansListData.getLists()),
                        callback);
            }
        }
    }

    /**
     * showLoading picks the in-layout loading state (true) or the LoadingDialogManager dialog
     * (false), which onFinish closes; every filter id and pageIndex are sent as they stand.
     */
    void loadFans(boolean showLoading, boolean refreshFilter) {
        if (null == activity) {
            return;
        }

        if (showLoading) {
            if (null != loadingHelper) {
                loadingHelper.showLoading();
            }
        } else {
            LoadingDialogManager.getInstance().showLoading(activity);
        }

        if (null == fansModel) {
            fansModel = new FansApi(activity, instanceId);
        }

        fansModel.getFansList(LoginManager.getInstance().getUserId(),
                keyword, sexId, regionId, consumeTypeId, topUserId, pageIndex,
                callback);

        // Cleared only after the request is sent, so top_id shapes just the first request.
        topUserId = "";
    }

    // 从服务器获取条件过滤项
    private void requestFilterConditions() {
        // Options are fetched again on each tap; the 406 reply goes to
        // handleFilterConditionResponse and the dialog loader closes in onFinish.
        if (null == activity) {
            return;
        }

        if (null == fansModel) {
            fansModel = new FansApi(activity, instanceId);
        }

        LoadingDialogManager.getInstance().showLoading(activity);
        fansModel.getSearchCondition(callback);
    }

    /**
     * A null result or a zero count shows nothing; otherwise the runnable is posted through
     * addText so it runs on the UI thread, even when this is called from another thread.
     */
    void showAddFansResult(AddFansResult result) {
        if (null == result) {
            return;
        }

        if (0 == result.getCount()) {
            return;
        }

        if (null != addText) {
            addText.post(new ImportContactSuccessRunnable(this, result));
        }
    }

    /**
     * An empty or null list shows the empty state, clears the adapter and disables the add button;
     * a non-empty list enables the button and labels it with the server's limit message when the
     * limit flag is set, or the action text otherwise.
     */
    private void showFansList(FansListData data) {
        if (null != data) {
            if (null != countText) {
                countText.setText(data.getUserNumber());
            }

            ArrayList<FansItem> fansItems = data.getLists();

            if (null == fansItems || fansItems.size() < 1) {
                // 当前列表为空, 显示引导界面
                if (null != loadingHelper) {
                    loadingHelper.showEmpty();
                }

                if (null != adapter) {
                    adapter.setItems(null);
                }

                if (null != addText) {
                    addText.setEnabled(false);
                    addText.setText(R.string.active_add_fans_action2);
                }
            } else {
                if (null != addText) {
                    addText.setEnabled(true);
                }

                if (data.isAddFansLimit()) {
                    if (null != addText) {
                        addText.setText(data.getLimitMsg());
                    }
                } else {
                    if (null != addText) {
                        addText.setText(formatString(R.string.active_add_fans_action, new Object[]{}));
                    }
                }

                if (null != adapter) {
                    adapter.setItems(fansItems);
                }

                if (null != loadingHelper) {
                    loadingHelper.showContent();
                }
            }
        }
    }

    /**
     * Posts ContactsNoFansRunnable through addText so it runs on the UI thread.
     */
    final void updateAddButton() {
        if (null != addText) {
            addText.post(new ContactsNoFansRunnable(this));
        }
    }

    /**
     * Uses the same loader and single-thread executor as startAdding, so a delete job waits for
     * any add job already queued.
     */
    final void deleteFans() {
        if (null == activity) {
            return;
        }

        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }

        LoadingDialogHelper.getInstance().showLoading(activity,
                getAppString(R.string.active_fans_deleting));
        executor.execute(new LoadContactCountRunnable(this));
    }

    /**
     * Stops with a toast unless a contact matches the display name built from the app name plus
     * "#%"; a new dialog is built only when none is showing.
     */
    private void showDeleteDialog() {
        if (null == activity) {
            return;
        }

        String disPlayName = SocietyApplication.getAppContext().getString(R.string.app_name) + "#%";

        if (!ContactsHelper.getInstance().hasContact(SocietyApplication.getAppContext(),
                disPlayName)) {
            showToast(getAppString(R.string.active_add_fans_delete_contact_empty_tip));

            return;
        }

        if (null == deleteDialog || !deleteDialog.isShowing()) {
            deleteDialog = new Dialog(activity, R.style.MyDialog);
            View view = activity.getLayoutInflater()
                    .inflate(R.layout.dialog_active_add_fans_delete_tip, null);
            View closeView = view.findViewById(R.id.iv_close);
            TextView deleteView = (TextView) view.findViewById(R.id.tv_delete);
            closeView.setOnClickListener(new DismissClickListener(this));
            deleteView.setOnClickListener(new DismissAndRefreshClickListener(this));
            deleteDialog.setContentView(view);
            deleteDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = deleteDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog is the screen width minus 48 dp: on a 1080 px screen where 48 dp is 144
            // px, it is 936 px wide.
            lp.width = CommonUtils.getScreenWidth(activity) - CommonUtils.dpToPx(48.0F);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
            CommonUtils.showSafely(deleteDialog);
        }
    }

    /**
     * Builds and shows the upgrade prompt only when none is showing and the activity exists; its
     * width is fixed at 275 dp.
     */
    private void showUpgradeDialog() {
        if ((null == upgradeDialog || !upgradeDialog.isShowing()) && null != activity) {
            upgradeDialog = new Dialog(activity, R.style.MyDialog);
            View view = activity.getLayoutInflater()
                    .inflate(R.layout.dialog_upgrade_shopkeeper, null);
            ImageView closeView = (ImageView) view.findViewById(R.id.iv_upgrade_close);
            TextView tipText = (TextView) view.findViewById(R.id.tv_upgrade_tip);
            tipText.setText(R.string.wait_add_fans_update_shopkeeper_tip);
            TextView upgradeText = (TextView) view.findViewById(R.id.tv_upgrade_shopkeeper);
            upgradeText.setOnClickListener(new ActiveUpgradeClickListener(this));
            closeView.setOnClickListener(new ActiveUpgradeCloseListener(this));
            upgradeDialog.setContentView(view);
            upgradeDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = upgradeDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = CommonUtils.dpToPx(activity, 275.0F);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
            CommonUtils.showSafely(upgradeDialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (null != args) {
            // Bundle.getString returns null for a missing key, so topUserId can become null here
            // instead of empty.
            topUserId = args.getString("top_id");
        }
    }

    /**
     * Cancels fansModel, then dismisses every dialog and both loaders so that none of them
     * outlives the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != fansModel) {
            fansModel.cancel();
        }

        CommonUtils.dismissSafely(sexDialog);
        CommonUtils.dismissSafely(consumeTypeDialog);
        CommonUtils.dismissSafely(regionDialog);
        CommonUtils.dismissSafely(deleteDialog);
        CommonUtils.dismissSafely(upgradeDialog);

        LoadingDialogHelper.getInstance().dismissLoading();
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the add button text again each time the fragment resumes, since the senior status
        // or the list may have changed.
        refreshAddText();
    }

    /**
     * Calls the superclass first; a null task and any other task id are ignored.
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);

        if (null == task) {
            return;
        }

        switch (task.getId()) {
            case 407:
                handleFansListResponse(result);
                break;
            case 406:
                handleFilterConditionResponse(result);
                break;
            case 418:
                handleAddFansResponse(result);
                break;
        }
    }

    /**
     * Only a failed list request resets loadingHelper to content, so the in-layout loading state
     * does not stay up; the other two requests only show a toast.
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);

        if (null == task) {
            return;
        }

        switch (task.getId()) {
            case 407:
                stopLoading();
                showToast(getAppString(R.string.network_err));
                break;
            case 406:
                showToast(getAppString(R.string.network_err));
                break;
            case 418:
                showToast(getAppString(R.string.network_err));
                break;
        }
    }

    /**
     * Same split as onFailure, but with the no-network tip.
     */
    @Override
    public void onNetUnavailable(boolean showStopDialog, OKHttpTask task) {
        super.onNetUnavailable(showStopDialog, task);

        if (null == task) {
            return;
        }

        switch (task.getId()) {
            case 407:
                stopLoading();
                showToast(getAppString(R.string.no_net_tip));
                break;
            case 406:
                showToast(getAppString(R.string.no_net_tip));
                break;
            case 418:
                showToast(getAppString(R.string.no_net_tip));
                break;
        }
    }

    /**
     * Runs for every task and closes the LoadingDialogManager loader that loadFans(false, ...) and
     * requestFilterConditions open.
     */
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * A missing response, result or data each returns the view to the content state; only a null
     * response also shows a toast, and fansListData keeps its previous value in every failure
     * case.
     */
    private void handleFansListResponse(OKResponseResult response) {
        if (null == response) {
            stopLoading();
            showToast(getAppString(R.string.request_err));
        } else {
            FansListResult result = (FansListResult) response.resultObj;

            if (null == result) {
                stopLoading();
            } else {
                FansListData data = result.getData();

                if (null == data) {
                    stopLoading();
                } else {
                    fansListData = data;
                    showFansList(data);
                }
            }
        }
    }

    /**
     * Shows the content state with whatever items the adapter already holds.
     */
    private void stopLoading() {
        if (null != loadingHelper) {
            loadingHelper.showContent();
        }
    }

    /**
     * A null response or result shows the request error, and null data shows the no-data tip;
     * otherwise sexMode chooses which options list is shown.
     */
    private void handleFilterConditionResponse(OKResponseResult response) {
        if (null == response) {
            // 数据获取失败
            showToast(getAppString(R.string.request_err));
        } else {
            FilterConditionResult result = (FilterConditionResult) response.resultObj;

            if (null == result) {
                // 数据获取失败
                showToast(getAppString(R.string.request_err));
            } else {
                FilterConditionData data = result.getData();

                if (null == data) {
                    showToast(getAppString(R.string.no_data_tip));
                } else {
                    if (sexMode) {
                        showSexDialog(data.getSex());
                    } else {
                        showConsumeTypeDialog(data.getConsumeType());
                    }
                }
            }
        }
    }

    /**
     * A failed result shows the server's own message; a successful count of 0 or less shows the
     * try-again tip, while a count such as 5 goes on to startAdding.
     */
    private void handleAddFansResponse(OKResponseResult response) {
        if (null == response) {
            showToast(getAppString(R.string.request_err));
        } else {
            CountDataResult result = (CountDataResult) response.resultObj;

            if (null == result) {
                showToast(getAppString(R.string.request_err));
            } else {
                if (!result.isSuccess()) {
                    showToast(result.getMsg());
                } else {
                    if (result.getData() <= 0) {
                        showToast(getAppString(R.string.active_add_fans_again_tip));
                    } else {
                        // 满足条件, 再次执行添加操作
                        startAdding();
                    }
                }
            }
        }
    }
}
