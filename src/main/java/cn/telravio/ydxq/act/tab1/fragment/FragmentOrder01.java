/*
 * Leads the user through a chain of questions by handing the title and answer views to
 * QuestionTool. When the chain ends, its result becomes the reservation type on
 * TabAct01.reserveBean, and the host switches to position 1. The static mPosition holds -1 when
 * nothing is chosen, and the next button refuses to advance in that state.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.TabAct01;
import cn.wk.libs4a.WKApplication;

import java.util.ArrayList;

/**
 * 问题连问
 */
public class FragmentOrder01 extends BaseFragment {

	private ReserveAdapter mReserveAdapter;

	private ArrayList<String> typeList = new ArrayList<String>();

	QuestionTool mQuestionTool;
	
	
	private void initList() {
		// Copies the session user id into the shared bean each time the view is built. The field
		// access throws if the session's user is null.
		TabAct01.reserveBean.setUser_id(app().getSession().user.id+"");
		// The list is filled only while empty, so rebuilding the view never duplicates the seven
		// categories.
		if (typeList.size() == 0) {
			typeList.add("职场");
			typeList.add("恋爱婚姻家庭");
			typeList.add("儿童亲子");
			typeList.add("情绪");
			typeList.add("个人成长&个性发展");
			typeList.add("法律");
			typeList.add("医疗健康");
		}
		// Each new view starts with no selection.
		if(mPosition != -1 ){
			mPosition = -1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initList();
		View view = inflater.inflate(R.layout.fragment_order01_lay, null);

		initQuestion(view);

		view.findViewById(R.id.textView_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This class sets mPosition only to -1, so this branch passes only after another
				// class changes it.
				if (mPosition == -1) {
					WKApplication.showToast("请选择问题");
				} else {
					// Advances QuestionTool from its own current id.
					mQuestionTool.update(mQuestionTool.id);
				}
			}
		});

		return view;
	}
	
	private void initQuestion(View view) {
		mQuestionTool = new QuestionTool(context);
		TextView tv_title = (TextView) view.findViewById(R.id.textView_title);
		LinearLayout ll_answer = (LinearLayout) view.findViewById(R.id.ll_answers);
		mQuestionTool.init(tv_title, ll_answer,new QuestionTool.EndListener() {
			@Override
			public void onEnd(String result) {
				// The selection is reset before leaving, and category "1" marks this path in the
				// shared bean.
				mPosition = -1;
				TabAct01.reserveBean.setReserve_category("1");
				TabAct01.reserveBean.setReserve_type(result);
				((ISwitch)getActivity()).switchFragment(1);
			}
		});
	}
	
	/**
	 * Shows one ydxq_item_reserve_lay row per typeList entry, inflating a new view on every call.
	 * getItem returns the position rather than the string.
	 */
	class ReserveAdapter extends BaseAdapter {

		private Context context;

		public ReserveAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.ydxq_item_reserve_lay, null);
			TextView tv = (TextView) view.findViewById(R.id.textView_reserve);
			tv.setText(typeList.get(position).toString());
			return view;
		}
	}
	
	/**
	 * Shared by all instances of this fragment, with -1 meaning no selection.
	 */
	public static int mPosition = -1;
}
