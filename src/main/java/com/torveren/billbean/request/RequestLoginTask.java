/*
 * Parses the login reply into a UserInfo and installs the result as the global session. parse
 * reads code and data; with code S0002 it fills the user fields from the data object and marks a
 * fresh PersonalInfo as logged in. Whenever code and data are both present, that fresh
 * PersonalInfo replaces GlobalConfig.mPersonalInfo and the statistics switch is set off, whatever
 * the code.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.bihelper.BIHelper;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BasePostRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录
 *
 */
public class RequestLoginTask extends BasePostRequest<UserInfo> {

    public RequestLoginTask(String url, Map<String, String> params,
                            Response.Listener<UserInfo> listener) {
        super(url, params, listener);
        Log.i(TAG, "url = " + url);
    }

    @Override
    protected UserInfo parse(String content) throws VolleyError {
        // Empty or null content returns null without touching the global state.
        if (!TextUtils.isEmpty(content)) {
            Log.i(TAG, "content = " + content);
            PersonalInfo mPersonalInfo = new PersonalInfo();
            UserInfo userInfo = null;
            JSONObject resultObj = null;
            try {
                resultObj = new JSONObject(content);
            } catch (Exception e1) {
                e1.printStackTrace();
                // A body that is not a JSON object returns null and leaves the session as it was.
                return userInfo;
            }

            String code;
            JSONObject dataObj = null;
            try {
                code = resultObj.getString("code");

                // 确认data字段存在
                resultObj.getString("data");
                // From here the result is non-null: for a code other than S0002 it is an empty
                // UserInfo, and a later exception leaves only the fields read so far set.
                userInfo = new UserInfo();
                if (code.equals("S0002")) {
                    dataObj = resultObj.getJSONObject("data");

                    userInfo.id = dataObj.getString("id");
                    userInfo.username = dataObj.getString("username");
                    userInfo.email = dataObj.getString("email");
                    userInfo.gender = dataObj.getString("gender");
                    userInfo.pic = dataObj.getString("pic");

                    // 用户信息
                    mPersonalInfo.setUserInfo(userInfo);
                    // 登录成功
                    mPersonalInfo.setUserStatus(PersonalInfo.USER_STATUS.LOGIN);

                }
                // Also runs for other codes, replacing the session with a PersonalInfo on which
                // setUserInfo was never called.
                GlobalConfig.mPersonalInfo = mPersonalInfo;

                // 设置统计开关
                BIHelper.setBISwitcher(GlobalConfig.mGlobalContext, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfo;
        } else {
            return null;
        }
    }

    /**
     * 设置统计开关
     *
     * @param type
     */
    @SuppressWarnings("unused")
    private void setBISwitcher(String type) {
        // shop and user turn statistics on, other non-empty types turn them off, and an empty type
        // changes nothing.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("shop")) {
                BIHelper.setBISwitcher(GlobalConfig.mGlobalContext, true);
            } else if (type.equals("user")) {
                BIHelper.setBISwitcher(GlobalConfig.mGlobalContext, true);
            } else {
                BIHelper.setBISwitcher(GlobalConfig.mGlobalContext, false);
            }
        }

    }
}
