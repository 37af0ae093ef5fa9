/*
 * Row that inflates custom_view_with_radio into itself, holding a text view and a radio button
 * whose state is set only through setChecked.
 */
package cn.telravio.ydxq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.telravio.ydxq.R;

public class ViewWithRadio extends LinearLayout {
	private TextView tv_name;
	private RadioButton radioButton;

	public ViewWithRadio(Context context) {
		this(context, null);
	}

	public ViewWithRadio(Context context, AttributeSet attrs) {
		super(context, attrs);

		addView(View.inflate(context, R.layout.custom_view_with_radio, null));

		initView();
		loadParams(attrs);
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.textView1);
		radioButton = (RadioButton) findViewById(R.id.radioButton1);
		// A tap on the button no longer toggles it, so the shown state is whatever was last passed
		// in.
		radioButton.setClickable(false);
	}

	private void loadParams(AttributeSet attrs) {

	}

	public void setChecked(boolean b) {
		radioButton.setChecked(b);
	}

}
