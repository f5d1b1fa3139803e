/*
 * Shows the picture tags fetched through RequestCenter inside CateActivity. onCreate shows a
 * loading dialog, and onViewCreated binds the views and starts the request. The callback either
 * sets a PicTagsAdapter built from the whole response or hides the list behind the no-network
 * panel. Tapping that panel shows the list again and repeats the request. No item click listener
 * is set here.
 */
package com.obtavo.huaclient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.PicTagsResponse;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.CateActivity;
import com.obtavo.huaclient.adapter.PicTagsAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

/**
 * 图片分类页面
 */
public class PicTagFragment extends BaseFragment {
	private CateActivity mActivity; // 分类Activity
	private View mView; // 视图
	private ListView fragment_cate_listview; // 分类Listview
	private CommonProgressDialog common_dialog; // 对话框
	private LinearLayout common_loading_nonetwork; // 没网络时显示
	private PicTagsAdapter myAdapter; // Listview适配器

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires the host activity to be CateActivity; any other host throws
		// ClassCastException.
		mActivity = (CateActivity) getActivity();
		common_dialog = new CommonProgressDialog(mActivity,
				getResources().getString(R.string.loading)); // 对话框
		common_dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in mView and reused, so the layout is inflated once per
		// fragment instance.
		if (null == mView) {
			mView = View.inflate(getActivity(),R.layout.fragment_cate, null);
		}
		// 防止重复加载
		ViewGroup parent = (ViewGroup) mView.getParent();
		// Detaches a reused mView from its earlier parent, because Android will not attach a view
		// that already has a parent.
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// 调用findViews方法
		findViews(view);
		// findViews must fill the view fields before initViews sets the panel listener and before
		// the request callback changes visibility.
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
		this.fragment_cate_listview = (ListView) view.findViewById(R.id.fragment_cate_listview);
		this.common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork); // 网络动画

	}

	/* 2 初始化画面 */
	@Override
	protected void initViews(Bundle savedInstanceState) {
		// 调用setOnClickListener方法
		this.common_loading_nonetwork.setOnClickListener(new MyClickListener());
	}

	/**
	 * 3 初始化数据
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		getPictagsTask();
	}

	private void getPictagsTask() {
		RequestCenter.getPictagsTask(mActivity,new Response.Listener<PicTagsResponse>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						common_dialog.dismiss();
						fragment_cate_listview.setVisibility(View.GONE);
						// On a failed request the list is hidden and the no-network panel shown,
						// so the user can tap it to retry.
						common_loading_nonetwork.setVisibility(View.VISIBLE);
					}

					@Override
					public void onResponse(PicTagsResponse response,boolean isFromCache) {
						if (null != response) {
							// A status other than "0", or a null response, leaves the list visible
							// and only closes the dialog.
							if (response.status.equals("0")) {
								refreshUI(response);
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
	private void refreshUI(PicTagsResponse response) {
		// The adapter receives the whole response rather than a list taken from it, and a new
		// adapter replaces the old one on each load.
		myAdapter = new PicTagsAdapter(mActivity, response);
		fragment_cate_listview.setAdapter(myAdapter);
	}
	
	/**
	 * 监听点击事件(没网络状态)
	 */
	class MyClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_loading_nonetwork:
				fragment_cate_listview.setVisibility(View.VISIBLE);
				common_loading_nonetwork.setVisibility(View.GONE);
				// The dialog is dismissed and not shown again here, so the retried request runs
				// without a loading dialog.
				common_dialog.dismiss();
				getPictagsTask();
				break;
			}
		}
	}
}
