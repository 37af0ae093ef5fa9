/*
 * User record kept in SharedPreferences: add or update from a string, delete, load.
 */
package cn.wk.libs4a.userdata;

import android.content.SharedPreferences;

public interface IUser {
    IUser add(SharedPreferences preferences,String str);
    IUser update(SharedPreferences preferences,String str);
    void delete(SharedPreferences preferences);
    IUser getData(SharedPreferences preferences);
}
