/*
 * A loading dialog that a touch outside does not close, whose text is either a given message or
 * the loading string followed by a percentage.
 */
package com.obtavo.huaclient.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obtavo.huaclient.R;

/**
 * 加载框: a spinner with a message, or with the page-load progress.
 */
public class CommonProgressDialog extends Dialog {

	private TextView common_loading_textview;

	public CommonProgressDialog(Context context, String message) {
		super(context, R.style.CommonProgressDialog);
		setContentView(R.layout.common_loading);
		setCanceledOnTouchOutside(false);
		common_loading_textview = (TextView) findViewById(R.id.common_loading_textview);
		common_loading_textview.setText(message);
	}

	/**
	 * Chains to the message constructor, which finds the text view, then overwrites its text with
	 * the percentage.
	 */
	public CommonProgressDialog(Context context, int progress) {
		this(context, context.getResources().getString(R.string.loading));
		setMessage(progress);
	}

	/**
	 * For progress 40 the text becomes the loading string, a space and "40%"; the value is used as
	 * given.
	 */
	public void setMessage(int progress) {
		common_loading_textview.setText(getContext().getResources().getString(R.string.loading) + " " + progress + "%");
	}
}
