/*
 * Stand-in for the Baidu Frontia SDK's statistics service, which is not rebuilt: it only
 * counts the sessions started in this process and logs each one.
 */
package com.baidu.frontia;

import android.content.Context;
import android.util.Log;

public class FrontiaStatistics {

    private static int sessions;

    public static synchronized void start(Context context) {
        sessions++;
        Log.i("FrontiaStatistics", "session " + sessions + " of " + context.getPackageName());
    }
}
