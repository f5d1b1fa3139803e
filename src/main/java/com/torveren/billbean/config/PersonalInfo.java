/*
 * Holds the in-memory user and login status, and writes the account and password straight through
 * to the preferences file.
 */
package com.torveren.billbean.config;

import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.utils.SharedPreferencesHelper;

/**
 * 个人信息. The account and password are kept in the preferences, where the auto-login reads
 * them; setting null removes the stored value.
 */
public class PersonalInfo {

    public enum USER_STATUS {
        LOGIN, LOGOUT
    }

    private UserInfo userInfo;
    /**
     * A fresh PersonalInfo counts as logged out, which the tests rely on when they replace it
     * before each test.
     */
    private USER_STATUS userStatus = USER_STATUS.LOGOUT;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserStatus(USER_STATUS userStatus) {
        this.userStatus = userStatus;
    }

    public void setPassword(String password) {
        // GlobalConfig.mGlobalContext must be set before either setter is called; each call
        // commits at once.
        SharedPreferencesHelper.getInstance(GlobalConfig.mGlobalContext).putStringValue("password", password);
    }

    public void setUserAccount(String userAccount) {
        SharedPreferencesHelper.getInstance(GlobalConfig.mGlobalContext).putStringValue("userAccount", userAccount);
    }
}
