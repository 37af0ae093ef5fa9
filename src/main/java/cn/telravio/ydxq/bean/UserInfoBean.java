/*
 * Holds a user's id, name, phone and avatar path.
 */
package cn.telravio.ydxq.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
	public long id;
	public String name;
	public String phone;
	public String avatar;
}
