/*
 * Parses a GET reply whose data is a plain JSON array of flowers into a HuahuiListResponse, each
 * entry reduced to flowers_id, name and image. The constructor passes url, params and listener to
 * BaseGetRequest and logs the url, and parse runs on the body. Unlike RequestHuahuiListTask, which
 * fills the same response type, this parser reads no pagination, so data must be an array here.
 */
package com.obtavo.huabean.request.huahui;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.HuahuiListResponse;
import com.obtavo.huabean.response.bean.HuahuiBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestHuaListTask extends BaseGetRequest<HuahuiListResponse> implements IUrl {

	public RequestHuaListTask(String url, Map<String, String> params,
			Response.Listener<HuahuiListResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected HuahuiListResponse parse(String content) throws VolleyError {
        Log.i(TAG, "content = " + content);
		// Empty or null content returns null at the end, and bad JSON returns null from the first
		// catch.
		if (!TextUtils.isEmpty(content)) {
			JSONObject result = null;
			HuahuiListResponse response = null;
			
			try {
				result = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
				return response;
			}
			
			try {
				// A missing field ends parsing, and the catch returns null rather than a partial
				// list.
				response = new HuahuiListResponse();
				response.status = result.getString("status");

				if (response.status.equals("0")) {
					JSONArray datas = result.getJSONArray("data");
					for (int i=0; i<datas.length(); i++) {
						JSONObject obj = datas.getJSONObject(i);
						HuahuiBean huahui = new HuahuiBean();
						
						huahui.flowers_id = obj.getString("flowers_id");
						huahui.name = obj.getString("name");
						huahui.image = obj.getString("image");

						response.huahuiList.add(huahui);
					}
				} else {
					// A failure reply without "msg" makes the whole response null.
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
