/*
 * Declares an Alipay payment helper contract: build the order parameter string, make a trade
 * number, sign content, start payment, and report signature type and SDK version. Constants hold
 * merchant identity, keys and two distinct message flags, 1 and 2.
 */
package cn.wk.libs4a.utils.alipay;

public interface IPay {
	// 商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "YOUR_PARTNER_ID";
	// 商户私钥
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDI6d306Q8fIfCOaTXyiUeJHkrIvYISRcc73s3vF1ZT7XN8RNPwJxo8pWaJMmvyTn9N4HQ632qJBVHf8sxHi/fEsraprwCtzvzQETrNRwVxLO5jVmRGi60j8Ue1efIlzPXV9je9mkjzOmdssymZkh2QhUrCmZYI/FCEa3/cNMW0QIDAQAB";
	static final int SDK_PAY_FLAG = 1;

	static final int SDK_CHECK_FLAG = 2;

	void aliPay();//支付

	String getOutTradeNo();//订单号生成规则

	String getOrderInfo(String subject, String body, String price);//构造支付订单参数列表

	String sign(String content);//对支付参数信息进行签名

	/*** 签名类型*/
	String getSignType();

	/*** SDK版本号*/
	String getSDKVersion();
	
}
