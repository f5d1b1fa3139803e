/*
 * Parses a two-level tag tree from a JSON reply into a PicTagsResponse. The constructor forwards
 * its arguments to BaseGetRequest and logs the url. parse builds a JSONObject and stores status.
 * On "0" it walks the "data" array of top-level tags, each carrying a "child" array of sub-tags.
 * Each top-level tag becomes a PicTagsBean in picTagsList, and its children become PicTagsSubBeans
 * in that bean's picTagsSubList, keeping array order at both levels. Any other status copies "msg"
 * instead.
 */
package com.obtavo.huabean.request.pic;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.PicTagsResponse;
import com.obtavo.huabean.response.bean.PicTagsBean;
import com.obtavo.huabean.response.bean.PicTagsSubBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestPicTagsTask extends BaseGetRequest<PicTagsResponse>
        implements IUrl {

    public RequestPicTagsTask(String url, Map<String, String> params, Response.Listener<PicTagsResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    /**
     * Returns null for empty content, malformed JSON or a reply missing a field it reads.
     */
    @Override
    protected PicTagsResponse parse(String content) throws VolleyError {
        // {"status":"0",
        // "data":
        // [{"navi_id":"","navi_name":"","app_name":"","child":
        // [{"navi_id":"","navi_name":"","app_name":"","parent_id":""}]
        // }]}
        // {"status":"1","msg":"错误信息"}
        PicTagsResponse bean = null;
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
                bean = new PicTagsResponse();
                String status = resultObj.getString("status");
                bean.status = status;
                // Only the exact string "0" is success. Here "data" must be an array, not an
                // object as in the paged list replies.
                if (status.equals("0")) {
                    // 如果获取数据成功
                    JSONArray picTagsArr = resultObj.getJSONArray("data");
                    for (int i = 0; i < picTagsArr.length(); i++) {
                        JSONObject picTagsObj = picTagsArr.getJSONObject(i);
                        PicTagsBean picTagsBean = new PicTagsBean();
                        // Top-level tags need navi_id, navi_name and app_name; unlike children,
                        // they have no parent_id.
                        picTagsBean.navi_id = picTagsObj.getString("navi_id");
                        picTagsBean.navi_name = picTagsObj
                                .getString("navi_name");
                        picTagsBean.app_name = picTagsObj.getString("app_name");

                        // Every tag must carry a "child" array. An empty array is fine and gives a
                        // tag with no sub-tags, but a missing key makes the reply null.
                        JSONArray picTagsSubArr = picTagsObj
                                .getJSONArray("child");
                        for (int j = 0; j < picTagsSubArr.length(); j++) {
                            JSONObject picTagsSubObj = picTagsSubArr
                                    .getJSONObject(j);
                            PicTagsSubBean picTagsSubBean = new PicTagsSubBean();
                            picTagsSubBean.navi_id = picTagsSubObj
                                    .getString("navi_id");
                            picTagsSubBean.navi_name = picTagsSubObj
                                    .getString("navi_name");
                            picTagsSubBean.app_name = picTagsSubObj
                                    .getString("app_name");
                            // parent_id is read only for sub-tags and is required, so a child
                            // without it makes the whole reply null.
                            picTagsSubBean.parent_id = picTagsSubObj
                                    .getString("parent_id");
                            picTagsBean.picTagsSubList.add(picTagsSubBean);
                        }
                        // A tag is added only after all its children parse. For example, data
                        // holding two tags with three and zero children adds two tags whose
                        // sub-lists gain three and zero entries.
                        bean.picTagsList.add(picTagsBean);
                    }
                } else {
                    // 如果获取失败，读取错误信息
                    String msg = resultObj.getString("msg");
                    // Without "msg", the failure reply itself becomes null.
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
