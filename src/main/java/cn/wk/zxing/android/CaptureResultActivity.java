/*
 * Shows a scan result passed in the Intent extras "result" and "type". init reads the extras and
 * binds the view. setData depends on those fields and writes the text. The header click listener
 * closes the screen.
 */
package cn.wk.zxing.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKBaseActivity;

public class CaptureResultActivity extends WKBaseActivity {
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
        // For type "text", the text is shown, or "empty" when null or blank, unless it contains
        // "http", in which case the view keeps its layout text; other types get a "~text  "
        // prefix.
        if (type.equals("text") || type == "text") {
            // Text results containing a link are not shown here
            if (text == null || !text.contains("http")) {
                tv_result.setText(TextUtils.isEmpty(text) ? "empty" : text);
            }
        } else {
            tv_result.setText("~text  " + (TextUtils.isEmpty(text) ? "empty" : text));
        }
    }
}
