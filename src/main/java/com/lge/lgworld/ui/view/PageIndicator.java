/*
 * Draws the page dots by hand. The setters store the count, spacing and active index; they ask for
 * a new layout when the size depends on the value, or only a redraw when just the active dot
 * changes. onMeasure and onDraw work out the same total row width.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page, centred in the view. The active dot is drawn dark, the others light.
 */
public class PageIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int dotSize;
	private int totalNoOfDots;
	private int activeDot;
	private int dotSpacing;

	public PageIndicator(Context context) {
		this(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 6 dp in pixels: at density 2 each dot is 12 px wide and tall.
		dotSize = (int) (6 * context.getResources().getDisplayMetrics().density);
	}

	public void setTotalNoOfDots(int count) {
		totalNoOfDots = count;
		requestLayout();
	}

	public void setDotSpacing(int spacing) {
		dotSpacing = spacing;
		requestLayout();
	}

	public void setActiveDot(int position) {
		activeDot = position;
		invalidate();
	}

	public void refresh() {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 3 dots of 12 px with 8 px spacing need 3*12 + 2*8 = 52 px; zero dots give 0, not minus
		// one gap.
		int width = totalNoOfDots * dotSize + Math.max(totalNoOfDots - 1, 0) * dotSpacing;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(dotSize, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = dotSize / 2f;
		float x = (getWidth() - (totalNoOfDots * dotSize + Math.max(totalNoOfDots - 1, 0) * dotSpacing)) / 2f + radius;
		for (int i = 0; i < totalNoOfDots; i++) {
			paint.setColor(i == activeDot ? 0xff555555 : 0xffcccccc);
			canvas.drawCircle(x, getHeight() / 2f, radius, paint);
			x += dotSize + dotSpacing;
		}
	}
}
