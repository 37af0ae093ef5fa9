// Stand-in for Android-CircleMenu's CircleLayout: a ViewGroup that lays its children out evenly
// on a circle (the first at the top, going clockwise) and reports a tap on a child to its
// OnItemClickListener with the child, its index, its id and its content description as the name.
// No rotation.
package com.szugyi.circlemenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CircleLayout extends ViewGroup {
	private OnItemClickListener onItemClickListener;

	private final View.OnClickListener childClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View child) {
			if (onItemClickListener != null) {
				CharSequence description = child.getContentDescription();
				onItemClickListener.onItemClick(child, indexOfChild(child), child.getId(),
						description == null ? null : description.toString());
			}
		}
	};

	public CircleLayout(Context context) {
		super(context);
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		child.setOnClickListener(childClickListener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxChildWidth = 0;
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		// Wrapping size: room for a circle of children whose diameter is three child sizes.
		int size = 3 * Math.max(maxChildWidth, maxChildHeight);
		int width = Math.max(size + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		int height = Math.max(size + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = 0;
		int maxChildSize = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				count++;
				maxChildSize = Math.max(maxChildSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
			}
		}
		if (count == 0) {
			return;
		}
		int innerWidth = (r - l) - getPaddingLeft() - getPaddingRight();
		int innerHeight = (b - t) - getPaddingTop() - getPaddingBottom();
		float centerX = getPaddingLeft() + innerWidth / 2f;
		float centerY = getPaddingTop() + innerHeight / 2f;
		float radius = Math.max(0f, Math.min(innerWidth, innerHeight) / 2f - maxChildSize / 2f);
		double step = 2 * Math.PI / count;
		double angle = -Math.PI / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int left = Math.round((float) (centerX + radius * Math.cos(angle) - w / 2f));
			int top = Math.round((float) (centerY + radius * Math.sin(angle) - h / 2f));
			child.layout(left, top, left + w, top + h);
			angle += step;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position, long id, String name);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(View view, int position, long id, String name);
	}
}
