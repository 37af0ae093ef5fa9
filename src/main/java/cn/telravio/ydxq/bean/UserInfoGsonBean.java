/*
 * Wraps one public UserInfoBean, reachable directly or through its getter and setter.
 */
package cn.telravio.ydxq.bean;

public class UserInfoGsonBean {
	public UserInfoBean user;

	public UserInfoBean getUser() {
		return user;
	}

	public void setUser(UserInfoBean user) {
		this.user = user;
	}

}
