/*
 * Pages through image URLs, with one zoomable PhotoView per page, created in instantiateItem and
 * loaded with a default placeholder drawable. The page view itself is the key object the pager
 * tracks, which is why isViewFromObject compares by identity and destroyItem removes the object
 * straight from the container.
 */
package com.zalravex.app.common.media;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.widget.photoview.PhotoView;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

	private ArrayList<String> urls;
	private Context context;
	private int screenWidth;
	private int imgType   = 0;

	private LayoutInflater         inflater;
	private DisplayImageOptions    displayOptions;

	public PhotoPagerAdapter(Context context, ArrayList<String> urls, int imgType) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.urls = urls;
		this.imgType = imgType;
		this.screenWidth = CommonUtils.getScreenWidth(context);
		// Display options are built once here and shared by every page.
		this.displayOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager never asks for an item.
		return this.urls == null ? 0 : this.urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		String url = this.urls.get(position);

		// A new view is created for each page shown, and none is reused, because destroyItem only
		// removes the view from the container.
		PhotoView photoView = new PhotoView(this.context);
		photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		photoView.setTag(url);

		ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(context);
		imageLoader.displayImage(url, photoView, displayOptions);


		// Added at full size before it is returned; the pager later hands this same view back to
		// destroyItem and isViewFromObject.
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
