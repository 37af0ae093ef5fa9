/*
 * An EditText with only the layout constructor, so it is built by inflating XML.
 */
package cn.telravio.ydxq.act.tab1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The forms' text field.
 */
public class InputEditText extends EditText {

	public InputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
