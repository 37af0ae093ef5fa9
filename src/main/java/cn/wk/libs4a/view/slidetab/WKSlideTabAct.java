/*
 * Hosts a swipeable tab screen: a ViewPager whose pages are fragments supplied by the subclass,
 * paired with a WKPaperSlidingTabStrip that draws one tab per title. The shared titleList drives
 * both: the adapter reads its size as the page count and its entries as tab labels. Each change to
 * the list is therefore followed by notifyDataSetChanged on both adapter and strip. setData runs
 * init, which wires the views, styles the strip and loads the subclass titles.
 */
package cn.wk.libs4a.view.slidetab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKBaseFragmentActivity;

import java.util.ArrayList;

/**
 * WKSlideTabAct是一个滚动的tab页Activity。
 * 布局中需要包含id为tabs的WKPaperSlidingTabStrip和id为pager的ViewPager。
 * 通过initTitleList()提供标题,
 * 通过getItemView(int position)实现Fragment的管理和填充
 */
public abstract class WKSlideTabAct extends WKBaseFragmentActivity{
	// 滚动条布局
	private WKPaperSlidingTabStrip tabs;
	// 滚动事件
	private ViewPager pager;
	// 适配器
	private WKFragmentPagerAdapter madapter;

	/**
	 * Backing list for page count and titles; created in init and replaced by updateTitle.
	 */
	private ArrayList<String> titleList;

	public ArrayList<String> getTitleList(){
		return titleList;
	}

	/**
	 * Usable only after init has assigned pager.
	 */
	public void setOffscreenPageLimit(int offset) {
		pager.setOffscreenPageLimit(offset);
	}

	@Override
	public void init() {

		titleList = new ArrayList<String>();
		tabs = (WKPaperSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		madapter = new WKFragmentPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(madapter);

		// Converts 4 dp to pixels for the screen density, e.g. 8 px at density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setOffscreenPageLimit(1);

		// Attach the PageChangeListener to the WKPaperSlidingTabStrip
		// and pass it our ViewPager
		tabs.setViewPager(pager);

		// set the tab style
		tabs.setTextColorResource(R.color.tab_text);//设置tab字体颜色
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_btn_txt_selected));//设置选中tab的引导色
		tabs.setTabPaddingLeftRight(4);//设置tab padding值
		tabs.setIndicatorHeight(5);//设置引导线的高度
		tabs.setUnderlineHeight(2);//设置底部线的高度
		tabs.setDividerPadding(20);//设置分割线占控件的高度

		// Titles are added only after the adapter is attached, so the notify calls below make
		// pager and strip pick up the new count.
		titleList.addAll(initTitleList());
		madapter.notifyDataSetChanged();
		// Replaces the limit of 1 set above, keeping up to 99 pages on each side of the current
		// one alive.
		setOffscreenPageLimit(99);
		tabs.notifyDataSetChanged();
	}

	public void updateTitle(ArrayList<String> list){
		// The given list becomes the shared list and the subclass titles are appended to it, so
		// the caller's list object is modified; an empty list yields just the initTitleList
		// entries.
		titleList = list;
		titleList.addAll(initTitleList());
		madapter.notifyDataSetChanged();
		tabs.notifyDataSetChanged();
	}

	@Override
	public void setData() {
		init();
	}

	public void setTabTitleByIndex(int index, String title) {
		// Indexes at or beyond the current size are ignored.
		if(index < titleList.size()){
			titleList.set(index, title);
			tabs.notifyDataSetChanged();
			madapter.notifyDataSetChanged();
		}
	}

	public void setTabTextColorSelected(int color){
		tabs.setTabTextColorSelected(color);
	}
	public void setTabTextSizeSelected(int size){
		tabs.setTabTextSizeSelected(size);
	}
	public void setTabTextStyle(int typefaceStyle){
		tabs.setTabTextTypefaceStyle(typefaceStyle);
	}
	public void setIndicatorHeight(int height){
		tabs.setIndicatorHeight(height);
	}

	public void setLinesHave(boolean bo){
		tabs.tabLinesHave=bo;
	}

	public WKFragmentPagerAdapter getAdapter(){
		return madapter;
	}

	public abstract Fragment getItemView(int position);

	class WKFragmentPagerAdapter extends FragmentPagerAdapter {

		public WKFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getTitleList().get(position);
		}
		/**
		 * Returns the title itself, so two tabs with the same title share an id.
		 */
		public String getPageId(int position) {
			return getTitleList().get(position);
		}

		@Override
		public int getCount() {
			return getTitleList().size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes ViewPager remove and re-instantiate its pages on
			// each notifyDataSetChanged, which is how title edits reach the screen.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
			// the position yet.
			return getItemView(position);
		}

	}

	public abstract ArrayList<String> initTitleList();

}
