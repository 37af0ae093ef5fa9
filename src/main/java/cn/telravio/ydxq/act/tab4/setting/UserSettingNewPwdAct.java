/*
 * Sets a new password for the phone number handed over in the phone extra. onClick runs verifyPass
 * and only then creates ChangePassTask, which sends phoneStr with the new password and closes the
 * screen when the server reports success.
 */
package cn.telravio.ydxq.act.tab4.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserSettingNewPwdAct extends BaseActivity{

	@ViewInject(id=R.id.new_pwd)
	private EditText new_eidt;
	
	@ViewInject(id=R.id.new_verify)
	private EditText verify_edit;
	
	@ViewInject(click="onClick",id=R.id.new_btn)
	private Button commitBtn;
	
	private String phoneStr = "";
	
	@Override
	public void loadXml()
	{
		setContentView(R.layout.act_user_setting_newpwd);
	}
	
	@Override
	public void getIntentData(Bundle savedInstanceState)
	{
		// UserSettingVerifyPhoneAct fills this after it verifies the code; getStringExtra gives
		// null when the extra is missing, replacing the empty default.
		phoneStr = getIntent().getStringExtra("phone");
		
	}
	
	@Override
	public void init()
	{
	}

	@Override
	public void setData()
	{
	}

	public void onClick(View view){
		if(!verifyPass()) return;
		new ChangePassTask(ctx);
	}
	
	/**
	 * 验证密码是否填写且两次输入一致
	 * 
	 * @return
	 */
	private boolean verifyPass()
	{
		String newStr = new_eidt.getText().toString();
		String verifyStr = verify_edit.getText().toString();

		boolean httpOK = false;

		// Only the first failing check shows a message; for example, new abc and confirm abd pass
		// both emptiness checks and stop at the mismatch.
		if (newStr == null || newStr.equals(""))
			WKApplication.showMsg("请填写新密码");

		else if (verifyStr == null || verifyStr.equals(""))
			WKApplication.showMsg("请确认密码");

		else if (!(verifyStr.equals(newStr)))
			WKApplication.showMsg("请重新确认密码");

		else
			httpOK = true;

		return httpOK;
	}

	
	
	/**
	 * 
	* 修改密码任务
	*
	 */
	class ChangePassTask extends WKAsyncTaskPro {
		
		public ChangePassTask(Context context) {
			super(context);
		}
		
		@Override
		protected String doInBackground(boolean... params) {
			// The password field is read again at send time rather than reusing the value checked
			// in verifyPass.
			return app().net.changePsw(phoneStr, new_eidt.getText().toString());
		}
		
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			
			Type cvbType = new TypeToken<BaseBean>(){}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, cvbType);
			
			// The server message is shown on both outcomes; only a result of success closes the
			// screen, so a failed attempt leaves it open for another try.
			String msg = base.message;
			if ("success".equals(base.result)) {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
