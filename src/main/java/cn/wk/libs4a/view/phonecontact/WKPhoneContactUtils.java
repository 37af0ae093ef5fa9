/*
 * getContacts queries one row per phone number and builds a bean with its pinyin key from each. It
 * sorts the list and stores it in a static field shared by every instance, which getContactsCache
 * returns. getPingYin is static and works on its own. showAvatar is a shared static flag.
 */
package cn.wk.libs4a.view.phonecontact;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the phone's contacts (name, number, avatar) through ContactsContract, sorted by the pinyin
 * of the name; the last list read is kept for the next screen.
 */
public class WKPhoneContactUtils {

	/** Whether the list shows the contacts' avatars. */
	public static boolean showAvatar = true;

	private static List<WKPhoneContactBean> cache;

	private Context context;

	public WKPhoneContactUtils(Context context) {
		this.context = context;
	}

	/** The list read last, or null before the first read. */
	public List<WKPhoneContactBean> getContactsCache() {
		return cache;
	}

	/** Reads every phone number of the contacts; slow, so called off the main thread. */
	public List<WKPhoneContactBean> getContacts() {
		List<WKPhoneContactBean> list = new ArrayList<WKPhoneContactBean>();
		// A contact with two numbers yields two rows, and so two beans with the same name and uri.
		// The column indexes below follow this projection's order.
		Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.PHOTO_ID }, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				String name = c.getString(0);
				// The avatar key is the contact's uri built from CONTACT_ID, not from the photo
				// row.
				String uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, c.getLong(2)).toString();
				list.add(new WKPhoneContactBean(name, getPingYin(name), c.getString(1), c.getLong(3) > 0, uri));
			}
			c.close();
		}
		// Collections.sort is stable, so equal pinyin keys keep the query's order; a nameless
		// contact's "" key sorts first.
		Collections.sort(list, new Comparator<WKPhoneContactBean>() {
			@Override
			public int compare(WKPhoneContactBean a, WKPhoneContactBean b) {
				return a.getPinyinName().compareToIgnoreCase(b.getPinyinName());
			}
		});
		// Each read replaces the cache shared by all instances.
		cache = list;
		return list;
	}

	/**
	 * The name in lower-case pinyin without tones, e.g. "张三" gives "zhangsan"; other characters stay
	 * as they are; a contact without a name gives "".
	 */
	public static String getPingYin(String name) {
		if (name == null)
			return "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder out = new StringBuilder();
		for (char ch : name.toCharArray()) {
			String[] pinyin = null;
			try {
				// A character with several readings uses only the first. A character without
				// pinyin, or a format error, keeps the character itself.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			out.append(pinyin == null || pinyin.length == 0 ? String.valueOf(ch) : pinyin[0]);
		}
		return out.toString();
	}
}
