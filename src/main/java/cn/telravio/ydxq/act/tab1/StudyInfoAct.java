/*
 * Reads the id and target_url extras into fields when init runs, and gives the header a third
 * click listener whose body is empty. setData does nothing.
 */
package cn.telravio.ydxq.act.tab1;

import android.content.Intent;
import android.view.View;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.R;

public class StudyInfoAct extends BaseActivity{
	
	private String id;
	private String url;

	@Override
	public void loadXml() {
		setContentView(R.layout.act_study_info);
	}

	@Override
	public void init() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		url = intent.getStringExtra("target_url");
		// The first two listener arguments are passed as null.
		this.getHeader().setClickListener(null, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
	}

	@Override
	public void setData() {
		
	}

}
