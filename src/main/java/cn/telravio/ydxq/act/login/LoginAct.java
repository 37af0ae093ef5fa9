/*
 * Logs a user in with a name and password and routes them on from there. When it starts, it closes
 * the other open activities in app().mList so the login screen stands alone. A success reply is
 * stored as the login session first. A user whose phone is null, empty or the text "null" is then
 * offered a dialog to bind one, and other users go straight to HomeAct. A failed reply only shows
 * a toast, and the forget button opens the phone-verification screen.
 */
package cn.telravio.ydxq.act.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.home.HomeAct;
import cn.telravio.ydxq.act.tab1.view.InputEditText;
import cn.telravio.ydxq.act.tab1.view.InputPwdEditText;
import cn.telravio.ydxq.act.tab4.setting.UserSettingVerifyPhoneAct;
import cn.telravio.ydxq.bean.UserLoginBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.DialogFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LoginAct extends BaseActivity {

	private InputEditText input_name;
	private InputPwdEditText input_password;

	@Override
	public void loadXml() {
		setContentView(R.layout.ydxq_act_login_lay);
	}

	@Override
	public void init() {
		findViewById(R.id.button_login).setOnClickListener(new onViewClickListener());
		findViewById(R.id.button_forget).setOnClickListener(new onViewClickListener());
		input_name = (InputEditText) findViewById(R.id.input_name);
		input_password = (InputPwdEditText) findViewById(R.id.input_password);

		// Instances of LoginAct are skipped, so a second login screen opened over the first leaves
		// both alive.
		for (Activity activity : app().mList) {
			if (!(activity instanceof LoginAct)) {
				activity.finish();
			}
		}
	}

	@Override
	public void setData() {
		// The built-in account is filled in only with isAutoLogin set, as the settings' login does.
		if (IApplication.isAutoLogin) {
			input_name.setText("demo_user");
			input_name.setSelection(input_name.length());
			input_password.setText("PASSWORD_PLACEHOLDER");
		}
	}

	class onViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_login:
				// Only emptiness is checked, and no format check is made before the request.
				if (TextUtils.isEmpty(input_name.getText().toString()) || TextUtils.isEmpty(input_password.getText().toString())) {
					Toast.makeText(ctx, "用户名或者密码为空", Toast.LENGTH_LONG).show();
					return;
				}
				new LoginTask(ctx);
				break;
			case R.id.button_forget:
				startActivity(new Intent(ctx, UserSettingVerifyPhoneAct.class));
				break;
			default:
				break;
			}

		}
	}

	class LoginTask extends WKAsyncTaskPro {

		public LoginTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.login(input_name.getText().toString(), input_password.getText().toString());
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<UserLoginBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<UserLoginBean> bean = gson.fromJson(result, cvbType);
			// The session is saved before the phone check, so BindPhoneAct can read the user id it
			// needs from it.
			if (bean.result.equals("success")) {
				app().setLoginSession(result);
				// The text "null" is treated the same as a missing phone.
				if (bean.data.user.phone == null || bean.data.user.phone.equals("") || bean.data.user.phone.equals("null")) {
					bindPhone();
				} else {
					LoginAct.this.finish();
					bindAction();
				}
			} else {
				Toast.makeText(ctx, "登录失败", Toast.LENGTH_LONG).show();
			}
		}

	}

	private void bindPhone() {
		// Each callback finishes this screen, either after opening BindPhoneAct or before going
		// home.
		DialogFactory.create(ctx, "绑定手机", "你可以绑定手机号更好享受服务", "取消", "绑定", new DialogFactory.OnCheckClickListener() {

			@Override
			public void check1() {
				ctx.startActivity(new Intent(ctx, BindPhoneAct.class));
				LoginAct.this.finish();
			}

			@Override
			public void check0() {
				LoginAct.this.finish();
				bindAction();
			}
		});
	}

	/**
	 * This is the shared exit for a user who has a phone or declines to bind one: it calls
	 * isFirstOpen, opens HomeAct and closes this screen.
	 */
	private void bindAction() {
		app().isFirstOpen();
		ctx.startActivity(new Intent(ctx, HomeAct.class));
		finish();
	}
}
