/*
 * Mood test screen that only loads the act_test_ok layout; puzzle_view is bound through the
 * ViewInject annotation, and init and setData do nothing.
 */
package cn.telravio.ydxq.act.tab2;

import android.widget.LinearLayout;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.R;

import net.tsz.afinal.annotation.view.ViewInject;

/** 心情测试
 */
public class MoodAct extends BaseActivity {

	@ViewInject(id = R.id.puzzle_view)
	private LinearLayout puzzle_view;

	@Override
	public void loadXml() {
		setContentView(R.layout.act_test_ok);
	}

	@Override
	public void init() {
	}

	@Override
	public void setData() {
	}
	
}
