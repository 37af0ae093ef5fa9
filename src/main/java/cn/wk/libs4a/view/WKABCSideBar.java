/*
 * Draws a vertical letter index (A to Z plus #), keeping only the letters the callback accepts,
 * and links it to a ListView in both directions. Touching or dragging picks the letter under the
 * finger, shows it in a floating overlay added to the window, and scrolls the list to the position
 * the callback gives for that letter. When the list scrolls with no touch in progress, the pinyin
 * initial of the first visible item chooses the highlighted letter. Nothing is drawn and no
 * touches are handled until init has run, because letters, the overlay, the callback and the touch
 * listener are all set there.
 */
package cn.wk.libs4a.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.wk.libs4a.R;
import cn.wk.libs4a.view.phonecontact.WKPhoneContactUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *汉字右侧ABC侧边栏快速定位（ABCDEFG......XYZ#）
 */
public class WKABCSideBar extends View implements View.OnTouchListener {
	/** 右侧边栏索引字母 */
	private List<Character> letters;

	/** 当前选择项 */
	private int currentItem = 0;

	private int unSelectColor = 0xff858c94;
	private int selectColor = 0xffff0000;

	private List<Character> lettersList;
	/** 触摸时显示当前字母 */
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private ListView listView;
	private IWKABCSideBar iWKABCSideBar = null;

	private Context context;
	/**
	 * True while a finger is down, so the list's scroll callback does not overwrite the letter
	 * chosen by touch.
	 */
	boolean isOnTouch = false;

	public void setCharList(ArrayList<Character> lettersList) {
		this.lettersList = lettersList;
	}

	/**
	 * Makes init run only once, so the overlay is added to the window a single time.
	 */
	private boolean isInitOK = false;

	public void init(IWKABCSideBar mList, ListView l) {
		if (isInitOK)
			return;
		isInitOK = true;
		this.iWKABCSideBar = mList;
		selectColor = getResources().getColor(R.color.app_green);
		// iWKABCSideBar must be assigned before this call, because toList asks it includeThisChar
		// for each candidate and drops the letters it rejects.
		letters = toList(new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
				'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
				'U', 'V', 'W', 'X', 'Y', 'Z', '#' });
		mDialogText = (TextView) LayoutInflater.from(context).inflate(
				R.layout.wk_sidebar_text_dialog, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Not focusable and not touchable, so the overlay never takes input meant for the screen
		// beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		setOnTouchListener(this);

		setListView(l);

	}

	public WKABCSideBar(Context context) {
		this(context, null);
	}

	public WKABCSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The letter overlay that init() added to the window goes with the side bar.
		if (mDialogText != null)
			mWindowManager.removeView(mDialogText);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (letters == null || letters.size() == 0)
			return;
		Paint paint = new Paint();
		paint.setTextSize(32);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		// Each letter gets an equal band, with the band height truncated by int division. For
		// example, 550px and 27 letters give 20px bands, so letter 0 has its baseline at y=20 and
		// letter 26 at y=540.
		float widthCenter = getMeasuredWidth() / 2;
		float height = getMeasuredHeight() / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			if (currentItem == i) {
				paint.setColor(selectColor);
			} else {
				paint.setColor(unSelectColor);
			}
			canvas.drawText(String.valueOf(letters.get(i)), widthCenter,
					(i + 1) * height, paint);
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			isOnTouch = true;
			int y = (int) event.getY();
			// Uses the same integer band height as onDraw, so y=95 with 20px bands gives item 4.
			// The view must be at least as tall as the letter count, or the band height is 0. The
			// clamp covers drags above or below the view.
			currentItem = y / (getMeasuredHeight() / letters.size());
			if (currentItem >= letters.size()) {
				currentItem = letters.size() - 1;
			} else if (currentItem < 0) {
				currentItem = 0;
			}

			mDialogText.setText("" + String.valueOf(letters.get(currentItem)));
			mDialogText.setVisibility(View.VISIBLE);
			setBackgroundColor(Color.rgb(187, 187, 187));

			// -1 from the callback means no list item exists for this letter, so the list is left
			// where it is.
			int listIndex = iWKABCSideBar.getSectionForPosition(letters.get(
					currentItem).charValue());
			if (listIndex != -1) {
				listView.setSelection(listIndex);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			isOnTouch = false;
			mDialogText.setVisibility(View.INVISIBLE);
			setBackgroundColor(Color.TRANSPARENT);
			break;
		}
		// Returning true consumes the gesture, so MOVE and UP events keep arriving here.
		return true;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		// Replaces any scroll listener already set on the list.
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				try {
					if (!isOnTouch) {
						String str = iWKABCSideBar
								.getFirstItem(firstVisibleItem);
						// Example: an item whose pinyin starts with "z" becomes "Z", which matches
						// index 25. A first character that is not in letters makes indexOf return
						// -1, and then no letter is highlighted.
						String firstZm = WKPhoneContactUtils.getPingYin(str)
								.toUpperCase();
						if (TextUtils.isEmpty(firstZm)) {
							currentItem = 0;
						} else {
							currentItem = letters.indexOf(firstZm.charAt(0));
						}
						invalidate();
					}
				} catch (Exception e) {
				}

			}
		});

	}

	/**
	 * Returns null for a null or empty array, which onDraw treats as nothing to draw.
	 */
	private List<Character> toList(char[] letter) {
		List<Character> letterList = null;
		if (letter != null && letter.length >= 1) {
			letterList = new ArrayList<Character>();
			for (char l : letter) {
				if (iWKABCSideBar.includeThisChar(l)) {
					letterList.add(l);
				}
			}
		}
		return letterList;
	}

}
