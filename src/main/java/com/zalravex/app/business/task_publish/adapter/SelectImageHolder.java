/*
 * Looks up an image row's picture and delete views once at inflation and keeps the position bound
 * last.
 */
package com.zalravex.app.business.task_publish.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zalravex.app.R;

class SelectImageHolder {
	ImageView imageView;
	View deleteView;
	int position;

	public SelectImageHolder(View view) {
		this.imageView = (ImageView) view.findViewById(R.id.iv_upload_image);
		this.deleteView = view.findViewById(R.id.tv_delete);
	}
}
