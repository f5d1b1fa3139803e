/*
 * Parses the logout reply down to its code string; any failure to parse becomes a null result, not
 * an error.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

/**
 * 退出登录: gives the reply's code, or null for an empty or malformed reply.
 */
public class RequestLogoutTask extends BaseGetRequest<String> {

    public RequestLogoutTask(String url, Map<String, String> params,
                             Response.Listener<String> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected String parse(String content) throws VolleyError {
        Log.i(TAG, "content = " + content);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            // A body such as {"code":"X"} yields "X". JSON without a code key throws, and the
            // catch turns that into null, so the listener gets onResponse(null) rather than
            // onErrorResponse.
            return new JSONObject(content).getString("code");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
