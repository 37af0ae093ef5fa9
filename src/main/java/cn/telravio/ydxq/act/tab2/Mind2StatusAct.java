/*
 * Second answer step: shows the status tags as coloured bubbles placed at random, lets the user
 * toggle any number of them, and appends them to Mind1ScoreAct.answerStr. init must fill tagList
 * before initXYList, because each Dot takes its tag by index. initRelative then draws one TextView
 * per Dot and redraws all of them after every tap. The header's right button joins the selected
 * tags as ",2-a:b", opens Mind3ThemeAct and finishes this screen.
 */
package cn.telravio.ydxq.act.tab2;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.view.WKHeader;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class Mind2StatusAct extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.header)
	private WKHeader header;

	@ViewInject(id = R.id.commit_btn)
	private Button commit_btn;

	@ViewInject(id = R.id.relative)
	private RelativeLayout relative;
	/**
	 * Index i here matches index i in dotList.
	 */
	private ArrayList<String> tagList = new ArrayList<String>();

	private int[] imgArr = { R.drawable.img_blue_img,
			R.drawable.img_cyan_img,
			R.drawable.img_green_img,
			R.drawable.img_cyan_img,
			R.drawable.img_org_img,
			R.drawable.img_purple_img,
			R.drawable.img_purple_img1,
			R.drawable.img_red_img,
			R.drawable.img_red_img1 };

	private String tagStr = "";
	ArrayList<Dot> dotList = new ArrayList<Dot>();
	/**
	 * Counts placement tries for the current dot; initXYList resets it before each new dot.
	 */
	int dotCount = 0;

	@Override
	public void loadXml() {
		setContentView(R.layout.y_mindstatus_act2);
	}

	@Override
	public void init() {
		header.setRightTxt("下一步");
		header.rightTxt.setTextSize(12);
		header.rightTxt.setTextColor(getResources().getColor(
				R.color.color_user_blue));
		header.setClickListener(null, null, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each selected tag gets a trailing colon, which is stripped below. Selecting 焦虑
				// and 失眠 appends ",2-焦虑:失眠".
				for (int i = 0; i < dotList.size(); i++) {
					if (dotList.get(i).status) {
						tagStr += dotList.get(i).tag + ":";
					}
				}
				if (tagStr.length() == 0) {
					WKApplication.showToast("请选择您现在的状态");
				} else {
					tagStr = tagStr.substring(0, tagStr.length() - 1);
					Mind1ScoreAct.answerStr += ",2-" + tagStr;
					startActivity(new Intent(ctx, Mind3ThemeAct.class));
					// Finishing drops this screen from the back stack, so going back from the
					// theme step returns to the score screen.
					finish();
				}
			}
		});
		if (Mind1ScoreAct.listBean.size() != 0) {
			// Entry 1 holds the status tags, so a non-empty listBean needs at least two entries.
			String[] tagArr = Mind1ScoreAct.listBean.get(1).item.split(":");
			for (int i = 0; i < tagArr.length; i++) {
				tagList.add(tagArr[i]);
			}
		} else {
			tagList.add("愤怒");
			tagList.add("焦虑");
			tagList.add("懊悔");
			tagList.add("心情低落");
			tagList.add("失眠");
			tagList.add("烦躁");
			tagList.add("压力");
			tagList.add("想自杀");
			tagList.add("孤独");
			tagList.add("无聊");
			tagList.add("迷茫");
			tagList.add("无奈");
		}
		initXYList();
		initRelative();
	}

	@Override
	public void setData() {

	}

	@Override
	public void onClick(View v) {

	}

	private Dot getDot(final int index) {
		dotCount++;
		System.out.println("a == " + dotCount + ", index == " + index);
		// x falls in [20, width-81], for example 20..999 on a 1080 px wide screen; y falls in [0,
		// height-301].
		int x = (int) (Math.random() * (width - 100)) + 20;
		int y = (int) (Math.random() * (height - 300)) + 0;
		for (int j = 0; j < dotList.size(); j++) {
			int dxSquared = (x - dotList.get(j).x) * (x - dotList.get(j).x);
			int dySquared = (y - dotList.get(j).y) * (y - dotList.get(j).y);
			// Picks a new spot again if it lies within 110 px of any earlier dot; after 100 tries,
			// on a screen too small for them all, the spot is kept.
			if (dxSquared + dySquared < 110 * 110 && dotCount < 100) {
				return getDot(index);
			}
		}
		int img_id = (int) (Math.random() * 8) + 0;
		return new Dot(x, y, tagList.get(index), false, imgArr[img_id]);
	}

	private void initXYList() {

		// The first tag sits at the screen centre; every later dot is kept clear of it and of the
		// others.
		int x = width / 2;
		int y = height / 2;
		int img_id = (int) (Math.random() * 8) + 0;
		dotList.add(new Dot(x, y, tagList.get(0), false, imgArr[img_id]));
		for (int i = 1; i < tagList.size(); i++) {
			dotCount = 0;
			Dot dot = getDot(i);
			dotList.add(dot);
		}
	}

	private void initRelative() {
		String tags = "";
		// Old views are removed before redrawing, so taps do not stack duplicate bubbles. Stored
		// x, y and resourceId keep each bubble's place and colour across redraws.
		relative.removeAllViews();
		for (int i = 0; i < dotList.size(); i++) {
			int x = dotList.get(i).x;
			int y = dotList.get(i).y;
			boolean status = dotList.get(i).status;
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.setMargins(x, y, 0, 0);
			TextView textView = new TextView(ctx);
			textView.setPadding(20, 10, 20, 10);
			textView.setText(tagList.get(i));
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(getResources().getColor(R.color.white));
			int i2 = (int) (Math.random() * 8) + 0;
			if (!status) {
				textView.setBackgroundResource(dotList.get(i).resourceId);
			} else {
				textView.setBackgroundResource(R.drawable.img_yellow_img);
				// Selected tags are shown on commit_btn with a leading space each, for example "
				// 焦虑 失眠".
				tags += " " + dotList.get(i).tag;
			}
			textView.setLayoutParams(layout);
			final int j = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the selection, then rebuilds every bubble so its colour and the
					// commit_btn text follow.
					if (dotList.get(j).status) {
						dotList.get(j).status = false;
					} else {
						dotList.get(j).status = true;
					}
					initRelative();
				}
			});
			relative.addView(textView);
		}
		if (!tags.equals("")) {
			commit_btn.setText(tags);
		} else {
			commit_btn.setText("触摸气泡选择状态");
		}
	}

	/**
	 * x and y are used as the left and top margins in pixels; status marks the selection, and
	 * resourceId is the unselected background.
	 */
	private class Dot {
		public int x;
		public int y;
		public String tag;
		public boolean status;
		public int resourceId;

		public Dot(int x, int y, String tag, boolean status, int resourceId) {
			this.x = x;
			this.y = y;
			this.tag = tag;
			this.status = status;
			this.resourceId = resourceId;
		}
	}
}
