/*
 * Plain holder for four region strings: code, parent id, name and id.
 */
package cn.telravio.ydxq.bean;

public class AreaBean {
	public String regionCode;
	public String parentId;
	public String regionName;
	public String regionId;
}
