/*
 * Signs the user in with a phone number and password. Taps arrive through onClick, which clears
 * the phone field, toggles password visibility, opens the phone verification screen for a
 * forgotten password, or calls loginAction. loginAction copies the fields into tel and pass, and
 * LoginTask reads those fields from its background method, so they must be set before the task is
 * created. On success the raw response is stored as the login session and, after a delay, this
 * screen and any open UserSettingAct close.
 */
package cn.telravio.ydxq.act.tab4.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.WKApplication;
import cn.telravio.ydxq.bean.UserInfoGsonBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserSettingLoginAct extends BaseActivity{

	@ViewInject(id=R.id.login_phone)
	private EditText phone;
	
	@ViewInject(id=R.id.login_pwd)
	private EditText pwd;
	
	@ViewInject(click="onClick", id=R.id.login_signin)
	private Button signin;
	
	@ViewInject(click="onClick", id=R.id.login_keshi_btn)
	private ImageButton keshi_btn;
	
	@ViewInject(click="onClick",id=R.id.login_phone_delbtn)
	private ImageButton phone_del;
	
	@ViewInject(click="onClick", id=R.id.loginbtn)
	private Button loginbtn;
	
	@ViewInject(click="onClick",id=R.id.login_forgetpwd)
	private Button forgetpwd;
	
	
	/**
	 * Whether the password is currently shown as plain text; it starts false, matching a masked
	 * field.
	 */
	private boolean ifPwdKs = false;
	private String tel;
	private String pass;

	@Override
	public void loadXml()
	{
		setContentView(R.layout.act_user_setting_login);
	}

	@Override
	public void init()
	{
		initListener();
	}

	@Override
	public void setData()
	{
		// Both fields are prefilled only when the application-wide isAutoLogin flag is set;
		// otherwise they keep their layout contents.
		if(IApplication.isAutoLogin){
			phone.setText("8600000000000000");
			pwd.setText("PLACEHOLDER_PASSWORD");
		}
	}

	private void initListener()
	{
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{		
			}

		});
		
		
		pwd.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{		
			}

		});
	}

	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{

		case R.id.login_phone_delbtn:
			phone.setText("");
			break;
			
		case R.id.login_keshi_btn:
			// The state is flipped first and then used to pick the method: the first tap sets true
			// and HideReturnsTransformationMethod shows the text, and the next tap masks it again.
			ifPwdKs = !ifPwdKs;
			pwd.setTransformationMethod(ifPwdKs ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
			break;
		case R.id.loginbtn:
			loginAction();
			break;
			
		case R.id.login_forgetpwd:
			startActivity(new Intent(ctx,UserSettingVerifyPhoneAct.class));
			break;
			default:
			break;
		}
	}
	
	private void loginAction(){
		tel = phone.getText().toString().trim();
		pass = pwd.getText().toString();
		
		// The checks run in order and stop at the first empty field, so an empty account is
		// reported even when the password is empty too.
		if(TextUtils.isEmpty(phone.getText())){
			WKApplication.showToast("请输入账号");
			return;
		}else if(TextUtils.isEmpty(pwd.getText())){
			WKApplication.showToast("请输入密码");
			return;
		}else{
			new LoginTask(ctx);
		}
	}
	
	class LoginTask extends WKAsyncTaskPro {

		public LoginTask(Context context)
		{
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params)
		{
			
			return app().net.login(tel, pass);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal)
		{
			Type cvbType=new TypeToken<BaseBean<UserInfoGsonBean>>() {}.getType();
			Gson gson = new Gson();
			BaseBean<UserInfoGsonBean> loginResult=gson.fromJson(result, cvbType);
			String msg = loginResult.message;
			// Either a message of 成功 or a result of success counts as a login; any other parsed
			// response shows the wrong-password toast.
			if("成功".equals(msg) || "success".equals(loginResult.result)){
				WKApplication.showToast("登录成功");
				app().setLoginSession(result);
				// The Handler posts to the thread running this callback, so the closing below runs
				// 500 ms after the success toast and session are set.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						// Every UserSettingAct still held in the application's activity list is
						// closed before this screen finishes.
						for(Activity activity : app().mList){
							if(activity instanceof UserSettingAct){
								activity.finish();
							}
						}
						finish();
						
					}
				}, 500);
				
			}else{
				WKApplication.showToast("账号密码错误请重新输入");
			}
			
		}
		
	}

}
