package cn.wk.libs4a.view.phonecontact;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.telravio.ydxq.AppTest;
import cn.wk.libs4a.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class WKPhoneContactActTest extends AppTest {

	/** The phone's contacts provider: its phone numbers with their contact's name and photo. */
	public static class Contacts extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table phones (contact_id integer, display_name text, data1 text, photo_id integer)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return db.query("phones", projection, selection, args, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return Uri.withAppendedPath(uri, String.valueOf(db.insert("phones", null, values)));
		}

		@Override
		public String getType(Uri uri) {
			return Phone.CONTENT_ITEM_TYPE;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private void contact(long id, String name, String number) {
		ContentValues row = new ContentValues();
		row.put(Phone.CONTACT_ID, id);
		row.put(Phone.DISPLAY_NAME, name);
		row.put(Phone.NUMBER, number);
		row.put(Phone.PHOTO_ID, 0);
		app().getContentResolver().insert(Phone.CONTENT_URI, row);
	}

	/** Each row's shown texts: its letter when it opens a group, the name and the number. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	@Test
	public void theContactsAreListedUnderTheirLettersTheBarJumpsAndTheSearchFilters() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		String[] names = { "张伟", "李娜", "王芳", "刘洋", "安琪", "Tom", "赵琳", "孙悦", "陈静", "周杰", "吴敏", "郑爽", "冯涛", "何静" };
		for (int i = 0; i < names.length; i++) {
			contact(i + 1, names[i], "1380000" + (1000 + i));
		}
		WKPhoneContactAct act = start(WKPhoneContactAct.class);
		ListView list = act.findViewById(R.id.contacts_list);
		await("the contacts", () -> list.getAdapter().getCount() == names.length);
		assertEquals(Arrays.asList("A 安琪 13800001004", "C 陈静 13800001008", "F 冯涛 13800001012", "H 何静 13800001013",
				"L 李娜 13800001001", "刘洋 13800001003", "S 孙悦 13800001007", "T Tom 13800001005",
				"W 王芳 13800001002", "吴敏 13800001010", "Z 张伟 13800001000", "赵琳 13800001006",
				"郑爽 13800001011", "周杰 13800001009"), rows(list));

		// a touch on the bar's W (the 23rd of its 27 letters) shows the first W contact on top
		View bar = act.findViewById(R.id.indexbar);
		float y = bar.getHeight() / 27 * 22.5f;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
		idleFor(100);
		assertEquals(8, list.getFirstVisiblePosition());

		EditText search = act.findViewById(R.id.et_search);
		search.setText("1013");
		assertEquals(Arrays.asList("H 何静 13800001013"), rows(list));
		assertEquals(View.INVISIBLE, bar.getVisibility());
		search.setText("静");
		assertEquals(Arrays.asList("C 陈静 13800001008", "H 何静 13800001013"), rows(list));
		search.setText("");
		assertEquals(names.length, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void aContactWithoutANameIsListedByItsNumber() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		contact(1, "李娜", "13800001001");
		contact(2, null, "13800001002");
		contact(3, "刘洋", "13800001003");
		WKPhoneContactAct act = start(WKPhoneContactAct.class);
		ListView list = act.findViewById(R.id.contacts_list);
		await("the contacts", () -> list.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("13800001002", "L 李娜 13800001001", "刘洋 13800001003"), rows(list));
	}

	@Test
	public void theBarsLetterOverlayLeavesWithTheScreen() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		contact(1, "李娜", "13800001001");
		ActivityController<WKPhoneContactAct> screen = Robolectric.buildActivity(WKPhoneContactAct.class).setup();
		ListView list = screen.get().findViewById(R.id.contacts_list);
		await("the contacts", () -> list.getAdapter().getCount() == 1);
		ShadowWindowManagerImpl windows = Shadow.extract(screen.get().getWindowManager());
		screen.pause().stop().destroy();
		assertEquals(Arrays.asList(), windows.getViews());
	}
}
