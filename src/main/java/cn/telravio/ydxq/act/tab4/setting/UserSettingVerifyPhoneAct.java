/*
 * Verifies the phone number with an SMS code before a password reset. Requesting a code validates
 * the number, captures it in telText, starts the button countdown and sends the request.
 * Committing sends telText with the typed code; on success this screen closes and
 * UserSettingNewPwdAct opens with the number as its phone extra. The help button opens the dialer
 * with a customer service number.
 */
package cn.telravio.ydxq.act.tab4.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.telravio.jft.gsonbean.RegisterCodeGsonBean;
import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.utils.WKCountDownUtils;
import cn.wk.libs4a.utils.WKUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserSettingVerifyPhoneAct extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.find_get_codebtn)
	private Button get_codebtn;

	@ViewInject(id = R.id.find_code)
	private EditText code;

	@ViewInject(click = "onClick", id = R.id.find_commit)
	private Button commit;
	@ViewInject(click = "onClick", id = R.id.help)
	private Button help;

	@ViewInject(id = R.id.find_tel)
	private EditText tel;

	@ViewInject(id = R.id.find_new_pwd2)
	private EditText new_pwd2;

	private WKCountDownUtils cdUtils = null;

	@Override
	public void loadXml() {
		setContentView(R.layout.act_user_find_pwd);
	}

	@Override
	public void init() {
	}

	@Override
	public void setData() {
		// The countdown is created here with the get-code button and its idle label, and cdUtils
		// stays null until setData has run.
		cdUtils = new WKCountDownUtils(get_codebtn, "获取验证码", 20, 1);
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.find_get_codebtn:
			getCodeAction();
			break;

		case R.id.find_commit:
			verifyPhoneAction();
			break;
			
		case R.id.help:
			WKApplication.showMsg("请联系客服");
			Intent in2 = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			in2.setAction("android.intent.action.DIAL");
			in2.setData(Uri.parse("tel:4000000000"));
			startActivity(in2);
			break;
		}
	}

	/**
	 * telText is assigned only in verification, so the commit step sends the number captured at
	 * the last code request, not the field's current text; it stays null if no code was requested.
	 */
	String telText;
	String codeText;

	/**
	 * 确认电话号码正确
	 * 
	 * @return
	 */
	private boolean verification() {
		boolean isTrue = false;
		telText = tel.getText().toString().trim();
		// An empty field is reported first; only a non-empty number goes on to the WKUtils.isTel
		// format check.
		if (TextUtils.isEmpty(tel.getText())) {
			Toast.makeText(ctx, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
		} else if (!WKUtils.isTel(telText)) {
			Toast.makeText(ctx, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
		} else {
			isTrue = true;
		}
		return isTrue;
	}

	/**
	 * 请求验证码
	 */
	private void getCodeAction() {
		if (!verification()) {
			return;
		} else {
			// The countdown starts as soon as the number passes, before any reply arrives;
			// request_codeTask stops it if the server reports failure.
			cdUtils.start();
			new request_codeTask(ctx);
		}
	}

	private void verifyPhoneAction() {
		if (TextUtils.isEmpty(code.getText())) {
			Toast.makeText(ctx, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			codeText = code.getText().toString();
			new verifyPhoneTask(ctx);
		}

	}

	/**
	 * 
	 * 请求验证码
	 * 
	 */
	class request_codeTask extends WKAsyncTaskPro {

		public request_codeTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.verification_code(telText);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Gson gson = new Gson();
			Type cvbType = new TypeToken<BaseBean<RegisterCodeGsonBean>>() {
			}.getType();
			BaseBean<RegisterCodeGsonBean> codeGsonBean = gson.fromJson(result, cvbType);
			RegisterCodeGsonBean d = codeGsonBean.data;
			// Only a result of failed counts as a failure and stops the countdown; any other
			// result is taken as sent, and its server message is appended to the toast.
			if ("failed".equals(codeGsonBean.result)) {
				WKApplication.showToast("获取验证码失败：" + codeGsonBean.message);
				cdUtils.stop();
			} else {
				WKApplication.showToast("验证码已发送" + codeGsonBean.message);
				String code = d.code;
			}

		}

	}

	/**
	 * 验证手机验证码
	 * 
	 */
	class verifyPhoneTask extends WKAsyncTaskPro {

		public verifyPhoneTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.verifyPhone(telText, codeText);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, cvbType);
			String msg = base.message;
			if ("success".equals(base.result)) {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				// This screen finishes before the next one starts, so going back from the password
				// screen skips the code step; the verified number travels as the phone extra.
				finish();
				Intent intent = new Intent(ctx, UserSettingNewPwdAct.class);
				intent.putExtra("phone", telText);
				startActivity(intent);
			} else {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
