/*
 * Loads one list of flower entries into a grid and opens HuahuiActivity with the chosen entry's id
 * and name when a cell is tapped. A progress dialog shown in onCreate stays up until the request
 * succeeds or fails. A failure swaps the grid for a no-network panel, and a tap on that panel
 * swaps them back and repeats the request. The list saved by refreshUI is the same one the item
 * click listener indexes, so a grid position equals a list index.
 */
package com.obtavo.huaclient.fragment;

import android.content.Intent;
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
import com.obtavo.huaclient.activity.MainActivity;
import com.obtavo.huaclient.adapter.MainTuijianAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;

public class MainTuijianFragment extends BaseFragment {
	private MainActivity mActivity;
	private View mView;
	private GridView fragment_main_tuijian_gridview;
	private MainTuijianAdapter myAdapter;
	private ArrayList<HuahuiBean> huahuiList;
	private CommonProgressDialog common_dialog;
	private LinearLayout common_loading_nonetwork;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MainActivity) getActivity();
		// The dialog is created and shown before any view exists; one of the request callbacks
		// dismisses it.
		common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
		common_dialog.show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated only the first time; later calls return the same view with its
		// grid contents.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_main_tuijian, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
        // If the cached view still sits in an earlier parent, that parent's children are cleared
        // so the view can be attached again.
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
		return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
		// The base class callback runs last, after binding, listener setup and the request.
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected void findViews(View view) {
		fragment_main_tuijian_gridview = (GridView) view.findViewById(R.id.fragment_main_tuijian_gridview);
		common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		common_loading_nonetwork.setOnClickListener(new MyClickListener());
		// No adapter exists yet, so the grid has no cells to click until the first successful
		// response.
		fragment_main_tuijian_gridview.setOnItemClickListener(new MyItemClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getMainTuijianTask();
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
				fragment_main_tuijian_gridview.setVisibility(View.VISIBLE);
				common_loading_nonetwork.setVisibility(View.GONE);
				// This retry runs with no progress dialog, because the dialog is only dismissed
				// here.
				common_dialog.dismiss();
				getMainTuijianTask();
				break;
			default:
				break;
			}
		}
	}
	
	class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();  
			Bundle bundle = new Bundle();
			// The position indexes huahuiList directly, since the adapter was created from that
			// list.
			bundle.putString("flowers_id",huahuiList.get(position).flowers_id);
			bundle.putString("flowers_name",huahuiList.get(position).name);
			intent.putExtras(bundle);
			intent.setClass(mActivity, HuahuiActivity.class);
			mActivity.startActivity(intent);
		}
	}
	
	/**
	 * 主界面编辑推荐的请求获取
	 */
	private void getMainTuijianTask() {
		RequestCenter.getMainTuijianTask(mActivity, new Response.Listener<HuahuiListResponse>() {
			@Override
			public void onResponse(HuahuiListResponse response, boolean isCache) {
				if (null != response) {
					// A status other than "0" leaves the grid with its previous contents.
					if(response.status.equals("0")) {
						refreshUI(response);
					}
				}
				// The dialog is closed on every response, including those that are not status "0".
				common_dialog.dismiss();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				common_dialog.dismiss();
				// The grid is only hidden, so any data it already held reappears after a retry.
				fragment_main_tuijian_gridview.setVisibility(View.GONE);
				common_loading_nonetwork.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * 主界面编辑推荐的更新界面
	 * @param response
	 */
	private void refreshUI(HuahuiListResponse response) {
		huahuiList = response.huahuiList;
		// Each response gets a fresh adapter, replacing the previous list in both the grid and the
		// click mapping.
		myAdapter = new MainTuijianAdapter(mActivity, huahuiList);
		fragment_main_tuijian_gridview.setAdapter(myAdapter);
	}

}
