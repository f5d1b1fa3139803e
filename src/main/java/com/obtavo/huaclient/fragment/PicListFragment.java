/*
 * Shows a paged grid of pictures for one navigation entry, whose id and name come from the host
 * activity's intent extras. The first page is fetched when the view is created, on pull-down and
 * on retry, and each time it replaces the adapter. Pull-up increments page and appends that page's
 * items to the existing adapter, up to totalpages taken from the latest first-page response. page,
 * totalpages, picList and myAdapter are shared by the request callbacks, the pull listener and the
 * item listener. Each pull animation ends through FinishRefresh after a fixed 500 ms delay, not
 * when its request returns.
 */
package com.obtavo.huaclient.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.PicListResponse;
import com.obtavo.huabean.response.bean.PicListBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.PicInfoActivity;
import com.obtavo.huaclient.activity.PicListActivity;
import com.obtavo.huaclient.adapter.PicListAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * 图片列表页面
 */
public class PicListFragment extends BaseFragment {
	private PicListActivity mActivity; // 图片列表Activity
	private View mView; // 视图
	/**
	 * Number of the last page requested: pull-up raises it before the request and lowers it again
	 * when that request fails.
	 */
	private int page = 1; // 默认加载的页数为1页
	/**
	 * Sent with every request as the number of items per page.
	 */
	private int pagesize = 28; // 每页加载的个数为28个
	/**
	 * Set from the pagination of each successful first-page load; pull-up makes no request once
	 * page passes it.
	 */
	private int totalpages = 1; // 总页数
	
	private PullToRefreshGridView fragment_catelist_ptrgridview;
	private LinearLayout common_loading_nonetwork;
	private CommonProgressDialog common_dialog; // 对话框
	
	private String navi_id;
	private String navi_name;
	private ArrayList<PicListBean> picList; // 数据列表
	private PicListAdapter myAdapter; //gridview 适配器
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires the host to be PicListActivity, which supplies both the intent extras
		// and header_setting.
		mActivity = (PicListActivity) getActivity();
		common_dialog = new CommonProgressDialog(mActivity,
				getResources().getString(R.string.loading)); // 对话框
		common_dialog.show();
	}

	/**
	 * 接受传递的数据
	 */
	private void getParams() {
		Bundle bundle = mActivity.getIntent().getExtras();
		// Without extras, navi_id and navi_name stay null and the null id is sent with every
		// request.
		if(bundle!=null){
			navi_id = bundle.getString("navi_id");
			navi_name = bundle.getString("navi_name");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == mView) {
			mView = View.inflate(getActivity(),R.layout.fragment_huahuilist, null);
		}
		// 防止重复加载
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// 调用getParams方法
		getParams();
		// 调用findViews方法
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	/**
	 * 1 findViews方法
	 */
	@Override
	protected void findViews(View view) {
		//头部工具栏变换
		navi_name = navi_name + " (" + getResources().getString(R.string.huahui_tab_tu) + ")";
		// A missing name becomes "null". The suffixed name is also the title passed to
		// PicInfoActivity.
		mActivity.header_setting(navi_name,mActivity);
		this.fragment_catelist_ptrgridview = (PullToRefreshGridView) view.findViewById(R.id.fragment_catelist_ptrgridview); // 宫格
		this.common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork); // 网络动画

	}

	/* 2 初始化画面 */
	@Override
	protected void initViews(Bundle savedInstanceState) {
		// 调用setOnClickListener方法
		this.common_loading_nonetwork.setOnClickListener(new MyClickListener());
		// 调用Pull改造gridview
		fragment_catelist_ptrgridview.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_catelist_ptrgridview.setOnRefreshListener(new MyOnRefreshListener2());
		// 调用GridView点击监听事件
		this.fragment_catelist_ptrgridview.setOnItemClickListener(new MyItemClickListener());

	}

	/**
	 * 3 初始化数据
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		getPicListTask();
	}

	private void getPicListTask() {
		// Resetting page to 1 makes pull-down and retry always load the first page, and later
		// pull-ups count on from there.
		page = 1;
		RequestCenter.getPicListTask(mActivity,new Response.Listener<PicListResponse>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						common_dialog.dismiss();
						fragment_catelist_ptrgridview.setVisibility(View.GONE);
						common_loading_nonetwork.setVisibility(View.VISIBLE);
					}
					@Override
					public void onResponse(PicListResponse response,boolean isFromCache) {
						if (null != response) {
							if (response.status.equals("0")) {
								refreshUI(response);
							}
						}
						// A null response or a status other than "0" only closes the dialog and
						// keeps the grid visible; only the error callback shows the no-network
						// panel.
						common_dialog.dismiss();
					}
				},navi_id,page,pagesize);
	}
	
	/**
	 * 赋值
	 * @param response
	 */
	private void refreshUI(PicListResponse response) {
		// totalPages is read from the pagination map as a Number. For example, totalPages 3 lets
		// pull-up request pages 2 and 3, and the next pull-up makes no request.
		totalpages = response.pagination.get("totalPages").intValue();
		// The item listener indexes picList by grid position to find the tapped picture.
		picList = response.list;
		myAdapter = new PicListAdapter(mActivity, picList);
		fragment_catelist_ptrgridview.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_catelist_ptrgridview.setAdapter(myAdapter);
	}
	
	/**
	 * 加载下一页数据
	 */
	private void getPicListAddLastTask() {
		common_dialog.show();
		RequestCenter.getPicListTask(mActivity,new Response.Listener<PicListResponse>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Undoes the increment made in onPullUpToRefresh. For example, if the
						// request for page 2 fails, page goes back to 1 and the next pull-up asks
						// for page 2 again.
						page = page -1;
						common_dialog.dismiss();
					}

					@Override
					public void onResponse(PicListResponse response,boolean isFromCache) {
						if (null != response) {
							if (response.status.equals("0")) {
								ArrayList<PicListBean> addList = response.list;
								// New items are appended to the current adapter in response order,
								// after the items already shown.
								for (int i = 0, size = addList.size(); i < size; i++) {
									myAdapter.addLast(addList.get(i));
								}
							}
						}
						// A null response or a status other than "0" rolls page back in the same
						// way as a network error.
						if (null == response || !response.status.equals("0")) {
							page = page -1;
						}
						common_dialog.dismiss();
					}
				},navi_id,page,pagesize);
	}
	
	/**
	 * 监听点击事件(没网络状态)
	 */
	class MyClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_loading_nonetwork:
				fragment_catelist_ptrgridview.setVisibility(View.VISIBLE);
				common_loading_nonetwork.setVisibility(View.GONE);
				// The dialog is dismissed and not shown again here, so the retried first-page
				// request runs without it.
				common_dialog.dismiss();
				getPicListTask();
				break;
			}
		}
	}

	/**
	 * GridView 点击事件
	 */
	class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent();
			Bundle mybundle = new Bundle();
			mybundle.putString("id", picList.get(position).attach_id);
			// navi_name already carries the suffix added in findViews, so the detail screen gets
			// the same title as the header.
			mybundle.putString("title", navi_name);
			intent.putExtras(mybundle);
			intent.setClass(mActivity, PicInfoActivity.class);
			mActivity.startActivity(intent);
		}
	}
	
	/**
	 * 用于实现监听下拉刷新和上拉加载更多事件
	 */
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<GridView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			getPicListTask();
			// FinishRefresh ends the pull animation after 500 ms whether or not the request has
			// returned yet.
			new FinishRefresh().execute(); // 延迟结束刷新
			if (myAdapter != null) {
				myAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			// For example, with totalpages 3 and page 3, page becomes 4, which is greater than 3,
			// so no request is made and a message is shown instead.
			page = page + 1;
			if (page > totalpages) {
				// 上拉刷停止效果
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						fragment_catelist_ptrgridview.onRefreshComplete();
					}
				});
				ToastHelper.AlertMessageInBottom(mActivity, getResources().getString(R.string.nomore));
			} else {
				getPicListAddLastTask();
				new FinishRefresh().execute(); // 延迟结束刷新
				myAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 刷新事件
	 * 
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The sleep runs on a background thread; onPostExecute then runs on the UI thread,
				// where it may touch the adapter and the grid.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (myAdapter != null) {
				myAdapter.notifyDataSetChanged();
			}
			fragment_catelist_ptrgridview.onRefreshComplete();
		}
	}
}
