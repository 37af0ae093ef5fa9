package cn.telravio.ydxq.bean;

/**
	<key>regionCode</key>
	<string>harbin</string>
	<key>parentId</key>
	<string>P000434</string>
	<key>regionName</key>
	<string>哈尔滨</string>
	<key>regionId</key>
	<string>431</string>

 * */
public class CityBean {
	/**
	 * Codes and ids are strings, as in the sample above.
	 */
	public String regionCode;
	public String parentId;
	public String regionName;
	public String regionId;
}
