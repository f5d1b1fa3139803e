/*
 * Holds app-wide static state: the application context read by the controller and request code,
 * and the shared PersonalInfo and InitAppConfig objects; the singleton instance carries no state
 * of its own.
 */
package com.torveren.billbean.config;

import android.content.Context;

public class GlobalConfig {
    public static Context mGlobalContext;
    public static PersonalInfo mPersonalInfo = new PersonalInfo();
    public static InitAppConfig mInitApp = new InitAppConfig();

    private static GlobalConfig _instance = null;

    private GlobalConfig() {
    }

    public static GlobalConfig getInstance() {
        if (_instance == null) {
            _instance = new GlobalConfig();
        }

        return _instance;
    }

    public static PersonalInfo getUserInfo() {
        return mPersonalInfo;
    }

    public static InitAppConfig getInitApp() {
        return mInitApp;
    }

}
