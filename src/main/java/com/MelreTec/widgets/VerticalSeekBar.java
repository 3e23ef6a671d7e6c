package com.MelreTec.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar laid vertically: measured with width and height swapped and drawn rotated by -90
 * degrees. A touch at the top sets the max, at the bottom 0.
 */
public class VerticalSeekBar extends SeekBar {
	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Swapping the sizes lets the SeekBar lay its track along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		// After the -90 degree rotation the drawing lies above the view; shifting by the height
		// brings it back inside.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_CANCEL) {
			// For example, with max 15 and height 200, a touch at y 20 gives 15 - (int)(1.5) = 14,
			// y 0 gives 15 and y 200 gives 0.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			// Moves the thumb to the new progress.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
		}
		// Every event is consumed, and ACTION_CANCEL changes nothing.
		return true;
	}
}
