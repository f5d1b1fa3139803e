/*
 * Requests a list of flower entries and shows the first entry's name in a title view. Tapping the
 * title opens HuahuiActivity for that entry. No progress dialog or no-network panel is used, and
 * request errors are ignored, so the title keeps its layout text until a successful response.
 * huahuiList stays null until then, which is why the click listener checks it before use.
 */
package com.obtavo.huaclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.HuahuiListResponse;
import com.obtavo.huabean.response.bean.HuahuiBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.HuahuiActivity;
import com.obtavo.huaclient.activity.MainActivity;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;

public class MainShengriFragment extends BaseFragment {
	private MainActivity mActivity;
	/**
	 * The view is inflated once and reused on later onCreateView calls.
	 */
	private View mView;
	private TextView main_shengri_title;
	private ArrayList<HuahuiBean> huahuiList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MainActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_main_shengri, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
        // If the cached view is still attached to an old parent, that parent's children are
        // cleared so the view can be returned again.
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
		// Here the base class callback runs after the views are bound and the request has started.
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected void findViews(View view) {
		// This title is both where the first entry's name is shown and the only tap target.
		main_shengri_title = (TextView) view.findViewById(R.id.main_shengri_title);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		main_shengri_title.setOnClickListener(new MyClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getMainShengriTask();
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
	
	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the title view uses this listener, so position stays 0. That is the same entry
			// whose name the title shows; before a load with one entry, a tap does nothing.
			if (huahuiList == null || huahuiList.isEmpty()) {
				return;
			}
			int position = 0;
			switch (v.getId()) {
			case R.id.main_shengri_title:
				position = 0;
				break;
			default:
				break;
			}
			Intent intent = new Intent();  
			Bundle bundle = new Bundle();
			bundle.putString("flowers_id",huahuiList.get(position).flowers_id);
			bundle.putString("flowers_name",huahuiList.get(position).name);
			intent.putExtras(bundle);
			intent.setClass(mActivity, HuahuiActivity.class);
			mActivity.startActivity(intent);
		}
	}
	
	/**
	 * 主界面生日的请求获取
	 */
	private void getMainShengriTask() {
		RequestCenter.getMainShengriTask(mActivity, new Response.Listener<HuahuiListResponse>() {
			@Override
			public void onResponse(HuahuiListResponse response, boolean isCache) {
				if (null != response) {
					// Only status "0" updates the list and title; any other status keeps the
					// previous state.
					if(response.status.equals("0")) {
						refreshUI(response);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
	}
	
	/**
	 * 主界面生日的更新界面
	 * @param response
	 */
	private void refreshUI(HuahuiListResponse response) {
		// The list is replaced even when empty, so an empty response also turns title taps into
		// no-ops.
		huahuiList = response.huahuiList;
		// With no entries, the title keeps whatever text it had.
		if (!huahuiList.isEmpty()) {
			main_shengri_title.setText(huahuiList.get(0).name);
		}
	}

}
