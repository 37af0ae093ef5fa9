// Stand-in for android-wheel's WheelView: a non-cyclic vertical picker drawing visibleItems rows
// of the adapter's text with the current item in the middle row. Dragging moves the current item
// one row per row height dragged (snapping to the nearest row on release); a tap on another row
// selects that row. Every change of the current item, including through setCurrentItem, calls
// each OnWheelChangedListener synchronously.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final float TEXT_SIZE_SP = 18f;
	private static final int CURRENT_TEXT_COLOR = Color.BLACK;
	private static final int OTHER_TEXT_COLOR = Color.GRAY;
	private static final int CURRENT_ROW_COLOR = 0x22000000;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rowPaint = new Paint();
	private int touchSlop;

	private float lastY;
	private float downY;
	private boolean dragging;
	/** Drag distance not yet turned into an item change; positive when dragged down. */
	private float scrollOffset;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		rowPaint.setColor(CURRENT_ROW_COLOR);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// android-wheel also offers a cyclic mode, which wraps an out-of-range index, and an
		// animated setCurrentItem(int, boolean); this wheel has neither, so such an index is
		// simply ignored.
		if (count == 0 || index < 0 || index >= count || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getRowHeight() {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		return (int) Math.ceil((fm.descent - fm.ascent) * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		int count = getItemsCount();
		for (int i = 0; i < count; i++) {
			CharSequence text = viewAdapter.getItemText(i);
			if (text != null) {
				textWidth = Math.max(textWidth, textPaint.measureText(text, 0, text.length()));
			}
		}
		int rowHeight = getRowHeight();
		int width = Math.max((int) Math.ceil(textWidth) + rowHeight + getPaddingLeft() + getPaddingRight(),
				getSuggestedMinimumWidth());
		int height = Math.max(visibleItems * rowHeight + getPaddingTop() + getPaddingBottom(),
				getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rowHeight = getRowHeight();
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		canvas.drawRect(getPaddingLeft(), centerY - rowHeight / 2f, getWidth() - getPaddingRight(),
				centerY + rowHeight / 2f, rowPaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baselineShift = -(fm.ascent + fm.descent) / 2f;
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			CharSequence text = viewAdapter.getItemText(i);
			if (text == null) {
				continue;
			}
			float rowCenter = centerY + (i - currentItem) * rowHeight + scrollOffset;
			textPaint.setColor(i == currentItem ? CURRENT_TEXT_COLOR : OTHER_TEXT_COLOR);
			// The text is drawn with one fixed paint, size and colours, whereas android-wheel asks
			// its adapter for a View for each row and draws those views.
			canvas.drawText(text, 0, text.length(), centerX, rowCenter + baselineShift, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		int rowHeight = getRowHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastY = downY;
			dragging = false;
			scrollOffset = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				scrollOffset += event.getY() - lastY;
				while (scrollOffset >= rowHeight && currentItem > 0) {
					scrollOffset -= rowHeight;
					setCurrentItem(currentItem - 1);
				}
				while (scrollOffset <= -rowHeight && currentItem < getItemsCount() - 1) {
					scrollOffset += rowHeight;
					setCurrentItem(currentItem + 1);
				}
				if ((currentItem == 0 && scrollOffset > 0)
						|| (currentItem == getItemsCount() - 1 && scrollOffset < 0)) {
					scrollOffset = 0;
				}
				invalidate();
			}
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			// On release the wheel only snaps to the nearest row. There is no fling or animated
			// scroll as in android-wheel, and there is no scrolling listener to tell.
			if (dragging) {
				float offset = scrollOffset;
				scrollOffset = 0;
				if (offset > rowHeight / 2f) {
					setCurrentItem(currentItem - 1);
				} else if (offset < -rowHeight / 2f) {
					setCurrentItem(currentItem + 1);
				}
			} else {
				float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
				// android-wheel only reports a tap like this to its clicking listeners and keeps
				// the current item; here the tapped row becomes current and the changing listeners
				// are called.
				int rows = Math.round((event.getY() - centerY) / rowHeight);
				int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem + rows));
				setCurrentItem(target);
				performClick();
			}
			dragging = false;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			scrollOffset = 0;
			invalidate();
			return true;
		}
		return true;
	}
}
