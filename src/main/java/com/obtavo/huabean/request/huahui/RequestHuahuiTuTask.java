/*
 * Parses a GET reply whose data is a JSON array of images into a HuahuiTuResponse, each entry
 * keeping src and small_src. The constructor passes url, params and listener to BaseGetRequest and
 * logs the url. parse returns null for empty content, malformed JSON or any missing key, and
 * returns only status and msg for a status other than "0".
 */
package com.obtavo.huabean.request.huahui;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.HuahuiTuResponse;
import com.obtavo.huabean.response.bean.HuahuiTuBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestHuahuiTuTask extends BaseGetRequest<HuahuiTuResponse> implements IUrl {

	public RequestHuahuiTuTask(String url, Map<String, String> params,
			Response.Listener<HuahuiTuResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected HuahuiTuResponse parse(String content) throws VolleyError {
        Log.i(TAG, "content = " + content);
		// Null or empty content falls through to return null.
		if (!TextUtils.isEmpty(content)) {
			JSONObject result = null;
			HuahuiTuResponse response = null;
			
			try {
				result = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
				return response;
			}
			
			try {
				// A failure part way returns null from the catch, not the entries already added.
				response = new HuahuiTuResponse();
				response.status = result.getString("status");

				if (response.status.equals("0")) {
					JSONArray datas = result.getJSONArray("data");
					for (int i=0; i<datas.length(); i++) {
						JSONObject obj = datas.getJSONObject(i);
						HuahuiTuBean huahuiTuBean = new HuahuiTuBean();
						
						huahuiTuBean.src = obj.getString("src");
						// Both values are required. An entry without small_src makes the reply null.
						huahuiTuBean.small_src = obj.getString("small_src");
			
						// Entries keep the order of the data array.
						response.list.add(huahuiTuBean);
					}
				} else {
					// A failure reply that is missing msg makes the response null.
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
