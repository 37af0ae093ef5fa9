/*
 * Wraps each server endpoint in a method that returns the raw response text. Every method joins
 * WKApplication.BASE_URL with a fixed path, collects its arguments as name-value pairs in the
 * order written, runs them through the inherited getParams and hands the result with the URL to
 * the inherited getConnRequest. Some methods pass an extra boolean argument to getConnRequest,
 * while the rest use its two-argument form. Calls share no state in this class, and a caught
 * exception is printed and leaves the method returning an empty string.
 */
package cn.telravio.ydxq.net;

import android.content.Context;

import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKHttpRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Adds no fields, so any state used by getParams and getConnRequest lives in WKHttpRequest, which
 * receives the Context through this constructor.
 */
public class HttpRequest extends WKHttpRequest {

	public HttpRequest(Context context) {
		super(context);
	}
	
	/**
	 * 欢迎页服务接口 
	 * 
	 * @param	isLocal 是否是从本地读取信息，默认为否
	 * @return
	 */
	public String welcomeAd(boolean... isLocal) {
		// Starts as an empty string so that, when the try block throws, the caller gets empty text
		// rather than null.
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "res/welcomeAd";
			// An empty list still goes through getParams, so whatever getParams builds from no
			// arguments is all this endpoint receives.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// isLocal arrives as a boolean array; when the caller leaves it out the array has
			// length zero, and getConnRequest decides how to treat that case.
			result_str = getConnRequest(getParams(params), url, isLocal);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 首页广告服务接口 
	 * 
	 * @param	isLocal 是否是从本地读取信息，默认为否
	 * @return
	 */
	public String homeAd(boolean... isLocal) {
		String result_str = "";
		try { 
			// getHomeAd further down builds an identical request to this same path with the same
			// empty parameter list.
			String url = WKApplication.BASE_URL + "res/homeAd";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			result_str = getConnRequest(getParams(params), url, isLocal);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}

	/**
	 * 下次预约导诊时间 
	 * 
	 * @return
	 */
	public String doctorTime(String doctor_id) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "res/doctorTime";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Unlike newsList, the doctor id is added here unconditionally, whether or not it is
			// empty.
			params.add(new BasicNameValuePair("doctor_id", doctor_id));
			
			// The two-argument getConnRequest is used, so callers of this method have no
			// local-read choice.
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}

	/**
	 * 预约导诊 
	 * 
	 * @return
	 */

	public String reserveReq(String userId,String doctorId,String reserveTime,String reserve_category,String reserveType,String answer) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/reserve";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Keys are snake_case while the Java parameters are camelCase; keep each key string
			// matched to what the server expects, not to the argument name beside it.
			params.add(new BasicNameValuePair("user_id", userId));
			params.add(new BasicNameValuePair("doctor_id", doctorId));
			params.add(new BasicNameValuePair("reserve_time", reserveTime));
			params.add(new BasicNameValuePair("reserve_category", reserve_category));
			params.add(new BasicNameValuePair("reserve_type", reserveType));
			params.add(new BasicNameValuePair("answer", answer));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}

	
	/**
	 * 绑定手机号 
	 * 
	 * @return
	 */
	public String bind_mobile(String phone, String verify_code, String uid) {
		String result_str = "";
		try { 
			// The user is sent under the key uid here, not user_id as in most other calls.
			String url = WKApplication.BASE_URL + "user/bindPhone";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("verify_code", verify_code));
			params.add(new BasicNameValuePair("uid", uid));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 公司简介
	 * 
	 * @return
	 */
	public String about(boolean... isLocal) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "res/about";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// Forwards the caller's flag the same way welcomeAd does.
			result_str = getConnRequest(getParams(params), url, isLocal);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 意见反馈 
	 * 
	 * @return
	 */
	public String feed_back(long user_id, String content) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "res/feedback";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Appending an empty string turns the long into decimal text, e.g. 42 is sent as "42".
			params.add(new BasicNameValuePair("user_id", user_id+""));
			// The same concatenation on content turns a null argument into the four-letter text
			// null rather than a null value.
			params.add(new BasicNameValuePair("content", content+""));

			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}

	/**
	 * 获得短信验证码 
	 */
	public String verification_code(String phone) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/verificationCode";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// The phone is the only pair sent to this endpoint.
			params.add(new BasicNameValuePair("phone", phone));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	
	/**
	 * 验证手机号
	 */
	public String verifyPhone(String phone, String verify_code) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/verifyPhone";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Sends the phone together with the code the user entered, as two separate pairs.
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("verify_code", verify_code));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}

	/**
	 * 修改密码 
	 */
	public String changePsw(String phone, String psw_new) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/changePsw";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Exactly two pairs go out: the phone and the new password.
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("psw_new", psw_new));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 检测更新 
	 */
	public String get_version() {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "res/checkVersion";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// Sends no arguments of its own; the response depends only on the endpoint and on what
			// getParams adds.
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 通知列表 
	 * 
	 * @return
	 */
	public String notice(String user_id,String companyid,int page, int per_page, boolean... isLocal) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/notice";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("companyid", companyid));
			// String.valueOf renders the ints as plain decimal, e.g. page 3 and per_page 20 are
			// sent as "3" and "20".
			params.add(new BasicNameValuePair("page", String.valueOf(page)));
			params.add(new BasicNameValuePair("per_page", String.valueOf(per_page)));
			
			// Forwards isLocal so the caller can choose local reading for this paged list.
			result_str = getConnRequest(getParams(params), url, isLocal);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}	
	

	/**
	 * 通知更新 
	 * 
	 * @return
	 */
	public String noticeUpdate(String user_id,String notice_id_list) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/noticeUpdate";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			// notice_id_list is sent as one string, so any joining of several ids must be done by
			// the caller before this call.
			params.add(new BasicNameValuePair("notice_id_list", notice_id_list));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}	
	
	
	/**
	 * 阅读计数接口
	 * 
	 * @return
	 */
	public String readNews(String user_id,String news_id) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/readNews";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			// Sends the user and news id to user/readNews; the read method further down targets
			// user/read and adds cost_time.
			params.add(new BasicNameValuePair("news_id", news_id));
						
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}	
	
	
	 //user接口列表 
	/**
	 * 我的收藏 
	 * 
	 * @return
	 */
	public String mylikes(String user_id,int page,int per_page, boolean... isLocal) {
		// Paged variant; the one-argument mylikes below targets the same path without page,
		// per_page or the local flag.
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/mylikes";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("page", String.valueOf(page)));
			params.add(new BasicNameValuePair("per_page", String.valueOf(per_page)));
			
			result_str = getConnRequest(getParams(params), url, isLocal);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}

	/**
	 * 收藏
	 * 
	 * @return
	 */
	public String fav(String user_id,String news_id,String is_fav) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/fav";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("news_id", news_id));
			// is_fav is passed through as a string; this method neither checks nor converts its
			// value.
			params.add(new BasicNameValuePair("is_fav",is_fav));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}

	
	/**
	 * 我的订阅 
	 * 
	 * @return
	 */
	public String myrss(String user_id,int page,int per_page, boolean... isLocal) {
		String result_str = "";
		try { 
			// Paged variant; the one-argument myrss below targets the same path without paging or
			// the local flag.
			String url = WKApplication.BASE_URL + "user/myrss";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("page", String.valueOf(page)));
			params.add(new BasicNameValuePair("per_page", String.valueOf(per_page)));

			result_str = getConnRequest(getParams(params), url, isLocal);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
    
	/**
	 * 订阅分类 
	 * 
	 * @return
	 */
	public String subCategory(String user_id) {
		String result_str = "";
		try { 
			// The path sits under res/ although a user id is sent with it.
			String url = WKApplication.BASE_URL + "res/subCategory";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	

	/**
	 * 订阅
	 * 
	 * @return
	 */
	public String sub(String user_id,String category_id,String is_sub) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/sub";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("category_id", category_id));
			// is_sub is passed through unchanged, the same way fav handles is_fav.
			params.add(new BasicNameValuePair("is_sub",is_sub));

			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}	
	
	/**
	 * 分享接口
	 * 
	 * @return
	 */
	public String share(String user_id,String news_id,String share_type) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/share";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("news_id", news_id));
			// share_type is forwarded as given; this method attaches no meaning to it.
			params.add(new BasicNameValuePair("share_type",share_type));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}

	/**
	 * 商户列表 
	 * 
	 * @return
	 */
	public String store_list(String city_name,double coordinate_x,double coordinate_y,
							 String distance,String type_youhui,String type_shanghu,
							 int start, int count, String store_like, boolean... isLocal) {
		String result_str = "";
		try { 
			// This path and the other store calls carry no res/ or user/ prefix, unlike the rest
			// of the endpoints here.
			String url = WKApplication.BASE_URL + "store_list";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("city_name", city_name));
			// Concatenation uses Double.toString, so 116.4 is sent as "116.4" but 0.0001 becomes
			// "1.0E-4" in scientific notation.
			params.add(new BasicNameValuePair("coordinate_x", coordinate_x + ""));
			params.add(new BasicNameValuePair("coordinate_y", coordinate_y + ""));
			params.add(new BasicNameValuePair("distance", distance));
			params.add(new BasicNameValuePair("type_youhui", type_youhui));
			params.add(new BasicNameValuePair("type_shanghu", type_shanghu));
			// Paging here works by a start offset and a count, not by page and per_page as in the
			// news and user lists.
			params.add(new BasicNameValuePair("start", String.valueOf(start)));
			params.add(new BasicNameValuePair("count", String.valueOf(count)));
			params.add(new BasicNameValuePair("store_like", store_like));
			
			result_str = getConnRequest(getParams(params), url, isLocal);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}

	/**
	 * 商户列表--获取首页广告
	 * 
	 * @return
	 */
	public String getHomeAd(boolean... isLocal) {
		String result_str = "";
		try { 
			// Same path and empty parameters as homeAd above, so the two methods build the same
			// request.
			String url = WKApplication.BASE_URL + "res/homeAd";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			result_str = getConnRequest(getParams(params), url, isLocal);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	
	/**
	 * 商户详情
	 * 
	 * @return
	 */
	public String store_info(String token, String store_id, 
							 String user_id, double coordinate_x, 
							 double coordinate_y,
							 boolean... isLocal) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "store_info";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// The token is added last, after store, user and coordinates, so the pairs reach
			// getParams in that order.
			params.add(new BasicNameValuePair("store_id", store_id));
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("coordinate_x", coordinate_x + ""));
			params.add(new BasicNameValuePair("coordinate_y", coordinate_y + ""));
			params.add(new BasicNameValuePair("token", token));
			// The current time in milliseconds makes request_id differ between calls made in
			// different milliseconds; two calls within the same millisecond send the same value.
			params.add(new BasicNameValuePair("request_id", System.currentTimeMillis() + ""));
			
			result_str = getConnRequest(getParams(params), url, isLocal);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}

	
	/**
	 * 取消关注商户
	 * 
	 * @return
	 */
	public String cancel_attention(String token, String store_id, 
							       String user_id,boolean... isLocal) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "cancel_attention";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("store_id", store_id));
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("token", token));
			// Built the same way as in store_info, from the clock at the moment of the call.
			params.add(new BasicNameValuePair("request_id", System.currentTimeMillis() + ""));
			
			result_str = getConnRequest(getParams(params), url, isLocal);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	 
	/**
	 * 商户留言板列表
	 * 
	 * @return
	 */
	public String store_comment_list(String store_id, 							       
									 int start, 
									 int count,
									 int type,
									 boolean... isLocal) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "store_comment_list";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("store_id", store_id));
			params.add(new BasicNameValuePair("start", String.valueOf(start)));
			params.add(new BasicNameValuePair("count", String.valueOf(count)));
			// type is an int converted with String.valueOf, like start and count, e.g. 0 is sent
			// as "0".
			params.add(new BasicNameValuePair("type", String.valueOf(type)));
			
			result_str = getConnRequest(getParams(params), url, isLocal);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 用户阅读动作
	 * 
	 * @return
	 */
	
	public String read(String user_id,String news_id,String cost_time) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/read";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("news_id", news_id));
			// cost_time is sent as text the caller has already formatted; no unit conversion
			// happens here.
			params.add(new BasicNameValuePair("cost_time", cost_time));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}

	/**
	 * 用户表态
	 * 
	 * @return
	 */
	
	public String like(String user_id,String news_id,String is_like) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/like";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("news_id", news_id));
			// is_like is forwarded unchanged, the same way fav handles is_fav.
			params.add(new BasicNameValuePair("is_like",is_like));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	
	/**
	 * 登录系统
	 */
	public String login(String name, String password) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/login";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Name and password travel as two ordinary pairs through the same getParams and
			// getConnRequest path as every other call.
			params.add(new BasicNameValuePair("name", name));
			params.add(new BasicNameValuePair("password", password));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 我的收藏
	 * 
	 * @return
	 */
	public String mylikes(String user_id) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/mylikes";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Java picks this overload for a one-argument call, because the paged mylikes needs at
			// least three arguments.
			params.add(new BasicNameValuePair("user_id", user_id));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	
	/**
	 * 我的订阅
	 * 
	 * @return
	 */
	public String myrss(String user_id) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/myrss";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Like the one-argument mylikes, this sends only the user id and always uses the
			// two-argument getConnRequest.
			params.add(new BasicNameValuePair("user_id", user_id));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 首页列表 
	 * 
	 * @return
	 */
	public String newsList(String user_id,String type_id,String page,String per_page,String doctor_id,String key) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "res/newsList";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("type_id", type_id));
			params.add(new BasicNameValuePair("page", page));
			params.add(new BasicNameValuePair("per_page",per_page));
			// key is always added, even when it is null or empty; only doctor_id below is
			// conditional.
			params.add(new BasicNameValuePair("key",key));
			//根据专家ID获取到专家对应的文章
			if(doctor_id !=null&& !doctor_id.equals("")){
				params.add(new BasicNameValuePair("doctor_id", doctor_id));
			}
		
			result_str = getConnRequest(getParams(params), url);
			
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}

	/**
	 * 获取访问首页 
	 * 
	 * @param	is_local 是否是从本地读取信息，默认为否
	 * @return
	 */
	public String newsIndex(boolean... is_local) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "res/newsIndex";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// The flag is named is_local here but is forwarded exactly like isLocal in the other
			// methods.
			result_str = getConnRequest(getParams(params), url, is_local);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 医生列表
	 * 
	 * @return
	 */
	public String doctorList(String page, String per_page,String key, boolean... readLocal) {
		String result_str = "";
		try {
			String url = WKApplication.BASE_URL+"res/doctorList";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("page", page));
			params.add(new BasicNameValuePair("per_page", per_page));
			params.add(new BasicNameValuePair("key", key));
			result_str = getConnRequest(getParams(params), url,false);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		return result_str;
	}
	

	/**
	 * 获取医生明细
	 */
	public String doctorInfo(String doctor_id, boolean... readLocal) {
		String result_str = "";
		
		try {
			String url = WKApplication.BASE_URL+"res/doctorInfo";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("doctor_id", doctor_id));
			// readLocal is forwarded as received, so an omitted flag reaches getConnRequest as an
			// empty array.
			result_str = getConnRequest(getParams(params), url,readLocal);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result_str;
	}


	
	/*
	 * 查询预约记录
	 */
	public String history(String user_id, String page, String per_page, boolean... readLocal) {
		String result_str = "";
		try {
			String url = WKApplication.BASE_URL+"user/history";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Page and per_page are already strings here, so no conversion happens before they are
			// added.
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("page", page));
			params.add(new BasicNameValuePair("per_page", per_page));
			result_str = getConnRequest(getParams(params), url,false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result_str;
	}


	/**
	 * 预约评价
	 */
	public String reserveMark(String uid, String history_id, String score) {
		String result_str = "";
		try { 
			String url = WKApplication.BASE_URL + "user/reserveMark";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// As in bind_mobile, the user goes under uid, and score is sent as text without range
			// checks.
			params.add(new BasicNameValuePair("uid", uid));
			params.add(new BasicNameValuePair("history_id", history_id));
			params.add(new BasicNameValuePair("score", score));
			
			result_str = getConnRequest(getParams(params), url);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	
	/**
	 * 获取用户明细
	 */
	public String user(long id, boolean... isLocal) {
		String result_str = "";
		
		try {
			String url = WKApplication.BASE_URL+"user/user";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// The long id is sent under the key id via String.valueOf, e.g. 7 becomes "7".
			params.add(new BasicNameValuePair("id", String.valueOf(id)));
			
			result_str = getConnRequest(getParams(params), url,isLocal);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 时间轴列表
	 */
	public String timeline(long user_id, boolean... isLocal) {
		String result_str = "";
		
		try {
			String url = WKApplication.BASE_URL+"user/timeline";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// The user id is converted the same way, but sent under user_id rather than id.
			params.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
			
			result_str = getConnRequest(getParams(params), url,isLocal);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 搜索
	 * 
	 * @param	isLocal 是否是从本地读取信息，默认为否
	 */
	public String search(String key, String page, String per_page, boolean... isLocal) {
		String result_str = "";
		
		try {
			String url = WKApplication.BASE_URL+"res/search";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// key, page and per_page are all caller strings, added in that order with no null or
			// empty checks.
			params.add(new BasicNameValuePair("key", key));
			params.add(new BasicNameValuePair("page", page));
			params.add(new BasicNameValuePair("per_page", per_page));
			
			result_str = getConnRequest(getParams(params), url,isLocal);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 获取测评列表
	 */
	public String testList(String userId, boolean... isLocal) {
		String result_str = "";
		
		try {
			String url = WKApplication.BASE_URL+"res/testList";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// The Java parameter userId goes out under the key user_id.
			params.add(new BasicNameValuePair("user_id", userId));
			
			result_str = getConnRequest(getParams(params), url,isLocal);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result_str;
	}
	
	/**
	 * 测评提交
	 */
	public String testSubmit(String id, String answer) {
		String result_str = "";
		
		try {
			String url = WKApplication.BASE_URL+"user/testSubmit";
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Only the test id and the answer text are sent; no user id is attached to this
			// request.
			params.add(new BasicNameValuePair("id", id));
			params.add(new BasicNameValuePair("answer", answer));
			
			result_str = getConnRequest(getParams(params), url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result_str;
	}
}
