/*
 * Holds the login answer's payload: the nested user record plus the personal details, all as
 * strings.
 */
package cn.telravio.ydxq.bean;

import java.io.Serializable;

/**
 * The login session: the user and the personal details the booking form starts from.
 */
public class UserLoginBean implements Serializable {
	/**
	 * keepUser in IApplication reads user.id, so a kept session needs this record.
	 */
	public UserInfoBean user;
	public String name;
	public String company;
	public String companyid;
	public String branch;
	public String number;
	public String age;
	/** "M" or "W". */
	public String gender;

	public UserInfoBean getUser() {
		return user;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
