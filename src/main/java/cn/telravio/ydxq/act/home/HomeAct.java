/*
 * Home screen with an auto-scrolling ad banner loaded from the network, four tiles that each open
 * another screen, a search button and a press-back-twice-to-exit guard. loadXml builds the
 * ADViewUtils wrapper, and init then starts GetAdListTask, whose result is parsed into
 * BaseBean<AdListGsonBean> and fed into that wrapper. The back key is caught in dispatchKeyEvent
 * and routed to exit(). exit() and mHandler share isExit: a first press sets it, and a message
 * delayed by 2000 ms clears it.
 */
package cn.telravio.ydxq.act.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.TabAct01;
import cn.telravio.ydxq.act.TabAct03;
import cn.telravio.ydxq.act.TabAct04;
import cn.telravio.ydxq.act.tab2.Mind1ScoreAct;
import cn.telravio.ydxq.bean.AdListGsonBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.adview.ADViewUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class HomeAct extends BaseActivity {
	private ADViewUtils adView;

	 @ViewInject(click = "onClick", id = R.id.btn1)
	private LinearLayout btn1;
	 @ViewInject(click = "onClick", id = R.id.btn2)
	private LinearLayout btn2;
	 @ViewInject(click = "onClick", id = R.id.btn3)
	private LinearLayout btn3;
	 @ViewInject(click = "onClick", id = R.id.btn4)
	private LinearLayout btn4;
	@ViewInject(id = R.id.home_searchbtn)
	private ImageButton search_btn;

	@Override
	public void loadXml() {
		setContentView(R.layout.act_home);
		// adView has to exist before GetAdListTask finishes, because doOnPostExecute writes the ad
		// list into it.
		adView = new ADViewUtils(HomeAct.this, findViewById(R.id.ad_view));
		search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeAct.this, HomeSearchAct.class));
			}
		});
	}

	@Override
	public void init() {
		new GetAdListTask(ctx);
	}

	@Override
	public void setData() {

	}

	/**
	 * This is bound through click = "onClick" in the ViewInject annotations of the four tiles, and
	 * each tile id maps to one target screen.
	 */
	public void onClick(View view) {
		Intent i = null;
		switch (view.getId()) {
		case R.id.btn1:
			i = new Intent(this, TabAct01.class);
			break;
		case R.id.btn2:
			i = new Intent(this, Mind1ScoreAct.class);
			break;
		case R.id.btn3:
			i = new Intent(this, TabAct03.class);
			break;
		case R.id.btn4:
			i = new Intent(this, TabAct04.class);
			break;
		}
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * openBackExit switches the back-key interception on or off; isExit is true only during the
	 * window after a first back press.
	 */
	private boolean openBackExit = true;
	private boolean isExit;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the ACTION_DOWN of the back key is consumed. It returns false without reaching
		// super, so the default back handling never runs while openBackExit is true.
		if (openBackExit)
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				exit();
				return false;
			}	
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Any message clears isExit, and the only message sent is the delayed one from exit().
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	/**
	 * Example: a press at 0 ms sets isExit and schedules the reset for 2000 ms. A second press at
	 * 1500 ms takes the else branch and quits. A press at 2500 ms starts over with a new toast.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			IApplication.showToast("再按一次退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// The app goes to the launcher first, then reports the process kill to the analytics
			// agent, and System.exit ends the process.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			MobclickAgent.onKillProcess(this);
			System.exit(0);
		}
	}

	class GetAdListTask extends WKAsyncTaskPro {

		public GetAdListTask(Context context) {
			super(context, true, true);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.homeAd(params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			// The anonymous TypeToken subclass keeps the generic argument, so Gson builds
			// bean.data as an AdListGsonBean.
			Type cvbType = new TypeToken<BaseBean<AdListGsonBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<AdListGsonBean> bean = gson.fromJson(result, cvbType);
			adView.setData(bean.data.list);
			adView.setAutoScroll();
		}
	}
}
