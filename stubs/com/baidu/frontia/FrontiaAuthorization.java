/*
 * Stand-in for the Baidu Frontia SDK's third-party sign-in, a sign-in service that is not
 * rebuilt: every request answers that nobody signed in.
 */
package com.baidu.frontia;

import android.app.Activity;

public class FrontiaAuthorization {

    public interface AuthorizationListener {
        void onFailure(String platform, String message);
    }

    public static void authorize(Activity activity, String platform, AuthorizationListener listener) {
        listener.onFailure(platform, "no sign-in service");
    }
}
