/*
 * Feedback form whose draft text is kept across visits in app().sp under "feedback_txt". onStart
 * restores the draft and puts the cursor at its end, and onStop writes it back unless needSave was
 * cleared. Typing switches the header's right text between empty and "提交". A header click sends
 * FeedBackTask only when the box is not empty.
 */
package cn.telravio.ydxq.act.tab4.setting;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserSettingFeedAct extends BaseActivity {

	/**
	 * 标识是否需要保存
	 */
	private boolean needSave = true;

	@Override
	protected void onStart() {
		super.onStart();
		try {
			String txt = app().sp.getString("feedback_txt", "");
			// The default "" means a first visit just sets empty text; the catch stops a failed
			// read from breaking the screen's start.
			if (txt != null) {
				edit.setText("" + txt);
				edit.setSelection(edit.getText().toString().length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// needSave is cleared only after a successful send, so leaving any other way stores
			// the current text, even when it is empty.
			if (needSave) {
				String txt = edit.getText().toString();
				app().sp.setString("feedback_txt", "" + txt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@ViewInject(id = R.id.feed_edit)
	private EditText edit;

	@Override
	public void loadXml() {
		setContentView(R.layout.act_user_setting_feedback);

	}

	@Override
	public void init() {
		getHeader().setRightTxt("");
		getHeader().setClickListener(null, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty box ignores the click, in step with the blank header text.
				if (!TextUtils.isEmpty(edit.getText())) {
					new FeedBackTask(ctx);
				}
			}
		});
		edit.setFocusable(true);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String ss = s.toString();
				// This fires on every change, including text set through setText, so the header
				// label follows whatever the box holds.
				if ((ss == null) || (ss.equals(""))) {
					getHeader().setRightTxt("");
				} else {
					getHeader().setRightTxt("提交");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit.setFocusable(true);
	}

	@Override
	public void setData() {
	}

	class FeedBackTask extends WKAsyncTaskPro {

		public FeedBackTask(Context ctx) {
			super(ctx);
		}

		@Override
		protected String doInBackground(boolean... local) {
			// With no app().user, the feedback is sent with id 0; otherwise user_id is parsed from
			// its string form into a long.
			return app().user == null ? app().net.feed_back(0L,
					edit.getText().toString()) : app().net.feed_back(
					Long.valueOf(app().user.user_id).longValue(), edit
							.getText().toString());
		}

		@Override
		protected void doOnPostExecute(String result, boolean local) {
			Type cvbType = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, cvbType);
			String msg = base.message;
			// Only "success" closes the screen, keeping no draft of the sent text. Otherwise the
			// server message is shown and the text stays.
			if ("success".equals(base.result)) {
				// needSave is cleared and the stored draft is emptied, so the onStop that follows
				// finish() cannot write the sent text back.
				needSave = false;
				app().sp.setString("feedback_txt", "");
				Toast.makeText(ctx, "反馈成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(ctx, "失败：" + msg, Toast.LENGTH_SHORT).show();
			}

		}
	}

}
