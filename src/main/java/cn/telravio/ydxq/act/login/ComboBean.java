/*
 * Builds a ComboBean from a JSON string through Gson; the instance it is called on serves only as
 * a factory.
 */
package cn.telravio.ydxq.act.login;

import cn.telravio.ydxq.bean.IParse;

import com.google.gson.Gson;

/**
 * One entry of the kept user info's combo_list.
 */
public class ComboBean implements IParse<ComboBean> {

	@Override
	public ComboBean parse(String data) {
		return new Gson().fromJson(data, ComboBean.class);
	}
}
