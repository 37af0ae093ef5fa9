/*
 * A static screen: it only inflates act_user_knowbeikang, and init and setData do nothing.
 */
package cn.telravio.ydxq.act.tab4;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.R;

public class UserKnowBeikangAct extends BaseActivity {

	@Override
	public void loadXml() {
		setContentView(R.layout.act_user_knowbeikang);
	}

	@Override
	public void init() {}

	@Override
	public void setData() {
	}
}
