/*
 * Extends BaseListBean with two top image-and-url string pairs, one left and one right, and four
 * lists of ArticleBean entries. Every field is public, and each getter and setter reads or
 * replaces the field itself, so both routes reach the same value.
 */
package cn.telravio.ydxq.bean;

import cn.wk.libs4a.bean.BaseListBean;

import java.util.ArrayList;

public class ArticleListBean extends BaseListBean {
	public String top_img_left;
	public String top_url_left;

	public String top_img_right;
	public String top_url_right;

	/**
	 * The four lists below share one element type; each stays null until a setter or a direct
	 * write fills it.
	 */
	public ArrayList<ArticleBean> article_category;
	public ArrayList<ArticleBean> audio_category;
	public ArrayList<ArticleBean> test_category;
	public ArrayList<ArticleBean> tool_category;

	public String getTop_img_left() {
		return top_img_left;
	}

	public void setTop_img_left(String top_img_left) {
		this.top_img_left = top_img_left;
	}

	public String getTop_url_left() {
		return top_url_left;
	}

	public void setTop_url_left(String top_url_left) {
		this.top_url_left = top_url_left;
	}

	public String getTop_img_right() {
		return top_img_right;
	}

	public void setTop_img_right(String top_img_right) {
		this.top_img_right = top_img_right;
	}

	public String getTop_url_right() {
		return top_url_right;
	}

	public void setTop_url_right(String top_url_right) {
		this.top_url_right = top_url_right;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
	 */
	public ArrayList<ArticleBean> getArticle_category() {
		return article_category;
	}

	public void setArticle_category(ArrayList<ArticleBean> article_category) {
		this.article_category = article_category;
	}

	public ArrayList<ArticleBean> getAudio_category() {
		return audio_category;
	}

	public void setAudio_category(ArrayList<ArticleBean> audio_category) {
		this.audio_category = audio_category;
	}

	public ArrayList<ArticleBean> getTest_category() {
		return test_category;
	}

	public void setTest_category(ArrayList<ArticleBean> test_category) {
		this.test_category = test_category;
	}

	public ArrayList<ArticleBean> getTool_category() {
		return tool_category;
	}

	public void setTool_category(ArrayList<ArticleBean> tool_category) {
		this.tool_category = tool_category;
	}

}
