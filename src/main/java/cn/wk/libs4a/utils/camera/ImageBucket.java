/*
 * Names a group of image items, with a separately set count.
 */
package cn.wk.libs4a.utils.camera;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
