/*
 * Shows the bitmaps in the static bitmap list as full-size pages the user swipes through, opening
 * at the index passed in the "ID" extra. initData wraps each bitmap in an ImageView and hands that
 * list to MyPageAdapter. The page-change listener keeps the header title in step with the current
 * page number and the total. It also shows a toast when a drag ends on the first or last page
 * without moving to a new one.
 */
package com.obtavo.huaclient.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.torveren.billbean.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class PublishPhotoActivity extends BaseFragmentActivity {

	private ViewPager activity_publish_photo_viewpager;
	private TextView header_title;
	private ArrayList<View> listViews = null;
	private MyPageAdapter mAdapter;
	/**
	 * Zero-based index of the page to open. It is also shown as id + 1 in the title.
	 */
	private int id = 0;
	private String title;

	/**
	 * Updated by onPageSelected. The scroll-state handler reads it to detect the first and last
	 * pages.
	 */
	private int currentPosition = 0;
	private int pagerCount = 0;

	private Context context;

	/**
	 * This is true while a drag is in progress and false once the pager starts settling onto a
	 * page. An idle state that arrives while it is still true means the drag snapped back.
	 */
	private Boolean currentPageScrollStatus;

	/**
	 * This list is static and shared by every instance. It must already hold the images before
	 * this activity is created, because initData builds exactly one page per entry.
	 */
	public static List<Bitmap> bitmap = new ArrayList<Bitmap>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_photo);
		context = this;
		getIntentParams();
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);

	}

	private void getIntentParams() {
		id = getIntent().getIntExtra("ID", 0);
	}

	protected void findViews() {
		title = getResources().getString(R.string.fragment_publish_photo);
		super.header_setting(title, context);
		ImageView header_search = (ImageView) findViewById(R.id.header_search);
		header_search.setVisibility(View.GONE);

		activity_publish_photo_viewpager = (ViewPager) findViewById(R.id.activity_publish_photo_viewpager);
		header_title = (TextView) findViewById(R.id.header_title);
	}

	protected void initViews(Bundle savedInstanceState) {
		activity_publish_photo_viewpager.setOnPageChangeListener(pageChangeListener);
	}

	protected void initData(Bundle savedInstanceState) {
		// If the list is empty, listViews stays null and the adapter reports a count of zero.
		for (int i = 0; i < bitmap.size(); i++) {
			initListViews(bitmap.get(i));
		}

		mAdapter = new MyPageAdapter(listViews);
		activity_publish_photo_viewpager.setAdapter(mAdapter);
		activity_publish_photo_viewpager.setCurrentItem(id);

		pagerCount = bitmap.size();
		// With id 2 and five bitmaps, the title string is formatted with title, 3 and 5.
		CharSequence text = context.getResources().getString(R.string.imagepager_indicator, title, id + 1,
				pagerCount);
		header_title.setText(text);
	}

	private void initListViews(Bitmap bm) {// 初始化要展示Views

		if (listViews == null)
			listViews = new ArrayList<View>();

		ImageView img = new ImageView(this);
		img.setImageBitmap(bm);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		listViews.add(img);
	}

	/**
	 * Each page's key object is its ImageView. The adapter keeps its own reference to the list and
	 * caches the size when that list is set.
	 */
	class MyPageAdapter extends PagerAdapter {

		private ArrayList<View> listViews;

		private int size;

		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells ViewPager that every existing item is gone, so all pages are
			// recreated on the next data change.
			return PagerAdapter.POSITION_NONE;

		};

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(listViews.get(position % size));
		}

		@Override
		public void finishUpdate(View view) {
		}

		/**
		 * Because the count equals the list size, position is always below size here, and position
		 * % size returns position itself. Any exception from addView is swallowed, and the view is
		 * returned either way.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			try {
				((ViewPager) view).addView(listViews.get(position % size), 0);
			} catch (Exception e) {
			}
			return listViews.get(position % size);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This works only because instantiateItem returns the view itself as the key.
			return view == object;
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		// 滑动状态监听
		public void onPageScrollStateChanged(int state) {
			// State 2 is SCROLL_STATE_SETTLING and 0 is SCROLL_STATE_IDLE. Any other state, such
			// as dragging (1), sets the flag to true. Example: dragging past page 0 goes 1 then 0,
			// with no settling in between, so the first-page toast appears.
			if (state == 2) {
				currentPageScrollStatus = false;

			} else if (state == 0 && currentPageScrollStatus) {
				if (currentPosition == 0) {
					ToastHelper.AlertMessageInCenter(context, context.getResources()
							.getString(R.string.first_message));

				} else if (currentPosition == pagerCount - 1) {
					ToastHelper.AlertMessageInCenter(context, context.getResources()
							.getString(R.string.last_message));
				}

			} else {
				currentPageScrollStatus = true;
			}
		}

		// 页卡滑动监听
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// 选择页卡监听
		public void onPageSelected(int position) {
			// The header is rewritten as title, position + 1, pagerCount, so the third of five
			// pages shows 3 and 5.
			currentPosition = position;
			CharSequence text = context.getResources().getString(R.string.imagepager_indicator, title, position + 1,
					pagerCount);
			header_title.setText(text);
		}
	};

}
