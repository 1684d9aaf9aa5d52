// Stand-in for XRefreshView (not served by the registries): tells whether the content is at its top.
package com.andview.refreshview.listener;

public interface OnTopRefreshTime {
    boolean isTop();
}
