/*
 * One grid page of gifts: the constructor inflates the page layout and keeps its grid, and
 * bindGifts then puts a fresh GiftAdapter and a PageItemClickListener on it. Selection is kept in
 * step across pages through EventBus: a click posts an AnchorGiftsEvent with this page's number,
 * and each registered page whose number differs and which holds a selection clears it.
 */
package com.zalravex.app.business.livevideo.common.view.giftlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melrifen.base.ui.NoScrollGridView;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.model.eventbus.livevideo.AnchorGiftsEvent;
import com.zalravex.app.model.livevideo.AnchorGift;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One grid page of gifts. It subscribes to EventBus when attached and unsubscribes when
 * detached, so it gets events again whenever it is added back.
 */
@SuppressLint("ValidFragment")
public class ModulePageView extends LinearLayout {
    private NoScrollGridView gridView;
    /**
     * 1-based; compared with the number carried by AnchorGiftsEvent and used in the click index.
     */
    int pageNo;
    int pageSize;
    /**
     * Holds the list bound by bindGifts; PageItemClickListener indexes it by grid position.
     */
    List<AnchorGift> modules = null;
    GiftAdapter adapter = null;
    GiftClickExtListener itemClickListener = null;
    private int numColumns = 3;

    private View initView(LayoutInflater inflater) {
        // Inflated without a parent and then added as this view's child, so the inflated root's
        // own layout attributes are not applied.
        View v = inflater.inflate(R.layout.layout_gift_list_module_page, null);
        gridView = (NoScrollGridView) v.findViewById(R.id.sv_gifts);
        ModulePageView.this.addView(v);
        return v;
    }

    public ModulePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(LayoutInflater.from(context));
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Only takes effect at the next bindGifts, which applies it to the grid.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setModules(List<AnchorGift> modules) {
        this.modules = modules;
    }

    /**
     * Replacing the adapter also drops any selection on this page, since a new GiftAdapter starts
     * at -1.
     */
    public void bindGifts(List<AnchorGift> gifts) {
        modules = gifts;
        gridView.setNumColumns(numColumns);
        adapter = new GiftAdapter(getContext(), modules, R.layout.item_anchor_gift);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PageItemClickListener(this));
    }

    public void setOnMoudleItemClickListener(GiftClickExtListener listener) {
        this.itemClickListener = listener;
    }

    public GiftAdapter getAdapter() {
        return adapter;
    }

    public List<AnchorGift> getModules() {
        return this.modules;
    }

    public AnchorGift getSelectGift() {
        if (adapter != null) {
            return adapter.getSelectedGift();
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(AnchorGiftsEvent event) {
        if (event != null) {
            LogUtils.logError("test", " ModulePageView page=" + getPageNo() + ", action page=" + event.page);
            // a selection on another page clears the selection on this one
            if (event.page != getPageNo() && getSelectGift() != null && adapter != null) {
                // setSelectedPosition(-1) ends at -1 whatever the current position is, and redraws
                // the grid.
                adapter.setSelectedPosition(-1);
            }
        }
    }
}
