/*
 * Lets the user rate their mood from 1 to 10 on a circular menu, shows one of five faces for the
 * chosen range, and starts the chain of answer screens. init clears the shared answerStr and
 * creates GetMindInfoAsyn, which parses the server reply into the static listBean that
 * Mind2StatusAct and Mind3ThemeAct read for their tags and themes. Clicks on the menu set score
 * and write the "1-" part of answerStr. The next button then opens either the status step or
 * Mind4SourceAct.
 */
package cn.telravio.ydxq.act.tab2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.szugyi.circlemenu.view.CircleLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Mind1ScoreAct extends BaseActivity implements
		View.OnClickListener, CircleLayout.OnItemSelectedListener,
		CircleLayout.OnItemClickListener {

	/**
	 * Shared with the later screens: Mind2StatusAct reads entry 1 and Mind3ThemeAct entry 2, each
	 * a colon-separated item. While it is empty they use their own built-in lists.
	 */
	public static ArrayList<PuzzleBean> listBean = new ArrayList<PuzzleBean>();
	/**
	 * Answer built across screens, for example "1-4", then ",2-焦虑:失眠", then ",3-其他" appended by
	 * the later steps.
	 */
	public static String answerStr = "";
	/**
	 * Default "8" means pressing next without touching the menu goes straight to Mind4SourceAct
	 * with answerStr "8".
	 */
	private String score = "8";

	@Override
	public void loadXml() {
		setContentView(R.layout.y_mindscore_act1);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		answerStr = "";
	}
	private ImageView img_view;

	@Override
	public void init() {
		img_view = (ImageView) findViewById(R.id.img_view);
		CircleLayout circleMenu = (CircleLayout) findViewById(R.id.main_circle_layout);
		// Only the click listener is registered, so onItemSelected never changes the score.
		circleMenu.setOnItemClickListener(this);
		if (answerStr.length() != 0 || !answerStr.equals("")) {
			answerStr = "";
		}
		System.out.println("this.score == " + score);
		new GetMindInfoAsyn(ctx);
	}

	class GetMindInfoAsyn extends WKAsyncTaskPro {

		public GetMindInfoAsyn(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... isLocal) {
			// Sends the logged-in user's id as a string and passes the isLocal flags through
			// unchanged.
			return Mind1ScoreAct.this.app().net.testList(
					Mind1ScoreAct.this.app().getSession().user.id + "", isLocal);
		}

		@Override
		protected void doOnPostExecute(String result, boolean local) {
			// The TypeToken keeps the generic argument, so Gson maps data into a PuzzleListBean
			// rather than a plain map.
			Type cvbType = new TypeToken<BaseBean<PuzzleListBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<PuzzleListBean> base = gson.fromJson(result, cvbType);
			// Clearing first makes a repeated fetch replace the list instead of appending to it.
			if (listBean.size() != 0) {
				listBean.clear();
			}
			listBean.addAll(base.data.list);
		}

	}

	@Override
	public void setData() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		System.out.println("this.score == " + score);
		switch (id) {
		case R.id.mood_next:
			// Scores 8 to 10 skip the status and theme steps, and answerStr is replaced by the
			// bare number, such as "9". Lower scores write "1-" plus the score again, which
			// onResume cleared, and go on to the status step.
			int i = Integer.valueOf(score);
			if (i > 7 && i < 11) {
				answerStr = i + "";
				startActivity(new Intent(ctx, Mind4SourceAct.class));
			} else {
				answerStr = "1-" + score;
				startActivity(new Intent(ctx, Mind2StatusAct.class));
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Maps pairs of tags to faces: 9–10 laugh, 7–8 smile, 5–6 normal, 3–4 sad, 1–2 cry. It then
	 * rewrites answerStr from the score already set by onItemClick.
	 */
	private void setImgSource(int id) {
		switch (id) {
		case R.id.tag_10:
		case R.id.tag_9:
			img_view.setImageResource(R.drawable.img_laugh);
			break;

		case R.id.tag_8:
		case R.id.tag_7:
			img_view.setImageResource(R.drawable.img_smile);
			break;

		case R.id.tag_6:
		case R.id.tag_5:
			img_view.setImageResource(R.drawable.img_normal);
			break;
		case R.id.tag_4:
		case R.id.tag_3:
			img_view.setImageResource(R.drawable.img_sad);
			break;
		case R.id.tag_2:
		case R.id.tag_1:
			img_view.setImageResource(R.drawable.img_cry);
			break;

		}
		answerStr = "1-"+ score;
	}

	@Override
	public void onItemClick(final View view, int position, long id, String name) {
		// An unknown view id keeps the previous score, but the face and answerStr are still
		// refreshed from it.
		int viewId = view.getId();
		switch (viewId) {
		case R.id.tag_5:
			score = "5";
			break;

		case R.id.tag_6:
			score = "6";
			break;
		case R.id.tag_7:
			score = "7";

			break;

		case R.id.tag_8:
			score = "8";
			break;

		case R.id.tag_9:
			score = "9";
			break;

		case R.id.tag_10:
			score = "10";
			break;
		case R.id.tag_1:
			score = "1";
			break;
		case R.id.tag_2:
			score = "2";
			break;
		case R.id.tag_3:
			score = "3";
			break;
		case R.id.tag_4:
			score = "4";
			break;

		default:
			break;
		}
		
		setImgSource(viewId);
	}

	@Override
	public void onItemSelected(View view, int position, long id, String name) {
	}

}
