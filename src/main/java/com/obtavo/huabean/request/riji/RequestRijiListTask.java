/*
 * Parses a paged list reply into a RijiListResponse. The constructor passes its arguments to
 * BaseGetRequest and logs the url. parse builds a JSONObject and stores status. On "0" it reads
 * the outer "data" object for totalPages and an inner "data" array of entries; otherwise it copies
 * "msg". Each entry becomes a RijiBean, appended to rijiList in array order.
 */
package com.obtavo.huabean.request.riji;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.RijiListResponse;
import com.obtavo.huabean.response.bean.RijiBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestRijiListTask extends BaseGetRequest<RijiListResponse>
		implements IUrl {

	public RequestRijiListTask(String url, Map<String, String> params,
			Response.Listener<RijiListResponse> listener) {
		super(url, params, listener);
        Log.i(TAG, "url = " + url);
	}

	/**
	 * Returns null for empty content, malformed JSON or a reply missing a field it reads, with
	 * errors logged rather than thrown.
	 */
	@Override
	protected RijiListResponse parse(String content) throws VolleyError {
		// {"status":"0","data":{"totalPages":"1","data":[{
		// "id":"","uid":"","username":"",
		// "user_avatar":"",
		// "title":"","content":"","cover":"","category_title":"",
		// "cTime":"","readCount":"0","commentCount":"0"
		// }]}}
		// {"status":"1","msg":"错误信息"}
		RijiListResponse bean = null;
		Log.i(TAG, "content = " + content);
		// Null or empty content returns null without parsing.
		if (!TextUtils.isEmpty(content)) {
			// 解析json
			JSONObject resultObj = null;
			try {
				resultObj = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
				return bean;
			}
			try {
				bean = new RijiListResponse();
				String status = resultObj.getString("status");
				bean.status = status;
				// Any status other than "0" is a failure and must include "msg", or null is
				// returned.
				if (status.equals("0")) {
					// 如果获取数据成功
					JSONObject datasObj = resultObj.getJSONObject("data");
					Map<String, Integer> pagination = new HashMap<String, Integer>();
					// totalPages is a string, e.g. "3" becomes 3. A non-numeric value makes the
					// reply null.
					pagination.put("totalPages", Integer.parseInt(datasObj
							.getString("totalPages")));
					bean.pagination = pagination;
					// The entries sit in a second "data" key nested inside the outer one.
					JSONArray rijiArr = datasObj.getJSONArray("data");
					for (int i = 0; i < rijiArr.length(); i++) {
						JSONObject rijiObj = rijiArr.getJSONObject(i);
						RijiBean rijiBean = new RijiBean();
						// All eleven fields are required, and a missing one makes the whole reply
						// null.
						rijiBean.id = rijiObj.getString("id");
						rijiBean.uid = rijiObj.getString("uid");
						rijiBean.username = rijiObj.getString("username");
						rijiBean.user_avatar = rijiObj
								.getString("user_avatar");
						rijiBean.title = rijiObj.getString("title");
						rijiBean.content = rijiObj.getString("content");
						rijiBean.cover = rijiObj.getString("cover");
						rijiBean.category_title = rijiObj
								.getString("category_title");
						// The JSON keys cTime, readCount and commentCount map to lower-case
						// fields. The counts stay strings, e.g. "0", and are not parsed to
						// numbers.
						rijiBean.ctime = rijiObj.getString("cTime");
						rijiBean.readcount = rijiObj.getString("readCount");
						rijiBean.commentcount = rijiObj
								.getString("commentCount");
						// An empty inner array gives a success reply with totalPages set and no
						// entries.
						bean.rijiList.add(rijiBean);
					}
				} else {
					// 如果获取失败，读取错误信息
					String msg = resultObj.getString("msg");
					bean.msg = msg;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return bean;
	}

}
