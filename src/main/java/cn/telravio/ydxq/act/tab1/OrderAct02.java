/*
 * Runs a four-tab booking screen. getIntentData copies the intent extras into a new static
 * ReserveNetBean. init then opens one tab. switchFragment marks the chosen MenuTextView and its
 * dot image, and puts a new fragment into the realcontent container. Fragments hosted here move
 * between tabs through the ISwitch interface. init and switchFragment depend on loadXml having set
 * the layout and mFragmentManager, and on initView having bound the tab views.
 */
package cn.telravio.ydxq.act.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.fragment.BaseFragment;
import cn.telravio.ydxq.act.tab1.fragment.FragmentOrder03;
import cn.telravio.ydxq.act.tab1.fragment.FragmentOrder04;
import cn.telravio.ydxq.act.tab1.fragment.FragmentOrder05;
import cn.telravio.ydxq.act.tab1.fragment.FragmentOrder06;
import cn.telravio.ydxq.act.tab1.fragment.ISwitch;
import cn.telravio.ydxq.act.tab1.fragment.ReserveNetBean;
import cn.telravio.ydxq.act.tab1.view.MenuTextView;
import cn.wk.libs4a.WKBaseFragmentActivity;
import cn.wk.libs4a.view.WKHeader;

public class OrderAct02 extends WKBaseFragmentActivity implements ISwitch{
	/** 准备预约信息 */
	public static ReserveNetBean reserveBean;

	private WKHeader header;
	private LinearLayout fragment_top;

	private MenuTextView tv_tag01, tv_tag02, tv_tag03, tv_tag04;
	private ImageView img00, img01, img02, img03;

	/**
	 * Static so other classes can read it. It holds whatever the two getMeasuredHeight calls
	 * return at the moment initView runs.
	 */
	public static int height = 0;
	
	private FragmentManager mFragmentManager;
	
	/**
	 * When the intent sets this, init opens position 1 instead of position 0.
	 */
	boolean is_history;
	
	String type = "";

	@Override
	public void loadXml() {
		setContentView(R.layout.ydxq_order_act02_lay);
		
		mFragmentManager = getSupportFragmentManager();
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		super.getIntentData(savedInstanceState);
		// The category is always "2" on this screen. The type and doctor name come from intent
		// extras, and getStringExtra gives null when an extra is absent.
		reserveBean = new ReserveNetBean();
		Intent intent = getIntent();
		is_history = intent.getBooleanExtra("is_history", false);
		type = intent.getStringExtra("type");
		String doc_name = intent.getStringExtra("doctor_name");
		reserveBean.setReserve_type(type);
		reserveBean.setDoctor_name(doc_name);
		reserveBean.setReserve_category("2");
		// The type reaches FragmentOrder05 through one of its static fields, so it is shared by
		// every instance of that class.
		FragmentOrder05.type = type;
	}
	
	@Override
	public void init() {
		// Global marker for the booking mode: this screen sets 2 and OrderAct03 sets 3.
		IApplication.yuyue_type = 2;
		initView();
		if(is_history){
			switchFragment(1);
		}else{
			switchFragment(0);
		}
	}

	@Override
	public void setData() {
	}

	private void initView() {
		header = (WKHeader) findViewById(R.id.header);

		fragment_top = (LinearLayout) findViewById(R.id.fragment_top);

		tv_tag01 = (MenuTextView) findViewById(R.id.textView_tag01);
		tv_tag02 = (MenuTextView) findViewById(R.id.textView_tag02);
		tv_tag03 = (MenuTextView) findViewById(R.id.textView_tag03);
		tv_tag04 = (MenuTextView) findViewById(R.id.textView_tag04);

		img00 = (ImageView) findViewById(R.id.point00);
		img01 = (ImageView) findViewById(R.id.point01);
		img02 = (ImageView) findViewById(R.id.point02);
		img03 = (ImageView) findViewById(R.id.point03);

		// The sum is taken while the views are being bound, so it reflects only measurements that
		// exist at that point.
		height = header.getMeasuredHeight() + fragment_top.getMeasuredHeight();
	}

	@Override
	public void switchFragment(int position) {
		// All tabs are cleared first, so after a call with 0 to 3 exactly one tab and one dot are
		// marked. Any other position leaves every tab unmarked and keeps the current fragment in
		// the container.
		resetButton();
		switch (position) {
		case 0:
			tv_tag01.setSelected();
			img00.setVisibility(View.VISIBLE);
			// FragmentOrder05 is handed the top bar view itself, not a copy of its size.
			TransactionCommit(new FragmentOrder05(fragment_top));
			break;
		case 1:
			tv_tag02.setSelected();
			img01.setVisibility(View.VISIBLE);
			TransactionCommit(new FragmentOrder06());
			break;
		case 2:
			tv_tag03.setSelected();
			img02.setVisibility(View.VISIBLE);
			TransactionCommit(new FragmentOrder03());
			break;
		case 3:
			tv_tag04.setSelected();
			img03.setVisibility(View.VISIBLE);
			TransactionCommit(new FragmentOrder04());
			break;
		}
	}
	
	/**
	 * Each call replaces the container's content with a brand-new fragment instance. No back-stack
	 * entry is added, so pressing Back does not return to the previous tab.
	 */
	private void TransactionCommit(BaseFragment fragment) {
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		mFragmentTransaction.replace(R.id.realcontent, fragment);
		mFragmentTransaction.commit();
	}

	private void resetButton() {
		tv_tag01.setNormal();
		tv_tag02.setNormal();
		tv_tag03.setNormal();
		tv_tag04.setNormal();
		img00.setVisibility(View.INVISIBLE);
		img01.setVisibility(View.INVISIBLE);
		img02.setVisibility(View.INVISIBLE);
		img03.setVisibility(View.INVISIBLE);
	}
}
