package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.ConnectorBean;
import com.torveren.billbean.response.ConnectorResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestConnectorListTask extends BaseGetRequest<ConnectorResponse> {

    public RequestConnectorListTask(String url, Map<String, String> params,
                                    Response.Listener<ConnectorResponse> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    /**
     * Returns null for empty content or a body that does not parse whole. Otherwise the lists
     * are set only for code S0002.
     */
    @Override
    protected ConnectorResponse parse(String content)
            throws VolleyError {
        ConnectorResponse response = null;
        if (TextUtils.isEmpty(content)) {
            return response;
        }

        Log.i(TAG, "content = " + content);
        ArrayList<ConnectorBean.ConnectorBuyerBean> buyerList = new ArrayList<ConnectorBean.ConnectorBuyerBean>();
        ArrayList<ConnectorBean.ConnectorSellerBean> sellerList = new ArrayList<ConnectorBean.ConnectorSellerBean>();
        try {
            // A JSON error after this point is printed, and the catch returns null.
            response = new ConnectorResponse();
            JSONObject resultObj = new JSONObject(content);
            // 消息码
            String code = resultObj.getString("code");
            response.code = code;

            if (code.equals("S0002")) {
                // Every data entry is read as a buyer, and sellerList stays empty. A missing field
                // in any entry makes the reply null.
                JSONArray dataArr = resultObj.getJSONArray("data");
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject tempObj = dataArr.getJSONObject(i);
                    ConnectorBean.ConnectorBuyerBean buyerBean = new ConnectorBean.ConnectorBuyerBean();
                    buyerBean.username = tempObj.getString("username");
                    buyerBean.gender = tempObj.getString("gender");
                    buyerBean.id = tempObj.getString("id");
                    buyerBean.intro = tempObj.getString("intro");
                    buyerBean.pic = tempObj.getString("pic");
                    buyerList.add(buyerBean);
                }
                response.buyerList = buyerList;
                response.sellerList = sellerList;
            }

        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }
}
