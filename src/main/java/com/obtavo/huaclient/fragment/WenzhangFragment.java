/*
 * Lists articles for a numeric weiba_id taken from the fragment arguments, inside a
 * WenzhangActivity, and pages through them with pull-to-refresh. The first page loads when the
 * view is created, on pull-down and on a tap of the error panel; each such load resets page to 1,
 * and a successful one rebuilds the adapter and attaches the pull and item listeners. Pulling up
 * increments page and appends that page to the adapter until page exceeds totalpages. A status
 * other than "0" shows the panel with a no-content text, a request error shows it with a network
 * text, and a shared progress dialog covers each request.
 */
package com.obtavo.huaclient.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.WenzahngListResponse;
import com.obtavo.huabean.response.bean.WenzhangBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.ContentActivity;
import com.obtavo.huaclient.activity.WenzhangActivity;
import com.obtavo.huaclient.adapter.WenzhangListAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class WenzhangFragment extends BaseFragment {
	private PullToRefreshListView fragment_wenzhang_ptrlistview;
	private LinearLayout common_loading_nonetwork;
	private TextView common_loading_nonetwork_textview;

	private ArrayList<WenzhangBean> wenzhangList;

	private WenzhangListAdapter myAdapter;
	private int weiba_id;

	/**
	 * Requested page: reset to 1 for a full load, raised before an append and lowered again when
	 * that append fails.
	 */
	private int page = 1;
	private int pagesize = 20;
	/**
	 * Page count from the last successful full load; pull-up stops sending requests once page goes
	 * past it.
	 */
	private int totalpages = 1;

	private View mView;
	private WenzhangActivity mActivity;

	private CommonProgressDialog common_dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host activity to be a WenzhangActivity, which the requests and the
		// item click use.
		mActivity = (WenzhangActivity) getActivity();
		common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
		// Shown at creation and kept until the first request's callback dismisses it.
		common_dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused if the fragment's view is created again.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_wenzhang_list, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			// Detaches the reused view from its previous parent so it can be attached again.
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// weiba_id must be set here, before initData builds the first request.
		getParams();

		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	private void getParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// weiba_id stays 0 when there are no arguments, and getInt also gives 0 when the key
			// is missing.
			weiba_id = bundle.getInt("weiba_id");
		}
	}

	@Override
	protected void findViews(View view) {
		fragment_wenzhang_ptrlistview = (PullToRefreshListView) view
				.findViewById(R.id.fragment_wenzhang_ptrlistview);
		common_loading_nonetwork = (LinearLayout) view
				.findViewById(R.id.common_loading_nonetwork);
		common_loading_nonetwork_textview = (TextView) view
				.findViewById(R.id.common_loading_nonetwork_textview);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Only the retry panel gets a listener here; the pull and item listeners are attached by
		// refreshUI after the first successful load.
		common_loading_nonetwork.setOnClickListener(new MyClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getWenzhangListTask();
	}

	/**
	 * 获取文章列表数据
	 */
	private void getWenzhangListTask() {
		// Every full load, including pull-down and retry, starts again from page 1.
		page = 1;
		RequestCenter.getWenzhangListTask(mActivity,
				new Response.Listener<WenzahngListResponse>() {
					@Override
					public void onResponse(
							WenzahngListResponse response,
							boolean isFromCache) {
						if (response != null) {
							if (response.status.equals("0")) {
								refreshUI(response);
							} else {
								// A status other than "0" swaps the list for the panel with the
								// no-content text; tapping the panel still retries page 1.
								common_loading_nonetwork_textview.setText(getResources().getString(R.string.nocontent));
								fragment_wenzhang_ptrlistview.setVisibility(View.GONE);
								common_loading_nonetwork.setVisibility(View.VISIBLE);
							}
						}
						common_dialog.dismiss();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						common_dialog.dismiss();
						// A request error shows the panel with the network text, and tapping it
						// retries from page 1.
						fragment_wenzhang_ptrlistview.setVisibility(View.GONE);
						common_loading_nonetwork.setVisibility(View.VISIBLE);
						common_loading_nonetwork_textview.setText(R.string.network);
					}
				}, weiba_id, page, pagesize);
	}

	private void refreshUI(WenzahngListResponse response) {
		fragment_wenzhang_ptrlistview.setMode(PullToRefreshBase.Mode.BOTH);//PULL_FROM_START，PULL_FROM_END，BOTH，MANUAL_REFRESH_ONLY,can replace DISABLED
		// Attached on each successful full load, replacing the listeners set the time before.
		fragment_wenzhang_ptrlistview.setOnRefreshListener(new MyOnRefreshListener2());
		fragment_wenzhang_ptrlistview
				.setOnItemClickListener(new MyItemClickListener());
		// totalPages from the pagination map bounds pull-up paging.
		totalpages = response.pagination.get("totalPages");

		wenzhangList = response.wenzhangList;
		// A new adapter replaces the old one, so pages appended before a reload are dropped.
		myAdapter = new WenzhangListAdapter(mActivity, wenzhangList);
		fragment_wenzhang_ptrlistview.setAdapter(myAdapter);
	}

	/*
	 * 获取下一页数据并追加到列表末尾
	 */
	private void getWenzhangAddLastTask() {
		common_dialog.show();
		RequestCenter.getWenzhangListTask(mActivity,
				new Response.Listener<WenzahngListResponse>() {
					@Override
					public void onResponse(WenzahngListResponse response, boolean isFromCache) {
						if (response != null) {
							if (response.status.equals("0")) {
								ArrayList<WenzhangBean> wenzhangList = response.wenzhangList;
								int size = wenzhangList.size();
								for (int i = 0; i < size; i++) {
									myAdapter.addLast(wenzhangList.get(i));
								}
							}
						}
						// Anything other than a non-null response with status "0" undoes the
						// increment, e.g. a failed page 2 returns page to 1, so the next pull-up
						// asks for page 2 again.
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
				}, weiba_id, page, pagesize);
	}

	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Half-second pause off the main thread before onPostExecute runs on the main
				// thread.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			myAdapter.notifyDataSetChanged();
			// Closes the pull indicator after the fixed delay, whether or not the request has
			// finished.
			fragment_wenzhang_ptrlistview.onRefreshComplete();

		}

	}

	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.common_loading_nonetwork:
					fragment_wenzhang_ptrlistview.setVisibility(View.VISIBLE);
					common_loading_nonetwork.setVisibility(View.GONE);
					common_dialog.dismiss();
					getWenzhangListTask();
					break;
			}
		}
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The article is read from the adapter by position, so appended articles resolve too;
			// the check below only needs the last full load to have returned at least one article.
			WenzhangBean wenzhang_pass_bean = (WenzhangBean) parent.getAdapter().getItem(position);
			if (wenzhangList != null && wenzhangList.size() > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// ContentActivity receives these three extras, with from_type set to the fixed
				// string "weizhang".
				bundle.putString("from_type", "weizhang");
				bundle.putString("from_key", wenzhang_pass_bean.post_id);
				bundle.putString("from_title", wenzhang_pass_bean.title);

				intent.putExtras(bundle);
				intent.setClass(mActivity, ContentActivity.class);
				mActivity.startActivity(intent);
			}
		}
	}

	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			getWenzhangListTask();
			new FinishRefresh().execute();
			myAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = page + 1;
			// Example: with totalpages 2 and page 2, a pull-up makes page 3, so no request is
			// sent; the indicator is closed in a posted runnable and a no-more message is shown.
			if (page > totalpages) {
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						fragment_wenzhang_ptrlistview.onRefreshComplete();
					}
				});
				ToastHelper.AlertMessageInBottom(mActivity, getResources().getString(R.string.nomore));
			} else {
				getWenzhangAddLastTask();
				new FinishRefresh().execute();
				myAdapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}


}
