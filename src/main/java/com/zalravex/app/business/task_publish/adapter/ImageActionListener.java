/*
 * Callbacks for image taps, deletions, and the add tile.
 */
package com.zalravex.app.business.task_publish.adapter;

public interface ImageActionListener {
	void onImageClick(int position);
	void onImageDelete(int position);
	void onAddImageClick();
}
