/*
 * Shows a single picture by id, with its name as a link to that flower's detail screen. A progress
 * dialog is shown before the request and dismissed in both the success and error callbacks. On
 * error, a no-network view appears, and tapping it hides the view and repeats the request. Tapping
 * the image closes the screen.
 */
package com.obtavo.huaclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.PicInfoResponse;
import com.obtavo.huabean.response.bean.PicInfoBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

public class PicInfoActivity extends BaseFragmentActivity {

	private String id;
	private String title;
	private Bundle bundle;
	private Context context;
	private TextView picinfo_title;
	private ImageView picinfo_image;
	private LinearLayout common_loading_nonetwork;
	private CommonProgressDialog common_dialog;
	/**
	 * Filled only by a successful response; the title click handler reads flowers_id and name from
	 * it.
	 */
	private PicInfoBean picInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_picinfo);
		context = this;
		common_dialog = new CommonProgressDialog(context, getResources().getString(R.string.loading));
		// Shown before the request starts so it covers the whole load; the callbacks dismiss it.
		common_dialog.show();

		// Must come before findViews, which shows title in the header.
		getIntentParams();
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);

	}

	private void getIntentParams() {

		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("id");// key-id
			title = bundle.getString("title");// key-title
		}

	}

	@Override
	protected void findViews() {

		super.header_group(context);
		super.footer_group(context, 0);
		super.header_setting(title, context);
		
		picinfo_title = (TextView) findViewById(R.id.picinfo_title);
		picinfo_image = (ImageView) findViewById(R.id.picinfo_image);
		common_loading_nonetwork = (LinearLayout) findViewById(R.id.common_loading_nonetwork);

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		picinfo_title.setOnClickListener(new MyClickListener());
		picinfo_image.setOnClickListener(new MyClickListener());
		common_loading_nonetwork.setOnClickListener(new MyClickListener());

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		getPicInfoTask();

	}

	private void getPicInfoTask() {
		
		RequestCenter.getPicInfoTask(context,new Response.Listener<PicInfoResponse>() {
							@Override
							public void onResponse(PicInfoResponse response,
									boolean fromCache) {
								// Any status other than "0" leaves the screen unchanged but still
								// removes the dialog.
								if (response!= null && response.status.equals("0")) {
									refreshUI(response);
								}
								common_dialog.dismiss();
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								common_dialog.dismiss();
								common_loading_nonetwork.setVisibility(View.VISIBLE);
							}

						}, id);
	}

	private void refreshUI(PicInfoResponse response) {

		picInfo = response.picInfo;
		ImageLogic.loadImage(response.picInfo.src, picinfo_image);
		// The title label is filled and made visible only when the picture has a non-empty name.
		if (!picInfo.name.equals("")) {
			picinfo_title.setText(picInfo.name);
			picinfo_title.setVisibility(View.VISIBLE);
		}

	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.picinfo_title:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// These keys match the ones HuahuiActivity reads in getIntentParams.
				bundle.putString("flowers_id", picInfo.flowers_id);
				bundle.putString("flowers_name", picInfo.name);
				intent.putExtras(bundle);
				intent.setClass(context,HuahuiActivity.class);
				context.startActivity(intent);
				break;
				
			case R.id.picinfo_image:
				finish();
				break;
			
			case R.id.common_loading_nonetwork:
				// Hides the error view before retrying; a new failure shows it again through
				// onErrorResponse.
				common_loading_nonetwork.setVisibility(View.GONE);
				common_dialog.dismiss();
				getPicInfoTask();
				break;

			}

		}
	}

}
