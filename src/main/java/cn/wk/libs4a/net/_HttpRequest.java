/*
 * Wraps each server endpoint in one method that gathers its arguments into a list of name/value
 * pairs, appends the endpoint name to WKApplication.BASE_URL, and hands both to the inherited
 * getParams and getConnRequest. Each method returns the String that getConnRequest gives back. If
 * anything in the try block throws an Exception, the method prints the stack trace and returns an
 * empty string. Every method that takes a token also sends a request_id built from
 * System.currentTimeMillis(). Methods ending in a boolean varargs forward it unchanged to
 * getConnRequest, and the rest call the overload without it.
 */
package cn.wk.libs4a.net;

import android.content.Context;

import cn.wk.libs4a.WKApplication;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Declares no fields of its own, so an instance carries only what WKHttpRequest builds from the
 * Context, and each call below works only with its own local list.
 */
public class _HttpRequest extends WKHttpRequest {

	/**
	 * The Context is passed straight to WKHttpRequest, and nothing else is set up here, so any
	 * request method can be called as soon as construction returns.
	 */
	public _HttpRequest(Context context) {
		super(context);
	}

	/**
	 * 获取商户信息
	 * @param posCode
	 * @return
	 */
	public String GetMerchantInfo(String posCode) {
		// Starts as an empty string so a thrown exception leaves the caller with "" rather than
		// null, and this is the value returned after the catch.
		String json = "";
		try {
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("posCode", posCode));
			// The operator value is not a parameter; it is read through the inherited app()
			// accessor from its sp store under the key "operator" at call time, so it reflects
			// whatever was saved last.
			nvps.add(new BasicNameValuePair("operator", app().sp.getString("operator")));
			String url = WKApplication.BASE_URL+"GetMerchantInfo";
			// Calls the two-argument getConnRequest overload because this method takes no boolean
			// varargs to forward.
			json = getConnRequest(getParams(nvps), url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	/**
	 * Has no parameters, and the request carries no name/value pairs; only the endpoint name tells
	 * the server what is wanted.
	 */
	public String get_version(){
		String json = "";
		try{
			String url = WKApplication.BASE_URL + "get_version";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// getParams still receives a list, but the list is empty, so whatever it builds comes
			// from the list being empty rather than from null.
			json = this.getConnRequest(getParams(nvps), url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 商家类别列表
	 * @param city_name
	 * @return
	 */
	public String store_type_list(String city_name,boolean... param){
		// When the caller omits the trailing booleans, Java hands getConnRequest an empty array
		// here rather than null, and the same holds for every varargs method below.
		String json = "";
		try{
			String url = WKApplication.BASE_URL + "store_type_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("city_name",city_name));
			json = this.getConnRequest(getParams(nvps), url,param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	/**
	 * 商家列表
	 * @param city_name
	 * @param coordinate_x
	 * @param coordinate_y
	 * @param distance
	 * @param type_youhui
	 * @param type_shanghu
	 * @param start
	 * @param count
	 * @param store_like
	 * @return
	 */
	public String store_list(String city_name,double coordinate_x, double coordinate_y, String distance
			,String type_youhui, String type_shanghu, int start, int count,String store_like,boolean... param){
		// All nine values are sent on every call; a null String argument such as store_like is
		// placed in its pair unchanged rather than dropped.
		String json = "";
		try{
			String url = WKApplication.BASE_URL + "store_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("city_name",city_name));
			// Concatenating with "" uses Double.toString, so 121.5 becomes "121.5" and an unset
			// 0.0 is still sent as "0.0", never as an empty value.
			nvps.add(new BasicNameValuePair("coordinate_x", ""+coordinate_x));
			nvps.add(new BasicNameValuePair("coordinate_y", ""+coordinate_y));
			nvps.add(new BasicNameValuePair("distance", distance));
			nvps.add(new BasicNameValuePair("type_youhui",type_youhui));
			nvps.add(new BasicNameValuePair("type_shanghu",type_shanghu));
			// Paging goes as decimal text, so start 20 and count 10 are sent as "20" and "10",
			// with no range check on either.
			nvps.add(new BasicNameValuePair("start",  String.valueOf(start)));
			nvps.add(new BasicNameValuePair("count",String.valueOf(count)));
			nvps.add(new BasicNameValuePair("store_like",store_like));
			// The param flags come after the built parameters and the URL and are passed through
			// exactly as the caller gave them.
			json = this.getConnRequest(getParams(nvps), url,param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 广告接口
	 * @param city_name
	 * @param ad_type
	 * @return
	 */
	public String get_ad(String city_name,String ad_type,boolean... param){
		String json = "";
		try{
			String url = WKApplication.BASE_URL + "get_ad";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Both city_name and ad_type are required by position, but neither is checked, so an
			// empty string or null is sent as given.
			nvps.add(new BasicNameValuePair("city_name",city_name));
			nvps.add(new BasicNameValuePair("ad_type",ad_type));
			json = this.getConnRequest(getParams(nvps), url,param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * 单个商户信息
	 * @param token
	 * @param store_id
	 * @param user_id
	 * @param coordinate_x
	 * @param coordinate_y
	 * @return
	 */
	public String store_info(String token,String store_id,String user_id,double coordinate_x,double coordinate_y,boolean... param){
		String json = "";
		try{
			String url = WKApplication.BASE_URL + "store_info";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("store_id", store_id));
			nvps.add(new BasicNameValuePair("user_id", user_id));
			nvps.add(new BasicNameValuePair("coordinate_x", String.valueOf(coordinate_x)));
			nvps.add(new BasicNameValuePair("coordinate_y", String.valueOf(coordinate_y)));
			nvps.add(new BasicNameValuePair("token", token));
			// The request_id is the current epoch time in milliseconds as text, for example
			// 1234567890123 becomes "1234567890123", so two calls in the same millisecond carry
			// the same id.
			nvps.add(new BasicNameValuePair("request_id", String.valueOf(System.currentTimeMillis())));
			json = this.getConnRequest(getParams(nvps), url,param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;	
	}
	/**
	 * 添加商户收藏
	 * @param token
	 * @param store_id
	 * @param user_id
	 * @return
	 */
	public String store_attention(String token,String store_id,String user_id,boolean... param){
		String json = "";
		try{
			// store_attention and cancel_attention build the same four pairs in the same order and
			// differ only in the endpoint name appended to BASE_URL.
			String url = WKApplication.BASE_URL + "store_attention";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("store_id", store_id));
			nvps.add(new BasicNameValuePair("user_id", user_id));
			nvps.add(new BasicNameValuePair("token", token));
			nvps.add(new BasicNameValuePair("request_id", String.valueOf(System.currentTimeMillis())));
			json = this.getConnRequest(getParams(nvps), url,param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;	
	}
	
	
	/**
	 * 取消商户收藏
	 * @param token
	 * @param store_id
	 * @param user_id
	 * @return
	 */
	public String cancel_attention(String token,String store_id,String user_id,boolean... param){
		String json = "";
		try{
			// Same store_id, user_id, token and request_id as the add call; only this endpoint
			// name decides that the entry is removed.
			String url = WKApplication.BASE_URL + "cancel_attention";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("store_id", store_id));
			nvps.add(new BasicNameValuePair("user_id", user_id));
			nvps.add(new BasicNameValuePair("token", token));
			nvps.add(new BasicNameValuePair("request_id", String.valueOf(System.currentTimeMillis())));
			json = this.getConnRequest(getParams(nvps), url,param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;	
	}
	
	/**
	 * 某个商户的点评列表
	 * @param store_id	商户ID
	 * @param start	开始
	 * @param count	个数
	 * @param type
	 * @return
	 */
	public String store_comment_list(String store_id,int start,int count,int type,boolean... param){
		String json = "";
		try{
			String url = WKApplication.BASE_URL + "store_comment_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("store_id",store_id));
			nvps.add(new BasicNameValuePair("start",String.valueOf(start)));
			nvps.add(new BasicNameValuePair("count",String.valueOf(count)));
			// Unlike the paging values in gift_list, type is an int here and is converted with
			// String.valueOf, so 2 is sent as "2".
			nvps.add(new BasicNameValuePair("type",String.valueOf(type)));
			json = this.getConnRequest(getParams(nvps), url,param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 用户对商户发表点评
	 * @return
	 */
	public String store_comment(String token,String store_id,String user_id,int star,String content,int servicelevel,
			int circumstancelevel,int creditlevel,double avaconsumeamount,String branchcode,boolean... readLoacal){
		// The trailing flags are named readLoacal here but are handled exactly like param in the
		// other methods.
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "store_comment";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("store_id",store_id));
			nvps.add(new BasicNameValuePair("user_id",user_id));
			// The star and the three level ratings are ints sent as decimal strings with no bounds
			// check.
			nvps.add(new BasicNameValuePair("star",String.valueOf(star)));
			nvps.add(new BasicNameValuePair("content",content));
			nvps.add(new BasicNameValuePair("servicelevel",String.valueOf(servicelevel)));
			nvps.add(new BasicNameValuePair("circumstancelevel",String.valueOf(circumstancelevel)));
			nvps.add(new BasicNameValuePair("creditlevel",String.valueOf(creditlevel)));
			// The value of avaconsumeamount is sent under the key "avgconsumeamount", so the pair
			// name differs from the parameter name. String.valueOf(double) turns 35.0 into "35.0".
			nvps.add(new BasicNameValuePair("avgconsumeamount",String.valueOf(avaconsumeamount)));
			nvps.add(new BasicNameValuePair("branchcode",branchcode));
			nvps.add(new BasicNameValuePair("token",token));
			// token and request_id are appended after the content fields, the same placement used
			// by most of the signed-in calls here.
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = this.getConnRequest(getParams(nvps), url, readLoacal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 商品列表
	 * @param token
	 * @param user_id
	 * @param start
	 * @param count
	 * @param type
	 * @return
	 */
	public String gift_list(String token,String user_id,int start,int count,String type,boolean... param){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "gift_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("user_id",user_id));
			nvps.add(new BasicNameValuePair("start",String.valueOf(start)));
			nvps.add(new BasicNameValuePair("count",String.valueOf(count)));
			// type is a String in this method and is put into the pair as given, with no
			// conversion.
			nvps.add(new BasicNameValuePair("type",type));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = this.getConnRequest(getParams(nvps), url, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 商品详情信息
	 * @param gift_id
	 * @return
	 */
	public String gift_info(String gift_id,boolean... readLocal){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "gift_info";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Only the gift id is sent, with no token or request_id, so this lookup does not
			// depend on who is signed in.
			nvps.add(new BasicNameValuePair("gift_id",gift_id));
			json = this.getConnRequest(getParams(nvps), url, readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 生成订单 ，提交
	 * @param token
	 * @param user_id
	 * @param gift_no
	 * @param gift_buy_num
	 * @param address_id
	 * @return
	 */
	public String build_order(String token,String user_id,String gift_no,String gift_buy_num
			,String address_id){
		String json = "";
		try {
			// The method is named build_order, but the endpoint appended to BASE_URL is
			// "SubmitOrder".
			String url = WKApplication.BASE_URL + "SubmitOrder";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("user_id",user_id));
			nvps.add(new BasicNameValuePair("gift_no",gift_no));
			// gift_buy_num arrives as a String and is sent unchanged, so any formatting or number
			// check is left to the caller.
			nvps.add(new BasicNameValuePair("gift_buy_num",gift_buy_num));
			nvps.add(new BasicNameValuePair("address_id",address_id));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			// Passing the literal false calls the varargs overload with a one-element array
			// holding false, which is different from the empty array other callers get when they
			// omit the flags.
			json = this.getConnRequest(getParams(nvps), url,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 购买
	 * @param token
	 * @param user_id
	 * @param gift_id
	 * @return 
	 */
	public String gift_buy(String token,String user_id,String gift_id,boolean... param){
		String json = "";
		try {
			// Sends only user_id, gift_id, token and request_id; there is no quantity or address
			// pair, unlike build_order.
			String url  = WKApplication.BASE_URL + "gift_buy";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("user_id",user_id));
			nvps.add(new BasicNameValuePair("gift_id",gift_id));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = this.getConnRequest(getParams(nvps), url, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * 登录
	 * @param name
	 * @param password
	 * @return 
	 */
	public String login(String name,String password){
		String json = "";
		try
		{
			// The endpoint name is "phone_number_login", and the name argument is sent under the
			// key "name".
			String url = WKApplication.BASE_URL + "phone_number_login";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("name", name));
			nvps.add(new BasicNameValuePair("password", password));	
			// No token or request_id is added, and the two-argument overload is used, because this
			// call is the one that signs the user in.
			json = getConnRequest(getParams(nvps), url);
		}
		catch(Exception e)
		{
			e.printStackTrace();	
		}
		return json;		
	}
	/**
	 * 注册验证 
	 * @return
	 */
	public String register(){
		// Starts from "" like the others, so a failed registration check returns an empty string
		// and not null.
		String json = "";
		try{
			String url = WKApplication.BASE_URL + "register";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// The register endpoint is called with an empty pair list, so the request carries
			// nothing from the caller.
			json = getConnRequest(getParams(nvps), url);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * request_code : 申请验证码
	 * @param phone
	 * @return
	 */
	public String request_code(String phone){
		String json = "";
		try
		{
			String url = WKApplication.BASE_URL + "request_code";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Only the phone number is sent; the code itself comes back in or through the server's
			// response, not from this method.
			nvps.add(new BasicNameValuePair("phone", phone));
			json = getConnRequest(getParams(nvps), url);
		}
		catch(Exception e)
		{
			e.printStackTrace();	
		}
		return json;		
	}
	/**
	 * update_psw : 更新密码
	 * @param phone
	 * @param code
	 * @param password
	 * @return
	 */
	public String update_psw(String phone,String code ,String password){
		String json = "";
		try
		{
			// The method is named update_psw, but it posts to the "reset_psw" endpoint.
			String url = WKApplication.BASE_URL + "reset_psw";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("phone", phone));
			// The code obtained through request_code goes with the phone and the new password in
			// one request; this method does not check that they match.
			nvps.add(new BasicNameValuePair("code", code));	
			nvps.add(new BasicNameValuePair("password", password));
			json = getConnRequest(getParams(nvps), url);
		}
		catch(Exception e)
		{
			e.printStackTrace();	
		}
		return json;
	}
	
	/**
	 * 用户信息
	 * @param token
	 * @param user_id
	 * @return
	 */
	public String user_info(String token,String user_id,boolean...readLocal){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "user_info";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("user_id",user_id));
			nvps.add(new BasicNameValuePair("token",token));
			// A fresh request_id is created on every call, so two otherwise identical user_info
			// requests still carry different values unless they fall in the same millisecond.
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = getConnRequest(getParams(nvps),url,readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 消息列表
	 * @param token
	 * @param user_id
	 * @param start
	 * @param count
	 * @return
	 */
	public String my_msg_list(String token,String user_id,int start,int count,boolean...readLocal){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "my_msg_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// user_id goes first and token last, the same order used by the other paged lists such
			// as my_card_list and my_address_list.
			nvps.add(new BasicNameValuePair("user_id",user_id));
			nvps.add(new BasicNameValuePair("start",String.valueOf(start)));
			nvps.add(new BasicNameValuePair("count",String.valueOf(count)));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = getConnRequest(getParams(nvps),url,readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 读消息
	 * @param token
	 * @param msg_id
	 * @return
	 */
	public String read_message(String token,String msg_id,boolean...readLocal){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "read_message";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Identifies the message only by msg_id plus the token, and sends no user_id, unlike
			// the list call that returns these messages.
			nvps.add(new BasicNameValuePair("msg_id",msg_id));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = getConnRequest(getParams(nvps),url,readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 卡券列表
	 * @param token
	 * @param user_id
	 * @param start
	 * @param count
	 * @return
	 */
	public String my_card_list(String token,String user_id,int start,int count,boolean...readLocal){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "my_card_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("user_id",user_id));
			nvps.add(new BasicNameValuePair("start",String.valueOf(start)));
			nvps.add(new BasicNameValuePair("count",String.valueOf(count)));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = getConnRequest(getParams(nvps),url,readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 卡券绑定
	 * @param token
	 * @param user_id
	 * @param number
	 * @param user_name
	 * @return
	 */
	public String my_card_bind(String token,String user_id,String number,String user_name){
		// Has no boolean varargs, so this binding request always uses the two-argument
		// getConnRequest overload.
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "my_card_bind";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("user_id",user_id));
			nvps.add(new BasicNameValuePair("number",number));
			// The card number and the holder name are both sent as given, with no trimming or
			// format check.
			nvps.add(new BasicNameValuePair("user_name",user_name));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = getConnRequest(getParams(nvps),url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	/**
	 * 用户发表的商户点评列表
	 * @param token
	 * @param user_id
	 * @param start
	 * @param count
	 * @param store_id
	 * @return
	 */
	public String my_shop_comment_list(String token,String user_id,int start,int count,String store_id
			,boolean...readLocal){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "my_shop_comment_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			 nvps.add(new BasicNameValuePair("user_id",user_id));
			 nvps.add(new BasicNameValuePair("start",String.valueOf(start)));
			 nvps.add(new BasicNameValuePair("count",String.valueOf(count)));
			 // Adds store_id to the usual paging pairs; a null store_id is still placed in its
			 // pair rather than omitted.
			 nvps.add(new BasicNameValuePair("store_id",store_id));
			 nvps.add(new BasicNameValuePair("token",token));
			 nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			 json = this.getConnRequest(getParams(nvps), url,readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 删除我的商户评论
	 * @param token
	 * @param user_id
	 * @param comment_id
	 * @return
	 */
	public String my_store_comment_del(String token,String user_id,String comment_id)
	{
		// comment_id is a String here, while my_comment_del takes an int for the same key.
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "my_store_comment_del";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			 nvps.add(new BasicNameValuePair("user_id",user_id));
			 nvps.add(new BasicNameValuePair("comment_id",comment_id));
			 nvps.add(new BasicNameValuePair("token",token));
			 nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			 // Uses the two-argument overload, the same as the other delete calls in this class.
			 json = this.getConnRequest(getParams(nvps),url);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return json;
	}
	
	
	/**
	 * 用户评论列表
	 * @param token
	 * @param user_id
	 * @param start
	 * @param count
	 * @return
	 */
	public String my_comment_list(String token ,String user_id,int start,int count,boolean...readLocal){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "my_comment_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			 nvps.add(new BasicNameValuePair("user_id",user_id));
			 nvps.add(new BasicNameValuePair("start",String.valueOf(start)));
			 nvps.add(new BasicNameValuePair("count",String.valueOf(count)));
			 nvps.add(new BasicNameValuePair("token",token));
			 nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			 json = this.getConnRequest(getParams(nvps), url,readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 删除评论
	 * @param token
	 * @param user_id
	 * @param comment_id
	 * @return
	 */
	public String my_comment_del(String token,String user_id,int comment_id)
	{
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "my_comment_del";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			 nvps.add(new BasicNameValuePair("user_id",user_id));
			 // The int id is converted with String.valueOf, so 42 is sent as "42" under the same
			 // comment_id key the store variant uses.
			 nvps.add(new BasicNameValuePair("comment_id",String.valueOf(comment_id)));
			 nvps.add(new BasicNameValuePair("token",token));
			 nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			 json = this.getConnRequest(getParams(nvps),url);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return json;
	}
	
	/**
	 * 商户收藏列表
	 * @param token
	 * @param user_id
	 * @param coordinate_x
	 * @param coordinate_y
	 * @param start
	 * @param count
	 * @return
	 */
	public String my_store_list(String token,String user_id,
			double coordinate_x,double coordinate_y,int start,int count,boolean...readLocal){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "my_store_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("user_id",user_id));
			// The coordinates are converted by string concatenation, giving the same
			// Double.toString text as store_list, for example 31.2 becomes "31.2".
			nvps.add(new BasicNameValuePair("coordinate_x",""+coordinate_x));
			nvps.add(new BasicNameValuePair("coordinate_y",""+coordinate_y));
			nvps.add(new BasicNameValuePair("start",String.valueOf(start)));
			nvps.add(new BasicNameValuePair("count",String.valueOf(count)));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = this.getConnRequest(getParams(nvps), url,readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 用户地址列表
	 * @param token
	 * @param user_id
	 * @param start
	 * @param count
	 * @return
	 */
	public String my_address_list(String token,String user_id,int start,int count,boolean...readLocal){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "my_address_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("user_id",user_id));
			nvps.add(new BasicNameValuePair("start",String.valueOf(start)));
			nvps.add(new BasicNameValuePair("count",String.valueOf(count)));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			// The readLocal flags are forwarded after the URL, as in my_card_list and my_msg_list.
			json = this.getConnRequest(getParams(nvps), url,readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 添加地址到我的地址
	 * @param token
	 * @param user_id
	 * @param province_name
	 * @param city_name
	 * @param area_name
	 * @param name
	 * @param address
	 * @param postal_code
	 * @param tel
	 * @return
	 */
	public String my_address_add(String token,String user_id
			,String province_name,String city_name,String area_name
			,String name,String address,String postal_code,String tel){
		// Builds ten pairs: the user, the six address fields, the phone number, the token and the
		// request_id.
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "my_address_add";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("user_id",user_id));
			nvps.add(new BasicNameValuePair("province_name",province_name));
			nvps.add(new BasicNameValuePair("city_name",city_name));
			nvps.add(new BasicNameValuePair("area_name",area_name));
			nvps.add(new BasicNameValuePair("name",name));
			nvps.add(new BasicNameValuePair("address",address));
			nvps.add(new BasicNameValuePair("postal_code",postal_code));
			nvps.add(new BasicNameValuePair("tel",tel));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			// Uses the two-argument overload, so an added address is never routed through the
			// boolean flags.
			json = this.getConnRequest(getParams(nvps), url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	/**
	 * 修改地址
	 * @param token
	 * @param address_id
	 * @param user_id
	 * @param province_name
	 * @param city_name
	 * @param area_name
	 * @param name
	 * @param address
	 * @param postal_code
	 * @param tel
	 * @return
	 */
	public String rewrite_my_address(String token,String address_id,String user_id
			,String province_name,String city_name,String area_name
			,String name,String address,String postal_code,String tel){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "rewrite_my_address";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// address_id is added ahead of user_id, then the same address fields in the same order
			// as my_address_add follow.
			nvps.add(new BasicNameValuePair("address_id",address_id));
			nvps.add(new BasicNameValuePair("user_id",user_id));
			nvps.add(new BasicNameValuePair("province_name",province_name));
			nvps.add(new BasicNameValuePair("city_name",city_name));
			nvps.add(new BasicNameValuePair("area_name",area_name));
			nvps.add(new BasicNameValuePair("name",name));
			nvps.add(new BasicNameValuePair("address",address));
			nvps.add(new BasicNameValuePair("postal_code",postal_code));
			nvps.add(new BasicNameValuePair("tel",tel));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = this.getConnRequest(getParams(nvps), url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 删除地址接口
	 * @param token
	 * @param user_id
	 * @param address_id
	 * @return
	 */
	public String my_address_del(String token,String user_id,String address_id){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "my_address_del";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("user_id",user_id));
			// Removes one address by address_id for the given user and sends the token and
			// request_id like the other signed-in calls.
			nvps.add(new BasicNameValuePair("address_id",address_id));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = this.getConnRequest(getParams(nvps), url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	/**
	 * 按 action 指定的接口获取列表
	 * @param token
	 * @param action
	 * @param user_id
	 * @param start
	 * @param count
	 * @return
	 */
	public String get_yc_list(String token,String action,String user_id,int start,int count,boolean...readLocal){
		String json = "";
		try {
			// The caller chooses the endpoint: action is appended to BASE_URL with no check, so
			// "my_card_list" targets that endpoint and an empty action leaves the bare base URL.
			String url = WKApplication.BASE_URL + action;
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Every endpoint reached this way receives the same paging pairs: user_id, start,
			// count, token and request_id.
			nvps.add(new BasicNameValuePair("user_id",user_id));
			nvps.add(new BasicNameValuePair("start",String.valueOf(start)));
			nvps.add(new BasicNameValuePair("count",String.valueOf(count)));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = this.getConnRequest(getParams(nvps), url, readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 城市列表
	 * @return
	 */
	public String getCityList(boolean...readLocal){
		// Starts from "" so a failed fetch returns an empty string to the caller, not null.
		String json = "";
		try {
			// The method is named getCityList, but the endpoint appended to BASE_URL is
			// "get_city_list". It sends no pairs.
			String url = WKApplication.BASE_URL + "get_city_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			json = this.getConnRequest(getParams(nvps), url, readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
		
	/**
	 * 用户兑换列表
	 * @param token
	 * @param user_id
	 * @param start
	 * @param count
	 * @return
	 */
	public String getMyExcList(String token,String user_id,int start,int count,boolean...readLocal){
		String json = "";
		try {
			// The method is named getMyExcList, but it posts to "my_exc_list" with the standard
			// user, paging, token and request_id pairs.
			String url = WKApplication.BASE_URL + "my_exc_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("user_id",user_id));
			nvps.add(new BasicNameValuePair("start",String.valueOf(start)));
			nvps.add(new BasicNameValuePair("count",String.valueOf(count)));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = this.getConnRequest(getParams(nvps), url,readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * 获取订单详情
	 * @param token
	 * @param order_id 作为 order_id 发送
	 * @return
	 */
	public String getOrderInfo(String token,String order_id,boolean...readLocal){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "order_info";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Only the order id, token and request_id are sent; no user_id goes with this lookup.
			nvps.add(new BasicNameValuePair("order_id",order_id));
			nvps.add(new BasicNameValuePair("token",token));
			nvps.add(new BasicNameValuePair("request_id",String.valueOf(System.currentTimeMillis())));
			json = this.getConnRequest(getParams(nvps), url,readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
		
	/**
	 * 意见反馈
	 * @param user_id
	 * @param param
	 * @param version
	 * @param content
	 * @return
	 */
	public String feed_back(String user_id,String param,String version,String content,boolean...readLocal){
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "feed_back";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// The user id is sent under the short key "uid" rather than "user_id".
			nvps.add(new BasicNameValuePair("uid",user_id));
			// String.valueOf on a String picks the Object overload, so a null param, version or
			// content is sent as the four-letter text "null" rather than a null value.
			nvps.add(new BasicNameValuePair("param",String.valueOf(param)));
			nvps.add(new BasicNameValuePair("version",String.valueOf(version)));
			nvps.add(new BasicNameValuePair("content",String.valueOf(content)));
			json = this.getConnRequest(getParams(nvps), url,readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public String user_register(String user_name,String idCardNo,String mobileNo,String address,String password,String bankCardNo,boolean...readLocal){
		// Starts from "", so a failed registration returns an empty string instead of null.
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "user_register";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// type is fixed at "1" for every call and is not a parameter of this method.
			nvps.add(new BasicNameValuePair("type","1"));
			// These keys are camelCase, such as userName and idCardNo, unlike the snake_case keys
			// used elsewhere in this class.
			nvps.add(new BasicNameValuePair("userName",user_name));
			nvps.add(new BasicNameValuePair("idCardNo",idCardNo));
			nvps.add(new BasicNameValuePair("mobileNo",mobileNo));
			nvps.add(new BasicNameValuePair("address",address));
			nvps.add(new BasicNameValuePair("password",password));
			nvps.add(new BasicNameValuePair("bankCardNo",bankCardNo));
			// The readLocal flags are forwarded the same way as in the read methods above, even
			// though this call registers a user.
			json = this.getConnRequest(getParams(nvps), url,readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	public String request_register_code(String phone,String code){
		// Starts from "", so a failed request returns an empty string instead of null.
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "request_register_code";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("phone", phone));
			// Sends both the phone number and a code with the request, while request_code sends
			// only the phone.
			nvps.add(new BasicNameValuePair("code", code));
			json = this.getConnRequest(getParams(nvps), url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public String adviser_list(String city_name,double coordinate_x,double coordinate_y,int start,int count,boolean...readLocal){
		// Starts from "", so a failed fetch returns an empty string instead of null.
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "adviser_list";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("city_name",city_name));
			// Coordinates and paging follow the store_list pattern, but no token or request_id is
			// sent.
			nvps.add(new BasicNameValuePair("coordinate_x",""+coordinate_x));
			nvps.add(new BasicNameValuePair("coordinate_y",""+coordinate_y));
			nvps.add(new BasicNameValuePair("start",String.valueOf(start)));
			nvps.add(new BasicNameValuePair("count",String.valueOf(count)));
			json = this.getConnRequest(getParams(nvps), url, readLocal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public String adviser_info(String adviser_id){
		// Starts from "", so a failed lookup returns an empty string instead of null.
		String json = "";
		try {
			String url = WKApplication.BASE_URL + "adviser_info";
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Only adviser_id is sent, and the two-argument overload is used because this method
			// has no boolean varargs.
			nvps.add(new BasicNameValuePair("adviser_id",adviser_id));
			json = this.getConnRequest(getParams(nvps), url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
