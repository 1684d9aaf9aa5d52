/*
 * Builds display options for the image loader and sets up, reaches and clears its shared
 * singleton. Each create method turns a negative placeholder id into 0 and uses that one id while
 * loading, for an empty URI and on failure. They differ only in scale type, in memory caching and
 * in whether a rounded-corner displayer is set. getImageLoader initializes the singleton on first
 * use through initImageLoader, which also picks the disk cache directory. The clear methods empty
 * AnimateFirstDisplayListener's record of displayed URIs along with the caches, so fades start
 * again.
 */
package com.melrifen.image;

import android.content.Context;

import com.melrifen.util.FileUtils;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/*******************************************************************************
 * ImageLoader帮助类
 *
 * <p/>
 * UniversalImageLoader
 * <p/>
 * ImageLoader.getInstance().displayImage(photo.image, holder.photo,
 * ImageLoaderHelper.createDisplayOptions(imageResId));
 *
 *******************************************************************************/
public final class ImageLoaderHelper {

    /**
     * Create a display options instance for use.
     *
     * @param imageResId the specified resource id of image displays while
     *                   loading
     * @return a display options instance for use.
     */
    public static DisplayImageOptions createDisplayOptions(int imageResId) {
        // A negative id becomes 0, so -1 gives 0, which the builder treats as no placeholder
        // image.
        if (imageResId < 0) {
            imageResId = 0;
        }
        // resetViewBeforeLoading blanks the view before each new load. EXACTLY scales the decoded
        // bitmap down to the target view's size. Both the memory and the disk cache are on.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(imageResId)
                .showImageForEmptyUri(imageResId)
                .showImageOnFail(imageResId)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        return options;
    }

    /**
     * Same options as createDisplayOptions, except the displayer draws the bitmap with corners
     * rounded by roundPx pixels.
     */
    public static DisplayImageOptions createRoundedDisplayOptions(int imageResId, int roundPx) {
        if (imageResId < 0) {
            imageResId = 0;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(imageResId)
                .showImageForEmptyUri(imageResId)
                .showImageOnFail(imageResId)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(roundPx)).build();
        return options;
    }

    /**
     * Passing false for needCacheInMemory keeps these bitmaps out of the memory cache; they are
     * still written to disk.
     */
    public static DisplayImageOptions createRoundedDisplayOptionsWithCache(int imageResId, int roundPx, boolean needCacheInMemory) {
        if (imageResId < 0) {
            imageResId = 0;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(imageResId)
                .showImageForEmptyUri(imageResId)
                .showImageOnFail(imageResId)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .cacheInMemory(needCacheInMemory)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(roundPx)).build();
        return options;
    }

    public static DisplayImageOptions createDisplayOptionsWithCache(int imageResId, boolean needCacheInMemory) {
        if (imageResId < 0) {
            imageResId = 0;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(imageResId)
                .showImageForEmptyUri(imageResId)
                .showImageOnFail(imageResId)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .cacheInMemory(needCacheInMemory)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        return options;
    }

    /**
     * NONE decodes the image at full size with no downscaling, so large sources use more memory
     * than with EXACTLY.
     */
    public static DisplayImageOptions createUnscaledDisplayOptions(int imageResId) {
        if (imageResId < 0) {
            imageResId = 0;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(imageResId)
                .showImageForEmptyUri(imageResId)
                .showImageOnFail(imageResId)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();
        return options;
    }

    /**
     * A null context returns null rather than throwing. Otherwise the first call initializes the
     * singleton with debug logs off, and later calls return it unchanged.
     */
    public static ImageLoader getImageLoader(Context context) {
        if (context == null) {
            return null;
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            initImageLoader(context, false);
        }

        return imageLoader;
    }


    /**
     * Clearing the URI record first means the next load of any URI fades in again; then both
     * caches are emptied.
     */
    public static void clearAllCaches() {
        AnimateFirstDisplayListener.displayedUrls.clear();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * The disk cache is kept, so images can be decoded again from disk.
     */
    public static void clearMemoryCacheAndDisplayedUrls() {
        AnimateFirstDisplayListener.displayedUrls.clear();
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Unlike getImageLoader, this method throws on a null context.
     */
    public static void initImageLoader(Context context, boolean hasCacheLog) {
        if (context == null) {
            throw new RuntimeException("ImageloaderUtil->init(): context is null");
        }
        // getOrCreateDir returns null when the directory cannot be made, and the library's default
        // cache directory is used instead.
        File cacheDir = FileUtils.getOrCreateDir(context, "imageload", "imagecache");
        if (cacheDir == null) {
            cacheDir = StorageUtils.getCacheDirectory(context);
        }
        // Thread priority is NORM_PRIORITY - 2 = 3, with five threads. The memory cache holds up
        // to 5 * 1024 * 1024 = 5242880 bytes and evicts the least recently used first, keeping one
        // size per URI. Disk files older than 14 * 24 * 60 * 60 = 1209600 seconds (14 days)
        // expire. LIFO serves the newest request first.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(5).memoryCache(new LRULimitedMemoryCache(5 * 1024 * 1024))
                .diskCache(new LimitedAgeDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 14 * 24 * 60 * 60))
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        if (hasCacheLog) {
            builder.writeDebugLogs();
        }
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * 获取磁盘缓存的大小 -- universal-image-loader
     */
    public static long getDiskCacheSize(Context context) {
        // Measures the library's default cache directory, subdirectories included. That is the
        // disk cache only when initImageLoader fell back to it.
        File file = StorageUtils.getCacheDirectory(context);
        return FileUtils.getDirectorySize(file, true);
    }

}
