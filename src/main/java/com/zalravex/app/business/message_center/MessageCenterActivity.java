/*
 * Shows five message-category rows, each with an unread badge, latest title and time, all filled
 * from one notice request. onCreate wraps the layout in a LayoutController that switches between
 * content, empty, error and no-network states, binds the views, then requests notices. The
 * response arrives in onSuccess as task id 3701, and each entry is routed by its type to a row.
 * Tapping a row opens OrderMessageActivity for that type with request code 0. Returning with that
 * code fetches the notices again so the counts refresh.
 */
package com.zalravex.app.business.message_center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.message_center.notice.NoticeApi;
import com.zalravex.app.model.messagecenter.MessageCenterData;
import com.zalravex.app.model.messagecenter.MessageCenterResult;

import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This controller is built before setContentView because the content view itself comes from
     * createContentView. It is the only place where the screen's content, empty, error and
     * no-network states are switched.
     */
    private LayoutController statusLayout;
    /**
     * Created on the first request and reused for every refresh after returning from a list.
     * onDestroy calls cancel on it.
     */
    private NoticeApi messageApi;
    /*通知*/
    private TextView count1, count2, count3, count4,count5;
    /**
     * Rows 1 to 4 correspond to message types 1 to 4, and row 5 to type 7. showItem and onClick
     * both keep this mapping.
     */
    private View item1, item2, item3, item4,item5;
    private TextView desc1, desc2, desc3, desc4,desc5;
    private TextView date1, date2, date3, date4,date5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusLayout = new LayoutControllerBuilder(this).build();
        statusLayout.setOnRetryListener(new MessageCenterEmptyListener(this));
        // initViews has to run after this call, because findViewById only finds views once the
        // wrapped layout is set as content.
        setContentView(statusLayout.createContentView(R.layout.activity_message_center));
        initViews();
        requestUserNotice();
    }

    private void requestUserNotice() {
        if (messageApi == null) {
            messageApi = new NoticeApi(this, instanceTag);
        }
        // The loading dialog is shown on every request, including the refresh triggered by
        // onActivityResult. Each of onSuccess, onFailure, onNetUnavailable, onFinish and onDestroy
        // dismisses it.
        LoadingDialogManager.getInstance().showLoading(this);
        // The result is delivered to httpCallback, which is inherited from BaseActivity. The user
        // id is read from the login UserSession at the moment of the call.
        messageApi.fetchUserNotice(UserSession.getInstance().getUserId(), httpCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        if (messageApi != null) {
            messageApi.cancel();
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        LoadingDialogManager.getInstance().dismiss();
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        // Only id 3701, the notice request, is handled. Any other id falls through without effect.
        switch (task.getId()) {
            case 3701:
                handleNoticeResult(result);
                break;
            default:
                break;
        }
    }

    private void handleNoticeResult(OKResponseResult result) {
        if (result == null) {
            return;
        }
        // The cast assumes resultObj holds a MessageCenterResult for this id. Any other type would
        // throw ClassCastException.
        MessageCenterResult messageResult = (MessageCenterResult) result.resultObj;
        if (messageResult == null || !messageResult.isSuccess()) {
            showShortToast(getString(R.string.load_data_fail));
            return;
        }

        List<MessageCenterData> data = messageResult.getData();
        // An empty or missing list gets the same failure toast as a failed request. The status
        // layout is left in whatever state it already had.
        if (data == null || data.size() < 1) {
            showShortToast(getString(R.string.load_data_fail));
            return;
        }
        // Entries are applied in list order. Types other than 1, 2, 3, 4 and 7 are ignored. A
        // later entry of the same type overwrites the texts of an earlier one.
        for (int i = 0; i < data.size(); i++) {
            int type = data.get(i).getType();
            showItem(type, data.get(i));
            LogUtils.logError("test", type + "---------Noread" + data.get(i).getTitle());
        }
        // Rows are hidden only by showItem when a title is empty. If none of the five rows is
        // VISIBLE afterwards, the empty state is shown. For example, if every row ends up GONE
        // because every entry had an empty title, the screen shows the empty state instead of the
        // rows.
        if (item1.getVisibility() != View.VISIBLE && item2.getVisibility() != View.VISIBLE && item3.getVisibility() != View.VISIBLE && item4.getVisibility() != View.VISIBLE && item5.getVisibility() != View.VISIBLE) {
            statusLayout.showEmpty();
        } else {
            if (statusLayout != null)
                statusLayout.showContent();
        }
    }

    /**
     * position is the message type, not a list index. In each case an empty title hides the whole
     * row and returns before any text is set. An empty or "0" unread count hides only the badge,
     * and the title and time are still written.
     */
    private void showItem(int position, MessageCenterData data) {
        switch (position) {
            case 1:
                if (TextUtils.isEmpty(data.getTitle())) {
                    item1.setVisibility(View.GONE);
                    return;
                }
                // For example, noRead "0" sets the badge to GONE and writes "0" into it. noRead
                // "3" leaves the badge's visibility as it was and shows "3".
                if (TextUtils.isEmpty(data.getNoRead()) || "0".equals(data.getNoRead())) {
                    count1.setVisibility(View.GONE);
                }
                count1.setText(data.getNoRead());
                desc1.setText(data.getTitle());
                date1.setText(data.getAddTime());
                break;
            case 2:
                if (TextUtils.isEmpty(data.getTitle())) {
                    item2.setVisibility(View.GONE);
                    return;
                }
                if (TextUtils.isEmpty(data.getNoRead()) || "0".equals(data.getNoRead())) {
                    count2.setVisibility(View.GONE);
                }
                count2.setText(data.getNoRead());
                desc2.setText(data.getTitle());
                date2.setText(data.getAddTime());
                break;
            case 3:
                if (TextUtils.isEmpty(data.getTitle())) {
                    item3.setVisibility(View.GONE);
                    return;
                }
                if (TextUtils.isEmpty(data.getNoRead()) || "0".equals(data.getNoRead())) {
                    count3.setVisibility(View.GONE);
                }
                count3.setText(data.getNoRead());
                desc3.setText(data.getTitle());
                date3.setText(data.getAddTime());
                break;
            case 4:
                if (TextUtils.isEmpty(data.getTitle())) {
                    item4.setVisibility(View.GONE);
                    return;
                }
                if (TextUtils.isEmpty(data.getNoRead()) || "0".equals(data.getNoRead())) {
                    count4.setVisibility(View.GONE);
                }
                count4.setText(data.getNoRead());
                desc4.setText(data.getTitle());
                date4.setText(data.getAddTime());
                break;
            // Type 7 fills the fifth row, which matches onClick passing "7" for row v5.
            case 7:
                if (TextUtils.isEmpty(data.getTitle())) {
                    item5.setVisibility(View.GONE);
                    return;
                }
                if (TextUtils.isEmpty(data.getNoRead()) || "0".equals(data.getNoRead())) {
                    LogUtils.logError("test","---------Noread"+data.getNoRead());
                    count5.setVisibility(View.GONE);
                }
                count5.setText(data.getNoRead());
                desc5.setText(data.getTitle());
                date5.setText(data.getAddTime());
                break;
        }

    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        // Any failed request switches the whole screen to the error state. The LayoutController's
        // retry listener is registered in onCreate.
        super.onFailure(task, result);
        LoadingDialogManager.getInstance().dismiss();
        if (statusLayout != null) {
            statusLayout.showError();
        }
    }

    @Override
    public void onNetUnavailable(boolean firstTime, OKHttpTask task) {
        super.onNetUnavailable(firstTime, task);
        LoadingDialogManager.getInstance().dismiss();
        if (statusLayout != null) {
            // The no-network state carries the no_net_tip text.
            statusLayout.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Dismissing here as well closes the dialog whichever terminal callback runs.
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            // The action bar title is cleared, and only when the helper exists.
            getActionBarHelper().setTitle("");
        }

        /*title消息*/
        count1 = (TextView) findViewById(R.id.tv_count1);
        count2 = (TextView) findViewById(R.id.tv_count2);
        count3 = (TextView) findViewById(R.id.tv_count3);
        count4 = (TextView) findViewById(R.id.tv_count4);
        count5 = (TextView) findViewById(R.id.tv_count5);
        desc1 = (TextView) findViewById(R.id.tv_des1);
        date1 = (TextView) findViewById(R.id.tv_date1);
        item1 = findViewById(R.id.v1);
        // Each row routes its clicks to this activity's onClick. The same happens for rows 2 to 5.
        item1.setOnClickListener(this);
        desc2 = (TextView) findViewById(R.id.tv_des2);
        date2 = (TextView) findViewById(R.id.tv_date2);
        item2 = findViewById(R.id.v2);
        item2.setOnClickListener(this);
        desc3 = (TextView) findViewById(R.id.tv_des3);
        date3 = (TextView) findViewById(R.id.tv_date3);
        item3 = findViewById(R.id.v3);
        item3.setOnClickListener(this);
        desc4 = (TextView) findViewById(R.id.tv_des4);
        date4 = (TextView) findViewById(R.id.tv_date4);
        item4 = findViewById(R.id.v4);
        item4.setOnClickListener(this);
        desc5 = (TextView) findViewById(R.id.tv_des5);
        date5 = (TextView) findViewById(R.id.tv_date5);
        item5 = findViewById(R.id.v5);
        item5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row opens the list for its type string: v1 to v4 pass "1" to "4", and v5 passes
        // "7". Request code 0 is what onActivityResult checks for.
        switch (v.getId()) {
            case R.id.v1:
                startActivityForResult(OrderMessageActivity.createIntent(this, "1"),0);
                break;
            case R.id.v2:
                startActivityForResult(OrderMessageActivity.createIntent(this, "2"),0);
                break;
            case R.id.v3:
                startActivityForResult(OrderMessageActivity.createIntent(this, "3"),0);
                break;
            case R.id.v4:
                startActivityForResult(OrderMessageActivity.createIntent(this, "4"),0);
                break;
            case R.id.v5:
                startActivityForResult(OrderMessageActivity.createIntent(this, "7"),0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored. Any return with request code 0, including a cancelled
        // one, refetches the notices.
        if(requestCode == 0){
            requestUserNotice();
        }
    }
}
