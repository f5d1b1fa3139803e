/*
 * Extends ViewPager only to guard touch interception; it is built from layout XML through the
 * two-argument constructor.
 */
package com.obtavo.huaclient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable pages: a pinch on a zoomed photo can make ViewPager throw while it
 * intercepts the touch; that touch is then left to the page.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException is caught; any other exception from the pager still
			// propagates.
			return false;
		}
	}
}
