package cn.wk.libs4a.view.slidetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.wk.libs4a.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class WKSlideTabActTest extends AppTest {

	/** A screen as a calling app writes one: its layout holds the strip and the pager. */
	public static class Topics extends WKSlideTabAct {
		@Override
		public void loadXml() {
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			WKPaperSlidingTabStrip tabs = new WKPaperSlidingTabStrip(this, null);
			tabs.setId(R.id.tabs);
			root.addView(tabs, ViewGroup.LayoutParams.MATCH_PARENT, 96);
			ViewPager pager = new ViewPager(this);
			pager.setId(R.id.pager);
			root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			setContentView(root);
		}

		@Override
		public ArrayList<String> initTitleList() {
			return new ArrayList<>(Arrays.asList("情绪", "职场", "亲子"));
		}

		@Override
		public Fragment getItemView(int position) {
			Page page = new Page();
			Bundle args = new Bundle();
			args.putString("title", getTitleList().get(position));
			page.setArguments(args);
			return page;
		}
	}

	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			TextView text = new TextView(getActivity());
			text.setText(getArguments().getString("title") + "的文章");
			return text;
		}
	}

	@Test
	public void aSubclassShowsItsPagesWithTheirTabsAndTheStripFollowsThePager() {
		Topics act = start(Topics.class);
		WKPaperSlidingTabStrip strip = act.findViewById(R.id.tabs);
		ViewPager pager = act.findViewById(R.id.pager);
		ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
		assertEquals(Arrays.asList("情绪", "职场", "亲子"), texts(strip));
		assertEquals(Arrays.asList("情绪的文章", "职场的文章", "亲子的文章"), texts(pager));
		assertTrue(tabs.getChildAt(0).isSelected());

		pager.setCurrentItem(2);
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
	}
}
