/*
 * Callbacks from SelectImageGridAdapter: delete and open receive the item position, and add
 * receives nothing.
 */
package com.zalravex.app.common.media;

public interface SelectImageGridListener {
    void onDelete(int position);

    void onImageClick(int position);

    void onAddClick();
}
