/*
 * Random integer helpers and one-decimal formatting for plain numbers and distances.
 */
package cn.wk.libs4a.utils;

import java.text.DecimalFormat;

public class WKMathUtils {
    public static int getNum(int max) {
	// Ranges from 1 to max inclusive, while getNum0 ranges from 0 to max minus 1.
	return (int) (Math.random() * max + 1);
    }

    public static int getNum0(int max) {
	return (int) (Math.random() * max);
    }

    public static int getNum(int min, int max) {
	// Swaps min and max in one expression, e.g. 5 and 2: 5 + 2 - 5 gives min 2, max 5.
	if (min > max)
	    min = min + max - (max = min);
	// Both ends are included: for 2 and 5, random times 4 plus 2 truncates to 2 through 5.
	return (int) (Math.random() * (max + 1 - min) + min);
    }

    /**
     * 保留一位小数，不带单位
     * 
     * @param it
     * @return
     */
    public static String formatNumber(float it) {
	String ret = "";
	try {
	    DecimalFormat fnum = new DecimalFormat("#.#");
	    ret = fnum.format(it);
	} catch (Exception e) {
	    e.printStackTrace();
	    ret = it + "";
	}
	return ret;
    }

    /**
     * 保留一位小数，添加单位米或公里(1000m)，供距离相关的计算
     * 
     * @param it
     * @return
     */
    public static String formatDistance(float it) {
	String ret;
	try {
	    // Below 1000 the raw float is shown, e.g. 250 gives "250.0 米"; 1530 gives "1.5 千米".
	    if (it < 1000)
		ret = it + " 米";
	    else {
		it = (float) (it / 1000.0);
		DecimalFormat fnum = new DecimalFormat("#.#");
		ret = fnum.format(it) + " 千米";
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    ret = it + " 米";
	}
	return ret;
    }

}
