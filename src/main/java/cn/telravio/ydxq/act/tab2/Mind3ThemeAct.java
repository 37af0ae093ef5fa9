/*
 * Third answer step: lays out the theme choices as buttons two to a row and records the chosen one
 * in Mind1ScoreAct.answerStr. Themes come from listBean entry 2, split on ":", or from seven
 * built-in ones. commit_btn's text doubles as the selection: a button tap only copies its theme
 * there. The header's right button refuses while the text is still the placeholder; otherwise it
 * appends ",3-<theme>", opens Mind4SourceAct and finishes.
 */
package cn.telravio.ydxq.act.tab2;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.view.WKHeader;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class Mind3ThemeAct extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.header)
	private WKHeader header;

	@ViewInject(id = R.id.commit_btn)
	private Button commit_btn;

	private ArrayList<ThemeBean> themeList = new ArrayList<ThemeBean>();

	private int themeIndex = -1;// 表示未选择

	/**
	 * createBtn picks one of these borders at random for each theme button.
	 */
	private int[] bgArr = { R.drawable.y_mind_blue_border,
			R.drawable.y_mind_yellow_border, R.drawable.y_mind_green_border,
			R.drawable.y_mind_red_border, R.drawable.y_mind_orange_border,
			R.drawable.y_mind_grey_border };

	@Override
	public void loadXml() {
		setContentView(R.layout.y_mindtheme_act3);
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
				// The placeholder text stands for "nothing chosen yet", since no other selection
				// state is updated.
				if (commit_btn.getText().toString().equals("请选择主题色块")) {
					WKApplication.showToast("请选择最符合您当前状态下的主题");
				} else {
					Mind1ScoreAct.answerStr += ",3-"
							+ commit_btn.getText().toString();
					startActivity(new Intent(ctx, Mind4SourceAct.class));
					finish();
				}
			}
		});

		if (Mind1ScoreAct.listBean.size() != 0) {
			// Entry 2 holds the themes, so a non-empty listBean needs at least three entries; each
			// ThemeBean id is its position.
			String[] themeArr = Mind1ScoreAct.listBean.get(2).item.split(":");
			for (int i = 0; i < themeArr.length; i++) {
				themeList.add(new ThemeBean(i, themeArr[i]));
			}
		} else {
			themeList.add(new ThemeBean(0, "职业发展"));
			themeList.add(new ThemeBean(1, "儿童心理"));
			themeList.add(new ThemeBean(2, "家庭问题"));
			themeList.add(new ThemeBean(3, "人际关系"));
			themeList.add(new ThemeBean(4, "婚姻情感"));
			themeList.add(new ThemeBean(5, "我不清楚"));
			themeList.add(new ThemeBean(6, "其他"));
		}

		LinearLayout linear = (LinearLayout) super.findViewById(R.id.linear);
		initLinear(linear);
	}

	private void initLinear(LinearLayout themeLinear) {

		int num = 2; // 每行显示数量
		int count = themeList.size();
		// Rows are rounded up: 7 themes give 3 full rows plus 1, for 4 rows.
		int line = count / num;
		int margin = 50;
		if (count % num != 0) {
			line = line + 1;
		}
		// Used as the button height; each button's width comes from weight 1 in a row of two. With
		// width 1080 the height is (1080-250)/2 = 415 px.
		int btnWidth = (width - margin * 5) / 2;

		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setMargins(margin, 10, margin, 10);
		layout.gravity = Gravity.CENTER_HORIZONTAL;

		LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(0,
				btnWidth, 1.0f);
		btnLayout.setMargins(15, 0, 15, 0);

		// 遍历行
		for (int j = 0; j < line; j++) {
			LinearLayout linear = new LinearLayout(ctx);
			linear.setLayoutParams(layout);
			if (j == line - 1) {// 最后一行
				// On the last row, slots past count get a transparent button, so a lone theme
				// still takes half the width.
				for (int i = num * j; i < (j + 1) * num; i++) {
					if (i >= count) {
						Button view = new Button(ctx);
						view.setBackgroundColor(Color.TRANSPARENT);
						view.setLayoutParams(btnLayout);
						linear.addView(view);
					} else {
						final ThemeBean bean = themeList.get(i);
						linear.addView(createBtn(btnLayout, bean.theme,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										commit_btn.setText(bean.theme);
									}
								}));
					}
				}
			} else {// 不是最后一行
				for (int i = num * j; i < (j + 1) * num; i++) {
					final ThemeBean bean = themeList.get(i);
					linear.addView(createBtn(btnLayout, bean.theme,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The listener captures its own bean, so each button writes
									// its own theme.
									commit_btn.setText(bean.theme);
								}
							}));
				}
			}
			themeLinear.addView(linear);
		}
	}

	private Button createBtn(LinearLayout.LayoutParams btnLayout, String txt,
			View.OnClickListener clickListener) {
		int arrId = (int) (Math.random() * 5) + 0;
		Button btn = new Button(ctx);
		btn.setLayoutParams(btnLayout);
		btn.setBackgroundResource(bgArr[arrId]);
		btn.setText(txt);
		btn.setTextColor(getResources().getColor(R.color.white));
		btn.setTextSize(15);
		btn.setOnClickListener(clickListener);
		return btn;
	}

	@Override
	public void setData() {

	}

	@Override
	public void onClick(View v) {
		if (themeIndex == -1) {
			WKApplication.showToast("请选择最符合您当前状态下的主题");
		} else {
			Mind1ScoreAct.answerStr += ",3-" + commit_btn.getText().toString();
			startActivity(new Intent(ctx, Mind4SourceAct.class));
			finish();
		}
	}

	class ThemeBean {
		public int id;
		public String theme;

		public ThemeBean(int id, String theme) {
			this.id = id;
			this.theme = theme;
		}
	}
}
