/*
 * Lists team verification requests in a paged, pull-to-refresh RecyclerView and lets the user
 * agree to or delete single entries, or agree to all of them at once. Every request goes through a
 * lazily created VerifyInfoPresenter with httpCallback. The replies come back to onSuccess,
 * onFailure and onNetUnavailable, which branch on the task id against the REQUEST_ constants.
 * pageNum is shared by refresh, load more, retry and the reload after a batch agree, so each
 * caller sets it before calling loadData. Agreeing to all takes two requests: a check that returns
 * a count, then the batch request itself once the user confirms a dialog.
 */
package com.zalravex.app.business.message_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.ui.layout.OnRetryListener;
import com.melrifen.base.ui.layout.OnReloadListener;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseRefreshActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.message_center.adapter.VerifyInfoAdapter;
import com.zalravex.app.business.message_center.presenter.VerifyInfoPresenter;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.messagecenter.VerifyInfoListInfo;
import com.zalravex.app.model.messagecenter.VerifyInfoListResult;

import java.util.List;

public class VerifyInfoActivity extends BaseRefreshActivity {

    private RecyclerView listView;
    private VerifyInfoAdapter adapter;
    private VerifyInfoPresenter presenter;
    // 请求的任务id
    private static final int REQUEST_LIST = 4666;
    /**
     * Each id selects a branch in onSuccess: REQUEST_BATCH_CONFIRM carries the count shown in the
     * confirm dialog, REQUEST_BATCH the result of agreeing to all, and the two item ids the result
     * for one row.
     */
    private static final int REQUEST_ITEM_AGREE = 4667;
    private static final int REQUEST_BATCH_CONFIRM = 4668;
    private static final int REQUEST_BATCH = 4669;
    private static final int REQUEST_ITEM_DELETE = 4670;
    /**
     * Reset to 1 on refresh and on the reload after a batch agree, and taken from the adapter on
     * load more.
     */
    private int pageNum = 1;
    /**
     * Page length used both to spot a short final page in handleListResult and to let the adapter
     * work out the next page number in onLoadMore.
     */
    private int pageSize = 20;

    /**
     * Switches the screen between loading, error, empty, no-network and content states around the
     * refresh view; it is built in initData, so it is null before then.
     */
    private LayoutController stateView;

    public static Intent newIntent(Context context) {
        return context == null ? null :
                new Intent(context, VerifyInfoActivity.class);
    }

    /**
     * Unwraps a CommonDataResult to its data string. A null result, a null payload or an
     * unsuccessful reply (whose message is toasted) all give an empty string, which never equals
     * "1" in the result handlers.
     */
    private String extractData(OKResponseResult result) {
        if (result == null) {
            return "";
        }
        CommonDataResult resultObj = (CommonDataResult) result.resultObj;
        if (resultObj == null) {
            return "";
        }
        if (!resultObj.isSuccess()) {
            showShortToast(resultObj.getMsg());
            return "";
        }
        return resultObj.getData();
    }

    /**
     * Looks up views in the layout that initData has just set as content, so it must run after
     * setContentView there; the right-hand action bar text starts the agree-all check.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.verify_team_title));
            TextView tvBack = new TextView(this);
            tvBack.setText(getString(R.string.verify_team_title_right));
            tvBack.setTextSize(16);
            tvBack.setTextColor(getResources().getColor(R.color.col_dcd7d7));
            tvBack.setPadding(CommonUtils.dpToPx(16), CommonUtils.dpToPx(8), CommonUtils.dpToPx(16), CommonUtils.dpToPx(8));
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightClick();
                }
            });
            getActionBarHelper().setRightView(tvBack);
        }
        listView = (RecyclerView) findViewById(R.id.lv_focus);
        refreshView = (XRefreshView) findViewById(R.id.pv_orders);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed in as well; its onClick handles the tv_agree and tv_delete ids.
        adapter = new VerifyInfoAdapter(this, this);
        listView.setAdapter(adapter);
    }

    /**
     * The tapped view's tag must be the row's VerifyInfoViewHolder. Its info gives the taId to
     * send, and its position is passed to the presenter; handleItemResult later reads the task's
     * localObj as that row's position. The loading dialog shown here is closed in onFinish.
     */
    private void handleAction(View v, boolean isDelete) {
        if (v == null) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof VerifyInfoAdapter.VerifyInfoViewHolder) {
            VerifyInfoAdapter.VerifyInfoViewHolder holder = (VerifyInfoAdapter.VerifyInfoViewHolder) tag;
            VerifyInfoListInfo info = holder.info;
            if (info == null) {
                return;
            }
            if (presenter == null) {
                presenter = new VerifyInfoPresenter(this, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(this);
            if (isDelete) {
                presenter.deleteVerify(LoginManager.getInstance().getUserId(), info.getTaId(), holder.position, httpCallback);
            } else {
                presenter.agreeVerify(LoginManager.getInstance().getUserId(), info.getTaId(), holder.position, httpCallback);
            }
        }
    }

    /**
     * Load type 1 replaces the adapter data and any other type appends to it. For example, a first
     * load returning 20 rows calls setData and passes false to setRefreshEnabled, since 20 is not
     * under pageSize, while a load more returning 7 rows calls addData and passes true. A null
     * result returns without touching the view, and a failed reply shows the error view for either
     * type.
     */
    private void handleListResult(OKResponseResult result, int loadType) {
        if (result == null) {
            return;
        }
        VerifyInfoListResult resultObj = (VerifyInfoListResult) result.resultObj;
        if (resultObj == null || !resultObj.isSuccess()) {
            // 如果请求不成功
            if (stateView != null) {
                stateView.showError();
            }
            return;
        }
        List<VerifyInfoListInfo> data = resultObj.getData();
        if (loadType == 1) {
            // An empty first page shows the empty view instead of the list.
            if (data == null || data.size() < 1) {
                setRefreshEnabled(true);
                if (stateView != null) {
                    stateView.showEmpty();
                }
                return;
            }
            setRefreshEnabled(data.size() < pageSize);
            if (adapter != null) {
                adapter.setData(data);
            }
        } else {
            // 加载更多
            if (data == null) {
                // A null page on load more stops the footer and toasts a failure; an empty page
                // below instead passes true to setRefreshEnabled and keeps the current rows shown.
                finishLoadMore();
                showShortToast(getString(R.string.load_data_fail));
                return;
            }
            if (data == null || data.size() < 1) {
                // 没有更多数据
                setRefreshEnabled(true);
                if (stateView != null) {
                    stateView.showContent();
                }
                return;
            }
            setRefreshEnabled(data.size() < pageSize);
            if (adapter != null) {
                adapter.addData(data);
            }
        }
        if (stateView != null) {
            stateView.showContent();
        }
    }

    /**
     * Only a data value of "1" counts as success; any other value, including the empty string from
     * extractData, leaves the list as it is.
     */
    private void handleBatchResult(String data) {
        if (TextUtils.equals("1", data)) {
            // 如果请求成功, 刷新数据
            pageNum = 1;
            loadData(false);
        }
    }

    /**
     * On delete the row is removed and the rows after it are rebound so their positions stay
     * right; e.g. with 5 rows and position 2 the list shrinks to 4 and rows 2 to 3 are notified.
     * On agree the item's status is set to 1 in place and only that row is redrawn.
     */
    private void handleItemResult(String data, int position, boolean isDelete) {
        if (TextUtils.equals("1", data)) {
            // 请求成功, 更新对应条目
            List<VerifyInfoListInfo> infoList = adapter.getData();
            if (infoList != null) {
                VerifyInfoListInfo info = infoList.get(position);
                if (isDelete) {
                    infoList.remove(position);
                    adapter.notifyItemRemoved(position);
                    // Deleting the last row leaves no rows after it, so there is no range to
                    // rebind.
                    if (position != infoList.size()) {
                        adapter.notifyItemRangeChanged(position, infoList.size() - position);
                    }
                } else {
                    if (info != null) {
                        info.setStatus(1);
                        adapter.notifyItemChanged(position);
                    }
                    showShortToast(getString(R.string.verify_team_already_agree));
                }
            }
        }
    }

    /**
     * An empty string from extractData is treated like a zero count, so a failed check also ends
     * with just the tip.
     */
    private void showBatchConfirm(String data) {
        // 返回的数量不足1时只提示
        if (TextUtils.isEmpty(data) || CommonUtils.parseInt(data, 0) < 1) {
            showShortToast(getString(R.string.verify_team_batch_tip));
            return;
        }
        // 展示提示弹窗
        showConfirmDialog(data);
    }

    /**
     * The count is put into the dialog message. OK sends the batch agree before dismissing, while
     * cancel only dismisses.
     */
    private void showConfirmDialog(String number) {
        final SimpleDialog dialog = new SimpleDialog(this, R.style.MyDialog);
        dialog.setMessage(getString(R.string.verify_team_dialog_titile, number))
                .setCancelText(getString(R.string.cancel))
                .setOkText(getString(R.string.confirm))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.dismissSafely(dialog);
                    }
                })
                .setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearVerifyRecords();
                        CommonUtils.dismissSafely(dialog);
                    }
                });
        CommonUtils.showSafely(dialog);
    }

    /**
     * Requests page pageNum, so callers set pageNum first. Only the first load from initData
     * passes true; refresh, load more, retry and the batch reload keep the current view.
     */
    private void loadData(boolean showLoadingView) {
        if (presenter == null) {
            presenter = new VerifyInfoPresenter(this, instanceTag);
        }
        if (showLoadingView && stateView != null) {
            stateView.showLoading();
        }
        presenter.getVerifyList(LoginManager.getInstance().getUserId(), pageNum, "0", httpCallback);
    }

    /**
     * Starts the agree-all check under a loading dialog, which onFinish closes once the reply
     * arrives.
     */
    private void onRightClick() {
        if (presenter == null) {
            presenter = new VerifyInfoPresenter(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        presenter.checkBatchAgree(LoginManager.getInstance().getUserId(), httpCallback);
    }

    /**
     * Called from the dialog's OK button without a loading dialog; a "1" reply makes
     * handleBatchResult reload from page 1.
     */
    private void clearVerifyRecords() {
        if (presenter == null) {
            presenter = new VerifyInfoPresenter(this, instanceTag);
        }
        presenter.batchAgree(LoginManager.getInstance().getUserId(), httpCallback);
    }

    /**
     * Order matters: the state controller wraps the pv_orders view before the inflated layout
     * becomes the content view, initViews then finds views in it, and only then is the first page
     * requested with the loading view. Retry reloads whatever pageNum currently holds.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        stateView = new LayoutControllerBuilder(this).build();
        stateView.setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadData(false);
            }
        });
        View view = View.inflate(this, R.layout.activity_verify_info, null);
        stateView.createContentView(view.findViewById(R.id.pv_orders));
        setContentView(view);

        initViews();
        loadData(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onRefresh(boolean fromHeader) {
        pageNum = 1;
        loadData(false);
    }

    @Override
    protected void onLoadMore(boolean fromFooter) {
        if (adapter == null) {
            return;
        }
        // The next page number comes from the adapter, given pageSize.
        pageNum = adapter.getNextPage(pageSize);
        loadData(false);
    }

    @Override
    protected com.andview.refreshview.recyclerview.BaseRecyclerAdapter createRefreshHeader() {
        return adapter;
    }

    /**
     * Only the agree and delete buttons are handled; any other id returns without a request.
     */
    @Override
    public void onClick(View view) {
        boolean isDelete = false;
        switch (view.getId()) {
            case R.id.tv_agree:
                isDelete = false;
                break;
            case R.id.tv_delete:
                isDelete = true;
                break;
            default:
                return;
        }
        handleAction(view, isDelete);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created lazily, so it is still null if no request was ever made.
        if (presenter != null) {
            presenter.cancel();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // Only list requests get special handling; a failure of any other request just ends with
        // the generic error toast.
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            case REQUEST_LIST:
                // For list requests, localObj carries the load type as an Integer. Only a failed
                // first load (type 1) switches to the error view; a failed load more stops the
                // footer and falls through to the toast.
                int type = (Integer) task.getLocalObj();
                if (stateView != null && type == 1) {
                    stateView.showError();
                    return;
                }
                finishLoadMore();
                break;
        }
        showShortToast(getString(R.string.request_err));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Runs for every task, so it closes the loading dialog opened for item actions and for the
        // agree-all check.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean mayNetUnavailable, OKHttpTask task) {
        // Same branching as onFailure, except that a failed first load shows the no-network view
        // and the other cases toast the no-network tip.
        super.onNetUnavailable(mayNetUnavailable, task);
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            case REQUEST_LIST:
                int type = (Integer) task.getLocalObj();
                if (stateView != null && type == 1) {
                    stateView.showNoNetwork(getString(R.string.no_net_tip));
                    return;
                }
                finishLoadMore();
                break;
        }
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        // List results take their load type from the task's localObj, item results their row
        // position.
        switch (task.getId()) {
            case REQUEST_LIST:
                handleListResult(result, (Integer) task.getLocalObj());
                break;
            case REQUEST_BATCH_CONFIRM:
                showBatchConfirm(extractData(result));
                break;
            case REQUEST_BATCH:
                handleBatchResult(extractData(result));
                break;
            case REQUEST_ITEM_AGREE:
                handleItemResult(extractData(result), (Integer) task.getLocalObj(), false);
                break;
            case REQUEST_ITEM_DELETE:
                handleItemResult(extractData(result), (Integer) task.getLocalObj(), true);
                break;
        }
    }
}
