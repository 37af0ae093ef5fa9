/*
 * Settings screen for push messages, feedback, update checks, the about page and login. init reads
 * PushAgent's state to draw the push toggle. setData shows the version and labels the account
 * button by whether the session has a user. onClick dispatches on view id. For an update check, it
 * registers this activity as the WKCheckAppUpdate callback, so the reply reaches checkBack, which
 * reads data into a VersionBean and passes it to dealWithBean. dealWithBean compares the server
 * version with the installed version code and either reports that nothing is newer or offers an
 * .apk download through showDownloadDialog.
 */
package cn.telravio.ydxq.act.tab4.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.login.LoginAct;
import cn.telravio.ydxq.bean.UserInfoBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.bean.VersionBean;
import cn.wk.libs4a.utils.WKCheckAppUpdate;
import cn.wk.libs4a.utils.WKUtils;

import com.umeng.message.PushAgent;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingAct extends BaseActivity implements
		WKCheckAppUpdate.CheckAppUpdateBack {

	@ViewInject(id = R.id.version_txt)
	private TextView version_txt;
	@ViewInject(id = R.id.tuisong_btn, click = "onClick")
	private ImageButton tuison_btn;
	@ViewInject(id = R.id.setting_pingfen, click = "onClick")
	private Button pingfen;
	@ViewInject(id = R.id.setting_feed, click = "onClick")
	private Button feedbackbtn;
	@ViewInject(id = R.id.setting_check, click = "onClick")
	private Button versioncheckbtn;
	@ViewInject(id = R.id.setting_about, click = "onClick")
	private Button aboutbtn;
	@ViewInject(id = R.id.oauth_btn, click = "onClick")
	private Button oauth_btn;
	@ViewInject(id = R.id.user_setting_logout, click = "onClick")
	private Button user_setting_logout;
	@ViewInject(id = R.id.view_check_version, click = "onClick")
	private LinearLayout view_check_version;

	/**
	 * Set in init and used again by the push toggle in onClick.
	 */
	private PushAgent mPushAgent;

	private boolean ifTuisong = false;

	@Override
	public void loadXml() {
		setContentView(R.layout.act_user_setting);
	}

	@Override
	public void init() {
		mPushAgent = PushAgent.getInstance(ctx);
		if (mPushAgent.isEnabled()) {
			tuison_btn.setImageResource(R.drawable.user_setting_checked); // 选择
		} else {
			tuison_btn.setImageResource(R.drawable.user_setting_unchecked);
		}
	}

	@Override
	public void setData() {
		String versionName = WKUtils.getVersionName(ctx);
		version_txt.setText("当前版本号 " + versionName);

		UserInfoBean userBean = app().getSession().user;
		// With no user in the session the same button reads as login; its click does the same
		// thing in both cases.
		if (userBean==null) {
			user_setting_logout.setText("登录");
		} else {
			user_setting_logout.setText("注销当前帐号");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {

		// 授权
		case R.id.oauth_btn:

			Intent intent = new Intent(ctx, UserSettingOAuthAct.class);
			startActivity(intent);

			break;

		// 推送
		case R.id.tuisong_btn:

			// The toggle reads the agent's current state, flips it, redraws the icon and stores
			// the new choice under "push" in app().sp.
			if (mPushAgent.isEnabled()) {
				// 消息服务已经开启，则关闭
				mPushAgent.disable(); // 关闭消息服务
				tuison_btn.setImageResource(R.drawable.user_setting_unchecked);
				app().sp.setBoolean("push", false);
			} else {
				mPushAgent.enable(); // 开启消息服务
				tuison_btn.setImageResource(R.drawable.user_setting_checked);
				app().sp.setBoolean("push", true);
			}
			Log.e("wj", "isEnable : " + mPushAgent.isEnabled());
			break;

			// 意见反馈
		case R.id.setting_feed:
			Intent intent2 = new Intent(ctx, UserSettingFeedAct.class);
			startActivity(intent2);
			break;

		// 检查更新
		case R.id.view_check_version:
			// The callback is registered before clickCheck so the reply is routed back to
			// checkBack; the version data comes from net.get_version.
			WKCheckAppUpdate.getInstance().setCheckUpdateback(this);
			WKCheckAppUpdate.getInstance().clickCheck(this,
					new WKCheckAppUpdate.GetDataForUpdate() {
						@Override
						public String getData() {
							return app().net.get_version();
						}
					});

			break;
		// 关于
		case R.id.setting_about:
			Intent intent5 = new Intent(ctx, UserSettingAboutAct.class);
			startActivity(intent5);
			break;

		case R.id.user_setting_logout:
			// An empty session string signs the user out. LoginAct is opened without finishing
			// this screen, so it stays on the back stack.
			app().setLoginSession("");
			startActivity(new Intent(ctx, LoginAct.class));
			break;
		}
	}

	@Override
	public void checkBack(String result) {
		VersionBean bean = new VersionBean();
		JSONObject o = null;
		try {
			o = new JSONObject(result).getJSONObject("data");
		} catch (JSONException e) {
			// An answer without data is the server's fault, as an unreadable version is below.
			e.printStackTrace();
			WKApplication.showToast("服务器异常");
			return;
		}
		// optString returns "" for a missing field, so a reply without version reaches
		// dealWithBean, fails to parse there and shows the same toast.
		bean.version = o.optString("version");
		bean.url = o.optString("url");
		bean.info = o.optString("info");
		dealWithBean(bean);
	}

	private void dealWithBean(VersionBean bean) {
		try {
			// The dots are stripped and the rest is read as an integer, so "1.2.3" becomes 123 and
			// is compared with the installed version code. A version that is not numeric throws
			// and ends in the catch below.
			int ver = Integer.valueOf(bean.version.replace(".", ""));
			int curVer = WKUtils.getVersionCode(activity);
			if (curVer >= ver) {
				// 已经是最新版本
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("更新提示");
				builder.setMessage("已经是最新版本了! ");
				builder.show();
			} else {
				// When the server version is higher, the dialog opens only for a url ending in
				// ".apk"; any other url shows nothing.
				if (ver - curVer > 0) {
					if (bean.url.endsWith(".apk")) {
						showDownloadDialog(bean.url, bean.info);
					}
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
		// info is read as HTML, so markup in the server text is rendered in the message.
		builder.setMessage(Html.fromHtml(msg));
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse(downloadUrl);
				// ACTION_VIEW passes the .apk url to the system, which opens it in whichever app
				// handles that link.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
