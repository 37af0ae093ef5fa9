/*
 * Groups three lists for a home screen: banners, news entries and topics, each item a public-field
 * inner class. test fills all three with sample values built by the static TestTools helpers and
 * returns the same bean. The item classes are non-static inner classes, so each needs an enclosing
 * HomeBean, which test supplies implicitly.
 */
package cn.telravio.ydxq.bean;

import cn.wk.libs4a.utils.WKMathUtils;

import java.util.ArrayList;

public class HomeBean {
	public ArrayList<BannerBean> banner_list;
	public ArrayList<HomeNewsBean> news_list;
	public ArrayList<TopicBean> topic_list;

	/**
	 * Replaces each list with a new one, so calling it twice still leaves 3 banners, 5 news items
	 * and 3 topics rather than double; every item gets id "1".
	 */
	public HomeBean test() {

		banner_list = new ArrayList<BannerBean>();
		for (int i = 0; i < 3; i++) {
			BannerBean bannerBean = new BannerBean();
			bannerBean.id = "1";
			bannerBean.img_url = TestTools.getAImage();
			bannerBean.target_url = TestTools.getATarggetUrl();
			banner_list.add(bannerBean);
		}

		news_list = new ArrayList<HomeNewsBean>();
		for (int i = 0; i < 5; i++) {
			HomeNewsBean newsBean = new HomeNewsBean();
			newsBean.id = "1";
			newsBean.img_url = TestTools.getLogo();
			newsBean.target_url = TestTools.getATarggetUrl();
			newsBean.name = "深圳分公司成立";
			newsBean.partment = "宏远宣传部";
			newsBean.time = TestTools.getATime();
			news_list.add(newsBean);
		}

		topic_list = new ArrayList<HomeBean.TopicBean>();
		for (int i = 0; i < 3; i++) {
			TopicBean topicBean = new TopicBean();
			topicBean.id = "1";
			topicBean.img_url = TestTools.getAImage();
			topicBean.target_url = TestTools.getATarggetUrl();
			topic_list.add(topicBean);
		}

		return this;
	}

	public class BannerBean {
		public String id;
		public String img_url;
		public String target_url;
	}

	public class HomeNewsBean {
		public String id;
		public String img_url;
		public String target_url;
		public String name;
		public String partment;
		public String time;
	}

	public class TopicBean {
		public String id;
		public String img_url;
		public String target_url;
	}

	public static class TestTools {

		public static String getLogo() {
			String[] links = new String[] { "http://www.demo-site.example/images/link/partner1.jpg", "http://www.demo-site.example/images/link/partner2.jpg", "http://www.demo-site.example/images/link/partner3.jpg",
					"http://www.demo-site.example/images/link/cntv.jpg" };
			// The array holds four links, so the index from getNum0 must lie in 0 to 3.
			return links[WKMathUtils.getNum0(links.length)];
		}

		public static String getAImage() {
			return "http://www.demo-site.example/images/al/s" + WKMathUtils.getNum(1, 6) + ".jpg";
		}

		public static String getATarggetUrl() {
			return "http://www.baidu.com";
		}

		public static String getATime() {
			return "2014-07-06";
		}
	}
}
