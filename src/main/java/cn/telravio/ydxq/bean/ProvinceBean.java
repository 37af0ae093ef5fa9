/*
 * Plain holder for a region id and region name string.
 */
package cn.telravio.ydxq.bean;

public class ProvinceBean {
	public String regionId;
	public String regionName;
}
