/*
 * TextView for menu entries. Through the two-argument constructor it gets 14 sp text, centred
 * gravity and 2-pixel padding on every side. The one-argument constructor reaches the same setup
 * with null attrs.
 */
package cn.telravio.ydxq.act.tab1.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MenuTextView extends TextView{

    public MenuTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(14);
        setGravity(Gravity.CENTER);
        setPadding(2, 2, 2, 2);
    }
    public MenuTextView(Context context) {
        this(context, null);
    }

    public void setSelected(){
        setTextColor(Color.WHITE);
    }

    /**
     * The size is reset here in case a caller changed it while the entry was in another state.
     */
    public void setNormal(){
        setTextColor(Color.WHITE);
        setTextSize(14);
    }

}
