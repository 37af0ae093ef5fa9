/*
 * Shows the phone's contacts in a list with an alphabet side bar and a search box that filters the
 * list as the user types. initView builds the views, adapter and contact helper, so it must run
 * before initData, which uses them. Cached contacts are shown at once, then UpdateContactTask
 * reloads them on a worker thread and replaces the adapter's list on the UI thread. Search either
 * narrows the list already shown or refilters the full list, and the side bar is visible only when
 * the search box is blank.
 */
package cn.wk.libs4a.view.phonecontact;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKBaseActivity;
import cn.wk.libs4a.view.WKABCSideBar;
import cn.wk.libs4a.view.WKProgressDlg;

import java.util.ArrayList;
import java.util.List;

public class WKPhoneContactAct extends WKBaseActivity {

	private EditText et_search;
	private ListView contacts_list;
	private WKABCSideBar indexbar;

	private WKPhoneContactUtils utils;
	private WKPhoneContactAdapter contactAdapter;
	/**
	 * Full contact list from cache or the last reload; the adapter may hold a filtered subset
	 * instead.
	 */
	private List<WKPhoneContactBean> contacts;

	private void initView() {
		et_search = (EditText) findViewById(R.id.et_search);
		contacts_list = (ListView) findViewById(R.id.contacts_list);
		indexbar = (WKABCSideBar) findViewById(R.id.indexbar);
		contactAdapter = new WKPhoneContactAdapter(this);

		contacts_list.setAdapter(contactAdapter);
		indexbar.init(contactAdapter, contacts_list);

		contacts_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动停止时隐藏键盘
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					app().hideInputKeyboard();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {

			// Set in beforeTextChanged, which runs before onTextChanged, so each change is
			// compared with the text it replaced.
			private String startText = null;
			private String endText = null;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				endText = s.toString();
				if (!endText.equals(startText)) {
					// Text that extends the old text can only narrow the matches, so the shown
					// list is filtered further: "zh" to "zha" filters the "zh" results, while
					// deleting back to "z" refilters the full list.
					if (endText.startsWith(startText)) {// 新输入的字母在原来的基础上
						setSearchContacts(endText, true);
					} else {
						setSearchContacts(endText, false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				startText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		utils = new WKPhoneContactUtils(this);
	}

	private void initData() {
		contacts = utils.getContactsCache();
		// The dialog only appears when nothing is cached, and onPostExecute hides it.
		if (contacts == null || contacts.size() == 0) {
			WKProgressDlg.show(this, false);
		}

		new UpdateContactTask().execute();

		// The cached list, possibly null, is shown until the reload finishes; the adapter counts
		// null as zero rows.
		contactAdapter.setContacts(contacts);
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * 搜索联系人
	 * 
	 * @param searchValue 搜索内容
	 * @param appendSearch 是否在原来基础上查询
	 */
	public void setSearchContacts(String searchValue, boolean appendSearch) {
		List<WKPhoneContactBean> contactsShow = null;
		if (appendSearch) {
			contactsShow = contactAdapter.getContacts();
		} else {
			contactsShow = this.contacts;
		}
		List<WKPhoneContactBean> contactsTemp = new ArrayList<WKPhoneContactBean>();
		// Only zero versus nonzero is used: blank input shows the whole source list, and any other
		// input filters it.
		int workType = getWordType(searchValue);
		indexbar.setVisibility(workType == 0 ? View.VISIBLE : View.INVISIBLE);
		if (workType == 0) {
			// The source list itself is shown, not a copy.
			contactsTemp = contactsShow;
		} else {
			for (int i = 0; i < contactsShow.size(); i++) {
				WKPhoneContactBean bean = contactsShow.get(i);
				// A contact matches when its name, pinyin name or phone number contains the raw
				// search text, case-sensitively.
				boolean in_1 = bean.getName() != null ? bean.getName()
						.contains(searchValue) : false, in_2 = bean
						.getPinyinName() != null ? bean.getPinyinName()
						.contains(searchValue) : false, in_3 = bean.getPhoneNo() != null ? bean
						.getPhoneNo().contains(searchValue) : false;
				if (in_1 || in_2 || in_3) {
					contactsTemp.add(contactsShow.get(i));
				}
			}
		}
		contactAdapter.setContacts(contactsTemp);
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns 0 for null or blank text; otherwise it trims and uppercases, then returns 1 if the
	 * first character is not A to Z, 2 if all are letters and 3 for a mix: " ab " gives 2, "a1"
	 * gives 3, "13" gives 1.
	 */
	private int getWordType(String str) {
		int type = 0;
		if (str != null && !TextUtils.isEmpty(str.trim())) {
			str = str.trim().toUpperCase();
			if (str.charAt(0) >= 'A' && str.charAt(0) <= 'Z') {
				boolean flag = true;
				for (int i = 0; i < str.length(); i++) {
					if (str.charAt(i) < 'A' || str.charAt(i) > 'Z') {
						flag = false;
						break;
					}
				}
				type = flag ? 2 : 3;
			} else {
				type = 1;
			}
		}
		return type;
	}

	class UpdateContactTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The field is assigned on the worker thread and only pushed to the adapter in
			// onPostExecute; the return value is unused.
			contacts = utils.getContacts();
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			WKProgressDlg.hide();
			// The full list replaces whatever the adapter shows, including results of a search
			// typed during the reload.
			contactAdapter.setContacts(contacts);
			contactAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	@Override
	public void loadXml() {
		setContentView(R.layout.wk_act_phone_contact);
	}

	@Override
	public void init() {
		initView();
	}

	@Override
	public void setData() {
		initData();
	}

}
