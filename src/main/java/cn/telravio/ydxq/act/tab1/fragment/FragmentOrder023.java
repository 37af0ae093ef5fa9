/*
 * Runs a questionnaire page: personal fields prefilled from the login session, four rated
 * statements answered one after another, a follow-up hours question, a gender picker and a
 * province-city-area picker fed from the qt_region table in region_2.db. Ratings and the hours
 * reply accumulate in sb, and picker choices are kept as names and shown in city_text. The next
 * button packs the form fields, the session gender and sb into one JSON string on
 * TabAct01.reserveBean and asks the hosting activity, which must implement ISwitch, to show
 * fragment 2; the skip button stores the same keys with empty values. The address picker is built
 * on its first open, and each wheel change reloads the levels below it.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.TabAct01;
import cn.telravio.ydxq.act.tab1.view.LabelEditView;
import cn.telravio.ydxq.bean.AreaBean;
import cn.telravio.ydxq.bean.CityBean;
import cn.telravio.ydxq.bean.ProvinceBean;
import cn.telravio.ydxq.bean.UserLoginBean;
import cn.telravio.ydxq.db.DBManager;
import cn.wk.libs4a.WKApplication;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONObject;

/**
 * Registers itself as the changing listener of all three address wheels, so onChanged receives
 * their scroll updates.
 */
public class FragmentOrder023 extends BaseFragment implements OnWheelChangedListener {
	private Button sex_male, sex_female, wheel_b, wheel_sex;
	private TextView sex_text;

	private TextView wos_question;
	private LinearLayout wos_btn1, wos_btn2, wos_btn3, wos_btn4, wos_btn5;
	private EditText editView, wos_edit;
	private CheckBox cb_read;

	private LabelEditView nameView, companyView, branchView, cardView, ageView,
			phoneView;

	/**
	 * Each statement begins with its number and a tab; the rating listener parses that leading
	 * digit back out to find the current question.
	 */
	private ArrayList<String> questionList = new ArrayList<String>();
	/**
	 * Scale labels from weakest to strongest agreement, so rating "1" maps to index 0 and rating
	 * "5" to index 4.
	 */
	private ArrayList<String> answerList = new ArrayList<String>();

	private int cityIndex, areaIndex;
	private ImageButton select_sex, select_city;
	private TextView city_text;
	private SQLiteDatabase database;
	private LinearLayout sex_linear, wheel_l;

	private List<ProvinceBean> proNames;// 省级名称集合
	private int proIndex;// 省级名称的位置下标
	/**
	 * cityParentId[i] holds the region_id of cities[i]; updateAreas uses it as the parent_id of
	 * that city's areas, so both arrays must be rebuilt together.
	 */
	String[] areas, cities, cityParentId;// 区域名称数组,城市名称数组,城市的区域ID数组
	private String areaId, cityId, regionId;
	List<String> provinces;

	private DBManager dbManager;

	/**
	 * Answer log shared by both listeners: each confirmed rating adds its digit and a comma, then
	 * the hours dialog adds the typed hours or 0; ratings 3, 5, 2, 4 followed by 6 hours give
	 * "3,5,2,4,6", sent raw as "wos".
	 */
	private StringBuffer sb = new StringBuffer();

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String rating = "";
			switch (v.getId()) {
			case R.id.wos_answer1:
				WKApplication.showToast("answer1");
				rating = "1";
				break;

			case R.id.wos_answer2:
				rating = "2";
				break;
			case R.id.wos_answer3:
				rating = "3";
				break;
			case R.id.wos_answer4:
				rating = "4";
				break;
			case R.id.wos_answer5:
				rating = "5";
				break;

			default:
				break;
			}
			final String chosenRating = rating;
			final String txt = wos_question.getText().toString();
			// The shown text starts with its statement number, so "3\t..." yields index 2 into
			// questionList.
			int i = Integer.valueOf(txt.substring(0, 1)) - 1;
			// chosenRating is "1" to "5", so chosenRating - 1 indexes answerList in scale order. This
			// listener is only registered on the five answer views, so the default branch leaves
			// rating empty.
			WKApplication.showMsg(
					"确定 "
							+ answerList.get(Integer.valueOf(chosenRating) - 1)
							+ " "
							+ questionList.get(i),
					"确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// Only the confirm button records the rating; cancel leaves sb and the
							// shown statement unchanged, so the same statement can be rated again.
							sb.append(chosenRating + ",");
							// Advances by the number in the shown text: statement 1 shows
							// questionList[1], and so on. After statement 4 the answer views stop
							// taking taps, so no fifth rating reaches sb, and the hours dialog
							// opens.
							if (txt.contains("1"))
								wos_question.setText(questionList.get(1));
							if (txt.contains("2"))
								wos_question.setText(questionList.get(2));
							if (txt.contains("3"))
								wos_question.setText(questionList.get(3));
							if (txt.contains("4")) {
								wos_btn1.setClickable(false);
								wos_btn2.setClickable(false);
								wos_btn3.setClickable(false);
								wos_btn4.setClickable(false);
								wos_btn5.setClickable(false);
								showQuestion();
							}
						}
					}, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {

						}
					});
		}
	};

	/**
	 * Set by showQuestion and dismissed by wosListener, so it always refers to the latest hours
	 * dialog.
	 */
	Dialog dialog;
	private OnClickListener wosListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wos_f:
				sb.append("0");
				break;
			case R.id.wos_t:
				// An empty hours field keeps the dialog open and appends nothing, so sb only gains
				// an hours entry when the dialog closes.
				if (TextUtils.isEmpty(wos_edit.getText())) {
					WKApplication.showToast("请填写小时数");
					return;
				}
				sb.append(wos_edit.getText().toString());
				break;
			}
			dialog.dismiss();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order023_lay, null);
		editView = (EditText) view.findViewById(R.id.question_edit);
		nameView = (LabelEditView) view.findViewById(R.id.question_un_name);
		companyView = (LabelEditView) view
				.findViewById(R.id.question_un_company);
		branchView = (LabelEditView) view.findViewById(R.id.question_un_branch);
		cardView = (LabelEditView) view.findViewById(R.id.question_un_card);
		ageView = (LabelEditView) view.findViewById(R.id.question_un_age);
		phoneView = (LabelEditView) view.findViewById(R.id.question_un_phone);

		select_sex = (ImageButton) view.findViewById(R.id.selectsex);
		sex_text = (TextView) view.findViewById(R.id.sex_text);
		sex_linear = (LinearLayout) view.findViewById(R.id.sex_linear);

		wheel_sex = (Button) view.findViewById(R.id.wheel_sex);
		sex_male = (Button) view.findViewById(R.id.sex_male);
		sex_female = (Button) view.findViewById(R.id.sex_female);
		// onClickListener2 serves both the gender panel and the address panel and branches on the
		// clicked view's id.
		wheel_sex.setOnClickListener(onClickListener2);
		sex_male.setOnClickListener(onClickListener2);
		sex_female.setOnClickListener(onClickListener2);
		select_sex.setOnClickListener(onClickListener2);
		sex_text.setOnClickListener(onClickListener2);

		select_city = (ImageButton) view.findViewById(R.id.selectcity);
		select_city.setOnClickListener(onClickListener2);

		wos_question = (TextView) view.findViewById(R.id.wos_question);

		wos_btn1 = (LinearLayout) view.findViewById(R.id.wos_answer1);
		wos_btn2 = (LinearLayout) view.findViewById(R.id.wos_answer2);
		wos_btn3 = (LinearLayout) view.findViewById(R.id.wos_answer3);
		wos_btn4 = (LinearLayout) view.findViewById(R.id.wos_answer4);
		wos_btn5 = (LinearLayout) view.findViewById(R.id.wos_answer5);
		wos_btn1.setOnClickListener(onClickListener);
		wos_btn2.setOnClickListener(onClickListener);
		wos_btn3.setOnClickListener(onClickListener);
		wos_btn4.setOnClickListener(onClickListener);
		wos_btn5.setOnClickListener(onClickListener);

		city_text = (TextView) view.findViewById(R.id.city_text);
		city_text.setOnClickListener(onClickListener2);
		wheel_l = (LinearLayout) view.findViewById(R.id.wheel_l);
		wheel_b = (Button) view.findViewById(R.id.wheel_b);
		mProvince = (WheelView) view.findViewById(R.id.id_province);
		mCity = (WheelView) view.findViewById(R.id.id_city);
		mArea = (WheelView) view.findViewById(R.id.id_area);
		wheel_b.setOnClickListener(onClickListener2);

		view.findViewById(R.id.textView_next).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The keys and their order must match the all-empty variant below. "wos"
						// carries the raw sb log and "sex" carries the session value, either "M"
						// or "W". Each value is quoted as a JSON string, so a typed quote,
						// backslash or line break stays inside its own value.
						TabAct01.reserveBean
								.setAnswer("{\"answer\":"
										+ JSONObject.quote(editView.getText().toString())
										+ ",\"company\":"
										+ JSONObject.quote(companyView.getEditText())
										+ ",\"branch\":"
										+ JSONObject.quote(branchView.getEditText())
										+ ",\"name\":"
										+ JSONObject.quote(nameView.getEditText())
										+ ",\"card\":"
										+ JSONObject.quote(cardView.getEditText())
										+ ",\"sex\":"
										+ JSONObject.quote(bean.getGender())
										+ ",\"age\":"
										+ JSONObject.quote(ageView.getEditText())
										+ ",\"phone\":"
										+ JSONObject.quote(phoneView.getEditText())
										+ ",\"city\":"
										+ JSONObject.quote(city_text.getText().toString())
										+ ",\"wos\":" + JSONObject.quote(sb.toString())
										+ "}");

						((ISwitch) getActivity()).switchFragment(2);
					}
				});

		// Skip path: the same ten keys as the next button, all empty, so the stored answer has one
		// shape either way.
		view.findViewById(R.id.question_un_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						TabAct01.reserveBean
								.setAnswer("{\"answer\":\"\",\"company\":\"\",\"branch\":\"\",\"name\":\"\",\"card\":\"\",\"sex\":\"\",\"age\":\"\",\"phone\":\"\",\"city\":\"\",\"wos\":\"\"}");
						((ISwitch) getActivity()).switchFragment(2);
					}
				});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// initData runs on every resume, so the session values are written back into the name,
		// company, branch, card, age and phone fields each time the fragment returns.
		initData();
	}

	/**
	 * Session user, set in initData and changed by the gender buttons; its gender, not sex_text,
	 * is what the next button sends.
	 */
	UserLoginBean bean;

	private void initData() {
		questionList.add("1	我的困扰让我无法专心工作。");
		questionList.add("2	我经常迫切的想要到达工作岗位开始工作。");
		questionList.add("3	目前为止，我的生活很顺利。");
		questionList.add("4	我害怕去工作。");

		answerList.add("完全不同意");
		answerList.add("有些不同意");
		answerList.add("不确定");
		answerList.add("有些同意");
		answerList.add("完全同意");
		bean = app().getSession();
		nameView.setEditText(bean.name);
		companyView.setEditText(bean.company);
		branchView.setEditText(bean.branch);
		cardView.setEditText(bean.number);
		ageView.setEditText(bean.age);
		phoneView.setEditText(bean.user.phone);
		// Any value other than "M", including the "W" set by the female button, shows the female
		// label.
		if (bean.gender.equals("M")) {
			sex_text.setText("男");

		} else {
			sex_text.setText("女");
		}
	}

	/**
	 * Builds the hours follow-up as a plain Dialog with a transparent window, so only the inflated
	 * layout shows; both of its buttons go to wosListener, which reads wos_edit from this
	 * inflation.
	 */
	private void showQuestion() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.y_wos_questionlayout, null);
		wos_edit = (EditText) view.findViewById(R.id.wos_edit);
		Button btn1 = (Button) view.findViewById(R.id.wos_t);
		Button btn2 = (Button) view.findViewById(R.id.wos_f);
		btn1.setOnClickListener(wosListener);
		btn2.setOnClickListener(wosListener);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 40, 10, 40);
		dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(view, lp);
		dialog.show();
	}

	/**
	 * Loads the areas under cities[indext] and shows them on mArea. It must run after updateCities
	 * has filled cities and cityParentId for the same province, since indext indexes both.
	 */
	private void updateAreas(int indext) {
		mCurrentCityName = cities[indext];

		// Each load opens its own connection and closes it after reading, so no handle stays open
		// between wheel moves.
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "region_2.db", null);

		List<AreaBean> areaList = new ArrayList<AreaBean>();
		Cursor c = database.rawQuery("select * from " + "qt_region"
				+ " where parent_id=" + this.cityParentId[indext], null);
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			AreaBean area = new AreaBean();
			area.regionId = c.getString(c.getColumnIndex("region_id"));
			area.regionName = c.getString(c.getColumnIndex("region_name"));
			areaList.add(area);
		}
		c.close();
		database.close();

		areas = new String[areaList.size()];
		// The preselected area is the last one whose name contains the confirmed areaName; with no
		// stored name or no match it falls back to 0.
		matchedAreaIndex = 0;
		if (areaList != null && areaList.size() > 0) {
			int i = 0;
			for (AreaBean areaModel : areaList) {
				this.areas[i] = areaModel.regionName;
				if (!"".equals(areaName) && areas[i].contains(areaName)) {
					matchedAreaIndex = i;
				}
				i++;
			}
		}
		if (areas == null) {
			areas = new String[] { "" };
		} else if (areas.length == 0) {
			mCurrentAreaName = "";
		}
		mArea.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), areas));
		mArea.setCurrentItem(matchedAreaIndex);
	}

	int matchedCityIndex;
	int matchedAreaIndex;

	private WheelView mProvince;
	private WheelView mCity;
	private WheelView mArea;

	private String[] mProvinceDatas;

	private String mCurrentProviceName;// 省份名
	private String mCurrentCityName;// 城市名
	private String mCurrentAreaName = "";// 区域名

	/**
	 * True until the address wheels are first built; later opens only show the panel, so the
	 * wheels keep their positions.
	 */
	boolean iffirst = true;

	private OnClickListener onClickListener2 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.addinfo_savebtn) {

			} else if (v.getId() == R.id.selectcity || v.getId() == R.id.city_text) {
				if (iffirst) {
					iffirst = false;
					initAddressWheel();
				}
				wheel_l.setVisibility(View.VISIBLE);
				select_city.setImageResource(R.drawable.city_selected);
			} else if (v.getId() == R.id.wheel_b) {
				wheel_l.setVisibility(View.GONE);
				select_city.setImageResource(R.drawable.city_select);

				// Confirm reads the names at the wheels' current positions and stores them as
				// regionName, cityName and areaName. Later city and area loads use these names to
				// preselect matching entries.
				mCurrentProviceName = mProvinceDatas[mProvince
						.getCurrentItem()];
				mCurrentCityName = cities[mCity
						.getCurrentItem()];

				if (0 == areas.length) {
					mCurrentAreaName = "";
				} else {
					mCurrentAreaName = areas[mArea
							.getCurrentItem()];
				}
				regionName = mCurrentProviceName;
				cityName = mCurrentCityName;
				areaName = mCurrentAreaName;
			} else if (v.getId() == R.id.wheel_v) {

			} else if (v.getId() == R.id.sex_text || v.getId() == R.id.selectsex) {
				// The gender panel stays open until wheel_sex or one of the two gender buttons
				// hides it.
				sex_linear.setVisibility(View.VISIBLE);
				select_sex.setImageResource(R.drawable.city_selected);
			} else if (v.getId() == R.id.wheel_sex) {
				sex_linear.setVisibility(View.GONE);
				select_sex.setImageResource(R.drawable.city_select);
			} else if (v.getId() == R.id.sex_female) {
				sex_linear.setVisibility(View.GONE);
				select_sex.setImageResource(R.drawable.city_select);
				sex_text.setText("女");
				bean.setGender("W");
			} else if (v.getId() == R.id.sex_male) {
				sex_linear.setVisibility(View.GONE);
				select_sex.setImageResource(R.drawable.city_select);
				sex_text.setText("男");
				bean.setGender("M");
			}
		}
	};

	/**
	 * Keeps the levels below the moved wheel in step: a province change reloads cities and areas,
	 * a city change reloads areas, and an area change only picks the name. city_text then shows
	 * province, city and area joined by dashes, so a city with no areas gives a trailing dash.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// 更新省市区的滚轮
		if (wheel == mProvince) {
			updateCities(newValue);
			// updateCities has already moved mArea to matchedAreaIndex, so that index names the
			// area now shown.
			if (0 == areas.length) {
				mCurrentAreaName = "";
			} else {
				mCurrentAreaName = areas[matchedAreaIndex];
			}
		} else if (wheel == mCity) {
			updateAreas(newValue);
			if (0 == areas.length) {
				mCurrentAreaName = "";
			} else {
				mCurrentAreaName = areas[matchedAreaIndex];
			}
		} else if (wheel == mArea) {
			if (0 == areas.length) {
				mCurrentAreaName = "";
			} else {
				mCurrentAreaName = areas[newValue];
			}
		}
		city_text.setText(mCurrentProviceName + "-" + mCurrentCityName + "-"
				+ mCurrentAreaName);
	}

	/**
	 * Loads the cities of the province at indext, picks the last one whose name contains the
	 * stored cityName (otherwise 0), then cascades into updateAreas for it. mProvinceDatas and
	 * proNames must already be filled by initAddressWheel, because indext indexes both.
	 */
	private void updateCities(int indext) {

		mCurrentProviceName = mProvinceDatas[indext];
		ProvinceBean province = proNames.get(indext);
		regionId = province.regionId;
		regionName = province.regionName;
		cityIndex = 0;
		areaIndex = 0;

		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "region_2.db", null);

		List<CityBean> cityList = new ArrayList<CityBean>();
		Cursor c = database.rawQuery("select * from " + "qt_region"
				+ " where parent_id=" + regionId, null);
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			CityBean city = new CityBean();
			city.regionId = c.getString(c.getColumnIndex("region_id"));
			city.regionName = c.getString(c.getColumnIndex("region_name"));
			cityList.add(city);
		}
		c.close();
		database.close();

		// Both arrays are sized to the query result and filled at the same index, which keeps each
		// city paired with its region_id.
		cities = new String[cityList.size()];
		cityParentId = new String[cityList.size()];
		List<String> citys = new ArrayList<String>();
		matchedCityIndex = 0;
		if (cityList != null && cityList.size() > 0) {
			int i = 0;
			for (CityBean cityModel : cityList) {
				citys.add(cityModel.regionName);
				cities[i] = cityModel.regionName;
				cityParentId[i] = cityModel.regionId;
				if (!cityName.equals("") && cities[i].contains(cityName)) {
					matchedCityIndex = i;

				}
				i++;
			}
		}
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),
				cities));

		mCity.setCurrentItem(matchedCityIndex);
		updateAreas(matchedCityIndex);
	}

	private String regionName = "", cityName = "", areaName = "";

	/**
	 * Shows the stored names in the same dash format that onChanged uses.
	 */
	private void initAddressDetail() {
		city_text.setText(regionName + "-" + cityName + "-" + areaName);
	}

	/**
	 * Runs on the first address-panel open. The province list is read while the connection is
	 * open, because getProvinceNames queries the database field directly.
	 */
	private void initAddressWheel() {
		dbManager = new DBManager(getActivity());
		dbManager.openDataBase();
		dbManager.closeDatabase();

		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "region_2.db", null);

		proNames = getProvinceNames();

		database.close();

		provinces = new ArrayList<String>();

		matchedProvinceIndex = 0;
		if (proNames != null && proNames.size() > 0) {
			mProvinceDatas = new String[proNames.size()];

			int i = 0;
			for (ProvinceBean provinceModel : proNames) {
				provinces.add(provinceModel.regionName);
				mProvinceDatas[i] = provinceModel.regionName;
				// Like the city and area matches, the last province whose name contains the stored
				// regionName wins; with no stored name or no match it falls back to 0.
				if (!"".equals(regionName)
						&& mProvinceDatas[i].contains(regionName)) {
					matchedProvinceIndex = i;
				}
				i++;
			}
		}

		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),
				mProvinceDatas));
		mProvince.setCurrentItem(matchedProvinceIndex);

		// The listeners are added after the province position is set; updateCities then fills the
		// city and area wheels for that province.
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		mArea.addChangingListener(this);

		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);
		mArea.setVisibleItems(5);
		updateCities(matchedProvinceIndex);
	}

	private int matchedProvinceIndex;

	/**
	 * 查询省级别的名称
	 */
	private ArrayList<ProvinceBean> getProvinceNames() {
		// Returns the top-level rows (parent_id 0) in cursor order; the caller must open database
		// first and close it afterwards.
		ArrayList<ProvinceBean> pros = new ArrayList<ProvinceBean>();
		Cursor c = database.rawQuery(
				"select * from " + "qt_region" + " where parent_id=0", null);
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			ProvinceBean province = new ProvinceBean();
			province.regionId = c.getString(c.getColumnIndex("region_id"));
			province.regionName = c.getString(c.getColumnIndex("region_name"));
			pros.add(province);

			// proIndex records the row whose name equals regionName exactly, unlike the contains
			// match in initAddressWheel.
			if (province.regionName.equals(regionName)) {
				proIndex = i;
			}
		}
		c.close();
		return pros;
	}

}
