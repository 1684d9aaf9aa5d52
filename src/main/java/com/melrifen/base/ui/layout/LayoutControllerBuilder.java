/*
 * Creates LayoutController instances with the given context, or with the Application from
 * LayoutController.appContext when none was given. An empty layout id of 0 gives the built-in
 * empty text, and buildWithEmptyLayout is the same as build(int).
 */
package com.melrifen.base.ui.layout;

import android.content.Context;

/**
 * Makes a LayoutController, optionally with the layout to show when there is no data.
 */
public class LayoutControllerBuilder {
    private final Context context;

    public LayoutControllerBuilder() {
        this(null);
    }

    public LayoutControllerBuilder(Context context) {
        this.context = context;
    }

    public LayoutController build() {
        return new LayoutController(context != null ? context : LayoutController.appContext(), 0);
    }

    public LayoutController build(int emptyLayoutId) {
        return new LayoutController(context != null ? context : LayoutController.appContext(), emptyLayoutId);
    }

    public LayoutController buildWithEmptyLayout(int emptyLayoutId) {
        return build(emptyLayoutId);
    }
}
