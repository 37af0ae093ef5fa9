/*
 * Binds a phone number to the logged-in account. Tapping the code label checks the number's
 * format, starts a sixty-second count-down that keeps the label unclickable, and asks the server
 * for a verification code. Tapping bind checks the fields, then sends the phone, the code and the
 * session user's id. A successful bind reply replaces the stored login session and opens GuideAct,
 * and failures only show a toast. The background tasks read the input fields when they run, so
 * they use whatever text is there at that moment.
 */
package cn.telravio.ydxq.act.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.telravio.jft.gsonbean.RegisterCodeGsonBean;
import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.GuideAct;
import cn.telravio.ydxq.act.tab1.view.InputEditText;
import cn.telravio.ydxq.bean.UserLoginBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.utils.RegUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BindPhoneAct extends BaseActivity {

	private InputEditText input_phone;
	private InputEditText input_code;
	private TimerCount mTimerCount;

	@Override
	public void loadXml() {
		setContentView(R.layout.ydxq_act_bind_phone_lay);
	}

	@Override
	public void init() {
		findViewById(R.id.button_bind).setOnClickListener(new OnViewClickListener());
		findViewById(R.id.textView_getCode).setOnClickListener(new OnViewClickListener());
		input_phone = (InputEditText) findViewById(R.id.input_phone);
		input_code = (InputEditText) findViewById(R.id.input_code);
		// A total of 60,000 ms with a 1,000 ms step gives about sixty ticks on the code label.
		mTimerCount = new TimerCount(60000, 1000,(TextView) findViewById(R.id.textView_getCode));
	}

	@Override
	public void setData() {
		
	}

	@Override
	protected void onDestroy() {
		// The count-down holds this screen's code button, so it ends with the screen.
		mTimerCount.cancel();
		super.onDestroy();
	}

	class OnViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_bind:
				String str_phone = input_phone.getText().toString();
				// Both checks must pass before the bind task is created, and the second one also
				// requires the code field to be filled.
				if (!RegUtils.isMobileNO(str_phone)) {
					Toast.makeText(ctx, "手机号码不符合规范", Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(str_phone) || TextUtils.isEmpty(input_code.getText().toString())) {
					Toast.makeText(ctx, "手机号或验证码为空", Toast.LENGTH_LONG).show();
					return;
				}
				new BindPhoneTask(ctx);
				break;
			case R.id.textView_getCode:
				if (!RegUtils.isMobileNO(input_phone.getText().toString())) {
					Toast.makeText(ctx, "手机号码为空或者不符合规范", Toast.LENGTH_LONG).show();
					return;
				}
				// The count-down starts before the request and is not stopped when the reply
				// reports failure, so the label stays locked for the full minute either way.
				mTimerCount.start();
				new request_codeTask(ctx);
				break;

			default:
				break;
			}
		}
	}

	class BindPhoneTask extends WKAsyncTaskPro {

		public BindPhoneTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// This needs a live session, because the user id is read from app().getSession() and
			// appended to an empty string so it is sent as text.
			return app().net.bind_mobile(input_phone.getText().toString(), input_code.getText().toString(), app().getSession().user.id+"");
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			// An anonymous TypeToken subclass keeps the generic argument UserLoginBean, which a
			// plain class literal would lose, so Gson can fill bean.data.
			Type cvbType = new TypeToken<BaseBean<UserLoginBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<UserLoginBean> bean = gson.fromJson(result, cvbType);
			if (bean.result.equals("success")) {
				// The answer is the session with the phone, kept as LoginAct keeps its answer.
				app().setLoginSession(result);
				ctx.startActivity(new Intent(ctx, GuideAct.class));
			} else {
				Toast.makeText(ctx, "登录失败", Toast.LENGTH_LONG).show();
			}
		}

	}

	class TimerCount extends CountDownTimer {

		private TextView tv_count;

		public TimerCount(long millisInFuture, long countDownInterval, TextView tv) {
			super(millisInFuture, countDownInterval);
			tv_count = tv;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59,990 ms left shows 59.
			tv_count.setText(millisUntilFinished / 1000 + "");
			tv_count.setClickable(false);
		}

		@Override
		public void onFinish() {
			tv_count.setText("获取验证码");
			tv_count.setClickable(true);
		}

	}

	class request_codeTask extends WKAsyncTaskPro {

		public request_codeTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return app().net.verification_code(input_phone.getText().toString());
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Gson gson = new Gson();
			Type cvbType = new TypeToken<BaseBean<RegisterCodeGsonBean>>() {
			}.getType();
			BaseBean<RegisterCodeGsonBean> codeGsonBean = gson.fromJson(result, cvbType);
			// Comparing from the literal means a missing result counts as failure, and a success
			// reply shows nothing.
			if (!"success".equals(codeGsonBean.result)) {
				WKApplication.showToast("获取验证码失败：" + codeGsonBean.message);
			}
		}

	}
}
