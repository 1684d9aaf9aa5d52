/*
 * Draws a bitmap through a BitmapShader into the drawable's bounds, shrunk by inset on every side.
 * Because the stored radius is 0, the shape drawn is a plain rectangle. onBoundsChange must run
 * before draw, because the drawing rect starts empty.
 */
package com.zalravex.app.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedDrawable extends Drawable {

	protected final float	radius;
	protected final int		type;
	protected final int		inset;
	protected final int		offset;

	protected final Paint				paint;
	protected final RectF				bounds	= new RectF();
	protected final BitmapShader		bitmapShader;

	RoundedDrawable(Bitmap bitmap, int offset, int inset, int type) {
		this.radius = 0;
		this.inset = inset;
		this.type = type;
		this.offset = offset;
		// CLAMP pins the bitmap to the drawable's origin at its own size, and areas past its edge
		// repeat the edge pixels instead of scaling.
		this.bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setShader(this.bitmapShader);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(bounds, radius, radius, paint);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// The rect is built from the width and height only, so it starts at (inset, inset)
		// whatever the left and top of the incoming bounds are.
		this.bounds.set(this.inset, this.inset, bounds.width() - this.inset, bounds.height() - this.inset);
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and color filter act on the same paint that draw uses, so they take effect on the
		// next draw.
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
}
