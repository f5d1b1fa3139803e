/*
 * Shows a paged, pull-to-refresh list of WenzhangBean items for the weiba_id read from the
 * fragment arguments, defaulting to 1, with 20 rows per page. After the first page loads,
 * refreshUI records totalPages, builds the adapter and attaches the pull and item listeners.
 * Pull-up appends later pages until page exceeds totalpages, and a failed append rolls page back.
 * Tapping a row opens ContentActivity with the item's post_id and title. Errors and non-"0"
 * statuses swap the list for a panel that retries on tap.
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
import com.obtavo.huaclient.activity.UserInfoActivity;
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

/**
 * 我的收藏
 */

public class UserInfoShoucangFragment extends BaseFragment {

	/**
	 * Sent as the first argument of every list request. It is set by getParams before initData
	 * starts the first request.
	 */
	private int weiba_id;
	/**
	 * One-based page index shared by the full load and the append request. The full load resets it
	 * to 1; pull-up and failed appends move it up and down.
	 */
	private int page = 1;
	private int pagesize = 20;
	/**
	 * Replaced by the server's totalPages on each successful full load. Pull-up stops advancing
	 * once page goes beyond it.
	 */
	private int totalpages = 1;

	private UserInfoActivity mActivity;
	private View mView;

	/**
	 * Passed unchanged as "from_type" in the extras sent to ContentActivity.
	 */
	private String mFragmentType = "weizhang";

	private PullToRefreshListView fragment_wenzhang_ptrlistview;
	private WenzhangListAdapter myAdapter;

	private CommonProgressDialog common_dialog;
	private LinearLayout common_loading_nonetwork;
	private TextView common_loading_nonetwork_textview;
	private ArrayList<WenzhangBean> wenzhangList;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (UserInfoActivity) getActivity();

		// 显示loading
		common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
		common_dialog.show();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the layout inflated the first time and detaches it from any earlier parent before
		// returning it.
		if (null == mView) {
			mView = View.inflate(this.getActivity(), R.layout.fragment_wenzhang_list, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (null != parent) {
			parent.removeAllViewsInLayout();
		}

		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getParams has to run before initData, because the first request reads weiba_id.
		getParams();
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	private void getParams() {
		Bundle bundle = getArguments();
		// getInt is given the current value as its default, so a missing bundle or a missing key
		// both leave weiba_id at 1.
		this.weiba_id = 1;
		if (null != bundle) {
			this.weiba_id = bundle.getInt("weiba_id", weiba_id);
		}
	}

	protected void findViews(View view) {
		fragment_wenzhang_ptrlistview = (PullToRefreshListView) view.findViewById(R.id.fragment_wenzhang_ptrlistview);
		common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
		common_loading_nonetwork_textview = (TextView) view.findViewById(R.id.common_loading_nonetwork_textview);
	}

	protected void initViews(Bundle savedInstanceState) {
		// Only the retry panel is wired here. The pull and item listeners wait for refreshUI, so
		// they never run before myAdapter and wenzhangList are set.
		this.common_loading_nonetwork.setOnClickListener(new MyClickListener());
	}

	protected void initData(Bundle savedInstanceState) {
		getWenzhangListTask();
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	class MyClickListener implements View.OnClickListener {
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

	private void getWenzhangListTask() {

		// Reset first, so that a reload after several pull-ups starts from page 1 again.
		page = 1;
		RequestCenter.getWenzhangListTask(mActivity, new Response.Listener<WenzahngListResponse>() {
			@Override
			public void onResponse(WenzahngListResponse response, boolean fromCache) {
				if (null != response) {
					// Status "0" rebuilds the list. Other statuses show the panel with the
					// no-content text.
					if (response.status.equals("0")) {// 成功
						refreshUI(response);
					} else {
						common_loading_nonetwork_textview.setText(getResources().getString(R.string.nocontent));
						UserInfoShoucangFragment.this.fragment_wenzhang_ptrlistview.setVisibility(View.GONE);
						UserInfoShoucangFragment.this.common_loading_nonetwork.setVisibility(View.VISIBLE);
					}
				}

				// Also reached for a null response, which only dismisses the dialog and changes no
				// view.
				common_dialog.dismiss();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				common_dialog.dismiss();
				UserInfoShoucangFragment.this.fragment_wenzhang_ptrlistview.setVisibility(View.GONE);
				UserInfoShoucangFragment.this.common_loading_nonetwork.setVisibility(View.VISIBLE);
				// The network text is set here because an earlier no-content response may have
				// changed the panel's message.
				UserInfoShoucangFragment.this.common_loading_nonetwork_textview.setText(R.string.network);
			}
		}, weiba_id, page, pagesize);
	}

	private void refreshUI(WenzahngListResponse response) {
		fragment_wenzhang_ptrlistview.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_wenzhang_ptrlistview.setOnRefreshListener(new MyOnRefreshListener2());
		fragment_wenzhang_ptrlistview.setOnItemClickListener(new MyItemClickListener());
		// Example: totalPages 2 allows one pull-up, which fetches page 2; the next pull-up makes
		// page 3, which is greater than 2, and shows the no-more toast.
		this.totalpages = response.pagination.get("totalPages").intValue();
		wenzhangList = response.wenzhangList;
		// A new adapter over the freshly loaded page replaces any rows appended before.
		myAdapter = new WenzhangListAdapter(mActivity, wenzhangList);
		fragment_wenzhang_ptrlistview.setAdapter(myAdapter);
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is read from the list's own adapter at the clicked position, so rows from
			// appended pages resolve as well.
			WenzhangBean wenzhangItem = (WenzhangBean) parent.getAdapter().getItem(position);

			// Navigation only happens when the list from the last full load is non-null and
			// non-empty.
			if (null != wenzhangList && wenzhangList.size() > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("from_type", mFragmentType);
				// The item's post_id and title are passed as "from_key" and "from_title" for
				// ContentActivity.
				bundle.putString("from_key", wenzhangItem.post_id);
				bundle.putString("from_title", wenzhangItem.title);
				intent.putExtras(bundle);
				intent.setClass(mActivity, ContentActivity.class);
				mActivity.startActivity(intent);
			}
		}
	}

	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Reloads page 1 asynchronously, while FinishRefresh ends the pull animation 500 ms
			// later regardless of the response.
			getWenzhangListTask();
			new FinishRefresh().execute();
			myAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Incremented before the check, so the append request asks for the next unread page.
			page++;
			if (page > totalpages) {
				// Completion is posted so that it runs after this listener returns and the view
				// has finished entering its refreshing state.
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

	/**
	 * Sleeps 500 ms in the background, then refreshes the adapter and ends the pull animation on
	 * the UI thread. An interrupt only cuts the wait short.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			myAdapter.notifyDataSetChanged();
			fragment_wenzhang_ptrlistview.onRefreshComplete();
		}
	}

	private void getWenzhangAddLastTask() {
		// The shared loading dialog is shown again while the next page is fetched.
		common_dialog.show();
		RequestCenter.getWenzhangListTask(mActivity, new Response.Listener<WenzahngListResponse>() {
			@Override
			public void onResponse(WenzahngListResponse response, boolean fromCache) {
				// On success each item is appended in order to the current adapter. A null
				// response or a non-"0" status undoes the increment from onPullUpToRefresh.
				if (null != response && response.status.equals("0")) {
					ArrayList<WenzhangBean> addwenzhangList = response.wenzhangList;
					int length = addwenzhangList.size();
					for (int i = 0; i < length; i++) {
						myAdapter.addLast(addwenzhangList.get(i));
					}
				} else {
					page--;
				}
				 common_dialog.dismiss();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// A request error rolls page back, so the next pull retries the same page.
				page--;
				common_dialog.dismiss();
			}
		}, weiba_id, page, pagesize);
	}
}
