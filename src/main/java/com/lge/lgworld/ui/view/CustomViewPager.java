/*
 * A ViewPager whose swiping can be switched off with setViewSwipe, after which it neither
 * intercepts nor handles touches. Before API 11 it decides for itself whether a nested ViewPager
 * can scroll. Exceptions in canScroll or onTouchEvent end as false.
 */
package com.lge.lgworld.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;

public class CustomViewPager extends ViewPager {
	private boolean swipeEnabled = true;
	private static final String TAG = CustomViewPager.class.getSimpleName();

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		try {
			// A nested pager keeps the drag unless it is at the edge it is dragged toward.
			if (v != this && v instanceof ViewPager &&
					!SdkVersion.apiAtLeast11) {
				ViewPager vp = (ViewPager) v;
				int currentItem = vp.getCurrentItem();
				// A dx below 0 drags toward later pages; with 5 pages and the inner pager on page
				// 4, it can go no further, so this pager may take the drag.
				if (currentItem == vp.getAdapter().getCount() - 1 && dx < 0) {
					return false;
				} else if (currentItem == 0 && dx > 0) {
					return false;
				}
				return true;
			}
			return super.canScroll(v, checkV, dx, x, y);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false keeps the gesture with the children and never starts a page drag here.
		if (swipeEnabled) {
			return super.onInterceptTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (swipeEnabled) {
				return super.onTouchEvent(event);
			}
		} catch (Exception ex) {
			LogUtil.logError(TAG, ex.getMessage());
		}
		return false;
	}

	public void setViewSwipe(boolean swipe) {
		swipeEnabled = swipe;
	}

}
