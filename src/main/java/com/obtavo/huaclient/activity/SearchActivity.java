/*
 * Search screen with a keyword box and four tabs that select pages in a fragment ViewPager. A
 * sliding line image marks the selected tab. initGuideLine measures that line and the screen to
 * work out the tab step, and MyOnPageChangeListener reads that step to animate the line and
 * recolour the tabs. All four page fragments receive the same Bundle as arguments. Pressing the
 * search button writes the typed keyword into that Bundle and asks the pager adapter to refresh.
 * Tab taps only move the pager, so the highlighting happens in a single place.
 */
package com.obtavo.huaclient.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.adapter.MyPagerAdapter;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.fragment.SearchHuaFragment;
import com.obtavo.huaclient.fragment.SearchRijiFragment;
import com.obtavo.huaclient.fragment.SearchWenzhangFragment;
import com.torveren.billbean.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity {

	private Context context;

	private EditText search_content;
	private Button search_button;

	private TextView search_tab_hua = null;
	private TextView search_tab_wenzhang = null;
	private TextView search_tab_riji = null;
	private TextView search_tab_user = null;
	private ViewPager viewPager;

	private ImageView header_back;
	private ImageView anim_tab_img;

	private int anim_offset = 0;
	private int anim_imgWidth;
	private int anim_currIndex = 0;
	
	private List<Fragment> views;
	/**
	 * These are the page titles passed to MyPagerAdapter, in the same order as the fragments added
	 * in InitViewPager.
	 */
	private String[] tabstr = { "花卉", "文章", "日记", "用户" };

	private MyPagerAdapter myPagerAdapter;
	/**
	 * The same Bundle instance is passed to every fragment's setArguments and is later written to
	 * by the search button.
	 */
	private Bundle bundle = new Bundle();
	private String search_key = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = this;
		// The call order matters here. findViews must fill the tab fields before initGuideLine
		// highlights the first tab, and initGuideLine must set anim_offset and anim_imgWidth
		// before initData creates MyOnPageChangeListener, which reads them into leng once, at
		// construction.
		findViews();
		initGuideLine();
		initViews(savedInstanceState);
		initData(savedInstanceState);
		}

	protected void findViews() {
		footer_group(this, 0);
		
		header_back = (ImageView) findViewById(R.id.header_back);
		search_content = (EditText) findViewById(R.id.search_content);
		search_button = (Button) findViewById(R.id.search_button);
		
		search_tab_hua = (TextView) findViewById(R.id.search_tab_hua);
		search_tab_wenzhang = (TextView) findViewById(R.id.search_tab_wenzhang);
		search_tab_riji = (TextView) findViewById(R.id.search_tab_riji);
		search_tab_user = (TextView) findViewById(R.id.search_tab_user);
		
	}

	protected void initViews(Bundle savedInstanceState) {
		header_back.setOnClickListener(new MyClickListener());
		search_button.setOnClickListener(new MyClickListener());
		search_content.requestFocus();
		
		search_tab_hua.setOnClickListener(new TabOnClickListener(0));
		search_tab_wenzhang.setOnClickListener(new TabOnClickListener(1));
		search_tab_riji.setOnClickListener(new TabOnClickListener(2));
		search_tab_user.setOnClickListener(new TabOnClickListener(3));

	}
	
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.search_viewpager);
		views = new ArrayList<Fragment>();
		
		bundle.putString("search_key", search_key);
		
		Fragment searchHuaFragment = new SearchHuaFragment();
		searchHuaFragment.setArguments(bundle);
		views.add(searchHuaFragment);
				
		Fragment searchWenzhangFragment = new SearchWenzhangFragment();
		searchWenzhangFragment.setArguments(bundle);
		views.add(searchWenzhangFragment);
		
		Fragment searchRijiFragment = new SearchRijiFragment();
		searchRijiFragment.setArguments(bundle);
		views.add(searchRijiFragment);
		
		// The fourth ("用户") page is another SearchHuaFragment instance.
		Fragment searchUserFragment = new SearchHuaFragment();
		searchUserFragment.setArguments(bundle);
		views.add(searchUserFragment);
		
		myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), views, tabstr);
		viewPager.setAdapter(myPagerAdapter);
		// Page 0 matches the first tab, which initGuideLine already highlighted.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	protected void initData(Bundle savedInstanceState) {
		InitViewPager();
	}
	

	class MyClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back:
				finish();
				break;
			case R.id.search_button:
				// The soft keyboard is hidden before the keyword is checked, so it also closes
				// when the box is empty.
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				String keyword = search_content.getText().toString();
				// An empty keyword only shows the search_tips toast and leaves the Bundle and the
				// pages unchanged.
				if (keyword.equals("")) {
					ToastHelper.AlertMessageInCenter(context, getResources().getString(R.string.search_tips));
				} else {
					bundle.putString("search_key", keyword);
					myPagerAdapter.notifyDataSetChanged();
				}
				break;
			}
		};
	}
	

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * This is one tab's step in pixels, computed once when the listener is created. With the
		 * 150-pixel offset and 120-pixel line from initGuideLine, it is 270.
		 */
		int leng = anim_offset + anim_imgWidth;

		@Override
		public void onPageSelected(int position) {
			// The X positions are multiples of leng for the previous and new index. Going from tab
			// 0 to tab 2 with leng 270 slides the line from 0 to 540 over 300 ms.
			Animation animation = new TranslateAnimation(leng * anim_currIndex, leng * position, 0, 0);
			anim_currIndex = position;
			animation.setFillAfter(true); // True:图片停在动画结束位置
			animation.setDuration(300);
			anim_tab_img.startAnimation(animation);
			// All four tabs are first reset to the back_tab background with gray text. The switch
			// below then marks only the selected one with the background colour and main text.
			search_tab_hua.setBackgroundColor(getResources().getColor(R.color.back_tab));
			search_tab_hua.setTextColor(getResources().getColor(R.color.gray));
			search_tab_wenzhang.setBackgroundColor(getResources().getColor(R.color.back_tab));
			search_tab_wenzhang.setTextColor(getResources().getColor(R.color.gray));
			search_tab_riji.setBackgroundColor(getResources().getColor(R.color.back_tab));
			search_tab_riji.setTextColor(getResources().getColor(R.color.gray));
			search_tab_user.setBackgroundColor(getResources().getColor(R.color.back_tab));
			search_tab_user.setTextColor(getResources().getColor(R.color.gray));
			switch (position) {
			case 0:
				search_tab_hua.setBackgroundColor(getResources().getColor(R.color.background));
				search_tab_hua.setTextColor(getResources().getColor(R.color.main));
				break;
			case 1:
				search_tab_wenzhang.setBackgroundColor(getResources().getColor(R.color.background));
				search_tab_wenzhang.setTextColor(getResources().getColor(R.color.main));
				break;
			case 2:
				search_tab_riji.setBackgroundColor(getResources().getColor(R.color.background));
				search_tab_riji.setTextColor(getResources().getColor(R.color.main));
				break;
			case 3:
				search_tab_user.setBackgroundColor(getResources().getColor(R.color.background));
				search_tab_user.setTextColor(getResources().getColor(R.color.main));
				break;
			}
		}

	}

	private void initGuideLine() {
		search_tab_hua.setBackgroundColor(getResources().getColor(R.color.background));
		search_tab_hua.setTextColor(getResources().getColor(R.color.main));
		anim_tab_img = (ImageView) findViewById(R.id.anim_tab_img);
		// The bitmap is decoded only to read its width. This width is also the width of one step
		// of the slide animation.
		anim_imgWidth = BitmapFactory.decodeResource(getResources(), R.drawable.common_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// The offset is a quarter of the screen width (four tabs) minus the line image width: a
		// 1080-pixel screen and a 120-pixel image give 150.
		anim_offset = (screenW / 4 - anim_imgWidth) / 1;
		Matrix matrix = new Matrix();
		// This shifts the line image right by the offset so that it starts under the first tab.
		matrix.postTranslate(anim_offset, 0);
		anim_tab_img.setImageMatrix(matrix);
	}
	
	private class TabOnClickListener implements View.OnClickListener {
		private int index = 0;

		public TabOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// This only moves the pager. When the page actually changes, ViewPager calls
			// onPageSelected, which handles the animation and the tab colours.
			viewPager.setCurrentItem(index);
		}
	};
}
