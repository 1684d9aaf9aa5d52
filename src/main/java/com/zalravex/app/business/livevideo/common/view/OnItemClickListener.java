/*
 * Receives the position within the item list of a clicked item.
 */
package com.zalravex.app.business.livevideo.common.view;

public interface OnItemClickListener {
    void onItemClick(int index);
}
