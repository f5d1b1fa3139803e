/*
 * Static helpers that read and clear the login state kept in GlobalConfig and in the preferences
 * store. Each method except isLogin reaches preferences through GlobalConfig.mGlobalContext, so
 * that context must be set before those methods run.
 */
package com.torveren.billbean.controller;

import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;
import com.torveren.billbean.utils.SharedPreferencesHelper;

public class UserInfoController {
    public static boolean isLogin() {
        // Logged in means only that the shared PersonalInfo holds a UserInfo; the stored account
        // and password are not checked.
        return GlobalConfig.mPersonalInfo.getUserInfo() != null;
    }

    /**
     * Clears the in-memory session, the stored "password" and "userAccount" keys read by
     * getPasswd and getUserAccount, and the stored address keys.
     */
    public static void logout() {
        GlobalConfig.mPersonalInfo.setUserInfo(null);
        GlobalConfig.mPersonalInfo.setUserStatus(PersonalInfo.USER_STATUS.LOGOUT);
        GlobalConfig.mPersonalInfo.setPassword(null);
        GlobalConfig.mPersonalInfo.setUserAccount(null);

        SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(
                GlobalConfig.mGlobalContext);
        spHelper.removeTag("ADDRESSER");
        spHelper.removeTag("ADDRESS");
        spHelper.removeTag("PHONE");
        spHelper.removeTag("ADDRESS_ID");
    }

    /**
     * Removes the same four address keys as logout but leaves the session and credentials in
     * place.
     */
    public static void clearAddress() {
        SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(
                GlobalConfig.mGlobalContext);
        spHelper.removeTag("ADDRESSER");
        spHelper.removeTag("ADDRESS");
        spHelper.removeTag("PHONE");
        spHelper.removeTag("ADDRESS_ID");
    }

    /**
     * Reads the stored preference value, not the in-memory PersonalInfo password.
     */
    public static String getPasswd() {
        return SharedPreferencesHelper.getInstance(GlobalConfig.mGlobalContext)
                .getStringValue("password");
    }

    public static String getUserAccount() {
        return SharedPreferencesHelper.getInstance(GlobalConfig.mGlobalContext).getStringValue(
                "userAccount");
    }
}
