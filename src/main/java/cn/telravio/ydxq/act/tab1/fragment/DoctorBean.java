/*
 * Holds one counsellor's profile. Only img_url can be set from outside; the other fields are read
 * through getters.
 */
package cn.telravio.ydxq.act.tab1.fragment;

import java.io.Serializable;

/**
 * A counsellor, as the list and the profile show it.
 */
public class DoctorBean implements Serializable {
	private String id;
	private String name;
	private String level;
	/** ":"-separated. */
	private String tags;
	/**
	 * Public, unlike the other fields, so it can be rewritten without a setter.
	 */
	public String img_url;
	/** 1 when recommended. */
	private int is_star;
	/** "0" when there is none. */
	private String certificate;
	private String experience;
	private String language;
	private String type;
	private String address;
	private String domain;
	private String intro;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * Returns the raw string; splitting it on ":" turns "a:b" into two tags.
	 */
	public String getTags() {
		return tags;
	}

	public String getImg_url() {
		return img_url;
	}

	public int getIs_star() {
		return is_star;
	}

	/**
	 * Compare with "0" to tell whether a certificate exists; the value is a string, not a number.
	 */
	public String getCertificate() {
		return certificate;
	}

	public String getExperience() {
		return experience;
	}

	public String getLanguage() {
		return language;
	}

	public String getType() {
		return type;
	}

	public String getAddress() {
		return address;
	}

	public String getDomain() {
		return domain;
	}

	public String getIntro() {
		return intro;
	}
}
