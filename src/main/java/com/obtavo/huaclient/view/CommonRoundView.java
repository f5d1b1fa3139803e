/*
 * Draws one dot per page into a row and marks the current page. The one shared instance keeps only
 * the dots of the row built last, so currentCommonRoundView acts on that row.
 */
package com.obtavo.huaclient.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtavo.huaclient.R;

import java.util.ArrayList;

/**
 * 页面指示圆点: one dot a page, the current one marked.
 */
public class CommonRoundView {

	private static CommonRoundView _instance = null;
	private ArrayList<ImageView> dots = new ArrayList<ImageView>();

	public static CommonRoundView getInstance() {
		if (_instance == null) {
			_instance = new CommonRoundView();
		}
		return _instance;
	}

	/**
	 * Rebuilds from scratch: pageCount 3 with currentIndex 1 gives three dots with the middle one
	 * focused, and pageCount 0 leaves the row empty.
	 */
	public void showCommonRoundView(Context context, LinearLayout container, int pageCount, int currentIndex) {
		container.removeAllViews();
		dots.clear();
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(context);
			dot.setPadding(5, 0, 5, 0);
			container.addView(dot);
			dots.add(dot);
		}
		currentCommonRoundView(currentIndex);
	}

	public void currentCommonRoundView(int position) {
		// A position outside the dot range leaves every dot normal.
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? R.drawable.common_round_focused : R.drawable.common_round_normal);
		}
	}
}
