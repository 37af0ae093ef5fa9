/*
 * Compound view that inflates the week_time_lay layout into itself and keeps references to its
 * seven TextViews, found by the ids textView1 through textView7. The inflation and the lookup
 * happen only in the two-argument constructor, which is the one used by XML inflation.
 */
package cn.telravio.ydxq.act.tab1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.R;

public class WeekTimeView extends LinearLayout {

    private TextView tv_week1;
    private TextView tv_week2;
    private TextView tv_week3;
    private TextView tv_week4;
    private TextView tv_week5;
    private TextView tv_week6;
    private TextView tv_week7;

    public WeekTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeekTimeView(Context context, AttributeSet attrs) {
        // The layout must be added before initView runs, because findViewById searches only this
        // view's descendants.
        super(context, attrs);
        addView(LayoutInflater.from(context).inflate(R.layout.week_time_lay, null));
        initView();
        loadParams(attrs);
    }

    public WeekTimeView(Context context) {
        super(context);
    }

    private void initView() {
        tv_week1 = (TextView) findViewById(R.id.textView1);
        tv_week2 = (TextView) findViewById(R.id.textView2);
        tv_week3 = (TextView) findViewById(R.id.textView3);
        tv_week4 = (TextView) findViewById(R.id.textView4);
        tv_week5 = (TextView) findViewById(R.id.textView5);
        tv_week6 = (TextView) findViewById(R.id.textView6);
        tv_week7 = (TextView) findViewById(R.id.textView7);


    }

    private void loadParams(AttributeSet attrs) {
    }

}
