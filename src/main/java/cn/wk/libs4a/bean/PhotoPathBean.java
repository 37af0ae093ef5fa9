/*
 * Holds a single photo path string with its getter and setter.
 */
package cn.wk.libs4a.bean;

public class PhotoPathBean {
	public String photo_path;

	public String getPhoto_path() {
		return photo_path;
	}

	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}

}
