/*
 * Runs the booking flow as a series of step fragments swapped into one container, with one tab
 * label and indicator dot marking the current step. init sets the app-wide yuyue_type to 1 and
 * opens step 0. switchFragment, which fragments can reach through ISwitch, maps a step code to its
 * fragment, tab and dot. onResume reads the static cur that DoctorInfoAct sets, so a chosen doctor
 * moves the flow from step 1 to step 23.
 */
package cn.telravio.ydxq.act.tab1;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import cn.telravio.ydxq.BaseFragmentActivity;
import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.fragment.BaseFragment;
import cn.telravio.ydxq.act.tab1.fragment.FragmentOrder01;
import cn.telravio.ydxq.act.tab1.fragment.FragmentOrder02;
import cn.telravio.ydxq.act.tab1.fragment.FragmentOrder023;
import cn.telravio.ydxq.act.tab1.fragment.FragmentOrder03;
import cn.telravio.ydxq.act.tab1.fragment.FragmentOrder04;
import cn.telravio.ydxq.act.tab1.fragment.ISwitch;
import cn.telravio.ydxq.act.tab1.view.MenuTextView;

public class OrderAct01 extends BaseFragmentActivity implements ISwitch {
	
	private MenuTextView tv_tag01, tv_tag02, tv_tag023,tv_tag03, tv_tag04;
	private ImageView img00, img01,img02, img03, img04;
	/**
	 * Set in loadXml, so loadXml must run before any switchFragment call.
	 */
	private FragmentManager mFragmentManager;
	/**
	 * Static. DoctorInfoAct sets it to 1 after a doctor is chosen; the jump it asks for in
	 * onResume clears it.
	 */
	public static int cur = 0;
	/**
	 * Stores the last code passed to switchFragment, even a code with no step.
	 */
	private int curPosition = 0;
	public void loadXml() {
		setContentView(R.layout.ydxq_order_act01_lay);
		mFragmentManager = getSupportFragmentManager();
	}
	
	public void init() {
		IApplication.yuyue_type = 1;
		initView();
		switchFragment(0);
	}
	
	public void setData() {

	}
	private void initView() {
		tv_tag01 = (MenuTextView) findViewById(R.id.textView_tag01);
		tv_tag02 = (MenuTextView) findViewById(R.id.textView_tag02);
		tv_tag023 = (MenuTextView) findViewById(R.id.textView_tag023);
		tv_tag03 = (MenuTextView) findViewById(R.id.textView_tag03);
		tv_tag04 = (MenuTextView) findViewById(R.id.textView_tag04);
		img00 = (ImageView) findViewById(R.id.point00);
		img01 = (ImageView) findViewById(R.id.point01);
		img02 = (ImageView) findViewById(R.id.point02);
		img03 = (ImageView) findViewById(R.id.point03);
		img04 = (ImageView) findViewById(R.id.point04);
	}
	
	/**
	 * Codes 0, 1, 23, 2 and 3 open the five steps in that order; code 23 uses dot img02 and code 2
	 * uses img03. Any other code clears every tab and dot but leaves the current fragment in
	 * place.
	 */
	public void switchFragment(int position){
		curPosition = position;
    	resetButton();
    	switch (position) {
    		case 0:
    			tv_tag01.setSelected();
    			img00.setVisibility(View.VISIBLE);
    			TransactionCommit(new FragmentOrder01());
    			break;
    		case 1:
    			tv_tag02.setSelected();
    			img01.setVisibility(View.VISIBLE);
    			TransactionCommit(new FragmentOrder02());
    			break;
    		case 2:
    			tv_tag03.setSelected();
    			img03.setVisibility(View.VISIBLE);
    			TransactionCommit(new FragmentOrder03());
    			break;
    		case 3:
    			tv_tag04.setSelected();
    			img04.setVisibility(View.VISIBLE);
    			TransactionCommit(new FragmentOrder04());
    			break;
    		case 23:
    			tv_tag023.setSelected();
    			img02.setVisibility(View.VISIBLE);
    			TransactionCommit(new FragmentOrder023());
    			break;
    		default:
    			break;
    	}
    }
	
	private void TransactionCommit(BaseFragment fragment) {
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // replace drops the fragment already in realcontent, and each switch builds a new
        // instance, so a step's fragment state is lost when you leave it.
        mFragmentTransaction.replace(R.id.realcontent, fragment);
        mFragmentTransaction.commit();
	}
	
	protected void onResume() {
		super.onResume();
		// The jump happens only while step 1 is showing. If cur is set during another step, it
		// stays 1 until a later resume finds step 1.
		if(curPosition == 1 && cur!=0 ){
			cur = 0;
			switchFragment(23);
		}
	}
	/**
	 * Clears all five tabs and hides all five dots so that switchFragment can mark exactly one
	 * step.
	 */
	private void resetButton(){
		tv_tag01.setNormal();
		tv_tag02.setNormal();
		tv_tag023.setNormal();
        tv_tag03.setNormal();
        tv_tag04.setNormal();
		img00.setVisibility(View.INVISIBLE);
		img01.setVisibility(View.INVISIBLE);
		img02.setVisibility(View.INVISIBLE);
		img03.setVisibility(View.INVISIBLE);
		img04.setVisibility(View.INVISIBLE);
	}
	
	
}
