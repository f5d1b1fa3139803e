/*
 * Shows a category list inside a CateActivity: a progress dialog appears on creation, a category
 * request runs once the view exists, and on success a BaikeAdapter built from the response fills
 * the ListView. On a failed request the list is hidden and a no-network panel is shown; tapping
 * that panel restores the list and sends the request again. The inflated root view is cached in
 * mView and handed back if onCreateView runs again.
 */
package com.obtavo.huaclient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.BaikeCateResponse;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.CateActivity;
import com.obtavo.huaclient.adapter.BaikeAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

public class BaikeFragment extends BaseFragment {

	private ListView fragment_cate_listview;
	
	private View mView;
	private CateActivity mActivity;
	private CommonProgressDialog common_dialog;
	private BaikeAdapter myAdapter;
	private LinearLayout common_loading_nonetwork;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a CateActivity can host this fragment; any other host makes this cast throw
		// ClassCastException.
		mActivity = (CateActivity) getActivity();
		common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
		// Shown before the view exists; both request callbacks dismiss it.
		common_dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused on later onCreateView calls.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_cate, null);
		}  

        ViewGroup mViewGroup = (ViewGroup) mView.getParent();  
        // A cached view may still belong to its old parent; clearing that parent's children
        // detaches it so it can be returned and attached again.
        if (mViewGroup != null) {  
        	mViewGroup.removeAllViewsInLayout();  
        }  
        
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Views must be found before listeners are set and the request is sent, since both use the
		// found views.
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		fragment_cate_listview = (ListView)view.findViewById(R.id.fragment_cate_listview);
		common_loading_nonetwork = (LinearLayout)view.findViewById(R.id.common_loading_nonetwork);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// The no-network panel is the retry control.
		common_loading_nonetwork.setOnClickListener(new MyClickListener());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getBaikeCategoryTask();
	}
	class MyClickListener implements View.OnClickListener {
		@Override 
	    public void onClick(View v) { 
	         switch (v.getId()) { 
	         case R.id.common_loading_nonetwork: 
	        	 fragment_cate_listview.setVisibility(View.VISIBLE);
	        	 common_loading_nonetwork.setVisibility(View.GONE);
	        	 common_dialog.dismiss();
	        	 getBaikeCategoryTask();
	             break;    
	         } 
	     } 
    }
	
	private void getBaikeCategoryTask() {
		RequestCenter.getBaikeCategoryTask(mActivity,
        new Response.Listener<BaikeCateResponse>() {
            @Override
            public void onResponse(BaikeCateResponse response, boolean isInCache) {
            	if(response!=null){
            		// Only status "0" fills the list; a null response or any other status leaves
            		// the list unchanged, yet the dialog is still dismissed.
            		if(response.status.equals("0")){
            			refreshUI(response);
            		}
            	}
            	common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            	common_dialog.dismiss();
            	fragment_cate_listview.setVisibility(View.GONE);
            	common_loading_nonetwork.setVisibility(View.VISIBLE);
            }
        });
	}
	
	private void refreshUI(BaikeCateResponse result) {
			// Every successful response builds a new adapter instead of updating the existing one.
			myAdapter = new BaikeAdapter(mActivity,result);
			fragment_cate_listview.setAdapter(myAdapter);
	}
	

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		// Returns null, so no navigation-up target is given.
		return null;
	}

}
