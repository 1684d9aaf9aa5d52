/*
 * Holds the add tile's image view and its bound position.
 */
package com.zalravex.app.business.task_publish.adapter;

import android.widget.ImageView;

class AddImageHolder {
	public ImageView imageView;
	public int position;
}
