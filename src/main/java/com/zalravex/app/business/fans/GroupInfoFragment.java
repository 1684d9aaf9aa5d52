/*
 * Shows fan groups in a grid, filtered by a horizontal category strip, and lets the user save one
 * group's QR code, batch-download QR codes, upload their own group or open their own groups. Each
 * time the fragment becomes visible it loads the categories. A category result prepends an "all"
 * entry and starts the first group-list load. Each list result then replaces or appends grid rows,
 * depending on the action type the task carries. The package's listener classes change pageIndex
 * before calling loadGroupList. Every HTTP response comes back through onSuccess, onFailure or
 * onNetUnavailable, dispatched by task id, and onFinish dismisses the shared loading dialog.
 */
package com.zalravex.app.business.fans;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.DateUtils;
import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.ToastUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.fans.adapter.GroupCategoryAdapter;
import com.zalravex.app.business.fans.adapter.GroupCategoryViewHolder;
import com.zalravex.app.business.fans.adapter.GroupInfoAdapter;
import com.zalravex.app.business.fans.net.FansApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.home.view.MyRecyclerView;

import com.zalravex.app.common.util.IdGenerator;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.fans.group.GroupCategory;
import com.zalravex.app.model.fans.group.GroupCategoryResult;
import com.zalravex.app.model.fans.group.GroupInfo;
import com.zalravex.app.model.fans.group.GroupListData;
import com.zalravex.app.model.fans.group.GroupListResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupInfoFragment extends BaseHttpFragment implements View.OnClickListener {

    private View myGroupView;
    private TextView uploadGroupButton;
    private MyRecyclerView categoryRecyclerView;
    private GroupCategoryAdapter categoryAdapter;

    private PullToRefreshView refreshView;
    private GridView groupGridView;
    /**
     * Package-private so the listener classes can read it; holds the grid's rows and answers page
     * and batch queries.
     */
    GroupInfoAdapter groupAdapter;

    /**
     * At most one QR-code dialog is kept; each item tap replaces it, and the close, save and
     * destroy paths dismiss it through this field.
     */
    Dialog qrCodeDialog;

    private TextView downloadGroupButton;

    /**
     * Package-private so UpgradeClickListener and UpgradeCancelClickListener can dismiss it.
     */
    Dialog upgradeDialog;
    private ImageView upgradeCloseButton;
    private TextView upgradeShopkeeperButton;
    private TextView upgradeTipText;

    /**
     * Created lazily by whichever request path runs first and then shared by every request, so all
     * responses arrive at this fragment's callback.
     */
    private FansApi groupRequest;

    /**
     * Wraps the pull-refresh container and switches it between loading, empty, error and content
     * views.
     */
    private LayoutController statusView;

    /**
     * 1-based page number. Category change, header refresh, reload and onInvisible reset it to 1,
     * and loadGroupList raises any value of 0 or below to 1.
     */
    int pageIndex = 1;
    /**
     * "0" is the id given to the prepended "all" category in handleCategoryResult, so the first list
     * load matches that entry.
     */
    private String categoryId = "0";

    /**
     * Filled from the "top_id" argument. It is sent with one list request and then cleared to "",
     * so later pages and refreshes go without it.
     */
    private String topId = "";

    /**
     * The last successful list response. The upload button reads its limit flag, so uploading is
     * ignored until one list response has arrived.
     */
    private GroupListData groupListData;

    private void initViews(View root) {
        if (root == null) {
            return;
        }
        refreshView = (PullToRefreshView) root.findViewById(R.id.prf_container);
        refreshView.setEnablePullTorefresh(true);
        // Load-more starts off. A replacing list load turns it on only when it returns a full page
        // of 20 rows.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener2(this));
        refreshView.setOnFooterRefreshListener(new FooterLoadMoreListener(this));

        groupGridView = (GridView) root.findViewById(R.id.gv_group_info);
        groupAdapter = new GroupInfoAdapter(activity, new ArrayList<GroupInfo>());
        groupGridView.setAdapter(groupAdapter);
        groupGridView.setOnItemClickListener(new GroupItemClickListener(this));

        categoryRecyclerView = (MyRecyclerView) root.findViewById(R.id.rv_category);
        categoryRecyclerView.setHasFixedSize(true);
        // A single-row horizontal staggered grid, so the category chips scroll sideways in one
        // line.
        StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.HORIZONTAL);
        categoryRecyclerView.setLayoutManager(linearLayoutManager);
        categoryAdapter = new GroupCategoryAdapter(activity, this, new ArrayList<GroupCategory>());
        categoryRecyclerView.setAdapter(categoryAdapter);

        downloadGroupButton = (TextView) root.findViewById(R.id.tv_download_group);
        uploadGroupButton = (TextView) root.findViewById(R.id.tv_upload_my_group);
        myGroupView = root.findViewById(R.id.v_my_group);

        downloadGroupButton.setOnClickListener(this);
        uploadGroupButton.setOnClickListener(this);
        myGroupView.setOnClickListener(this);

        // Stays hidden until a list response reports hasRecord.
        myGroupView.setVisibility(View.GONE);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_info, container, false);

        // The status controller is built around prf_container, so its loading, empty and error
        // views stand in for the refresh container.
        statusView = new LayoutControllerBuilder(getContext())
                .build();
        statusView.setOnReloadListener(new ReloadListener2(this));

        statusView.createContentView(root.findViewById(R.id.prf_container));
        View contentView = statusView.getContentView();
        if (contentView != null) {
            contentView.setBackgroundColor(Color.WHITE);
        }

        initViews(root);
        initViews(root);
        return root;
    }

    /**
     * Finds the tapped category through the view tag's holder position. Taps whose tag is not a
     * GroupCategoryViewHolder, or whose position has no item, are ignored. A valid tap selects the
     * chip, goes back to page 1 and reloads with the loading dialog.
     */
    public void onCategoryClick(View v) {
        if (v != null) {
            Object tag = v.getTag();
            if (tag instanceof GroupCategoryViewHolder) {
                GroupCategoryViewHolder holder = (GroupCategoryViewHolder)tag;
                if (categoryAdapter != null) {
                    GroupCategory item = categoryAdapter.getCategoryAt(holder.position);
                    if (item != null) {
                        categoryId = item.getId();
                        categoryAdapter.setSelectedPosition(holder.position);
                        pageIndex = 1;
                        loadGroupList(true);
                    }
                }
            }
        }
    }

    public void setLoadMoreEnabled(boolean enable) {
        if (refreshView != null) {
            refreshView.setEnablePullLoadMoreDataStatus(enable);
        }
    }

    /**
     * The button is enabled only for a positive count. The label is capped at 15, the same number
     * of groups a batch download takes. For example, 20 rows show "15", 7 rows show "7", and 0
     * rows show the plain label with the button disabled.
     */
    public void updateDownloadButton(int selectCount) {
        LogUtils.logError("test", "updateDownloadBtnState count=" + selectCount);
        if (downloadGroupButton != null) {
            int limitCount = 15;
            downloadGroupButton.setEnabled(selectCount > 0);
            if (selectCount >= limitCount) {
                downloadGroupButton.setText(formatString(R.string.fans_group_download_15_str, String.valueOf(limitCount)));
            } else if (selectCount <= 0) {
                downloadGroupButton.setText(getAppString(R.string.fans_group_download_str));
            } else {
                downloadGroupButton.setText(formatString(R.string.fans_group_download_15_str, selectCount + ""));
            }
        }
    }

    /**
     * Marks the fragment for a first load again and resets paging, so the next onVisible starts
     * from page 1.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        setFirstLoad(true);
        pageIndex = 1;
    }

    @Override
    protected void onVisible() {
        // Categories are reloaded on every visible transition, and their result in turn reloads
        // the group list.
        loadCategories();
    }

    public void showNoNetState() {
        if (statusView != null) {
            statusView.showError(getAppString(R.string.no_net_tip));
        }
    }

    public void showEmptyState() {
        if (statusView != null) {
            statusView.showEmpty();
        }
    }

    public void showNoDataState() {
        if (statusView != null) {
            statusView.showEmpty();
        }
    }

    /**
     * Stops both the header and footer indicators, whichever gesture started the load.
     */
    public void finishRefreshing() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    /**
     * Shows the status view's loading state until the category response arrives through onSuccess
     * or a failure callback.
     */
    private void loadCategories() {
        if (activity != null) {
            if (statusView != null) {
                statusView.showLoading();
            }

            if (groupRequest == null) {
                groupRequest = new FansApi(activity, instanceId);
            }
            groupRequest.getFansGroupCategories(callback);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Category chips send their clicks here as well, so the chip's view id is checked
        // alongside the fragment's own buttons.
        if (id == R.id.v_item_group_category) {
            onCategoryClick(v);
        } else if (id == R.id.tv_download_group) {
            //下载多个群二维码
            downloadGroups();
        } else if (id == R.id.tv_upload_my_group) {
            //上传自己的群二维码
            if (activity == null || groupListData == null) {
                return;
            }
            // When the upload limit is reached, a toast shows the limit time, formatted from
            // getLimitTime as epoch milliseconds, instead of opening the editor.
            if (groupListData.isAddFansGroupLimit()) {
                showToast(formatString(R.string.active_add_group_rest_time_tip,
                        DateUtils.format(getAppString(R.string.active_add_group_time_format_str),
                                new Date(groupListData.getLimitTime()))));
            } else {
                Intent intent = new Intent(activity, GroupInfoEditActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.v_my_group) {
            //显示我添加的群
            if (activity != null) {
                Intent intent = new Intent(activity, MyGroupActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Passing refresh true shows the blocking loading dialog, and only when statusView exists. The
     * page size is fixed at 20, which matches the full-page check in handleGroupListResult and
     * FooterLoadMoreListener's getRowCount(20).
     */
    void loadGroupList(boolean refresh) {
        if (activity != null) {
            if (refresh && statusView != null) {
                LoadingDialogManager.getInstance().showLoading(activity);
            }

            if (groupRequest == null) {
                groupRequest = new FansApi(getActivity(), instanceId);
            }
            if (pageIndex <= 0) {
                pageIndex = 1;
            }
            groupRequest.getAutoAddGroups(UserSession.getInstance().getUserId(), categoryId, pageIndex, 20, topId, callback);
            // Cleared after the first send, so topId goes only with the first request after
            // onCreate.
            topId = "";
        }
    }

    /**
     * A null result, a null payload or an empty category list shows the empty view, and no group
     * load follows.
     */
    private void handleCategoryResult(OKResponseResult result) {
        if (result == null) {
            if (statusView != null) {
                statusView.showEmpty();
            }
        } else {
            GroupCategoryResult r = (GroupCategoryResult)result.resultObj;
            if (r == null) {
                if (statusView != null) {
                    statusView.showEmpty();
                }
            } else {
                ArrayList<GroupCategory> data = r.getData();
                if (data != null && data.size() >= 1) {
                    // A new list is built with the synthetic "all" entry first, so adapter
                    // position 0 is always that entry.
                    ArrayList<GroupCategory> allData = new ArrayList<>();
                    GroupCategory allGroup = new GroupCategory();
                    allGroup.setId("0");
                    allGroup.setName(getAppString(R.string.group_info_all_title));
                    allData.add(0, allGroup);
                    allData.addAll(data);

                    LogUtils.logError("test", "allData size=" + allData.size());

                    if (categoryAdapter != null) {
                        categoryAdapter.setCategories(allData);
                    }
                    // The group list loads for the current categoryId with the loading dialog, and
                    // content is shown right away while the list request is running.
                    loadGroupList(true);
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
    }

    /**
     * A null result returns at once and touches no views or indicators. actionType 1 replaces the
     * grid; any other value appends a page.
     */
    private void handleGroupListResult(int actionType, String category, OKResponseResult result) {
        if (result == null) {
            return;
        }
        GroupListResult r = (GroupListResult)result.resultObj;

        if (actionType == 1) {
            if (r == null || !r.isSuccess()) {
                updateDownloadButton(0);
                showEmptyState();
                finishRefreshing();
                return;
            }
            // groupListData is replaced before its null check; updateMyGroupViews returns early
            // when it is null.
            groupListData = r.getData();
            updateMyGroupViews();

            if (groupListData == null) {
                updateDownloadButton(0);
                if (groupAdapter != null) {
                    groupAdapter.setGroups(null);
                }
                showNoDataState();
                finishRefreshing();
                return;
            }
            ArrayList<GroupInfo> data = groupListData.getList();
            if (data == null || data.size() < 1) {
                updateDownloadButton(0);
                if (groupAdapter != null) {
                    groupAdapter.setGroups(null);
                }
                showNoDataState();
                finishRefreshing();
                return;
            }

            // The download count is the number of rows in this replacing page. Load-more turns on
            // only for a full page: 20 rows enable it, 12 disable it.
            final int selectCount = data.size();
            updateDownloadButton(selectCount);
            if (selectCount >= 20) {
                if (refreshView != null) {
                    refreshView.setEnablePullLoadMoreDataStatus(true);
                }
            } else {
                if (refreshView != null) {
                    refreshView.setEnablePullLoadMoreDataStatus(false);
                }
            }
            if (groupAdapter != null) {
                groupAdapter.setGroups(data);
            }
        } else {
            // A failed append keeps the rows already shown and only shows a toast.
            if (r == null || !r.isSuccess()) {
                showToast(getAppString(R.string.load_data_fail));
                finishRefreshing();
                if (statusView != null) {
                    statusView.showContent();
                }
                return;
            }
            groupListData = r.getData();
            updateMyGroupViews();

            if (groupListData == null) {
                setLoadMoreEnabled(false);
                finishRefreshing();
                if (statusView != null) {
                    statusView.showContent();
                }
                return;
            }

            ArrayList<GroupInfo> data = groupListData.getList();
            //没有更多数据了，设置不再自动加载更多
            if (data == null || data.size() < 1) {
                setLoadMoreEnabled(false);
                finishRefreshing();
                if (statusView != null) {
                    statusView.showContent();
                }
                return;
            }
            if (groupAdapter != null) {
                // Appending does not update the download button, so its count reflects only the
                // first page.
                groupAdapter.appendGroups(data);
            }
        }
        finishRefreshing();

        if (statusView != null) {
            statusView.showContent();
        }
    }

    final void onGroupItemClick(int position) {
        // The position is checked against the adapter count before the group is fetched, so a
        // stale or negative position does nothing.
        if (groupAdapter == null || groupAdapter.getCount() <= position || position < 0) {
            return;
        }
        GroupInfo info = groupAdapter.getGroupAt(position);
        if (info != null) {
            showQrCodeDialog(info);
        }
    }

    private void showQrCodeDialog(GroupInfo info) {
        if (activity == null || info == null || CommonUtils.isActivityDestroyed(activity)) {
            return;
        }
        // A dialog that is still showing is dismissed before a new one is built, so only one stays
        // on screen.
        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
            CommonUtils.dismissSafely(qrCodeDialog);
        }
        qrCodeDialog = new Dialog(activity, R.style.MyDialog);
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_group_detail_info, null);
        final View selectClose = root.findViewById(R.id.iv_close);
        final TextView selectSave = (TextView) root.findViewById(R.id.tv_save_image);

        final String qrCodeUrl = info.getQrCodeUrl();

        // The listener captures this group's URL, so saving uses the image of the group that was
        // tapped.
        selectSave.setOnClickListener(new SaveQrCodeClickListener(this, qrCodeUrl));

        selectClose.setOnClickListener(new DialogCloseClickListener(this));

        ImageView imageContent = (ImageView)root.findViewById(R.id.iv_qrcode);
        // The QR image loads through the shared image loader with 4dp rounded corners. That is
        // also what puts it in the disk cache that saveImageToAlbum reads.
        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                .displayImage(qrCodeUrl, imageContent, ImageLoaderHelper.createRoundedDisplayOptions(
                        0,
                        CommonUtils.dpToPx(4.0F)));
        TextView groupInfoContent = (TextView)root.findViewById(R.id.tv_group_desc);
        groupInfoContent.setText(info.getGroupdesc());

        TextView wxContent = (TextView)root.findViewById(R.id.tv_wechat);
        // The WeChat text is formatted first and then placed inside the second string, so its
        // first occurrence can be found and coloured green.
        String wx = formatString(R.string.group_info_wx_qrcode_tip3, info.getWechat());
        String content = formatString(R.string.group_info_wx_qrcode_tip2, wx);
        SpannableString contentSpan = new SpannableString(content);
        int start = contentSpan.toString().indexOf(wx);
        contentSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_green)), start, start + wx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wxContent.setText(contentSpan);

        qrCodeDialog.setContentView(root);
        qrCodeDialog.setCanceledOnTouchOutside(true);
        Window window = qrCodeDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 90% of the screen width; for example, a 1080px screen gives 972px.
        lp.width = (int)(CommonUtils.getScreenWidth(activity) * 0.9);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(qrCodeDialog);
    }

    /**
     * Runs only after the server confirms the download count. It saves up to the first 15 groups
     * and passes each one's index and the batch size, so the callback shows one success toast, on
     * the last item.
     */
    private void downloadAllGroupQrCodes() {
        if (activity == null || groupAdapter == null) {
            return;
        }
        List<GroupInfo> leadingGroups = groupAdapter.getLeadingGroups(15);
        if (leadingGroups == null || leadingGroups.size() < 1) {
            showToast(getAppString(R.string.active_add_group_no_data_tip));
            return;
        }

        int size = leadingGroups.size();
        for (int i = 0; i < size; ++i) {
            GroupInfo groupInfo = leadingGroups.get(i);
            saveQrCodeImage(groupInfo, i, size);
        }
    }

    /**
     * Checks run in order: network, then senior status (failing shows the upgrade prompt), then
     * data. The download count is recorded first, and the onSuccess branch for that response
     * starts the actual downloads.
     */
    private void downloadGroups() {
        if (!CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            showToast(getAppString(R.string.no_net_tip));
            return;
        }

        // Senior status comes from the common.util UserSession, not the imported login UserSession
        // that supplies the user id.
        if (!com.zalravex.app.common.util.UserSession.getInstance().isSenior()) {
            showUpgradeDialog();
            return;
        }

        if (activity == null || groupAdapter == null) {
            return;
        }
        List<GroupInfo> leadingGroups = groupAdapter.getLeadingGroups(15);
        if (leadingGroups == null || leadingGroups.size() < 1) {
            showToast(getAppString(R.string.active_add_group_no_data_tip));
            return;
        }

        if (groupRequest == null) {
            groupRequest = new FansApi(getActivity(), instanceId);
        }
        LoadingDialogManager.getInstance().showLoading(activity, false);
        groupRequest.updateDownloadNum(GroupInfo.getIds(leadingGroups), callback);
    }

    private void showUpgradeDialog() {
        // Returns without doing anything while a prompt is already showing, so repeated taps don't
        // stack dialogs.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            return;
        }

        if (activity == null) {
            return;
        }

        upgradeDialog = new Dialog(activity, R.style.MyDialog);
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_upgrade_shopkeeper, null);
        upgradeCloseButton = (ImageView)root.findViewById(R.id.iv_upgrade_close);
        upgradeTipText = (TextView)root.findViewById(R.id.tv_upgrade_tip);
        upgradeTipText.setText(R.string.wait_add_fans_update_shopkeeper_tip);
        upgradeShopkeeperButton = (TextView)root.findViewById(R.id.tv_upgrade_shopkeeper);
        upgradeShopkeeperButton.setOnClickListener(new UpgradeClickListener(this));
        upgradeCloseButton.setOnClickListener(new UpgradeCancelClickListener(this));
        upgradeDialog.setContentView(root);
        upgradeDialog.setCanceledOnTouchOutside(true);
        Window window = upgradeDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The prompt has a fixed width of 275dp, converted to pixels for this activity.
        lp.width = CommonUtils.dpToPx(activity, 275.0F);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(upgradeDialog);
    }

    private void updateMyGroupViews() {
        if (groupListData == null) {
            return;
        }
        if (myGroupView != null) {
            // The my-group entry shows only when the response says the user has a record.
            myGroupView.setVisibility(groupListData.isHasRecord() ? View.VISIBLE : View.GONE);
        }
        if (uploadGroupButton != null) {
            // When the upload limit is reached, the button is shown selected and relabelled;
            // upload taps then show the limit toast.
            boolean selected = groupListData.isAddFansGroupLimit();
            uploadGroupButton.setSelected(selected);
            if (selected) {
                uploadGroupButton.setText(R.string.active_add_group_upload_count_empty_tip);
            } else {
                uploadGroupButton.setText(R.string.active_add_group_upload_qrcode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing or empty "top_id" becomes "", so topId is never null when sent.
            topId = bundle.getString("top_id");
            if (TextUtils.isEmpty(topId)) {
                topId = "";
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both dialogs and the shared loading dialog are dismissed here so none stays on screen
        // after the view is destroyed.
        CommonUtils.dismissSafely(qrCodeDialog);
        CommonUtils.dismissSafely(upgradeDialog);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 408) {
                handleCategoryResult(result);
            } else if (id == 410) {
                // The task's localObj is unboxed as an int action type, so every task with this id
                // must carry an Integer there.
                handleGroupListResult((int)task.getLocalObj(), (String)task.getObj1(), result);
            } else if (id == 421) {
                // Each outcome of the download-count request gets its own message. Only a
                // successful response whose action also succeeded goes on to save the QR codes.
                if (result == null) {
                    showToast(getAppString(R.string.request_err));
                } else {
                    CommonDataResult r = (CommonDataResult)result.resultObj;
                    if (r == null) {
                        showToast(getAppString(R.string.request_err));
                    } else if (!r.isSuccess()) {
                        showToast(r.getMsg());
                    } else if (!r.isActionSuccess()) {
                        showToast(getAppString(R.string.active_add_group_fail_tip));
                    } else {
                        //允许下载群二维码
                        downloadAllGroupQrCodes();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 410) {
                finishRefreshing();
                // A failed replacing load clears the download count and shows the empty view; a
                // failed page append only shows a toast.
                if ((int)task.getLocalObj() == 1) {
                    updateDownloadButton(0);
                    showEmptyState();
                } else {
                    showToastById(R.string.network_err);
                }
            } else if (id == 408) {
                if (statusView != null) {
                    statusView.showEmpty();
                }
            } else if (id == 421) {
                showToastById(R.string.network_err);
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean uiBuilt, OKHttpTask task) {
        super.onNetUnavailable(uiBuilt, task);
        if (task != null) {
            int id = task.getId();
            if (id == 410) {
                finishRefreshing();
                // Mirrors onFailure, but shows the no-network error view or toast instead.
                if ((int)task.getLocalObj() == 1) {
                    updateDownloadButton(0);
                    showNoNetState();
                } else {
                    showToastById(R.string.no_net_tip);
                }
            } else if (id == 408) {
                if (statusView != null) {
                    statusView.showError(getAppString(R.string.no_net_tip));
                }
            } else if (id == 421) {
                showToastById(R.string.no_net_tip);
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // The shared loading dialog is dismissed after every task, including ones that never
        // showed it.
        LoadingDialogManager.getInstance().dismiss();
    }

    private void saveQrCodeImage(GroupInfo info, int index, int total) {
        if (info == null
                || TextUtils.isEmpty(info.getQrCodeUrl())
                || CommonUtils.isActivityDestroyed(getActivity())) {
            return;
        }
        // Needs mounted external storage. Files go to the public DCIM directory, each named from
        // its group id.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (dirFile != null) {
                if (groupRequest == null) {
                    groupRequest = new FansApi(getActivity(), instanceId);
                }

                // One loading dialog is shown per download; QrCodeDownloadCallback.onFinish
                // dismisses it.
                LoadingDialogManager.getInstance().showLoading(getActivity());

                final String qrCodeFileName = "78s_group_" + info.getId() + ".jpg";
                groupRequest.downloadFile(info.getQrCodeUrl(),
                        new QrCodeDownloadCallback(this, dirFile.getAbsolutePath(), qrCodeFileName, index, total));
            }
        } else {
            ToastUtils.showToast(SocietyApplication.getAppContext(), SocietyApplication.getAppContext().getString(R.string.sdcard_is_unmounted), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The image is not downloaded again here. The file is looked up in the image loader's disk
     * cache, copied into DCIM under a name built from the user id's hash and IdGenerator.nextId(),
     * and scanned so the gallery lists it. A success or failure toast follows.
     */
    void saveImageToAlbum(String url) {
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.save_image_to_album_fail_tip2));
            return;
        }
        final File imageFile = DiskCacheUtils.findInCache(url, ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).getDiskCache());
        final File resultFile = ImageFileUtils.copyFileToDcim(SocietyApplication.getAppContext(), imageFile, "qbsapp" + UserSession.getInstance().getUserId().hashCode() + IdGenerator.nextId() + ".jpg");
        if (resultFile != null) {
            ImageFileUtils.scanMediaFile(SocietyApplication.getAppContext(), resultFile.getAbsolutePath());
        }
        showToast(resultFile != null ? getString(R.string.save_image_to_album_success_tip2) : getString(R.string.save_image_to_album_fail_tip2));
    }
}
