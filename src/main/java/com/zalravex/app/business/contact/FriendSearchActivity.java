/*
 * Filters the user's friends and lists the matches, with no add action on the rows. filterFriends
 * clears the adapter for an empty query or queues a FriendSearchRunnable on a one-thread pool. Row
 * taps go to FriendSearchItemClickListener, and the cancel button or the back key closes the
 * screen with the search exit animation. onDestroy shuts the pool down.
 */
package com.zalravex.app.business.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.contact.adapter.ContactFriendAdapter;
import com.zalravex.app.business.contact.api.ContactFriendManager;
import com.zalravex.app.model.contact.ContactFriendItem;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 好友查询
 */
public class FriendSearchActivity extends BaseActivity implements View.OnClickListener {
    /** 查询输入框容器布局 */
    private View searchContainer;
    /** 搜索输入框 */
    private ClearEditText searchEditText;
    /** 取消查询按钮 */
    private TextView cancelText;
    /** 查询结果列表 */
    ListView resultListView;
    /** 数据适配 */
    ContactFriendAdapter friendAdapter;
    ContactFriendManager contactFriendManager;
    /** 过滤线程池 */
    private ExecutorService filterExecutor;
    /** 好友数据 */
    ArrayList<ContactFriendItem> friends = new ArrayList<>();

    boolean contactsUploaded = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_friend_search, null);
        setContentView(rootView);
        setStatusBarPlaceholder(rootView);
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the search container also arrive here and match nothing; because the container
        // is clickable they stop there instead of reaching the content-root listener.
        if (id == R.id.tv_search_cancel) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish(): the screen underneath gets no enter animation and this one
        // plays the search close animation.
        overridePendingTransition(0, R.anim.search_layout_close_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contactFriendManager = null;
        if (filterExecutor != null) {
            // shutdown lets queued and running searches finish but takes no new ones; with the
            // field cleared, a later filterFriends call would start a new pool.
            filterExecutor.shutdown();
            filterExecutor = null;
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        findViewById(android.R.id.content).setOnClickListener(new FriendSearchBackListener(this));
        searchContainer = findViewById(R.id.v_search_contain);
        searchContainer.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.tv_search_cancel);
        cancelText.setOnClickListener(this);
        searchEditText = (ClearEditText) findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(new FriendSearchTextWatcher(this));

        resultListView = (ListView) findViewById(R.id.lv_result);
        resultListView.setOnItemClickListener(new FriendSearchItemClickListener(this));
        friendAdapter = new ContactFriendAdapter(this, null);
        resultListView.setAdapter(friendAdapter);
    }

    /**
     * synchronized so concurrent callers cannot create two pools; the one-thread pool runs queued
     * searches strictly one after another. An empty or null query clears the list at once on the
     * caller's thread.
     */
    synchronized void filterFriends(String s) {
        if (TextUtils.isEmpty(s)) {
            if (friendAdapter != null) {
                friendAdapter.setData(null);
            }
        } else {
            if (filterExecutor == null) {
                filterExecutor = Executors.newFixedThreadPool(1);
            }
            filterExecutor.execute(new FriendSearchRunnable(this, s));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back on ACTION_DOWN is consumed and routed through finish, so it plays the same exit
        // animation as cancel.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
