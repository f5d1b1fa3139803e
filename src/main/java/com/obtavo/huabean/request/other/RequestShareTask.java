/*
 * Parses the JSON body of a share reply into a ShareResponse. The constructor passes url, params
 * and listener straight to BaseGetRequest and logs the url. parse first builds a JSONObject, then
 * copies fields according to status: "0" fills shareInfo from the "data" object, and any other
 * status copies "msg" instead. Empty content, malformed JSON and any missing field all yield null
 * rather than a thrown VolleyError.
 */
package com.obtavo.huabean.request.other;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.ShareResponse;
import com.obtavo.huabean.response.bean.ShareBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class RequestShareTask extends BaseGetRequest<ShareResponse> implements IUrl {

    public RequestShareTask(String url, Map<String, String> params, Response.Listener<ShareResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected ShareResponse parse(String content) throws VolleyError {
        // {"status":"0","data":
        // {"title":"分享标题","content":"分享简介",
        // "image":"","url":"http://"}}
        // {"status":"1","msg":"错误信息"}
        ShareResponse bean = null;
        Log.i(TAG, "content = " + content);
        // Null or empty content skips parsing, so bean stays null and null is returned.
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
                // A body without "status" throws here, and the catch returns null.
                bean = new ShareResponse();
                String status = resultObj.getString("status");
                bean.status = status;
                // Only the exact string "0" counts as success; "1", "2" or any other status takes
                // the error branch.
                if (status.equals("0")) {
                    // 如果获取数据成功
                    JSONObject shareObj = resultObj.getJSONObject("data");
                    ShareBean shareBean = new ShareBean();
                    // All four fields are required, though an empty string like "image":"" is
                    // accepted. A missing key makes the reply null.
                    shareBean.title = shareObj.getString("title");
                    shareBean.content = shareObj.getString("content");
                    shareBean.image = shareObj.getString("image");
                    shareBean.url = shareObj.getString("url");
                    // shareInfo is set only after all four reads succeed, so a success reply that
                    // is returned always carries it.
                    bean.shareInfo = shareBean;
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
