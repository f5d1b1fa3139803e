/*
 * Full-screen image browser. It pages through a list of image URLs passed in the intent, one
 * ImagePagerFragment per URL. The header reads "title, current page, total" through the
 * imagepager_indicator string, updated on every page change. A toast appears when the user drags
 * past the first or last image. The shown position survives recreation through
 * onSaveInstanceState.
 */
package com.obtavo.huaclient.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.fragment.ImagePagerFragment;
import com.obtavo.huaclient.view.HackyViewPager;
import com.torveren.billbean.utils.ToastHelper;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseFragmentActivity {

	private static final String STATE_POSITION = "STATE_POSITION";

	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_TITLE = "image_title";

	private Context context;
	private HackyViewPager mPager;
	private int pagerPosition;
	private int currentPosition = 0;
	private TextView header_title;
	/**
	 * True while a drag is in progress that has not started settling; this tells an edge drag
	 * apart from a completed swipe.
	 */
	private Boolean currentPageScrollStatus;
	private int pagerCount = 0;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_imagepager);
		context = this;

		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);

	}

	@Override
	protected void findViews() {

		super.header_group(context);
		super.footer_group(context, 0);
		super.header_setting(EXTRA_IMAGE_TITLE, context);

		mPager = (HackyViewPager) findViewById(R.id.activity_imagepager_viewpager);
		header_title = (TextView) findViewById(R.id.header_title);

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		ArrayList<String> urls = getIntent().getStringArrayListExtra(
				EXTRA_IMAGE_URLS);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);

		// Total page count for the indicator and the last-page check; it is 0 when no URL list was
		// passed.
		pagerCount = mPager.getAdapter().getCount();
		title = getIntent().getStringExtra(EXTRA_IMAGE_TITLE);

		CharSequence text = context.getResources().getString(
				R.string.imagepager_indicator, title, 1, pagerCount);
		header_title.setText(text);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * 当前滑动状态 0:空闲 1:拖动中 2:自动滑动到位
			 */
			@Override
			public void onPageScrollStateChanged(int state) {
				// Settling means the pager is really moving to another page, so this drag is not
				// an edge bump.
				if (state == 2) {
					currentPageScrollStatus = false;
				} else if (state == 0 && currentPageScrollStatus) {
					if (currentPosition == 0) {
						ToastHelper.AlertMessageInCenter(context, context
								.getResources().getString(
										R.string.first_message));
					} else if (currentPosition == pagerCount - 1) {
						ToastHelper.AlertMessageInCenter(context, context
								.getResources().getString(
										R.string.last_message));
					}
				} else {
					currentPageScrollStatus = true;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				CharSequence text = context.getResources().getString(
						R.string.imagepager_indicator, title, position + 1,
						pagerCount);
				header_title.setText(text);
			}
		});

		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		if (savedInstanceState != null) {
			// A saved position from a recreated activity takes precedence over the requested start
			// index.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the page actually shown, not the index originally requested.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * FragmentStatePagerAdapter builds fragments on demand from the URL at each position.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm,
				ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImagePagerFragment.newInstance(url);
		}

	}

}
