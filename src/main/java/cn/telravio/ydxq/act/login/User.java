/*
 * Holds the user id as a string and parses itself from JSON through Gson.
 */
package cn.telravio.ydxq.act.login;

import cn.telravio.ydxq.bean.IParse;

import com.google.gson.Gson;

/**
 * The user part of the kept user info.
 */
public class User implements IParse<User> {
	public String user_id;

	@Override
	public User parse(String data) {
		return new Gson().fromJson(data, User.class);
	}
}
