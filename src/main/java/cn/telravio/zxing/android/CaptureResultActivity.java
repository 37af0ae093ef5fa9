/*
 * Shows a scanned code's content, taken from the launching intent's "result" and "type" extras, in
 * a single text view. The close button in the header finishes the activity. setData reads the
 * fields and view that init fills in, so init must run first.
 */
package cn.telravio.zxing.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.R;

public class CaptureResultActivity extends BaseActivity {

	private TextView tv_result;
	private String text;
	private String type;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	

	
	@Override
	public void loadXml() {
		setContentView(R.layout.captureresult_lay);
	}

	@Override
	public void init() {
		Intent in = getIntent();
		text = in.getStringExtra("result");
		type = in.getStringExtra("type");
		
		tv_result = (TextView) findViewById(R.id.textView_result);
		
		getHeader().setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, null);
	}

	@Override
	public void setData() {
		if(type.equals("text")||type=="text"){//玩家扫描到的是文字，而不是一个地址
			// Text containing "http" is never set, so the view keeps its layout text; "hello"
			// shows "hello".
			if(text == null || !text.contains("http")){
			tv_result.setText(TextUtils.isEmpty(text)?"empty":text);
			}
		}
		else{
			// Any other type is prefixed, and null or empty text shows "empty": "~text  empty".
			tv_result.setText("~text  "+(TextUtils.isEmpty(text)?"empty":text));
		}
	}
	
	
}
