/*
 * Wraps one UserInfoBean under the field user, null until set.
 */
package cn.telravio.ydxq.bean;

/** 
 *    {
 *      status:1,msg:"操作错误",
 *      user:{"nickname":"xxx","id":"xxx","image":"xxx","sex":1,…}
 *    }
 * 
 * */
public class UserBean {
	public UserInfoBean user;
}
