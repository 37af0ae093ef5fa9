/*
 * Startup screen. It requests a welcome ad, applies the saved push preference, checks for a newer
 * app version and, after 1.5 seconds, moves on to login or home. GetAdAsyn parses the reply into
 * an AdGsonBean, shows its image in splash_ad and keeps its target URL. Tapping the ad sets is_ad,
 * so the timed hand-off is skipped, and opens the target in a web view; when that view returns,
 * onActivityResult calls comeIn. Update results arrive through checkBack, which parses the version
 * data and may offer a download dialog.
 */
package cn.telravio.ydxq.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.home.HomeAct;
import cn.telravio.ydxq.act.login.LoginAct;
import cn.telravio.ydxq.bean.AdGsonBean;
import cn.telravio.ydxq.bean.UserLoginBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.bean.VersionBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.utils.WKCheckAppUpdate;
import cn.wk.libs4a.utils.WKUtils;
import cn.wk.libs4a.view.WKWebViewAct;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.PushAgent;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个第一次启动时候的瞬间页面
 */
public class SplashActivity extends BaseActivity implements WKCheckAppUpdate.CheckAppUpdateBack {

	boolean isFirstLoc = true;
	boolean isFirstOpen = false;

	@ViewInject(id = R.id.splash_ad)
	private ImageView splash_ad;
	
	/**
	 * The URL opened when the ad is tapped; it stays empty until an ad reply reports success.
	 */
	private String target = "";
	class GetAdAsyn extends WKAsyncTaskPro {
		public GetAdAsyn(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... isLocal) {
			return app().net.welcomeAd(isLocal);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<AdGsonBean>>() {}.getType();
			Gson gson = new Gson();
			BaseBean<AdGsonBean> base = gson.fromJson(result, cvbType);
			// The image and target are updated only when the reply's result equals "success", and
			// data is read only in that case.
			if ("success".equals(base.result)) {
				app().imageLoader.displayImage(base.data.img, splash_ad, app().options);
				target = base.data.target;
			}
		}
	}

	/**
	 * Set when the ad is tapped, so the delayed runnable does not also call comeIn and start the
	 * next screen a second time.
	 */
	private boolean is_ad = false;
	@Override
	public void init() {
		new GetAdAsyn(ctx);
		pushOpen();
		WKCheckAppUpdate.getInstance().setCheckUpdateback(this);
		WKCheckAppUpdate.getInstance().check(this, new WKCheckAppUpdate.GetDataForUpdate() {
			@Override
			public String getData() {
				return app().net.get_version();
			}
		});
		// The 1500 ms delay gives the ad a chance to load and be tapped before the screen moves
		// on.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if(!is_ad) {
					comeIn();//去下一个界面
				}
			}
		}, 1500);
	}
	
	private void pushOpen() {
		PushAgent mPushAgent = PushAgent.getInstance(ctx);
		mPushAgent.onAppStart();
		// The "push" preference defaults to true, so push stays enabled unless it has been
		// switched off.
		if(app().sp.getBoolean("push", true)){
			mPushAgent.enable();
		}else{
			mPushAgent.disable();
		}
	}
	
	@Override
	public void checkBack(String result) {
		VersionBean bean = new VersionBean();// 解析数据
		JSONObject dataObj = null;
		try {
			// If the reply has no "data" object, dataObj stays null and the method returns without
			// showing a dialog.
			dataObj = new JSONObject(result).getJSONObject("data");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (dataObj == null) {
			return;
		}
		bean.version = dataObj.optString("version");
		bean.url = dataObj.optString("url");
		bean.info = dataObj.optString("info");
		dealWithBean(bean);
	}

	private void dealWithBean(VersionBean bean) {
		try {
			// The dots are removed and the remaining digits are read as one number. For example,
			// "1.2.3" becomes 123 and is compared with the installed version code: code 122 gets
			// the dialog, code 123 does not. A version that is not numeric throws and ends up in
			// the catch below.
			int ver = Integer.valueOf(bean.version.replace(".", ""));
			int curVer = WKUtils.getVersionCode(activity);
			if (curVer < ver && (ver-curVer)>0) {
				// The dialog is offered only when the URL ends in ".apk".
				if (bean.url.endsWith(".apk")) {
					showDownloadDialog(bean.url, bean.info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			WKApplication.showToast("服务器异常");
		}
	}

	public void showDownloadDialog(final String downloadUrl, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		// The message is rendered as HTML.
		builder.setMessage(Html.fromHtml(msg));
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse(downloadUrl);
				// ACTION_VIEW on the URL hands the download to whichever app handles that link.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void comeIn() {
		// Finishing first removes the splash screen from the back stack before the next screen
		// opens.
		finish();
		
		UserLoginBean bean = app().getSession();
		// A null session leads to LoginAct; any stored session leads to HomeAct.
		if(bean == null) {
			ctx.startActivity(new Intent(ctx, LoginAct.class));
		} else {
			ctx.startActivity(new Intent(ctx, HomeAct.class));
		}
	
	}

	@Override
	public void loadXml() {
		setContentView(R.layout.act_splash);
	}

	@Override
	public void setData() {
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.splash_ad:
			is_ad = true;
			Intent intent = new Intent(ctx, WKWebViewAct.class);
			intent.putExtra("isFrom", "no_weibo");
			// The ad target is passed as the "url" extra.
			intent.putExtra("url", target);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including a cancelled one, continues to the next screen.
		comeIn();
	}
}
