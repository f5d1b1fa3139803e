/*
 * Shows one piece of content in a WebView whose address is built from the from_type and from_key
 * arguments, with a progress dialog that tracks page loading, and fetches share data for the same
 * key to attach a share action to the fragment's view. The like and send buttons both check the
 * login state: when logged in they show a toast, otherwise they open UcenterActivity for a result
 * under request code 3001 or 3002, and onActivityResult shows a matching toast when that screen
 * returns data. The arguments must be read before initData and initAnimationMenu, which both use
 * them.
 */
package com.obtavo.huaclient.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.ShareResponse;
import com.obtavo.huabean.response.bean.ShareBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.ContentActivity;
import com.obtavo.huaclient.activity.UcenterActivity;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.BaiduFrontia;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

public class ContentDetailsFragment extends BaseFragment{

	private WebView fragment_contentdetails_webView;
	
	private ImageView fragment_contentdetails_like;
	private EditText fragment_contentdetails_content;
	private TextView fragment_contentdetails_send;
	
	private View mView;
	private ContentActivity mActivity;
	/**
	 * Set from the arguments in getParams; both stay null without arguments and would then appear
	 * as "null" in the built address.
	 */
	private String from_type;
	private String from_key;
	
	/**
	 * Progress dialog managed only by the WebChromeClient below; null whenever no load is in
	 * progress.
	 */
	private CommonProgressDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a ContentActivity can host this fragment; another host makes the cast throw.
		mActivity = (ContentActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_content_details, null);
		}  

        ViewGroup mViewGroup = (ViewGroup) mView.getParent();  
        // A cached root may still be attached to its previous parent; clearing that parent lets it
        // be returned again.
        if (mViewGroup != null) {  
        	mViewGroup.removeAllViewsInLayout();  
        }  
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getParams runs first because initData and initAnimationMenu both read from_type and
		// from_key.
		getParams();
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
		initAnimationMenu(view);
	}
	
	private void getParams(){
		Bundle bundle = this.getArguments();
		if(bundle!=null){
			from_type  = bundle.getString("from_type");
			from_key  = bundle.getString("from_key");
		}
	}
	

	@Override
	protected void findViews(View view) {
		fragment_contentdetails_webView = (WebView) view.findViewById(R.id.fragment_contentdetails_webView);
		
		fragment_contentdetails_like = (ImageView) view.findViewById(R.id.fragment_contentdetails_like);
		fragment_contentdetails_content = (EditText) view.findViewById(R.id.fragment_contentdetails_content);
		fragment_contentdetails_send = (TextView) view.findViewById(R.id.fragment_contentdetails_send);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		fragment_contentdetails_like.setOnClickListener(new MyClickListener());
		fragment_contentdetails_send.setOnClickListener(new MyClickListener());
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData(Bundle savedInstanceState) {
		WebSettings settings = fragment_contentdetails_webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Uses cached resources whenever they exist, even expired ones, and the network only
		// otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  

		// The two arguments become path segments with an ".html" suffix, e.g. from_type "a" and
		// from_key "7" end the address in "/app/a/7.html".
		String url = "http://m.flowerapp.example/app/"+from_type+"/"+from_key+".html";
		fragment_contentdetails_webView.loadUrl(url);

		// 防止重定向，不是用系统安装浏览器打开，而是使用自定义客户端
		fragment_contentdetails_webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every followed link in this same WebView and returns true to mark the
				// navigation as handled here.
				view.loadUrl(url);
				return true;
			}
		});

		fragment_contentdetails_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 closes the dialog; any lower value creates it once and afterwards
				// only updates its message, e.g. 30 then 60 give one dialog updated once.
				if (newProgress == 100) {
					closeDialog();
				} else {
					openDialog(newProgress);
				}
			}

			private void closeDialog() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// Clearing the reference makes the next load create a fresh dialog.
					dialog = null;
				}
			}

			private void openDialog(int newProgress) {
				if (dialog == null) {
					dialog = new CommonProgressDialog(mActivity,
							newProgress);
					dialog.show();
				} else {
					dialog.setMessage(newProgress);
				}
			}
		});
	}
	
	private void initAnimationMenu(final View view){

		// Share data is requested with from_key before from_type; only a status "0" response sets
		// up sharing, and errors are ignored.
		RequestCenter.getShareTask(mActivity,
			new Response.Listener<ShareResponse>() {
				@Override
				public void onResponse(ShareResponse response,boolean isInCache) {
					if(response!=null){
						if(response.status.equals("0")){
							initShare(response,view);
						}
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
				}
			},from_key,from_type);
	}
	
	private void initShare(ShareResponse  result,final View view){
		ShareBean shareInfo = result.shareInfo;
    	BaiduFrontia baidu = new BaiduFrontia();
		baidu.setTitle(shareInfo.title);//分享的标题
		// The summary is the title followed directly by the content, with no separator.
		baidu.setContent(shareInfo.title+shareInfo.content);//分享的文本摘要
		baidu.setLinkUrl(shareInfo.url);//分享的文本摘要的链接
		baidu.setImageUri(shareInfo.image);//分享图像
		// The fragment's root view is passed along with the activity.
		baidu.share(mActivity, view);
	}
	
	/**
	 * 
	 * 喜欢/收藏
	 */
	private void toLikeAction(){
		// Logged-in users only get a toast; others go to the login screen under request code 3001,
		// which onActivityResult matches.
		if(UserInfoController.isLogin()){
			ToastHelper.AlertMessageInCenter(mActivity,"已经登录，喜欢 收藏");
		}else{
			toUcenterActivity(3001);
		}

	}
	
	/**
	 * 
	 * 发布
	 */
	private void toSendAction(){
		// Same flow as toLikeAction, using request code 3002.
		if(UserInfoController.isLogin()){
			ToastHelper.AlertMessageInCenter(mActivity,"已经登录，发布");
		}else{
			toUcenterActivity(3002);
		}

	}

	/**
	 * 
	 * 去登录页面
	 */
	
	private void toUcenterActivity(int requestCode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// UcenterActivity receives action_back set to true in its extras.
		bundle.putBoolean("action_back", true);
		intent.putExtras(bundle);
		intent.setClass(mActivity, UcenterActivity.class);
		// Started from the fragment, so the result comes back to this fragment's onActivityResult.
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an intent is only logged; with an intent, the request code alone picks
		// the toast and resultCode is never checked.
		if (data == null) {
			Log.i(TAG, "slidemenu onActivityResult intent = null");
		} else {
		         if(3001 == requestCode){
		        	 	ToastHelper.AlertMessageInCenter(mActivity,"喜欢 收藏");
		         }else if(3002 == requestCode){
		        	 	ToastHelper.AlertMessageInCenter(mActivity,"发布");
		         }

		}
	}

	class MyClickListener implements View.OnClickListener {
		@Override 
	    public void onClick(View v) { 
	         switch (v.getId()) { 
			 case R.id.fragment_contentdetails_like:
				 toLikeAction();
				break;	
			 case R.id.fragment_contentdetails_send:
				 toSendAction();
				break;	
	         } 
	     } 
    }
	
	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		// Returns null, so no navigation-up target is given.
		return null;
	}

}
