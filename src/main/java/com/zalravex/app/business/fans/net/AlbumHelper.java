/*
 * Looks up a single image in the device MediaStore by its file path and files it into an album map
 * keyed by bucket id. findImageByPath first reloads the thumbnail table into thumbnailPaths
 * through queryThumbnails and readThumbnails. It then queries the images table for the exact path
 * and builds an ImageItem whose thumbnailPath is taken from that map. Each found item is appended
 * to its ImageBucket in buckets; a bucket seen for the first time is created with a shared
 * placeholder at its head. One instance serves the whole process, and the buckets map it hands out
 * is the live one that callers also change.
 */
package com.zalravex.app.business.fans.net;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.model.fans.image.ImageBucket;
import com.zalravex.app.model.fans.image.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AlbumHelper {

    private static AlbumHelper instance;

    private boolean thumbnailsLoaded = false;

    /**
     * Maps an image id, as the decimal string of Images.Thumbnails.IMAGE_ID, to a thumbnail file
     * path; keys line up with the Media._ID strings read in findImageByPath.
     */
    private HashMap<String, String> thumbnailPaths = new HashMap<String, String>();

    private List<HashMap<String, String>> cursorRows = new ArrayList<HashMap<String, String>>();

    /**
     * Bucket id to bucket, kept in order of first insertion; returned as is by getBuckets and read
     * by PhotoManager.syncSelection.
     */
    private LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();

    private ContentResolver resolver;

    private Context context;

    /**
     * One shared instance placed at index 0 of every newly created bucket's imageList, so all
     * buckets start with the same object ahead of their real images.
     */
    public static final ImageItem placeholderItem = new ImageItem();

    private AlbumHelper(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * Only the first call constructs; later calls return that instance and ignore their argument,
     * so the Context and ContentResolver captured first are used for every later query.
     */
    public static AlbumHelper getInstance(Context c) {
        if (instance == null) {
            synchronized (AlbumHelper.class) {
                if (instance == null) {
                    instance = new AlbumHelper(c);
                }
            }
        }

        return instance;
    }

    /**
     * Get thumbnail image paths.
     *
     * @param cursor Query {@link Images.Thumbnails#EXTERNAL_CONTENT_URI} cursor
     */
    private void readThumbnails(Cursor cursor) {
        // An empty thumbnail table leaves thumbnailPaths unchanged; a null cursor throws here, and
        // the exception is swallowed by queryThumbnails.
        if (cursor.moveToFirst()) {
            int columnId = cursor.getColumnIndex(Images.Thumbnails._ID);
            int columnImageId = cursor.getColumnIndex(Images.Thumbnails.IMAGE_ID);
            int columnData = cursor.getColumnIndex(Images.Thumbnails.DATA);
            do {
                int thumbnailsId = cursor.getInt(columnId);
                int imageId = cursor.getInt(columnImageId);
                String thumbnailData = cursor.getString(columnData);
                // The column Images.Thumbnails.IMAGE_ID is int, change it to String when using it.
                thumbnailPaths.put("" + imageId, thumbnailData);
            } while (cursor.moveToNext());
        }
    }

    /**
     * Query thumbnail image paths data from the system database MediaStore and get them.
     */
    private void queryThumbnails() {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{Images.Thumbnails._ID, Images.Thumbnails.IMAGE_ID,
                    Images.Thumbnails.DATA};
            // Reads every thumbnail row with no selection or sort; rows are merged into
            // thumbnailPaths, overwriting any entry with the same image id.
            cursor = resolver.query(Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null,
                    null);
            readThumbnails(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs after success and after failure, so the cursor is released in both cases.
            closeCursor(cursor);
        }
    }

    /**
     * Close cursor if it is running.
     *
     * @param cursor Be used to close
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the first MediaStore image whose DATA column equals imagePath exactly, or null when
     * nothing matches or any step throws. On success the item is also appended to its bucket in
     * buckets, and that bucket's count grows by one on every call.
     */
    public ImageItem findImageByPath(String imagePath) {
        long time_start = System.currentTimeMillis();
        ImageItem imageItem = null;
        Cursor cursor = null;
        try {
            // Refreshes thumbnailPaths before the image query, so the thumbnail lookup further
            // down sees rows added since the last call.
            queryThumbnails();
            //  column data as the path.
            String[] projection = new String[]{Media._ID, Media.BUCKET_ID, Media.PICASA_ID,
                    Media.DATA, Media.DISPLAY_NAME, Media.TITLE, Media.SIZE,
                    Media.BUCKET_DISPLAY_NAME};
            // The path is bound as a selection argument rather than concatenated, so quote
            // characters in it need no escaping.
            String where = Media.DATA + "=?";
            cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, projection, where, new String[]{imagePath}, null);
            //step to the first photo path.
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when a column is absent; that lands in the catch
                // below, and the method returns null.
                int columnMediaId = cursor.getColumnIndexOrThrow(Media._ID);
                int columnPath = cursor.getColumnIndexOrThrow(Media.DATA);
                int columnDisplayName = cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME);
                int columnTitle = cursor.getColumnIndexOrThrow(Media.TITLE);
                int columnSize = cursor.getColumnIndexOrThrow(Media.SIZE);
                int columnBucketId = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
                int columnBucketName = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);
                int columnPicasaId = cursor.getColumnIndexOrThrow(Media.PICASA_ID);

                String mediaId = cursor.getString(columnMediaId);
                String displayName = cursor.getString(columnDisplayName);
                String path = cursor.getString(columnPath);
                String title = cursor.getString(columnTitle);
                String size = cursor.getString(columnSize);
                // bucketName receives BUCKET_DISPLAY_NAME and bucketId receives BUCKET_ID,
                // following the column each index was read from.
                String bucketName = cursor.getString(columnBucketId);
                String bucketId = cursor.getString(columnBucketName);
                String picasaId = cursor.getString(columnPicasaId);
                // Creates the bucket the first time a bucket id is seen. For example, the first
                // image of bucket 42 yields imageList [placeholder, item] with count 1, and a
                // second image there yields [placeholder, item, item2] with count 2.
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    buckets.put(bucketId, bucket);
                    bucket.id = bucketId;
                    bucket.imageList = new ArrayList<ImageItem>();
                    // put placeholder
                    bucket.bucketName = bucketName;
                    bucket.imageList.add(placeholderItem);
                }
                bucket.count++;
                ImageItem imageItem2 = new ImageItem();
                imageItem2.imageId = mediaId;
                imageItem2.bucketId = bucketId;
                imageItem2.imagePath = path;
                // Null when the thumbnail table has no row for this image id.
                imageItem2.thumbnailPath = thumbnailPaths.get(mediaId);
                bucket.imageList.add(imageItem2);
                imageItem = imageItem2;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        // The elapsed milliseconds cover the whole lookup, including the thumbnail reload.
        LogUtils.logError("AlbumHelper", "use time: " + (System.currentTimeMillis() - time_start) + " ms");
        return imageItem;
    }

    /**
     * Returns the live map, not a copy; changes made by callers, such as selectedCount updates,
     * are seen by later calls.
     */
    public LinkedHashMap<String, ImageBucket> getBuckets() {
        return buckets;
    }
}
