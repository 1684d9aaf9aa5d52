/*
 * Lists the user's favorited goods in a pull-to-refresh swipe list, fetching 10 at a time, and
 * removes them one by one or in bulk through an edit mode. Requests go through CollectListApi with
 * this fragment as the callback. onSuccess routes by task id: 1801 for list pages and 1802 for
 * deletions. The task's local object carries the page number or the deleted ids. The page field is
 * shared with the refresh, load-more and retry listeners, which set it before calling loadList.
 * Successful list loads post a BooleanFlag that is true only when the first page is empty.
 */
package com.zalravex.app.business.mall.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.collect.adapter.CollectGoodsAdapter;
import com.zalravex.app.business.mall.collect.adapter.GoodsViewHolder;
import com.zalravex.app.business.mall.collect.api.CollectListApi;
import com.zalravex.app.common.util.ToastUtils;
import com.melrifen.pullrefresh.widget.listview.SwipeMenuListView;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.mall.collect.GoodsCollectData;
import com.zalravex.app.model.mall.collect.MyCollectItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectFragment extends BaseFragment implements View.OnClickListener {
    private TextView selectAllView;
    private TextView cancelView;
    private View editBar;
    private SwipeMenuListView listView;
    private PullToRefreshView refreshView;
    /**
     * Package-visible, like items and page, so the listener classes in this package can read and
     * change them.
     */
    CollectGoodsAdapter collectAdapter;
    private CollectListApi collectRequest;
    /**
     * Holds only the most recently returned page; the adapter keeps the accumulated rows.
     */
    List<MyCollectItem> items;
    /**
     * Next page to request. 1 means a full reload that replaces the adapter contents instead of
     * appending.
     */
    int page = 1;
    private LayoutController layoutController;

    /**
     * A successful delete reloads from page 1 behind a loading dialog, so the list reflects the
     * removal. A failed or unparsed result only shows a toast.
     */
    private void handleCancelResult(OKResponseResult result) {
        if (result != null) {
            CommonDataResult data = (CommonDataResult) result.resultObj;
            if (data == null || !data.isSuccess()) {
                showToast(getAppString(R.string.request_err));
            } else {
                LoadingDialogManager.getInstance().showLoading(activity);
                page = 1;
                loadList(false);
            }
        }
    }

    /**
     * The page argument comes from the task, not the field. Page 1 replaces the adapter data and
     * chooses between the error, empty and content views. Later pages append. A failed later page
     * toasts, and an empty later page toasts and turns load-more off, so rows already loaded stay
     * on screen.
     */
    private void handleListResult(OKResponseResult result, int page) {
        if (result == null) {
            return;
        }
        GoodsCollectData data = (GoodsCollectData) result.resultObj;
        if (page == 1) {
            if (data == null || !data.isSuccess()) {
                finishRefresh();
                if (layoutController != null) {
                    layoutController.showError();
                }
                return;
            }
            items = data.getData();
            if (items == null || items.size() < 1) {
                if (collectAdapter != null) {
                    collectAdapter.setGoodsList(items);
                }
                finishRefresh();
                if (layoutController != null) {
                    layoutController.showEmpty();
                }
                // true makes MyCollectActivity hide its edit button, since there is nothing to
                // edit.
                EventBus.getDefault().post(new BooleanFlag(true));
                return;
            }
            // Load-more is switched on only when the first page comes back full, with 10 or more
            // items. A shorter first page leaves the setting unchanged.
            if (items.size() >= 10 && refreshView != null) {
                refreshView.setEnablePullLoadMoreDataStatus(true);
            }
            if (collectAdapter != null) {
                collectAdapter.setGoodsList(items);
            }
            EventBus.getDefault().post(new BooleanFlag(false));
        } else {
            if (data == null || !data.isSuccess()) {
                showToast(getString(R.string.load_data_fail));
                finishRefresh();
                return;
            }
            items = data.getData();
            if (items == null || items.size() < 1) {
                showToast(getString(R.string.load_no_more_data));
                if (refreshView != null) {
                    refreshView.setEnablePullLoadMoreDataStatus(false);
                }
                finishRefresh();
                return;
            } else {
                if (collectAdapter != null) {
                    collectAdapter.addGoodsList(items);
                    EventBus.getDefault().post(new BooleanFlag(false));
                }
            }
        }
        // Reached only after data was applied, so the indicators close and the content view shows.
        finishRefresh();
    }

    /**
     * Requests the current page, size 10, for the logged-in user, so callers must set page first.
     * showLoading switches the layout to its loading state, and is used on first display and on
     * retry. The API object is created on first use and then shared with the delete calls.
     */
    void loadList(boolean showLoading) {
        if (layoutController != null && showLoading) {
            layoutController.showLoading();
        }
        if (collectRequest == null) {
            collectRequest = new CollectListApi(getActivity(), instanceTag);
        }
        collectRequest.getCollectGoodsList(UserSession.getInstance().getUserId(), page, 10, httpCallback);
    }

    private void initViews(View contentView) {
        contentView.findViewById(R.id.v_more).setOnClickListener(this);
        editBar=contentView.findViewById(R.id.v_show_edit);
        selectAllView=(TextView)contentView.findViewById(R.id.tv_select_all);
        cancelView=(TextView)contentView.findViewById(R.id.tv_cancel_collect);
        selectAllView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        refreshView = (PullToRefreshView) contentView.findViewById(R.id.prf_container);
        refreshView.setEnablePullTorefresh(true);
        // Load-more starts disabled, and handleListResult turns it on once a full first page
        // arrives.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new CollectHeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new CollectFooterLoadListener(this));
        listView = (SwipeMenuListView) contentView.findViewById(R.id.lv_content);
        listView.setRequestDisallowInterceptTouchEvent(true);
        listView.setItemsCanFocus(true);
        CollectSwipeMenuCreator creator = new CollectSwipeMenuCreator(this);
        listView.setSwipeDirection(1);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new CollectMenuClickListener(this));
        collectAdapter = new CollectGoodsAdapter(getActivity(), null, this);
        listView.setOnItemClickListener(new GoodsItemClickListener(this));
        listView.setAdapter(collectAdapter);
    }

    /**
     * Closes both the header and footer indicators, whichever one started, and shows content.
     * Callers that show the error or empty view do so after this call, so their state is not
     * overwritten.
     */
    private void finishRefresh() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
        if (layoutController != null) {
            layoutController.showContent();
        }
    }

    /**
     * Removes a single row by position after checking it against the adapter's count. The row's
     * goods id is sent as the delete list, and onFinish later dismisses the loading dialog opened
     * here.
     */
    void deleteItem(int position) {
        if (collectAdapter != null && collectAdapter.getCount() > position) {
            MyCollectItem item = (MyCollectItem) collectAdapter.getItem(position);
            if (item != null) {
                if (collectRequest == null) {
                    collectRequest = new CollectListApi(activity, instanceTag);
                }
                LoadingDialogManager.getInstance().showLoading(activity);
                collectRequest.deleteCollectGoods(UserSession.getInstance().getUserId(), item.getGoodsId(), httpCallback);
            }
        }
    }

    /**
     * Flips one item's selection when its selection icon is clicked; views that are not visible
     * are ignored. The icon is expected to carry a GoodsViewHolder as its tag. The item's flag and
     * the view's selected state are flipped together so they agree. Afterwards the cancel button
     * and the select-all state are recomputed: select-all is on only when every row is selected,
     * for example 3 of 3, and deselecting one of them turns it off.
     */
    private void toggleItemSelection(View view) {
        if (view == null || collectAdapter == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        Object tag = view.getTag();
        LogUtils.logError("test", "selectItem position=" + tag);
        if (tag instanceof GoodsViewHolder) {
            GoodsViewHolder holder = (GoodsViewHolder) tag;
            LogUtils.logError("test", "selectItem position=" + holder.position);
            // A holder position at or beyond the current count is ignored.
            if (collectAdapter.getCount() <= holder.position) {
                return;
            }
            MyCollectItem item = (MyCollectItem) collectAdapter.getItem(holder.position);
            if (item == null) {
                return;
            }
            boolean selected = view.isSelected();
            item.setIsSelect(!selected);
            view.setSelected(!selected);
            collectAdapter.notifyDataSetChanged();
        }
        updateCancelButton();
        if(collectAdapter.getCount()==collectAdapter.getSelectedCount()){
            selectAllView.setSelected(true);
        }else {
            selectAllView.setSelected(false);
        }
    }

    /**
     * Confirmation dialog for bulk removal. Touches outside the dialog do not close it; the cancel
     * button dismisses it, and the confirm button is handled by ConfirmClearListener.
     */
    private void showCancelDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = View.inflate(getActivity(), R.layout.dialog_shoppingcar_delete, null);
        dialogBuilder.setView(dialogView);
        TextView tipTextVIew= (TextView) dialogView.findViewById(R.id.tv_delete_des);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        tipTextVIew.setText(getFormattedAppString(R.string.cancel_collect_show_count,new Object[]{}));
        View btnCancelClear = dialogView.findViewById(R.id.tv_cancel);
        btnCancelClear.setOnClickListener(new DialogDismissListener(this, dialog));
        View btnConfirmClear = dialogView.findViewById(R.id.tv_confirm);
        btnConfirmClear.setOnClickListener(new ConfirmClearListener(this, dialog));
        dialog.show();
    }

    /**
     * The button's own selected state decides the direction: if it is selected, everything is
     * cleared, otherwise everything is selected; then the state flips. Nothing happens on an empty
     * list.
     */
    private void toggleSelectAll(View view) {
        if (view != null && collectAdapter != null && collectAdapter.getCount() >= 1) {
            boolean select = view.isSelected();
            if (select) {
                collectAdapter.clearSelection();
            } else {
                collectAdapter.selectAll();
            }
            view.setSelected(!select);
            updateCancelButton();
        }
    }

    private void showSingleCancelTip() {
        if (collectAdapter != null && collectAdapter.getCount() >= 1) {
            ToastUtils.showToast(getActivity(), getAppString(R.string.cancel_collect_show));
        }
    }

    /**
     * The current mode is read from the button's text. If it shows the edit label, edit mode
     * starts with nothing selected and the bulk bar visible. Otherwise edit mode ends, the bar
     * hides and the list reloads from page 1. Nothing happens on an empty list.
     */
    private void onEditClick(View view) {
        if (collectAdapter == null || collectAdapter.getCount() < 1) {
            return;
        }
        selectAllView.setSelected(false);
        TextView editButton = (TextView) view;
        String editText = getAppString(R.string.edit);
        if (editText.equals(editButton.getText().toString().trim())) {
            // 编辑模式
            collectAdapter.clearSelection();
            editButton.setText(getAppString(R.string.done));
            collectAdapter.setEditMode(true);
            updateCancelButton();
            editBar.setVisibility(View.VISIBLE);
        } else {
            //取消编辑模式
            editButton.setText(editText);
            collectAdapter.setEditMode(false);
            editBar.setVisibility(View.GONE);
            page = 1;
            loadList(false);
        }
    }

    private void updateCancelButton(){
        if(collectAdapter.getSelectedCount() < 1){
            cancelView.setEnabled(false);
        }else {
            cancelView.setEnabled(true);
        }
    }

    /**
     * Sends every selected goods id in one delete call, using the single string from
     * getSelectedGoodsIds. With nothing selected, that string is empty and no request is made.
     */
    final void cancelSelectedItems() {
        if (collectAdapter != null) {
            String delIds = collectAdapter.getSelectedGoodsIds();
            if (!TextUtils.isEmpty(delIds)) {
                if (collectRequest == null) {
                    collectRequest = new CollectListApi(activity, instanceTag);
                }
                LoadingDialogManager.getInstance().showLoading(activity);
                collectRequest.deleteCollectGoods(UserSession.getInstance().getUserId(), delIds, httpCallback);
            }
        }
    }

    private void showMultiCancelTip(){
        if(collectAdapter != null && collectAdapter.getSelectedCount() >= 1){
            ToastUtils.showToast(getActivity(),getFormattedAppString(R.string.cancel_collect_show_,new Object[]{}));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 reloads from page 1; other codes are ignored here.
        if (requestCode == 0) {
            page = 1;
            loadList(false);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves this layout's buttons and the host activity's edit button, which
        // MyCollectActivity points at this fragment.
        switch (v.getId()) {
            case R.id.v_more:
                //逛一逛
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.tv_edit:
                //点击编辑
                onEditClick(v);
                break;
            case R.id.iv_goods_select:
                //选中或取消选中商品
                toggleItemSelection(v);
                break;
            case R.id.tv_select_all:
                //全选
                toggleSelectAll(v);
                break;
            case R.id.tv_cancel_collect:
                //取消收藏
                showCancelDialog();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_goods_collect, container, false);
        // The layout controller wraps v_container, so its loading, error, empty and no-network
        // states replace the list area. initViews runs before any load, because loadList and the
        // callbacks use those views.
        layoutController = new LayoutControllerBuilder(getContext()).build(R.layout.layout_goods_collect_empty);
        layoutController.setOnRetryListener(new CollectRetryListener(this));
        View v_container=contentView.findViewById(R.id.v_container);
        layoutController.createContentView(v_container);
        initViews(contentView);

        // Without a valid login the container is hidden and no request is sent.
        if (UserSession.getInstance().hasValidLogin()) {
            v_container.setVisibility(View.VISIBLE);
            loadList(true);
        } else {
            v_container.setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onFailure(okHttpTask, result);
        if (okHttpTask != null) {
            if (okHttpTask.getId() == 1801) {
                finishRefresh();
                if ((int) okHttpTask.getLocalObj() > 1) {
                    showToast(getString(R.string.load_data_fail));
                } else if (layoutController != null) {
                    layoutController.showError();
                }
            } else {
                showToast(getAppString(R.string.request_err));
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onFinish(okHttpTask, result);
        // Dismisses any loading dialog opened by deleteItem, cancelSelectedItems or
        // handleCancelResult.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isLocalAvailable, OKHttpTask okHttpTask) {
        super.onNetUnavailable(isLocalAvailable, okHttpTask);
        if (okHttpTask != null) {
            if (okHttpTask.getId() == 1801) {
                finishRefresh();
                if ((int) okHttpTask.getLocalObj() > 1) {
                    showToast(getAppString(R.string.no_net_tip));
                } else if (layoutController != null) {
                    layoutController.showNoNetwork(getAppString(R.string.no_net_tip));
                }
            } else {
                showToast(getAppString(R.string.no_net_tip));
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onSuccess(okHttpTask, result);
        if (okHttpTask == null) {
            return;
        }
        switch (okHttpTask.getId()) {
            case 1801:
                // This local page shadows the field, so the response is judged by the page its own
                // request carried.
                int page = (int) okHttpTask.getLocalObj();
                handleListResult(result, page);
                break;
            case 1802:
                // For deletions the local object holds the ids string. For example, "12" splits
                // into one id and shows the single-item toast, while "12,15" splits into two and
                // shows the bulk toast. The list then reloads through handleCancelResult.
                String goodsIds = (String) okHttpTask.getLocalObj();
                if(goodsIds.split(",").length==1){
                    showSingleCancelTip();
                }else {
                    showMultiCancelTip();
                }

                handleCancelResult(result);
                break;
        }
    }
}
