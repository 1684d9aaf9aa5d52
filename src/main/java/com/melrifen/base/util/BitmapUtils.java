/*
 * Loads image files into bitmaps and reshapes them. The file loaders read only the bounds first,
 * choose a subsample factor from them, decode, and in some cases rotate through CommonUtils or
 * re-encode as JPEG. The JPEG re-encoders lower quality in steps of 10 until the encoded size fits
 * a limit, then either decode the bytes back into a new Bitmap or write them to a file. The other
 * helpers build an alpha-adjusted copy, snapshot a view, create directories, save a bitmap and
 * report image dimensions. Every method is static and no state is kept.
 */
package com.melrifen.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 关于Bitmap的工具类
 *
 */
public final class BitmapUtils {

    /**
     * 将dawable压缩到特定尺寸（1024KB）
     */
    public static Bitmap compressToMaxSize(Bitmap image) {
        // The final bytes are decoded into a new Bitmap, so the caller gets the image with JPEG
        // loss and no transparency, while the input bitmap is left as it was.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Size is checked in whole KB because of the integer division, so 1,048,575 bytes counts
        // as 1023 KB and passes. Each pass lowers JPEG quality by 10: 100, 90, 80 and so on, down to 0.
        while (baos.toByteArray().length / 1024 > 1024 && options > 0) {
            options -= 10;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * 将dawable压缩到特定尺寸
     *
     * @param maxSize 最大尺寸（KB）
     */
    public static Bitmap compressToSize(Bitmap image, int maxSize) {
        // maxSize is compared with the encoded size in whole KB: with maxSize 200, an output of
        // 205,000 bytes counts as 200 KB, which is not above 200, so that quality is kept.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Like compressToMaxSize, but maxSize is the limit in whole KB.
        while (baos.toByteArray().length / 1024 > maxSize && options > 0) {
            options -= 10;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * 加载预览图片
     * @param fileName 文件完整名称
     * @return Bitmap
     */
    public static Bitmap loadScaledBitmap(String fileName){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; the flag is
        // cleared before the second decode, which would otherwise return no bitmap either.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opts);
        opts.inJustDecodeBounds = false;
        float width = 480;
        float height = 800;
        int srcWidth = opts.outWidth;
        int srcHight = opts.outHeight;
        int scale = 1;
        // Landscape images are scaled by width against 480 and portrait images by height against
        // 800. Square images are scaled by width. Example: 2000x1000 gives 2000 / 480 = 4.16, which
        // becomes 4.
        if (srcWidth >= srcHight && srcWidth > width) {
            scale = (int) (opts.outWidth / width);
        } else {
            if (srcWidth < srcHight && srcHight > height) {
                scale = (int) (opts.outHeight / height);
            }
        }
        if (scale <= 0) {
            scale = 1;
        }
        // The decoder rounds inSampleSize down to a power of two, so a scale of 3 decodes like 2.
        opts.inSampleSize = scale;
        return BitmapUtils.compressToMaxSize(BitmapFactory.decodeFile(fileName, opts));
    }

    /**
     * Bitmap to Drawable
     */
    public static Drawable toDrawable(Context ctx, Bitmap image) {
        return new BitmapDrawable(ctx.getResources(), image);
    }

    /**
     * 给图片添加透明度
     *
     * @param rate  透明百分比
     */
    public static Bitmap applyAlpha(Bitmap image, int rate) {
        int[] mPixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(mPixels, 0, image.getWidth(), 0, 0, image.getWidth(), image
                .getHeight());
        // rate is a percentage, so 50 gives 50 * 255 / 100 = 127. Larger values are not clamped
        // and only the low 8 bits survive the shift, so 120 (306) ends up as alpha 50.
        int mAlpha = rate * 255 / 100;
        for (int i = 0; i < mPixels.length; i++) {
            // Each pixel's own alpha is replaced, not scaled, while the mask keeps its red, green
            // and blue bytes; the result goes into a new ARGB_8888 bitmap and the input is not
            // changed.
            mPixels[i] = (mAlpha << 24) | (mPixels[i] & 0x00FFFFFF);
        }
        Bitmap mBitmap = Bitmap.createBitmap(mPixels, image.getWidth(), image
                .getHeight(), Bitmap.Config.ARGB_8888);
        return mBitmap;
    }

    /**
     * 加载压缩图片
     */
    public static Bitmap loadCompressedBitmap(String fileName){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opts);
        opts.inJustDecodeBounds = false;
        int srcWidth = opts.outWidth;
        int srcHeight = opts.outHeight;
        int MAX_WIDTH = 1024;

        // The file is decoded at full size, and the value from CommonUtils.getImageRotation is
        // then passed to CommonUtils.rotateBitmap.
        opts.inSampleSize = 1;
        int imageDegree = CommonUtils.getImageRotation(fileName);
        Bitmap map = BitmapFactory.decodeFile(fileName, opts);
        Bitmap finalImage = CommonUtils.rotateBitmap(map, imageDegree);
        // The limit passed is 1024 * 1024 = 1,048,576, which compressToSize reads as KB.
        return BitmapUtils.compressToSize(finalImage, (MAX_WIDTH * MAX_WIDTH));
    }

    /**
     * 加载大图
     */
    public static Bitmap loadLargeBitmap(String fileName){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opts);
        opts.inJustDecodeBounds = false;
        int srcWidth = opts.outWidth;
        int srcHight = opts.outHeight;
        int scale = 1;

        // 最大图片显示尺寸
        int MAX_WIDTH = 2000;
        // Only the longer side is compared with 2000; 5000x3000 gives 5000 / 2000 = 2.5, truncated
        // to 2. Because both comparisons are strict, a square image of any size keeps scale 1.
        if (srcWidth > srcHight && srcWidth > MAX_WIDTH) {
            scale = (int) (opts.outWidth / (float) MAX_WIDTH);
        } else if (srcWidth < srcHight && srcHight > MAX_WIDTH) {
            scale = (int) (opts.outHeight / (float) MAX_WIDTH);
        }

        if (scale <= 0) {
            scale = 1;
        }

        opts.inSampleSize = scale;
        int imageDegree = CommonUtils.getImageRotation(fileName);
        Bitmap map = BitmapFactory.decodeFile(fileName, opts);
        Bitmap finalImage = CommonUtils.rotateBitmap(map, imageDegree);
        return finalImage;
    }

    /**
     * Draws the view as it is laid out into a bitmap.
     */
    public static Bitmap captureView(android.view.View view) {
        // Bitmap.createBitmap throws for a width or height of 0, so a view that has not been laid
        // out yet gives a 1x1 bitmap.
        int w = view.getWidth() > 0 ? view.getWidth() : 1;
        int h = view.getHeight() > 0 ? view.getHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * Creates root/child under the shared storage; returns it (null when it cannot be made).
     */
    public static java.io.File createDir(String root, String child) {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), root + java.io.File.separator + child);
        // A path that already exists is returned as it is, even if it is a plain file; mkdirs also
        // creates any missing parents.
        return dir.exists() || dir.mkdirs() ? dir : null;
    }

    /**
     * Decodes the file scaled down to about reqWidth x reqHeight.
     */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The factor doubles while the next halving still keeps both sides at or above the
        // request, so it stays a power of two. Example: 4000x3000 with 1000x1000 reaches 2
        // (2000x1500), but 4 would give a height of 750, so 2 is used. A zero or negative request
        // keeps 1.
        while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sample * 2) >= reqWidth
                && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap to path; recycles it afterwards when asked. Returns whether it was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        java.io.File file = new java.io.File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        java.io.FileOutputStream out = null;
        try {
            out = new java.io.FileOutputStream(file);
            // Quality 90 only affects lossy formats. The value is returned after the finally block
            // has closed the stream.
            return bitmap.compress(format, 90, out);
        } catch (java.io.IOException e) {
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (java.io.IOException ignored) {
            }
            // Recycling runs on success and on failure alike, so with recycle true the caller must
            // not touch the bitmap afterwards.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Width and height of the image file, without decoding its pixels.
     */
    public static int[] getImageSize(java.io.File file) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // When the file cannot be decoded, both values are -1.
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Writes a JPEG copy of the image to outPath, lowering the quality until it is at most
     * maxBytes (or the quality floor is reached).
     */
    public static java.io.File compressImage(android.content.Context context, String srcPath, String outPath,
                                             long maxBytes) throws java.io.IOException {
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            throw new java.io.IOException("cannot decode " + srcPath);
        }
        // maxBytes is an exact byte count, unlike the KB limits above. Quality goes 90, 80 and so
        // on down to 10 and stops there, so the output can still be larger than maxBytes.
        int quality = 90;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > maxBytes && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        java.io.File out = new java.io.File(outPath);
        // Any existing file at outPath is overwritten; the stream is closed even when writing
        // fails, and the IOException then propagates.
        java.io.FileOutputStream fos = new java.io.FileOutputStream(out);
        try {
            bytes.writeTo(fos);
        } finally {
            fos.close();
        }
        return out;
    }
}
