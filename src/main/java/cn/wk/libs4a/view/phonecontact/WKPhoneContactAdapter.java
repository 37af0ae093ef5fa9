/*
 * Adapter that lists contacts with a letter header on the first row of each first-letter group,
 * and lets the alphabet side bar find the row for a letter. setContacts keeps the given list by
 * reference without copying, and callers must call notifyDataSetChanged afterwards. Letters come
 * from the pinyin of each name, so the headers form groups only when the list is ordered by that
 * letter.
 */
package cn.wk.libs4a.view.phonecontact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.view.IWKABCSideBar;

import java.util.List;

public class WKPhoneContactAdapter extends BaseAdapter implements IWKABCSideBar {

	private Context context;
	private List<WKPhoneContactBean> contacts;

	public WKPhoneContactAdapter(Context context) {
		this.context = context;
	}

	public WKApplication app() {
		return (WKApplication) context.getApplicationContext();
	}

	public void setContacts(List<WKPhoneContactBean> contacts) {
		this.contacts = contacts;
	}

	public List<WKPhoneContactBean> getContacts() {
		return contacts;
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts == null ? null : contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is stored in the row's tag so recycled rows skip the findViewById lookups.
		Hodler hodler = null;
		if (convertView == null) {
			hodler = new Hodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wk_act_phone_contact_list_item, null);
			hodler.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
			hodler.tv_letter.setTextSize(26);
			hodler.contact = (TextView) convertView.findViewById(R.id.contact);
			hodler.phone = (ImageView) convertView.findViewById(R.id.phone);
			hodler.phoneNumber = (TextView) convertView.findViewById(R.id.phoneNumber);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		// 设置显示字母
		if (position != 0
				&& TextUtils.equals(getFirstLetter(contacts.get(position - 1).getName()),
						getFirstLetter(contacts.get(position).getName()))) {
			// The header is hidden when the row shares its first letter with the row above: for
			// "Zhang" then "Zhao", only the first shows "Z". Row 0 always shows its letter.
			hodler.tv_letter.setVisibility(View.GONE);
		} else {
			hodler.tv_letter.setVisibility(View.VISIBLE);
			hodler.tv_letter.setText(getFirstLetter(contacts.get(position).getName()));
		}

		hodler.contact.setText(contacts.get(position).getName());
		hodler.phoneNumber.setText(contacts.get(position).getPhoneNo());

		// With avatars off, the image view is left unchanged.
		if (WKPhoneContactUtils.showAvatar) {
			if (contacts.get(position).isHasAvatar()) {
				app().imageLoader.displayImage(contacts.get(position).getImgKey(),
						hodler.phone);
			} else {
				hodler.phone.setImageResource(R.drawable.ico_user_128);
			}
		}

		return convertView;
	}

	/**
	 * 获取好友名字的首字母
	 */
	private String getFirstLetter(String text) {
		// Uppercased first character of the name's pinyin; a null name gives null, and
		// TextUtils.equals treats two nulls as the same letter.
		return text == null ? null : WKPhoneContactUtils
				.getPingYin(text).substring(0, 1).toUpperCase();
	}

	/**
	 * Linear scan for the first contact whose pinyin starts with s, returning -1 if none; s must
	 * be uppercase to match.
	 */
	public int getSectionForPosition(char s) {
		if (contacts != null) {
			for (int i = 0; i < contacts.size(); i++) {
				String sortStr = WKPhoneContactUtils
						.getPingYin(contacts.get(i).getName());
				if (!TextUtils.isEmpty(sortStr)) {
					if (sortStr.toUpperCase().charAt(0) == s) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/** The name of the contact at position, for the side bar to mark its letter. */
	public String getFirstItem(int position) {
		return contacts.get(position).getName();
	}

	/** The side bar shows every letter. */
	public boolean includeThisChar(char letter) {
		return true;
	}

	private class Hodler {
		TextView tv_letter, contact, phoneNumber;
		ImageView phone;
	}
}
