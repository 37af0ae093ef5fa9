/*
 * An immutable record built by WKPhoneContactUtils from one phone row: the name, its pinyin sort
 * key, the number, whether the row had a photo id above zero, and imgKey holding the contact's
 * content uri as a string.
 */
package cn.wk.libs4a.view.phonecontact;

/**
 * One phone number of the phone's contacts: the name, its pinyin, the number and the avatar's uri.
 */
public class WKPhoneContactBean {
	private String name;
	private String pinyinName;
	private String phoneNo;
	private boolean hasAvatar;
	private String imgKey;

	public WKPhoneContactBean(String name, String pinyinName, String phoneNo, boolean hasAvatar, String imgKey) {
		this.name = name;
		this.pinyinName = pinyinName;
		this.phoneNo = phoneNo;
		this.hasAvatar = hasAvatar;
		this.imgKey = imgKey;
	}

	public String getName() {
		return name;
	}

	public String getPinyinName() {
		return pinyinName;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public boolean isHasAvatar() {
		return hasAvatar;
	}

	public String getImgKey() {
		return imgKey;
	}
}
