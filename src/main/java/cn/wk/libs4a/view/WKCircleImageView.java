/*
 * Draws the view's drawable as a circle that fills the padded content square, with an optional
 * stroked ring around it. The constructor reads the two border attributes once. Each onDraw turns
 * the current drawable into a bitmap through toBitmap, maps it into the circle with a BitmapShader
 * and a cover-scaling matrix, then strokes the ring. The shader and matrix are rebuilt on every
 * draw, so a new drawable or size needs no extra call.
 */
package cn.wk.libs4a.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.wk.libs4a.R;

/**
 * An ImageView that shows its image cropped to the centred circle, ringed by a border of
 * border_width in border_color (default none, black).
 */
public class WKCircleImageView extends ImageView {

	private int borderWidth = 0;
	private int borderColor = Color.BLACK;

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public WKCircleImageView(Context context) {
		this(context, null);
	}

	public WKCircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WKCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WKCircleImageView, defStyle, 0);
		borderWidth = ta.getDimensionPixelSize(R.styleable.WKCircleImageView_border_width, 0);
		borderColor = ta.getColor(R.styleable.WKCircleImageView_border_color, Color.BLACK);
		ta.recycle();
		// Only the stroke style is fixed here; the colour and width are applied in each onDraw.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// The circle fits the smaller content side: 100x80 px of content gives size 80, and no
		// room at all draws nothing.
		float size = Math.min(w, h);
		if (size <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;

		// The image fills the circle inside the border, scaled to cover it and centred.
		float diameter = size - 2 * borderWidth;
		// With size 80 and borderWidth 4, diameter is 72; a border of 40 or more leaves no room
		// for the image.
		Bitmap bitmap = toBitmap(getDrawable(), (int) size);
		if (bitmap != null && diameter > 0) {
			// Cover scaling: a 200x100 bitmap in diameter 72 takes max(0.36, 0.72) = 0.72, giving
			// 144x72, so the short side fits and the circle crops the long one.
			float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(shaderMatrix);
			bitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, diameter / 2f, bitmapPaint);
		}

		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// The stroke is centred on its radius, so (80 - 4) / 2 = 38 with width 4 covers
			// 36..40, just outside the image circle and inside the content square.
			canvas.drawCircle(cx, cy, (size - borderWidth) / 2f, borderPaint);
		}
	}

	/**
	 * The drawable's bitmap, or the drawable drawn into one (size square when it has no size of
	 * its own); null without a drawable.
	 */
	private Bitmap toBitmap(Drawable drawable, int size) {
		if (drawable == null) {
			return null;
		}
		// A bitmap drawable is used at its own pixel size, which the shader matrix then scales.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as plain colours, render as a size by size
		// square.
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds are saved and restored so that drawing here leaves the bounds the ImageView
		// gave the drawable unchanged.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(canvas);
		drawable.setBounds(bounds);
		return bitmap;
	}
}
