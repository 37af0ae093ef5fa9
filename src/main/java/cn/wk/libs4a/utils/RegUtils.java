/*
 * Tests whether a whole string fits one of several eleven-digit mobile number prefix patterns.
 */
package cn.wk.libs4a.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegUtils {

	/**
	 * 
	 * @param mobiles
	 * @return 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "13\\d{9}|14[57]\\d{8}|15\\d{9}|17[68]\\d{8}|18\\d{9}";
		Pattern mPattern = Pattern.compile(telRegex);
		Matcher mMatcher = mPattern.matcher(mobiles);
		// matches() needs the entire input to fit, so a twelfth digit fails.
		boolean istrue = mMatcher.matches();
		return istrue;
	}

}
