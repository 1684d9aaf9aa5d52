/*
 * Acts as a Universal Image Loader BitmapDisplayer that puts a loaded bitmap into an ImageView in
 * one of three styles picked by displayType. It then optionally plays an entry animation from
 * animationResId. Style 0 rounds the corners with cornerRadius through BitmapCornerRounder, and
 * style 1 wraps the bitmap in a RoundedDrawable. Style 2 crops the bitmap into a circle with
 * roundBitmap and sets it as a two-layer drawable.
 */
package com.zalravex.app.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.zalravex.app.R;

public class RoundedBitmapDisplayer2 implements BitmapDisplayer {
	private int displayType = 0;//0 默认，1 遮罩，2 叠加
	private Context context;
	private int animationResId = R.anim.imageloader_anim;
	/**
	 * Read only by style 0, and no constructor changes it.
	 */
	private int cornerRadius = 8;

	public RoundedBitmapDisplayer2(Context context, int displayType, int animationResId) {
		this.context = context;
		this.displayType = displayType;
		this.animationResId = animationResId;
	}
	
	@SuppressWarnings("deprecation")
	private void setLayeredBitmap(Bitmap bitmap, ImageView imageView) {
		// Both layers are built from the same bitmap with zero insets, so they are stacked at full
		// size on top of each other.
		Drawable[] layers = new Drawable[2];

		layers[0] = new BitmapDrawable(bitmap);
		layers[1] = new BitmapDrawable(bitmap);

		LayerDrawable layerDrawable = new LayerDrawable(layers);
		layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		layerDrawable.setLayerInset(1, 0, 0, 0, 0);
		
		imageView.setImageDrawable(layerDrawable);
	}

	/**
	 * Crops the bitmap to a centered square and clips it to a circle.
	 */
	public Bitmap roundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// For a square or portrait bitmap the square comes from the top edge, since top is 0 and
		// the extra height below is dropped.
		if (width <= height) {
			roundPx = width / 2;

			left = 0;
			top = 0;
			right = width;
			bottom = width;
			height = width;

			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			// For a 100x60 bitmap the code sets roundPx to 30 and clip to 20. The source rect is
			// then (20,0,80,60), and the output is 60x60. The integer division truncates, so odd
			// width differences leave the source one pixel wider than the target.
			roundPx = height / 2;

			float clip = (width - height) / 2;

			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;

			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
			width = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The gray circle acts only as a mask: SRC_IN then keeps bitmap pixels just where the
		// circle was drawn, with color 0xff424242 discarded.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);

		return output;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// Only ImageViewAware is accepted, because styles 2 and the animation need the real
		// ImageView.
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
		final ImageView imageView = (ImageView) imageAware.getWrappedView();
		
		// A displayType other than 0, 1 or 2 sets no image, although the animation below still
		// runs.
		if(displayType == 0) {
			imageAware.setImageBitmap(new BitmapCornerRounder().round(bitmap, cornerRadius));
			System.out.println("bitmap:"+bitmap.getWidth()+","+bitmap.getHeight());
		} else if(displayType == 1) {
			imageAware.setImageDrawable(new RoundedDrawable(bitmap, 0, 0, displayType));
		} else if(displayType == 2) {
			setLayeredBitmap(roundBitmap(bitmap), imageView);
		}

		// A value of -1 turns the animation off.
		if(animationResId != -1) {
			Animation anim = AnimationUtils.loadAnimation(context, animationResId);
			imageView.setAnimation(anim);
			anim.start();
		}
	}

}
