/*
 * Turns the text body of a GET request for a paged post list into a WenzahngListResponse. The
 * constructor passes url, params and listener to BaseGetRequest and logs the url, and parse is the
 * override that reads the body. A status of "0" fills a pagination map from data.totalPages and
 * adds one WenzhangBean per item of the nested data.data array. Any other status keeps only msg.
 * Empty text, bad JSON or any missing or malformed key gives null instead of a partial response.
 */
package com.obtavo.huabean.request.wenzhang;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.WenzahngListResponse;
import com.obtavo.huabean.response.bean.WenzhangBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestWenzhangListTask extends
		BaseGetRequest<WenzahngListResponse> implements IUrl {

	public RequestWenzhangListTask(String url, Map<String, String> params,
			Response.Listener<WenzahngListResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected WenzahngListResponse parse(String content) throws VolleyError {
		Log.i(TAG, "content = " + content);
		// TextUtils.isEmpty is true for null as well as "", so both skip parsing and return null.
		if (!TextUtils.isEmpty(content)) {
			WenzahngListResponse tr = null;
			JSONObject resultObj = null;
			try {
				resultObj = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
				// tr is still null here, so text that is not a JSON object returns null.
				return tr;
			}

			try {
				tr = new WenzahngListResponse();
				// A missing status key throws here, and the catch returns null.
				String status = resultObj.getString("status");
				tr.status = status;
				// status is compared as text: "0" parses the data, while a value such as "1" or
				// "-1" only copies msg.
				if (status.equals("0")) {
					JSONObject datasObj = resultObj.getJSONObject("data");
					// Only the totalPages key is stored, so "totalPages":"3" becomes
					// {totalPages=3}.
					Map<String, Integer> pagination = new HashMap<String, Integer>();
					String totalPages = datasObj.getString("totalPages");
					// A non-numeric totalPages throws, and the catch returns null.
					pagination
							.put("totalPages", Integer.parseInt(totalPages));
					tr.pagination = pagination;
					// The item array sits one level deeper, under data.data, not directly under
					// data.
					JSONArray wenzhangArr = datasObj.getJSONArray("data");
					// A missing field in any item throws, and the catch returns null.
					for (int i = 0; i < wenzhangArr.length(); ++i) {
						JSONObject wenzhangObj = wenzhangArr
								.getJSONObject(i);
						WenzhangBean wenzhangBean = new WenzhangBean();
						wenzhangBean.post_id = wenzhangObj
								.getString("post_id");
						wenzhangBean.title = wenzhangObj.getString("title");
						wenzhangBean.topic = wenzhangObj.getString("topic");
						wenzhangBean.content = wenzhangObj
								.getString("content");
						wenzhangBean.post_time = wenzhangObj
								.getString("post_time");
						wenzhangBean.reply_count = wenzhangObj
								.getString("reply_count");
						wenzhangBean.read_count = wenzhangObj
								.getString("read_count");
						wenzhangBean.weiba_id = wenzhangObj
								.getString("weiba_id");
						wenzhangBean.weiba_name = wenzhangObj
								.getString("weiba_name");
						wenzhangBean.post_uid = wenzhangObj
								.getString("post_uid");
						wenzhangBean.username = wenzhangObj
								.getString("username");

						// Items are appended in array order, and an empty array gives an empty
						// list, not null.
						tr.wenzhangList.add(wenzhangBean);
					}
				} else {
					// On a non-zero status, pagination stays null and wenzhangList stays empty; a
					// missing msg key throws and the catch returns null.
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
