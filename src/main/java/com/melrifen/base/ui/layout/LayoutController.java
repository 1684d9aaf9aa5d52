/*
 * Overlays one state view at a time on a wrapped content view. The states are a progress bar, an
 * empty view, one text view for both error and no-network, and the content, all children of one
 * frame. show leaves exactly the chosen child visible and hides the rest. LayoutControllerBuilder
 * creates it, createContentView puts it in the content's place, and the show methods switch states
 * after that. The empty and error views share this as their click listener, which forwards each
 * tap to whichever retry and reload listeners are set.
 */
package com.melrifen.base.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a content view and switches between its states: loading, content, empty, error and no
 * network. Tapping the error, no-network or empty state calls the retry/reload listener.
 */
public class LayoutController extends FrameLayout implements View.OnClickListener {
    private View contentView;
    private final View loadingView;
    private final View emptyView;
    private final TextView errorView;
    private OnRetryListener retryListener;
    private OnReloadListener reloadListener;

    /**
     * Package-private, so instances come from LayoutControllerBuilder. An emptyLayoutId of 0
     * selects the built-in gray text instead of an inflated layout.
     */
    LayoutController(Context context, int emptyLayoutId) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        loadingView = progressBar;
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (emptyLayoutId != 0) {
            emptyView = LayoutInflater.from(context).inflate(emptyLayoutId, this, false);
        } else {
            emptyView = createText(context, "暂无数据");
        }
        addView(emptyView);
        errorView = createText(context, "加载失败，点击重试");
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView.setOnClickListener(this);
        errorView.setOnClickListener(this);
        // Passing null hides every child, so nothing shows until a state is chosen.
        show(null);
    }

    static Context appContext() {
        try {
            // Reaches the current Application through the platform's
            // ActivityThread.currentApplication by reflection. Any failure becomes an
            // IllegalStateException.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    private static TextView createText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setText(text);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * Inflates the layout as the content and returns the wrapper to show in its place.
     */
    public View createContentView(int layoutId) {
        return createContentView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    /**
     * Wraps the view; a view that already has a parent is replaced there by the wrapper.
     */
    public View createContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view already in a layout is swapped out at the same index, keeping its original layout
        // params, so the wrapper takes its slot. For a view with no parent, the caller must place
        // the returned wrapper.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(this, index, params);
        }
        contentView = view;
        // Index 0 puts the content below the state views in drawing order.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show(view);
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Exactly one child ends up visible. The others are GONE, so they take no space.
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showContent() {
        show(contentView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        errorView.setText("加载失败，点击重试");
        show(errorView);
    }

    public void showError(String message) {
        // The error view is shared, so each call resets its text. A null or empty message falls
        // back to the default.
        errorView.setText(TextUtils.isEmpty(message) ? "加载失败，点击重试" : message);
        show(errorView);
    }

    public void showNoNetwork(String message) {
        errorView.setText(TextUtils.isEmpty(message) ? "网络不可用，点击重试" : message);
        show(errorView);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public void setOnRetryListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap runs both listeners, retry first.
        if (retryListener != null) {
            retryListener.onRetry();
        }
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }
}
