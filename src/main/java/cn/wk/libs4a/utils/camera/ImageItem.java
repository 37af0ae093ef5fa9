/*
 * Serializable record of one image: id, thumbnail and full paths, string dimensions, and a
 * selection flag that starts false.
 */
package cn.wk.libs4a.utils.camera;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public String width;
    public String height;
    public boolean isSelected = false;
}
