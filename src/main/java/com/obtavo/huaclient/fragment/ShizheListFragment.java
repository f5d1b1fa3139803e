/*
 * Shows a pull-to-refresh list filled by one request that passes a fixed sub-class key. onCreate
 * shows a loading dialog, and onViewCreated then finds the views, attaches the listeners and
 * starts the request. On a success code the response builds a new adapter. Every outcome dismisses
 * the dialog and ends the refresh animation. On error the list is swapped for a tap-to-retry
 * panel, whose click hides itself and repeats the request; pulling down re-fetches, while pulling
 * up only ends the refresh.
 */
package com.obtavo.huaclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.UserActivity;
import com.obtavo.huaclient.activity.UserInfoActivity;
import com.obtavo.huaclient.adapter.ShizheListAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.ConnectorResponse;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 食者的列表
 */
public class ShizheListFragment extends BaseFragment {

	/**
	 * Created and shown in onCreate, before any view exists, and dismissed by the request
	 * callbacks. The same instance is reused for every retry.
	 */
	private CommonProgressDialog common_dialog;

	private UserActivity mActivity;
	private LinearLayout common_loading_nonetwork;
	private PullToRefreshListView fragment_shizhe_listview;
	private ShizheListAdapter myAdapter;

	/**
	 * Cached so that a recreated view hierarchy reuses the layout inflated the first time rather
	 * than inflating it again.
	 */
	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (UserActivity) getActivity();

		// 显示loading
		common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
		common_dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == mView) {
			mView = View.inflate(this.getActivity(), R.layout.fragment_shizhe_list, null);
		}
		// A view can have only one parent, so a cached view still attached to an earlier container
		// is detached here before being returned. This removes every child of that old parent.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (null != parent) {
			parent.removeAllViewsInLayout();
		}

		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// The order matters: initViews uses the fields set by findViews, and initData starts the
		// request only after the listeners exist.
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		fragment_shizhe_listview = (PullToRefreshListView) view.findViewById(R.id.fragment_shizhe_listview);
		common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		common_loading_nonetwork.setOnClickListener(new MyClickListener());
		// BOTH enables pulling from the top and from the bottom, which route to
		// onPullDownToRefresh and onPullUpToRefresh.
		fragment_shizhe_listview.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_shizhe_listview.setOnRefreshListener(new MyOnRefreshListener2());
		fragment_shizhe_listview.setOnItemClickListener(new MyItemClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getFoodSubClassInfoTask();
	}

	private void getFoodSubClassInfoTask() {
		String sc_key = "zhurou";
		// The key is the last argument. The listener runs on success, with a possibly null
		// response, and on a network error.
		RequestCenter.getFoodSubClassInfoTask(mActivity, new Response.Listener<ConnectorResponse>() {
			@Override
			public void onResponse(ConnectorResponse response, boolean fromCache) {
				if (null != response) {
					// Only code "S0002" replaces the list. Any other code, or a null response,
					// leaves the current rows as they are but still falls through to the cleanup
					// below.
					if (response.code.equals("S0002")) {// 成功
						refreshUI(response);
					}
				}

				// Runs for success and failure alike, so neither the dialog nor the pull animation
				// stays on screen.
				common_dialog.dismiss();
				fragment_shizhe_listview.onRefreshComplete();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				common_dialog.dismiss();
				fragment_shizhe_listview.onRefreshComplete();
				// Hiding the list and showing the panel lets the user tap the panel to retry
				// through MyClickListener.
				fragment_shizhe_listview.setVisibility(View.GONE);
				common_loading_nonetwork.setVisibility(View.VISIBLE);
			}
		}, sc_key);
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
				// Restores the list before re-requesting. The dialog is not shown again, so the
				// retry runs without a loading overlay.
				fragment_shizhe_listview.setVisibility(View.VISIBLE);
				common_loading_nonetwork.setVisibility(View.GONE);
				common_dialog.dismiss();
				getFoodSubClassInfoTask();
				break;

			}
		}
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The bundle is empty and the position is not used, so every row opens
			// UserInfoActivity the same way.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			intent.setClass(mActivity, UserInfoActivity.class);
			mActivity.startActivity(intent);
		}
	}

	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			getFoodSubClassInfoTask();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The whole list is loaded at once, so there is no further page.
			refreshView.post(new Runnable() {
				@Override
				public void run() {
					fragment_shizhe_listview.onRefreshComplete();
				}
			});
		}
	}

	private void refreshUI(ConnectorResponse response) {
		// A new adapter is built from buyerList on each success, so a pull-down replaces the rows
		// instead of merging them.
		myAdapter = new ShizheListAdapter(mActivity, response.buyerList);
		fragment_shizhe_listview.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_shizhe_listview.setAdapter(myAdapter);
	}
}
