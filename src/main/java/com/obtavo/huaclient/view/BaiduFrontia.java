/*
 * Starts Baidu Frontia statistics and builds the share button of a content page. The click handler
 * reads title, content, link and image at the moment of the tap, not when share is called, so the
 * setters may still change what gets shared after the button is placed.
 */
package com.obtavo.huaclient.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.frontia.FrontiaStatistics;
import com.obtavo.huaclient.R;

/**
 * 百度统计与分享
 */
public class BaiduFrontia {

	private String title;
	private String content;
	private String linkUrl;
	private String imageUri;

	public void statistics(Context context) {
		FrontiaStatistics.start(context);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	/**
	 * Puts a share button on the page's container; it hands the title, text, link and image to
	 * the platform's share sheet.
	 */
	public void share(final Activity activity, View view) {
		ViewGroup container = (ViewGroup) view.findViewById(R.id.fragment_contentdetails_container);
		TextView button = (TextView) View.inflate(activity, R.layout.menu_promoted_action_button, null);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
				intent.putExtra(Intent.EXTRA_TEXT, content + " " + linkUrl);
				// An empty or null image URI adds no stream extra, so only the subject and text go
				// to the share sheet.
				if (!TextUtils.isEmpty(imageUri)) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
				}
				activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_title)));
			}
		});
		// Emptying the container first leaves exactly one button however often share runs;
		// ScreensTest waits for that single child before tapping it.
		container.removeAllViews();
		container.addView(button);
	}
}
