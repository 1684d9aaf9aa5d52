/*
 * Shows the phone's contacts in a letter-indexed list and lets the user act on each row. A row in
 * state 3 with a usable user id opens an in-page dialog that sends a friend request with a short
 * note; a row in state 0 opens an SMS invite. onCreate registers on the EventBus, builds the page
 * and asks for READ_CONTACTS through PermissionHelper. The load, upload and merge runnables run on
 * a three-thread pool that is created lazily. HTTP results arrive in the BaseActivity callbacks
 * keyed by task id: 201 feeds returned states into processStates and ends pull-to-refresh, while
 * 302 marks the mobile carried by the task as pending in the adapter.
 */
package com.zalravex.app.business.contact;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.permission.PermissionHelper;
import com.melrifen.base.permission.PermissionCallback;
import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.widget.letterlist.LetterListView;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.contact.adapter.ContactLetterAdapter;
import com.zalravex.app.business.contact.adapter.ContactViewHolder;
import com.zalravex.app.business.contact.api.AddContactsApi;
import com.zalravex.app.business.contact.api.ContactApi;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.contact.ContactState;
import com.zalravex.app.model.contact.ContactStateResult;
import com.zalravex.app.model.contact.SimpleContact;
import com.zalravex.app.model.eventbus.ContactUpdateEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 手机联系人添加
 */
public class AddContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Permissions handed to PermissionHelper in onCreate. The array is static, so every instance
     * shares it. The parameter of the same name in onRequestPermissionsResult shadows it there.
     */
    static String[] permissions = {
            Manifest.permission.READ_CONTACTS,
    };
    /**
     * Wraps the activity layout in its content view. Its retry listener is an AddContactCallback
     * bound to this activity.
     */
    LayoutController pageLayout;
    private View searchView;
    LetterListView letterListView;
    private ListView listView;
    private PullToRefreshView refreshView;
    ContactLetterAdapter adapter;
    /**
     * Read by processStates and uploadContacts, which both do nothing while it is null or empty.
     * It is package-private, so other classes in this package can reach it.
     */
    List<SimpleContact> contacts;
    /**
     * Created with three threads by whichever of processStates, loadContacts or uploadContacts
     * runs first. onDestroy shuts it down and nulls it.
     */
    private ExecutorService executor;
    /**
     * Created on the first friend request and reused for later ones. onDestroy cancels it.
     */
    private ContactApi addFriendRequest;
    /**
     * Replaced on every showAddFriendDialog call. A previous dialog that is still showing is
     * dismissed first.
     */
    Dialog addFriendDialog;
    private ImageView closeView;
    private ClearEditText contentEdit;
    private TextView sendView;
    /**
     * Cancelled in onDestroy when set.
     */
    AddContactsApi pendingRequest;

    Dialog tipDialog;

    final Object lock = new Object();
    boolean firstRun = true;

    /**
     * Keeps non-empty mobiles in list order, skipping null contacts and blank numbers. It returns
     * null for null or empty input, but an empty list when every entry is skipped. Example: [A
     * "123", null, B ""] gives ["123"].
     */
    ArrayList<String> getMobiles(List<SimpleContact> contacts) {
        if (contacts == null || contacts.size() < 1) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (SimpleContact contact : contacts) {
            if (contact != null && !TextUtils.isEmpty(contact.getMobile())) {
                list.add(contact.getMobile());
            }
        }
        return list;
    }

    /**
     * Handles a task-201 success. resultObj is cast to ContactStateResult, and its data goes to
     * processStates only when the result and object exist, success is reported and the data is
     * non-empty. Every other case is dropped with no message.
     */
    private void handleContactStateResult(OKResponseResult result) {
        if (result == null) return;
        ContactStateResult r = (ContactStateResult) result.resultObj;
        if (r == null || !r.isSuccess()) return;
        ArrayList<ContactState> data = r.getData();
        if (data == null || data.size() < 1) return;
        processStates(data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v_search) {//搜索
            startActivity(new Intent(this, ContactSearchActivity.class));
            overridePendingTransition(R.anim.search_layout_open_enter, 0);
        } else if (id == R.id.tv_add) {//点击添加按钮
            handleAddClick(v);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built, so onEvent guards against a null adapter.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        pageLayout = new LayoutControllerBuilder(this).build();
        pageLayout.setOnRetryListener(new AddContactCallback(this));
        // The layout controller builds the content view around activity_add_contact. initViews
        // must come after this, because it looks up views inside that content view.
        setContentView(pageLayout.createContentView(R.layout.activity_add_contact));
        initViews();
        firstRun = true;
        // Requests READ_CONTACTS with request code 12. The outcome reaches the same listener
        // through onRequestPermissionsResult below.
        PermissionHelper.requestPermissions(this, 12, permissionListener, permissions);
    }

    /**
     * This field initializer runs when the object is constructed, before onCreate, so the listener
     * exists when requestPermissions is called.
     */
    PermissionCallback permissionListener = new AddContactPermissionCallback(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionListener);
    }

    /**
     * This sets the title and wires search, pull-to-refresh and the letter list,
     * whose adapter starts with no data.
     */
    private void initViews() {
        if (this.getActionBarHelper() != null) {
            this.getActionBarHelper().setTitle(this.getString(R.string.new_friend_add_contact));
        }
        searchView = findViewById(R.id.v_search);
        searchView.setOnClickListener(this);
        letterListView = (LetterListView) findViewById(R.id.lv_letter);
        listView = letterListView.getListView();
        refreshView = (PullToRefreshView) findViewById(R.id.prf_container);
        // Only the pull-down header refresh is enabled; load-more is switched off.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new AddContactRefreshListener(this));
        // handleAddClick and the task-302 success path both read this same adapter instance.
        adapter = new ContactLetterAdapter(this, null, this);
        if (letterListView != null) {
            letterListView.setAdapter(adapter);
        }
    }

    /**
     * The row comes from the ContactViewHolder stored as the clicked view's tag; any other tag is
     * ignored. Contacts without a mobile are skipped. State 3 needs a user id that is neither
     * empty nor "0" before the dialog opens. State 0 sends an SMS built from the invite string
     * with the session user name and share URL. Every other state does nothing.
     */
    private void handleAddClick(View v) {
        if (adapter == null) return;
        Object tag = v.getTag();
        if (tag instanceof ContactViewHolder) {
            ContactViewHolder holder = (ContactViewHolder) tag;
            // Drops a holder position that is no longer valid. For example, position 5 with only 5
            // rows returns here.
            if (adapter.getCount() <= holder.position) return;
            SimpleContact contact = adapter.getContact(holder.position);
            if (contact == null || TextUtils.isEmpty(contact.getMobile())) return;
            int state = contact.getState();
            String userId = contact.getUserId();
            if (state == 3) {
                if (TextUtils.isEmpty(userId) || "0".equals(userId)) return;
                this.showAddFriendDialog(userId);
            } else if (state == 0) {
                CommonUtils.sendSms(this, contact.getMobile(), this.getString(R.string.add_contact_invite_str, UserSession.getInstance().getUserName(), UserSession.getInstance().getShareUrl()), "");
            }
        }
    }

    /**
     * Builds a fresh dialog each time and stores its close, edit and send views in fields. As a
     * result, sendFriendRequest reads the note from the most recent dialog. The send listener
     * carries the target userId.
     */
    private void showAddFriendDialog(String userId) {
        if (this.addFriendDialog != null && this.addFriendDialog.isShowing()) {
            CommonUtils.dismissSafely(this.addFriendDialog);
        }
        this.addFriendDialog = new Dialog(this, R.style.MyDialog);
        final View v = getLayoutInflater().inflate(R.layout.dialog_add_friend, null);
        this.closeView = (ImageView) v.findViewById(R.id.iv_close);
        this.contentEdit = (ClearEditText) v.findViewById(R.id.et_content);
        this.sendView = (TextView) v.findViewById(R.id.tv_send);
        this.sendView.setOnClickListener(new AddContactInviteClickListener(this, userId));
        this.closeView.setOnClickListener(new AddContactCloseClickListener(this));
        this.addFriendDialog.setContentView(v);
        this.addFriendDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = this.addFriendDialog.getWindow();
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width is 90% of the screen width, cut down to a whole number: a width of 1080 gives 972.
        p.width = (int) (CommonUtils.getScreenWidth(this) * 0.9);
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(this.addFriendDialog);
    }

    /**
     * The user id must be neither empty nor "0", and the edit field must exist. The trimmed note
     * must be 1 to 10 characters: "  hi  " passes as "hi", while 11 characters get a hint toast
     * and leave the dialog open. Only after these checks does it close the dialog, show the
     * loading indicator and call addFriend with the logged-in user id. onFinish dismisses the
     * indicator later.
     */
    void sendFriendRequest(String userId) {
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) return;
        if (this.contentEdit == null) return;
        String content = this.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content) || content.length() > 10) {
            this.showShortToast(this.getString(R.string.friend_info_add_friend_input_hint));
            return;
        }
        CommonUtils.dismissSafely(this.addFriendDialog);
        if (addFriendRequest == null) {
            addFriendRequest = new ContactApi(this, this.instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        addFriendRequest.addFriend(LoginManager.getInstance().getUserId(), userId, content, this.httpCallback);
    }

    /**
     * Same pattern as the friend dialog, but at 60% width, with separate cancel and confirm
     * listeners bound to this activity. A previous tip dialog that is still showing is dismissed
     * before the field is replaced.
     */
    final void showTipDialog(String title, String message) {
        if (this.tipDialog != null && this.tipDialog.isShowing()) {
            this.tipDialog.dismiss();
        }
        this.tipDialog = new Dialog(this, R.style.MyDialog);
        final View v = getLayoutInflater().inflate(R.layout.dialog_push_video_permission_tip, null);
        TextView titleView = (TextView) v.findViewById(R.id.jbf__sd_title);
        TextView messageView = (TextView) v.findViewById(R.id.jbf__sd_message);
        TextView cancelView = (TextView) v.findViewById(R.id.jbf__sd_cancel);
        TextView okView = (TextView) v.findViewById(R.id.jbf__sd_ok);
        titleView.setText(title);
        messageView.setText(message);
        cancelView.setOnClickListener(new AddContactTipCancelListener(this));
        okView.setOnClickListener(new AddContactTipConfirmListener(this));
        this.tipDialog.setContentView(v);
        this.tipDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = this.tipDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (CommonUtils.getScreenWidth(this) * 0.6);
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);
        CommonUtils.showSafely(this.tipDialog);
    }

    /**
     * Does nothing unless both the returned states and the local contacts are non-empty. Otherwise
     * it queues AddContactMergeRunnable with the states on the pool, so the merge runs off the
     * main thread.
     */
    private void processStates(final ArrayList<ContactState> blacklist) {
        if (blacklist == null || blacklist.size() < 1) return;
        if (contacts == null || contacts.size() < 1) return;
        if (executor == null) executor = Executors.newFixedThreadPool(3);
        executor.execute(new AddContactMergeRunnable(this, blacklist));
    }

    /**
     * Queues the load runnable with no precondition, unlike the upload and merge paths.
     */
    final void loadContacts() {
        if (executor == null) executor = Executors.newFixedThreadPool(3);
        executor.execute(new AddContactLoadRunnable(this));
    }

    /**
     * Returns early on null or empty contacts, so no upload is queued.
     */
    final void uploadContacts() {
        if (contacts == null || contacts.size() < 1) return;
        if (executor == null) executor = Executors.newFixedThreadPool(3);
        executor.execute(new AddContactUploadRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingRequest != null) pendingRequest.cancel();
        if (addFriendRequest != null) addFriendRequest.cancel();
        LoadingDialogManager.getInstance().dismiss();
        CommonUtils.dismissSafely(this.addFriendDialog);
        CommonUtils.dismissSafely(tipDialog);
        EventBus.getDefault().unregister(this);
        if (executor != null) {
            executor.shutdown();
            // Nulling the pool lets a later call build a new one. Without it, execute would go to
            // a pool that has been shut down and would reject the task.
            executor = null;
        }
        UserSession.getInstance().setContacts((List<SimpleContact>) null);
    }

    @Subscribe
    public void onEvent(ContactUpdateEvent event) {
        if (event == null || adapter == null) return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 201) {
                this.showShortToastRes(R.string.network_err);
            } else if (id == 302) {
                this.showShortToastRes(R.string.network_err);
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        if (task != null) {
            LoadingDialogManager.getInstance().dismiss();
            if (task.getId() == 201) {
                if (this.refreshView != null) {
                    this.refreshView.finishHeaderRefresh();
                }
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean isUnavailable, OKHttpTask task) {
        super.onNetUnavailable(isUnavailable, task);
        if (task != null) {
            int id = task.getId();
            if (id == 201) {
                this.showShortToastRes(R.string.no_net_tip);
            } else if (id == 302) {
                this.showShortToastRes(R.string.no_net_tip);
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 201) {
                this.handleContactStateResult(result);
            } else if (id == 302) {
                // Task 302 carries the contact's mobile as its local object. Without it there is
                // nothing to mark, so the result is ignored.
                String mobile = (String) task.getLocalObj();
                if (TextUtils.isEmpty(mobile)) return;
                if (result == null) {
                    this.showShortToastRes(R.string.request_err);
                    return;
                }
                // A missing result object gives the generic request error. A failed result shows
                // the server's message, and empty data counts as a failure too. Only a successful
                // result with non-empty data marks the mobile as pending.
                CommonDataResult r = (CommonDataResult) result.resultObj;
                if (r == null) {
                    this.showShortToastRes(R.string.request_err);
                    return;
                }
                if (!r.isSuccess()) {
                    this.showShortToast(r.getMsg());
                    return;
                }
                if (TextUtils.isEmpty(r.getData())) {
                    this.showShortToastRes(R.string.request_err);
                    return;
                }
                if (this.adapter != null) {
                    this.adapter.markPending(mobile);
                }
            }
        }
    }
}
