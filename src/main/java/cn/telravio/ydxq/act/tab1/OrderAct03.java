/*
 * Two-tab version of the booking screen. The two tabs show FragmentOrder03 and FragmentOrder04 in
 * realcontent, each with its own MenuTextView and dot image. The tabs are numbered 0 and 3.
 * OrderAct02 uses 2 and 3 for the same two fragments, so a fragment that calls switchFragment(3)
 * lands on FragmentOrder04 in either host. init binds the views and always opens position 0.
 */
package cn.telravio.ydxq.act.tab1;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.fragment.BaseFragment;
import cn.telravio.ydxq.act.tab1.fragment.FragmentOrder03;
import cn.telravio.ydxq.act.tab1.fragment.FragmentOrder04;
import cn.telravio.ydxq.act.tab1.fragment.ISwitch;
import cn.telravio.ydxq.act.tab1.view.MenuTextView;
import cn.wk.libs4a.WKBaseFragmentActivity;

public class OrderAct03 extends WKBaseFragmentActivity implements ISwitch {

	private MenuTextView tv_tag01,tv_tag02;
	private ImageView img00,img01;
	private FragmentManager mFragmentManager;

	@Override
	public void loadXml() {
		setContentView(R.layout.ydxq_order_act03_lay);
		mFragmentManager = getSupportFragmentManager();
	}

	@Override
	public void init() {
		// Marks the global booking mode as 3 before any fragment is created.
		IApplication.yuyue_type = 3;
		tv_tag01 = (MenuTextView) findViewById(R.id.textView_tag01);
		tv_tag02 = (MenuTextView) findViewById(R.id.textView_tag02);
		img00 = (ImageView) findViewById(R.id.point00);
		img01 = (ImageView) findViewById(R.id.point01);
		switchFragment(0);
	}

	@Override
	public void setData() {
	}

	@Override
	public void switchFragment(int position) {
		// Only positions 0 and 3 map to a tab. Any other value unmarks both tabs and leaves the
		// current fragment in place.
		resetButton();
		switch (position) {
		case 0:
			tv_tag01.setSelected();
			img00.setVisibility(View.VISIBLE);
			TransactionCommit(new FragmentOrder03());
			break;
		case 3:
			tv_tag02.setSelected();
			img01.setVisibility(View.VISIBLE);
			TransactionCommit(new FragmentOrder04());
			break;
		}
	}

	/**
	 * Puts a new fragment instance into the container without adding a back-stack entry.
	 */
	private void TransactionCommit(BaseFragment fragment) {
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		mFragmentTransaction.replace(R.id.realcontent, fragment);
		mFragmentTransaction.commit();
	}
	
	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	private void resetButton() {
		tv_tag01.setNormal();
		tv_tag02.setNormal();
		img00.setVisibility(View.INVISIBLE);
		img01.setVisibility(View.INVISIBLE);
	}
}
