/*
 * Parses a paged GET reply of posts into a HuahuiZhishiResponse. Here data is an object holding
 * page_count and a list, and each entry becomes a HuahuiZhishiBean with post, topic, count, weiba
 * and author fields, all kept as text. The constructor passes url, params and listener to
 * BaseGetRequest and logs the url. Null comes back for empty content, malformed JSON or any
 * missing or non-integer field, and a status other than "0" keeps only status and msg.
 */
package com.obtavo.huabean.request.huahui;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.HuahuiZhishiResponse;
import com.obtavo.huabean.response.bean.HuahuiZhishiBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestHuahuiZhishiTask extends BaseGetRequest<HuahuiZhishiResponse> implements IUrl {

	public RequestHuahuiZhishiTask(String url, Map<String, String> params,
			Response.Listener<HuahuiZhishiResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected HuahuiZhishiResponse parse(String content) throws VolleyError {
        Log.i(TAG, "content = " + content);
		if (!TextUtils.isEmpty(content)) {
			JSONObject result = null;
			HuahuiZhishiResponse response = null;
			
			try {
				result = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
				// response is still null here, so malformed JSON returns null.
				return response;
			}
			
			try {
				response = new HuahuiZhishiResponse();
				response.status = result.getString("status");

				if (response.status.equals("0")) {
					JSONObject datas = result.getJSONObject("data");
					Map<String, Integer> pagination = new HashMap<String, Integer>();
					// "page_count" is stored under "totalPages", the key RequestHuahuiListTask
					// fills, so callers read both the same way. A non-integer value throws and
					// the catch returns null.
					pagination.put("totalPages", Integer.parseInt(datas.getString("page_count")));
					
					// Stored before the list is read.
					response.pagination = pagination;
	
					// A bad entry in list also discards the stored pagination, since the catch
					// returns null for the whole response.
					JSONArray listDatas = datas.getJSONArray("list");
					for (int i=0; i<listDatas.length(); i++) {
						JSONObject obj = listDatas.getJSONObject(i);
						HuahuiZhishiBean huahuiZhishiBean = new HuahuiZhishiBean();
						
						// All eleven fields are required. One missing key makes the reply null.
						huahuiZhishiBean.post_id = obj.getString("post_id");
						huahuiZhishiBean.title = obj.getString("title");
						huahuiZhishiBean.topic = obj.getString("topic");
						huahuiZhishiBean.content = obj.getString("content");
						huahuiZhishiBean.post_time = obj.getString("post_time");
						// Counts stay text because getString turns numbers into strings, so 12
						// becomes "12".
						huahuiZhishiBean.reply_count = obj.getString("reply_count");
						huahuiZhishiBean.read_count = obj.getString("read_count");
						huahuiZhishiBean.weiba_id = obj.getString("weiba_id");
						huahuiZhishiBean.weiba_name = obj.getString("weiba_name");
						huahuiZhishiBean.post_uid = obj.getString("post_uid");
						huahuiZhishiBean.username = obj.getString("username");
						
						// Posts keep the order of the list array.
						response.zhishiList.add(huahuiZhishiBean);
					}
				} else {
					// A failure reply without msg returns null as well.
					response.msg = result.getString("msg");
				}	

			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			
			return response;
		}
		
		return null;
	}

}
