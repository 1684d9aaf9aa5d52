/*
 * Shows a swipeable pager of images from a URL list passed in the intent, opened at a chosen
 * index, with a counter such as "2/5" and a save action in the top bar. The current index lives in
 * position: onPageSelected updates it, and onSaveInstanceState stores it under the same keys the
 * intent uses so onCreate can restore it. saveCurrentImage copies the current image from the image
 * loader's disk cache into the photo album and reports the outcome with a toast.
 */
package com.zalravex.app.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.ImageFileUtils;
import com.melrifen.base.widget.photoview.PhotoViewPager;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.media.PhotoPagerAdapter;
import com.zalravex.app.common.util.IdGenerator;

import java.io.File;
import java.util.ArrayList;

public class ImageViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Same as createIntentAt with position 0.
	 */
	public static Intent createIntent(Context from, ArrayList<String> imageUrls) {
		Intent intent = new Intent(from, ImageViewerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_position", 0);
		return intent;
	}

	public static Intent createIntentAt(Context from, ArrayList<String> imageUrls, int position) {
		Intent intent = new Intent(from, ImageViewerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_position", position);
		return intent;
	}

	private ArrayList<String> imageUrls;
	private PhotoViewPager viewPager;
	private TextView indicatorView = null;
	private PhotoPagerAdapter pagerAdapter = null ;
	private int position = 0;
	private int imageCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_viewer);

		// The save action is added only when BaseActivity installed a top bar; without one the
		// page has no save action.
		if (getActionBarHelper() != null) {
			getActionBarHelper().setTitle(getString(R.string.view_image_title));
			TextView menuView = new TextView(this);
			menuView.setTextSize(15);
			menuView.setTextColor(getResources().getColor(R.color.text_color_green));
			menuView.setText(R.string.save);
			menuView.setOnClickListener(new ImageViewerClickListener(this));
			getActionBarHelper().setRightView(menuView);
		}

		viewPager = (PhotoViewPager) findViewById(R.id.vp_images);
		indicatorView = (TextView) findViewById(R.id.tv_indicator);

		// Both the saved bundle and the intent are handed over, so a recreated activity can find
		// the values stored by onSaveInstanceState.
		imageUrls = CommonUtils.getStringArrayList(savedInstanceState, getIntent(), "image_urls");
		position = CommonUtils.getInt(savedInstanceState, getIntent(), "image_position");
		if (imageUrls != null) {
			imageCount = imageUrls.size();
		}

		// An out-of-range index falls back to the first image; for example, 7 with three URLs
		// opens index 0.
		if (position < 0 || position >= imageCount) {
			position = 0;
		}

		pagerAdapter = new PhotoPagerAdapter(this, imageUrls, R.layout.item_image_viewer);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(position);

		// The counter is one-based: position 0 of 3 images shows "1/3".
		indicatorView.setText((position + 1) + "/" + imageCount);

	}

	/**
	 * Re-clamps position before indexing, then looks up the cached file for the current URL and
	 * copies it into DCIM. The file name is built from "qbsapp", the user id hash and
	 * IdGenerator.nextId(). The media scan runs only when the copy returned a file, and the
	 * success toast is shown only in that case.
	 */
	final void saveCurrentImage() {
		if (imageUrls == null) {

			showShortToast(this.getString(R.string.save_image_to_album_fail_tip));
			return;
		}
		// 从本地磁盘缓存中取出当前图片并复制到相册
		if (imageUrls != null) {
			imageCount = imageUrls.size();
		}

		if (position < 0 || position >= imageCount) {
			position = 0;
		}

		String url = imageUrls.get(position);
		if (TextUtils.isEmpty(url)) {
			showShortToast(this.getString(R.string.save_image_to_album_fail_tip));
			return;
		}

		if (url != null) {
			File imagefile = ImageFileUtils.copyFileToDcim(this,
					DiskCacheUtils.findInCache(url,
							ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).getDiskCache()),
					"qbsapp" +UserSession.getInstance().getUserId().hashCode() +
							IdGenerator.nextId() + ".jpg");

			if (imagefile != null) {
				ImageFileUtils.scanMediaFile(this, imagefile.getAbsolutePath());
			}

			showShortToast(imagefile != null ? getString(R.string.save_image_to_album_success_tip) : getString(R.string.save_image_to_album_fail_tip));
		} else {

			showShortToast(this.getString(R.string.save_image_to_album_fail_tip));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The stored index is used for saving, while the counter reads viewPager.getCurrentItem().
		this.position = position ;

		indicatorView.setText((viewPager.getCurrentItem() + 1) + "/" + imageCount);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys as the launch intent, so onCreate reads both sources the same way.
		outState.putStringArrayList("image_urls", imageUrls);
		outState.putInt("image_position", position);
	}

	@Override
	public void onClick(View v) {

	}
}
