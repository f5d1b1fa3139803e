/*
 * Turns the message reply into a MessageBean. Every failure to parse yields null, which
 * RequestQueue passes on to onResponse.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.MessageBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

/**
 * 消息: null for an empty or malformed reply; count and msg are read only for code S0002.
 */
public class RequestMessageTask extends BaseGetRequest<MessageBean> {

    public RequestMessageTask(String url, Map<String, String> params,
                              Response.Listener<MessageBean> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected MessageBean parse(String content) throws VolleyError {
        Log.i(TAG, "content = " + content);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject resultObj = new JSONObject(content);
            MessageBean message = new MessageBean();
            message.code = resultObj.getString("code");
            // Any other code gives a bean that holds only the code. For S0002 both count and msg
            // must be present; a missing one throws, and the whole reply becomes null rather than
            // a partial bean.
            if (message.code.equals("S0002")) {
                message.count = resultObj.getString("count");
                message.msg = resultObj.getString("msg");
            }
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
