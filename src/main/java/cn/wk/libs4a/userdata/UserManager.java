package cn.wk.libs4a.userdata;

import android.content.Context;
import android.content.SharedPreferences;

public class UserManager {

	private SharedPreferences mSharedPreference;
	private Context context;
	private final String SHARE_NAME = "ydxq";
	private static UserManager mUserManager = null;

	private UserManager(Context context) {
		this.context = context.getApplicationContext();
		// All users go into one private preferences file, named by SHARE_NAME.
		mSharedPreference = context.getSharedPreferences(SHARE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Only the first caller's application context is kept; contexts passed on later calls are
	 * ignored.
	 */
	public static UserManager getInstance(Context context) {
		if (null == mUserManager) {
			mUserManager = new UserManager(context);
		}
		return mUserManager;
	}

	/**
	 * @param json
	 *            json格式
	 * @param u
	 */
	public void addUser(String json, IUser u) {
		// How the json is stored is left entirely to the IUser implementation.
		u.add(mSharedPreference, json);
	}
	/**
	 * @param json
	 *            json格式
	 * @param u
	 */
	public void updateUser(String json, IUser u) {
		u.update(mSharedPreference, json);
	}
	public void deleteUser(IUser u) {
		u.delete(mSharedPreference);
	}
	public IUser getUser(IUser u){
		return u.getData(mSharedPreference);
	}

}
