/*
 * Runs a quiz on one screen that toggles between a question panel and a result panel. init wires
 * PuzzleTools to the question panel and fetches the questions with GetTest. When PuzzleTools
 * reports completion through testStop, the answers go out with SendAnswer, whose reply fills
 * ResultTools and switches to the result panel. The header button returns to the questions and
 * resets both helpers and the one-shot flag, so the quiz can be answered again.
 */
package cn.telravio.ydxq.act;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab2.PuzzleListBean;
import cn.telravio.ydxq.act.tab2.PuzzleTools;
import cn.telravio.ydxq.act.tab2.ResultBean;
import cn.telravio.ydxq.act.tab2.ResultTools;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class TabAct02 extends BaseActivity implements PuzzleTools.PuzzleOver{
	/**
	 * Set on the first testStop call; while it is true, further completion callbacks send nothing.
	 * Only the header button clears it.
	 */
	private boolean isGetResult = false;
	
	@ViewInject(id=R.id.puzzle_view)
	private LinearLayout puzzle_view;
	@ViewInject(id=R.id.result_view)
	private LinearLayout result_view;
	private PuzzleTools puzzleTools;
	private ResultTools resultTools;

	@Override
	public void loadXml() {
		setContentView(R.layout.act_test_ok);
	}

	@Override
	public void init() {
		getHeader().setClickListener(null, null, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resetting reuses the questions already loaded; no new GetTest is started.
				showPuzzle();
				puzzleTools.reset();
				resultTools.reset();
				isGetResult = false;
			}
		});
		
		showPuzzle();
		puzzleTools = new PuzzleTools(this,this);
		puzzleTools.setParentView(puzzle_view);
		// GetTest's result only touches puzzleTools, which already exists; resultTools is created
		// afterwards and is first needed by SendAnswer.
		new GetTest(this);
		resultTools = new ResultTools(this);
		resultTools.setParentView(result_view);
	}
	
	public void showPuzzle(){
		puzzle_view.setVisibility(View.VISIBLE);
		result_view.setVisibility(View.GONE);
	}
	public void showResult(){
		puzzle_view.setVisibility(View.GONE);
		result_view.setVisibility(View.VISIBLE);
	}

	@Override
	public void setData() {
		
	}
	
	/**
	 * Holds the answers between testStop and SendAnswer.doInBackground, which reads this field to
	 * build the request.
	 */
	private String resultStr;
	@Override
	public void testStop(String answers) {
		//回掉可能会重复回掉，加一个变量控制一下
		if(isGetResult == false){
			resultStr = answers;
			new SendAnswer(this);
			IApplication.showToast("答题结束！药不能停！");
			isGetResult = true;
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	class GetTest extends WKAsyncTaskPro{
		public GetTest(Context context) {
			super(context, false, true);
		}
		
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<PuzzleListBean>>() {}.getType();
			BaseBean<PuzzleListBean> bean = new Gson().fromJson(result, cvbType);
			// A refusal has no data: its message is shown instead.
			if (bean.data == null) {
				IApplication.showToast(bean.message);
				return;
			}
			puzzleTools.setData(bean.data.list);
		}

		@Override
		protected String doInBackground(boolean... isLocal) {
			// The user id is sent as text.
			return app().net.testList(app().getSession().user.id+"");
		}
	}
	
	class SendAnswer extends WKAsyncTaskPro{
		public SendAnswer(Context context) {
			super(context, false, true);
		}
		
		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<ResultBean>>() {}.getType();
			BaseBean<ResultBean> bean = new Gson().fromJson(result, cvbType);
			// Same check as GetTest: without data, the screen stays on the questions and the
			// server message is shown.
			if (bean.data == null) {
				IApplication.showToast(bean.message);
				return;
			}
			resultTools.setData(bean.data);
			showResult();
		}
		@Override
		protected String doInBackground(boolean... isLocal) {
			return app().net.testSubmit(app().getSession().user.id+"",resultStr);
		}
	}
}
