/*
 * Turns the JSON body of a picture-info reply into a PicInfoResponse. The constructor forwards its
 * arguments to BaseGetRequest and logs the url. parse builds a JSONObject and records status. On
 * "0" it reads the "data" object into one PicInfoBean; on any other status it copies "msg". The
 * data object comes in a full form and a src-only form, and the presence of "name" decides which
 * one is read.
 */
package com.obtavo.huabean.request.pic;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.PicInfoResponse;
import com.obtavo.huabean.response.bean.PicInfoBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class RequestPicInfoTask extends BaseGetRequest<PicInfoResponse>
        implements IUrl {

    public RequestPicInfoTask(String url, Map<String, String> params, Response.Listener<PicInfoResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    /**
     * Returns null for empty content, malformed JSON or a reply missing a field it reads.
     * Errors are logged, never thrown.
     */
    @Override
    protected PicInfoResponse parse(String content) throws VolleyError {
        // {"status":"0",
        // "data":{"src":"","flowers_id":"1","name":"\u82b1\u540d","image":"\u5c0f\u56fe"}
        // }
        // {"status":"0","data":{"src":""}}
        // {"status":"1","msg":"错误信息"}
        PicInfoResponse bean = null;
        Log.i(TAG, "content = " + content);
        // Null or empty content returns the still-null bean.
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
                bean = new PicInfoResponse();
                String status = resultObj.getString("status");
                bean.status = status;
                // Any status other than exactly "0", e.g. "1", is treated as a failure and must
                // carry "msg", or the reply becomes null.
                if (status.equals("0")) {
                    // 如果获取数据成功
                    JSONObject picInfoObj = resultObj.getJSONObject("data");
                    PicInfoBean picInfoBean = new PicInfoBean();
                    picInfoBean.src = picInfoObj.getString("src");
                    // When "name" is present, flowers_id and image become required too. For the
                    // src-only sample {"src":""}, only src and an empty name are set, and
                    // flowers_id and image are left as PicInfoBean initialises them.
                    if (picInfoObj.has("name")) {
                        picInfoBean.flowers_id = picInfoObj
                                .getString("flowers_id");
                        picInfoBean.name = picInfoObj.getString("name");
                        picInfoBean.image = picInfoObj.getString("image");
                    } else {
                        picInfoBean.name = "";
                    }

                    // picInfo is assigned only after every read succeeds.
                    bean.picInfo = picInfoBean;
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
