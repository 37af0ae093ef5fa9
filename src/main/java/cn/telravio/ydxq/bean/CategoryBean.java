package cn.telravio.ydxq.bean;

import java.util.ArrayList;

/**
 * {
	    top_img_list:[{img:public_img_url, target:url},{img:public_img_url, target:url}],
	    article_category:[{id:c1, title:单名-路径, url:, img:public_img_url},{id:, title:, url:, img:public_img_url},{id:, title:, url:, img:public_img_url},...],
	    audio_category:[{id:c1, title:课程-路径, url:, img:public_img_url},...],
	    test_category:[{id:c1, title:测评-路径, url:, img:public_img_url},...],
	    tool_category:[{id:c1, title:工具-路径, url:, img:public_img_url},...]
      }
*/
public class CategoryBean {

	/**
	 * Each field name matches a key of the JSON shown above, so renaming one means changing both.
	 */
	public ArrayList<TopGsonBean> top_img_list;//顶部广告图片
	public ArrayList<CategoryGsonBean> article_category;//单名
	public ArrayList<CategoryGsonBean> audio_category;//课程
	public ArrayList<CategoryGsonBean> test_category;//测评
	public ArrayList<CategoryGsonBean> tool_category;//工具

	/////////////////////////////////////////////////
	public class CategoryGsonBean {
		/**
		 * This is an inner, non-static class, so creating one needs an enclosing CategoryBean
		 * instance.
		 */
		public String id;//新闻id
		public String title;//文字描述
		public String url;//点击广告跳转地址
		public String img;//图片url
	}

	/////////////////////////////////////////////////
	public class TopGsonBean {
		public String img;//顶部广告图片
		public String target;//广告点击跳转链接
	}
}
