/*
 * Version, download URL and info text, each defaulting to an empty string.
 */
package cn.wk.libs4a.bean;

public class VersionBean {
	public String version = "";
	public String url = "";
	public String info = "";
}
