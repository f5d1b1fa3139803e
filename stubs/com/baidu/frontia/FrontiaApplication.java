/*
 * Stand-in for the Baidu Frontia SDK, which no registry serves: the Application class the app
 * extends. It adds nothing to the platform's own start-up.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
