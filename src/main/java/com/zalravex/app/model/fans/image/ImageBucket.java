/*
 * Holds one image group as public mutable fields: an id, a name, two counts, a selection flag and
 * its ImageItem list. Nothing here ties count or selectedCount to the size of imageList.
 */
package com.zalravex.app.model.fans.image;

import java.util.ArrayList;

/**
 * 描述：图片分组
 */
public class ImageBucket {
    
    /** 分组id */
    public String id;
    
    /** 分组名称 */
    public String bucketName;
    
    /** 该分组下的图片总数 */
    public int count = 0;
    
    /** 该分组中选中的数量 */
    public int selectedCount;
    
    /** 该分组下的图片列表 */
    public ArrayList<ImageItem> imageList;
    
    public boolean isSelected = false;
    
    @Override
    public String toString() {
        // Printing imageList prints each ImageItem through its own toString.
        return "ImageBucket [id=" + id + ", bucketName=" + bucketName + ", count=" + count + ", selectedCount="
                + selectedCount + ", imageList=" + imageList + ", isSelected=" + isSelected + "]";
    }
    
}
