/*
 * Parses a paged GET reply into a HuahuiListResponse. Here data is an object holding totalPages
 * and a list of flowers, each reduced to flowers_id, name and image. The constructor passes url,
 * params and listener to BaseGetRequest and logs the url. parse returns null for empty content,
 * malformed JSON or any missing or unparseable field, and keeps only status and msg when status is
 * not "0".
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestHuahuiListTask extends BaseGetRequest<HuahuiListResponse> implements IUrl {

	public RequestHuahuiListTask(String url, Map<String, String> params,
			Response.Listener<HuahuiListResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected HuahuiListResponse parse(String content) throws VolleyError {
        Log.i(TAG, "content = " + content);
		if (!TextUtils.isEmpty(content)) {
			JSONObject result = null;
			HuahuiListResponse response = null;
			
			try {
				result = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
				// Malformed JSON returns null here, since response is still unset.
				return response;
			}
			
			try {
				response = new HuahuiListResponse();
				response.status = result.getString("status");

				if (response.status.equals("0")) {
					JSONObject datas = result.getJSONObject("data");
					Map<String, Integer> pagination = new HashMap<String, Integer>();
					// getString turns a numeric count into text before parseInt. A value like
					// "3.5" or "" throws, and the catch returns null.
					pagination.put("totalPages", Integer.parseInt(datas.getString("totalPages")));
					
					// Pagination is stored before the list is read.
					response.pagination = pagination;
	
					// If a list entry fails, the pagination already stored is lost with the
					// response, because the catch returns null.
					JSONArray listDatas = datas.getJSONArray("list");
					for (int i=0; i<listDatas.length(); i++) {
						JSONObject obj = listDatas.getJSONObject(i);
						HuahuiBean huahui = new HuahuiBean();
						
						huahui.flowers_id = obj.getString("flowers_id");
						huahui.name = obj.getString("name");
						huahui.image = obj.getString("image");

						response.huahuiList.add(huahui);
					}
				} else {
					// A failure reply without msg also returns null.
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
