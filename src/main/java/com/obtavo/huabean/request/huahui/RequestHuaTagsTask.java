/*
 * Parses a GET reply into a HuaTagsResponse: a list of tags, each with a required list of child
 * tags that also carry parent_id. The constructor passes url, params and listener to
 * BaseGetRequest and logs the url. parse works in two steps, first reading the JSON text, then
 * walking status, data and each tag's child array. Null comes back for empty content, malformed
 * JSON or any missing key, and a status other than "0" yields status and msg only.
 */
package com.obtavo.huabean.request.huahui;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.HuaTagsResponse;
import com.obtavo.huabean.response.bean.HuaTagsBean;
import com.obtavo.huabean.response.bean.HuaTagsSubBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestHuaTagsTask extends BaseGetRequest<HuaTagsResponse> implements IUrl {

    public RequestHuaTagsTask(String url, Map<String, String> params, Response.Listener<HuaTagsResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }



    @Override
    protected HuaTagsResponse parse(String content) throws VolleyError {
        Log.i(TAG, "content = " + content);

        // Empty or null content skips to the final return null.
        if (!TextUtils.isEmpty(content)) {
            JSONObject result = null;
            HuaTagsResponse response = null;

            try {
                result = new JSONObject(content);
            } catch (Exception e) {
                e.printStackTrace();
                // response is still null here, so malformed JSON returns null.
                return response;
            }

            try {
                // A failure part way returns null from the catch, not the tags already added.
                response = new HuaTagsResponse();
                response.status = result.getString("status");
                // Only the text "0" counts as success; getString turns a numeric 0 into that text
                // too.
                if (response.status.equals("0")) {
                    JSONArray datas = result.getJSONArray("data");
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject obj = datas.getJSONObject(i);
                        HuaTagsBean huaTagsBean = new HuaTagsBean();

                        huaTagsBean.tag_id = obj.getString("tag_id");
                        huaTagsBean.tag_name = obj.getString("tag_name");

                        // Unlike the category parser, "child" is required. A tag without it
                        // throws, and the catch returns null.
                        JSONArray subDatas = obj.getJSONArray("child");
                        for (int j = 0; j < subDatas.length(); j++) {
                            JSONObject subObj = subDatas.getJSONObject(j);
                            HuaTagsSubBean huaTagsSubBean = new HuaTagsSubBean();

                            huaTagsSubBean.tag_id = subObj.getString("tag_id");
                            huaTagsSubBean.tag_name = subObj.getString("tag_name");
                            // parent_id is stored as given and is not checked against the
                            // enclosing tag's tag_id.
                            huaTagsSubBean.parent_id = subObj.getString("parent_id");

                            huaTagsBean.huaTagsSubList.add(huaTagsSubBean);
                        }

                        // Tags keep the order of the data array, and children keep the order of
                        // their child array.
                        response.huaTagsList.add(huaTagsBean);
                    }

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
