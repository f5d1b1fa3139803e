/*
 * Fetches the category list and shows it as swipeable pages, each a four-column grid, with a row
 * of page indicators below. A progress dialog opens in onCreate and closes when the request
 * answers. On error the pager is hidden and a no-network panel is shown; tapping that panel swaps
 * them back and requests again. Tapping a cell turns the page index and cell position into a list
 * index, then opens HuahuiListActivity with that category's id and title. findViews must run
 * before initViews and initData, since both use the views it looks up.
 */
package com.obtavo.huaclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.BaikeCateResponse;
import com.obtavo.huabean.response.bean.BaikeCateBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.HuahuiListActivity;
import com.obtavo.huaclient.activity.MainActivity;
import com.obtavo.huaclient.adapter.MyGridViewAdapter;
import com.obtavo.huaclient.adapter.MyViewPagerAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.obtavo.huaclient.view.CommonRoundView;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class MainFenleiFragment extends BaseFragment {
	private MainActivity mActivity;
	private View mView;
	private ViewPager fragment_main_fenlei_viewpager;
	private LinearLayout fragment_main_fenlei_roundview;
	private List<GridView> mLists;
	private MyViewPagerAdapter myViewPagerAdapter;
	private ArrayList<BaikeCateBean> baikeCateList;
	private CommonRoundView mRoundView;
	/**
	 * Page the pager currently shows; MyOnPageChanger updates it, and the grid click listener
	 * reads it to map a cell position to a list index.
	 */
	private int pageIndex = 0;
	private CommonProgressDialog common_dialog;
	private LinearLayout common_loading_nonetwork;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MainActivity) getActivity();
		// The dialog is shown before any view exists and is dismissed by whichever request
		// callback runs first.
		common_dialog = new CommonProgressDialog(mActivity, "正在加载");
		common_dialog.show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so the pages built by refreshUI
		// survive being recreated.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_main_fenlei, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
        // A cached view may still hang in its old parent; clearing that parent's children lets the
        // view be added to the new container.
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
		return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}
	@Override
	protected void findViews(View view) {
		fragment_main_fenlei_viewpager = (ViewPager) view.findViewById(R.id.fragment_main_fenlei_viewPager);
		fragment_main_fenlei_roundview = (LinearLayout) view.findViewById(R.id.fragment_main_fenlei_roundview);
		common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		common_loading_nonetwork.setOnClickListener(new MyClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Starting at page 0 matches the pager's own first page and the indicator's starting
		// position.
		pageIndex = 0;
		getBaikeCategoryTask();
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
	
	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.common_loading_nonetwork:
				fragment_main_fenlei_viewpager.setVisibility(View.VISIBLE);
				common_loading_nonetwork.setVisibility(View.GONE);
				// The retry runs without a progress dialog, because this dismisses the dialog
				// rather than showing it.
				common_dialog.dismiss();
				getBaikeCategoryTask();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 请求百科分类
	 */
	private void getBaikeCategoryTask() {
		RequestCenter.getBaikeCategoryTask(mActivity, new Response.Listener<BaikeCateResponse>() {
			@Override
			public void onResponse(BaikeCateResponse response, boolean isCache) {
				if(null != response) {
					// Only status "0" rebuilds the pages; any other status leaves the screen as it
					// was, though the dialog is still dismissed below.
					if(response.status.equals("0")) {
						refreshUI(response);
					}
				}
				common_dialog.dismiss();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				common_dialog.dismiss();
				fragment_main_fenlei_viewpager.setVisibility(View.GONE);
				common_loading_nonetwork.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * 请求回后重新载入界面
	 * @param response 
	 */
	private void refreshUI(BaikeCateResponse response) {
		baikeCateList = response.baikeCateList;
		// The float cast keeps the fraction until ceil rounds up. If PAGE_SIZE were 8, 17 entries
		// give ceil(2.125) = 3 pages, with 1 entry on the last; an empty list gives 0 pages.
		int pageCount = (int) Math.ceil((float) baikeCateList.size() / MyGridViewAdapter.PAGE_SIZE);//总页数
		mLists = new ArrayList<GridView>();
		for (int index = 0; index < pageCount; index++) {
			GridView gv = new GridView(mActivity);
			// Each page's adapter gets the whole list and its page index rather than a sublist.
			gv.setAdapter(new MyGridViewAdapter(mActivity, baikeCateList, index));
			gv.setGravity(Gravity.CENTER);
			gv.setClickable(true);
			gv.setFocusable(false);
			gv.setSelector(R.color.transparent);//去除gridview点击背景色
			gv.setNumColumns(4);
			gv.setVerticalSpacing(5);//设置gridview之间的y距离  
			// This later call overrides the 5 set just above, so the spacing in effect is 15
			// pixels.
			gv.setVerticalSpacing(15);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The shared pageIndex is used, not the loop's index, so it relies on the
					// tapped grid being the selected page. For example, position 3 on page 2 maps
					// to 2 * PAGE_SIZE + 3.
					int currentIndex = pageIndex * MyGridViewAdapter.PAGE_SIZE + position;
					Intent intent = new Intent();  
					Bundle bundle = new Bundle();
					bundle.putString("cate_id", baikeCateList.get(currentIndex).id);
					bundle.putString("cate_name",baikeCateList.get(currentIndex).title);
					intent.putExtras(bundle);
					intent.setClass(mActivity, HuahuiListActivity.class);
					mActivity.startActivity(intent);
				}
			});
			mLists.add(gv);
		}
		// The listener is attached before the adapter and indicators are set, and it is replaced
		// on every refresh.
		fragment_main_fenlei_viewpager.setOnPageChangeListener(new MyOnPageChanger());
		myViewPagerAdapter = new MyViewPagerAdapter(mActivity,mLists);
		fragment_main_fenlei_viewpager.setAdapter(myViewPagerAdapter);
		mRoundView = CommonRoundView.getInstance();
		// The shared indicator view is given the container, the page count and the current page to
		// draw from.
		mRoundView.showCommonRoundView(mActivity, fragment_main_fenlei_roundview, pageCount, pageIndex);
	}
	
	/**
	 * gridview页面切换处理
	 *
	 */
	class MyOnPageChanger implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageSelected(int position) {
			pageIndex = position;
			// Keeps the indicator and the index used for click mapping in step with the page the
			// user swiped to.
			mRoundView.currentCommonRoundView(position);
		}
	}
}
