/*
 * Draws count white dots centred in the view; setGallery and setPosition store the number of dots
 * and the filled index, then redraw.
 */
package cn.wk.libs4a.view.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a banner page, the current one filled.
 */
public class CircleFlowIndicator extends View {

	private int count;
	private int position;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGallery(int count) {
		this.count = count;
		invalidate();
	}

	public void setPosition(int position) {
		this.position = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 4f;
		float step = radius * 4;
		// The radius is a quarter of the height, and centres are two diameters apart. Height 20,
		// width 200 and 5 dots give radius 5, step 20 and centres 60 to 140. A position outside
		// 0..count-1 fills no dot.
		float x = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(Color.WHITE);
			paint.setStyle(i == position ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
