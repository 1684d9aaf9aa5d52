/*
 * Callbacks from ImageGridAdapter: delete and open receive the image position, and add receives
 * nothing.
 */
package com.zalravex.app.common.media;

public interface ImageGridListener {
	void onDelete(int position);
	void onImageClick(int position);
	void onAddClick();
}
