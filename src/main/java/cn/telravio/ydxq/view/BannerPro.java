/*
 * Custom row that inflates banner_pro_lay into itself and reads leftText, rightText and isShow
 * from XML into its two text views. Click listeners set on it go to the right text view only.
 */
package cn.telravio.ydxq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.R;

public class BannerPro extends LinearLayout {
	private TextView tv1, tv2;

	public BannerPro(Context context) {
		this(context, null);
	}

	public BannerPro(Context context, AttributeSet attrs) {
		super(context, attrs);

		addView(View.inflate(context, R.layout.banner_pro_lay, null));

		// initView must run first, since loadParams writes into tv1 and tv2.
		initView();
		loadParams(attrs);
	}

	private void initView() {
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
	}

	private void loadParams(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BannerPro);

		String leftText = a.getString(R.styleable.BannerPro_leftText);
		if (leftText != null) {
			tv1.setText(leftText);
		}

		String rightText = a.getString(R.styleable.BannerPro_rightText);
		if (rightText != null) {
			tv2.setText(rightText);
		}

		// Defaults to false, leaving the right text INVISIBLE: hidden but still taking its layout
		// space.
		Boolean isShow = a.getBoolean(R.styleable.BannerPro_isShow, false);
		if (isShow) {
			tv2.setVisibility(View.VISIBLE);
		} else {
			tv2.setVisibility(View.INVISIBLE);
		}

		// Returns the TypedArray for reuse once all values are read.
		a.recycle();
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		tv2.setOnClickListener(onClickListener);
	}

}
