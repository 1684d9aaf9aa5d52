/*
 * Shows the gift record of one live-room history entry: a header with title, money, gift count and
 * a ranking grid, above a paged list of gift records. onCreate reads the entry id, builds the
 * views and requests page 1 through LiveRoomLogApi. Replies come back through the BaseActivity
 * callbacks, which act only on task id 1202 and read the requested page from the task's local
 * object. handleGiftResult replaces the list for page 1, appends for later pages, and has bindGift
 * refill the header each time. The listener classes in this package set page and call loadData,
 * which is why page and giftAdapter are package-private.
 */
package com.zalravex.app.business.livevideo.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollGridView;
import com.melrifen.base.ui.layout.LayoutController;
import com.melrifen.base.ui.layout.LayoutControllerBuilder;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.history.adapter.GiftRankAdapter;
import com.zalravex.app.business.livevideo.history.adapter.GiftRecordAdapter;
import com.zalravex.app.business.livevideo.history.request.LiveRoomLogApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.livevideo.Gift;
import com.zalravex.app.model.livevideo.GiftResult;

public class GiftActivity extends BaseActivity {
    private LayoutController statusLayout;
    private ListView listView;
    private PullToRefreshView refreshView;
    private View emptyView;
    private TextView emptyTitleText;
    GiftRecordAdapter giftAdapter;
    private TextView giftTitleText;
    private TextView moneyText;
    private LinearLayout rankLayout;
    private NoScrollGridView rankGrid;
    private TextView giftCountText;
    private LinearLayout giftInfoLayout;
    private LiveRoomLogApi historyRequest;
    int page = 1;
    private GiftRankAdapter rankAdapter;

    /**
     * Empty until onCreate fills it from the "id" key; loadData sends it with every page request.
     */
    private String giftId = "";

    /**
     * The extra key "id" must stay the same as the key onCreate passes to CommonUtils.getString,
     * or onCreate will not find the id.
     */
    public static Intent createIntent(Context context, String id) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.live_history_gift_title));
        }

        listView = (ListView) findViewById(R.id.lv_gift);
        if (listView != null) {
            // The header is inflated against the list for its layout params but not attached, then
            // added as a non-selectable header. bindHeaderViews must run here because rankGrid and
            // the other header fields are set only by it.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_gift_header, listView, false);
            bindHeaderViews(view);
            listView.addHeaderView(view, null, false);
        }

        refreshView = (PullToRefreshView) findViewById(R.id.prf_container);
        refreshView.setEnablePullTorefresh(true);
        // Load-more stays off until a first page reports a gift count of 20 or more.
        refreshView.setEnablePullLoadMoreDataStatus(false);

        refreshView.setOnHeaderRefreshListener(new GiftRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new GiftLoadMoreListener(this));

        emptyView = findViewById(R.id.empty);
        emptyTitleText = (TextView) findViewById(R.id.tv_empty_gift_title);
        rankAdapter = new GiftRankAdapter(this, null);
        // rankGrid is assigned only in bindHeaderViews, so this relies on the header having been
        // inflated above. Both adapters start with null data and are filled by handleGiftResult.
        rankGrid.setAdapter(rankAdapter);
        giftAdapter = new GiftRecordAdapter(this, null);
        listView.setAdapter(giftAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusLayout = new LayoutControllerBuilder(this).build();
        statusLayout.setOnReloadListener(new GiftReloadListener(this));
        setContentView(statusLayout.createContentView(R.layout.activity_gift));
        // Read before initViews and loadData, because the request sends giftId.
        giftId = CommonUtils.getString(savedInstanceState, getIntent(), "id");
        initViews();
        loadData(true);
    }

    /**
     * isAddView true shows the full-screen loading state, which happens on first open and reload;
     * the pull listeners pass false. historyRequest is created once and reused for every page.
     */
    void loadData(boolean isAddView) {
        if (isAddView && statusLayout != null) {
            statusLayout.showLoading();
        }
        if (historyRequest == null) {
            historyRequest = new LiveRoomLogApi(GiftActivity.this, instanceTag);
        }
        // Whatever a listener wrote, a page below 1 is raised to 1 so the request never asks for
        // page 0 or a negative page.
        if(page < 1){
            page = 1;
        }
        // The page size 20 must match the 20 the load-more listener passes to getPageCount and the
        // threshold in handleGiftResult.
        historyRequest.getLiveRoomLogInfo(UserSession.getInstance().getUserId(), giftId, page, 20, httpCallback);
    }

    /**
     * Used when a load fails or the first page is empty. It shows the list container again, which
     * bindGift may have hidden, and stops both indicators without calling showContent.
     */
    private void showLoadFailed() {
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
    }

    // requestedPage 1 is the first page load, anything else is a load-more
    private void handleGiftResult(OKResponseResult result, int requestedPage) {
        if (result != null) {
            GiftResult giftResult = (GiftResult) result.resultObj;
            if (requestedPage == 1) {
                // A failed first page shows the error state. showLoadFailed then stops the
                // indicators but does not call showContent, so the error stays on screen.
                if (giftResult == null || !giftResult.isSuccess()) {
                    if (statusLayout != null) {
                        statusLayout.showError();
                    }

                    showLoadFailed();
                    return;
                }

                Gift gift = giftResult.getData();
                // No data means the empty state. A non-null gift with an empty list still goes on
                // to replace the list and bind the header.
                if (gift == null) {
                    if (statusLayout != null) {
                        statusLayout.showEmpty();
                    }
                    showLoadFailed();
                    return;
                }
                // Load-more is decided by the gift's count text, not by the list size: "25" parses
                // to 25 and enables it, "8" disables it.
                if(Integer.valueOf(gift.getGiftCount()) >= 20){
                    if(refreshView != null){
                        refreshView.setEnablePullLoadMoreDataStatus(true);
                    }
                } else {
                    if(refreshView != null){
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                }

                if (rankAdapter != null) {
                    // Fewer than 3 rankings hides the ranking section. Three or more show it again.
                    if (gift.getRanking() != null && gift.getRanking().size() >= 3) {
                        rankAdapter.replaceRankings(gift.getRanking());
                        rankLayout.setVisibility(View.VISIBLE);
                    } else {
                        rankLayout.setVisibility(View.GONE);
                    }
                }

                if (giftAdapter != null) {
                    // Page 1 replaces whatever rows an earlier load left in the list.
                    giftAdapter.replaceGifts(gift.getGiftList());
                }
                bindGift(gift);
            } else {
                // A failed later page keeps the rows already loaded: it toasts, and finishLoading
                // returns to the content state.
                if (giftResult == null || !giftResult.isSuccess()) {
                    showShortToast(getString(R.string.load_data_fail));
                    finishLoading();
                    return;
                }

                Gift gift = giftResult.getData();
                // A later page with no data is taken as the end of the records. Load-more stays
                // off until a page 1 result with a count of 20 or more enables it again.
                if (gift == null) {
                    showShortToast(getString(R.string.load_no_more_data));

                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    finishLoading();
                    return;
                }

                // Later pages also refresh the ranking section by the same three-entry rule as
                // page 1.
                if (rankAdapter != null) {
                    if (gift.getRanking() != null && gift.getRanking().size() >= 3) {
                        rankAdapter.replaceRankings(gift.getRanking());
                        rankLayout.setVisibility(View.VISIBLE);
                    } else {
                        rankLayout.setVisibility(View.GONE);
                    }
                }

                // This check comes after the ranking update, so an empty later page still
                // refreshes the rankings before it stops load-more.
                if (gift.getGiftList() == null || gift.getGiftList().size() < 1) {
                    showShortToast(getString(R.string.load_no_more_data));

                    if (refreshView != null) {
                        refreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    finishLoading();
                    return;
                }
                if (giftAdapter != null) {
                    // Appends after the existing rows; the header is then rebound from this page's
                    // gift.
                    giftAdapter.appendGifts(gift.getGiftList());
                }
                bindGift(gift);
            }

            finishLoading();
        }
    }

    /**
     * An empty title keeps the previous text, because the title is only replaced when non-empty.
     * When the money text is empty or equals the red_packet_money_hint string, the list container
     * is hidden and the empty view shows the title instead; only showLoadFailed makes the
     * container visible again. The count text is set in every case.
     */
    private void bindGift(Gift gift){
        if (giftTitleText != null && !TextUtils.isEmpty(gift.getGiftTitle())) {
            giftTitleText.setText(gift.getGiftTitle());
            giftTitleText.setVisibility(View.VISIBLE);
            giftTitleText.setSelected(true);
        }
        if(!TextUtils.isEmpty(gift.getGiftMoney()) && !getString(R.string.red_packet_money_hint).equals(gift.getGiftMoney())){
            moneyText.setText(TextFormatter.formatPriceSmallDecimal(this, gift.getGiftMoney(), 11));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            if (emptyTitleText != null && !TextUtils.isEmpty(gift.getGiftTitle())) {
                emptyTitleText.setText(gift.getGiftTitle());
                emptyTitleText.setSelected(true);
            }

            if (refreshView != null) {
                refreshView.setVisibility(View.GONE);
            }
        }
        giftCountText.setText(gift.getGiftCount());
    }

    /**
     * Looks the fields up in the inflated header view, not the activity layout, because these
     * views live only in the header.
     */
    private void bindHeaderViews(View v) {
        giftTitleText = (TextView) v.findViewById(R.id.tv_gift_title);
        moneyText = (TextView) v.findViewById(R.id.tv_gift_money);
        rankLayout = (LinearLayout) v.findViewById(R.id.ll_gift_rank);
        rankGrid = (NoScrollGridView) v.findViewById(R.id.gv_gift_rank);
        giftCountText = (TextView) v.findViewById(R.id.tv_gift_num);
        giftInfoLayout = (LinearLayout) v.findViewById(R.id.ll_gift_info);
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);

        // Only task id 1202 is handled here. Page 1 with a status layout gets the full-screen
        // no-network state; any other page gets only a toast, so loaded rows stay visible.
        if (task != null && task.getId() == 1202) {
            int requestedPage = (Integer) task.getLocalObj();
            if (statusLayout != null && requestedPage == 1) {
                statusLayout.showNoNetwork(getString(R.string.no_net_tip));
            } else {
                showShortToast(getString(R.string.no_net_tip));
            }
            showLoadFailed();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);

        // Same split as onNetUnavailable: page 1 shows the error state and a later page only
        // toasts. showLoadFailed then stops both indicators.
        if (task != null && task.getId() == 1202) {
            int requestedPage = (Integer) task.getLocalObj();
            if (statusLayout != null && requestedPage == 1) {
                statusLayout.showError();
            } else {
                showShortToast(getString(R.string.load_data_fail));
            }
            showLoadFailed();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null && task.getId() == 1202) {
            handleGiftResult(result, (Integer) task.getLocalObj());
        }
    }

    /**
     * Stops both pull indicators and switches to the content state. Every successful load and
     * every later-page failure in handleGiftResult ends here.
     */
    private void finishLoading() {
        if (refreshView != null) {
            refreshView.finishHeaderRefresh();
            refreshView.finishFooterRefresh();
        }
        if (statusLayout != null) {
            statusLayout.showContent();
        }
    }
}
