package cn.wk.libs4a.view.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telravio.ydxq.AppTest;
import cn.wk.libs4a.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WKGalleryActivityTest extends AppTest {

	private static String text(WKGalleryActivity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static boolean shown(ViewPager pager, String url) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			WKPhotoViewForGallery photo = ((ViewGroup) pager.getChildAt(i)).findViewById(R.id.pager);
			if (url.equals(photo.getBigUrl()) && photo.getDrawable() != null) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theGalleryOpensAtItsPositionPagesAndSavesTheShownImage() throws Exception {
		String base = server.baseUrl() + "static/";
		String[] images = { base + "news1.png", base + "news2.png", base + "news3.png" };
		Intent intent = new Intent(app(), WKGalleryActivity.class).putExtra("images", images).putExtra("clickPosition", 1);
		WKGalleryActivity act = start(WKGalleryActivity.class, intent);
		ViewPager pager = act.findViewById(R.id.producer_viewPager_view);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2", text(act, R.id.viewpager_left_num));
		assertEquals("3", text(act, R.id.viewpager_right_num));
		await("the second image", () -> shown(pager, images[1]));

		pager.setCurrentItem(2);
		assertEquals("3", text(act, R.id.viewpager_left_num));
		idleFor(10);
		assertEquals("已经到最后一页!", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.comment_gridview_download_bg).performClick();
		await("the saved image", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到"));
		File saved = new File(ShadowToast.getTextOfLatestToast().substring("已保存到".length()));
		assertArrayEquals(server.state.file("news3.png"), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void swipingThroughTheImagesKeepsOnlyThePagesBesideTheShownOne() {
		String base = server.baseUrl() + "static/";
		String[] images = { base + "news1.png", base + "news2.png", base + "news3.png", base + "news4.png", base + "news1.png" };
		WKGalleryActivity act = start(WKGalleryActivity.class, new Intent(app(), WKGalleryActivity.class).putExtra("images", images));
		ViewPager pager = act.findViewById(R.id.producer_viewPager_view);
		for (int i = 1; i < images.length; i++) {
			pager.setCurrentItem(i);
		}
		assertEquals(2, pager.getChildCount());
	}

	@Test
	public void anImageTheServerLacksIsNotSaved() {
		String[] images = { server.baseUrl() + "static/none.png" };
		WKGalleryActivity act = start(WKGalleryActivity.class, new Intent(app(), WKGalleryActivity.class).putExtra("images", images));
		act.findViewById(R.id.comment_gridview_download_bg).performClick();
		await("the failure", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
