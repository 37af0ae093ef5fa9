/*
 * Shows a four-page swipeable introduction before the home screen. init wires the skip text to
 * nextActivity and installs GuideAdapter, which creates one full-size TextView per page. Tapping
 * page 0, 1 or 2 scrolls to the following page, and tapping page 3 calls nextActivity, which
 * finishes this screen and starts HomeAct. A page-change listener records in beforePage the page
 * the pager last settled on. getScale measures an asset image against the display size.
 */
package cn.telravio.ydxq.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.home.HomeAct;

import java.io.IOException;

import net.tsz.afinal.annotation.view.ViewInject;

public class GuideAct extends BaseActivity {

	@ViewInject(id = R.id.viewpager)
	private ViewPager viewPager;

	/**
	 * Index of the page the pager last came to rest on; it is updated only when scrolling becomes
	 * idle.
	 */
	private int beforePage = 0;
	/**
	 * The page count returned by getCount; the switch in instantiateItem handles indices 0 to 3 to
	 * match.
	 */
	private final int GUIDE_COUNT = 4;

	@Override
	public void loadXml() {
		setContentView(R.layout.act_guide);
	}

	@Override
	public void init() {
		findViewById(R.id.textView_jump).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nextActivity();
					}
				});

		// Keeps one page on each side of the visible page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// When the pager settles on page 3 and the previous settled page was also 3,
					// beforePage is left as it is; in every other case it takes the current index.
					if (viewPager.getCurrentItem() == 3 && beforePage == 3) {
					} else {
						beforePage = viewPager.getCurrentItem();
					}
				}
			}
		});

		viewPager.setAdapter(new GuideAdapter(this));
		viewPager.setCurrentItem(0, false);
	}

	@Override
	public void setData() {

	}

	/**
	 * Uses the View-based adapter callbacks. Each page object is the TextView itself, which is why
	 * isViewFromObject compares by identity and destroyItem casts back to TextView.
	 */
	class GuideAdapter extends PagerAdapter {
		Context mContext;
		boolean isClicked = false;

		public GuideAdapter(Context context) {
			mContext = context;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			TextView mTextView = (TextView) object;
			((ViewPager) container).removeView(mTextView);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return GUIDE_COUNT;
		}

		@Override
		public Object instantiateItem(View container, int position) {

			TextView tvItem = new TextView(mContext);
			tvItem.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			tvItem.setBackgroundColor(Color.RED);
			tvItem.setTextSize(30);
			tvItem.setGravity(Gravity.CENTER);

			// Every page gets the same label through setBackGround; only the click target differs
			// between pages.
			switch (position) {
			case 0:
				setBackGround(tvItem, "guide1.jpg");
				tvItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(1, true);
					}
				});
				break;
			case 1:
				setBackGround(tvItem, "guide1.jpg");
				tvItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(2, true);
					}
				});
				break;
			case 2:
				setBackGround(tvItem, "guide1.jpg");
				tvItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(3, true);
					}
				});
				break;
			case 3:
				setBackGround(tvItem, "guide1.jpg");
				tvItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						nextActivity();

					}
				});
				break;
			}
			((ViewPager) container).addView(tvItem);
			return tvItem;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means no adapter state is saved when the pager saves its state.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	private void nextActivity() {
		// Finishing before starting HomeAct removes the guide from the back stack, so Back from
		// HomeAct does not return here.
		finish();

		Intent i = new Intent(this, HomeAct.class);
		startActivity(i);
	}

	public void setBackGround(TextView tv, String res) {
		// Only sets the text to the given name; no image is loaded.
		tv.setText(res + "");
	}

	/**
	 * 因为是自己计算的，所以一定要看无缩放的图
	 * 
	 * @param name
	 * @return
	 */
	@SuppressLint("NewApi")
	private int getScale(String name) {
		// Returns the larger whole-number ratio of image size to display size on each axis. For
		// example, a 2160x3840 image on a 1080x1920 display gives 2. Because of integer division,
		// an image smaller than the display on both axes gives 0.
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		currentDisplay.getSize(point);
		int displayWidth = point.x;
		int displayHeight = point.y;

		BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
		bmpOptions.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(getAssets().open("" + name), null,
					bmpOptions);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.e("wj", "bmpWidth : " + bmpOptions.outWidth + " bmpHeight : "
				+ bmpOptions.outHeight);

		int scaleX = bmpOptions.outWidth / displayWidth;
		int scaleY = bmpOptions.outHeight / displayHeight;

		bmpOptions.inJustDecodeBounds = false;
		return (scaleX > scaleY) ? scaleX : scaleY;
	}
}
