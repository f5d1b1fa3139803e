/*
 * Shows a single grid of flower entries loaded by one request and opens HuahuiActivity with the
 * tapped entry's id and name. A progress dialog opens in onCreate and closes when the request
 * answers. On success the list is wrapped in a new MainTuijianAdapter. On error the grid is hidden
 * and a no-network panel is shown, and tapping that panel restores the grid and requests again.
 * huahuiList is shared between refreshUI and the item click listener, which indexes it by grid
 * position.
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

public class MainShijieFragment extends BaseFragment {
	private MainActivity mActivity;
	private View mView;
	private GridView fragment_main_shiling_gridview;
	private MainTuijianAdapter myAdapter;
	private ArrayList<HuahuiBean> huahuiList;
	private CommonProgressDialog common_dialog;
	private LinearLayout common_loading_nonetwork;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MainActivity) getActivity();
		// The dialog opens before the view exists and is closed by either request callback.
		common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
		common_dialog.show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once and kept, so a loaded grid stays filled when the view is
		// recreated.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_main_shijie, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
        // A cached view still inside an old parent is detached by clearing that parent's children.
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
		// The base callback is called after the views are bound and the request is sent.
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected void findViews(View view) {
		fragment_main_shiling_gridview = (GridView) view.findViewById(R.id.fragment_main_shiling_gridview);
		common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		common_loading_nonetwork.setOnClickListener(new MyClickListener());
		// Until refreshUI sets an adapter the grid has no items, so this listener cannot fire
		// before data has arrived.
		fragment_main_shiling_gridview.setOnItemClickListener(new MyItemClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getMainShijieTask();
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
				fragment_main_shiling_gridview.setVisibility(View.VISIBLE);
				common_loading_nonetwork.setVisibility(View.GONE);
				// The retry starts without showing the dialog again; this call only dismisses it.
				common_dialog.dismiss();
				getMainShijieTask();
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
			// Grid positions map directly onto huahuiList, because the adapter was built from that
			// same list.
			bundle.putString("flowers_id",huahuiList.get(position).flowers_id);
			bundle.putString("flowers_name",huahuiList.get(position).name);
			intent.putExtras(bundle);
			intent.setClass(mActivity, HuahuiActivity.class);
			mActivity.startActivity(intent);
		}
	}
	
	/**
	 * 主界面视岭推荐的请求获取
	 */
	private void getMainShijieTask() {
		RequestCenter.getMainShijieTask(mActivity, new Response.Listener<HuahuiListResponse>() {
			@Override
			public void onResponse(HuahuiListResponse response, boolean isCache) {
				if (null != response) {
					// Only status "0" replaces the grid's data; other statuses keep whatever was
					// shown.
					if(response.status.equals("0")) {
						refreshUI(response);
					}
				}
				// The dialog is dismissed whether or not the status was "0".
				common_dialog.dismiss();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				common_dialog.dismiss();
				// The grid is hidden rather than cleared, so the earlier data returns when the
				// panel is tapped.
				fragment_main_shiling_gridview.setVisibility(View.GONE);
				common_loading_nonetwork.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * 主界面视岭推荐的更新界面
	 * @param response
	 */
	private void refreshUI(HuahuiListResponse response) {
		huahuiList = response.huahuiList;
		// A new adapter is made for each response, replacing the old one together with its list.
		myAdapter = new MainTuijianAdapter(mActivity, huahuiList);
		fragment_main_shiling_gridview.setAdapter(myAdapter);
	}

}
