/*
 * Coordinates camera capture, cropping, gallery picking and the selected-image list for screens
 * that use PhotoSelectionListener. Capture methods create pendingPhotoFile under DCIM/Camera and
 * launch the camera with request code 31; crop and gallery pick use 34. onActivityResult
 * dispatches on those codes and on 32, 33 and 35, either starting a worker thread or updating the
 * selection. Worker results go through scanImage, MediaScanListener and AlbumHelper, or straight
 * to deliverImagePath, and end in postCallback. selectedItems, sourceItems and pendingPhotoFile
 * are shared across these steps through the single instance.
 */
package com.zalravex.app.business.fans.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.PhotoUtils;
import com.zalravex.app.R;
import com.zalravex.app.model.fans.image.ImageBucket;
import com.zalravex.app.model.fans.image.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ListIterator;

/**
 * 图片管理类
 */
public class PhotoManager {
    private static PhotoManager instance;

    private File photoDirectory;//照片目录

    private Handler mainHandler;

    /**
     * The application context when an Activity was passed to the first getInstance call;
     * MediaScanListener and AlbumHelper also use it.
     */
    Context context;

    /**
     * Target file of the current capture; set by takePhoto, cropPhoto and takePhotoFromFragment,
     * and read by the worker threads after the camera returns.
     */
    File pendingPhotoFile;

    /**
     * Items handed to listeners; rebuilt by syncSelection and copySelectedItems, and appended to
     * by MediaScanListener.
     */
    ArrayList<ImageItem> selectedItems = new ArrayList<ImageItem>();//选中图片
    /**
     * syncSelection reads this list as the authoritative selection state: each entry's isSelected
     * flag decides whether it goes into selectedItems.
     */
    private ArrayList<ImageItem> allItems = new ArrayList<ImageItem>();
    private ArrayList<ImageItem> sourceItems = new ArrayList<ImageItem>();//源始数据，用于更新选中状态

    /**
     * Static, so the first construction of the singleton sets it, and it is shared with any code
     * that reads PhotoManager.placeholderBitmap.
     */
    public static Bitmap placeholderBitmap;

    private int maxSelectable = 9;

    private PhotoManager(Context c) {
        // Keeps only the application context when given an Activity, so the long-lived singleton
        // does not hold on to that Activity.
        if (c instanceof Activity) {
            try {
                c = c.getApplicationContext();
            } catch (Exception e) {
                // ugly solution
            }
        }

        this.context = c;

        // Bound to the main looper, so callbacks posted from worker threads run on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());

        placeholderBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.shape_gray_image);

        // 确保照片存放目录已正确创建
        ensurePhotoDirectory();
    }

    /**
     * Only the first call constructs; later calls return that instance and ignore their Context.
     */
    public static PhotoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PhotoManager.class) {
                if (instance == null) {
                    instance = new PhotoManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * post相应的信息
     *
     * @param callback
     * @param sucessful
     */
    void postCallback(PhotoSelectionListener callback, int captureType, boolean sucessful) {
        // With a null callback nothing is posted; the notifier reads selectedItems when it runs,
        // not when it is posted.
        if (mainHandler != null && callback != null) {
            mainHandler.post(new SelectionNotifier(this, callback, sucessful, captureType));
        }
    }

    /**
     * 确保照片目录是否存在
     */
    private void ensurePhotoDirectory() {
        //判断SD卡是否可用.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //判断完后设置文件存放的位置
            LogUtils.logError("PhotoManager", "Environment.DIRECTORY_DCIM = " + Environment.DIRECTORY_DCIM);
            // Set only while external storage is mounted; otherwise photoDirectory keeps its
            // earlier value, which is null on the first run. The child "/Camera" resolves under
            // DCIM, giving DCIM/Camera.
            photoDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Camera");
        }

        // 当照片目录不为空且不存在时，创建它
        if (photoDirectory != null && !photoDirectory.exists()) {
            // 创建目录
            if (!photoDirectory.mkdirs()) {
                // 创建目录失败
                LogUtils.logError("PhotoManager", "failed to create photo directory.");
            }
        }
    }

    /**
     * 创建照片存放文件
     *
     * @param anew True 当上一次文件已存在时使用
     * @return 照片存放文件，目录不可用时为 null
     */
    public File createPhotoFile(boolean anew) {
        // With anew true, the current pendingPhotoFile is returned as is, possibly null, and no
        // directory check runs. With anew false a fresh name is built, e.g. millis 12345 gives
        // photo_12345.jpg in DCIM/Camera, or null when the directory cannot be made.
        File photoFile = null;
        if (anew) {
            photoFile = pendingPhotoFile;
        } else {
            // 确保照片存放目录已正确创建
            if (photoDirectory == null || !photoDirectory.exists()) {
                // Retries directory setup, which covers storage that was unmounted at construction
                // and mounted later.
                ensurePhotoDirectory();
            }
            //文件是否存在
            if (photoDirectory != null && photoDirectory.exists()) {
                // 如果照片存放目录已正确创建，则生存新的照片存放文件
                String fileName = "photo_" + System.currentTimeMillis() + ".jpg";
                photoFile = new File(photoDirectory, fileName);
            }
        }

        return photoFile;
    }

    /**
     * 图片选择更新
     */
    public void syncSelection() {
        // Rebuilds selectedItems from allItems, then makes sourceItems and the bucket
        // selectedCount values agree with it. Example: allItems holds A selected and B not;
        // sourceItems holds A', B' and C' in bucket X, where A and A' share an imageId. The result
        // is selectedItems [A], X.selectedCount 1 and sourceItems [A'].
        LogUtils.logError("PhotoManager", "updateItemsFromSee...");
        // selectedItems receives the allItems objects themselves, not copies.
        selectedItems.clear();
        int allItemCount = allItems.size();
        for (int i = 0; i < allItemCount; i++) {
            ImageItem item = allItems.get(i);
            if (item != null && item.isSelected) {
                selectedItems.add(item);
            }
        }

        // calculate selected of bucket, fix selected status of folder list acctivity
        LinkedHashMap<String, ImageBucket> bucketMap = AlbumHelper.getInstance(context).getBuckets();
        int selectedItemCount = selectedItems.size();
        int sourceItemCount = sourceItems.size();
        // Resets every bucket referenced by a source item and clears every source flag before
        // recounting; a bucket with no source item keeps its old selectedCount.
        for (int i = 0; i < sourceItemCount; i++) {
            ImageItem item = sourceItems.get(i);
            if (item != null) {
                if (bucketMap != null) {
                    ImageBucket bucket = bucketMap.get(item.bucketId);
                    if (bucket != null) {
                        bucket.selectedCount = 0;
                    }
                }
                item.isSelected = false;
            }
        }
        for (int i = 0; i < selectedItemCount; i++) {
            ImageItem item = selectedItems.get(i);
            for (int j = 0; j < sourceItemCount; j++) {
                ImageItem sourceItem = sourceItems.get(j);
                // Matches on a non-empty imageId and stops at the first match, so a later source
                // entry with the same id is not marked; each match adds one to its bucket.
                if (!TextUtils.isEmpty(item.imageId) && item.imageId.equals(sourceItem.imageId)) {
                    // item came from the isSelected filter above, so this always sets true.
                    sourceItem.isSelected = item.isSelected;
                    if (bucketMap != null) {
                        ImageBucket bucket = bucketMap.get(sourceItem.bucketId);
                        if (bucket != null && sourceItem.isSelected) {
                            bucket.selectedCount++;
                        }
                    }
                    break;
                }
            }
        }
        // remove not selected item
        ListIterator<ImageItem> it = sourceItems.listIterator();
        // Drops null and unselected entries, so sourceItems ends up holding only the matched
        // selected items.
        while (it.hasNext()) {
            ImageItem sourceItem = it.next();
            if (sourceItem != null && sourceItem.isSelected) {
                continue;
            }
            it.remove();
        }
    }

    /**
     * 拍照
     *
     * @param activity 初始化的activity
     */
    public void takePhoto(Activity activity) {
        if (activity != null) {
            // 确保照片存放目录已正确创建，且创建成功了才使用
            pendingPhotoFile = createPhotoFile(false);
            if (pendingPhotoFile == null) {
                Toast.makeText(activity, "手机没有SD卡或SD卡剩余容量不足", Toast.LENGTH_SHORT).show();//sd卡或容量不足
            } else {
                Uri capturedImageUri = Uri.fromFile(pendingPhotoFile);
                LogUtils.logError("PhotoManager", "filePath = " + pendingPhotoFile.getAbsolutePath());

                //调用相机
                try {
                    // Request code 31 routes the camera result to the first case of
                    // onActivityResult; a failure to launch is caught and shown as a toast.
                    PhotoUtils.takePhoto(activity, capturedImageUri, 31);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "手机没有自带的相机应用", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 拍照并裁剪
     *
     * @param activity 初始化的activity
     */
    public void cropPhoto(Activity activity, int aspectX, int aspectY, int outputX, int outputY) {
        if (activity != null) {
            // 确保照片存放目录已正确创建，且创建成功了才使用
            pendingPhotoFile = createPhotoFile(false);
            if (pendingPhotoFile == null) {
                Toast.makeText(activity, "手机没有SD卡或SD卡剩余容量不足", Toast.LENGTH_SHORT).show();//sd卡或容量不足
            } else {
                Uri capturedImageUri = Uri.fromFile(pendingPhotoFile);
                LogUtils.logError("PhotoManager", "filePath = " + pendingPhotoFile.getAbsolutePath());

                //调用相机裁剪
                PhotoUtils.cropPhoto(activity, capturedImageUri, 34, aspectX, aspectY, outputX, outputY);
            }
        }
    }

    /**
     * fragment拍照
     */
    public void takePhotoFromFragment(Activity activity, Fragment fragment) {
        if (activity != null) {
            // 确保照片存放目录已正确创建，且创建成功了才使用
            pendingPhotoFile = createPhotoFile(false);
            if (pendingPhotoFile == null) {
                Toast.makeText(activity, "手机没有SD卡或SD卡剩余容量不足", Toast.LENGTH_SHORT).show();//sd卡或容量不足
            } else {
                Uri capturedImageUri = Uri.fromFile(pendingPhotoFile);
                LogUtils.logError("PhotoManager", "filePath = " + pendingPhotoFile.getAbsolutePath());

                //调用相机
                try {
                    // Uses the same request code 31 as takePhoto, so onActivityResult treats the
                    // result identically.
                    PhotoUtils.takePhoto(activity, capturedImageUri, 31, fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "手机没有自带的相机应用", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 异常恢复
     *
     * @param savedInstanceState
     */
    public void saveState(Bundle savedInstanceState) {
        // Needs a non-null Bundle; the file path is saved only when a capture is pending, while
        // the selection list is always saved.
        if (pendingPhotoFile != null) {
            savedInstanceState.putString("photo_file", pendingPhotoFile.getAbsolutePath());
        }
        savedInstanceState.putSerializable("selected_items", this.selectedItems);
    }

    /**
     * 获取图片并根据不同的requestCode处理获取后的结果
     * 有回调的activity，都传递过来进行监听
     *
     * @param callback    接口回调
     * @param requestCode Intent的请求码
     * @param resultCode  结果码
     * @param data        Intent提交的数据
     */
    public void onActivityResult(PhotoSelectionListener callback, int requestCode, int resultCode, Intent data) {
        LogUtils.logError("PhotoManager", "requestCode=" + requestCode + " ,resultCode=" + resultCode + " ,data=" + data);
        // Unlisted request codes, and result codes a case does not check, do nothing.
        switch (requestCode) {
            case 31:
                // RESULT_OK hands off to TakePhotoThread, which reports through deliverImagePath
                // with capture type 1.
                if (resultCode == Activity.RESULT_OK) {// 表明照相结束
                    // 将照片添加到图库中
                    new TakePhotoThread(this, callback).start();
                } else if (resultCode == Activity.RESULT_CANCELED) {// 表明用户按了回退键
                    Log.e("PhotoManager", "user cancel take camera picture");
                    if (callback != null) {
                        callback.onCaptureCancelled();
                    }
                } else {// 表明照相时出现错误
                    Log.e("PhotoManager", "take camera picture is failed");
                    if (callback != null) {
                        callback.onCaptureFailed();
                    }
                }
                break;
            case 32:
                // RESULT_OK starts TakeCustomPhotoThread, which scans the pending file and reports
                // with capture type 2.
                if (resultCode == Activity.RESULT_OK) {// 表明照相结束
                    // 将照片添加到图库中
                    new TakeCustomPhotoThread(this, callback).start();
                } else if (resultCode == Activity.RESULT_CANCELED) {// 表明用户按了回退键
                    Log.e("PhotoManager", "user cancel take custom camera picture");
                    if (callback != null) {
                        callback.onCustomCaptureCancelled();
                    }
                } else {// 表明照相时出现错误
                    Log.e("PhotoManager", "take custom camera picture is failed");
                    if (callback != null) {
                        callback.onCustomCaptureFailed();
                    }
                }
                break;
            case 33:
                // Result code 35 delivers a fresh copy of the selection at once; 38 copies the
                // selection and then rescans the pending file, reporting with capture type 4.
                if (resultCode == 35) {
                    copySelectedItems();
                    if (callback != null) {
                        callback.onItemsSelected(selectedItems);
                    }
                } else if (resultCode == 38) {
                    copySelectedItems();
                    new TakeCustomPhotoRetryThread(this, callback).start();
                }
                break;
            case 35:
                // Here result 35 runs syncSelection on the shared lists instead of copying, then
                // reports the rebuilt list.
                if (resultCode == 35) {
                    syncSelection();
                    if (callback != null) {
                        callback.onSelectionUpdated(selectedItems);
                    }
                }
                break;
            case 34://相册选择
                if (resultCode == Activity.RESULT_OK) {
                    // Starts empty, so a failed path lookup still calls onImageCropped with an
                    // empty string; a null Intent calls nothing.
                    String imagePath = "";
                    if (data != null) {
                        try {
                            imagePath = PhotoUtils.getImagePath(context, data.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (callback != null) {
                            callback.onImageCropped(imagePath);
                        }
                    }
                } else {
                    // Result codes other than OK and CANCELED are ignored.
                    if (resultCode == Activity.RESULT_CANCELED && callback != null) {
                        callback.onCropCancelled();
                    }
                }
                break;
        }
    }

    /**
     * 扫描图片，并segue到图片结果，A线程
     *
     * @param imagePath 路径
     */
    public void scanImage(final String imagePath, final PhotoSelectionListener callback, final int captureType) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // An empty path is only logged, and the listener is never called.
        if (TextUtils.isEmpty(imagePath)) {
            LogUtils.logError("PhotoManager", "the  imagePath is null");
        } else {
            //MediaScanner是对媒体文件统一管理的类，在系统启动时候会开启该服务，对于媒体文件进行扫描。MediaScannerConnection可以建立客户端，并连接到服务器
            MediaScannerConnection.scanFile(context, new String[]{imagePath},
                    new String[]{"image/jpeg"}, new MediaScanListener(this, imagePath, callback, captureType));
        }
    }

    /**
     * 将源始数据复制到选中数据中
     */
    public void copySelectedItems() {
        // Takes sourceItems as the source and stores item.copy() results rather than the source
        // objects, unlike syncSelection.
        selectedItems.clear();
        int sourceItemCount = sourceItems.size();
        for (int i = 0; i < sourceItemCount; i++) {
            ImageItem item = sourceItems.get(i);
            if (item != null && item.isSelected) {
                selectedItems.add(item.copy());
            }
        }
    }

    /**
     * 从相册中选择图片
     *
     * @param activity 初始化的activity
     */
    public void pickImage(Activity activity) {
        if (activity != null) {
            // Uses request code 34, the same as cropPhoto.
            PhotoUtils.pickImage(activity, 34);
        }
    }

    /**
     * segue到相应的图片界面
     *
     * @param callback 回调
     * @param imagePath
     */
    public void deliverImagePath(String imagePath, PhotoSelectionListener callback, int captureType) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // The path is only checked for emptiness; listeners receive selectedItems, not the path,
        // with success reported for the given capture type.
        if (TextUtils.isEmpty(imagePath)) {
            LogUtils.logError("PhotoManager", "the  imagePath is null");
        } else {
            postCallback(callback, captureType, true);
        }
    }
}
