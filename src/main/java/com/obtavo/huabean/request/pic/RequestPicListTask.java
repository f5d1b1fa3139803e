/*
 * Parses a paged picture-list reply into a PicListResponse. The constructor hands its arguments to
 * BaseGetRequest and logs the url. parse builds a JSONObject and stores status. On "0" it reads
 * the "data" object for a page count and a "list" array of pictures; otherwise it copies "msg".
 * Each array item becomes one PicListBean, appended to the response list in array order.
 */
package com.obtavo.huabean.request.pic;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.PicListResponse;
import com.obtavo.huabean.response.bean.PicListBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestPicListTask extends BaseGetRequest<PicListResponse>
        implements IUrl {

    public RequestPicListTask(String url, Map<String, String> params, Response.Listener<PicListResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    /**
     * Returns null for empty content, malformed JSON or a reply missing a field it reads.
     */
    @Override
    protected PicListResponse parse(String content) throws VolleyError {
        // {"status":"0",
        // "data":
        // {"totalPages":"1","list":
        // [{"attach_id":"2","src":"","small_src":"http://"}]
        // }
        // {"status":"1","msg":"错误信息"}
        PicListResponse bean = null;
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
                bean = new PicListResponse();
                String status = resultObj.getString("status");
                bean.status = status;
                // Only "0" is success. Any other status goes to the msg branch, where a missing
                // "msg" makes the reply null.
                if (status.equals("0")) {
                    // 如果获取数据成功
                    JSONObject datasObj = resultObj.getJSONObject("data");
                    // A fresh map holds a single entry keyed "totalPages"; no other pagination
                    // keys are read.
                    Map<String, Integer> pagination = new HashMap<String, Integer>();
                    // totalPages arrives as a string, e.g. "1", and is parsed to the int 1. A
                    // non-numeric value throws NumberFormatException, and the catch below
                    // returns null.
                    pagination.put("totalPages", Integer.parseInt(datasObj
                            .getString("totalPages")));
                    bean.pagination = pagination;

                    // An empty "list" array, e.g. "list":[], still gives a success reply with no
                    // items.
                    JSONArray picListArr = datasObj.getJSONArray("list");
                    // If any item lacks "small_src", the catch below returns null.
                    for (int i = 0; i < picListArr.length(); i++) {
                        // getJSONObject fails if an item is not an object, which also lands in the
                        // catch and returns null.
                        JSONObject picListObj = picListArr.getJSONObject(i);
                        PicListBean picListBean = new PicListBean();
                        picListBean.attach_id = picListObj
                                .getString("attach_id");
                        picListBean.src = picListObj.getString("src");
                        picListBean.small_src = picListObj
                                .getString("small_src");
                        // Items are added one by one, but a failure on a later item discards the
                        // whole response, since the catch returns null rather than bean.
                        bean.list.add(picListBean);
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
