/*
 * A ViewPager indicator: setViewPager registers the view as the pager's page listener and copies
 * its current item, and after that onPageSelected keeps currentPage in step and asks for a redraw.
 * onDraw reads the page count from the pager's adapter each time it draws, so a change in page
 * count only shows after the next invalidate. Each page event is handled here first and then
 * forwarded to the optional listener.
 */
package com.daltetra.csic.botanic.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one circle per page of a ViewPager, the current page's filled, and passes the pager's
 * page events on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	public ViewPager viewPager;
	public ViewPager.OnPageChangeListener listener;
	public int currentPage;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		// The stroke is 2dp converted to pixels; onDraw subtracts it from each radius so that
		// outlined circles shrink by the same amount as the filled one.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Without a pager or adapter the count is 0, so the loop draws nothing.
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		float radius = getHeight() / 4f;
		// Centres are three radii apart and the row is centred; e.g. height 40, width 200 and 3
		// pages give radius 10, span (3-1)*30 = 60 and startX 70, so centres at 70, 100 and 130.
		float startX = (getWidth() - (count - 1) * radius * 3) / 2;
		for (int i = 0; i < count; i++) {
			// Only the current page's circle is filled; the others are outlines.
			paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(startX + i * radius * 3, getHeight() / 2f, radius - paint.getStrokeWidth(), paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) listener.onPageScrollStateChanged(state);
	}
}
