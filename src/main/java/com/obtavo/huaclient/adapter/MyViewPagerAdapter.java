/*
 * Pages a ViewPager over caller-built GridViews, adding a page's grid when it is created and
 * removing it when it is destroyed. Because instantiateItem returns the grid itself,
 * isViewFromObject reduces to an identity check.
 */
package com.obtavo.huaclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of prebuilt grids, one grid a page.
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private List<GridView> mLists;

	public MyViewPagerAdapter(Context context, List<GridView> lists) {
		mLists = lists;
	}

	@Override
	public int getCount() {
		// A null list means no pages.
		return mLists == null ? 0 : mLists.size();
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(mLists.get(position));
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(mLists.get(position), 0);
		// Returning the added view as the page key is what lets isViewFromObject compare with ==.
		return mLists.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
