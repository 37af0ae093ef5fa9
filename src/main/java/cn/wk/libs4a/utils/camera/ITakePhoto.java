/*
 * Callback that receives chosen images, either as several paths or as one.
 */
package cn.wk.libs4a.utils.camera;

import java.util.ArrayList;

/**
 * 图片处理接口
 */
public interface ITakePhoto {

    void handle(ArrayList<String> path);

    void handle(String picPath);
}
