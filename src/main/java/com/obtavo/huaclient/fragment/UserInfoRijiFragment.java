/*
 * Loads WenzhangBean items page by page into a pull-to-refresh list, using 0 as the first request
 * argument and 20 rows per page. The first load resets page to 1. On success it reads totalPages,
 * builds the adapter and only then attaches the pull and item listeners. A non-"0" status shows a
 * no-content panel, and a network error shows a network panel with tap-to-retry. Pulling up
 * advances page and appends the next page through addLast until page passes totalpages, and a
 * failed append steps page back. Each pull starts FinishRefresh, which waits 500 ms before
 * refreshing the adapter and ending the animation.
 */
package com.obtavo.huaclient.fragment;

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
import com.obtavo.huaclient.activity.UserInfoActivity;
import com.obtavo.huaclient.adapter.UserInfoRijiAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class UserInfoRijiFragment extends BaseFragment {

	/**
	 * One-based page index shared by both requests. It is reset to 1 on every full load,
	 * incremented by pull-up and decremented when an append fails.
	 */
	private int page = 1;
	private int pagesize = 20;
	/**
	 * Replaced by the server's totalPages on each successful full load. Pull-up compares against
	 * it to decide whether to stop.
	 */
	private int totalpages = 1;

	private UserInfoActivity mActivity;
	private View mView;

	private PullToRefreshListView fragment_userinfo_riji_listview;
	private UserInfoRijiAdapter myAdapter;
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
		// Reuses the layout inflated the first time. The old parent's children are removed so the
		// view can be attached to the new container.
		if (null == mView) {
			mView = View.inflate(this.getActivity(), R.layout.fragment_userinfo_riji, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (null != parent) {
			parent.removeAllViewsInLayout();
		}

		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// findViews must come first because both initViews and the request callbacks use the
		// fields it sets.
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);

		super.onViewCreated(view, savedInstanceState);
	}

	protected void findViews(View view) {
		fragment_userinfo_riji_listview = (PullToRefreshListView) view.findViewById(R.id.fragment_userinfo_riji_listview);
		common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
		common_loading_nonetwork_textview = (TextView) view.findViewById(R.id.common_loading_nonetwork_textview);
	}

	protected void initViews(Bundle savedInstanceState) {
		// Only the retry panel gets a listener here. The pull and item listeners are attached in
		// refreshUI after the adapter is built, so the pull callbacks never touch a null
		// myAdapter.
		this.common_loading_nonetwork.setOnClickListener(new MyClickListener());
	}

	protected void initData(Bundle savedInstanceState) {
		getUserInfoRijiTask();
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	class MyClickListener implements View.OnClickListener {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.common_loading_nonetwork:
				fragment_userinfo_riji_listview.setVisibility(View.VISIBLE);
				common_loading_nonetwork.setVisibility(View.GONE);
				common_dialog.dismiss();
				getUserInfoRijiTask();
				break;
			}
		}
	}

	private void getUserInfoRijiTask() {

		// Reset first, so that after earlier pull-ups a reload still asks for page 1.
		page = 1;
		RequestCenter.getWenzhangListTask(mActivity, new Response.Listener<WenzahngListResponse>() {
			@Override
			public void onResponse(WenzahngListResponse response, boolean fromCache) {
				if (null != response) {
					// Status "0" means success. Any other status reuses the panel with the
					// no-content text instead of the network text.
					if (response.status.equals("0")) {// 成功
						refreshUI(response);
					} else {
						common_loading_nonetwork_textview.setText(getResources().getString(R.string.nocontent));
						UserInfoRijiFragment.this.fragment_userinfo_riji_listview.setVisibility(View.GONE);
						UserInfoRijiFragment.this.common_loading_nonetwork.setVisibility(View.VISIBLE);
					}
				}

				// Reached for a null response too; in that case the list and panel keep their
				// current visibility.
				common_dialog.dismiss();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				common_dialog.dismiss();
				UserInfoRijiFragment.this.fragment_userinfo_riji_listview.setVisibility(View.GONE);
				UserInfoRijiFragment.this.common_loading_nonetwork.setVisibility(View.VISIBLE);
				// The error path sets the network message, because the panel's text may have been
				// changed to no-content by an earlier response.
				UserInfoRijiFragment.this.common_loading_nonetwork_textview.setText(R.string.network);
			}
		}, 0, page, pagesize);
	}

	private void refreshUI(WenzahngListResponse response) {
		fragment_userinfo_riji_listview.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_userinfo_riji_listview.setOnRefreshListener(new MyOnRefreshListener2());
		fragment_userinfo_riji_listview.setOnItemClickListener(new MyItemClickListener());
		// Example: with totalPages 3, two pull-ups fetch pages 2 and 3, and the third makes page
		// 4, which is greater than 3, so it shows the no-more toast instead of sending a request.
		this.totalpages = response.pagination.get("totalPages").intValue();
		wenzhangList = response.wenzhangList;
		// A fresh adapter over the new list replaces any pages appended earlier.
		myAdapter = new UserInfoRijiAdapter(mActivity, wenzhangList);
		fragment_userinfo_riji_listview.setAdapter(myAdapter);
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	}

	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Reloads page 1 asynchronously. FinishRefresh ends the animation after 500 ms whether
			// or not that response has arrived.
			getUserInfoRijiTask();
			new FinishRefresh().execute();
			myAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Incremented before the check, so the request below asks for the next unread page.
			page++;
			if (page > totalpages) {
				// Posted so that the completion runs after this listener returns, once the view
				// has entered its refreshing state.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						fragment_userinfo_riji_listview.onRefreshComplete();
					}
				});
				ToastHelper.AlertMessageInBottom(mActivity, getResources().getString(R.string.nomore));
			} else {
				getUserInfoRijiAddLastTask();
				new FinishRefresh().execute();
				myAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sleeps 500 ms off the UI thread, then refreshes the adapter and ends the pull animation on
	 * the UI thread in onPostExecute. An interrupt only shortens the wait.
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
			fragment_userinfo_riji_listview.onRefreshComplete();
		}
	}

	private void getUserInfoRijiAddLastTask() {
		// Reshows the shared loading dialog for the duration of the append request.
		common_dialog.show();
		RequestCenter.getWenzhangListTask(mActivity, new Response.Listener<WenzahngListResponse>() {
			@Override
			public void onResponse(WenzahngListResponse response, boolean fromCache) {
				// On success each item is appended in server order to the existing adapter. Any
				// other result undoes the increment made in onPullUpToRefresh.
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
				// Roll back the page advanced in onPullUpToRefresh so the next pull asks for the
				// same page again.
				page--;
				common_dialog.dismiss();
			}
		}, 0, page, pagesize);
	}
}
