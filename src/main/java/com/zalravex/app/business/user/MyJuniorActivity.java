/*
 * Shows a paged list of the current user's juniors in a RecyclerView inside a pull-to-refresh
 * view. A LayoutController switches the screen between loading, empty, error, no-network and
 * content states. initData reads whether the screen came from a message, which switches listType
 * to "1", then builds the views and loads page 1. Refresh resets to page 1, and load-more asks the
 * adapter for the next page. Replies come through the shared httpCallback and are matched by task
 * id 3777, with the requested page number read back from task.getLocalObj().
 */
package com.zalravex.app.business.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseRefreshActivity;
import com.zalravex.app.business.contact.FriendInfoActivity;
import com.zalravex.app.business.invite.InviteFriendActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.user.adapter.MyJuniorAdapter;
import com.zalravex.app.business.user.request.MyJuniorRequest;
import com.zalravex.app.model.my_junior.MyJuniorData;
import com.zalravex.app.model.my_junior.MyJuniorInfo;
import com.zalravex.app.model.my_junior.MyJuniorResult;

import java.util.List;

/**
 * 我的晋升会员
 */
public class MyJuniorActivity extends BaseRefreshActivity {

    private RecyclerView recyclerView;

    private MyJuniorRequest juniorRequestTask;

    /**
     * Page sent with the next request. It is reset to 1 in onRefresh and taken from the adapter in
     * onLoadMore.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the server and compared with the reply's row count in handleListResult.
     */
    private int pageSize = 20;
    //如果为新增晋升会员，传1
    private String listType = "0";
    /**
     * Total taken from a page-1 reply and shown in the title; later pages keep the last page-1
     * value.
     */
    private int totalCount;
    //从消息中进入
    private boolean fromMessage;

    private MyJuniorAdapter juniorAdapter;
    private LayoutController emptyViewHelper;

    /**
     * Returns null for a null context, so callers must check before starting it. The flag is
     * stored under "isfrom_message", the same key initData reads.
     */
    public static Intent createIntent(Context context, boolean fromMessage) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, MyJuniorActivity.class);
        intent.putExtra("isfrom_message", fromMessage);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the flag from the saved state and the launching intent under the same key,
        // defaulting to false.
        fromMessage = CommonUtils.getBoolean(savedInstanceState, getIntent(), "isfrom_message", false);
        if (fromMessage) {
            listType = "1";
        }

        // Uses layout_add_member_empty as the empty state. Retry reloads without the full-screen
        // loading state and reuses the current pageIndex.
        emptyViewHelper = new LayoutControllerBuilder(this)
                .buildWithEmptyLayout(R.layout.layout_add_member_empty);
        emptyViewHelper.setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadJuniors(false);
            }
        });

        // The controller takes the refresh view as its content before the root view is set.
        // setupViews must run after setContentView because it looks views up by id.
        View view = View.inflate(this, R.layout.activity_my_junior, null);
        emptyViewHelper.createContentView(view.findViewById(R.id.pv_orders));
        setContentView(view);
        setupViews();
        loadJuniors(true);
    }

    @Override
    protected com.andview.refreshview.recyclerview.BaseRecyclerAdapter createRefreshHeader() {
        return juniorAdapter;
    }

    private void setupViews() {
        if (getActionBarHelper() != null) {
            // This title is temporary: handleListResult replaces it with the count version once
            // rows arrive.
            getActionBarHelper().setTitle(getString(fromMessage ? R.string.user_info_new_add_junior : R.string.user_info_my_junior));
        }
        TextView emptyDesView = (TextView) findViewById(R.id.tv_empty_des);
        emptyDesView.setText(getString(R.string.my_team_myjunior_empty));
        TextView bandView = (TextView) findViewById(R.id.tv_band);
        bandView.setText(R.string.look_junior);
        bandView.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.lv_focus);
        // refreshView is inherited from BaseRefreshActivity and is assigned here from the layout.
        refreshView = (XRefreshView) findViewById(R.id.pv_orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data; rows are filled in by setData and addData in
        // handleListResult.
        juniorAdapter = new MyJuniorAdapter(this, this, null);
        recyclerView.setAdapter(juniorAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (juniorRequestTask != null) {
            juniorRequestTask.cancel();
        }
    }

    @Override
    protected void onRefresh(boolean isPullDown) {
        // A refresh always restarts from the first page, which makes handleListResult replace the
        // adapter data.
        pageIndex = 1;
        loadJuniors(false);
    }

    @Override
    protected void onLoadMore(boolean isSilence) {
        if (juniorAdapter == null) return;
        // The next page comes from the adapter's contents and pageSize rather than from
        // incrementing pageIndex.
        pageIndex = juniorAdapter.getNextPageIndex(pageSize);
        loadJuniors(false);
    }

    private void loadJuniors(boolean isFrist) {
        if (juniorRequestTask == null) {
            juniorRequestTask = new MyJuniorRequest(this, instanceTag);
        }

        // Only the first load shows the full-screen loading state; refresh, load-more and retry
        // keep the current view.
        if (isFrist && emptyViewHelper != null) {
            emptyViewHelper.showLoading();
        }
        // listType is "1" when the screen was opened from a message and "0" otherwise.
        juniorRequestTask.getJuniorList(LoginManager.getInstance().getUserId(), pageIndex, pageSize, listType, httpCallback);
    }

    /**
     * A null response returns without ending the refresh. A failed result ends the refresh and
     * shows a toast, and a missing data object shows the error state. On page 1, an empty list
     * shows the empty state; otherwise the adapter data is replaced and totalCount is updated. On
     * later pages, an empty list just shows content; otherwise the rows are appended.
     */
    private void handleListResult(OKResponseResult responseResult, int pageNum) {
        if (responseResult == null)  return;

        MyJuniorResult result = (MyJuniorResult) responseResult.resultObj;
        if (result == null || !result.isSuccess()) {
            finishRefresh();
            showShortToast(getString(R.string.load_data_fail));
            return;
        }

        MyJuniorData data = result.getData();
        if (data == null) {
            setRefreshEnabled(true);
            if (emptyViewHelper != null) {
                emptyViewHelper.showError();
            }
            return;
        }

        if (pageNum == 1) {
            List<MyJuniorInfo> list = data.getLists();
            if (list == null || list.size() < 1) {
                setRefreshEnabled(true);
                if (emptyViewHelper != null) {
                    emptyViewHelper.showEmpty();
                }
                return;
            }

            totalCount = data.getCount();

            // Worked example with pageSize 20: a page of 20 rows calls setRefreshEnabled(false),
            // while a page of 7 rows calls setRefreshEnabled(true).
            setRefreshEnabled(list.size() < pageSize);
            if (juniorAdapter != null) {
                juniorAdapter.setData(list);
            }

        } else {
            if (data == null) {
                showShortToast(getString(R.string.load_data_fail));
                return;
            }
            List<MyJuniorInfo> list = data.getLists();
            if (list == null || list.size() < 1) {
                setRefreshEnabled(true);
                if (emptyViewHelper != null) {
                    emptyViewHelper.showContent();
                }
                return;
            }

            setRefreshEnabled(list.size() < pageSize);
            if (juniorAdapter != null) {
                juniorAdapter.addData(list);
            }
        }

        // Reached only when rows arrived. The title then formats totalCount into the count string
        // chosen by fromMessage.
        getActionBarHelper().setTitle(getString(fromMessage ? R.string.user_info_new_add_junior_count : R.string.user_info_my_junior_count, totalCount));
        if (emptyViewHelper != null) {
            emptyViewHelper.showContent();
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        if (task == null) {
            return;
        }
        if (task.getId() == 3777) {
            // The page number travels with the task as its local object; the (int) cast requires
            // an Integer to have been stored there.
            int pageNum = (int) task.getLocalObj();
            handleListResult(responseResult, pageNum);
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
        if (task == null) {
            return;
        }

        int id = task.getId();
        if (id == 3777) {
            int pageNum = (int) task.getLocalObj();
            // A page-1 failure replaces the screen with the error state and skips the toast. Later
            // pages end the refresh and fall through to the toast. Failures of other tasks also
            // show the toast.
            if (emptyViewHelper != null && pageNum == 1) {
                emptyViewHelper.showError();
                return;
            }
            finishRefresh();
        }
        showShortToast(getString(R.string.request_err));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult judgeResult) {
        super.onFinish(task, judgeResult);
        // Closes any loading dialog once a request finishes.
        LoadingDialogManager.getInstance().dismiss();
    }

    // 发送短信
    private void sendSmsToJunior(String msg, String mobile) {
        // Opens an SMS composer through ACTION_SENDTO with an smsto: URI and prefills the body
        // under the "sms_body" extra.
        Uri smsToUri = Uri.parse("smsto:" + mobile);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);
        startActivity(intent);
    }

    private void onActiveClick(View view) {
        if (view == null) {
            return;
        }
        Object object = view.getTag();
        // Rows carry their ViewHolder as the view tag. A tag of any other type, or a holder
        // without info or mobile, does nothing.
        if (object instanceof MyJuniorAdapter.ViewHolder) {
            MyJuniorAdapter.ViewHolder viewHolder = (MyJuniorAdapter.ViewHolder) object;
            if (viewHolder.juniorInfo == null) {
                return;
            }

            String mobile = viewHolder.juniorInfo.getMobile();
            if (TextUtils.isEmpty(mobile))  return;
            //激活用户
            String msg = getString(R.string.user_info_junior_sms, LoginManager.getInstance().getInviteCode());
            sendSmsToJunior(msg, mobile);
        }
    }

    private void openJuniorDetail(View view) {
        if (view == null) {
            return;
        }
        String id = "";
        String recommendString = "";
        Object object = view.getTag();
        if (object instanceof MyJuniorAdapter.ViewHolder) {
            MyJuniorAdapter.ViewHolder viewHolder = (MyJuniorAdapter.ViewHolder) object;
            if (viewHolder.juniorInfo == null) {
                return;
            }
            id = viewHolder.juniorInfo.getUserId();
            recommendString = viewHolder.juniorInfo.isRec() ? "2" : "3";

            // A holder with an empty user id returns here without opening the profile.
            if (TextUtils.isEmpty(id)) {
                return;
            }
        }

        // Opens FriendInfoActivity with the row's user id and an empty second argument.
        startActivity(FriendInfoActivity.buildIntent(this, id, ""));
    }

    @Override
    public void onClick(View view) {
        // v_detail and tv_active come from the adapter's rows, and tv_band is the button set up in
        // setupViews.
        int viewId = view.getId();
        if (viewId == R.id.v_detail) {
            openJuniorDetail(view);

        } else if (viewId == R.id.tv_active) {
            // 激活
            onActiveClick(view);
        } else if (viewId == R.id.tv_band) {
            startActivity(new Intent(this, InviteFriendActivity.class));
        }
    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask task) {
        super.onNetUnavailable(isNetAvailable, task);
        if (task == null)  return;
        // A page-1 request with no network shows the no-network state instead of a toast. Every
        // other case shows the toast.
        if (task.getId() == 3777) {
            int pageNum = (int) task.getLocalObj();
            if (emptyViewHelper != null && pageNum == 1) {
                emptyViewHelper.showNoNetwork(getString(R.string.no_net_tip));
                return;
            }
        }
        showShortToast(getString(R.string.no_net_tip));
    }
}
