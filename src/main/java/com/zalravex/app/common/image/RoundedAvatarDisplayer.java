/*
 * Image-loader displayer that crops a loaded bitmap into a circle, optionally rings it with a
 * border, and puts the result into the target view.
 */
package com.zalravex.app.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows an avatar as a circle with a border (width in dp, colour).
 */
public class RoundedAvatarDisplayer implements BitmapDisplayer {
    private final int borderPx;
    private final int borderColor;

    public RoundedAvatarDisplayer(Context context, int borderDp, int borderColor) {
        // Converts dp to px and rounds to the nearest pixel: 2 dp at density 1.5 gives 3.5, which
        // truncates to 3.
        this.borderPx = (int) (borderDp * context.getResources().getDisplayMetrics().density + 0.5f);
        this.borderColor = borderColor;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float r = size / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader is not scaled, so a non-square bitmap shows its top-left size-by-size square.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(r, r, r - borderPx, paint);
        if (borderPx > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderPx);
            border.setColor(borderColor);
            // The stroke is centred half a border inside the edge, so it covers exactly the ring
            // the image leaves free. With size 100 and border 4, the image radius is 46 and the
            // stroke runs from 46 to 50.
            canvas.drawCircle(r, r, r - borderPx / 2f, border);
        }
        imageAware.setImageBitmap(output);
    }
}
