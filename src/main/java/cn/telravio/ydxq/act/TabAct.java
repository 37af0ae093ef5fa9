/*
 * Hosts the four child activities, TabAct01 to TabAct04, in a TabHost that is driven by a bottom
 * RadioGroup. Checking a radio button switches the tab by tag and repaints the four icon and label
 * pairs through clickTabBtn. setTab does the same by index after a short delay; onCreate uses it
 * when the launch intent carries a "goto" extra. exit implements press-twice-to-quit, with a
 * two-second window that mHandler resets.
 */
package cn.telravio.ydxq.act;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;

import com.umeng.analytics.MobclickAgent;

public class TabAct extends TabActivity {
	
	/**
	 * Set in onCreate and never cleared in this class, so it refers to the most recently created
	 * instance.
	 */
	public static TabAct self = null;

	public IApplication app() {
		return (IApplication) getApplicationContext();
	}
	
	private TabHost tabHost;
	private TextView tab_msg;
	private View clickView;
	
	private TextView[] tabTxt;
	private TextView tab_txt_1;
	private TextView tab_txt_2;
	private TextView tab_txt_3;
	private TextView tab_txt_4;
	
	private ImageView[] tabImg;
	private int[] imgIds;
	private int[] imgSelectedIds;
	private ImageView tab_img_1;
	private ImageView tab_img_2;
	private ImageView tab_img_3;
	private ImageView tab_img_4;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_tab);
		self=this;

		tabHost = getTabHost();

		Intent intent = new Intent().setClass(this, TabAct01.class);
		// These tag strings must match the ones passed to setCurrentTabByTag in the radio listener
		// below.
		TabHost.TabSpec spec = tabHost.newTabSpec("TabReserveAct").setIndicator("TabReserveAct").setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, TabAct02.class);
		spec = tabHost.newTabSpec("TabStudyAct").setIndicator("TabStudyAct").setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, TabAct03.class);
		spec = tabHost.newTabSpec("TabProductAct").setIndicator("TabProductAct").setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, TabAct04.class);
		spec = tabHost.newTabSpec("TabShopAct").setIndicator("TabShopAct").setContent(intent);
		tabHost.addTab(spec);
		
		tabHost.setCurrentTab(0);
		clickView = findViewById(R.id.clickView);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.tab_rg_menu);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// clickView is clickable from each tab switch until handler receives this message
				// 100 ms later and turns clickability off again.
				clickView.setClickable(true);
				handler.sendMessageDelayed(new Message(), 100);
				switch (checkedId) {
				case R.id.tab_rb_0:
					tabHost.setCurrentTabByTag("TabReserveAct");
					clickTabBtn(0);
					break;
				case R.id.tab_rb_1:
					tabHost.setCurrentTabByTag("TabStudyAct");
					clickTabBtn(1);
					break;
				case R.id.tab_rb_2:
					tabHost.setCurrentTabByTag("TabProductAct");
					clickTabBtn(2);
					break;
				case R.id.tab_rb_3:
					tabHost.setCurrentTabByTag("TabShopAct");
					clickTabBtn(3);
					break;
				}
			}
		});
		tab_txt_1 = (TextView) findViewById(R.id.tab_txt_1);
		tab_txt_2 = (TextView) findViewById(R.id.tab_txt_2);
		tab_txt_3 = (TextView) findViewById(R.id.tab_txt_3);
		tab_txt_4 = (TextView) findViewById(R.id.tab_txt_4);
		tab_img_1 = (ImageView) findViewById(R.id.tab_img_1);
		tab_img_2 = (ImageView) findViewById(R.id.tab_img_2);
		tab_img_3 = (ImageView) findViewById(R.id.tab_img_3);
		tab_img_4 = (ImageView) findViewById(R.id.tab_img_4);
		// All four arrays are indexed by tab position 0 to 3, in the same order as the addTab
		// calls. clickTabBtn relies on them having equal length and order.
		tabImg = new ImageView[] { tab_img_1, tab_img_2, tab_img_3, tab_img_4, };
		tabTxt = new TextView[] { tab_txt_1,  tab_txt_2, tab_txt_3, tab_txt_4, };
		

		imgIds = new int[] { R.drawable.tab1, R.drawable.tab2,  R.drawable.tab3, R.drawable.tab4, };
		imgSelectedIds = new int[] { R.drawable.tab1_selected, R.drawable.tab2_selected,  R.drawable.tab3_selected, R.drawable.tab4_selected, };
		
		 try{
               // The "goto" extra is a tab index as a string, and it is removed so later reads of
               // the intent do not see it again. If the extra is missing, Integer.valueOf throws
               // NumberFormatException, which is caught here, and tab 0 stays selected.
               String go = getIntent().getStringExtra("goto");
               getIntent().removeExtra("goto");
               setTab(Integer.valueOf(go));
       }catch(Exception e){
               e.printStackTrace();
       }
        
	}
	
	
	private void clickTabBtn(int idx) {
		// The given index gets the selected drawable and colour, and every other tab is reset. For
		// example, idx 2 highlights only the third tab.
		for (int i = 0; i < tabImg.length; i ++) {
			if (i == idx) {
				tabImg[i].setImageResource(imgSelectedIds[i]);
				tabTxt[i].setTextColor(getResources().getColor(R.color.tab_btn_txt_selected));
			} else {
				tabImg[i].setImageResource(imgIds[i]);
				tabTxt[i].setTextColor(getResources().getColor(R.color.tab_btn_txt));
			}
		}
	}
	

	private boolean openBackExit = false;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {
		boolean flag = false;
		// While openBackExit is true, a Back key-down goes to exit and the event is reported as
		// unhandled by returning false; every other key event is dispatched normally.
		if (openBackExit && key.getAction() == KeyEvent.ACTION_DOWN && key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				exit();
		} else {
			flag = super.dispatchKeyEvent(key);
		}
		return flag;
	}

	private boolean isExit;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		};
	};
	
	public void exit() {
		// The first press sets isExit, shows a toast and schedules a message 2000 ms later that
		// clears the flag. A second press inside that window goes to the home screen and ends the
		// process.
		if (!isExit) {
			isExit = true;
			IApplication.showToast("再按一次退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// The home screen is brought forward before System.exit, and
			// MobclickAgent.onKillProcess is called first so analytics is told about the kill.
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			MobclickAgent.onKillProcess(this);
			System.exit(0);
		}
	}
	
	public void setTab(final int i){
        try {
               // The 10 ms post runs the switch after the current work on the main thread has
               // finished. i must be 0 to 3 to index the tab arrays in clickTabBtn.
               new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                               tabHost.setCurrentTab(i);
                               clickTabBtn(i);
                       }
               }, 10);
       } catch (Exception e) {
               e.printStackTrace();
       }
}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			clickView.setClickable(false);
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	protected void onStart() {
		super.onStart();
		// initApp runs on every start, not only on creation.
		app().initApp(this);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
