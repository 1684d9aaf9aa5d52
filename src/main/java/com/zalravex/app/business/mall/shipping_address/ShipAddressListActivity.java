/*
 * Screen that lists the session user's shipping addresses in pages of 20 and lets the user add,
 * edit, delete, make default or, when opened for selection, pick one. onCreate builds the layout
 * controller, reads the selection flag, wires the pull-to-refresh view, adapter and footer helper
 * in initViews, and starts the first load. Every request here passes the same httpCallback.
 * onSuccess routes replies by task id: list pages go to handleAddressListResult, and the two other
 * ids show a toast and reload from page 1. The add and edit screens are started for a result, and
 * onActivityResult reloads the list when they return.
 */
package com.zalravex.app.business.mall.shipping_address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.melrifen.pullrefresh.widget.adapter.FooterManager;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.mall.shipping_address.adapter.ShipAddressAdapter;
import com.zalravex.app.business.mall.shipping_address.api.AddressListApi;
import com.zalravex.app.business.mall.shipping_address.api.DeleteAddressApi;
import com.zalravex.app.business.mall.shipping_address.api.SetDefaultAddressApi;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.mall.address.AddressData;
import com.zalravex.app.model.mall.address.AddressItem;

import java.util.LinkedList;

public class ShipAddressListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Switches the screen between its content, error and no-network states; its retry action
     * reloads the current page.
     */
    LayoutController layoutController;
    private PullToRefreshView refreshView;
    private RecyclerView recyclerView;
    private View emptyView;
    private LinearLayout addLayout;
    /**
     * Package-private so the refresh listeners can check it before loading.
     */
    ShipAddressAdapter adapter;
    private AddressListApi listTask;
    private SetDefaultAddressApi setDefaultTask;
    private DeleteAddressApi deleteTask;
    /**
     * Controls the load-more footer. It is shown when no more pages are expected and hidden while
     * more can load.
     */
    private FooterManager pullLoadHelper;
    /**
     * True when the screen was opened to pick an address; only then does a row tap return that
     * address.
     */
    boolean toSelect = false;
    /**
     * Page number for the next list request, starting at 1. It is reset to 1 before every full
     * reload and advances only after a page has loaded.
     */
    int page = 1;

    /**
     * Requests the current page with 20 items, so callers that want a full reload set page to 1
     * first. The task is reused after it is first created.
     */
    final void loadAddressList() {
        if (listTask == null) {
            listTask = new AddressListApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        listTask.fetchAddressList(UserSession.getInstance().getUserId(), page, 20, httpCallback);
    }

    /**
     * The flag is stored under isToSelect, the key that onCreate and onSaveInstanceState also use.
     */
    public static Intent createIntent(Context context, Boolean isToSelect) {
        Intent intent = new Intent(context, ShipAddressListActivity.class);
        intent.putExtra("isToSelect", isToSelect);
        return intent;
    }

    /**
     * pageId is always the current page, so page 1 replaces the adapter's items and any later page
     * appends to them. After a page with items, page advances and load-more stays on only when the
     * number of items returned exceeds the current page number. For example, with page 1 and 20
     * items, 20 > 1, so page becomes 2; a single item leaves page at 1, turns load-more off and
     * shows the footer.
     */
    private void handleAddressListResult(OKResponseResult result, int pageId) {
        if (result != null) {
            // Showing the list first undoes an earlier empty state; the empty branch below hides
            // the list again.
            showListView();
            AddressData data = (AddressData) result.resultObj;
            LinkedList<AddressItem> _data;
            if (pageId == 1) {
                if (data != null && data.isSuccess()) {
                    if (!(data.getData() == null || data.getData() == null) && data.getData().size() >= 1) {
                    	_data = data.getData();
                    	if(_data.size() > page) {
                    		if(refreshView != null){
                    			refreshView.setEnablePullLoadMoreDataStatus(true);
                    		}
                    		if (pullLoadHelper != null) {
                    			pullLoadHelper.setFooterVisible(false);
							}
                    		page++;
                    	}else {
                    		refreshView.setEnablePullLoadMoreDataStatus(false);
                    		if (pullLoadHelper != null) {
                    			pullLoadHelper.setFooterVisible(true);
							}
						}
                        
                        if(adapter != null){
                        	adapter.replaceItems(_data);
                        	if (pullLoadHelper != null) {
                        		pullLoadHelper.refreshAdapter();
							}
                        }
                    } else {
                        // An empty first page swaps the list for the empty view and returns early.
                        showEmptyView();
                        return;
                    }
                } else {
                    // A failed first page shows the error view and returns before the shared
                    // finishing steps at the end.
                    if (layoutController != null) {
                        layoutController.showError();
                    }
                    return;
                }
            } else if (data == null || !data.isSuccess()) {
                // A failed later page keeps the items already shown and only ends the refresh
                // indicators.
                showShortToast(getString(R.string.load_data_fail));
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }
                return;
            } else if (!(data.getData() == null || data.getData() == null) && data.getData().size() >= 1) {
            	_data = data.getData();   
            	if(adapter != null){
                	// Later pages are added after the current items rather than replacing them.
                	adapter.appendItems(_data);
                	if (pullLoadHelper != null) {
                		pullLoadHelper.refreshAdapter();
					}
                }
            	if(data.getData().size() > page){
            		refreshView.setEnablePullLoadMoreDataStatus(true);
            		if (pullLoadHelper != null) {
            			pullLoadHelper.setFooterVisible(false);
					}
            		page++;
            	}else {
            		refreshView.setEnablePullLoadMoreDataStatus(false);
            		if (pullLoadHelper != null) {
            			pullLoadHelper.setFooterVisible(true);
					}
				}
            } else {
                // An empty later page means there is no more data: load-more is turned off and the
                // footer is shown.
                if (refreshView != null) {
                    refreshView.setEnablePullLoadMoreDataStatus(false);
                }
                if (pullLoadHelper != null) {
                    pullLoadHelper.setFooterVisible(true);
                }
                if (refreshView != null) {
                    refreshView.finishHeaderRefresh();
                    refreshView.finishFooterRefresh();
                }
                if (layoutController != null) {
                    layoutController.showContent();
                    return;
                }
                return;
            }
            // Shared finishing steps for the two paths that loaded items: both refresh indicators
            // stop and the content view is shown.
            if (refreshView != null) {
                refreshView.finishHeaderRefresh();
                refreshView.finishFooterRefresh();
            }
            if (layoutController != null) {
                layoutController.showContent();
            }
        }
    }

    // Lets the dialog listeners reach the private delete action.
    static void callDeleteAddress(ShipAddressListActivity activity, AddressItem item) {
        activity.deleteAddress(item);
    }

    /**
     * Request code 2 makes onActivityResult reload only when the editor reports RESULT_OK.
     */
    private void openEditAddress(AddressItem item) {
        startActivityForResult(AddAddressActivity.createIntent(this, item, true), 2);
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.address_title));
        }
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        addLayout.setOnClickListener(this);
        refreshView = (PullToRefreshView) findViewById(R.id.pv_address);
        refreshView.setEnablePullTorefresh(true);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        // The header listener reloads from page 1 and the footer listener loads the current page.
        // Load-more starts off until a first page with more items than the page number turns it
        // on.
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_address);
        // Row actions go through AddressActionListener, which calls back into this activity.
        adapter = new ShipAddressAdapter(this, this, new AddressActionListener(this), null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.rl_address_empty);
        showListView();
        if(pullLoadHelper != null){
			pullLoadHelper.attachTo(this, recyclerView,  adapter);
		}
    }

    /**
     * Builds its task on first use and sends the item's address id for the session user.
     */
    private void deleteAddress(AddressItem item) {
        if (deleteTask == null) {
            deleteTask = new DeleteAddressApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this, false);

        deleteTask.deleteAddress(UserSession.getInstance().getUserId(), item.getAddressId(), httpCallback);
    }

    // Lets the item listener reach the private edit action.
    static void callOpenEditAddress(ShipAddressListActivity activity, AddressItem item) {
        activity.openEditAddress(item);
    }

    /**
     * Called from AddressActionListener. It builds its task lazily and sends the item's address id
     * for the session user.
     */
    final void setDefaultAddress(AddressItem item) {
        if (setDefaultTask == null) {
            setDefaultTask = new SetDefaultAddressApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this, false);
        setDefaultTask.setDefaultAddress(UserSession.getInstance().getUserId(), item.getAddressId(), httpCallback);
    }

    /**
     * Shows the empty view and hides the list.
     */
    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (refreshView != null) {
            refreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Reverse of showEmptyView. Both methods null-check the views, so they are harmless before
     * initViews.
     */
    private void showListView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the add screen and reloads on any result, including a back press; code 2 is
        // the edit screen and reloads only on RESULT_OK. Both reset page to 1 so the reply
        // replaces the list.
        switch (requestCode) {
            case 1:
                page = 1;
                loadAddressList();
                return;
            case 2:
                if (resultCode == RESULT_OK) {
                    page = 1;
                    loadAddressList();
                    return;
                }
                return;
            default:
                return;
        }
    } 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		layoutController = new LayoutControllerBuilder(this).build();
		layoutController.setOnReloadListener(new RetryListener(this));
		LinearLayout content = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_ship_address, null);
		layoutController.createContentView(content.findViewById(R.id.pv_address));
		setContentView(content);
		listTask = new AddressListApi(this, instanceTag);
		// A missing flag defaults to false, which is why onSaveInstanceState writes only a true
		// value.
		toSelect = CommonUtils.getBoolean(savedInstanceState, getIntent(), "isToSelect", false);
        // Must exist before initViews, which attaches it to the list only if it is non-null.
        pullLoadHelper = new  FooterManager();
        initViews();
		layoutController.showContent();
		// Starts at page 1, so the first reply replaces the adapter's items.
		loadAddressList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog and cancels each request task that was created.
        LoadingDialogManager.getInstance().dismiss();
        if (listTask != null) {
            listTask.cancel();
        }
        if (deleteTask != null) {
            deleteTask.cancel();
        }
        if (setDefaultTask != null) {
			setDefaultTask.cancel();
		}
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult error) {
        super.onFailure(task, error);
        // Any failed request, not only a list load, switches the screen to the error view.
        if (layoutController != null) {
            layoutController.showError();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
		// onSuccess never dismisses the loading dialog itself; this method does.
		LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isUnAvailable, OKHttpTask task) {
        // Like onFailure, but this shows the no-network view with its tip.
        super.onNetUnavailable(isUnAvailable, task);
        if (layoutController != null) {
            layoutController.showNoNetwork(getString(R.string.no_net_tip));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(toSelect) {
			outState.putBoolean("isToSelect", toSelect);
		}
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        CommonDataResult data;
        if (task != null) {
            int id = task.getId();
            // List replies go to handleAddressListResult with the current page. The other two ids
            // share one pattern: on failure, a toast with the server message or a generic error;
            // on success, a tip and a reload from page 1.
            if (id == 3501) {
                handleAddressListResult(result, page);
            } else if (id == 3201) {
                data = (CommonDataResult) result.resultObj;
                if (data == null || !data.isSuccess()) {
                    if (data == null || data.getMsg() == null) {
                        showShortToast(getString(R.string.request_err));
                    } else {
                        showShortToast(data.getMsg());
                    }
                } else {
                    showShortToast(getString(R.string.address_tip10));
                    // Resetting page makes the reload replace the list with fresh data from the
                    // first page.
                    page = 1;
                    loadAddressList();
                }
            } else if (id == 3401) {
                data = (CommonDataResult) result.resultObj;
                if (data == null || !data.isSuccess()) {
                    if (data == null || data.getMsg() == null) {
                        showShortToast(getString(R.string.request_err));
                    } else {
                        showShortToast(data.getMsg());
                    }
                } else {
                    showShortToast(getString(R.string.address_tip11));
                    page = 1;
                    loadAddressList();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The ll_add case starts the add screen with request code 1; any other view id does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_add:
                startActivityForResult(new Intent(this, AddAddressActivity.class), 1);
            default:
        }
    }
}
