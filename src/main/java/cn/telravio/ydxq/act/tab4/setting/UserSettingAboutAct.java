/*
 * Shows the installed version name and an about page fetched from the server. init writes the
 * version and starts GetAbout. GetAbout's doInBackground calls net.about, and doOnPostExecute
 * parses the reply into BaseBean<About> and shows either a web page or plain text.
 */
package cn.telravio.ydxq.act.tab4.setting;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.bean.About;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.utils.WKUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserSettingAboutAct extends BaseActivity {

	@ViewInject(id = R.id.version)
	private TextView version;

	@ViewInject(id = R.id.view_txt)
	private View view_txt;
	@ViewInject(id = R.id.view_web)
	private WebView view_web;
	@ViewInject(id = R.id.txt)
	private TextView txt;
	@ViewInject(id = R.id.view_txt)
	private View view;

	@Override
	public void loadXml() {
		setContentView(R.layout.act_user_setting_about);
	}

	@Override
	public void init() {
		version.setText("V " + WKUtils.getVersionName(ctx));
		new GetAbout(this);
	}

	@Override
	public void setData() {

	}

	class GetAbout extends WKAsyncTaskPro {

		public GetAbout(Context ctx) {
			// The second argument, true, is a WKAsyncTaskPro option that the default constructor
			// in the other screens does not pass.
			super(ctx, true);
		}

		@Override
		protected void doOnPostExecute(String result, boolean local) {
			Type cvbType = new TypeToken<BaseBean<About>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<About> bean = gson.fromJson(result, cvbType);
			// A null or empty url selects the text panel, with the text indented by leading
			// spaces. Any other url hides the text and loads the page in the WebView; for example,
			// url "" with text "abc" shows "        abc".
			if ((bean.data.url == null) || (bean.data.url.equals(""))) {
				view_web.setVisibility(View.GONE);
				view_txt.setVisibility(View.VISIBLE);
				txt.setText("        " + bean.data.text);
			} else {
				view_web.setVisibility(View.VISIBLE);
				view_txt.setVisibility(View.GONE);
				view_web.loadUrl(bean.data.url);
			}

		}

		@Override
		protected String doInBackground(boolean... local) {
			// local is passed straight to the net layer's about call.
			return app().net.about(local);
		}

	}
}
