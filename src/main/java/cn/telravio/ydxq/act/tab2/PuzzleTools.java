/*
 * Runs a quiz one question at a time inside an inflated view, which setParentView attaches to a
 * parent. setData supplies the questions and shows the first one. Tapping an option records its id
 * and shows the next question. After the last question the ids are joined and passed to
 * PuzzleOver.testStop, and reset starts again from question one.
 */
package cn.telravio.ydxq.act.tab2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.telravio.ydxq.R;
import cn.wk.libs4a.view.list.WKBaseAdapter;

import java.util.ArrayList;

public class PuzzleTools {
	private LinearLayout view;
	private Context ctx;
	ListView list;
	MyAdapter adapter;
	private PuzzleOver receiver;
	private ArrayList<PuzzleBean> puzzleList;
	private ArrayList<String> rList = new ArrayList<String>();
	TextView title;
	/**
	 * Counts the questions shown so far, which is also the index of the next one to show.
	 */
	int curIdx = 0;

	public PuzzleTools(Context ctx, PuzzleOver puzzleOverReceiver) {
		this.ctx = ctx;
		this.receiver = puzzleOverReceiver;
		init();
	}

	public void init() {
		view = (LinearLayout) View.inflate(ctx, R.layout.act_puzzle_tools, null);
		title = (TextView) view.findViewById(R.id.title);
		list = (ListView) view.findViewById(R.id.list);
		adapter = new MyAdapter(ctx);
		list.setAdapter(adapter);
	}

	public void setData(ArrayList<PuzzleBean> list) {
		this.puzzleList = list;
		update();
	}

	public void reset() {
		curIdx = 0;
		rList.clear();
		update();
	}

	/**
	 * Each call shows puzzleList[curIdx] and then advances, so the title is numbered from 1: the
	 * first question shows " 1 . title". Once every question is answered, answers A, C and B
	 * become "A:C:B". setData must come first, and an empty list falls to the else branch, where
	 * get(0) throws.
	 */
	public void update() {
		if (curIdx == puzzleList.size() && curIdx != 0) {
			String str = "";
			for (int i = 0; i < rList.size() - 1; i++) {
				str += rList.get(i) + ":";
			}
			str += rList.get(rList.size() - 1);
			receiver.testStop(str);
		} else {
			adapter.bean = puzzleList.get(curIdx++);
			adapter.bean.parseItem();
			title.setText(" " + curIdx + " . " + adapter.bean.title);
			adapter.notifyDataSetChanged();
		}
	}

	public static interface PuzzleOver {
		public void testStop(String answers);

	}

	public void setParentView(ViewGroup v) {
		v.addView(view);
	}

	class MyAdapter extends WKBaseAdapter {
		PuzzleBean bean;

		public MyAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public int getCount() {
			if (bean == null || bean.alist == null) {
				return 0;
			} else {
				return bean.alist.size();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = View.inflate(ctx, R.layout.y_reserve_answer_layout, null);
			TextView answer_tag = (TextView) v.findViewById(R.id.answer_tag);
			TextView answer_txt = (TextView) v.findViewById(R.id.answer_txt);
			View answer_view = v.findViewById(R.id.answer_linear);
			// Rows are numbered from 1 and tagged with the option id; a click appends that id to
			// rList before update moves on.
			answer_tag.setText(position + 1 + "");
			answer_txt.setText(bean.bList.get(position));
			answer_view.setTag(bean.idList.get(position));
			answer_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rList.add(String.valueOf(v.getTag()));
					update();
				}
			});
			return v;
		}
	}

}
