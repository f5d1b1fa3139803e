/*
 * Shows a grid of items for a category id inside a UserInfoActivity, fetched page by page with
 * pull-to-refresh. The first page loads once the view is created, on pull-down and on a tap of the
 * no-network panel, and each such load resets page to 1 and builds a new adapter. Pulling up
 * raises page and appends that page to the same adapter until page passes totalpages, which each
 * first-page response sets. A shared progress dialog is shown at creation and before each append,
 * and each request callback dismisses it. FinishRefresh closes the pull indicator after a fixed
 * delay, apart from the request.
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
import com.obtavo.huabean.response.HuahuiListResponse;
import com.obtavo.huabean.response.bean.HuahuiBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.HuahuiActivity;
import com.obtavo.huaclient.activity.UserInfoActivity;
import com.obtavo.huaclient.adapter.HuahuiListAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

public class UserInfoXihuanFragment extends BaseFragment {
	private PullToRefreshGridView fragment_catelist_ptrgridview;
	private LinearLayout common_loading_nonetwork;
	private ArrayList<HuahuiBean> huahuiList;
	private HuahuiListAdapter myAdapter;
	private String cate_id;
	private String cate_name;
	private View mView;

	/**
	 * Current page number: a full load resets it to 1, a pull-up adds 1 before fetching, and a
	 * failed append takes 1 off so the same page is asked for again.
	 */
	private int page = 1;
	private int pagesize = 28;
	/**
	 * Page count from the last first-page response; a pull-up only sends a request while page
	 * stays at or below it.
	 */
	private int totalpages = 1;
	private UserInfoActivity mActivity;

	private CommonProgressDialog common_dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host activity to be a UserInfoActivity, which findViews and both
		// requests use.
		mActivity = (UserInfoActivity) getActivity();
		common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
		// Shown before any view exists; it stays up until the first request's callback dismisses
		// it.
		common_dialog.show();
	}

	private void getParams() {
		Bundle bundle = mActivity.getIntent().getExtras();
		// Default category id, used when the activity intent has no extras or no cate_id extra;
		// cate_name stays null when there are no extras.
		cate_id = "81";
		if (bundle != null) {
			cate_id = bundle.getString("cate_id", cate_id);
			cate_name = bundle.getString("cate_name");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in mView and reused if the fragment's view is created again.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_huahuilist, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			// Detaches the reused view from its old parent so it can be returned and attached
			// again.
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Parameters are read first because findViews passes cate_name to the activity header and
		// initData sends cate_id.
		getParams();

		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		mActivity.header_setting(cate_name, mActivity);
		fragment_catelist_ptrgridview = (PullToRefreshGridView) view
				.findViewById(R.id.fragment_catelist_ptrgridview);
		common_loading_nonetwork = (LinearLayout) view
				.findViewById(R.id.common_loading_nonetwork);

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		common_loading_nonetwork.setOnClickListener(new MyClickListener());
		fragment_catelist_ptrgridview.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_catelist_ptrgridview
				.setOnRefreshListener(new MyOnRefreshListener2());
		fragment_catelist_ptrgridview.setOnItemClickListener(new MyItemClickListener());

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getHuahuiListTask();
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	/**
	 * 获取产品数据
	 */
	private void getHuahuiListTask() {
		// Resetting page here makes every full reload, whether from pull-down or retry, start at
		// the first page.
		page = 1;
		RequestCenter.getHuahuiListTask(mActivity,
				new Response.Listener<HuahuiListResponse>() {
					@Override
					public void onResponse(HuahuiListResponse response,
										   boolean isFromCache) {
						if (response != null) {
							if (response.status.equals("0")) {
								// Only status "0" fills the grid; any other status keeps the
								// current grid but still closes the dialog below.
								refreshUI(response);
							}
						}
						common_dialog.dismiss();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						common_dialog.dismiss();
						// Swaps the grid for the tappable no-network panel, whose click listener
						// reruns this load.
						fragment_catelist_ptrgridview.setVisibility(View.GONE);
						common_loading_nonetwork.setVisibility(View.VISIBLE);
					}
				}, cate_id, page, pagesize);
	}

	private void refreshUI(HuahuiListResponse response) {
		// totalPages from the pagination map bounds pull-up paging.
		totalpages = response.pagination.get("totalPages");
		huahuiList = response.huahuiList;
		// A fresh adapter replaces any earlier one, so a reload drops pages appended before it.
		myAdapter = new HuahuiListAdapter(mActivity, huahuiList);
		fragment_catelist_ptrgridview.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_catelist_ptrgridview.setAdapter(myAdapter);
	}

	/*
	 * 获取下一页数据并追加到列表末尾
	 */
	private void getHuahuiListAddLastTask() {
		common_dialog.show();
		RequestCenter.getHuahuiListTask(mActivity,
				new Response.Listener<HuahuiListResponse>() {
					@Override
					public void onResponse(HuahuiListResponse response,
										   boolean isFromCache) {
						if (response != null) {
							if (response.status.equals("0")) {
								ArrayList<HuahuiBean> huahuiList = response.huahuiList;
								int size = huahuiList.size();
								for (int i = 0; i < size; i++) {
									myAdapter.addLast(huahuiList.get(i));
								}
							}
						}
						// Anything other than a non-null response with status "0" rolls page back,
						// e.g. a failed page 3 returns page to 2, so the next pull-up asks for
						// page 3 again.
						if (null == response || !response.status.equals("0")) {
							page = page - 1;
						}
						common_dialog.dismiss();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						page = page - 1;
						common_dialog.dismiss();
					}
				}, cate_id, page, pagesize);
	}

	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Waits half a second off the main thread; onPostExecute then runs on the main
				// thread.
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
			// Ends the pull indicator whether or not the request has answered yet.
			fragment_catelist_ptrgridview.onRefreshComplete();
		}
	}

	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.common_loading_nonetwork:
					fragment_catelist_ptrgridview.setVisibility(View.VISIBLE);
					common_loading_nonetwork.setVisibility(View.GONE);
					common_dialog.dismiss();
					getHuahuiListTask();
					break;
			}
		}
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Looks up the tapped item by position in huahuiList, the list given to the adapter on
			// the last first-page load.
			bundle.putString("flowers_id", huahuiList.get(position).flowers_id);
			bundle.putString("flowers_name", huahuiList.get(position).name);

			intent.putExtras(bundle);
			intent.setClass(mActivity, HuahuiActivity.class);
			mActivity.startActivity(intent);
		}

	}

	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<GridView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			getHuahuiListTask();
			new FinishRefresh().execute();
			if (myAdapter != null) {
				myAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			page = page + 1;
			// Example: with totalpages 3 and page 3, a pull-up makes page 4, so no request is
			// sent; the indicator is closed in a posted runnable and a no-more message is shown.
			if (page > totalpages) {
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						fragment_catelist_ptrgridview.onRefreshComplete();
					}
				});
				ToastHelper.AlertMessageInBottom(mActivity, getResources().getString(R.string.nomore));
			} else {
				getHuahuiListAddLastTask();
				new FinishRefresh().execute();
				myAdapter.notifyDataSetChanged();
			}
		}
	}
}
