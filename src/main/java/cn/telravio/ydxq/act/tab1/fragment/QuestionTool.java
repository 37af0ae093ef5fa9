/*
 * Runs a branching multiple-choice questionnaire in a title TextView and a LinearLayout of answer
 * rows, and reports the picked answer letters through EndListener once no further question exists.
 * init stores the views and listener and draws question 1. Each click on a row records that
 * answer's letter, redraws the rows with it highlighted and stores the follow-up question number
 * in id; the next update(id) call then draws that question. getQuestion builds each question
 * afresh from a fixed table and returns null for any number it does not know, which is what ends
 * the run. update and the click handlers share mResult and mAnswered, so choosing again on one
 * question replaces the earlier choice instead of appending to it.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.R;

import java.util.ArrayList;

public class QuestionTool {
	/**
	 * Comma-terminated answer letters picked so far, one per answered question, e.g. "C,B,A,";
	 * this is the string passed to onEnd.
	 */
	private String mResult = "";
	/** mResult as it stood when the shown question was drawn, before any of its answers. */
	private String mAnswered = "";
	/** 主界面问题ID */
	public int id = 1;
	private Context context;
	/**
	 * These lists serve only as scratch space: getQuestion and getQusetionBeanResult replace them
	 * with new lists on every call.
	 */
	ArrayList<AnswerBean> answerList1;
	ArrayList<AnswerBean> answerList11;
	ArrayList<AnswerBean> answerList12;
	ArrayList<AnswerBean> answerList13;
	ArrayList<AnswerBean> answerList131;
	ArrayList<AnswerBean> answerList14;
	private EndListener mEndListener;
	private LinearLayout ll_answers;

	/**
	 * Must run before update, which uses the title view, answer layout and listener stored here;
	 * it draws question 1 at once.
	 */
	public void init(TextView tv_title, LinearLayout linearLayout,
			EndListener mEndListener) {
		this.tv_title = tv_title;
		this.ll_answers = linearLayout;
		this.mEndListener = mEndListener;
		// 初始化
		update(1);
	}

	public QuestionTool(Context context) {
		this.context = context;
	}

	private TextView tv_title;

	/**
	 * Draws question id, or, when getQuestion has no question for it, hands the accumulated result
	 * to the listener instead of drawing anything.
	 */
	public void update(int id) {
		QuestionBean bean = getQuestion(id);
		if (bean == null) {
			mEndListener.onEnd(mResult);
		} else {
			// Snapshot taken before any click on this question, so each click rebuilds mResult
			// from it rather than appending to an earlier choice.
			mAnswered = mResult;
			ll_answers.removeAllViews();
			tv_title.setText("" + bean.title);
			// -1 matches no index, so every row starts unselected, with its 1-based number as its
			// tag.
			setAnswerLinear(bean, -1);
		}
	}

	/**
	 * Inflates one row per answer into ll_answers. The row at index answerId is drawn selected,
	 * with white text and its tag hidden; every other row shows its number, e.g. index 2 shows
	 * "3".
	 */
	private void setAnswerLinear(final QuestionBean bean, final int answerId) {

		for (int i = 0; i < bean.answers.size(); i++) {
			final int answerID = i;
			View view = LayoutInflater.from(context).inflate(
					R.layout.y_reserve_answer_layout, null);

			final LinearLayout answer_linear = (LinearLayout) view
					.findViewById(R.id.answer_linear);
			final TextView tagView = (TextView) view
					.findViewById(R.id.answer_tag);
			final TextView answerView = (TextView) view
					.findViewById(R.id.answer_txt);
			if (answerId == i) {
				answer_linear.setBackgroundResource(R.drawable.y_answer_check);
				tagView.setVisibility(View.INVISIBLE);
				answerView.setTextColor(context.getResources().getColor(
						R.color.white));
				answerView.setText(bean.answers.get(i).answer);
			} else {
				tagView.setText("" + (i + 1));
				answerView.setText(bean.answers.get(i).answer);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					answer_linear.setBackgroundResource(R.drawable.y_answer_check);
					tagView.setVisibility(View.INVISIBLE);
					answerView.setTextColor(context.getResources().getColor(
							R.color.white));
					// Clears every row, this one included, because setAnswerLinear below
					// re-inflates the whole set with this answer selected.
					ll_answers.removeAllViews();
					// A click replaces the pick of this question, so picking A then C records
					// only "C,".
					mResult = mAnswered + bean.answers.get(answerID).flag + ",";
					setAnswerLinear(bean,answerID);
					// Only stores the next question number; that question is drawn when update is
					// called with it. Trace: C on question 1 gives 13, then B gives 131, then A
					// gives 1310, which has no question, so update ends with "C,B,A,".
					id = bean.answers.get(answerID).questtionId;
					FragmentOrder01.mPosition = 0;
				}
			});
			ll_answers.addView(view);
		}
	}

	/**
	 * Returns a fresh QuestionBean for ids 1, 11, 12, 13, 131 and 14, and null for any other id.
	 * The follow-up numbers of the answers to 11, 12, 14 and 131, and 10 for answers E to J of
	 * question 1, all fall outside that set, so those choices end the questionnaire.
	 */
	private QuestionBean getQuestion(int id) {
		switch (id) {
		case 1:
			answerList1 = new ArrayList<AnswerBean>();
			answerList1.add(new AnswerBean(1, "A", "职场", 11));
			answerList1.add(new AnswerBean(2, "B", "恋爱婚姻家庭", 12));
			answerList1.add(new AnswerBean(3, "C", "儿童亲子", 13));
			answerList1.add(new AnswerBean(4, "D", "情绪", 14));
			answerList1.add(new AnswerBean(5, "E", "个人成长&个性发展", 10));
			answerList1.add(new AnswerBean(5, "F", "家庭暴力", 10));
			answerList1.add(new AnswerBean(5, "G", "成瘾问题", 10));
			answerList1.add(new AnswerBean(6, "H", "法律资讯", 10));
			answerList1.add(new AnswerBean(7, "I", "医疗健康", 10));
			answerList1.add(new AnswerBean(7, "J", "如何帮助他人", 10));
			return new QuestionBean(1, "您的困扰主要是关于下列哪个主题？", answerList1);
		case 11:
			answerList11 = new ArrayList<AnswerBean>();
			answerList11.add(new AnswerBean(1, "A", "职业发展与规划", 110));
			answerList11.add(new AnswerBean(2, "B", "职场人际关系", 110));
			answerList11.add(new AnswerBean(3, "C", "职业压力与职业生活平衡", 110));
			answerList11.add(new AnswerBean(4, "D", "职业适应", 110));
			answerList11.add(new AnswerBean(5, "E", "管理咨询", 110));
			return new QuestionBean(11, "关于职场主题，您主要想咨询的问题是：", answerList11);
		case 12:
			answerList12 = new ArrayList<AnswerBean>();
			answerList12.add(new AnswerBean(1, "A", "恋爱情感", 120));
			answerList12.add(new AnswerBean(2, "B", "婚姻关系", 120));
			answerList12.add(new AnswerBean(3, "C", "跟其他家庭成员的关系（如：父母，公婆等）",
					120));
			return new QuestionBean(12, "关于情感婚姻家庭，您主要想咨询的问题是", answerList12);
		case 13:
			answerList13 = new ArrayList<AnswerBean>();
			answerList13.add(new AnswerBean(1, "A", "0-5岁", 131));
			answerList13.add(new AnswerBean(2, "B", "6-12岁", 131));
			answerList13.add(new AnswerBean(3, "C", "12-16岁", 131));
			answerList13.add(new AnswerBean(4, "D", "16岁以上", 131));
			return new QuestionBean(13, "您孩子的年龄是：", answerList13);
		case 131:
			answerList131 = new ArrayList<AnswerBean>();
			answerList131.add(new AnswerBean(1, "A", "您本人跟咨询师进行咨询", 1310));
			answerList131.add(new AnswerBean(2, "B", "孩子单独跟咨询师进行咨询", 1310));
			answerList131.add(new AnswerBean(3, "C", "您和孩子一起跟咨询师进行咨询", 1310));
			return new QuestionBean(131, "您希望：", answerList131);

		case 14:
			answerList14 = new ArrayList<AnswerBean>();
			answerList14
					.add(new AnswerBean(
							1,
							"A",
							"抑郁（例如：时常觉得心情低落，对周围的事情失去兴趣，早醒，食欲下降，有自杀想法或计划等）",
							140));
			answerList14
					.add(new AnswerBean(
							2,
							"B",
							"焦虑（例如：时常觉得担心，坐立不安、烦躁、感觉压力大，在大部分场合或某些特定场合感受到明显的担心或恐惧，等）",
							140));
			answerList14
					.add(new AnswerBean(
							3,
							"C",
							"强迫症状（例如：反复思考一些问题，不能停止；重复做一些仪式性的动作，如清洗、排序、检查、数数或其他具有个人意义的动作等）",
							140));
			answerList14
					.add(new AnswerBean(
							4,
							"D",
							"其它情绪（如：愤怒、孤独、悲伤、自责、懊悔、严重躯体疾病带来的情绪波动，等等所有上述未包括的情绪）",
							140));
			return new QuestionBean(14, "最近困扰您的主要情绪是？", answerList14);

		default:
			return null;
		}
	}

	/**
	 * Receives the comma-terminated letters once update meets an id that has no question.
	 */
	interface EndListener {
		void onEnd(String result);
	}

	class QuestionBean {
		public int id;
		public String title;
		public ArrayList<AnswerBean> answers;

		public QuestionBean(int id, String title, ArrayList<AnswerBean> answers) {
			this.id = id;
			this.title = title;
			this.answers = answers;
		}
	}

	/**
	 * flag is the letter recorded in the result, answer is the row text, and questtionId is the
	 * question drawn after this choice.
	 */
	class AnswerBean {
		public String flag;
		public int id;
		public int questtionId;
		public String answer;

		public AnswerBean(int id, String flag, String answer, int questtionId) {
			this.id = id;
			this.flag = flag;
			this.answer = answer;
			this.questtionId = questtionId;
		}

	}

	/**
	 * Rebuilds question 1's answers and returns the letter of the first one whose text equals
	 * answer, followed by a comma, e.g. "情绪" gives "D,". Unmatched text gives an empty string, and
	 * a null answer throws NullPointerException.
	 */
	public String getQusetionBeanResult(String answer) {
		answerList1 = new ArrayList<AnswerBean>();
		answerList1.add(new AnswerBean(1, "A", "职场", 11));
		answerList1.add(new AnswerBean(2, "B", "恋爱婚姻家庭", 12));
		answerList1.add(new AnswerBean(3, "C", "儿童亲子", 13));
		answerList1.add(new AnswerBean(4, "D", "情绪", 14));
		answerList1.add(new AnswerBean(5, "E", "个人成长&个性发展", 10));
		answerList1.add(new AnswerBean(5, "F", "家庭暴力", 10));
		answerList1.add(new AnswerBean(5, "G", "成瘾问题", 10));
		answerList1.add(new AnswerBean(6, "H", "法律资讯", 10));
		answerList1.add(new AnswerBean(7, "I", "医疗健康", 10));
		answerList1.add(new AnswerBean(7, "J", "如何帮助他人", 10));

		String result = "";
		for (int j = 0; j < answerList1.size(); j++) {
			if (answer.equals(answerList1.get(j).answer)) {
				result += answerList1.get(j).flag + ",";
				break;
			}
		}
		return result;
	}
}
