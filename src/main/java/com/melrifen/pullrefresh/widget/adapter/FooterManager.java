/*
 * Adds one footer to a RecyclerView by wrapping the caller's adapter in a HeaderFooterAdapter.
 * attachTo inflates the footer on first use, hides it, wraps the adapter and installs the wrapper
 * on the RecyclerView. setFooterVisible then shows or hides the footer, and refreshAdapter tells
 * the wrapper its data changed. A second attachTo reuses the same footer view with a new wrapper.
 */
package com.melrifen.pullrefresh.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrifen.pullrefresh.LayoutRes;

/**
 * recycleView底部加载更多footer管理
 */
public class FooterManager {
    /**
     * 用于header Footer
     */
    private HeaderFooterAdapter adapter;

    /**
     * 底部提示footer
     */
    private View footerView;


    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void attachTo(Context context, RecyclerView recyclerView, RecyclerView.Adapter wrappedAdapter) {
        // 创建footer
        createFooter(context, recyclerView, wrappedAdapter);

        // 绑定数据
        attachAdapter(recyclerView);
    }

    public void setFooterVisible(boolean visible) {
        if (footerView != null) {
            footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 创建header footer
     * @param context 使用上下文
     * @param recyclerView 父view
     * @param wrappedAdapter 数据adapter
     */
    private void createFooter(Context context, RecyclerView recyclerView, RecyclerView.Adapter wrappedAdapter) {
        // With a null context nothing is built, and attachAdapter installs whatever wrapper an
        // earlier call left behind, which is null on the first call.
        if (context == null) {
            return;
        }


        // footer
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(LayoutRes.layout_pull_refresh_footer_no_more, recyclerView, false);
        }
        footerView.setVisibility(View.GONE);
        // A view can have only one parent, so the footer is detached from the previous
        // RecyclerView before it is added again.
        if (footerView.getParent() != null) {
            ((ViewGroup) footerView.getParent()).removeView(footerView);
        }

        // 用HeaderFooterAdapter包装数据adapter并加入footer
        adapter = new HeaderFooterAdapter(wrappedAdapter);
        adapter.addFooterView(footerView);
    }

    private void attachAdapter(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
