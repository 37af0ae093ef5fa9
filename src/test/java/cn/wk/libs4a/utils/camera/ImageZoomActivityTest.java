package cn.wk.libs4a.utils.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.telravio.ydxq.AppTest;
import cn.wk.libs4a.R;

import org.junit.Test;

import uk.co.senab.photoview.PhotoView;

public class ImageZoomActivityTest extends AppTest {

	@Test
	public void theImageOfItsUriIsShownAndSaved() {
		String uri = server.baseUrl() + "static/news2.png";
		ImageZoomActivity act = start(ImageZoomActivity.class, new Intent(app(), ImageZoomActivity.class).putExtra("uri", uri));
		PhotoView photo = act.findViewById(R.id.photo);
		await("the image", () -> photo.getDrawable() != null);
		assertEquals(View.GONE, act.findViewById(R.id.progress).getVisibility());

		act.findViewById(R.id.zoom_save).performClick();
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		Intent result = shadowOf(act).getResultIntent();
		assertEquals(uri, result.getStringExtra("uri"));
		assertEquals(((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth(), result.getIntExtra("width", 0));
		assertTrue(result.getIntExtra("height", 0) > 0);
	}
}
