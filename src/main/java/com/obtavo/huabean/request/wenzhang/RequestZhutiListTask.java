/*
 * Turns the text body of a GET request for a list into a ZhutiListResponse, with the same flow as
 * RequestWenzhangListTask but no pagination. A status of "0" reads one ZhutiBean per item of the
 * nested data.data array, and any other status copies only msg. Empty text, bad JSON or a missing
 * key returns null.
 */
package com.obtavo.huabean.request.wenzhang;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.ZhutiListResponse;
import com.obtavo.huabean.response.bean.ZhutiBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestZhutiListTask extends
		BaseGetRequest<ZhutiListResponse> implements IUrl {

	public RequestZhutiListTask(String url, Map<String, String> params,
			Response.Listener<ZhutiListResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected ZhutiListResponse parse(String content) throws VolleyError {
		Log.i(TAG, "content = " + content);
		// Null or empty text returns null without touching JSON.
		if (!TextUtils.isEmpty(content)) {
			ZhutiListResponse tr = null;
			JSONObject resultObj = null;
			try {
				resultObj = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
				// Text that is not a JSON object returns the still-null tr.
				return tr;
			}

			try {
				tr = new ZhutiListResponse();
				String status = resultObj.getString("status");
				tr.status = status;
				if (status.equals("0")) {
					JSONObject dataObj = resultObj.getJSONObject("data");
					// Only the nested array is read; no totalPages is taken, as ZhutiListResponse
					// has no pagination field.
					JSONArray zhutiArr = dataObj.getJSONArray("data");
					// One item with a missing key stops the parse here, and the catch returns
					// null.
					for (int i = 0; i < zhutiArr.length(); ++i) {
						JSONObject zhutiObj = zhutiArr.getJSONObject(i);
						ZhutiBean zhutiBean = new ZhutiBean();
						zhutiBean.weiba_id = zhutiObj.getString("weiba_id");
						zhutiBean.weiba_name = zhutiObj
								.getString("weiba_name");
						zhutiBean.logo = zhutiObj
								.getString("logo");
						zhutiBean.follower_count = zhutiObj
								.getString("follower_count");
						zhutiBean.thread_count = zhutiObj
								.getString("thread_count");
						zhutiBean.intro = zhutiObj.getString("intro");
						tr.zhutiList.add(zhutiBean);
					}
				} else {
					// A non-zero status leaves zhutiList empty; if msg is absent, the catch
					// returns null.
					tr.msg = resultObj.getString("msg");
					return tr;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return tr;
		}

		return null;
	}

}
