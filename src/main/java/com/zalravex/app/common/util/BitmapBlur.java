/*
 * Blurs an image by loading it synchronously, shrinking it to a quarter of its size and running a
 * two-pass box blur over its ARGB pixels; the shrink makes the blur cheaper and softer.
 * blurFromUrl turns a missing image or any exception into null.
 */
package com.zalravex.app.common.util;

import android.graphics.Bitmap;

import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.SocietyApplication;

/**
 * Blurred copies of images (for backgrounds).
 */
public class BitmapBlur {

    /**
     * Loads the image (call off the main thread) and returns it blurred; null on failure.
     */
    public static Bitmap blurFromUrl(String imageUrl, int radius) {
        try {
            Bitmap source = ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).loadImageSync(imageUrl);
            return source == null ? null : blur(source, radius);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Box blur, horizontal then vertical pass, on a quarter-size copy.
     */
    static Bitmap blur(Bitmap source, int radius) {
        // Quarter size, but at least 1 pixel each way: a 10x3 source becomes 2x1.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius is scaled to the smaller copy, at least 1: radius 10 becomes 2 and radius 3
        // becomes 1.
        int r = Math.max(1, radius / 4);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        pass(pixels, out, w, h, r, true);
        // The vertical pass reads the horizontal result and writes back into pixels, so together
        // the passes average a (2r+1)x(2r+1) box clipped at the edges.
        pass(out, pixels, w, h, r, false);
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    private static void pass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
