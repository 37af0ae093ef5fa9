/*
 * A plain EditText subclass inflated from layouts, since only the attribute constructor exists.
 */
package cn.telravio.ydxq.act.tab1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The forms' password field.
 */
public class InputPwdEditText extends EditText {

	public InputPwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
