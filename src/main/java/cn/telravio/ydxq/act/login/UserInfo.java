/*
 * Holds the logged-in user's record and combo details and keeps them in SharedPreferences under
 * the key "userinfo". The add and update methods both write the raw JSON with a blocking commit
 * and then return it parsed. getData reads the same key back through parse. parse builds a fresh
 * object and hands the nested user and each combo_list entry to their own parse methods.
 */
package cn.telravio.ydxq.act.login;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.telravio.ydxq.bean.IParse;
import cn.wk.libs4a.userdata.IUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements IUser,IParse<UserInfo> {

	private User user;
	private String combo;
	private String combo_count;
	private String combo_left;
	private List<ComboBean> combo_list;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getCombo() {
		return combo;
	}

	public void setCombo(String combo) {
		this.combo = combo;
	}

	public String getCombo_count() {
		return combo_count;
	}

	public void setCombo_count(String combo_count) {
		this.combo_count = combo_count;
	}

	public String getCombo_left() {
		return combo_left;
	}

	public void setCombo_left(String combo_left) {
		this.combo_left = combo_left;
	}

	public List<ComboBean> getCombo_list() {
		return combo_list;
	}

	public void setCombo_list(List<ComboBean> combo_list) {
		this.combo_list = combo_list;
	}

	@Override
	public IUser add(SharedPreferences sh, String json) {
		SharedPreferences.Editor editor = sh.edit();
		// The text is stored as given, before parsing, so JSON that later fails to parse is still
		// kept, and update behaves the same way.
		editor.putString("userinfo", json);
		editor.commit();
		return parse(json);
	}

	@Override
	public IUser update(SharedPreferences sh, String json) {
		SharedPreferences.Editor editor = sh.edit();
		editor.putString("userinfo", json);
		editor.commit();
		return parse(json);
	}

	@Override
	public void delete(SharedPreferences sh) {

	}

	@Override
	public IUser getData(SharedPreferences sh) {
		// A missing key yields the empty default, which parse turns into null.
		String json = sh.getString("userinfo", "");
		return parse(json);
	}

	@Override
	public UserInfo parse(String json) {
		UserInfo bean = null;
		if (!TextUtils.isEmpty(json)) {
			bean = new UserInfo();
			try {
				// Every key is read with a throwing getter, so one absent field, or a combo_list
				// that is not an array, drops the whole object and returns null rather than a
				// partial one.
				JSONObject jsonObject = new JSONObject(json);
				bean.user = new User().parse(jsonObject.getString("user"));
				bean.combo = jsonObject.getString("combo");
				bean.combo_count = jsonObject.getString("combo_count");
				bean.combo_left = jsonObject.getString("combo_left");
				List<ComboBean> list = new ArrayList<ComboBean>();
				JSONArray jsonArray = jsonObject.getJSONArray("combo_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(new ComboBean().parse(jsonArray.getString(i)));
				}
				bean.combo_list = list;
			} catch (JSONException e) {
				e.printStackTrace();
				bean = null;
			}

		}
		return bean;
	}

}
