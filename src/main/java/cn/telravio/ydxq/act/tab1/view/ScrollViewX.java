/*
 * ScrollView that forwards every scroll offset change to a listener and, once the finger lifts,
 * detects when the remaining movement settles. On ACTION_UP it records the current scrollY and
 * posts a check task. Each run compares the new offset with the recorded one: while they differ it
 * reports onScrolling and posts itself again, and it reports onScrollStoped once two samples
 * match. The listener is optional and is null-checked before each callback.
 */
package cn.telravio.ydxq.act.tab1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewX extends ScrollView {

    private OnScrollListener onScrollListener;
    private int currentScroll;
    private Runnable scrollCheckTask;

    // 检测间隔
    private static final long DELAY = 100;

    public ScrollViewX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollViewX(Context context) {
        super(context);
        init();
    }

    private void init() {
        scrollCheckTask = new Runnable() {
            @Override
            public void run() {
                // Example: if the recorded value is 300 and the view is at 420, it reports
                // scrolling and stores 420; a later run that also reads 420 ends the loop.
                int newScroll = getScrollY();
                if (newScroll == currentScroll) {
                    if (onScrollListener != null) {
                        onScrollListener.onScrollStoped();
                    }
                } else {
                    if (onScrollListener != null) {
                        onScrollListener.onScrolling();
                    }
                    currentScroll = getScrollY();
                    postDelayed(scrollCheckTask, DELAY);
                }
            }
        };
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    currentScroll = getScrollY();
                    postDelayed(scrollCheckTask, DELAY);

                }
                // Returning false leaves the event unconsumed, so the ScrollView still handles the
                // touch and scrolls normally.
                return false;
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public interface OnScrollListener {
        void onScrollStoped();

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrolling();
    }

}
