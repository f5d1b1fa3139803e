/*
 * Shows a list of topics fetched through RequestCenter and opens WenzhangActivity for the topic
 * the user taps. onCreate shows a loading dialog. onViewCreated then binds the views, sets the
 * listeners and starts the request. The request callback either fills the ListView through a new
 * ZhutiListAdapter or hides it behind the no-network panel, and tapping that panel shows the list
 * again and repeats the request. zhutiList is the shared state: it stays null until a response
 * succeeds, and the item listener checks it before it starts an activity.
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

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.ZhutiListResponse;
import com.obtavo.huabean.response.bean.ZhutiBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.MainActivity;
import com.obtavo.huaclient.activity.WenzhangActivity;
import com.obtavo.huaclient.adapter.ZhutiListAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;

/**
 * 首页话题页面
 */
public class MainWenzhangFragment extends BaseFragment {
	private MainActivity mActivity; // 主页Activity
	private View mView; // 视图
	private CommonProgressDialog common_dialog; // 对话框
	private LinearLayout common_loading_nonetwork; // 没网络时显示
	
	private ListView fragment_main_wenzhang_listview;
	
	private ArrayList<ZhutiBean> zhutiList; // 文章数据列表
	private ZhutiListAdapter myAdapter; // Listview适配器

	/**
	 * The loading dialog opens here, before any view exists. It closes when a response or an
	 * error arrives, or when the no-network panel is clicked.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here.
		mActivity = (MainActivity) getActivity();
		common_dialog = new CommonProgressDialog(mActivity,
				getResources().getString(R.string.loading)); // 对话框
		common_dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in mView and returned again when the view is recreated, so the
		// layout is inflated once per fragment instance.
		if (null == mView) {
			mView = View.inflate(getActivity(),R.layout.fragment_main_wenzhang_lsit, null);
		}
		// 防止重复加载
		ViewGroup parent = (ViewGroup) mView.getParent();
		// A reused mView can still be attached to its old parent, and Android refuses to attach a
		// view that already has a parent; clearing the old parent detaches it first.
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// 调用findViews方法
		findViews(view);
		// Order matters: findViews must fill the view fields before initViews sets listeners on
		// them and before the request callback started by initData uses them.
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
		this.fragment_main_wenzhang_listview = (ListView) view.findViewById(R.id.fragment_main_wenzhang_listview); // 文章列表
		this.common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork); // 网络动画

	}

	/* 2 初始化画面 */
	@Override
	protected void initViews(Bundle savedInstanceState) {
		// 调用setOnClickListener方法
		this.common_loading_nonetwork.setOnClickListener(new MyClickListener());
		// 调用ListView点击监听事件
		this.fragment_main_wenzhang_listview.setOnItemClickListener(new MyItemClickListener());
	}

	/**
	 * 3 初始化数据
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		getMainWenzhangTask();
	}

	private void getMainWenzhangTask() {
		RequestCenter.getMainWenzhangTask(mActivity,new Response.Listener<ZhutiListResponse>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						common_dialog.dismiss();
						// The list is hidden and the no-network panel shown, so the user can tap
						// the panel to retry.
						fragment_main_wenzhang_listview.setVisibility(View.GONE);
						common_loading_nonetwork.setVisibility(View.VISIBLE);
					}

					@Override
					public void onResponse(ZhutiListResponse response,boolean isFromCache) {
						// A null response leaves the views as they are and only closes the dialog.
						// Any status other than "0" is shown the same way as a network error.
						if (null != response) {
							if (response.status.equals("0")) {
								refreshUI(response);
							} else {
								fragment_main_wenzhang_listview.setVisibility(View.GONE);
								common_loading_nonetwork.setVisibility(View.VISIBLE);
							}
						}
						common_dialog.dismiss();
					}
				});
	}
	
	/**
	 * 赋值
	 * @param response
	 */
	private void refreshUI(ZhutiListResponse response) {
		// Each successful load replaces both the list and the adapter instead of appending to
		// them.
		this.zhutiList = response.zhutiList;
		myAdapter = new ZhutiListAdapter(mActivity, zhutiList);
		fragment_main_wenzhang_listview.setAdapter(myAdapter);
	}

	
	/**
	 * 监听点击事件(没网络状态)
	 */
	class MyClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_loading_nonetwork:
				fragment_main_wenzhang_listview.setVisibility(View.VISIBLE);
				common_loading_nonetwork.setVisibility(View.GONE);
				// The dialog is dismissed and not shown again here, so the retried request runs
				// without a visible loading dialog.
				common_dialog.dismiss();
				getMainWenzhangTask();
				break;
			}
		}
	}
	
	/**
	 * ListView 点击事件
	 */
	class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The item comes from the adapter at the tapped position; the zhutiList check only
			// confirms that a load has succeeded.
			ZhutiBean item = (ZhutiBean) parent.getItemAtPosition(position);
			if (zhutiList != null && zhutiList.size() > 0) {
				Intent intent = new Intent();
				Bundle mybundle = new Bundle();
				// weiba_id arrives as a string and is parsed to an int for WenzhangActivity; a
				// non-numeric value makes parseInt throw NumberFormatException.
				mybundle.putInt("weiba_id", Integer.parseInt(item.weiba_id));
				mybundle.putString("weiba_name", item.weiba_name);
				intent.putExtras(mybundle);
				intent.setClass(mActivity, WenzhangActivity.class);
				mActivity.startActivity(intent);
			}
		}
	}
}
