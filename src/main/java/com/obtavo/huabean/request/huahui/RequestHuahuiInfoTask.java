/*
 * Parses a GET reply for one flower's details into a HuahuiInfoResponse. parse reads the JSON and
 * checks status. On "0" it fills a single HuahuiInfoBean from the data object: names, image,
 * florescence, hits, the taxonomy fields and a list of title and content items. The constructor
 * passes url, params and listener to BaseGetRequest and logs the url. Null results from empty
 * content, malformed JSON or any missing key, and other statuses keep only status and msg.
 */
package com.obtavo.huabean.request.huahui;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.HuahuiInfoResponse;
import com.obtavo.huabean.response.bean.HuahuiInfoBean;
import com.obtavo.huabean.response.bean.HuahuiInfoItemBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestHuahuiInfoTask extends BaseGetRequest<HuahuiInfoResponse> implements IUrl {

	public RequestHuahuiInfoTask(String url, Map<String, String> params,
			Response.Listener<HuahuiInfoResponse> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected HuahuiInfoResponse parse(String content) throws VolleyError {
        Log.i(TAG, "content = " + content);
		// Null or empty content returns null from the end of the method.
		if (!TextUtils.isEmpty(content)) {
			JSONObject result = null;
			HuahuiInfoResponse response = null;
			
			try {
				result = new JSONObject(content);
			} catch (Exception e) {
				e.printStackTrace();
				// response is still null here, so malformed JSON returns null.
				return response;
			}
			
			try {
				response = new HuahuiInfoResponse();
				response.status = result.getString("status");

				if (response.status.equals("0")) {
					// "data" must be an object here; an array throws and the catch returns null.
					JSONObject datas = result.getJSONObject("data");
					HuahuiInfoBean huahuiInfo = new HuahuiInfoBean();
					
					// Every field is required. One missing key makes the reply null.
					huahuiInfo.flowers_id = datas.getString("flowers_id");
					huahuiInfo.name = datas.getString("name");
					huahuiInfo.alias = datas.getString("alias");
					huahuiInfo.latin_name = datas.getString("latin_name");
					huahuiInfo.image = datas.getString("image");
					huahuiInfo.florescence = datas.getString("florescence");
					// hits is kept as text, since getString returns a number as its string form.
					huahuiInfo.hits = datas.getString("hits");
					huahuiInfo.kingdom = datas.getString("kingdom");
					huahuiInfo.phylum = datas.getString("phylum");
					huahuiInfo.family = datas.getString("family");
					huahuiInfo.genus = datas.getString("genus");
					huahuiInfo.order = datas.getString("order");
					
					// item is required, but an empty array is accepted and simply adds no items.
					JSONArray item = datas.getJSONArray("item");
					for (int j = 0; j < item.length(); j++) {
						JSONObject itemObj = item.getJSONObject(j);
						HuahuiInfoItemBean itemBean = new HuahuiInfoItemBean();
						
						itemBean.title = itemObj.getString("title");
						itemBean.content = itemObj.getString("content");
						
						// Items keep the order of the item array.
						huahuiInfo.huahuiInfoItemList.add(itemBean);
					}
					// Assigned only after all fields and items have parsed.
					response.huahuiInfo = huahuiInfo;
				} else {
					// A failure reply without "msg" is null too.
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
