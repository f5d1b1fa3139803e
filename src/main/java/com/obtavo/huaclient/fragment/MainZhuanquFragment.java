/*
 * Shows two featured sections side by side, each a name plus an image, taken from the first two
 * entries of a list fetched through RequestCenter. onViewCreated binds the four views, gives each
 * a click listener and starts the request. A successful response stores huahuiList and fills both
 * sides. A click maps its view to entry 0 or 1 and opens HuahuiActivity with that entry's id and
 * name. There is no loading dialog or error view, so a failed request leaves the layout unchanged.
 */
package com.obtavo.huaclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.HuahuiListResponse;
import com.obtavo.huabean.response.bean.HuahuiBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.HuahuiActivity;
import com.obtavo.huaclient.activity.MainActivity;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;

/**
 * 首页专区页面
 */
public class MainZhuanquFragment extends BaseFragment {
	private MainActivity mActivity; // 主页Activity
	private View mView; // 视图
	private ArrayList<HuahuiBean> huahuiList;
	
	// 左侧专区
	private TextView main_zhuanqu_left_content;
	private ImageView main_zhuanqu_left_img;
	
	// 右侧专区
	private TextView main_zhuanqu_right_content;
	private ImageView main_zhuanqu_right_img;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires the host to be MainActivity.
		mActivity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in mView and reused when the view is recreated, so the
		// layout is inflated only once.
		if (null == mView) {
			mView = View.inflate(getActivity(),R.layout.fragment_main_zhuanqu, null);
		}
		// 防止重复加载
		ViewGroup parent = (ViewGroup) mView.getParent();
		// Detaches the cached view from a previous parent so it can be returned again without
		// Android rejecting a view that already has a parent.
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// 调用findViews方法
		findViews(view);
		// findViews must run before initViews attaches listeners and before the request callback
		// writes to the text and image views.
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
		this.main_zhuanqu_left_content = (TextView) view.findViewById(R.id.main_zhuanqu_left_content);
		this.main_zhuanqu_left_img = (ImageView) view.findViewById(R.id.main_zhuanqu_left_img);
		this.main_zhuanqu_right_content = (TextView) view.findViewById(R.id.main_zhuanqu_right_content);
		this.main_zhuanqu_right_img = (ImageView) view.findViewById(R.id.main_zhuanqu_right_img);
	}

	/* 2 初始化画面 */
	@Override
	protected void initViews(Bundle savedInstanceState) {
		// 调用setOnClickListener方法
		this.main_zhuanqu_left_content.setOnClickListener(new MyClickListener());
		// The four listener instances behave the same, because each one picks the side from the
		// clicked view's id.
		this.main_zhuanqu_left_img.setOnClickListener(new MyClickListener());
		this.main_zhuanqu_right_content.setOnClickListener(new MyClickListener());
		this.main_zhuanqu_right_img.setOnClickListener(new MyClickListener());
	}

	/**
	 * 3 初始化数据
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		getMainZhuanquTask();
	}

	private void getMainZhuanquTask() {
		RequestCenter.getMainZhuanquTask(mActivity,new Response.Listener<HuahuiListResponse>() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}

					@Override
					public void onResponse(HuahuiListResponse response,boolean isFromCache) {
						if (null != response) {
							// Only status "0" updates the views; any other status, or a null
							// response, is ignored.
							if (response.status.equals("0")) {
								refreshUI(response);
							}
						}
					}
				});
	}
	
	/**
	 * 赋值
	 * @param response
	 */
	private void refreshUI(HuahuiListResponse response) {
		huahuiList = response.huahuiList;
		// Entry 0 feeds the left side and entry 1 the right, so the list must hold at least two
		// entries.
		main_zhuanqu_left_content.setText(huahuiList.get(0).name);
		ImageLogic.loadRundImage(huahuiList.get(0).image, main_zhuanqu_left_img);
		main_zhuanqu_right_content.setText(huahuiList.get(1).name);
		ImageLogic.loadRundImage(huahuiList.get(1).image, main_zhuanqu_right_img);
	}
	
	/**
	 * 监听专区点击事件
	 */
	class MyClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// Text and image of one side map to the same entry, and any other id keeps position 0.
			// huahuiList is set only by refreshUI, so a tap before a completed load does nothing.
			if (huahuiList == null) {
				return;
			}
			int position = 0;
			switch (v.getId()) {
			case R.id.main_zhuanqu_left_content:
			case R.id.main_zhuanqu_left_img:
				position = 0;
				break;
			case R.id.main_zhuanqu_right_content:
			case R.id.main_zhuanqu_right_img:
				position = 1;
				break;
			}
			Intent intent = new Intent();
			Bundle mybundle = new Bundle();
			// flowers_id is passed on unchanged as a string, together with the section name under
			// "flowers_name", for HuahuiActivity to read.
			mybundle.putString("flowers_id", huahuiList.get(position).flowers_id);
			mybundle.putString("flowers_name", huahuiList.get(position).name);
			intent.putExtras(mybundle);
			intent.setClass(mActivity, HuahuiActivity.class);
			mActivity.startActivity(intent);
		}
	}
}
