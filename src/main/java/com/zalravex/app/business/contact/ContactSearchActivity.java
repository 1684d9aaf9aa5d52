/*
 * Searches the phone-contact list and lets the user act on a result row: send a friend request to
 * a registered contact, or text an invitation to one who is not registered. filterContacts clears
 * the list for an empty query or hands the query to ContactFilterTask on one background thread,
 * and the search box is watched by ContactSearchTextWatcher, which is given this activity. A row's
 * add button comes back to onClick, and handleAddClick picks the action from the contact's state.
 * The dialog's send button leads to sendFriendRequest, whose reply is handled as task 302 in
 * onSuccess, onFailure and onNetUnavailable. onDestroy cancels requests, stops the filter thread
 * and dismisses the dialog.
 */
package com.zalravex.app.business.contact;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.contact.adapter.ContactListAdapter;
import com.zalravex.app.business.contact.adapter.ContactViewHolder;
import com.zalravex.app.business.contact.api.ContactApi;
import com.zalravex.app.business.contact.api.ContactFriendManager;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.contact.SimpleContact;
import com.zalravex.app.model.eventbus.ContactUpdateEvent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机好友查询
 */
public class ContactSearchActivity extends BaseActivity implements View.OnClickListener {
    /** 查询输入框容器布局 */
    private View searchContainer;
    /** 搜索输入框 */
    private ClearEditText searchEditText;
    /** 取消查询按钮 */
    private TextView cancelText;
    /** 查询结果列表 */
    ListView resultListView;
    /** 数据适配 */
    ContactListAdapter contactAdapter;
    ContactFriendManager contactFriendManager;
    /** 过滤线程池 */
    private ExecutorService filterExecutor;
    /** 手机通讯录 */
    ArrayList<SimpleContact> contacts = new ArrayList<>();

    /** 加好友的弹框 */
    Dialog addFriendDialog;
    /** 关闭弹框布局按钮 */
    private ImageView closeImageView;
    /** 消息内容输入框 */
    private ClearEditText messageEditText;
    /** 发送按钮 */
    private TextView sendTextView;

    boolean contactsUploaded = true;

    /**
     * Created on the first friend request with this screen's instanceTag and then reused, so
     * onDestroy can cancel through one object.
     */
    private ContactApi contactApi;

    /**
     * The root view is inflated by hand so the same view can be passed to setStatusBarPlaceholder.
     * initViews must run after setContentView because it looks up views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_contact_search, null);
        setContentView(rootView);
        setStatusBarPlaceholder(rootView);
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the search container also arrive here and match neither id; because the
        // container is clickable they stop there instead of reaching the content-root listener set
        // in initViews.
        if (id == R.id.tv_add) {
            handleAddClick(v);
        } else if (id == R.id.tv_search_cancel) {
            finish();
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow super.finish() to replace the default exit
        // animation: 0 gives the screen underneath no enter animation, while this one plays
        // search_layout_close_exit. The cancel button and the back key both exit through here.
        super.finish();
        overridePendingTransition(0, R.anim.search_layout_close_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contactApi != null) {
            contactApi.cancel();
        }
        if (contactFriendManager != null) {
            contactFriendManager = null;
        }
        if (filterExecutor != null) {
            // shutdown lets queued and running filter tasks finish but accepts no new ones; with
            // the field cleared, a later filterContacts call would build a fresh pool.
            filterExecutor.shutdown();
            filterExecutor = null;
        }
        // Keeps a still-showing add-friend dialog from outliving this activity's window; it is
        // reached even when no dialog was ever built.
        CommonUtils.dismissSafely(addFriendDialog);
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        findViewById(android.R.id.content).setOnClickListener(new ContactFinishListener(this));
        searchContainer = findViewById(R.id.v_search_contain);
        searchContainer.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.tv_search_cancel);
        cancelText.setOnClickListener(this);
        searchEditText = (ClearEditText) findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(new ContactSearchTextWatcher(this));

        resultListView = (ListView) findViewById(R.id.lv_result);
        // The adapter starts with no data. Passing this as listener routes each row's tv_add click
        // to onClick, and handleAddClick then expects the view's tag to be a
        // ContactViewHolder.
        contactAdapter = new ContactListAdapter(this, null, this);
        resultListView.setAdapter(contactAdapter);
    }

    /**
     * synchronized so two callers cannot both see a null pool and create two; the one-thread pool
     * runs filter tasks strictly one after another in the order queued. An empty or null query
     * clears the list on the caller's thread without queuing anything.
     */
    synchronized void filterContacts(String s) {
        if (TextUtils.isEmpty(s)) {
            if (contactAdapter != null) {
                contactAdapter.setContacts(null);
            }
        } else {
            if (filterExecutor == null) {
                filterExecutor = Executors.newFixedThreadPool(1);
            }
            filterExecutor.execute(new ContactFilterTask(this, s));
        }
    }

    /**
     * The position check skips a holder that points past the current list, e.g. position 4 when
     * only 3 results remain. Only contacts with a mobile number qualify: state 3 with a real user
     * id (not empty, not "0") opens the request dialog, state 0 passes the number and a fixed
     * invitation text to CommonUtils.sendSms, and any other state does nothing.
     */
    private void handleAddClick(View v) {
        if (contactAdapter != null) {
            Object tag = v.getTag();
            if (tag instanceof ContactViewHolder) {
                ContactViewHolder holder = (ContactViewHolder) tag;
                if (contactAdapter.getCount() > holder.position) {
                    SimpleContact contact = contactAdapter.getContact(holder.position);
                    if (contact != null && !TextUtils.isEmpty(contact.getMobile())) {
                        int state = contact.getState();
                        String userId = contact.getUserId();
                        if (state == 3) {
                            // 未添加
                            if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) {
                                showAddFriendDialog(userId);
                            }
                        } else if (state == 0) {
                            // 未注册
                            CommonUtils.sendSms(this, contact.getMobile(), "诚邀您加入星河圈，一个做任务赚金币，微商增加客源的应用", "短信邀请");
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh dialog on each call, first dismissing one still showing, and stores its views
     * in fields so sendFriendRequest reads the newest message box. The send listener carries the
     * target userId. The window is centred at 90 percent of the screen width, cut to an int: 1081
     * pixels gives 972.
     */
    private void showAddFriendDialog(String userId) {
        if (addFriendDialog != null && addFriendDialog.isShowing()) {
            CommonUtils.dismissSafely(addFriendDialog);
        }
        addFriendDialog = new Dialog(this, R.style.MyDialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_add_friend, null);
        closeImageView = (ImageView) view.findViewById(R.id.iv_close);
        messageEditText = (ClearEditText) view.findViewById(R.id.et_content);
        sendTextView = (TextView) view.findViewById(R.id.tv_send);
        closeImageView.setOnClickListener(this);
        sendTextView.setOnClickListener(new ContactSearchClickListener(this, userId));
        closeImageView.setOnClickListener(new ContactSearchHideKeyboardListener(this));

        addFriendDialog.setContentView(view);
        addFriendDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = addFriendDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        layoutParams.width = (int) (CommonUtils.getScreenWidth(this) * 0.9);
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(addFriendDialog);
    }

    /**
     * Needs a real target id and a message box. The trimmed message must be 1 to 10 characters, or
     * only a hint toast shows and the dialog stays open: "  hi there  " trims to 8 characters and
     * is sent, while 11 characters are rejected. When the message is accepted, the dialog closes
     * first, then the loading indicator shows until onFinish, and the request carries the
     * logged-in user's id.
     */
    final void sendFriendRequest(String userId) {
        if (!TextUtils.isEmpty(userId) && !"0".equals(userId) && messageEditText != null) {
            String msg = messageEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(msg) && msg.length() <= 10) {
                CommonUtils.dismissSafely(addFriendDialog);
                if (contactApi == null) {
                    contactApi = new ContactApi(this, instanceTag);
                }
                LoadingDialogManager.getInstance().showLoading(this);
                contactApi.addFriend(LoginManager.getInstance().getUserId(), userId, msg, httpCallback);
            } else {
                showShortToast((CharSequence) getString(R.string.friend_info_add_friend_input_hint));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back on ACTION_DOWN is consumed and routed through finish, so it plays the same close
        // animation as the cancel button.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null) {
            int id = task.getId();
            // 302 is the task id that onSuccess treats as a friend-request reply; other failing
            // tasks get only the base class handling.
            if (id == 302) {
                showShortToastRes(R.string.network_err);
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        if (task != null) {
            // Closes the loading indicator opened by sendFriendRequest once any non-null task
            // ends, whatever the outcome.
            LoadingDialogManager.getInstance().dismiss();
            if (task.getId() == 201) {}
        }
    }

    @Override
    public void onNetUnavailable(boolean agree, OKHttpTask task) {
        super.onNetUnavailable(agree, task);
        if (task != null) {
            int id = task.getId();
            if (id == 302) {
                showShortToastRes(R.string.no_net_tip);
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 302) {
                // The task's local object is the target user id; without it the reply is ignored.
                String userId = (String) task.getLocalObj();
                if (!TextUtils.isEmpty(userId)) {
                    if (result == null) {
                        showShortToastRes(R.string.request_err);
                    } else {
                        CommonDataResult dataResult = (CommonDataResult) result.resultObj;
                        if (dataResult == null) {
                            showShortToastRes(R.string.request_err);
                        } else if (!dataResult.isSuccess()) {
                            showShortToast((CharSequence) dataResult.getMsg());
                        } else {
                            String data = dataResult.getData();
                            if (TextUtils.isEmpty(data)) {
                                showShortToastRes(R.string.request_err);
                            } else {
                                // Only a successful reply with non-empty data counts: it posts a
                                // ContactUpdateEvent on the default EventBus and marks that user's
                                // row as pending in the adapter. Every other outcome shows a toast
                                // and leaves the list unchanged.
                                EventBus.getDefault().post(new ContactUpdateEvent());
                                if (contactAdapter != null) {
                                    contactAdapter.markPending(userId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
