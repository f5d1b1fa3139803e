/*
 * Turns the JSON reply of a GET request into a BaikeCateResponse: a list of categories, each
 * holding its own id and title followed by its children. The constructor hands url, params and
 * listener to BaseGetRequest and logs the url, and parse builds the response from the body in two
 * steps: first it reads the JSON text, then it walks status, data and each category's optional
 * child array. Empty content, malformed JSON or any missing required key gives null. A status
 * other than "0" gives a response carrying only status and msg.
 */
package com.obtavo.huabean.request.huahui;

import android.text.TextUtils;

import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.response.BaikeCateResponse;
import com.obtavo.huabean.response.bean.BaikeCateBean;
import com.obtavo.huabean.response.bean.BaikeCateSubBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestBaikeCateTask extends BaseGetRequest<BaikeCateResponse> implements IUrl {

    public RequestBaikeCateTask(String url, Map<String, String> params, Response.Listener<BaikeCateResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }



    @Override
    protected BaikeCateResponse parse(String content) throws VolleyError {
        Log.i(TAG, "content = " + content);

        // Null or empty content skips parsing and falls through to the final return null.
        if (!TextUtils.isEmpty(content)) {
            JSONObject result = null;
            BaikeCateResponse response = null;

            try {
                result = new JSONObject(content);
            } catch (Exception e) {
                e.printStackTrace();
                // response is still null at this point, so unparseable JSON returns null.
                return response;
            }

            try {
                // A missing key ends parsing, and the catch returns null rather than a partial
                // list.
                response = new BaikeCateResponse();
                response.status = result.getString("status");
                // Only the text "0" counts as success; getString also turns a numeric 0 into that
                // text, so 0 and "0" both pass.
                if (response.status.equals("0")) {
                    JSONArray datas = result.getJSONArray("data");
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject obj = datas.getJSONObject(i);
                        BaikeCateBean baikeCateBean = new BaikeCateBean();

                        baikeCateBean.id = obj.getString("id");
                        baikeCateBean.title = obj.getString("title");
                        baikeCateBean.logo = obj.getString("logo");

                        // the category itself is listed first among its sub categories
                        BaikeCateSubBean subBean1 = new BaikeCateSubBean();
                        subBean1.id = obj.getString("id");
                        subBean1.title = obj.getString("title");

                        baikeCateBean.baikeCateSubList.add(subBean1);

                        // child is optional here, so a category without it keeps a one-entry sub
                        // list holding only itself. For example, a category with two children ends
                        // with three sub entries, itself first.
                        if (obj.has("child")) {
                            JSONArray subDatas = obj.getJSONArray("child");
                            for (int j = 0; j < subDatas.length(); j++) {
                                JSONObject subObj = subDatas.getJSONObject(j);
                                BaikeCateSubBean subBaikeCateSubBean = new BaikeCateSubBean();

                                subBaikeCateSubBean.id = subObj.getString("id");
                                subBaikeCateSubBean.title = subObj.getString("title");

                                baikeCateBean.baikeCateSubList.add(subBaikeCateSubBean);
                            }
                        }

                        // Categories keep the order of the data array, and sub entries keep the
                        // order of their child array after the leading self entry.
                        response.baikeCateList.add(baikeCateBean);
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
