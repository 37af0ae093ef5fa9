/*
 * Data for one ad page: an image address, a link, and a target that the adapter prefers over the
 * link when set.
 */
package cn.wk.libs4a.view.adview;

public class ADViewBean {

    public String id;
    public String url;
    public String img;

    public ADViewBean(String img, String url) {
        super();
        this.img = img;
        this.url = url;
    }
    public String target;
    
}
