/*
 * Parses the registration reply into a UserInfo and, on code S0002, records it in the existing
 * global PersonalInfo as logged in. Unlike login, it updates the shared object in place rather
 * than replacing it, reads no pic field, and returns null on any parse failure.
 */
package com.torveren.billbean.request;

import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BasePostRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

/**
 * 注册
 *
 */
public class RequestRegisterTask extends BasePostRequest<UserInfo> {

    public RequestRegisterTask(String url, Map<String, String> params,
                               Response.Listener<UserInfo> listener) {
        super(url, params, listener);
    }

    @Override
    protected UserInfo parse(String content) throws VolleyError {
        // Logged before any check; null or empty content then fails in the JSONObject constructor
        // and returns null.
        Log.i(TAG, "content = " + content);

        // A reference to the shared object, so the setters below change the session at once.
        PersonalInfo mPersonalInfo = GlobalConfig.mPersonalInfo;
        UserInfo userInfo = null;
        JSONObject resultObj = null;
        try {
            resultObj = new JSONObject(content);
        } catch (Exception e1) {
            e1.printStackTrace();
            return userInfo;
        }

        String code;
        JSONObject dataObj = null;
        try {
            code = resultObj.getString("code");

            // 确认data字段存在
            resultObj.getString("data");

            // It is non-null for any reply that has code and data, even when the code is not
            // S0002, unless an S0002 reply lacks a field.
            userInfo = new UserInfo();

            if (code.equals("S0002")) {
                dataObj = resultObj.getJSONObject("data");

                userInfo.id = dataObj.getString("id");
                userInfo.username = dataObj.getString("username");
                userInfo.email = dataObj.getString("email");
                userInfo.gender = dataObj.getString("gender");

                // 用户信息
                mPersonalInfo.setUserInfo(userInfo);
                // 登录成功
                mPersonalInfo.setUserStatus(PersonalInfo.USER_STATUS.LOGIN);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any missing code, data or user field discards the partly filled UserInfo and returns
            // null.
            userInfo = null;
        }
        return userInfo;
    }
}
