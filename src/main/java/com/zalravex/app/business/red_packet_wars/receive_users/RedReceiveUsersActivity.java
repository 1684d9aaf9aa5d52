/*
 * Shows who received a red packet task: a list header holds the sent money and the receiver count,
 * and the rows page through users 20 at a time. onCreate reads taskId, builds the views and
 * requests page 1; pull-down resets page to 1 and pull-up asks for the next page through the two
 * listener classes. Replies reach onSuccess, which routes task 4504 to showUsers; that method
 * fills the header, replaces or extends the adapter, advances page and turns load-more on or off.
 * The loading dialog and refresh spinners are closed in the failure, finish and no-network
 * callbacks.
 */
package com.zalravex.app.business.red_packet_wars.receive_users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.red_packet_wars.api.RedPacketApi;
import com.zalravex.app.business.red_packet_wars.receive_users.adapter.UserListAdapter;
import com.zalravex.app.model.red_pac_users.RedPacData;
import com.zalravex.app.model.red_pac_users.RedPacGetItem;
import com.zalravex.app.model.red_pac_users.UserNames;

import java.util.ArrayList;

public class RedReceiveUsersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra key "taskId" must match the key onCreate reads and onSaveInstanceState writes.
     */
    public static Intent newIntent(Context context,String taskId){
        Intent intent = new Intent(context,RedReceiveUsersActivity.class);

        intent.putExtra("taskId", taskId);


        return intent;
    }


    /**
     * Package-visible so the footer listener can test it; it stays null until a first page returns
     * a non-empty list, and each such first page replaces it.
     */
    UserListAdapter adapter;

    private ListView listView;

    /**
     * Next page to request, starting at 1; showUsers raises it only after a page arrives, and the
     * header listener resets it.
     */
    int page = 1 ;

    private View headerView;

    private PullToRefreshView refreshView;

    private String taskId;

    private TextView peopleCountView,moneyView;

    private RedPacketApi redPacketApi;

    /**
     * Builds the API if it is missing, shows the loading dialog, then asks for the current page
     * with a fixed limit of 20, the same size showUsers uses to decide whether more pages may
     * exist.
     */
    final void requestUsers(){
        if (redPacketApi == null) {
            redPacketApi = new RedPacketApi(RedReceiveUsersActivity.this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(RedReceiveUsersActivity.this);
        redPacketApi.getRedPacketUsers(taskId, page +"", "20",httpCallback);
    }

    /**
     * page is the value of this.page when the reply arrived, while this.page is the field that
     * gets advanced. A null result, an unsuccessful reply or missing data shows request_err and
     * stops both spinners before anything is read.
     */
    private void showUsers(OKResponseResult result, int page) {
        if (result == null) {
            showShortToast(getString(R.string.request_err));
        } else {
            RedPacData resultObj = (RedPacData) result.resultObj;
            if (null == resultObj || !resultObj.isSuccess()) {
                showShortToast(getString(R.string.request_err));
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }
            } else {
                RedPacGetItem data = resultObj.getData();
                if (data == null) {
                    showShortToast(getString(R.string.request_err));
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                } else {
                    // The header values are refreshed on every successful reply with data, first
                    // page or later.
                    moneyView.setText(data.getSendMoney());
                    peopleCountView.setText(data.getGettedNumber());
                    // First page: an empty list turns load-more off and keeps the earlier adapter;
                    // a list of 20 or more turns load-more on and moves page to 2. With 7 users
                    // page stays at 1 and load-more is left as it was.
                    if (page == 1) {
                        if (null == resultObj || !resultObj.isSuccess()) {
                            showShortToast(getString(R.string.load_data_fail));
                            if (refreshView != null) {
                                refreshView.setEnablePullLoadMoreDataStatus(false);
                            }
                            if (refreshView != null) {
                                refreshView.finishHeaderRefresh();
                                refreshView.finishFooterRefresh();
                            }
                            return;
                        } else {
                            if (resultObj.getData() == null) {
                                showShortToast(getString(R.string.load_data_fail));
                                if (refreshView != null) {
                                    refreshView.setEnablePullLoadMoreDataStatus(false);
                                }
                                if (refreshView != null) {
                                    refreshView.finishHeaderRefresh();
                                    refreshView.finishFooterRefresh();
                                }
                                return;
                            } else {

                                ArrayList<UserNames> userList = data.getLists();
                                if (null == userList || userList.size() < 1) {
                                    if (refreshView != null) {
                                        refreshView.setEnablePullLoadMoreDataStatus(false);
                                    }
                                    if (refreshView != null) {
                                        refreshView.finishHeaderRefresh();
                                        refreshView.finishFooterRefresh();
                                    }
                                    return;
                                } else {
                                    if (userList.size() >= 20) {
                                        if (refreshView != null) {
                                            refreshView.setEnablePullLoadMoreDataStatus(true);
                                        }
                                        this.page++;
                                    }

                                    // A new adapter replaces any earlier one, so a pull-down shows
                                    // only the fresh first page.
                                    adapter = new UserListAdapter(this, userList);
                                    this.listView.setAdapter(adapter);

                                }
                            }
                        }
                    } else {

                        // Later pages: an empty list shows load_no_more_data and turns load-more
                        // off; otherwise users are appended, page advances and load-more is set on
                        // even for a short page. For 45 users: page 1 gives 20, page 2 gives 20,
                        // page 3 gives 5 and moves to page 4, and page 4 comes back empty and
                        // turns load-more off.
                        if (null == resultObj || !resultObj.isSuccess()) {
                            showShortToast(getString(R.string.load_data_fail));
                            return;
                        } else {
                            if (resultObj.getData() == null) {
                                showShortToast(getString(R.string.load_no_more_data));
                                if (refreshView != null) {
                                    refreshView.setEnablePullLoadMoreDataStatus(false);
                                }
                                if (refreshView != null) {
                                    refreshView.finishHeaderRefresh();
                                    refreshView.finishFooterRefresh();
                                }
                                return;
                            } else {

                                ArrayList<UserNames> userList = data.getLists();
                                if (null == userList || userList.size() < 1) {
                                    showShortToast(getString(R.string.load_no_more_data));

                                    if (refreshView != null) {
                                        refreshView.setEnablePullLoadMoreDataStatus(false);
                                    }
                                    if (refreshView != null) {
                                        refreshView.finishHeaderRefresh();
                                        refreshView.finishFooterRefresh();
                                    }
                                    return;
                                }
                                if (adapter != null) {
                                    adapter.addUsers(userList);
                                }
                                this.page++;
                                refreshView.setEnablePullLoadMoreDataStatus(true);

                            }
                        }
                    }
                    // Stops both spinners after a page was shown or appended.
                    if (refreshView != null) {
                        refreshView.finishHeaderRefresh();
                        refreshView.finishFooterRefresh();
                    }
                }

            }
        }
    }

    /**
     * The header view is inflated on its own and added to the list, so the money and count views
     * scroll with the rows. Load-more starts off and is turned on by showUsers only after a first
     * page of at least 20 users.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.red_pac_names_title));
        }
        listView = (ListView) findViewById(R.id.lv_users);
        listView.setFocusable(false);
        headerView =LayoutInflater.from(this).inflate(R.layout.layout_red_pac_name_head,null);
        peopleCountView = (TextView) headerView.findViewById(R.id.tv_people_num);
        moneyView = (TextView) headerView.findViewById(R.id.tv_money_num);
        refreshView = (PullToRefreshView) findViewById(R.id.pv_users);
        refreshView.setEnablePullTorefresh(true);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new RedReceiveHeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new RedReceiveFooterRefreshListener(this));

        refreshView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        // The header is added before any adapter is set, which older Android list views require;
        // showUsers sets the adapter later.
        listView.addHeaderView(headerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.activity_red_pac_users, null));
        redPacketApi = new RedPacketApi(RedReceiveUsersActivity.this, instanceTag);
        // taskId is looked up under the key "taskId" in the saved state and the intent by
        // CommonUtils, and must be known before the first requestUsers call below.
        taskId = CommonUtils.getString(savedInstanceState, getIntent(), "taskId");
        initViews();
        requestUsers();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog shown by requestUsers before cancelling the API's pending
        // requests.
        LoadingDialogManager.getInstance().dismiss();
        if (redPacketApi != null) {
            redPacketApi.cancel();
        }
    }
    @Override
    public void onFailure( OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        LoadingDialogManager.getInstance().dismiss();
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    @Override
    public void onFinish( OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();

    }

    @Override
    public void onNetUnavailable(boolean netState, OKHttpTask task) {
        super.onNetUnavailable(netState, task);
        LoadingDialogManager.getInstance().dismiss();
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // taskId is saved only when it is not the empty string; a null taskId still passes this
        // test and is stored as null.
        if (!"".equals(taskId)) {
            outState.putSerializable("taskId", taskId);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (null != task){
            switch (task.getId()){
                case 4504:
                    showUsers(result, this.page);
                    break;
            }
        }
    }
}
